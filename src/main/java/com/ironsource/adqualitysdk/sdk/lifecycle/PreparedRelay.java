/*
 * Wraps a PreparedSource listener so that each prepared callback, with its source and MediaPlayer,
 * is delivered on the UI thread via host.runOnUiThread.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

final class PreparedRelay implements PreparedSource.Listener {
    final PreparedSource.Listener listener;
    private ServiceProvider host;

    PreparedRelay(ServiceProvider host, PreparedSource.Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onPrepared(final PreparedSource source, final MediaPlayer player) {
        host.runOnUiThread(new MainThreadTask() {
            public final void execute() {
                listener.onPrepared(source, player);
            }
        });
    }
}
