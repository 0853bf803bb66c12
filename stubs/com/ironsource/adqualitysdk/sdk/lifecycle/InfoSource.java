// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a media source and its info listener.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.media.MediaPlayer;

interface InfoSource {
    interface Listener {
        boolean onInfo(InfoSource source, MediaPlayer player, int what, int extra);
    }
}
