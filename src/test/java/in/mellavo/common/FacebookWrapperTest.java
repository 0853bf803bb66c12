/*
 * Tests FacebookWrapper's login, game requests, sharing and Graph API calls. The Facebook classes
 * here keep static records: LoginManager.setAccount picks the signed-in account,
 * GraphRequest.responses holds answers per path, and GraphRequest.requests collects what was sent.
 * Each wrapper call opens an activity for result. The test answers it through Robolectric's
 * ShadowActivity, runs the looper, and reads the JSON the wrapper sent back to the game through
 * the last fbWrapperObj.jsbCallBack script that the Cocos2dx bridge recorded. Before each test,
 * the wrapper object, token, account and Graph records are cleared and the launcher is restarted
 * with a stored user.
 */
package in.mellavo.common;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.mellavo.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookWrapperTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private Activity activity;

    @Before
    public void startSignedOut() throws Exception {
        FacebookWrapper.fbWrapperObj = null;
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setAccount(null);
        GraphRequest.requests.clear();
        GraphRequest.responses.clear();
        activity = TestHost.start(true);
    }

    /**
     * The expiry is relative to now, so a negative expiresIn gives a token that has already
     * expired.
     */
    private static AccessToken account(long expiresIn) {
        return new AccessToken("tok", "u1", new HashSet<>(Arrays.asList("email", "public_profile")), new Date(System.currentTimeMillis() + expiresIn));
    }

    /** Answers the dialog the wrapper opened, as the activity result does, and gives the game's last callback. */
    private JSONObject answer(int resultCode, Intent data) throws Exception {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, resultCode, data);
        TestHost.idle();
        return lastCallback();
    }

    /**
     * Finds the last recorded callback script. Its argument is a JS string literal holding JSON,
     * so it is wrapped as {"v": ...} to let JSONObject unescape it, and the string is then parsed
     * again. The substring drops the prefix and the closing parenthesis. Returns null when no
     * callback was made.
     */
    private static JSONObject lastCallback() throws Exception {
        String prefix = "fbWrapperObj.jsbCallBack(";
        String script = null;
        for (String s : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (s.startsWith(prefix)) {
                script = s;
            }
        }
        return script == null ? null
                : new JSONObject(new JSONObject("{\"v\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("v"));
    }

    @Test
    public void loginFetchesUserAndReportsToGame() throws Exception {
        LoginManager.setAccount(account(DAY));
        GraphRequest.responses.put("/me", "{\"id\":\"u1\",\"name\":\"Ann\",\"gender\":\"f\",\"email\":\"a@b.c\",\"token_for_business\":\"tb\"}");
        FacebookWrapper.login("email,public_profile");
        // Read-only permissions open the login without publish. "publish_actions" in the next test
        // opens it with publish true.
        assertFalse(shadowOf(activity).peekNextStartedActivityForResult().intent.getBooleanExtra("publish", true));
        // With an account set and /me answered, success is 0. Permissions are compared as a set
        // because their order in the joined string is not fixed.
        JSONObject result = answer(Activity.RESULT_OK, new Intent());
        assertEquals(0, result.getInt("success"));
        assertEquals("tok", result.getString("accessToken"));
        assertEquals(new HashSet<>(Arrays.asList("email", "public_profile")), new HashSet<>(Arrays.asList(result.getString("permissions").split(","))));
        assertEquals("Ann", result.getString("name"));
        assertEquals("tb", result.getString("token_for_business"));
        assertTrue(FacebookWrapper.isFacebookLoggedIn());
        assertEquals("u1", FacebookWrapper.getUserID());
        assertEquals("tok", FacebookWrapper.getAccessToken());

        FacebookWrapper.logout();
        assertFalse(FacebookWrapper.isFacebookLoggedIn());
        assertEquals("", FacebookWrapper.getAccessToken());

        // An expired token makes getAccessToken return an empty string. After the looper runs, a
        // refresh failure is logged.
        AccessToken.setCurrentAccessToken(account(-DAY));
        assertEquals("", FacebookWrapper.getAccessToken());
        TestHost.idle();
        assertTrue(ShadowLog.getLogsForTag("WordTrek").stream().anyMatch(l -> l.msg.equals("access token failed to refresh")));
    }

    @Test
    public void loginFailuresReportMinusOne() throws Exception {
        FacebookWrapper.login("publish_actions");
        assertTrue(shadowOf(activity).peekNextStartedActivityForResult().intent.getBooleanExtra("publish", false));
        // A cancel, an error extra, or a signed-in account whose /me has no answer each report
        // success -1.
        assertEquals(-1, answer(Activity.RESULT_CANCELED, null).getInt("success"));

        FacebookWrapper.login("email");
        assertEquals(-1, answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied")).getInt("success"));

        // signed in, but the user's fields cannot be fetched: a Graph error
        LoginManager.setAccount(account(DAY));
        FacebookWrapper.login("email");
        assertEquals(-1, answer(Activity.RESULT_OK, new Intent()).getInt("success"));
    }

    @Test
    public void gameRequestReportsRequestAndRecipients() throws Exception {
        FacebookWrapper.appRequests("{\"message\":\"Play!\",\"to\":\"a,b\",\"title\":\"Join\"}");
        // The JSON fields of the request become extras of the opened intent.
        Intent opened = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("Play!", opened.getStringExtra("message"));
        assertEquals("a,b", opened.getStringExtra("to"));
        JSONObject result = answer(Activity.RESULT_OK, new Intent().putExtra("request_id", "r1")
                .putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("a", "b"))));
        assertEquals("appRequest", result.getString("type"));
        assertEquals("r1", result.getString("request"));
        assertEquals(0, result.getInt("success"));
        assertEquals("a,b", result.getString("to"));
        // The analytics event records the two recipients as count=2.
        assertTrue(FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1).contains("count=2"));

        FacebookWrapper.appRequests("{}");
        // Without a request_id there is no callback. With a request_id but no recipients there is
        // still none, and the user gets a toast.
        assertNull(answer(Activity.RESULT_OK, new Intent()));
        FacebookWrapper.appRequests("{}");
        assertNull(answer(Activity.RESULT_OK, new Intent().putExtra("request_id", "r2")));
        assertEquals("You have not selected any friends. Please select a friend to continue.", ShadowToast.getTextOfLatestToast());

        FacebookWrapper.appRequests("{}");
        result = answer(Activity.RESULT_CANCELED, null);
        // A cancel reports request -2 with success 1. An error extra reports success 2 along with
        // the message.
        assertEquals(-2, result.getInt("request"));
        assertEquals(1, result.getInt("success"));
        FacebookWrapper.appRequests("{}");
        result = answer(Activity.RESULT_OK, new Intent().putExtra("error", "boom"));
        assertEquals(2, result.getInt("success"));
        assertEquals("boom", result.getString("error"));
    }

    @Test
    public void sharingReportsPostOrRetry() throws Exception {
        FacebookWrapper.shareLink("https://example.com/x");
        assertEquals("https://example.com/x", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("content"));
        // A post_id yields a linkShare result with that postId and a success toast. A cancel
        // reports success 1.
        JSONObject result = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEquals("linkShare", result.getString("type"));
        assertEquals("p1", result.getString("postId"));
        assertEquals("Post Shared Successfully!", ShadowToast.getTextOfLatestToast());
        FacebookWrapper.shareLink("https://example.com/x");
        assertEquals(1, answer(Activity.RESULT_CANCELED, null).getInt("success"));

        FacebookWrapper.sharePhotoOnFb();
        // getNext consumes each opened intent in turn. The video share's content lists a photo and
        // a video file whose path ends in share_video.mp4.
        assertEquals("[photo]", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("content"));
        FacebookWrapper.shareVideo();
        String content = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("content");
        assertTrue(content.startsWith("[photo, video file:") && content.endsWith("/share_video.mp4]"));
    }

    @Test
    public void graphCallsSendPayloadAndKeepFriends() throws Exception {
        FacebookWrapper.onApi("/me/requests", "POST", "{\"a\":\"1\",\"b\":2}", 3);
        // Without a current token, nothing is sent. With a token, a payload that is not JSON still
        // sends nothing.
        assertTrue(GraphRequest.requests.isEmpty());

        AccessToken.setCurrentAccessToken(account(DAY));
        FacebookWrapper.onApi("/x", "POST", "not json", 3);
        assertTrue(GraphRequest.requests.isEmpty());
        FacebookWrapper.onApi("/me/requests", "POST", "{\"a\":\"1\",\"b\":2}", 3);
        FacebookWrapper.onApi("/me/requests", "PATCH", "{}", 3);
        // POST passes the payload as string parameters, so 2 becomes "2". The unsupported PATCH is
        // sent as GET.
        assertEquals(HttpMethod.POST, GraphRequest.requests.get(0).getHttpMethod());
        assertEquals("2", GraphRequest.requests.get(0).getParameters().getString("b"));
        assertEquals(HttpMethod.GET, GraphRequest.requests.get(1).getHttpMethod());

        GraphRequest.responses.put("/me/friends", "{\"data\":[{\"name\":\"Bo\"}]}");
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        FacebookWrapper.getPlayingFriends();
        // Friends are requested with limit "200". The callback names the file holding the data and
        // the apiId: 1 for playing friends, 2 for invitable ones.
        assertEquals("200", GraphRequest.requests.get(2).getParameters().getString("limit"));
        TestHost.idle();
        JSONObject result = lastCallback();
        assertEquals("friendsData1.json", result.getString("data"));
        assertEquals(1, result.getInt("apiId"));
        assertTrue(TestHost.read("friendsData1.json").contains("Bo"));
        JSONObject kept = new JSONObject(TestHost.read("wf_playing_friends.json"));
        // The cache is valid for 86400 seconds, one day, after it was fetched.
        assertEquals(86400, kept.getLong("validUntil") - kept.getLong("fetchedAt"));
        assertTrue(kept.getJSONObject("data").toString().contains("Bo"));

        GraphRequest.responses.put("/me/invitable_friends", "{\"data\":[{\"name\":\"Cy\"}]}");
        FacebookWrapper.getInvitableFriends();
        assertEquals("200", GraphRequest.requests.get(3).getParameters().getString("limit"));
        TestHost.idle();
        result = lastCallback();
        assertEquals("friendsData2.json", result.getString("data"));
        assertEquals(2, result.getInt("apiId"));
        assertTrue(TestHost.read("friendsData2.json").contains("Cy"));
        assertTrue(TestHost.read("wf_invitable_friends.json").contains("Cy"));
    }
}
