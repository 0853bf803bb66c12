/*
 * Covers core jobs against TestHost's local server: PSRuntime loading runtime settings with
 * defaults, Controller posting forms and logging answers, and PSFirebaseMessagingService handling
 * a push. It also covers InstallReceiver passing the install referrer to two receivers and
 * DBHelper's shared-data table. Results are checked through the requests the server recorded, log
 * lines under the "WordTrek" tag, stored preferences, service fields and database rows. HTTP
 * answers arrive on other threads, so the tests wait with TestHost.idleUntil, which keeps draining
 * the main looper until the expected effect shows.
 */
package in.mellavo.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.firebase.messaging.RemoteMessage;

import in.mellavo.GameSpecific;
import in.mellavo.TestHost;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runtime settings, HTTP, push, install referrer and the shared-data table. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    @Test
    public void runtimeSettingsFallBackToDefaults() throws Exception {
        TestHost.start(true);
        // No file after start, then an unparseable one: load reports false both times. Only a file
        // with a rawRuntime object loads.
        assertFalse(PSRuntime.load());
        TestHost.write("wf_runtime.json", "not json");
        assertFalse(PSRuntime.load());
        TestHost.write("wf_runtime.json", "{\"rawRuntime\":{\"psciA\":\"abc\"}}");
        assertTrue(PSRuntime.load());
        // A non-numeric value read as an int gives 0. A missing RUNTIME_MAX_RV2 gives 1, and a
        // missing string gives null.
        assertEquals(0, PSRuntime.getRawRuntimeInt("psciA"));
        assertEquals(1, PSRuntime.getRawRuntimeInt(PSConstants.RUNTIME_MAX_RV2));
        assertEquals("abc", PSRuntime.getRawRuntimeString("psciA"));
        assertNull(PSRuntime.getRawRuntimeString("psciMissing"));
    }

    @Test
    public void httpRequestPostsFormAndHandsBodyOn() throws Exception {
        TestHost.start(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "a b&c");
        TestHost.answer = "{\"a\":\"login\"}";
        new Controller(TestHost.url("/api")).sendHttpRequest("user", "login", params);
        // The body is form-encoded: the space becomes '+', '&' becomes %26, and each pair ends
        // with '&'. "user" and "login" do not appear in the body.
        assertEquals("/api k=a+b%26c&", TestHost.nextRequest());
        // The answer is handled asynchronously. Its action "login" is expected to be logged as
        // unknown.
        assertTrue(TestHost.idleUntil(() -> ShadowLog.getLogsForTag("WordTrek").stream()
                .anyMatch(l -> l.msg.startsWith("Unknown action received from server.Action:login"))));

        TestHost.status = 500;
        // Counted after the first request, so the shared queue's threads already exist when the
        // second Controller sends.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        new Controller(TestHost.url("/api")).sendHttpRequest("user", "fail", params);
        assertTrue(TestHost.idleUntil(() -> ShadowLog.getLogsForTag("WordTrek").stream()
                .anyMatch(l -> l.msg.startsWith("Controller:user;Action:fail error response"))));
        // the requests share one queue and its dispatcher threads
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void pushSetsUpGameDownloadsBigImageAndSyncsTracking() throws Exception {
        TestHost.start(true);
        // Written after start and with Track.track cleared, so the service finds this one stored
        // entry. It is expected to sync it to /tracking/rest and end with no entries.
        TestHost.write("wf_native_track.json", "{\"data\":[{\"tr\":\"p1:^\"}],\"lastSync\":5}");
        Track.track = null;
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString(PSConstants.BIG_IMAGE, TestHost.url("/big.png"));
        bundle.putString(PSConstants.SMALL_IMAGE, TestHost.url("/small.png"));
        bundle.putString("quest", "q1");
        PSFirebaseMessagingService service = Robolectric.buildService(PSFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("push_notif"));
        // Only the small image waits in mURLs. The big one is fetched first.
        assertEquals(Arrays.asList(TestHost.url("/small.png")), service.mURLs);
        assertTrue(org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.stream()
                .anyMatch(script -> script.startsWith("notifObj.handleFirebasePropertyNotif(") && script.contains("q1")));
        Set<String> paths = new HashSet<>();
        // The big-image download and the tracking sync may reach the server in either order, so
        // their paths are compared as a set.
        paths.add(TestHost.nextRequest().split(" ")[0]);
        paths.add(TestHost.nextRequest().split(" ")[0]);
        assertEquals(new HashSet<>(Arrays.asList("/big.png", "/tracking/rest")), paths);
        assertTrue(TestHost.idleUntil(() -> service.track.getNumEntries() == 0));
        // the big image is kept and the small one is downloaded next
        assertTrue(TestHost.idleUntil(() -> service.secImage != null));
        assertNotNull(service.firstImage);
        // The small image is requested only after the big one is stored, which is why secImage is
        // awaited first.
        assertEquals("/small.png", TestHost.nextRequest().split(" ")[0]);

        service.onNewToken("token1");
        assertEquals("token1", GameSpecific.getFirebaseToken());
    }

    @Test
    public void installBroadcastReachesBothReceiversEvenWhenOneFails() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=a");
        // One broadcast is expected to reach both the Adjust preferences and
        // CampaignTrackingReceiver.
        new InstallReceiver().onReceive(context, intent);
        assertEquals("utm_source=a", context.getSharedPreferences("adjust", Context.MODE_PRIVATE).getString("referrer", null));
        assertEquals("utm_source=a", CampaignTrackingReceiver.lastReferrer);

        // Adjust's receiver fails without a context; Google's still gets the referrer
        new InstallReceiver().onReceive(null, intent.putExtra("referrer", "utm_source=b"));
        assertEquals("utm_source=b", CampaignTrackingReceiver.lastReferrer);
    }

    @Test
    public void sharedDataTableKeepsOneRow() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Updating an empty table adds nothing.
        db.updateSharedData("x", "y", 1);
        assertEquals(0, db.numberOfRows());
        db.insertSharedData("all1", "dq1", 10);
        // A second insert replaces the first, leaving one row that getData(4) returns with the
        // latest values.
        db.insertSharedData("all2", "dq2", 20);
        assertEquals(1, db.numberOfRows());
        try (Cursor cursor = db.getData(4)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("all2", cursor.getString(cursor.getColumnIndex("allGamesData")));
            assertEquals(20, cursor.getLong(cursor.getColumnIndex("lastUpdate")));
        }
        db.updateSharedData("all3", "dq3", 30);
        try (Cursor cursor = db.getData(4)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("dq3", cursor.getString(cursor.getColumnIndex("dqData")));
        }
        // deleteSharedData returns the number of rows removed: 0 for 5 and 1 for 4.
        assertEquals(0, (int) db.deleteSharedData(5));
        assertEquals(1, (int) db.deleteSharedData(4));
        assertEquals(0, db.numberOfRows());

        // an upgrade drops the table and makes it anew
        db.insertSharedData("all4", "dq4", 40);
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.numberOfRows());
    }
}
