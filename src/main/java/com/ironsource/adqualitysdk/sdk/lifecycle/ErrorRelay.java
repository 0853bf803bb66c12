/*
 * Wraps an ErrorSource listener so that each error callback, with its source and MediaPlayer, is
 * forwarded on the UI thread through host.runOnUiThread.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

final class ErrorRelay implements ErrorSource.Listener {
    final ErrorSource.Listener listener;
    private ServiceProvider host;

    ErrorRelay(ServiceProvider host, ErrorSource.Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onError(final ErrorSource source, final MediaPlayer player) {
        host.runOnUiThread(new MainThreadTask() {
            public final void execute() {
                listener.onError(source, player);
            }
        });
    }
}
