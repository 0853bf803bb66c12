// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: its debug log, written to Android's log.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class ErrorLogger {
    static void log(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    static void trace(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    static void logError(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
