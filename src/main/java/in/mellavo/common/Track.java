/*
 * Collects usage and script-error events and either hands them to the game's JavaScript side or
 * posts them straight to a tracking server. trackCounter cleans the fields, joins them with colons
 * and passes the message to JS through GameSpecific.sendCallBack. trackCounterImmediate builds its
 * own line and posts it directly through sendSyncRequest. The singleton from get(), which needs
 * setContext first, loads kept entries from local storage, and syncPendingTracking sends their
 * "tr" lines in one request, then removes and saves them. Static fields hold the state all calls
 * share: the entry list, the map of seen message keys, the rolling index and the context.
 */
package in.mellavo.common;

import android.content.Context;
import android.util.Log;

import in.mellavo.GameSpecific;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Track{
    /**
     * Must be set through setContext before get() is called, or get() throws. getVersionCode and
     * sendSyncRequest also read it.
     */
    public static Context context;
    public static final String TRACKID="trackId";
    public static final String DATA="data";
    /**
     * Starts at 0 and becomes 1 once a depth-uniform warning has passed through trackCounterCpp.
     * After that, trackCounterCpp filters out every later warning with that prefix.
     */
    public static int uniformError = 0;

    /**
     * Filled by loadJsTracking. The previous value stays when the file cannot be read or the key
     * is absent.
     */
    static int lastNJSTrackingCount=0;
    static String lastNJSTracking="";


    /**
     * Each element is a wrapper holding TRACKID and DATA. It is assigned in load(), so it is null
     * until get() has built the singleton. The copy-on-write list lets save and the sync snapshot
     * iterate while other threads change it.
     */
    private static CopyOnWriteArrayList<JSONObject> trackingData;

    private long lastSync = 0;
    public static Controller trackController;
    /**
     * Cycles through 0 to TRACK_MOD_VAL - 1. save() persists it, and load() restores it.
     */
    private static int trackingIndex= 0;
    private int versionCode = 0;
    private int origin=0;

    /**
     * Keys are the message joined with the current timestamp. A key is only ever added here, so
     * the same event can be sent again once the timestamp differs.
     */
    private static HashMap<String, Boolean> trackingMap = new HashMap<String, Boolean>();

    private static boolean attemptImmediateSync = false;

    public static boolean attemptSync(){
        return attemptImmediateSync;
    }

    private static void setAttemptSync(boolean needToSync){
        attemptImmediateSync = needToSync;
    }

    /**
     * Only a first launch is reported, and it goes straight to the server. If no user exists yet,
     * trackCounterImmediate sends it with a placeholder ref id.
     */
    public static void gameLoadTracking(){
        if(User.isFirstLaunch == true){
            Track.trackCounterImmediate("first_launch", "screen_loaded","","",""+PSUtil.getCurrentTimestamp(),PSUtil.getOsVersion(),"","","");
        }
    }

    /**
     * Increments first and then wraps. With a modulus of 5, index 4 becomes 5 % 5 = 0, and the
     * first value returned from a fresh start is 1.
     */
    private static int getNextTrackingIndex(){
        return trackingIndex = (++trackingIndex)%PSConstants.TRACK_MOD_VAL;
    }
    /**
     * The result is cached, and 0 means "not read yet". A lookup that fails leaves it at 0, so the
     * next call tries again.
     */
    public int getVersionCode(){
        if(versionCode==0){
            try{
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }catch (Exception ex){
                versionCode=0;
            }

        }
        return versionCode;
    }


    private static User user;
    public static Track track=null; // This is the singleton instance

    /**
     * Caches the current user in the static field. If User.get() fails, the field keeps whatever
     * it held before.
     */
    private Track() {
        try {
            user = User.get();
        } catch (Exception e) {
            Log.i("WordTrek", "No tracking data yet");
        }
    }

    public static void setContext(Context context) {
        Track.context = context;
    }

    /**
     * Throws while context is null. The first successful call constructs the instance and loads
     * stored entries, and later calls return that same instance.
     */
    public static Track get() throws Exception {
        if (Track.context == null)
            throw new Exception("Tracking context needs to be set before getting tracking object.");

        if (Track.track==null){
            Track.track = new Track();
            Track.track.load();
        }

        return Track.track;
    }

    /**
     * Any failure lands in the catch block: a missing file, bad JSON, or a missing "data" or
     * "lastSync" key. That path replaces trackingData with an empty list, which drops entries
     * already parsed, and picks a new random origin from 1 to TRACK_ORIGIN_MAX.
     */
    private void load() {
        try {
            String jsonString = GameSpecific.loadFromLocalStorage("wf_native_track.json");
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray array = jsonObject.getJSONArray("data");
            JSONObject wrapperObject;
            trackingData = new CopyOnWriteArrayList<JSONObject>();
            for(int ii=0; ii<array.length(); ii++) {
                // Each stored object gets a fresh id from getNextTrackingIndex. save() writes back
                // only the DATA part, so these ids are not persisted.
                wrapperObject= new JSONObject().put(Track.TRACKID, ""+getNextTrackingIndex()).put(Track.DATA, array.getJSONObject(ii));
                trackingData.add(wrapperObject);
            }
            lastSync = jsonObject.getLong("lastSync");
            if (jsonObject.has("origin")) {
                this.origin = jsonObject.getInt("origin");
            } else {
                this.origin = PSUtil.getRandomIntInRange(1, PSConstants.TRACK_ORIGIN_MAX);
                Log.i("WordTrek", "Creating new origin:"+this.origin);
            }
            if (jsonObject.has("trackingIndex")) {
                // The stored index replaces the value advanced by the loop above, so the saved
                // counter wins over the count just loaded.
                trackingIndex = jsonObject.getInt("trackingIndex");
            }
            // Called only to fill the version-code cache. It is skipped when loading fails.
            this.getVersionCode();
        } catch (Exception e) {
            Log.i("WordTrek", "No tracking data yet.");
            trackingData = new CopyOnWriteArrayList<JSONObject>();
            this.origin = PSUtil.getRandomIntInRange(1, PSConstants.TRACK_ORIGIN_MAX);
            Log.i("WordTrek", "Creating new origin:"+this.origin);
        }
    }

    /**
     * Reads wf_track.json, a different file from wf_native_track.json, and updates only the fields
     * whose keys are present.
     */
    public static void loadJsTracking(){
        try {
            String jsonString = GameSpecific.loadFromLocalStorage("wf_track.json");
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.has("lastNTracking")) {
                Track.lastNJSTracking = jsonObject.getString("lastNTracking");
            }
            if(jsonObject.has("lastNTrackingCount")) {
                Track.lastNJSTrackingCount = jsonObject.getInt("lastNTrackingCount");
            }

        }catch (Exception e){
            Log.i("WordTrek", "No tracking data yet - js.");
        }
    }

    /**
     * Reads storage again on every call, so the result reflects the latest saved file.
     */
    public static String getLastNJsTracking(){
        Track.loadJsTracking();
        return Track.lastNJSTracking;
    }

    /**
     * Writes the same keys load() reads back: the data objects, lastSync, origin and
     * trackingIndex. Returns false after logging the exception if serialising or storing fails.
     */
    public boolean save() {
        try {
            JSONObject jsonObject = new JSONObject();
            Iterator<JSONObject>  iterator = trackingData.iterator();
            JSONArray array = new JSONArray();
            while(iterator.hasNext()){
                array.put(iterator.next().getJSONObject(Track.DATA));
            }
            jsonObject.put("data", array);
            jsonObject.put("lastSync", lastSync);
            jsonObject.put("origin", origin);
            jsonObject.put("trackingIndex", trackingIndex);
            GameSpecific.saveToLocalStorage("wf_native_track.json", jsonObject.toString());

            return true;
        } catch (Exception e) {
            Analytics.logException(e);
            return false;
        }
    }

    public long getLastSync() {
        return lastSync;
    }

    public int getNumEntries() {
        return trackingData.size();
    }

    public CopyOnWriteArrayList<JSONObject> getTrackingData() {
        return trackingData;
    }


    /**
     * Runs on a new thread and does nothing while no entry is kept.
     */
    public void syncTracking() {
        syncPendingTracking(false, false);
    }

    /**
     * Sends the kept entries' tracking lines ("tr" of each entry) in one sync request and clears
     * them. Unless forced, nothing is sent while no entry is kept; unless asked for the same
     * thread, the request is built on a new thread.
     */
    public void syncPendingTracking(boolean forceSync, boolean sameThread) {
        if (!forceSync && trackingData.isEmpty()) {
            return;
        }
        if (sameThread) {
            sendPendingTracking();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendPendingTracking();
                }
            }).start();
        }
    }

    /**
     * Synchronized, so concurrent sends run one after another. A later send's snapshot no longer
     * holds entries the earlier send removed.
     */
    private synchronized void sendPendingTracking() {
        try {
            // Without a user this throws, and the entries stay for a later sync.
            User user = User.get();
            // The snapshot fixes what is sent. Entries added during the request are not in it, so
            // they survive the removeAll below.
            ArrayList<JSONObject> pending = new ArrayList<JSONObject>(trackingData);
            StringBuilder trackingLines = new StringBuilder();
            for (JSONObject entry : pending) {
                // An entry without "tr" adds an empty string. The lines are joined with no
                // separator.
                trackingLines.append(entry.getJSONObject(Track.DATA).optString("tr"));
            }
            sendSyncRequest(user.getTrackingRefId(), user.getPsId(), trackingLines.toString());
            // Reached only when sendSyncRequest returns without throwing. On failure the entries
            // stay, and lastSync and storage are left unchanged.
            trackingData.removeAll(pending);
            lastSync = PSUtil.getCurrentTimestamp();
            save();
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * After platform init the event goes to JS through trackCounter. Before that it is posted
     * directly to the server, because the JS side is not ready.
     */
    public static void trackCounterNative(String tabName,String trackAction,String trackLabel,String productId,String category,String cnt,String attr1,String attr2,String attr3){
        Log.i("WordTrek", "this is force update tracking "+tabName+" "+trackAction+" "+trackLabel+" "+productId+" "+category+" "+cnt+" "+attr1+" "+attr2+" "+attr3);
        if(GameSpecific.platformInitCompleted() == true) {
            Track.trackCounter(tabName,trackAction,trackLabel,productId,category,cnt,attr1,attr2,attr3);
        }else{
            Track.trackCounterImmediate(tabName,trackAction,trackLabel,productId,category,cnt,attr1,attr2,attr3);

        }
    }

    /**
     * Unlike trackCounter, this method neither cleans nor null-checks the fields. A colon inside a
     * field therefore adds an extra field, and a null tabName throws and is logged.
     */
    public static void trackCounterImmediate(String tabName,String trackAction,String trackLabel,String productId,String category,String cnt,String attr1,String attr2,String attr3) {
        try {
            String trackCntMsg = tabName + ":" + trackAction + ":" + trackLabel + ":" + productId + ":" + category + ":" + cnt + ":" + attr1 + ":" + attr2 + ":" + attr3;
            long currentTimeStamp = PSUtil.getCurrentTimestamp();
            String uniqueMsg = trackCntMsg + ":" + currentTimeStamp;
            if (trackingMap.get(uniqueMsg) != null) {
                Log.i("WordTrek", "Not Sending back:" + trackCntMsg);
                return;
            } else {
                // The key is recorded before the user check. An event dropped for lacking a user
                // still blocks a repeat with the same timestamp.
                trackingMap.put(uniqueMsg, true);
                String trackingRefId = "";

                String psId = "";
                try {
                    user = User.get();
                    trackingRefId = user.getTrackingRefId() + "";
                    psId = user.getPsId() + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Before the user exists, only the first launch is tracked, with a placeholder ref id
                if(tabName.equals("first_launch") && trackingRefId.isEmpty())
                    trackingRefId="dummy_refid";
                else if(trackingRefId.isEmpty())
                    return;

                // Field order differs from trackCounter. Here attr1 comes first, then the version
                // code, the timestamp, attr3, attr2 and a closing "^". For ref id 42, tab "shop",
                // action "open", other fields empty, version 7 and timestamp 1000, the line is
                // "42:shop:open::::::7:1000:::^".
                String lastGeneratedTrakObj = trackingRefId + ":" + tabName + ":" + trackAction + ":" + trackLabel + ":" + productId + ":" + category + ":" + cnt + ":" + attr1 + ":" +
                                                PSUtil.getVersionCode() + ":"  + currentTimeStamp + ":" + attr3 + ":" + attr2 + ":^";
                sendSyncRequest(trackingRefId, psId, lastGeneratedTrakObj);
            }
        } catch (Exception ex) {
            Analytics.logException(ex);
        }
    }

    /**
     * Posts the tracking lines to the tracking server as a track/sync request.
     */
    private static void sendSyncRequest(String trackingRefId, String psId, String trackingLines) throws Exception {
        // The tid, gid, cli and or values are fixed for every request. Only rid, gps and tr change
        // from call to call.
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> params = new HashMap<String, String>();
        jsonObject.put("c", "track");
        jsonObject.put("a", "sync");
        JSONObject syncData = new JSONObject();

        syncData.put("tid", "1");
        syncData.put("gid", "4");
        syncData.put("cli", "0");
        syncData.put("or", "1");
        syncData.put("rid", trackingRefId);
        syncData.put("gps", psId);
        syncData.put("tr", trackingLines);

        jsonObject.put("d", syncData);

        // The whole command envelope is serialised into a single "data" request parameter.
        params.put("data", jsonObject.toString());
        // A new Controller is created for every request and stored in the static field,
        // replacing the previous one.
        trackController = new Controller("https://track.tracking-service.example/tracking/rest");

        // Hands over Track.context, so a null context here reaches the Controller unchanged.
        Controller.setContext(Track.context);
        trackController.sendHttpRequest("track", "sync", params);
    }
    
    /**
     * Receives log lines from the game engine. Known noise prefixes are dropped; anything else is
     * tracked as a script error, reported as an analytics event, and shown in an alert when
     * GameSpecific asks for it.
     */
    public static void trackCounterCpp(String tabName, String trackAction, String trackLabel, String productId, String category, String cnt, String attr1, String attr2, String attr3) {

        // Engine log noise is not reported
        if (trackLabel.startsWith("cocos2d: fullPathForFilename:") == true
            || trackLabel.startsWith("DEBUG::") == true
            || trackLabel.startsWith("TRACE::") == true
            || trackLabel.startsWith("INFO::") == true
            || trackLabel.startsWith("WARNING::") == true
            || trackLabel.startsWith("ERROR::") == true
            || trackLabel.startsWith("\n") == true
            || trackLabel.startsWith("Inner ") == true
            || trackLabel.startsWith("Evaluating ") == true
            || trackLabel.startsWith("offest ") == true
            || trackLabel.startsWith("ScriptingCore:: evaluateScript fail:") == true
            || trackLabel.startsWith("In the constructor of") == true
            || trackLabel.startsWith("Number of") == true
            || trackLabel.startsWith("cocos2d: SpriteBatchNode:") == true
            || trackLabel.startsWith("jsbindings: finalizing JS") == true
            || trackLabel.startsWith("debug info:") == true
            || trackLabel.startsWith("basic_object_finalize") == true
            || trackLabel.startsWith("[WebSocket::init]") == true
            || trackLabel.startsWith("In the") == true
            || trackLabel.startsWith("create rendererRecreatedListener for GLProgramState") == true
            || (trackLabel.startsWith("cocos2d: warning: Uniform not found: depth") == true && uniformError == 1) 

            || trackLabel.startsWith("cocos2d: ERROR: Failed to link program") == true
            || trackLabel.startsWith("cocos2d: QuadCommand: resizing index") == true
            || trackLabel.startsWith("Cocos2d-JS v3.") == true
            || trackLabel.startsWith("JS: <no filename=\"filename\">") == true
            || trackLabel.startsWith("reload all texture") == true
            || trackLabel.startsWith("Dirty Uniform and Attributes of GLProgramState") == true
            || trackLabel.startsWith("Response failed, error buffer") == true
            || trackLabel.startsWith("if the index doesn") == true
            || trackLabel.startsWith("touchesBegan") == true
            || trackLabel.startsWith("touchesEnded") == true
            || trackLabel.startsWith("OpenGL") == true
            || trackLabel.startsWith("debug server") == true
            || trackLabel.startsWith("cocos_audioengine_focus_change") == true
            || trackLabel.startsWith("cocos2d: SpriteFrameCache:") == true
            || trackLabel.startsWith("touchesMoved") == true
            || trackLabel.startsWith("cocos2d: unsupported image format!") == true
        ) {

           // This prefix is dropped like the others, but it also tells the JS side to stop its
           // syncs.
           if(trackLabel.startsWith("Response failed, error buffer")==true){
               GameSpecific.sendCallBack("utilObj.stopSyncs","");
           }

            return;
        }
        // The depth uniform warning is reported only once
        if(trackLabel.startsWith("cocos2d: warning: Uniform not found: depth") == true){
            uniformError = 1;
        }
        // Strips everything up to and including "assets/" (7 characters). For example,
        // "x/assets/src/a.js:10" becomes "src/a.js:10".
        int index = trackLabel.indexOf("assets/");
        if (index != -1) {
            trackLabel = trackLabel.substring(index + 7);
        }
        
        // Goes through trackCounter, so the message is cleaned and deduplicated like any other
        // event.
        Track.trackCounter(tabName,trackAction,trackLabel,productId,category,cnt,attr1,attr2,attr3);

        // An even version code reports the event under "jsError", and an odd one under
        // "jsErrorStaging".
        if (PSUtil.getVersionCode() % 2 == 0) {
            Analytics.syncFirebaseEvent("jsError", PSUtil.getBuildVersion() + " " + trackLabel);
        } else {
            Analytics.syncFirebaseEvent("jsErrorStaging", PSUtil.getBuildVersion() + " " + trackLabel);
        }

        // A failure while showing the alert is ignored, so the error tracking above still counts
        // as done.
        try {
            if (GameSpecific.shouldShowJSErrorAlert() == 1) {
                PSUtil.showAlert("JS Error", trackLabel);
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Colons become hyphens so a value cannot split into extra fields, and newlines are removed.
     * For example, "a:b\nc" becomes "a-bc".
     */
    private static String sanitizeTrackingFields(String trackItem){
        return trackItem.replace(":", "-").replace("\n", "");
    }


    /**
     * A null or empty tabName drops the event. Other null fields become empty strings, except cnt,
     * which defaults to "0".
     */
    public static void trackCounter(String tabName,String trackAction,String trackLabel,String productId,String category,String cnt,String attr1,String attr2,String attr3){
        try {
            // tabName is not sanitized, so a colon inside it would add an extra field.
            if (tabName == null || tabName.isEmpty()) {
                return;
            }
            if(trackAction == null) trackAction = "";
            if(trackLabel == null) trackLabel = "";
            if(productId == null) productId = "";
            if(category == null) category = "";
            if(cnt == null) cnt = "0";
            if(attr1 == null) attr1 = "";
            if(attr2 == null) attr2 = "";
            if(attr3 == null) attr3 = "";
            trackAction=sanitizeTrackingFields(trackAction);
            trackLabel=sanitizeTrackingFields(trackLabel);
            productId=sanitizeTrackingFields(productId);
            category=sanitizeTrackingFields(category);
            cnt=sanitizeTrackingFields(cnt);
            attr1=sanitizeTrackingFields(attr1);
            attr2=sanitizeTrackingFields(attr2);
            attr3=sanitizeTrackingFields(attr3);

            String trackCntMsg=tabName+":"+trackAction+":"+trackLabel+":"+productId+":"+category+":"+cnt+":"+attr1+":"+attr2+":"+attr3;
            // Two identical events with the same timestamp produce one key, so only the first is
            // passed on.
            String uniqueMsg=trackCntMsg+":"+PSUtil.getCurrentTimestamp();
            if (trackingMap.get(uniqueMsg) != null) {
                Log.i("WordTrek", "Not Sending back:" + trackCntMsg);
                return;
            }
            else {
                trackingMap.put(uniqueMsg, true);
                final String msg=trackCntMsg;
                Log.i("WordTrek", "Sending back:" + msg);
                // Before platform init, the message is handed to JS after a fixed 20000 ms delay
                // on a new Timer thread, which stops once it has run. Nothing checks whether init
                // has finished when the delay runs out.
                if (GameSpecific.platformInitCompleted() == false) {
                    final Timer timer = new Timer();
                    timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                GameSpecific.sendCallBack("trackObj.processNativeTracking", msg);
                                timer.cancel();
                            }
                        },
                        20000
                    );
                } else {
                    try{
                        // A failure in the callback is logged here, so it never reaches the outer
                        // handler.
                        GameSpecific.sendCallBack("trackObj.processNativeTracking", msg);
                    }catch (Exception e){
                        Analytics.logException(e);
                    }
                }

            }
        }catch (Exception e){
            Analytics.logException(e);
        }

    }

    /**
     * A "sync" response is accepted with no action. Any other action is only logged.
     */
    public static void respHandler(String tabName, JSONObject jsonObject, boolean status) {
        if (!tabName.equals("sync")) {
            Log.i("WordTrek", "Unknown action received from server." + "Action:" + tabName + ";Data:" +  jsonObject);
        }
    }
}
