// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: its error log, written to Android's log.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

final class Log {
    static final String TAG = "AdQualitySdk";

    static void error(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }

    static void logError(Context context, String message, Throwable error) {
        android.util.Log.e(TAG, message, error);
    }
}
