/*
 * Runs a single IronSource interstitial slot that serves both a regular interstitial placement and
 * a rewarded-video backfill placement, with all state held in static fields. Ad units are
 * registered with initAdUnit, then init indexes them, installs the SDK listener and tells Flutter
 * that setup is complete. Load requests pass through getBids, load or loadAdForPlacement into
 * checkAndLoad, which counts in-flight requests per psAdType and starts the SDK load on the UI
 * thread. The listener callbacks lower those counts, send tracking, and retry failed loads with
 * exponential backoff. showPlacement records the placement name, which later decides which AdUnit
 * the callbacks report on and whether a dismissal grants a reward; setActivity must be called
 * before any load or show.
 */
package in.mellavo.common.ironSource;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import in.mellavo.AdsGameSpecific;
import in.mellavo.common.AdUnit;
import in.mellavo.common.Experiment;
import in.mellavo.common.PSConstants;
import in.mellavo.common.PSUtil;
import in.mellavo.common.Track;
import in.mellavo.common.flutter.FlutterBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PSIronSourceInterstitials {
    public static final int IRONSOURCE_AD_TYPE_INTERSTITIAL = 1;
    /**
     * Per ad unit name; when a name maps to true, loadAdUnit resets it to false through
     * initAdUnitHelper before requesting.
     */
    private static HashMap<String, Boolean> updateInterstitials = new HashMap<String, Boolean>();
    /**
     * Registered ad units keyed by AdUnit name; adUnitToPlacement maps an adUnitId to that name.
     */
    private static HashMap<String, AdUnit> adUnitsMap = new HashMap<String, AdUnit>();
    private static HashMap<String, String> adUnitToPlacement = new HashMap<String, String>();
    private static boolean isInitDone = false;
    /**
     * In-flight load requests indexed by psAdType, so valid types are 0 to 3; index 0 is used by
     * getBids and load to mean every type.
     */
    private static int[] loadInProgressCount = new int[4];
    private static String keywords = null;
    /**
     * Time the last load succeeded; view and view_fail tracking report the time elapsed since
     * then.
     */
    private static long adLoadtime = 0;
    private static boolean isPlacementPlaying = false;
    private static InterstitialListener interstitialListener;
    // placement currently requested for showing
    private static String placementNameInProgress = "";
    private static Activity activity;
    private static long adRequestTime;
    /**
     * Failed loads since the last success; it drives the backoff delay and is sent with each
     * request.
     */
    private static int retryAttempt;
    private static Map<String, Object> localExtras = null;

    /**
     * Returns false without loading if the SDK is not initialised, an ad is on screen, or an
     * interstitial is already ready and this unit's name is not flagged in
     * AdsGameSpecific.adLoadForced. Otherwise it raises the in-flight count for the unit's type
     * before the load is posted, so onLoaded or onFailed can lower it later. It needs setActivity
     * to have been called.
     */
    public static boolean checkAndLoad(AdUnit adUnit) {
        if (!PSIronSourceAds.ironsourceInitDone)
            return false;
        Log.d("WordTrek", "ironsource log: interstitial: is loading " + adUnit.getAdUnitId());
        if (getIsPlacementPlaying() || (IronSource.isInterstitialReady() && !AdsGameSpecific.adLoadForced.get(adUnit.getName()))) {
            Log.d("WordTrek", "ironsource log: interstitial: not loading - playing or present:" + adUnit + " - " + getIsPlacementPlaying());
            return false;
        }
        loadInProgressCount[adUnit.getPsAdType()] += 1;
        PSIronSourceAds.sendDebugAdTrackingWithAdUnitId(adUnit, "" + loadInProgressCount[adUnit.getPsAdType()]);
        activity.runOnUiThread(() -> loadAdUnit(adUnit));
        return true;
    }

    /**
     * Stamps adRequestTime so that onLoaded and onFailed can report load latency.
     */
    private static void loadAdUnit(AdUnit adUnit) {
        String name = adUnit.getName();
        if (updateInterstitials.containsKey(name) && updateInterstitials.get(name)) {
            initAdUnitHelper(adUnit);
        }
        adRequestTime = PSUtil.getCurrentTimestamp();
        IronSource.loadInterstitial();
        PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "request", "" + PSUtil.isOnline(), "" + retryAttempt);
    }

    // retry with exponential backoff, capped at 2^6 seconds
    private static void retryLoadWithBackoff() {
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, retryAttempt)));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBids(IRONSOURCE_AD_TYPE_INTERSTITIAL);
            }
        }, delayMillis);
    }

    /**
     * Resolves an adUnitId to its name and then to the registered AdUnit; it returns null when
     * either lookup finds nothing.
     */
    public static AdUnit getAdUnitForAdUnitId(String adUnitId) {
        AdUnit adUnit = null;
        try {
            String placementNamefromObj = adUnitToPlacement.get(adUnitId);
            adUnit = adUnitsMap.get(placementNamefromObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUnit;
    }

    /**
     * Builds a new AdUnit on every call, choosing the backfill unit (psAdType 3) only while
     * placementNameInProgress is "RV_BACKFILL", and the interstitial unit (psAdType 1) otherwise,
     * including after onDismissed clears the name.
     */
    private static AdUnit getAdUnitForInterstitial() {
        if (placementNameInProgress.equals("RV_BACKFILL"))
            return getAdUnitForRVBackfill();

        return new AdUnit(1, "INTERSTITIAL", 1, "WT1ITcontZ_", "interstitial", "ironsource_vi_tablet", IRONSOURCE_AD_TYPE_INTERSTITIAL);
    }

    private static AdUnit getAdUnitForRVBackfill() {
        return new AdUnit(3, "RV_BACKFILL", 1, "WT1ITcontZ_", "w2e", "ironsource_rv_backfill_tablet", 3);
    }


    public static HashMap<String, AdUnit> getAdUnitsMap() {
        return adUnitsMap;
    }

    /**
     * With adType 0, any in-flight load of any type blocks the request; otherwise only a load of
     * the same type blocks it. It returns true once load is called, even if load then starts
     * nothing.
     */
    public static boolean getBids(int adType) {
        int totalInProgress = getTotalLoadInProgress();
        if (adType == 0 && totalInProgress > 0) {
            Log.i("WordTrek", "ironsource log: interstitial: load already in progress:" + totalInProgress);
            return false;
        } else if (loadInProgressCount[adType] > 0) {
            Log.i("WordTrek", "ironsource log: interstitial: load already in progress - for psAdType:" + adType + " - " + (loadInProgressCount[adType]));
            return false;
        } else
            load(adType);
        return true;
    }

    public static boolean getIsPlacementPlaying() {
        return isPlacementPlaying;
    }

    public static String getPlacementNameInProgress() {
        return placementNameInProgress;
    }

    private static int getTotalLoadInProgress() {
        int total = 0;
        for (int i = 0; i < loadInProgressCount.length; i++) {
            total += loadInProgressCount[i];
        }
        return total;
    }

    /**
     * Only units registered through initAdUnit before this call are indexed here; later units go
     * through updateAdUnit. If reading the experiment variant throws, the fields after it are
     * skipped, but the partly filled params are still sent to Flutter.
     */
    public static void init() {
        // set AdUnits (which can be multiple)
        for (Map.Entry<String, AdUnit> adUnitEntry : adUnitsMap.entrySet()) {
            AdUnit tempAdUnit = adUnitEntry.getValue();
            initAdUnitHelper(tempAdUnit);
            adUnitToPlacement.put(tempAdUnit.getAdUnitId(), tempAdUnit.getName());
        }

        isInitDone = true;
        JSONObject params = PSIronSourceAds.getBaseParamsForDartCall("initComplete", null);
        try {
            params.put("mType", 1);
            params.put("isPayer", AdsGameSpecific.getIsPayer());
            params.put("variant", Integer.parseInt(Experiment.getChosenVariant("psciRenderRateInterstitials")));
            params.put("adExpiryVariant", AdsGameSpecific.getAdExpiryVariant());
        } catch (Exception e) {
        }

        initializeInterstitialListener();
        IronSource.setInterstitialListener(interstitialListener);
        FlutterBridge.sendDataToFlutterModule(params.toString(), false);
    }

    public static void initAdUnit(AdUnit adUnit) {
        adUnitsMap.put(adUnit.getName(), adUnit);
    }

    private static void initAdUnitHelper(AdUnit adUnit) {
        updateInterstitials.put(adUnit.getName(), false);
    }

    /**
     * Each callback only logs and forwards to the matching static handler, except show-failed,
     * which tracks the failure and requests a new load itself.
     */
    public static void initializeInterstitialListener() {

        interstitialListener = new InterstitialListener() {
            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            public void onInterstitialAdReady() {
                Log.d("WordTrek", "IronSource: GOT the interstitial ready going to call show interstitial");
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad ready");
                onLoaded();
            }

            /**
             * Invoked when the interstitial ad loading process has failed.
             *
             * @param error
             */

            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad load failed");
                onFailed(error);
                Log.d("WordTrek", "IronSource: Failed to get the interstitial ready");
            }

            /**
             * Invoked when the Interstitial Ad Unit has opened, and user left the application.
             */

            @Override
            public void onInterstitialAdOpened() {
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad opened");
                onShown();
            }

            /**
             * Invoked when the ad was opened and is shown on the screen.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad show success");
                Log.d("WordTrek", "IronSource: Interstitial show succeeded");
            }

            /**
             * Invoked when the ad failed to show.
             * @param error
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad show failed");
                Log.d("WordTrek", "IronSource: Interstitial show failed");
                String extraInfo = PSIronSourceAds.getErrorStringForTracking(error);
                PSIronSourceAds.sendAdTrackingWithAdUnitId(getAdUnitForInterstitial(), "view_fail", extraInfo, "" + (PSUtil.getCurrentTimestamp() - adLoadtime));
                getBids(IRONSOURCE_AD_TYPE_INTERSTITIAL);
            }

            /*
            Invoked when end user clicked on the interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad clicked");
                onClicked();
            }

            /*
            Invoked when the interstitial ad closed and the user went back to the application screen.
             */
            @Override
            public void onInterstitialAdClosed() {
                Log.d("WordTrek", "ironsource log: interstitial: listener: got call in interstitial ad closed");
                onDismissed();
            }
        };
    }

    /**
     * The placement name is not used; the answer is the SDK's single interstitial readiness, which
     * is shared by every placement.
     */
    public static boolean isPlacementAvailable(String placementName) {
        return IronSource.isInterstitialReady();
    }

    /**
     * Repeats the in-flight check because it is public and may be called directly; adType 0 sends
     * every registered unit to checkAndLoad.
     */
    public static void load(int adType) {
        if (loadInProgressCount[adType] > 0) {
            Log.i("WordTrek", "ironsource log: interstitial: in load fn - load already in progress:" + loadInProgressCount[adType]);
            return;
        }
        for (Map.Entry<String, AdUnit> adUnitEntry : adUnitsMap.entrySet()) {
            AdUnit tempAdUnit = adUnitEntry.getValue();
            if (adType != 0 && tempAdUnit.getPsAdType() != adType)
                continue;
            checkAndLoad(tempAdUnit);
        }

    }

    /**
     * Rejects a psAdType outside 1 to 3, calls made before init, and types that already have a
     * load in flight.
     */
    public static void loadAdForPlacement(AdUnit adUnit) {
        if (adUnit.getPsAdType() <= 0 || adUnit.getPsAdType() >= loadInProgressCount.length)
            return;
        if (!isInitDone)
            return;
        if (loadInProgressCount[adUnit.getPsAdType()] > 0)
            return;

        checkAndLoad(adUnit);
    }

    public static void onClicked() {
        AdUnit adUnit = getAdUnitForInterstitial();
        PSIronSourceAds.updateForAdClick(adUnit);
        PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "click", "", "");
    }

    /**
     * The adUnit is resolved before placementNameInProgress is cleared, so a backfill dismissal is
     * still seen as type 3 and grants the video reward. The bid request at the end resolves again
     * after the clearing, so it always asks for type 1.
     */
    public static void onDismissed() {
        AdUnit adUnit = getAdUnitForInterstitial();
        PSIronSourceAds.updatePlacementStatus(true, IRONSOURCE_AD_TYPE_INTERSTITIAL, adUnit);
        isPlacementPlaying = false;
        placementNameInProgress = "";
        if(adUnit == null){
            AdsGameSpecific.grantVideoReward();
            return;
        } else if (adUnit.getPsAdType() == 3) {
            AdsGameSpecific.grantVideoReward();
        } else if (adUnit.getPsAdType() == IRONSOURCE_AD_TYPE_INTERSTITIAL) {
            AdsGameSpecific.interstitialAdDismiss();
        }
        PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "close", "", "");

        // A new load is requested on close only for the control variant of the render-rate
        // experiment.
        if (Integer.parseInt(Experiment.getChosenVariant(PSConstants.EXP_RENDER_RATE_INTERSTITIALS)) == PSConstants.EXP_VAR_CONTROL) {
            getBids(getAdUnitForInterstitial().getPsAdType());
        }
    }

    /**
     * retryAttempt is raised before the retry is scheduled, so the first retry waits 2 s rather
     * than 1 s.
     */
    public static void onFailed(IronSourceError error) {
        retryAttempt++;
        AdUnit adUnit = getAdUnitForInterstitial();

        if (adUnit == null) {
            Track.trackCounter("debug", "ad_tracking_is", "interstitial", "fail", "ad_unit_null", "", "", "", "");
        } else {
            // Balances the increment made in checkAndLoad for the type resolved from the current
            // placement name.
            loadInProgressCount[adUnit.getPsAdType()] -= 1;
            Log.i("WordTrek", "ironsource log: interstitial failed to load:" + loadInProgressCount[adUnit.getPsAdType()] + " - " + error);
            PSIronSourceAds.updatePlacementLoadStatus(false, adUnit);
            String extraInfo = PSIronSourceAds.getErrorStringForTracking(error);
            PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "load_fail", extraInfo, "" + (PSUtil.getCurrentTimestamp() - adRequestTime));
            activity.runOnUiThread(() -> retryLoadWithBackoff());
        }
    }

    /**
     * adLoadtime is set before anything else, so the load latency reported below is adLoadtime
     * minus adRequestTime.
     */
    public static void onLoaded() {
        adLoadtime = PSUtil.getCurrentTimestamp();
        AdUnit adUnit = getAdUnitForInterstitial();
        if (adUnit == null) {
            Track.trackCounter("debug", "ad_tracking_is", "interstitial", "loaded", "ad_unit_null", "", "", "", "");
        } else {
            loadInProgressCount[adUnit.getPsAdType()] -= 1;
            Log.i("WordTrek", "ironsource log: interstitial is loaded:" + loadInProgressCount[adUnit.getPsAdType()] + " - " + adUnit.getAdUnitId());
            Boolean isLoaded = IronSource.isInterstitialReady();

            // Resets the backoff so that the next failure starts again at a 2 s delay.
            retryAttempt = 0;
            // Readiness is always reported against the backfill unit, whichever placement is
            // current.
            PSIronSourceAds.updatePlacementLoadStatus(isLoaded, getAdUnitForRVBackfill());
            PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "load", "", "" + (adLoadtime - adRequestTime));
        }
    }

    /**
     * isPlacementPlaying makes checkAndLoad refuse loads until onDismissed clears it.
     */
    public static void onShown() {
        isPlacementPlaying = true;
        AdUnit adUnit = getAdUnitForInterstitial();
        PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "view", "" + PSUtil.isOnline(), "" + (PSUtil.getCurrentTimestamp() - adLoadtime));
        PSIronSourceAds.updateForAdView(adUnit);
    }

    /**
     * Only sends a resetRetryCount call with mType 1 to Flutter; no fields in this class are
     * changed.
     */
    public static void resetRetryCount() {
        JSONObject params = PSIronSourceAds.getBaseParamsForDartCall("resetRetryCount", null);
        try {
            params.put("mType", 1);
        } catch (Exception e) {
        }
        FlutterBridge.sendDataToFlutterModule(params.toString(), false);
    }

    /**
     * Must be set before checkAndLoad, onFailed or showPlacement, because all three post work
     * through this activity.
     */
    public static void setActivity(Activity activity) {
        PSIronSourceInterstitials.activity = activity;
    }

    public static void setKeywords(String keywords) {
        PSIronSourceInterstitials.keywords = keywords;
    }

    public static void setLocalExtras(Map<String, Object> localExtras) {
        PSIronSourceInterstitials.localExtras = localExtras;
    }


    /**
     * screen and puzzleInfo are set before the readiness check, so they are updated even when
     * nothing is shown. A true result means only that the show was posted, and a failure arrives
     * later through onInterstitialAdShowFailed.
     */
    public static boolean showPlacement(final String placementName, final String sourceString, final String puzzleInfoString) {
        PSIronSourceAds.screen = sourceString;
        PSIronSourceAds.puzzleInfo = puzzleInfoString;
        if (isPlacementAvailable(placementName)) {
            // Set only when an ad is shown, so later callbacks are charged to this placement until
            // onDismissed clears it.
            placementNameInProgress = placementName;
            Log.d("WordTrek", "ironsource log: interstitial is ready and is shown");
            activity.runOnUiThread(() -> IronSource.showInterstitial());
            return true;
        } else {
            Log.d("WordTrek", "ironsource log: interstitial is not ready and not shown");
            return false;
        }
    }


    /**
     * Ignored before init. After init it replaces the unit under its name, indexes its adUnitId,
     * and clears its update flag.
     */
    public static void updateAdUnit(AdUnit adUnit) {
        if (!isInitDone)
            return;

        initAdUnitHelper(adUnit);
        adUnitToPlacement.put(adUnit.getAdUnitId(), adUnit.getName());
        adUnitsMap.put(adUnit.getName(), adUnit);
    }
}
