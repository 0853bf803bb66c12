/*
 * Connects the Flutter (Dart) ad layer to the ironSource mediation SDK. Load, availability, show
 * and hide requests are routed by each ad unit's mediation type to the rewarded-video,
 * interstitial and banner helper classes. init passes the Activity to those helpers, applies
 * consent and starts the SDK for three ad formats, then starts the Ad Quality SDK. A consent
 * change made before init has started schedules init on the UI thread. Dart drives setup through
 * handleDartCall, and results go back to Flutter as JSON messages built on one shared base shape.
 * An impression listener forwards revenue data to Track, Adjust and Firebase Analytics, and all
 * state is static and shared by these methods.
 */
package in.mellavo.common.ironSource;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import io.flutter.plugin.common.MethodCall;

import in.mellavo.AdsGameSpecific;
import in.mellavo.GameSpecific;
import in.mellavo.common.AdUnit;
import in.mellavo.common.PSUtil;
import in.mellavo.common.Track;
import in.mellavo.common.User;
import in.mellavo.common.flutter.FlutterBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field and method is static, so one Activity, one set of readiness flags and one impression
 * listener serve the whole process.
 */
public class PSIronSourceAds  {

    /**
     * Assigned only by init. The lifecycle calls, the Ad Quality SDK, Firebase Analytics and
     * checkAndInitAdUnits read it, so they need init to have run first.
     */
    private static Activity activity;
    private static final String FLUTTER_ROUTE_NAME = "mopub";

    /**
     * Built by initAdUnitSequence and indexed by each unit's sequence number. updateAdUnits reads
     * it by array position, so the i-th ID sent from Dart lands on the unit whose sequence is i.
     */
    private static ArrayList<AdUnit> adUnitsInSequence ;

    /**
     * Starts false and is never assigned in this class. dartUnitsComputed, consentToBeGranted and
     * the two init flags below copy this initial false value.
     */
    private static Boolean mopubInitComplete = false;
    private static Boolean dartUnitsComputed = mopubInitComplete;
    private static Boolean consentToBeGranted = mopubInitComplete;
    public static final String BANNER_PREFIX = "BANNER";
    public static final String BANNER_FLUTTER = "BANNER_FLUTTER";
    /**
     * Gates the Adjust revenue call in the impression listener and defaults to on;
     * setShouldAdjustTrackRevenue changes it.
     */
    private static Boolean shouldAdjustTrackRevenue = true;
    /**
     * When the interstitial placement in progress equals this name, the impression event's network
     * field gets a ".w2e" suffix.
     */
    public static final String RV_BACKFILL = "RV_BACKFILL";
    public static String puzzleInfo = "";
    /**
     * Appended to the network name of impression events and sent as a tracking field by the
     * sendAdTracking methods.
     */
    public static String screen = "";

    public static void init(Activity activity) {
        Log.d("WordTrek","Ironsource init is called");
        // Set before updateConsentStatus runs below. The grant and revoke paths schedule another
        // init while this flag is false, so setting it first keeps init from being queued a second
        // time.
        ironsourceInitStart = true;
        PSIronSourceAds.activity = activity;

        // Each helper receives the Activity before its own init runs below.
        PSIronSourceBanners.setActivity(PSIronSourceAds.activity);
        PSIronSourceInterstitials.setActivity(PSIronSourceAds.activity);
        PSIronSourceRewardedVideos.setActivity(PSIronSourceAds.activity);
        AdsGameSpecific.initAdUnitMaps();
        // The listener is registered before IronSource.init, so it is already in place when the
        // SDK starts serving.
        initImpressionDataListener();
        PSIronSourceRewardedVideos.init();
        PSIronSourceInterstitials.init();
        // Consent is applied before the SDK starts. Because ironsourceInitStart is already true,
        // neither the grant nor the revoke path schedules a nested init.
        updateConsentStatus();
        IronSource.shouldTrackNetworkState(GameSpecific.getActivity(),true);
        // One init call per ad format: rewarded video, interstitial and banner.
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        // Marks the SDK as started. checkAndInitAdUnits needs this flag together with
        // dartUnitsComputed, and the banner setup and interstitial bid request are kept until
        // after it.
        ironsourceInitDone = true;
        PSIronSourceBanners.init(false);
        PSIronSourceInterstitials.getBids(PSIronSourceInterstitials.IRONSOURCE_AD_TYPE_INTERSTITIAL);

        initAdQualitySDK();
    }

