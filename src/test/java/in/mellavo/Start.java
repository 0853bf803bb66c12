/*
 * Runs the launcher activity through a full Robolectric setup and drains the main looper, with the
 * Android log streamed to standard output. main runs this class through JUnitCore so it can be
 * started as a plain program. It prints each failure's trace and exits with 0 on success or 1
 * otherwise.
 */
package in.mellavo;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: runs the launcher Activity under Robolectric and prints its log. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // Set before setup so that log lines written while the activity is created are printed as
        // well.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppActivity started");
    }
}
