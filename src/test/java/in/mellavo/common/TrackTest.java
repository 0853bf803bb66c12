/*
 * Tests the tracking pipeline. Counters reach the JS tracker over the cocos2d bridge once platform
 * init is done; before that they are delayed or posted to the tracking server. Engine log lines
 * coming from C++ are filtered, escalated or reported, and kept entries persist in
 * wf_native_track.json until a sync sends them. TestHost.start(true) or start(false) decides
 * whether a user exists, which sets the refid in requests, and syncData unpacks the body that
 * every server-side check inspects.
 */
package in.mellavo.common;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.mellavo.GameSpecific;
import in.mellavo.TestHost;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static in.mellavo.TestHost.evaluated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /**
     * Takes everything after the first data= as a URL-encoded JSON body, checks it is the
     * track/sync call, and returns its d payload.
     */
    private static JSONObject syncData(String request) throws Exception {
        JSONObject json = new JSONObject(URLDecoder.decode(request.substring(request.indexOf("data=") + 5), "UTF-8"));
        assertEquals("track", json.getString("c"));
        assertEquals("sync", json.getString("a"));
        return json.getJSONObject("d");
    }

    @Test
    public void trackCounterSendsSanitisedMessageToJsAfterPlatformInit() throws Exception {
        TestHost.start(true);
        GameSpecific.setPlatformInitCompleted(true);
        // The expected string shows the sanitising: the first field keeps its colon, the action's
        // colon becomes a dash and its newline is dropped, a null third field becomes empty and a
        // null sixth field becomes 0, and all fields are joined with colons.
        Track.trackCounter("tab:x", "a:b\n", null, "p", "c", null, "1", "2", "3");
        assertTrue(evaluated("trackObj.processNativeTracking(\"tab:x:a-b::p:c:0:1:2:3\")"));

        // An empty first field (a new String, not the literal) adds no JS call, so the count stays
        // at the single call from above.
        Track.trackCounter(new String(""), "empty", "", "", "", "", "", "", "");
        assertEquals(1, org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.size());
    }

    @Test
    public void trackCounterBeforePlatformInitWaitsTwentySeconds() throws Exception {
        TestHost.start(true);
        Track.trackCounter("delayed", "a", "", "", "", "", "", "", "");
        String script = "trackObj.processNativeTracking(\"delayed:a:::::::\")";
        // The two sleeps bracket the wait before platform init: nothing has arrived at 19 s, and
        // the call is there by 21 s.
        Thread.sleep(19000);
        assertFalse(evaluated(script));
        Thread.sleep(2000);
        assertTrue(evaluated(script));
    }

    @Test
    public void trackCounterNativeGoesToServerBeforePlatformInitAndToJsAfter() throws Exception {
        TestHost.start(true);
        Track.trackCounterNative("native", "before", "", "", "", "", "", "", "");
        // Before init the counter is posted to the server instead, prefixed with the user's
        // tracking refid ref1.
        assertTrue(syncData(TestHost.nextRequest()).getString("tr").startsWith("ref1:native:before:"));

        GameSpecific.setPlatformInitCompleted(true);
        Track.trackCounterNative("native", "after", "", "", "", "", "", "", "");
        assertTrue(evaluated("trackObj.processNativeTracking(\"native:after:::::::\")"));
    }

    @Test
    public void trackCounterCppFiltersEngineLogsAndReportsErrors() throws Exception {
        TestHost.start(true);
        GameSpecific.setPlatformInitCompleted(true);
        // Resetting this means that, of the two identical depth warnings below, only one adds a JS
        // call: 1 from stopSyncs plus 1 gives the 2 checked.
        Track.uniformError = 0;
        // Lines starting with DEBUG:: never reach JS.
        Track.trackCounterCpp("js", "err", "DEBUG:: noise", "", "", "", "", "", "");
        assertTrue(org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());

        // A failed-response buffer error stops syncs in JS rather than being tracked.
        Track.trackCounterCpp("js", "err", "Response failed, error buffer", "", "", "", "", "", "");
        assertTrue(evaluated("utilObj.stopSyncs(\"\")"));

        String depth = "cocos2d: warning: Uniform not found: depth";
        Track.trackCounterCpp("js", "depth", depth, "", "", "", "", "", "");
        Track.trackCounterCpp("js", "depth", depth, "", "", "", "", "", "");
        assertEquals(2, org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.size());

        // version code 1 is odd: the staging event
        Track.trackCounterCpp("js", "err", "at /data/app/assets/main.js", "", "", "", "", "", "");
        // The asset path is cut down to main.js. With no dialog shown, a non-debuggable build only
        // tracks the error and logs the Firebase event.
        assertTrue(evaluated("trackObj.processNativeTracking(\"js:err:main.js::::::\")"));
        assertTrue(FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1).startsWith("jsErrorStaging"));
        assertNull(ShadowDialog.getLatestDialog());

        // Once the app is marked debuggable, the next error also shows an AlertDialog.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Track.trackCounterCpp("js", "err", "debug build error", "", "", "", "", "", "");
        assertNotNull((AlertDialog) ShadowDialog.getLatestDialog());
    }

    @Test
    public void trackCounterImmediatePostsSyncRequestInGivenFieldOrder() throws Exception {
        TestHost.start(true);
        Track.trackCounterImmediate("tab", "act", "lbl", "pid", "cat", "5", "a1", "a2", "a3");
        String request = TestHost.nextRequest();
        assertTrue(request.startsWith("/tracking/rest "));
        JSONObject d = syncData(request);
        // tid, gid, gps and rid are the ids of the user created by TestHost.start(true).
        assertEquals("1", d.getString("tid"));
        assertEquals("4", d.getString("gid"));
        assertEquals("ps1", d.getString("gps"));
        assertEquals("ref1", d.getString("rid"));
        // The tr string is not in argument order: after ref1 and the first seven fields come 1 and
        // a number, then a3, a2, and the ^ that ends each entry.
        assertTrue(d.getString("tr").matches("ref1:tab:act:lbl:pid:cat:5:a1:1:\\d+:a3:a2:\\^"));
    }

    @Test
    public void withoutUserOnlyFirstLaunchIsSentAsDummyRefId() throws Exception {
        // Without a user, the first-launch event is sent at start under dummy_refid. Any other
        // immediate counter is not sent at all, as the half-second wait followed by an empty queue
        // shows.
        TestHost.start(false);
        assertTrue(User.isFirstLaunch);
        JSONObject d = syncData(TestHost.nextRequest());
        assertEquals("dummy_refid", d.getString("rid"));
        assertTrue(d.getString("tr").startsWith("dummy_refid:first_launch:screen_loaded:"));

        Track.trackCounterImmediate("other", "x", "", "", "", "", "", "", "");
        Thread.sleep(500);
        assertTrue(TestHost.requests.isEmpty());
    }

    @Test
    public void keptTrackingSurvivesSaveAndLoad() throws Exception {
        TestHost.start(true);
        TestHost.write("wf_native_track.json", "{\"data\":[{\"tr\":\"l1:^\"}],\"lastSync\":5,\"origin\":42,\"trackingIndex\":7}");
        TestHost.write("wf_track.json", "{\"lastNTracking\":\"js1\",\"lastNTrackingCount\":3}");
        // Clearing the singleton makes Track.get reload from the two files just written.
        Track.track = null;
        assertTrue(Track.get().save());
        // The second reload proves that save wrote back what it read, including origin,
        // trackingIndex and the JS tracking kept in wf_track.json.
        Track.track = null;
        Track track = Track.get();
        assertEquals(1, track.getNumEntries());
        assertEquals(5, track.getLastSync());
        JSONObject saved = new JSONObject(TestHost.read("wf_native_track.json"));
        assertEquals(42, saved.getInt("origin"));
        assertEquals(7, saved.getInt("trackingIndex"));
        assertEquals("js1", Track.getLastNJsTracking());
    }

    @Test
    public void syncTrackingSendsKeptEntriesAndClearsThem() throws Exception {
        TestHost.start(false);
        // Discards the first-launch request so that the queue holds only what this test sends.
        TestHost.nextRequest();
        TestHost.write("wf_native_track.json", "{\"data\":[{\"tr\":\"l1:^\"},{\"tr\":\"l2:^\"}],\"lastSync\":5}");
        Track.track = null;
        Track track = Track.get();
        // With no user file yet, this call leaves both kept entries in place.
        track.syncPendingTracking(false, true);
        assertEquals(2, track.getNumEntries());

        // After a user and a server answer are written, syncTracking sends all kept entries joined
        // into one tr string.
        TestHost.write("wf_user.json", "{\"trackingRefId\":\"ref1\",\"psId\":\"ps1\"}");
        TestHost.answer = "{\"a\":\"other\",\"s\":true,\"d\":{}}";
        track.syncTracking();
        assertEquals("l1:^l2:^", syncData(TestHost.nextRequest()).getString("tr"));
        // The answer is handled on the looper, so this polls until the entries are cleared and
        // lastSync has moved past 5; the unknown action other is only logged.
        assertTrue(TestHost.idleUntil(() -> track.getNumEntries() == 0 && track.getLastSync() > 5));
        assertEquals(0, new JSONObject(TestHost.read("wf_native_track.json")).getJSONArray("data").length());
        assertTrue(TestHost.idleUntil(() -> ShadowLog.getLogsForTag("WordTrek").stream()
                .anyMatch(l -> l.msg.startsWith("Unknown action received from server.Action:other"))));
    }
}
