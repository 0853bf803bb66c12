/*
 * Gives device and app facts, such as time, OS and app versions, connectivity and tablet size,
 * plus toast and alert helpers. They read the context and activity stored by setActivity. Version
 * and connectivity lookups catch errors and fall back to 0, empty text or false.
 */
package in.mellavo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Random;

/**
 * Device and app facts and small UI helpers. setActivity must be called first.
 */
public class PSUtil {
    private static Context context;
    private static Activity activity;
    private static final Random random = new Random();

    public static void setActivity(Activity activity) {
        PSUtil.activity = activity;
        // The activity doubles as the context, so this one call feeds every helper below.
        PSUtil.context = activity;
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getBuildVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandomIntInRange(int min, int max) {
        // The bound passed to nextInt is the span plus one. For example, min 2 and max 5 give 2 +
        // nextInt(4), which is 2 to 5. If max is below min, the bound is zero or less, and nextInt
        // rejects it.
        return min + random.nextInt(max - min + 1);
    }

    public static boolean isOnline() {
        try {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network counts as offline, and any lookup error also gives false.
            return network != null && network.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTablet() {
        // The smallest width does not change with rotation, so a device at 600dp or more stays a
        // tablet in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void showMessage(final String message) {
        // The toast is posted to the main looper, so this may be called from any thread; the toast
        // shows after the method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showAlert(final String title, final String message) {
        // The alert is built on the UI thread, and its single OK button only closes it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
