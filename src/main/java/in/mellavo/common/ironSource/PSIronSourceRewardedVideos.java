/*
 * Drives ironSource's single rewarded-video slot for the current unit. init registers the SDK
 * listener and tells Dart. getBids or loadAdForPlacement queue a load on the UI thread, and the
 * availability callback ends the load and reports it. Opening, reward, show failure and close are
 * each tracked, and a close asks for the next video. loadInProgress is the shared guard that turns
 * away a second load until the SDK reports a video available. adRequestTime and adLoadtime time
 * the spans from request to load and from load to view.
 */
package in.mellavo.common.ironSource;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import in.mellavo.AdsGameSpecific;
import in.mellavo.common.AdUnit;
import in.mellavo.common.PSUtil;
import in.mellavo.common.flutter.FlutterBridge;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The rewarded video: one SDK slot for the current rewarded-video unit.
 */
public class PSIronSourceRewardedVideos {
    public static final int IRONSOURCE_AD_TYPE_REWARDED_VIDEO = 3;
    private static HashMap<String, AdUnit> adUnitsMap = new HashMap<String, AdUnit>();
    // The map above also receives other wrappers' units (PSIronSourceAds merges into it), so the
    // rewarded-video unit is kept on its own.
    private static AdUnit currentAdUnit;
    private static boolean isInitDone = false;
    private static boolean loadInProgress = false;
    private static long adRequestTime = 0;
    private static long adLoadtime = 0;
    private static Activity activity;

    public static void setActivity(Activity activity) {
        PSIronSourceRewardedVideos.activity = activity;
    }

    public static void initAdUnit(AdUnit adUnit) {
        adUnitsMap.put(adUnit.getName(), adUnit);
        currentAdUnit = adUnit;
    }

    public static HashMap<String, AdUnit> getAdUnitsMap() {
        return adUnitsMap;
    }

    public static AdUnit getAdUnitForAdUnitId() {
        return currentAdUnit;
    }

    public static void init() {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.d("WordTrek", "ironsource log: rewarded video: listener: availability " + available);
                // Only availability true ends a load; false leaves loadInProgress set, so no new
                // load is queued until a video becomes available.
                if (available) {
                    onLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // The view event carries the online state and the milliseconds since the load; for
                // example, loaded at 10000 and opened at 13500 gives 3500.
                PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "view", "" + PSUtil.isOnline(), "" + (PSUtil.getCurrentTimestamp() - adLoadtime));
                PSIronSourceAds.updateForAdView(currentAdUnit);
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "video_completed", placement.getPlacementName(), "");
                AdsGameSpecific.grantVideoReward();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "view_fail", PSIronSourceAds.getErrorStringForTracking(error), "");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // On close, status true for mediation type 3 goes to the ad code before tracking,
                // then a new video is asked for under the unit's PS ad type.
                PSIronSourceAds.updatePlacementStatus(true, IRONSOURCE_AD_TYPE_REWARDED_VIDEO, currentAdUnit);
                PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "close", "", "");
                getBids(currentAdUnit.getPsAdType());
            }
        });
        isInitDone = true;
        // Dart hears initComplete for mediation type 3 with the payer flag; a JSON error leaves
        // those fields out, and the message is posted to the main thread.
        JSONObject params = PSIronSourceAds.getBaseParamsForDartCall("initComplete", null);
        try {
            params.put("mType", IRONSOURCE_AD_TYPE_REWARDED_VIDEO);
            params.put("isPayer", AdsGameSpecific.getIsPayer());
        } catch (Exception e) {
        }
        FlutterBridge.sendDataToFlutterModule(params.toString(), false);
    }

    /**
     * Returns true only when a load was queued on the UI thread.
     */
    public static boolean getBids(int psAdType) {
        // A pending load or no unit yet gives false without touching the SDK.
        if (loadInProgress || currentAdUnit == null) {
            Log.i("WordTrek", "ironsource log: rewarded video: load in progress or no unit");
            return false;
        }
        return checkAndLoad(currentAdUnit);
    }

    public static void loadAdForPlacement(AdUnit adUnit) {
        // Unlike getBids, this also waits for init and returns nothing; the unit passed in is the
        // one tracked on request.
        if (!isInitDone || loadInProgress)
            return;
        checkAndLoad(adUnit);
    }

    private static boolean checkAndLoad(final AdUnit adUnit) {
        // Nothing is requested until PSIronSourceAds has finished the SDK init.
        if (!PSIronSourceAds.ironsourceInitDone)
            return false;
        // A ready video is kept unless the game forces a new load for the unit.
        if (IronSource.isRewardedVideoAvailable() && !Boolean.TRUE.equals(AdsGameSpecific.adLoadForced.get(adUnit.getName())))
            return false;
        // The flag is set before posting, so a second call made before the UI thread runs the load
        // is turned away.
        loadInProgress = true;
        activity.runOnUiThread(() -> {
            // The time is taken when the request actually runs on the UI thread, so the load
            // latency leaves out the queue wait.
            adRequestTime = PSUtil.getCurrentTimestamp();
            IronSource.loadRewardedVideo();
            PSIronSourceAds.sendAdTrackingWithAdUnitId(adUnit, "request", "" + PSUtil.isOnline(), "0");
        });
        return true;
    }

    private static void onLoaded() {
        loadInProgress = false;
        adLoadtime = PSUtil.getCurrentTimestamp();
        PSIronSourceAds.updatePlacementLoadStatus(true, currentAdUnit);
        // Latency is load time minus request time; for example, 8200 - 5000 gives 3200 ms.
        PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "load", "", "" + (adLoadtime - adRequestTime));
    }

    public static boolean isPlacementAvailable(String placementName) {
        // Availability is the SDK's one slot, whatever the placement name.
        return IronSource.isRewardedVideoAvailable();
    }

    public static boolean showPlacement(final String placementName, String sourceString, String puzzleInfoString) {
        // Screen and puzzle info are stored for tracking even when no video is ready and false is
        // returned.
        PSIronSourceAds.screen = sourceString;
        PSIronSourceAds.puzzleInfo = puzzleInfoString;
        if (!isPlacementAvailable(placementName)) {
            return false;
        }
        activity.runOnUiThread(() -> IronSource.showRewardedVideo(placementName));
        return true;
    }

    /**
     * Before init the unit is not taken.
     */
    public static void updateAdUnit(AdUnit adUnit) {
        if (!isInitDone)
            return;
        // The unit replaces any unit of the same name and becomes current, so later loads and
        // callbacks use it.
        adUnitsMap.put(adUnit.getName(), adUnit);
        currentAdUnit = adUnit;
    }
}
