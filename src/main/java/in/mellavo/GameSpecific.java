package in.mellavo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import in.mellavo.common.Analytics;
import in.mellavo.common.Track;
import in.mellavo.pspn.XPromoConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's glue for the shared code: the context and activity, local storage (text files in
 * the app's files folder) and the calls into the game's JavaScript engine.
 */
public class GameSpecific {
    /**
     * Both are static, so the last call to setContext or setActivity applies to all callers.
     */
    private static Context context;
    private static Activity activity;
    private static boolean platformInitDone = false;
    private static String firebaseToken = "";

    public static void setContext(Context context) {
        GameSpecific.context = context;
    }

    public static void setActivity(Activity activity) {
        GameSpecific.activity = activity;
        // An activity is also the context, so setting one sets both.
        GameSpecific.context = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean initLocalStorage(Context context) {
        // Local storage paths come from this context, so it must be set before any load or save.
        setContext(context);
        return context.getFilesDir().isDirectory();
    }

    /**
     * Returns the text of the file, or null when it is missing or cannot be read.
     */
    public static String loadFromLocalStorage(String fileName) {
        try {
            // Reads the whole file as UTF-8. A missing file throws and ends in the null return.
            return new String(Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.i("WordTrek", "Nothing in local storage for " + fileName);
            return null;
        }
    }

    public static boolean saveToLocalStorage(String fileName, String data) {
        try {
            // Replaces any earlier content of the file. A null data throws and returns false.
            Files.write(new File(context.getFilesDir(), fileName).toPath(), data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            Analytics.logException(e);
            return false;
        }
    }

    /**
     * Calls the JavaScript function fn with data as its one string argument.
     */
    public static void sendCallBack(String fn, String data) {
        // JSONObject.quote makes data a quoted, escaped JavaScript string, e.g. fn "a.b" with data
        // "x" evaluates a.b("x"). The game always receives a string, even for JSON text or "true".
        Cocos2dxJavascriptJavaBridge.evalString(fn + "(" + JSONObject.quote(data) + ")");
    }

    /**
     * Called by the JavaScript side once its platform is up.
     */
    public static void setPlatformInitCompleted(boolean done) {
        platformInitDone = done;
    }

    public static boolean platformInitCompleted() {
        return platformInitDone;
    }

    /**
     * 1 in a debuggable build, where JavaScript errors are shown in an alert.
     */
    public static int shouldShowJSErrorAlert() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /**
     * A server answer {"a": action, "s": status, "d": data} goes to the tracking handler.
     */
    public static void processResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Missing fields reach the handler as "", null and false. Unparseable text is logged,
            // and the handler is not called.
            Track.respHandler(json.optString("a"), json.optJSONObject("d"), json.optBoolean("s"));
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    public static void updateCurrentConsentStatusToGame(boolean userConsent) {
        // The consent goes as the string "true" or "false".
        sendCallBack("adsObj.updateConsentStatus", "" + userConsent);
    }

    /**
     * Keeps the user's choice in local storage (wf_consent.json) and tells the game.
     */
    public static void updateUserChosenConsentStatusToGame(boolean optedOut, String optReason) {
        try {
            // E.g. {"optedOut":true,"optReason":"..."}. saveToLocalStorage does not throw, so the
            // game is told even when saving failed.
            String choice = new JSONObject().put("optedOut", optedOut).put("optReason", optReason).toString();
            saveToLocalStorage("wf_consent.json", choice);
            sendCallBack("adsObj.updateUserChosenConsentStatus", choice);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * Whether the user opted out of the use of their data; false until they chose.
     */
    public static boolean getUserOptedOut() {
        try {
            // A missing file (null) or unparseable text ends in the catch, so no saved choice
            // reads as not opted out.
            return new JSONObject(loadFromLocalStorage("wf_consent.json")).optBoolean("optedOut");
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPushNotifChannelName() {
        return XPromoConstants.NOTIFICATION_CHANNEL_PUSH_NAME;
    }

    public static void handleFirebasePropertyNotif(RemoteMessage message) {
        // All of the message's data fields go as one JSON object of strings.
        sendCallBack("notifObj.handleFirebasePropertyNotif", new JSONObject(message.getData()).toString());
    }

    public static void saveUpdatedFirebaseToken(String token) {
        // Kept only in memory; it is "" until a token is saved in this process.
        firebaseToken = token;
    }

    /**
     * Read by the game to register this device for pushes.
     */
    public static String getFirebaseToken() {
        return firebaseToken;
    }
}
