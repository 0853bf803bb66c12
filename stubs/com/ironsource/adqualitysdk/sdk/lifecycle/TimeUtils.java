// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the device's clocks.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.os.SystemClock;

final class TimeUtils {
    static long getUptime() {
        return SystemClock.elapsedRealtime();
    }

    static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