    /**
     * The user id is set on the config only when the tracking id is non-empty. Any exception while
     * reading it is logged, and the config is then built without a user id, so Ad Quality still
     * starts.
     */
    public static void initAdQualitySDK() {
        ISAdQualityConfig.Builder builder = new ISAdQualityConfig.Builder();
        try {
            String autoFlowUserId = User.get().getTrackingRefId();
            if (!autoFlowUserId.equals("")) {
                builder.setUserId(autoFlowUserId);
            }
        } catch (Exception e) {
            Log.i("WordTrek", "ironsource log: exception in setting the user id: " + e);
        }
        ISAdQualityConfig config = builder.build();
        // Uses the stored activity field, so this call must come after init has assigned it.
        IronSourceAdQuality.getInstance().initialize(activity, "YOUR_AD_QUALITY_APP_KEY", config);
    }

    public static void onStart() {

    }

    public static void onCreate() {
    }

    public static void onPause() {
        // Pause and resume are forwarded to the SDK with the Activity stored by init.
        IronSource.onPause(activity);
    }

    public static void onStop() {

    }
    public static  void onResume()
    {
        IronSource.onResume(activity);
    }

    /**
     * Removes the listener from the SDK and clears the field, so a later
     * initImpressionDataListener starts from a fresh registration.
     */
    public static void onDestroy() {
        if(mImpressionListener!=null)
        {
            IronSource.removeImpressionDataListener(mImpressionListener);
            mImpressionListener = null;
        }
    }

    public static void onBackPressed() {
    }

    public static void onRestart() {
        // Banners are re-initialised only when the Flutter banner was showing, rebinding them to
        // the stored Activity.
        if(PSIronSourceBanners.isFlutterBannerShown()){
            PSIronSourceBanners.setActivity(activity);
            PSIronSourceBanners.init(false);
        }
    }

