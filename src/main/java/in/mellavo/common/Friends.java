package in.mellavo.common;

import in.mellavo.GameSpecific;

import org.json.JSONObject;

/**
 * Keeps the friends lists fetched from Facebook in local storage for the game, with the time of
 * the fetch and the time until which the list holds (PSConstants.FRIENDS_FETCH_INTERVAL later).
 */
public class Friends {
    public static void updatePlayingFriends(JSONObject data) {
        keep("wf_playing_friends.json", data);
    }

    public static void updateInvitableFriends(JSONObject data) {
        keep("wf_invitable_friends.json", data);
    }

    private static void keep(String fileName, JSONObject data) {
        try {
            // fetchedAt is in seconds, like FRIENDS_FETCH_INTERVAL, so a fetch at 1000 gives
            // validUntil 87400.
            long fetchedAt = PSUtil.getCurrentTimestamp() / 1000;
            JSONObject kept = new JSONObject().put("data", data).put("fetchedAt", fetchedAt)
                    .put("validUntil", fetchedAt + PSConstants.FRIENDS_FETCH_INTERVAL);
            GameSpecific.saveToLocalStorage(fileName, kept.toString());
        } catch (Exception e) {
            // Any failure is only logged; the caller never learns the file was not written.
            Analytics.logException(e);
        }
    }
}
