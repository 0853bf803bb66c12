/*
 * Wraps a VideoPlayer completion listener so that each completion, with its player and
 * MediaPlayer, is posted to the UI thread through the host instead of running on the caller's
 * thread.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

final class CompletionRelay implements VideoPlayer.CompletionListener {
    final VideoPlayer.CompletionListener listener;
    private ServiceProvider host;

    CompletionRelay(ServiceProvider host, VideoPlayer.CompletionListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final VideoPlayer player, final MediaPlayer mediaPlayer) {
        host.runOnUiThread(new MainThreadTask() {
            public final void execute() {
                listener.onCompletion(player, mediaPlayer);
            }
        });
    }
}
