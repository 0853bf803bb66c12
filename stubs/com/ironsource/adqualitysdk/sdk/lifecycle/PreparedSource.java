// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a media source and its prepared listener.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

interface PreparedSource {
    interface Listener {
        void onPrepared(PreparedSource source, MediaPlayer player);
    }
}
