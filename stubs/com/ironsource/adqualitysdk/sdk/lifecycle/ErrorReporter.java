// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the report of an SDK failure, written to Android's log.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class ErrorReporter {
    static void report(String tag, String message, Throwable error, boolean send, boolean fatal, boolean once) {
        android.util.Log.e(tag, message, error);
    }
}
