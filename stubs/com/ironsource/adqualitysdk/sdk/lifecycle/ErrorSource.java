// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a media source and its error listener.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

interface ErrorSource {
    interface Listener {
        void onError(ErrorSource source, MediaPlayer player);
    }
}
