// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a video player and its completion listener.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

interface VideoPlayer {
    interface CompletionListener {
        void onCompletion(VideoPlayer player, MediaPlayer mediaPlayer);
    }
}
