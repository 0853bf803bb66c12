/*
 * Links the native Android layer to the game's script and Flutter sides for cross-promotion:
 * reading contacts, opening SMS or messaging intents, and syncing progress between sibling games.
 * setActivity or setContext has to run first, because the static context field is read for
 * resources, content resolvers and intents, including from background tasks. shareDataBetweenGames
 * stores this game's JSON with a timestamp through DBHelper off the main thread. gettingSharedData
 * queries each sibling game's content provider, keeps the newest record and sends it to both the
 * script callback and the Flutter module.
 */
package in.mellavo.pspn;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import in.mellavo.PSPNGameSpecific;
import in.mellavo.common.DBHelper;
import in.mellavo.common.flutter.FlutterBridge;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class XPromoUtil {

    private static final String NAME = "NAME";
    private static final String TYPE = "TYPE";
    private static final String NUMBER = "NUMBER";
    private static final String STARRED = "STARRED";

    /**
     * Process-wide references; setActivity fills both, setContext only this one, and the
     * AsyncTasks read it when they run.
     */
    private static Context context;
    /**
     * Set only by setActivity; openSmsWithContact returns false while it is null.
     */
    private static Activity activity;


    public static void setActivity(Activity con){
        activity = con;
        context = con;
    }

    public static void setContext(Context con){
        context = con;
    }

    public static boolean CheckForContactsPermission(){
        return false;
    }

    public static String RequestForContactsPermission() {
        return "";
    }
    /**
     * Epoch seconds by integer division of the millisecond clock, e.g. 1700000000999 ms becomes
     * 1700000000; SaveSharedData stamps records with it.
     */
    public static long getCurrentTimestamp() {
        return getCurrentTimestampMs() / 1000l;
    }


    public static long getCurrentTimestampMs() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the country's dialling prefix by matching the device country against the second
     * comma-separated field of each array entry and returning the first field. The country comes
     * from the SIM ISO, upper-cased, falling back to the default locale's country when that is not
     * two letters. With entry "44,GB" and SIM ISO "gb" the result is "44"; with no match it is an
     * empty string.
     */
    public static String GetCountryZipCode(){
        String CountryZipCode = "";
        String[] rl = context.getResources().getStringArray(XPromoConstants.CountryCodes);
        String CountryID = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
        CountryID = manager.getSimCountryIso().toUpperCase();
        if(CountryID == null || CountryID.length() != 2){
            CountryID = Locale.getDefault().getCountry();
        }
        for(int i=0;i<rl.length;i++){
            String[] g = rl[i].split(",");
            // Both sides are trimmed so spaces around the comma in an entry don't block a match.
            if(g[1].trim().equals(CountryID.trim())){
                CountryZipCode=g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * Builds a map from contact id to a map of NAME, STARRED, TYPE and NUMBER, keeping one number
     * per contact, from phone rows whose contact has a phone number.
     */
    public static HashMap FetchContacts() {
        String countryCode = GetCountryZipCode();
        // With no matching country the prefix is just "+", which the prefixing check below tests
        // for so that a bare plus is never prepended.
        countryCode = "+" + countryCode;
        String contactNumber = "";
        String contactName = "";
        String contactId = "";
        StringBuilder allContacts = new StringBuilder("");
        Cursor cursor =
                context.getContentResolver().
                        query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                new String[]{ ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED
                                },
                                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?", new String[] { "1" },
                                null);
        HashMap<String,HashMap<String,String>> contactMap = new HashMap<>();
        // Both branches close the cursor; a null or empty result leaves the map empty.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Names containing "::" or ";;" are dropped because those tokens separate fields
                // and entries in the joined string built below.
                if(contactName == null || contactName.contains("::") || contactName.contains(";;")) {
                    continue;
                }
                if(contactName.equals("")){
                    contactName = "#";
                }
                String isStarredString = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.STARRED));
                contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Only separators are removed, so "(020) 7946-0000" becomes "02079460000".
                contactNumber = PhoneNumberUtils.stripSeparators(contactNumber);
                if(contactNumber != null && !contactNumber.equals("")) {
                    // Numbers already holding a plus are kept as they are; otherwise, with prefix
                    // "+44", "02079460000" becomes "+4402079460000".
                    if (!contactNumber.contains("+") && !countryCode.equals("+")) {
                        contactNumber = countryCode + contactNumber;
                    }
                    int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // The first qualifying row for an id fixes NAME and STARRED; later rows only
                    // matter through the mobile rule below, so among several non-mobile numbers
                    // the first one read is kept.
                    if (!contactMap.containsKey(contactId)) {
                        contactMap.put(contactId, new HashMap<String,String>());
                        contactMap.get(contactId).put(NAME, contactName);
                        contactMap.get(contactId).put(STARRED,isStarredString );
                        contactMap.get(contactId).put(TYPE, String.valueOf(type));
                        contactMap.get(contactId).put(NUMBER, contactNumber);
                    } else {
                        // a mobile number replaces any other number type already stored for the contact
                        if (!contactMap.get(contactId).get(TYPE).equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)) && (  type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)) {
                            contactMap.get(contactId).put(TYPE, String.valueOf(type));
                            contactMap.get(contactId).put(NUMBER, contactNumber);
                        }
                    }
                }
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        HashMap<String,HashMap<String,String>> popular_contact = new HashMap<String,HashMap<String,String>>();

        // joins the contacts as number::name::starred entries separated by ";;"
        for(Map.Entry<String,HashMap<String,String>> entry : contactMap.entrySet())
        {
            HashMap<String,String> current_contact = entry.getValue();
            String currentContactId = entry.getKey();

            // The separator goes before every entry but the first, detected by the builder still
            // being empty, e.g. two contacts give "+441::A::1;;+442::B::0".
            if (!allContacts.toString().equals("")) {
                allContacts.append(";;");
            }
            allContacts.append(current_contact.get(NUMBER));
            allContacts.append("::");
            allContacts.append(current_contact.get(NAME));
            allContacts.append("::");
            allContacts.append(current_contact.get(STARRED));

        }

        return contactMap;
    }
    public static void showContactBook(){
        // Whatever RequestForContactsPermission returns is passed unchanged as the callback
        // payload.
        String data = RequestForContactsPermission();
        PSPNGameSpecific.sendJSCallBack("contactBookObj.showContactBook", data);
    }


    /**
     * Opens the SMS composer through ACTION_VIEW on the "sms:" scheme, passing the recipient and
     * text as the "address" and "sms_body" extras. Returns false when no activity is set, or when
     * starting the intent throws, in which case a message is shown first.
     */
    public static boolean openSmsWithContact(String message, String phoneNumber){
        if(activity == null){
            return false;
        }
        PSPNGameSpecific.setContext(activity);
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:"));
            intent.putExtra("address", phoneNumber);
            intent.putExtra("sms_body", message);

            activity.startActivity(intent);
            return true;
        }
        catch(Exception e){
            PSPNGameSpecific.showMessage("Unable to complete action. Please try again in some time.");
            return false;
        }
    }

    /**
     * Builds a click-to-chat URL from the phone number and the URL-encoded text and pins the
     * intent to the messaging app's package. It starts the intent only if resolveActivity finds a
     * handler, so nothing opens when that app is absent. FLAG_ACTIVITY_NEW_TASK is set because the
     * launch goes through the stored context, which may not be an activity. Encoding and launch
     * exceptions are logged and not rethrown.
     */
    private static void openWhatsAppWithPhone(String text, String contact) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone="+ contact +"&text=" + URLEncoder.encode(text, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (i.resolveActivity(packageManager) != null) {
                context.startActivity(i);
            }
        } catch (Exception e){
            e.printStackTrace();
            PSPNGameSpecific.logException(e);
        }
    }

    public static void shareDataBetweenGames(String gameIdAsArg, String stringifiedJSON) {
        SaveSharedData _saveSharedData = new SaveSharedData();
        // The argument order matters: SaveSharedData reads params[0] as the game id and params[1]
        // as the JSON.
        _saveSharedData.execute(gameIdAsArg, stringifiedJSON);
    }

    /**
     * Both arguments are read as comma-separated lists, packages first and game ids second; empty
     * strings make FetchSharedData fall back to the constant arrays.
     */
    public static void gettingSharedData(String packagesJSONString, String gameIdsJSONString){
        FetchSharedData _fetchSharedData = new FetchSharedData();
        _fetchSharedData.execute(packagesJSONString, gameIdsJSONString);
    }

    private static class FetchSharedData extends AsyncTask<String, Void, Void> {
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(String... params) {
            int[] psGameId = XPromoConstants.PSGAMEIDS;
            String[] psGamesPackageId = XPromoConstants.PSGamesPackageIds;
            String packagesJSONStringArray = params[0];
            String gameIdsJSONStringArray = params[1];
            if (!packagesJSONStringArray.equals("") && !gameIdsJSONStringArray.equals("")) {
                String[] _gameIds = gameIdsJSONStringArray.split(",", -1);
                String[] _packages = packagesJSONStringArray.split(",", -1);
                // The caller's lists replace the defaults only when both are non-empty and hold
                // the same count, e.g. "a.b,c.d" with "9,11" gives two games; a count mismatch
                // keeps the constants.
                if (_gameIds.length > 0 && _gameIds.length == _packages.length) {
                    psGameId = new int[_gameIds.length];
                    for (int i = 0; i < _gameIds.length; i++) {
                        psGameId[i] = Integer.parseInt(_gameIds[i]);
                    }
                    psGamesPackageId = _packages;
                }
            }

            // keeps the most recently updated data among the other games' providers
            long newestUpdate = 0;
            // Starting from 0 means a row wins only with a positive lastUpdate; if no provider
            // answers, the payload carries empty strings, game id 0 and update 0.
            int newestGameId = 0;
            String newestICNData = "";
            String newestCrossProgressData = "";
            for (int i = 0; i < psGameId.length; i++) {
                Cursor sqlCursor = null;
                try {
                    // Each sibling is queried at the authority formed by its package plus
                    // ".PROVIDER", with its game id as the only selection argument.
                    Uri sharedPrefURI = Uri.parse("content://" + psGamesPackageId[i] + ".PROVIDER");
                    String id = Integer.toString(psGameId[i]);
                    String[] selectionArgs = new String[]{id};
                    ContentResolver cr = context.getContentResolver();
                    // Query failures, such as a provider that is absent or refuses access, are
                    // logged so the loop moves on to the next game.
                    try {
                        sqlCursor = cr.query(sharedPrefURI, null, null, selectionArgs, null);
                    } catch (Exception e) {
                        Log.d("this is sql content ", e.toString() + " " + psGameId[i]);
                    }
                    if (sqlCursor != null) {
                        // Only the first row of each provider is read.
                        if (sqlCursor.moveToNext()) {
                            String _allGamesData = sqlCursor.getString(sqlCursor.getColumnIndex("allGamesData"));
                            long _lastUpdate = sqlCursor.getLong(sqlCursor.getColumnIndex("lastUpdate"));
                            String _crossGameProgress = "";
                            // A failure reading crossGameProgress is logged and leaves the value
                            // empty without dropping the row's allGamesData and lastUpdate.
                            try {
                                _crossGameProgress = sqlCursor.getString(sqlCursor.getColumnIndex("crossGameProgress"));
                            } catch (Exception e) {
                                PSPNGameSpecific.logException(e);
                            }
                            // The comparison is strict, so on equal timestamps the game earlier in
                            // the array order is kept.
                            if (_lastUpdate > newestUpdate) {
                                newestUpdate = _lastUpdate;
                                newestGameId = psGameId[i];
                                newestICNData = _allGamesData;
                                newestCrossProgressData = _crossGameProgress;
                            }
                        }
                        sqlCursor.close();
                    }
                } catch (Exception e) {
                    Log.d("Not data shared", e.toString() + " " + psGameId[i]);
                    if (sqlCursor != null) {
                        sqlCursor.close();
                    }
                }
            }

            JSONObject sqliteDataJObj = new JSONObject();
            try {
                sqliteDataJObj.put(XPromoConstants.ALL_GAMES_DATA, newestICNData);
                sqliteDataJObj.put(XPromoConstants.CROSS_GAME_PROGRESS, newestCrossProgressData);
                sqliteDataJObj.put(XPromoConstants.GAME_ID_AS_STRING, newestGameId);
                sqliteDataJObj.put(XPromoConstants.LAST_UPDATE, newestUpdate);
            } catch (Exception e) {
                PSPNGameSpecific.logException(e);
                Log.i("WordTrek", "Exception while updating data sharing obj");
            }
            // The same payload goes out twice: directly to the script callback, then wrapped in a
            // route/action/controller envelope for Flutter, where params holds it as a JSON string
            // rather than a nested object.
            PSPNGameSpecific.sendJSCallBack("questsObj.executingFunctionsAfterGettingSharedData", sqliteDataJObj.toString());
            JSONObject sendObj = new JSONObject();
            try {
                sendObj.put("route", "pspn");
                sendObj.put("action", "processSharedData");
                sendObj.put("controller", "quests");
                sendObj.put("params", sqliteDataJObj.toString());
            } catch (Exception e) {
                PSPNGameSpecific.logException(e);
                Log.i("WordTrek", "Exception while adding flutter parameters to data sharing obj");
            }
            FlutterBridge.sendDataToFlutterModule(sendObj.toString(), false);
            return null;
        }
    }

    /**
     * Stores the JSON under the given game id with the current epoch-seconds timestamp through a
     * new DBHelper. Any exception, including missing params, is logged and swallowed.
     */
    private static class SaveSharedData extends AsyncTask<String, Void, Void> {
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String gameIdAsArg = params[0];
                String stringifiedJSON = params[1];
                DBHelper db = new DBHelper(context);
                long current_timestamp = getCurrentTimestamp();
                db.insertSharedData(stringifiedJSON, gameIdAsArg, current_timestamp);
            } catch (Exception e) {
                PSPNGameSpecific.logException(e);
            }
            return null;
        }
    }





    /**
     * Takes a map shaped like FetchContacts' result and, for each contact id, reads the first
     * photo blob under the contact's photo subdirectory. Each photo found is saved through
     * PSPNGameSpecific as "<number>.png". Contacts whose query returns null or no row are skipped.
     */
    private static class FetchContactPhotosTask extends AsyncTask<HashMap, Void, Void> {
        @Override
        protected Void doInBackground(HashMap... mapContact) {

            Map userMap = new HashMap();
            HashMap<String,HashMap<String,String>> contactMap = mapContact[0];
            for (Map.Entry<String, HashMap<String,String>> entryt : contactMap.entrySet()) {
                final String contactId = entryt.getKey();
                HashMap<String, String> eTemp = entryt.getValue();
                final String contactNumber = eTemp.get(NUMBER);
                // The map key must parse as a long, which holds for ids taken from the CONTACT_ID
                // column.
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                Cursor cursor = context.getContentResolver().query(photoUri,
                        new String[] {ContactsContract.Contacts.Photo.PHOTO},null, null, null);
                if (cursor == null) {
                    continue;
                }
                // The finally block closes the cursor even if reading the blob or saving the file
                // throws.
                try {
                    if (cursor.moveToFirst()) {
                        byte[] data = cursor.getBlob(0);
                        String filenm = contactNumber + ".png";
                        Log.d("WordTrek","in photo function 3 contactId:"+filenm);
                        PSPNGameSpecific.saveFileAs(filenm, data) ;
                    }
                } finally {
                    cursor.close();
                }
            }

            if(userMap.size() > 0) {
                JSONObject jsonMap = new JSONObject(userMap);
                String mapString=jsonMap.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
