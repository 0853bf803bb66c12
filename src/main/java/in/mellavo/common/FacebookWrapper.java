/*
 * Bridges game-script requests to the Facebook SDK: login and logout, game requests, link, photo
 * and video sharing, and Graph API calls. Each outcome goes to the script as a JSON string through
 * GameSpecific.sendCallBack. All state is static: a lazily built singleton, the hosting activity,
 * the last login result, and one CallbackManager. That manager serves the game-request dialog, the
 * share dialog and the login manager. setActivity must run before get(), which returns null
 * without an activity. The constructor builds the dialogs from that activity. A successful login
 * is not reported at once: the result is stored, /me is fetched, and the Graph callback then sends
 * the login payload with profile fields. Other Graph responses are saved to a file, and only the
 * file name is sent.
 */
package in.mellavo.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import in.mellavo.GameSpecific;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWrapper{
    static final String TAG = "WordTrek/FB";
    static final String PUBLISH_ACTIONS = "publish_actions";

    /**
     * Keys and type values for the JSON sent to the script. TYPE tells the receiver which kind of
     * event the payload describes, such as api, appRequest, linkShare or login.
     */
    public static final String SUCCESS = "success";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String GRANTED_PERMISSIONS = "permissions";
    public static final String TYPE = "type";
    public static final String TYPE_API = "api";
    public static final String TYPE_APP_REQUEST = "appRequest";
    public static final String TYPE_LINK_SHARE = "linkShare";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_LOGOUT = "logout";
    public static final String API_ID = "apiId";
    public static final String KEY_REQ_ID = "request";
    public static final String KEY_TO = "to";
    public static final String KEY_POST_ID = "postId";
    public static final String KEY_ERROR = "error";
    /**
     * Put under KEY_REQ_ID when a game request is cancelled or fails, in place of a real request
     * id.
     */
    public static final int FBERROR =  -2;

    /**
     * Script function that receives every result payload sent from this class.
     */
    private static final String CALLBACK_FUNCTION = "fbWrapperObj.jsbCallBack";

    /**
     * Ids passed to onApi. Each is echoed back as apiId and names the saved response file, e.g.
     * REQ_FRIENDS (1) gives friendsData1.json. USER_INFO is routed to the login callback instead
     * of a file.
     */
    private static final int REQ_FRIENDS = 1;
    private static final int REQ_INVITABLE_FRIENDS = 2;
    private static final int REQ_ALL_OPEN = 3;
    private static final int REQ_DELETE_OPEN = 4;
    private static final int REQ_PHOTO_UPLOAD = 5;
    private static final int REQ_LEVELUP_COGS = 6;
    private static final int REQ_SPINNER_COGS = 7;
    private static final int USER_INFO = 8;

    private ShareDialog shareDialog;

    public LoginManager loginManager;
    public GameRequestDialog grd;

    /**
     * Singleton, created by get() once an activity is set. Static methods fill it lazily before
     * using its dialogs.
     */
    static FacebookWrapper fbWrapperObj;
    /**
     * Most recent successful login. sendLoginCallBack reads the token and granted permissions from
     * it; it stays null until a login succeeds.
     */
    private static LoginResult loginResult;
    /**
     * The SDK delivers dialog and login outcomes to the callbacks registered on this manager only
     * when activity results are forwarded to it.
     */
    private static CallbackManager callbackManager;

    private static Activity activity;

    /**
     * Private, so instances come only from get(); construction runs the whole SDK and dialog
     * setup.
     */
    private FacebookWrapper(){
        initFbSDK();
    }

    /**
     * reqParams is a JSON object with optional message, to (comma-separated recipient ids) and
     * title. Malformed JSON throws JSONException to the caller. The outcome arrives later through
     * the callbacks registered on grd in initFbSDK. setActivity must have run first, or get()
     * leaves the singleton null.
     */
    public static void appRequests(String reqParams) throws JSONException {
        if(fbWrapperObj == null){
            fbWrapperObj = get();
        }

        JSONObject params = new JSONObject(reqParams);
        GameRequestContent.Builder dialogBuilder;
        dialogBuilder = new GameRequestContent.Builder();

        Analytics.sendReport("Sending FB Game Requests");

        if(params.has("message")){
            dialogBuilder.setMessage(params.getString("message"));
        }

        if(params.has("to")){
            String to = params.getString("to");
            // The split is used only for the count in the log; the whole string goes to setTo,
            // e.g. "a,b" logs 2.
            String[] array = to.split(",");
            dialogBuilder.setTo(to);
            Log.d("WordTrek", "to = "+array.length+","+to);
        }

        if(params.has("title")){
            dialogBuilder.setTitle(params.getString("title"));
        }

        fbWrapperObj.grd.show(dialogBuilder.build());
    }


    /**
     * Returns null without building anything while no activity is set; later calls can still
     * succeed once setActivity has run.
     */
    public static FacebookWrapper get(){
        if(activity == null){
            Log.e("WordTrek", "Please set activity b4 init");
            return null ;
        }
        if(fbWrapperObj == null){
            fbWrapperObj = new FacebookWrapper();
        }

        return fbWrapperObj;
    }

    /**
     * Returns the token only when one exists and has not expired. For an expired token it starts
     * an asynchronous refresh and returns "" this time. The refresh result is only logged, so the
     * caller must ask again later.
     */
    public static String getAccessToken(){
        AccessToken ac = AccessToken.getCurrentAccessToken();
        String accT = "";

        // A true result means the current token is non-null, so ac can be dereferenced below.
        if(isFacebookLoggedIn()){
            if(!ac.isExpired()){
                accT = ac.getToken();
            }
            else{
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken accessToken) {
                        Log.d("WordTrek", "access token refreshed");
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException exception) {
                        Log.d("WordTrek", "access token failed to refresh");
                    }
                });
            }
        }
        Log.d(TAG, "returning access token");
        return accT;
    }

    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Asks for names and 200x200 pictures, up to 200 entries. The response goes to
     * Friends.updateInvitableFriends and is saved as friendsData2.json.
     */
    public static void getInvitableFriends(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fields","name,picture.width(200).height(200)");
        // onApi reads every payload value with getString, so this number reaches the request as
        // the string "200".
        params.put("limit", 200);

        onApi("/me/invitable_friends", "GET", new JSONObject(params).toString(), REQ_INVITABLE_FRIENDS);
    }

    public GameRequestDialog getGrd() {
        return grd;
    }

    /**
     * Same fields and limit as getInvitableFriends. The response goes to
     * Friends.updatePlayingFriends and is saved as friendsData1.json.
     */
    public static void getPlayingFriends(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fields","name,picture.width(200).height(200)");
        params.put("limit", 200);

        onApi("/me/friends", "GET", new JSONObject(params).toString(), REQ_FRIENDS);

    }

    /**
     * Returns "" when there is no current token: the resulting exception is caught and reported.
     */
    public static String getUserID(){
        String id = "";
        try{
            id = AccessToken.getCurrentAccessToken().getUserId();
        }catch (Exception e) {
            Analytics.logException(e);
        }
        return id;
    }

    public static void getUserInformation(){
        JSONObject params = new JSONObject();
        try {
            params.put("fields", "id,name,email,gender,token_for_business");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // USER_INFO makes onApi report this response through sendLoginCallBack rather than saving
        // it to a file.
        FacebookWrapper.onApi("/me", "GET", params.toString(), USER_INFO);
    }

    /**
     * Builds the SDK state from the static activity: SDK initialisation, then the shared
     * CallbackManager, then the three callback registrations, in that order. Any exception is
     * reported and swallowed, which can leave later fields such as shareDialog or loginManager
     * null.
     */
    public void initFbSDK(){
        try {

            Log.i("WordTrek","Setting activity in FB sdk:"+activity);
            FacebookWrapper.setActivity(activity);
            FacebookSdk.sdkInitialize(activity);
            // Created after sdkInitialize and before any registerCallback below, since each
            // registration needs it.
            callbackManager = CallbackManager.Factory.create();
            grd = new GameRequestDialog(activity);
            grd.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    JSONObject data = new JSONObject();
                    // Set when a request id came back with an empty recipient list; the user then
                    // sees a message instead of a callback being sent.
                    boolean isFriendselected = false;
                    try {
                        String requestId = result.getRequestId();

                        // Without a request id, no callback is sent at all, so the script hears
                        // nothing for this outcome.
                        if (requestId == null) {
                            return;
                        }

                        Log.i("WordTrek/GRD", result.getRequestRecipients()+"");

                        Log.i("WordTrek/GRD", requestId);

                        data.put(TYPE, TYPE_APP_REQUEST);
                        data.put(KEY_REQ_ID, requestId);
                        data.put(SUCCESS, LOGIN_RESULT.SUCCESS.getValue());

                        List<String> recipientIds = result.getRequestRecipients();
                        StringBuilder to = new StringBuilder();

                        // Joins recipient ids with a trailing comma that is cut off below, e.g.
                        // [111, 222] gives "111,222," and then "111,222".
                        for (String s : recipientIds) {
                            to.append(s);
                            to.append(",");
                        }

                        String recipients = to.toString();
                        int length = recipients.length();

                        // Only a non-empty list is reported, with its size passed to
                        // Analytics.invite (2 in the example above).
                        if (length > 0) {
                            data.put(KEY_TO, recipients.substring(0, length - 1));
                            Analytics.invite("request","any",recipientIds.size());
                        } else {
                            isFriendselected = true;
                        }
                    } catch (JSONException e) {
                        Analytics.logException(e);
                    }

                    if(isFriendselected){
                        PSUtil.showMessage("You have not selected any friends. Please select a friend to continue.");
                    }else{
                        GameSpecific.sendCallBack(CALLBACK_FUNCTION, data.toString());
                    }

                }

                // Cancel and error send FBERROR as the request id, with SUCCESS set to 1 or 2
                // respectively.
                @Override
                public void onCancel() {
                    Log.e("WordTrek", "error cancel");

                    JSONObject data = new JSONObject();
                    try {
                        data.put(TYPE, TYPE_APP_REQUEST);
                        data.put(KEY_REQ_ID, FBERROR);
                        data.put(SUCCESS, LOGIN_RESULT.CANCEL.getValue());
                    } catch (JSONException e) {
                        Analytics.logException(e);
                    }

                    GameSpecific.sendCallBack(CALLBACK_FUNCTION, data.toString());
                }

                @Override
                public void onError(FacebookException e) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put(TYPE, TYPE_APP_REQUEST);
                        data.put(KEY_REQ_ID, FBERROR);
                        data.put(SUCCESS, LOGIN_RESULT.ERROR.getValue());
                        data.put(KEY_ERROR, e.getLocalizedMessage());
                    } catch (JSONException e1) {
                        Analytics.logException(e1);
                    }

                    GameSpecific.sendCallBack(CALLBACK_FUNCTION, data.toString());
                }
            });

            // One share dialog serves shareLink, sharePhotoOnFb and shareVideo, so every share
            // outcome is reported with type linkShare.
            shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d(TAG, "share link success");

                    JSONObject jObject;

                    jObject = new JSONObject();

                    try{
                        jObject.put(TYPE, TYPE_LINK_SHARE);
                        jObject.put(KEY_POST_ID, result.getPostId());
                        jObject.put(SUCCESS, LOGIN_RESULT.SUCCESS.getValue());
                    }catch (Exception e){
                        Analytics.logException(e);
                    }

                    // The confirmation toast is shown before the script is told.
                    PSUtil.showMessage("Post Shared Successfully!");

                    GameSpecific.sendCallBack(CALLBACK_FUNCTION, jObject.toString());
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "share link cancel");
                    JSONObject jObject = new JSONObject();

                    try{
                        jObject.put(TYPE, TYPE_LINK_SHARE);
                        jObject.put(SUCCESS, LOGIN_RESULT.CANCEL.getValue());
                    }catch (Exception e){
                        Analytics.logException(e);
                    }

                    GameSpecific.sendCallBack(CALLBACK_FUNCTION, jObject.toString());
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d(TAG, "share link error");
                    JSONObject jObject = new JSONObject();

                    try{
                        jObject.put(TYPE, TYPE_LINK_SHARE);
                        jObject.put(KEY_ERROR, e.getLocalizedMessage());
                        jObject.put(SUCCESS, LOGIN_RESULT.ERROR.getValue());
                    }catch (Exception er){
                        Analytics.logException(er);
                    }

                    GameSpecific.sendCallBack(CALLBACK_FUNCTION, jObject.toString());
                }
            });

            loginManager = LoginManager.getInstance();

            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "login success");

                    // Stored before the profile fetch so that sendLoginCallBack can read the token
                    // and permissions once /me answers.
                    FacebookWrapper.loginResult = loginResult;

                    getUserInformation();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "login cancel");
                    // Cancel and error reach the script with SUCCESS -1, because sendLoginCallBack
                    // writes -1 for any non-success result.
                    sendLoginCallBack(LOGIN_RESULT.CANCEL, null);
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(TAG, "login error");
                    sendLoginCallBack(LOGIN_RESULT.ERROR, null);
                }
            });

        }
        catch (Exception e){
            Analytics.logException(e);
        }
    }

    /**
     * Checks only that a token exists, not whether it has expired.
     */
    public static boolean isFacebookLoggedIn(){
        boolean flag = false;

        try{
            if(AccessToken.getCurrentAccessToken() != null){
                flag =  true;
            }
        }catch (Exception e){
            Analytics.logException(e);
        }

        return flag;
    }

    /**
     * permissions is comma-separated. Any occurrence of publish_actions in the string sends the
     * whole list down the publish path, e.g. "public_profile,publish_actions" requests both that
     * way. The outcome arrives through the loginManager callbacks.
     */
    public static void login(String permissions){
        Log.d(TAG, "login attempt");
        if(fbWrapperObj == null){
            fbWrapperObj = get();
        }

        Analytics.sendReport("Attempting FB Login");

        String[] arrayPermissions = permissions.split(",");

        // contains matches a substring, not a whole list entry.
        if(permissions.contains(PUBLISH_ACTIONS)){
            fbWrapperObj.loginManager.logInWithPublishPermissions(activity, Arrays.asList(arrayPermissions));
        }else{
            fbWrapperObj.loginManager.logInWithReadPermissions(activity, Arrays.asList(arrayPermissions));
        }
    }

    /**
     * No callback is sent to the script for logout; a failure is only logged and reported.
     */
    public static void logout(){
        if(fbWrapperObj == null){
            fbWrapperObj = get();
        }

        try{
            fbWrapperObj.loginManager.logOut();
        }catch (Exception e){
            Log.e("WordTrek", "Logging out had exception");
            e.printStackTrace();
            Analytics.logException(e);
        }
    }

    /**
     * payLoad is a JSON object whose values become string Bundle parameters. An unknown method
     * falls back to GET. A missing token or unparsable payload returns silently with no callback.
     * The response is handled on the UI thread of the static activity.
     */
    public static void onApi(String endPoint, String method, String payLoad, final int apiId){

        try {
            Analytics.sendReport("Getting FB Request "+endPoint);
            final AccessToken ac = AccessToken.getCurrentAccessToken();
            // The name depends only on apiId, so each new response overwrites the previous file
            // for the same request, e.g. friendsData2.json.
            final String fileName = "friendsData"+apiId+".json";
            // Returns before any Graph call, with no callback to the script.
            if(ac == null){
                Log.i("WordTrek","DEBUG:: Not making api call as access token is null");
                return;
            }

            HttpMethod httpMethod = HttpMethod.GET;

            // A null or unrecognised method keeps the GET set above.
            if(method != null){
                switch (method){
                    case "GET": httpMethod = HttpMethod.GET; break;
                    case "POST": httpMethod = HttpMethod.POST; break;
                    case "DELETE": httpMethod = HttpMethod.DELETE;  break;
                }
            }

            JSONObject obj;
            final Bundle params = new Bundle();

            try{
                obj = new JSONObject(payLoad);
            }catch (JSONException e){
                Log.e("WordTrek","Json exception while parsing in onApi:"+payLoad);
                return;
            }
            // getString turns non-string values into text, e.g. 200 becomes "200".
            Iterator<String> keysItr = obj.keys();

            while(keysItr.hasNext()) {
                String key = keysItr.next();
                try{
                    params.putString(key, obj.getString(key));
                }catch (JSONException e){
                    Analytics.logException(e);
                }
            }

            boolean signInFlag = false;

            if(endPoint.contains("/me")){
                signInFlag = true;
            }

                new GraphRequest(ac, endPoint, params, httpMethod, new GraphRequest.Callback() {
                    public void onCompleted(final GraphResponse graphResponse) {
                        // Saving the file and sending the callback happen on the UI thread, so the
                        // activity must still be set when the response arrives.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                JSONObject data = graphResponse.getJSONObject();
                                String fileDataContents = "";

                                // With no JSON body, only USER_INFO reports anything (as a login
                                // error); other ids send no callback.
                                if(data == null){
                                    if(apiId == USER_INFO){
                                        sendLoginCallBack(LOGIN_RESULT.ERROR, null);
                                    }
                                }else{

                                    try {
                                        data.put(TYPE, TYPE_API);
                                        data.put(API_ID, apiId);

                                        // The open and delete ids only send an analytics report,
                                        // and the friends ids also update Friends. Every case
                                        // except USER_INFO falls through to the file save below.
                                        switch (apiId){
                                            case REQ_ALL_OPEN:{
                                                Analytics.sendReport("FB Response - Open Requests");
                                                break;
                                            }
                                            case REQ_FRIENDS:{
                                                Analytics.sendReport("FB Response - Playing Friends");
                                                Friends.updatePlayingFriends(data);
                                                break;
                                            }
                                            case REQ_INVITABLE_FRIENDS:{
                                                Analytics.sendReport("FB Response - Invitable Friends");
                                                Friends.updateInvitableFriends(data);
                                                break;
                                            }
                                            case REQ_DELETE_OPEN:{
                                                Analytics.sendReport("FB Response - Delete Requests");
                                                break;
                                            }
                                            case USER_INFO:{
                                                // An error key in the body turns into a failed
                                                // login.
                                                if(data.has("error")){
                                                    sendLoginCallBack(LOGIN_RESULT.ERROR, null);
                                                }else{
                                                    sendLoginCallBack(LOGIN_RESULT.SUCCESS, data);
                                                }

                                                // Returning here skips the file save and the api
                                                // callback for user information.
                                                return;
                                            }
                                        }
                                    }
                                    catch (Exception e){
                                        Analytics.logException(e);
                                    }

                                    // Saves the full response under fileName, then builds a short
                                    // pointer such as
                                    // {"type":"api","data":"friendsData1.json","apiId":1}. If this
                                    // step throws, fileDataContents stays "" and the callback
                                    // below still runs.
                                    try {
                                        GameSpecific.saveToLocalStorage(fileName, data.toString());
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put(TYPE,TYPE_API);
                                        jsonObject.put("data",fileName);
                                        jsonObject.put(API_ID, apiId);
                                        fileDataContents = jsonObject.toString();
                                    } catch (Exception e) {
                                        Analytics.logException(e);
                                    }

                                    GameSpecific.sendCallBack(CALLBACK_FUNCTION, fileDataContents);
                                }
                            }
                        });

                    }
                }).executeAsync();
        }
        catch (Exception e){
            Analytics.logException(e);
        }
    }

    /**
     * Values written under SUCCESS in callbacks: 0 success, 1 cancel, 2 error. Login failures
     * instead send -1 from sendLoginCallBack.
     */
    enum LOGIN_RESULT{
        SUCCESS(0),
        CANCEL(1),
        ERROR(2);
        private int value;

        LOGIN_RESULT(int result){
            value = result;
        }

        public int getValue(){
            return value;
        }
    }

    /**
     * Builds the login payload. The payload is a success only when the caller says so and a stored
     * loginResult exists; otherwise SUCCESS is -1, with no token or profile fields.
     */
    public static void sendLoginCallBack(LOGIN_RESULT loginResult, JSONObject data){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(TYPE, TYPE_LOGIN);
            Analytics.sendReport("FBLogin Call back"+loginResult);
            // A SUCCESS call made while loginResult is still null also falls into the -1 branch.
            if(loginResult == LOGIN_RESULT.SUCCESS && FacebookWrapper.loginResult != null){
                jsonObject.put(SUCCESS, LOGIN_RESULT.SUCCESS.getValue());
                jsonObject.put(ACCESS_TOKEN, FacebookWrapper.loginResult.getAccessToken().getToken());

                String permissions = "";
                // Joins only the recently granted permissions, dropping the last comma, e.g. email
                // and public_profile give "email,public_profile".
                for(String s : FacebookWrapper.loginResult.getRecentlyGrantedPermissions()) {
                    permissions = permissions + s + ",";
                }
                if (permissions.length() > 0) {
                    permissions = permissions.substring(0, permissions.length() - 1);
                }

                jsonObject.put(GRANTED_PERMISSIONS, permissions);

                // Each profile field is copied only when the /me response contains it.
                if(data != null){
                    if(data.has("id"))
                        jsonObject.put("id", data.get("id"));

                    if(data.has("name"))
                        jsonObject.put("name", data.get("name"));

                    if(data.has("gender"))
                        jsonObject.put("gender", data.get("gender"));

                    if(data.has("email"))
                        jsonObject.put("email", data.get("email"));

                    if(data.has("token_for_business"))
                        jsonObject.put("token_for_business", data.get("token_for_business"));
                }
            }else{
                jsonObject.put(SUCCESS, -1);
            }
        } catch (JSONException e) {
            Analytics.logException(e);
        }

        GameSpecific.sendCallBack(CALLBACK_FUNCTION, jsonObject.toString());
    }

    public static void setActivity(Activity activity) {
        FacebookWrapper.activity = activity;
    }

    /**
     * When the dialog cannot show link content, nothing is shown and no callback is sent.
     */
    public static void shareLink(String link){
        if(fbWrapperObj == null){
            fbWrapperObj = get();
        }

        if(ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .build();

            Analytics.sendReport("FB Share");

            fbWrapperObj.shareDialog.show(linkContent);
        }
    }

    public static void sharePhotoOnFb() {

        if(fbWrapperObj == null){
            fbWrapperObj = get();
        }

        try {
            // Shares the image previously written as share_photo.png in the app's files directory.
            // Any exception while building or showing the share is caught and ends in a generic
            // retry message.
            String photoPath = PSUtil.getFilesDirPath()+"/share_photo.png";
            Bitmap image = BitmapFactory.decodeFile(photoPath);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            ShareMediaContent content = new ShareMediaContent.Builder()
                    .addMedium(photo)
                    .build();

            fbWrapperObj.shareDialog.show(content);
        }
        catch (Exception e){
            Analytics.logException(e);
            Log.i("WordTrek", "Video sharing failed");
            PSUtil.showMessage("Unable to complete action. Please try again in some time.");
        }
    }

    /**
     * Shares the stored photo and share_video.mp4 together as one media post. The outcome reaches
     * the script through the share dialog callback as a linkShare event.
     */
    public static void shareVideo(){

        if(fbWrapperObj == null){
            fbWrapperObj = get();
        }

        try {
            // Both media files are read from the app's files directory and must already exist
            // there.
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(Uri.fromFile(new File(PSUtil.getFilesDirPath()+"/share_video.mp4")))
                    .build();


            String photoPath = PSUtil.getFilesDirPath()+"/share_photo.png";
            Bitmap image = BitmapFactory.decodeFile(photoPath);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            ShareMediaContent content = new ShareMediaContent.Builder()
                    .addMedium(photo)
                    .addMedium(video)
                    .build();

            fbWrapperObj.shareDialog.show(content);
        }
        catch (Exception e){
            Analytics.logException(e);
            Log.i("WordTrek", "Video sharing failed");
            PSUtil.showMessage("Unable to complete action. Please try again in some time.");
        }
    }
}
