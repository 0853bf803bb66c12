package in.mellavo.common;

import android.content.Context;

import in.mellavo.GameSpecific;

import org.json.JSONObject;

/**
 * The player as the game stored it in wf_user.json. Like Track, a lazily loaded singleton:
 * setContext first, then get(), which throws while no user is stored.
 */
public class User {
    /**
     * Written only by get(), while no user is cached; stays false once a stored user has loaded.
     */
    public static boolean isFirstLaunch = false;
    private static Context context;
    private static User user = null;

    private final String trackingRefId;
    private final String psId;
    private final boolean isPayer;

    private User(JSONObject json) {
        // Missing keys give "" for the two ids and false for isPayer instead of failing.
        trackingRefId = json.optString("trackingRefId");
        psId = json.optString("psId");
        isPayer = json.optBoolean("isPayer");
    }

    public static void setContext(Context context) {
        User.context = context;
    }

    /**
     * After the first successful read the user stays cached; until then every call reads storage
     * again, and malformed JSON throws to the caller.
     */
    public static User get() throws Exception {
        if (User.context == null)
            throw new Exception("User context needs to be set before getting user object.");

        if (User.user == null) {
            String jsonString = GameSpecific.loadFromLocalStorage("wf_user.json");
            // No stored user means the game has not been set up on this device yet.
            isFirstLaunch = jsonString == null;
            if (isFirstLaunch)
                throw new Exception("No user yet.");
            User.user = new User(new JSONObject(jsonString));
        }
        return User.user;
    }

    public String getTrackingRefId() {
        return trackingRefId;
    }

    public String getPsId() {
        return psId;
    }

    public boolean getIsPayer() {
        return isPayer;
    }
}
