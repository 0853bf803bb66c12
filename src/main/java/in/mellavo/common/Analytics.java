package in.mellavo.common;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Exceptions and reports go to the log; events go to Firebase.
 */
public class Analytics {
    public static void logException(Exception e) {
        Log.e("WordTrek", "Exception", e);
    }

    public static void sendReport(String report) {
        Log.i("WordTrek", "Report: " + report);
    }

    /**
     * An invite of the given type sent to count recipients.
     */
    public static void invite(String type, String to, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("to", to);
        bundle.putInt("count", count);
        // Relies on Track.context being set.
        FirebaseAnalytics.getInstance(Track.context).logEvent("invite", bundle);
    }

    public static void syncFirebaseEvent(String event, String value) {
        Bundle bundle = new Bundle();
        // The event carries one string parameter, named value.
        bundle.putString("value", value);
        FirebaseAnalytics.getInstance(Track.context).logEvent(event, bundle);
    }
}
