/*
 * Tests XPromoUtil's sharing of data between games, its contacts lookup and its SMS launch.
 * RowsProvider is registered under other games' provider authorities and answers each query with a
 * preset table, so gettingSharedData can read several games and choose one. sharedDataSentToJs
 * waits for that choice to reach both JS and Flutter, keeps the Flutter call, clears both queues
 * and unwraps the JS argument. Further tests cover this game's own database and provider, how
 * phone numbers are normalised from a contacts table, and the SMS intent.
 */
package in.mellavo.pspn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import in.mellavo.TestHost;
import in.mellavo.common.DBHelper;
import in.mellavo.common.SharedDataProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cross-game data, contacts and SMS. */
@RunWith(RobolectricTestRunner.class)
public class XPromoUtilTest {
    /** A provider answering each authority with the rows set for it (first row: the columns). */
    public static class RowsProvider extends SharedDataProvider {
        /**
         * Static and keyed by authority, so each provider Robolectric builds finds its own table;
         * entries stay for the rest of the class.
         */
        static final Map<String, Object[][]> rows = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Row 0 holds the column names, copied into a String[] for MatrixCursor, and selection
            // and arguments are ignored. An authority with no table throws NullPointerException
            // here.
            Object[][] table = rows.get(uri.getAuthority());
            MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(table[0], table[0].length, String[].class));
            for (int i = 1; i < table.length; i++) {
                cursor.addRow(table[i]);
            }
            return cursor;
        }
    }

    private static void provider(String authority, Object[][] table) {
        // The table is stored before the provider is created, because query looks it up on every
        // call.
        RowsProvider.rows.put(authority, table);
        Robolectric.buildContentProvider(RowsProvider.class).create(authority);
    }

    private static Object[][] game(String data, long lastUpdate) {
        // A one-row game table where crossGameProgress is p- plus data, so trip gives p-trip.
        return new Object[][]{{"allGamesData", "lastUpdate", "crossGameProgress"}, {data, lastUpdate, "p-" + data}};
    }

    /**
     * The Flutter call captured by the latest sharedDataSentToJs, read by tests that check its
     * route and action.
     */
    private static MethodCall sentToFlutter;

    private static JSONObject sharedDataSentToJs() throws Exception {
        String prefix = "questsObj.executingFunctionsAfterGettingSharedData(";
        // JS and Flutter are fed asynchronously, so this polls until each has received something.
        assertTrue(TestHost.idleUntil(() -> !DartExecutor.sent.isEmpty()
                && Cocos2dxJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.startsWith(prefix))));
        String script = Cocos2dxJavascriptJavaBridge.evaluated.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        sentToFlutter = DartExecutor.sent.get(0);
        DartExecutor.sent.clear();
        // Dropping the last character removes the call's closing parenthesis. The argument is a
        // quoted JSON string: wrapping it as v and reading v back as a string unquotes it, and the
        // inner text is then parsed.
        return new JSONObject(new JSONObject("{\"v\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("v"));
    }

    @Test
    public void sharedDataIsStoredAndNewestOtherGameWins() throws Exception {
        Activity activity = TestHost.start(true);
        // In seconds, to compare with the lastUpdate column written by shareDataBetweenGames.
        long before = System.currentTimeMillis() / 1000;
        DBHelper db = new DBHelper(activity);
        assertEquals(0, db.numberOfRows());
        XPromoUtil.shareDataBetweenGames("4", "{\"level\":3}");
        assertTrue(TestHost.idleUntil(() -> db.numberOfRows() == 1));
        // The row is keyed by the game id given as the first argument, which is also stored as
        // dqData.
        try (Cursor cursor = db.getData(4)) {
            cursor.moveToFirst();
            assertEquals("{\"level\":3}", cursor.getString(cursor.getColumnIndex("allGamesData")));
            assertEquals("4", cursor.getString(cursor.getColumnIndex("dqData")));
            assertTrue(cursor.getLong(cursor.getColumnIndex("lastUpdate")) >= before);
        }

        // trip has lastUpdate 100, while cross and daily tie at 200; cross, with game_id 11, is
        // the one reported.
        provider("in.mellavo.wordtrip.PROVIDER", game("trip", 100));
        provider("in.mellavo.tripcross.PROVIDER", game("cross", 200));
        provider("in.crossy.daily_crossword.PROVIDER", game("daily", 200));
        XPromoUtil.gettingSharedData("", "");
        JSONObject newest = sharedDataSentToJs();
        JSONObject flutter = new JSONObject((String) sentToFlutter.arguments);
        assertEquals("cross", newest.getString("allGamesData"));
        assertEquals("p-cross", newest.getString("crossGameProgress"));
        assertEquals(11, newest.getInt("game_id"));
        assertEquals(200, newest.getLong("last_update"));
        assertEquals("pspn", flutter.getString("route"));
        assertEquals("quests", flutter.getString("controller"));
        assertEquals("processSharedData", flutter.getString("action"));

        // the given lists replace the built-in ones only when both are non-empty and of one length
        XPromoUtil.gettingSharedData("in.mellavo.wordtrip", "9");
        // One package with one id replaces the list, so only wordtrip is read and trip is chosen.
        assertEquals("trip", sharedDataSentToJs().getString("allGamesData"));
        // Two ids against one package fall back to the built-in list, where cross wins again.
        XPromoUtil.gettingSharedData("in.mellavo.wordtrip", "9,11");
        assertEquals("cross", sharedDataSentToJs().getString("allGamesData"));
    }

    @Test
    public void storedDataIsReadThroughThisGamesProvider() throws Exception {
        Activity activity = TestHost.start(true);
        DBHelper db = new DBHelper(activity);
        assertEquals(0, db.numberOfRows());
        XPromoUtil.shareDataBetweenGames("4", "{\"level\":5}");
        assertTrue(TestHost.idleUntil(() -> db.numberOfRows() == 1));
        // This game's provider returns the stored row for the game id passed as the first
        // selection argument; an unknown id such as 9 gives an empty cursor.
        Uri uri = Uri.parse("content://in.mellavo.PROVIDER");
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, new String[]{"4"}, null)) {
            assertTrue(cursor.moveToNext());
            assertEquals("{\"level\":5}", cursor.getString(cursor.getColumnIndex("allGamesData")));
            assertTrue(cursor.getLong(cursor.getColumnIndex("lastUpdate")) > 0);
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, new String[]{"9"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void contactsBecomeMapWithCountryPrefix() throws Exception {
        Activity activity = TestHost.start(true);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is used first; with no SIM country, the default locale decides, and UK
        // gives 44.
        shadowOf(telephony).setSimCountryIso("in");
        assertEquals("91", XPromoUtil.GetCountryZipCode());
        shadowOf(telephony).setSimCountryIso("");
        Locale.setDefault(Locale.UK);
        assertEquals("44", XPromoUtil.GetCountryZipCode());

        String[] columns = {Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.DISPLAY_NAME, Phone.STARRED};
        provider("com.android.contacts", new Object[][]{columns,
                {"1", "020 7946", Phone.TYPE_HOME, "Ann", "0"},
                {"1", "07700 900", Phone.TYPE_MOBILE, "Ann", "0"},
                {"1", "07700 901", Phone.TYPE_WORK, "Ann", "0"},
                {"2", "+33 1 2", Phone.TYPE_HOME, "", "1"},
                {"3", "555", Phone.TYPE_HOME, "a::b", "0"},
                {"4", "556", Phone.TYPE_HOME, "c;;d", "0"}});
        // Contacts 3 and 4, whose names contain :: and ;;, are left out. For contact 1 the mobile
        // number is chosen over home and work, and its spaces are removed with +44 put in front,
        // so 07700 900 becomes +4407700900. A number already starting with + keeps its own code,
        // and an empty name becomes #.
        HashMap<String, HashMap<String, String>> contacts = XPromoUtil.FetchContacts();
        assertEquals(2, contacts.size());
        assertEquals("+4407700900", contacts.get("1").get("NUMBER"));
        assertEquals("Ann", contacts.get("1").get("NAME"));
        assertEquals("+3312", contacts.get("2").get("NUMBER"));
        assertEquals("#", contacts.get("2").get("NAME"));
        assertEquals("1", contacts.get("2").get("STARRED"));

        XPromoUtil.showContactBook();
        // Opening the contact book is only a JS call.
        assertTrue(TestHost.evaluated("contactBookObj.showContactBook(\"\")"));
    }

    @Test
    public void smsAppOpensWithAddressAndBody() throws Exception {
        Activity activity = TestHost.start(true);
        // The intent is ACTION_VIEW on sms: with the address and body as extras.
        assertTrue(XPromoUtil.openSmsWithContact("hello", "+4407700900"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("sms:", intent.getDataString());
        assertEquals("+4407700900", intent.getStringExtra("address"));
        assertEquals("hello", intent.getStringExtra("sms_body"));

        // With no activity set, nothing starts and false is returned.
        XPromoUtil.setActivity(null);
        assertFalse(XPromoUtil.openSmsWithContact("hello", "1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
