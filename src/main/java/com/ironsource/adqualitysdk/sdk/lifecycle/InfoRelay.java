/*
 * Wraps an InfoSource listener so that each info event, including its what and extra codes, is
 * forwarded on the UI thread through the host.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

final class InfoRelay implements InfoSource.Listener {
    final InfoSource.Listener listener;
    private ServiceProvider host;

    InfoRelay(ServiceProvider host, InfoSource.Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final boolean onInfo(final InfoSource source, final MediaPlayer player, final int what, final int extra) {
        host.runOnUiThread(new MainThreadTask() {
            public final void execute() {
                listener.onInfo(source, player, what, extra);
            }
        });
        // The wrapped listener has not run yet when this returns, so its answer cannot be passed
        // back; false is returned for every event.
        return false;
    }
}