    /**
     * Merges the banner map into the rewarded-video map, so a banner key equal to a rewarded-video
     * key replaces that entry and lowers the size. It then places each unit at the list index
     * equal to its sequence. Every sequence must lie in 0..size-1, or set throws
     * IndexOutOfBoundsException. When two units share a sequence, the later one in iteration order
     * wins and one slot keeps its placeholder. For example, units with sequences 0, 1 and 2 give
     * size 3 and the list [u0, u1, u2].
     */
    private static void initAdUnitSequence() {
        HashMap<String, AdUnit> rvMap = PSIronSourceRewardedVideos.getAdUnitsMap();
        HashMap<String, AdUnit> bannerMap = PSIronSourceBanners.getAdUnitsMap();
        rvMap.putAll(bannerMap);
        Set set = rvMap.entrySet();
        Iterator iterator = set.iterator();
        int size = rvMap.size();
        adUnitsInSequence = new ArrayList<>(size);
        // Placeholder units are added first because ArrayList.set only replaces existing indices;
        // the constructor's capacity alone leaves the list empty.
        for (int i = 0; i < size; ++i) {
            adUnitsInSequence.add(AdUnit.createFromJSONStr(null));
        }
        while(iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry)iterator.next();
            AdUnit adUnit = (AdUnit)mentry.getValue();
            adUnitsInSequence.set(adUnit.getSequence(), adUnit);
        }
    }

    /**
     * Reads the game's privacy status: true grants every consent and false revokes them. The
     * stored value is used only in the grant and revoke log lines.
     */
    public static void updateConsentStatus() {
        consentToBeGranted = AdsGameSpecific.getGamePrivacyPolicyStatus();
        Log.d("WordTrek", "ironsource log: CCPA: DATA_PRIVACY: CONSENT: going to call grant consent: " + consentToBeGranted);
        if (consentToBeGranted) {
            PSIronSourceAds.grantAllConsents();
        } else {
            PSIronSourceAds.revokeAllConsents();
        }
    }

    /**
     * Tells the game first, then sends Flutter a message with the route, the action
     * "updateConsentStatus" and the status as the string "true" or "false". A failed put is
     * ignored, and whatever was added is still sent.
     */
    private static void updateCurrentConsentStatus(boolean userConsent) {
        GameSpecific.updateCurrentConsentStatusToGame(userConsent);
        JSONObject object = new JSONObject();
        try {
            object.put("route", FLUTTER_ROUTE_NAME);
            object.put("action", "updateConsentStatus");
            object.put("status", "" + userConsent);
        } catch (Exception e) {
            //ignore silently
        }
        FlutterBridge.sendDataToFlutterModule(object.toString(), false);
    }

    private static boolean updateCurrentConsentStatusFromDart(String optedOut, String optedInWithCookie) {
        Log.d("WordTrek", "CCPA: DATA_PRIVACY: CONSENT: got call from dart to native: " + optedOut + ":" + optedInWithCookie);
        // Only the exact string "true" counts as opted out and revokes consent; any other value,
        // including "false", grants it. A null optedOut throws NullPointerException from equals.
        boolean boolPrivacyPolicy = optedOut.equals("true");
        if (boolPrivacyPolicy) {
            revokeAllConsents();
        } else {
            grantAllConsents();
        }
        // The second argument comes from the Dart "optReason" field. The method always returns
        // true, so the Dart call is reported as handled.
        GameSpecific.updateUserChosenConsentStatusToGame(boolPrivacyPolicy, optedInWithCookie);
        return true;
    }

    /**
     * Records a consent counter, sets SDK consent and the "do_not_sell" flag, sets Ad Quality
     * consent, then notifies the game and Flutter.
     */
    public static void grantConsent() {
        Track.trackCounter("consent", "is_mediation", "true","","","","","","");
        IronSource.setConsent(true);
        IronSource.setMetaData("do_not_sell","false");
        IronSourceAdQuality.getInstance().setUserConsent(true);
        updateCurrentConsentStatus(true);
    }

    public static void grantAllConsents() {
        Log.d("WordTrek", "ironsource log: CCPA: DATA_PRIVACY: CONSENT: going to call grant consent: " + consentToBeGranted);
        // Consent is applied before any SDK start, so a grant that arrives first can be what
        // triggers init. Init then re-reads the game status through updateConsentStatus.
        grantConsent();
        if (!ironsourceInitStart) {
            // Init is posted to the UI thread of the game's Activity instead of running on the
            // calling thread.
            GameSpecific.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PSIronSourceAds.init(GameSpecific.getActivity());
                }
            });
        }
    }

    /**
     * Mirrors grantConsent with consent false and "do_not_sell" set to "true". Unlike
     * grantConsent, it leaves the Ad Quality SDK's consent as it was.
     */
    public static void revokeConsent() {
        Track.trackCounter("consent", "is_mediation", "false","","","","","","");
        IronSource.setConsent(false);
        IronSource.setMetaData("do_not_sell","true");
        updateCurrentConsentStatus(false);
    }

    public static void revokeAllConsents() {
        Log.d("WordTrek", "ironsource log: CCPA: DATA_PRIVACY: CONSENT: going to call revoke consent: " + consentToBeGranted);
        revokeConsent();
        // Same deferred start as in grantAllConsents: a revoke that arrives before init also
        // starts the SDK, with consent already refused.
        if (!ironsourceInitStart) {
            GameSpecific.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PSIronSourceAds.init(GameSpecific.getActivity());
                }
            });
        }
    }

    /**
     * Handles the Dart "configLoaded" action by passing it to the game-specific handler.
     */
    public static void mopubDartConfigLoaded() {
        Log.i("WordTrek", "ironsource log: mopubDartConfigLoaded");
        AdsGameSpecific.mopubDartConfigLoaded();
    }

    public static void mopubDartUnitsComputed(String adUnitJSONStr) {
        Log.i("WordTrek", "ironsource log: mopubDartUnitsComputed - " + adUnitJSONStr);
        // The sequence list must be built before updateAdUnits, which indexes it by position. The
        // flag is raised only after the IDs are applied.
        initAdUnitSequence();
        updateAdUnits(adUnitJSONStr);
        dartUnitsComputed = true;
        checkAndInitAdUnits();
    }
    /**
     * Declared after mopubInitComplete, so static initialisation copies its false value into both
     * flags. Only init sets them to true.
     */
    private static Boolean ironsourceInitStart = mopubInitComplete;
    public static Boolean ironsourceInitDone = mopubInitComplete;
    public static void checkAndInitAdUnits() {
        Log.i("WordTrek", "ironsource log: checkAndInitAdUnits " + dartUnitsComputed + " " + ironsourceInitDone);
        // Both flags must be true before the ready task runs.
        if (dartUnitsComputed && ironsourceInitDone) {
            // Posts the shared task instance on every call made while both flags are true. The
            // ironsourceInitDone guard also ensures init has already stored the activity used
            // here.
            activity.runOnUiThread(AdUnitsReadyTask.INSTANCE);
        }
    }

    /**
     * The argument is not used. The result is the rewarded-video helper's current unit, or the
     * banner helper's unit when that is null, or null when both are null.
     */
    public static AdUnit getAdUnitForAdUnitId(String matchAdUnitId) {
        AdUnit adUnit = PSIronSourceRewardedVideos.getAdUnitForAdUnitId();
        if (null == adUnit) {
            adUnit = PSIronSourceBanners.getAdUnitForAdUnitId();
            if (null == adUnit) {
                adUnit = null;
            }
        }
        return adUnit;
    }

    /**
     * Placement names are the map keys. Later putAll calls overwrite earlier ones, so on a shared
     * name the banner entry beats the interstitial entry, which beats the rewarded-video entry. An
     * unknown name returns null.
     */
    public static AdUnit getAdUnitForPlacementName(String matchAdUnitName) {
        HashMap<String, AdUnit> adUnitMap = PSIronSourceRewardedVideos.getAdUnitsMap();
        HashMap<String, AdUnit> interstitialAdUnitMap = PSIronSourceInterstitials.getAdUnitsMap();
        adUnitMap.putAll(interstitialAdUnitMap);
        HashMap<String, AdUnit> bannerAdUnitMap = PSIronSourceBanners.getAdUnitsMap();
        adUnitMap.putAll(bannerAdUnitMap);

        return adUnitMap.get(matchAdUnitName);
    }

    public static void loadAdForPlacements(String adPlacementNames) {
        // Names are joined by ':'. For example, "a:b" loads placement a, then placement b.
        String[] adPlacements = adPlacementNames.split(":");
        for (int index = 0; index < adPlacements.length; ++index) {
            PSIronSourceAds.loadAdForPlacement(adPlacements[index]);
        }
    }

    public static void loadAdForPlacement(String adPlacementName) {
        AdUnit adUnit = PSIronSourceAds.getAdUnitForPlacementName(adPlacementName);
        // An unknown placement name is skipped silently.
        if(adUnit == null) {
            return;
        }
        int mediationAdType = adUnit.getMediationAdType();
        // Type 3 goes to rewarded video, 2 to banners and 1 to interstitials. Any other value is
        // ignored.
        switch (mediationAdType) {
            case 3 :
                PSIronSourceRewardedVideos.loadAdForPlacement(adUnit);
                break;
            case 2 :
                int psAdType = adUnit.getPsAdType();
                // Banners are not loaded when the unit's psAdType is 4.
                if(psAdType != 4){
                    PSIronSourceBanners.load();
                }
                break;
            case 1:
                PSIronSourceInterstitials.loadAdForPlacement(adUnit);
                break;
        }
    }

    /**
     * Stops at the first available placement in the ':'-separated list and returns true; it
     * returns false only after every name has failed.
     */
    public static boolean isAnyPlacementAvailable(String adPlacementNames) {
        String[] adPlacements = adPlacementNames.split(":");
        for (int index = 0; index < adPlacements.length; ++index) {
            if (PSIronSourceAds.isPlacementAvailable(adPlacements[index])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlacementAvailable(String placementName) {
        AdUnit adUnit = PSIronSourceAds.getAdUnitForPlacementName(placementName);
        if(adUnit == null) {
            return false;
        }
        boolean isAvailable = false;
        int mediationAdType = adUnit.getMediationAdType();
        switch (mediationAdType) {
            case 3 :
                isAvailable = PSIronSourceRewardedVideos.isPlacementAvailable(placementName);
                break;
            case 2 :
                // Banner units always report as available, without asking the banner helper.
                isAvailable = true;
                break;
            case 1:
                isAvailable = PSIronSourceInterstitials.isPlacementAvailable(placementName);
                break;
        }
        return isAvailable;
    }

    /**
     * Always returns false, whatever type is passed.
     */
    public static boolean isPlacementPlaying(int mediationAdType){
        return false;
    }

    /**
     * Tries each name in order, skipping unavailable ones and moving on when a show fails. For
     * "rv1:int1" with rv1 available but its show failing, int1 is tried next.
     */
    public static boolean showAnyPlacementAvailable(String adPlacementNames, String matchAdUnitId, String screenName) {
        String[] adPlacements = adPlacementNames.split(":");
        for (int index = 0; index < adPlacements.length; ++index) {
            if (PSIronSourceAds.isPlacementAvailable(adPlacements[index])) {
                if (PSIronSourceAds.showPlacement(adPlacements[index], matchAdUnitId, screenName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean showPlacement(String placementName, String matchAdUnitId, String screenName) {
        AdUnit adUnit = PSIronSourceAds.getAdUnitForPlacementName(placementName);
        if(adUnit == null) {
            return false;
        }
        boolean shown = false;
        int mediationAdType = adUnit.getMediationAdType();
        switch (mediationAdType) {
            case 3 :
                shown = PSIronSourceRewardedVideos.showPlacement(placementName, matchAdUnitId, screenName);
                break;
            case 2 :
                int psAdType = adUnit.getPsAdType();
                if(psAdType != 4) {
                    // The banner helper receives the match ID and screen name, not the placement
                    // name. A unit with psAdType 4 returns false.
                    shown = PSIronSourceBanners.showPlacement(matchAdUnitId, screenName);
                }
                break;
            case 1:
                shown = PSIronSourceInterstitials.showPlacement(placementName, matchAdUnitId, screenName);
                break;
        }
        return shown;
    }

    /**
     * Handles only banner units and returns the banner helper's hide result; every other type
     * returns false.
     */
    public static boolean hidePlacement(String placementName, String matchAdUnitId, String screenName) {
        AdUnit adUnit = PSIronSourceAds.getAdUnitForPlacementName(placementName);
        if(adUnit == null) {
            // An unknown placement name still clears the banner should-show flag before returning
            // false.
            PSIronSourceBanners.setShouldShowPlacement(false);
            return false;
        }
        boolean shown = false;
        int mediationAdType = adUnit.getMediationAdType();
        switch (mediationAdType) {
            case 2 :
                int psAdType = adUnit.getPsAdType();
                if(psAdType != 4) {
                    shown = PSIronSourceBanners.hidePlacement(matchAdUnitId, screenName);
                }
                break;
        }
        return shown;
    }

    /**
     * Requests bids for the given mediation type and passes psAdType through. Returns the helper's
     * result, or false for unknown types and for banners with psAdType 4.
     */
    public static boolean loadMediationAdType(int mediationAdType, int psAdType) {
        boolean shown = false;
        switch (mediationAdType) {
            case 3 :
                shown = PSIronSourceRewardedVideos.getBids(psAdType);
                break;
            case 1 :
                shown = PSIronSourceInterstitials.getBids(psAdType);
                break;
            case 2:
                if(psAdType != 4){
                    shown = PSIronSourceBanners.getBids(psAdType);
                }
                break;
        }
        return shown;
    }

    public static void updateMopubIdToUse(String placementName, String adUnitIdToUse, String adUnitName) {
        Log.i("WordTrek", "ironsource log: mopub priority - setting for ad unit:" + placementName + " - " + adUnitIdToUse);
        AdUnit adUnit = PSIronSourceAds.getAdUnitForPlacementName(placementName);
        if (null == adUnit) {
            Log.i("WordTrek", "ironsource log: mopub priority - no match found for adUnitName:" + placementName + " - " + adUnitIdToUse);
            return;
        }
        // The new ID is written into the unit found by the lookup, and that unit is then pushed to
        // the helper that matches its type.
        adUnit.setAdUnitId(adUnitIdToUse);
        int mediationAdType = adUnit.getMediationAdType();
        switch (mediationAdType) {
            case 3 :
                PSIronSourceRewardedVideos.updateAdUnit(adUnit);
                break;
            case 2 :
                PSIronSourceBanners.updateAdUnit(adUnit);
                break;
            case 1:
                PSIronSourceInterstitials.updateAdUnit(adUnit);
                break;
        }
    }

    /**
     * Expects a JSON array of ID strings. Entry i goes to the unit at sequence i, so ["id0","id1"]
     * sets the first two units. Only rewarded-video and banner units are pushed to their helpers;
     * other types only get the ID set on the object.
     */
    public static void updateAdUnits(String adUnitJSONStr) {
        try {
            JSONArray jsonArray = new JSONArray(adUnitJSONStr);
            int jsonArrayLength = jsonArray.length();
            for (int i = 0; i < jsonArrayLength; ++i) {
                AdUnit adUnit = adUnitsInSequence.get(i);
                adUnit.setAdUnitId(jsonArray.getString(i));
                int mediationAdType = adUnit.getMediationAdType();
                switch (mediationAdType) {
                    case 3 :
                        PSIronSourceRewardedVideos.updateAdUnit(adUnit);
                        break;
                    case 2 :
                        PSIronSourceBanners.updateAdUnit(adUnit);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("WordTrek", "ironsource log: updateAdUnits - Unable to parse as json - " + adUnitJSONStr);
        }
    }

    public static void updatePlacementLoadStatus(boolean success, AdUnit adUnit) {
        // A null unit is recorded as a debug counter but does not stop the call: the message is
        // sent without an adUnit field.
        if(adUnit == null) {
            Track.trackCounter("debug", "ad_tracking_is", "placement_load_status", "" + success, "ad_unit_null","","","","");
        }
        JSONObject jsonObject = getBaseParamsForDartCall("updatePlacementLoadStatus", adUnit);
        try {
            jsonObject.put("success", success);
        } catch (Exception e) {

        }

        // Clears the forced-load flag for this unit's name, only when the map already holds that
        // name.
        if (adUnit != null && AdsGameSpecific.adLoadForced.containsKey(adUnit.getName()))  {
            AdsGameSpecific.adLoadForced.put(adUnit.getName(), false);
        }
        // The game is notified before Flutter receives the message.
        AdsGameSpecific.updatePlacementLoadStatus(success, adUnit);
        FlutterBridge.sendDataToFlutterModule(jsonObject.toString(), false);
    }

    public static void resetRetryCount(int retryCount) {

    }

    public static void updatePlacementBidStatus(AdUnit adUnit, boolean success, long expireTimestamp) {
        // Unlike load status, a null unit here returns early after the debug counter, so Flutter
        // receives nothing.
        if(adUnit == null) {
            Track.trackCounter("debug", "ad_tracking_is", "bid_status", "" + success, "ad_unit_null","","","","");
            return;
        }
        JSONObject jsonObject = getBaseParamsForDartCall("updatePlacementBidStatus", adUnit);
        try {
            jsonObject.put("success", success);
            jsonObject.put("expireTimestamp", expireTimestamp);
        } catch (Exception e) {

        }
        FlutterBridge.sendDataToFlutterModule(jsonObject.toString(), false);
    }

    public static void updatePlacementStatus(boolean open, int adUnitId, AdUnit adUnit) {
        if(adUnit == null) {
            Track.trackCounter("debug", "ad_tracking_is", "placement_status", "" + open, "ad_unit_null","","","","");
        }
        // Dart receives the open argument under the "close" key and the int argument under
        // "count".
        JSONObject jsonObject = getBaseParamsForDartCall("updatePlacementStatus", adUnit);
        try {
            jsonObject.put("close", open);
            jsonObject.put("count", adUnitId);
        } catch (Exception e) {

        }
        FlutterBridge.sendDataToFlutterModule(jsonObject.toString(), false);
    }

    public static void updateForAdView(AdUnit adUnit) {
        // Only the game is notified of a view; nothing is sent to Flutter.
        AdsGameSpecific.afterView(adUnit);
    }

    public static void updateForAdClick(AdUnit adUnit) {
        JSONObject jsonObject = getBaseParamsForDartCall("updateForAdClick", adUnit);
        FlutterBridge.sendDataToFlutterModule(jsonObject.toString(), false);
    }

    /**
     * Sends the priority to Flutter first, then tells the game about the impression.
     */
    public static void updateAdUnitAfterImpression(int adOrderInGroup, AdUnit adUnit) {
        JSONObject jsonObject = getBaseParamsForDartCall("updateAdUnitAfterImpression", adUnit);
        try {
            jsonObject.put("priority", adOrderInGroup);
        } catch (Exception e) {

        }
        FlutterBridge.sendDataToFlutterModule(jsonObject.toString(), false);
        AdsGameSpecific.afterImpression(adUnit);
    }

    public static boolean handleDartCall(MethodCall call) {
        // Stays true for actions that do not set it, such as configLoaded and unitsComputed. For
        // query actions it carries the answer, so false means either an unknown action or a
        // negative result.
        boolean handled = true;
        // Dart sends the action under "a" and the ad unit JSON under "adUnit". The unit is parsed
        // for every action, including those that ignore it. A null action throws
        // NullPointerException at the String switch.
        String action = call.argument("a");
        String adUnitJSONStr = call.argument("adUnit");
        Log.i("WordTrek", "ironsource log: handle Dart Call - adUnit:" + adUnitJSONStr);
        AdUnit adUnit = AdUnit.createFromJSONStr(adUnitJSONStr);
        switch(action) {
            case "isPlacementAvailable":
                handled = isPlacementAvailable(adUnit.getName());
                break;
            case "configLoaded":
                mopubDartConfigLoaded();
                break;
            case "unitsComputed":
                String adUnits = call.argument("adUnits");
                mopubDartUnitsComputed(adUnits);
                break;
            case "updateAdUnitIdToUse":
                updateAdUnitIdToUse(adUnit);
                break;
            case "isPlacementPlaying":
                handled = isPlacementPlaying(adUnit.getMediationAdType());
                break;
            case "retryAdLoad":
                // A plain retry clears the forced-load flag and the forced variant below sets it.
                // Both then request bids, and record a "load_retry" event only when the request
                // succeeds.
                if (AdsGameSpecific.adLoadForced.containsKey(adUnit.getName())) {
                    AdsGameSpecific.adLoadForced.put(adUnit.getName(), false);
                }
                boolean retryAdLoad = loadMediationAdType(adUnit.getMediationAdType(), adUnit.getPsAdType());
                if(retryAdLoad) {
                    sendAdTrackingWithAdUnitId(adUnit, "load_retry");
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case "retryAdLoadForced":
                if (AdsGameSpecific.adLoadForced.containsKey(adUnit.getName())) {
                    AdsGameSpecific.adLoadForced.put(adUnit.getName(), true);
                }
                boolean retryAdLoadForced = loadMediationAdType(adUnit.getMediationAdType(), adUnit.getPsAdType());
                if(retryAdLoadForced) {
                    sendAdTrackingWithAdUnitId(adUnit, "load_retry");
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case "loadMopubAdType":
                // A non-numeric "mType" throws NumberFormatException, which is not caught here.
                // psAdType is passed as 0.
                int mopubAdType = Integer.parseInt(call.argument("mType"));
                handled = loadMediationAdType(mopubAdType, 0);
                break;

            case "loadPSAdType":
                int mediationAdType = Integer.parseInt(call.argument("mType"));
                int psAdType = Integer.parseInt(call.argument("pType"));
                handled = loadMediationAdType(mediationAdType, psAdType);
                break;
            case "updateMopubConsentStatus":
                String optedOut = call.argument("optedOut");
                String optReason = call.argument("optReason");
                // The Dart "optReason" value is passed on as the cookie opt-in argument.
                handled = updateCurrentConsentStatusFromDart(optedOut, optReason);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public static String getErrorStringForTracking(IronSourceError error) {
        // Math.min keeps substring from throwing when the error text is shorter than the
        // 50-character limit.
        String errorString = error.toString();
        // For example, a 120-character error keeps characters 0 to 49, and a 10-character one
        // keeps all 10.
        return errorString.substring(0, Math.min(errorString.length(), 50));
    }

    public static boolean getShouldAdjustTrackRevenue() {
        return shouldAdjustTrackRevenue;
    }

    public static void setShouldAdjustTrackRevenue(boolean shouldTrackRevenue) {
        shouldAdjustTrackRevenue = shouldTrackRevenue;
    }

    /**
     * Every message to Flutter starts from this shape: route, action and tablet flag, plus the
     * unit's JSON when the unit is non-null. A failed put is swallowed, and the object is returned
     * with whatever fields were added.
     */
    public static JSONObject getBaseParamsForDartCall(String action, AdUnit adUnit) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("route", FLUTTER_ROUTE_NAME);
            jsonObject.put("action", action);
            jsonObject.put("isTablet", PSUtil.isTablet());
            if(adUnit != null) {
                jsonObject.put("adUnit", adUnit.getJSONObject());
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }

    public static void shouldShowFlutterBanner(boolean show) {
        PSIronSourceBanners.setShouldShowFlutterBanner(show);
    }

    /**
     * Session messages carry no ad unit. The open argument is sent under "reset" and the int under
     * "variant".
     */
    public static void updateSessionInfo(boolean open, int adUnitId) {
        Log.i("WordTrek", "ironsource log: updateSessionInfo " + open + " - " + adUnitId);
        JSONObject jsonObject = getBaseParamsForDartCall("updateSessionInfo", null);
        try {
            jsonObject.put("reset", open);
            jsonObject.put("variant", adUnitId);
        } catch (Exception e) {

        }
        FlutterBridge.sendDataToFlutterModule(jsonObject.toString(), false);
    }

    /**
     * Pushes the unit parsed from Dart straight to the helper for its type, with no placement
     * lookup; unknown types are ignored.
     */
    public static void updateAdUnitIdToUse(AdUnit adUnit) {
        int mediationAdType = adUnit.getMediationAdType();
        switch (mediationAdType) {
            case 3 :
                PSIronSourceRewardedVideos.updateAdUnit(adUnit);
                break;
            case 2 :
                PSIronSourceBanners.updateAdUnit(adUnit);
                break;
            case 1:
                PSIronSourceInterstitials.updateAdUnit(adUnit);
                break;
        }
    }

    public static void sendAdTrackingWithAdUnitId(AdUnit adUnit, String event) {
        if(adUnit == null) {
            Log.i("WordTrek", "ironsource log: BAD LOGIC - adUnit match failed in tracking");
            return;
        } else {
            // Records the stored screen, current online state, the unit's group value and its ID.
            Track.trackCounter("ad_tracking_is", adUnit.getTrackP(),event,screen,""+PSUtil.isOnline(), adUnit.getTrackG(), adUnit.getAdUnitId(), "", "");
        }
    }

    public static void sendAdTrackingWithAdUnitId(AdUnit adUnit, String event, String puzzleInfo, String screen) {
        if(adUnit == null) {
            Log.i("WordTrek", "ironsource log: BAD LOGIC - adUnit match failed in tracking");
            return;
        } else {
            // The parameter named screen hides the field, so the field is read through the class
            // name. The parameter goes into a later slot.
            Track.trackCounter("ad_tracking_is", adUnit.getTrackP(),event,PSIronSourceAds.screen,puzzleInfo, screen, adUnit.getAdUnitId(), "", "");
        }
    }

    public static void sendDebugAdTrackingWithAdUnitId(AdUnit adUnit, String event) {
        if(adUnit == null) {
            Log.i("WordTrek", "ironsource log: BAD LOGIC - adUnit match failed in tracking");
            return;
        } else {
            // Same fields as the first sendAdTrackingWithAdUnitId overload, recorded under the
            // "debug" category.
            Track.trackCounter("debug", adUnit.getTrackP(),event,screen,""+PSUtil.isOnline(), adUnit.getTrackG(), adUnit.getAdUnitId(), "", "");
        }
    }

    /**
     * Kept so that onDestroy can remove the listener from the SDK.
     */
    private static ImpressionDataListener mImpressionListener;
    public static void initImpressionDataListener(){

        // Each call registers a new listener, and the field keeps only the most recent one.
        IronSource.addImpressionDataListener(mImpressionListener = new ImpressionDataListener() {

            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                Log.d("WordTrek","mopub log: impression data received:" + impressionData);
                if(impressionData == null) {
                    return;
                }
                String adUnitId = "";
                try {
                    // The encrypted CPM is preferred when present; an exception while reading it
                    // leaves adUnitId as "" and falls back to revenue.
                    if (impressionData != null && impressionData.getEncryptedCPM() != null) {
                        Log.i("ILRD", "mopub log: impression data adUnitId= data");
                        adUnitId = impressionData.getEncryptedCPM();
                    }
                } catch (Exception e) {
                    Log.i("ILRD", "mopub log: impression data adUnitId2= "+ e.toString());
                    e.printStackTrace();
                }

                try {
                    String revenueOrEncryptedCPM = "";
                    // With an encrypted CPM of "abc" the value is "abc"; without one it is the
                    // revenue's string form, such as "0.0123".
                    if (!adUnitId.equals("")) {
                        revenueOrEncryptedCPM += adUnitId;
                    } else {
                        revenueOrEncryptedCPM += impressionData.getRevenue();
                    }

                    String appendPuzzleInfo = "";
                    // A screen of "levels" gives the suffix ".levels".
                    if (screen != null) {
                        appendPuzzleInfo = "." + screen;
                    }

                    String appendToEventNameForPlacement = "";
                    // For a network "X" shown on screen "levels" from the backfill interstitial,
                    // the event field becomes "X.levels.w2e".
                    if(impressionData.getAdUnit().equalsIgnoreCase("interstitial")) {
                        if(PSIronSourceInterstitials.getPlacementNameInProgress().equals(RV_BACKFILL)) {
                            appendToEventNameForPlacement = ".w2e";
                        }
                    }

                    Track.trackCounter("ironsource_ilrd", impressionData.getInstanceId(),impressionData.getInstanceName(), impressionData.getSegmentName(), impressionData.getAdNetwork() + appendPuzzleInfo + appendToEventNameForPlacement, impressionData.getAuctionId(), revenueOrEncryptedCPM, "","");

                    if(impressionData.getAdUnit().equalsIgnoreCase("banner")){
                        // Banner impressions also record a "success" event for the banner helper's
                        // current unit.
                        sendAdTrackingWithAdUnitId(PSIronSourceBanners.getAdUnitForAdUnitId(),"success", "", "");
                    }

                    // getAdUnitForAdUnitId ignores its argument, so the unit here is the
                    // rewarded-video or banner helper's current unit, with priority fixed at 1.
                    updateAdUnitAfterImpression(1, getAdUnitForAdUnitId(impressionData.getAdUnit()));

                    if(getShouldAdjustTrackRevenue()) {
                        // Passes the full impression data map to Adjust only while revenue
                        // tracking is switched on.
                        Adjust.trackAdRevenue("mopub", impressionData.getAllData());
                    }

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    Bundle bundle = new Bundle();
                    // Both adunit_id and adunit_name hold the ad format string reported by the
                    // SDK.
                    bundle.putString("adunit_id", impressionData.getAdUnit());
                    bundle.putString("adunit_name", impressionData.getAdUnit());
                    bundle.putString("publisher_revenue", impressionData.getRevenue()+ "");
                    bundle.putString("network_name", impressionData.getAdNetwork());
                    bundle.putString("precision", impressionData.getPrecision());
                    firebaseAnalytics.logEvent("ad_impression_shown", bundle);

                    Log.d("WordTrek","ironsource log: impression data received:" + impressionData.getInstanceId()  + " - " + impressionData.getInstanceName() + " - " + impressionData.getAdUnit() + " - " + impressionData.getAuctionId() + "-" + impressionData.getPrecision() + " - " + appendPuzzleInfo + " - " + revenueOrEncryptedCPM);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }
}
