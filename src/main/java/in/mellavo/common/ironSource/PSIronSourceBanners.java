/*
 * Manages one IronSource SMART banner for an Android activity, keeping its view, load flags and
 * show flags in static fields shared by every caller. setActivity must come before init, which
 * destroys any earlier banner and builds a 50dp full-width container pinned to the top or bottom.
 * init then attaches that container on the UI thread, registers the listener and tells the Flutter
 * module that init is complete. showPlacement and hidePlacement record the screen and toggle the
 * show flag, and when nothing is loaded showPlacement requests a banner through getBids and load.
 * The listener's load callback clears loadInProgress, sets isBannerLoaded, sends tracking and
 * calls showPlacement again when the native or Flutter show flag is still on.
 */
package in.mellavo.common.ironSource;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import in.mellavo.AdsGameSpecific;
import in.mellavo.common.AdUnit;
import in.mellavo.common.Analytics;
import in.mellavo.common.PSUtil;
import in.mellavo.common.flutter.FlutterBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PSIronSourceBanners {
    /**
     * Set by setActivity; init, load and the show and hide paths dereference it or post to its UI
     * thread, so it must be set before init.
     */
    private static Activity activity;
    /**
     * Null until init first runs; getBids, load and showPlacement return false while it is null,
     * and destroyBanner leaves the field pointing at the destroyed banner.
     */
    private static IronSourceBannerLayout ironSourceView;

    /**
     * Native show request set by showPlacement and hidePlacement; ignored while isFlutterBanner is
     * true, where FlutterBridge.getShouldShowBanner() decides instead.
     */
    private static boolean shouldShow = false;
    private static boolean isFlutterBanner  = false;

    /**
     * True from the request in loadBannerView until the listener reports loaded or failed; while
     * true, showPlacement returns false without posting anything.
     */
    private static boolean loadInProgress = false;
    private static boolean isBannerLoaded = false;

    /**
     * Timestamps from PSUtil.getCurrentTimestamp; their differences are the durations sent with
     * the "load", "load_fail" and "view" events.
     */
    private static long adRequestTime = 0;
    private static long adLoadtime = 0;

    /**
     * Ad unit id to ad unit name, filled by updateAdUnit and updateBannerPlacement.
     */
    private static HashMap<String, String> adUnitToPlacement = new HashMap();
    /**
     * Keyed by ad unit name, so a second unit with the same name replaces the first.
     */
    private static HashMap<String, AdUnit> adUnitsMap = new HashMap<>();

    /**
     * Ad unit id of the BANNER-prefixed entry picked by updateBannerPlacement, or empty when none
     * matches; here it only appears in log lines.
     */
    private static String MOPUB_BANNER_PLACEMENT = "";
    private static String MOPUB_BANNER_PLACEMENT_FLUTTER = "";
    private static boolean shouldShowFlutterBanner = false;
    /**
     * Cleared at the start of init and set once the listener is attached; updateAdUnit drops every
     * call made while it is false.
     */
    private static boolean isInitDone = false;
    private static BannerListener bannerListener;

    public static void setActivity(Activity act) {
        Log.d("WordTrek","ironsource log: banner: setting banner activity");
        activity = act;
    }

    public static boolean getShouldShowFlutterBanner() {
        return shouldShowFlutterBanner;
    }

    public static void setShouldShowFlutterBanner(boolean value) {
        shouldShowFlutterBanner = value;
    }

    public static void setKeywords(String keywords) {
        Log.e("WordTrek","ironsource log: banner: setting keywords - "+PSIronSourceBanners.keywords+" - "+keywords);
    }

    private static String keywords = null;

    public static void setLocalExtras(Map<String, Object> localExtras) {
        Log.d("WordTrek","ironsource log: banner: setting local extras - "+PSIronSourceBanners.localExtras+" - "+localExtras);
    }

    private static Map<String, Object> localExtras = null;

    public static void setShouldShowPlacement(boolean shouldShow) {
        PSIronSourceBanners.shouldShow = shouldShow;
    }

    /**
     * Builds a new AdUnit from fixed values on each call and does not read adUnitsMap, so every
     * tracking event here reports the same unit.
     */
    public static AdUnit getAdUnitForAdUnitId() {
        return new AdUnit(2, "BANNER", 2, "WT1BNcontZ_", "banner", "ironsource", 2);
    }

    /**
     * Returns false only when no banner view exists; otherwise load's own null check passes, the
     * request is posted and true is returned.
     */
    public static boolean getBids(int placementRetry) {
        if (ironSourceView == null) {
            Log.i("WordTrek", "ironsource log: banner: banner view is null");
            return false;
        }
        load();
        return true;
    }

    public static void setMopubBannerPlacementFlutter(String bannerPlacementFlutter) {
        MOPUB_BANNER_PLACEMENT_FLUTTER = bannerPlacementFlutter;
    }

    public static boolean isFlutterBannerShown() {
        return isFlutterBanner;
    }

    public static void init(boolean isFlutterBanner) {
        // The current banner is torn down first, so only one banner's listener and load state
        // stay live.
        destroyBanner();

        // Keeps updateAdUnit from triggering a load while the banner is being rebuilt, until the
        // listener is attached below.
        isInitDone = false;

        // Picks the placement from the units already stored by initAdUnit or updateAdUnit.
        updateBannerPlacement();
        PSIronSourceBanners.isFlutterBanner = isFlutterBanner;

        ironSourceView = IronSource.createBanner(activity, ISBannerSize.SMART);

        final RelativeLayout relLayout = new RelativeLayout(activity);
        // The height is 50dp converted to pixels, so a display density of 2.0 gives 100 px; the
        // width matches the parent.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics()));
        if (AdsGameSpecific.getIsBannerAtTop()) {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // A failure here is logged and reported, and init carries on, leaving the container
        // without the banner.
        try {
            if (ironSourceView.getParent() != null) {
                ((ViewGroup) ironSourceView.getParent()).removeView(ironSourceView);
            }
            relLayout.addView(ironSourceView, rlp);
        } catch (Exception e){
            e.printStackTrace();
            Analytics.logException(e);
        }
        // runOnUiThread runs at once on the UI thread and otherwise queues the task, so the
        // container may be attached after init returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.addContentView(relLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        Log.i("WordTrek","ironsource log: banner: calling to load banner "+MOPUB_BANNER_PLACEMENT);
        // The listener has to be in place before any load so that the callbacks reach onLoaded and
        // onFailed.
        setBannerAdListener();
        isInitDone = true;

        // Exceptions from put are swallowed, so the message is still sent with whatever fields
        // were added before the failure.
        JSONObject j = PSIronSourceAds.getBaseParamsForDartCall("initComplete", null);
        try {
            j.put("mType", 2);
            j.put("isPayer", AdsGameSpecific.getIsPayer());
            j.put("variant", 0);
            j.put("adExpiryVariant", AdsGameSpecific.getAdExpiryVariant());
        } catch (Exception e) {

        }
        FlutterBridge.sendDataToFlutterModule(j.toString(), false);
    }

    public static void destroyBanner() {
        Log.i("WordTrek","ironsource log: banner: calling destroy banner");
        if (ironSourceView == null)
            return;
        // The listener is removed before destroying so that callbacks from the old banner cannot
        // change the load flags afterwards.
        ironSourceView.removeBannerListener();

        IronSource.destroyBanner(ironSourceView);
        loadInProgress = false;
        isBannerLoaded = false;
    }

    /**
     * Clears the show flag even when no view exists, so a load that finishes later stays hidden;
     * it always returns true.
     */
    public static boolean hidePlacement(String screen, String puzzleInfo) {
        Log.d("WordTrek","ironsource log: banner: coming here to hide banner ad");
        PSIronSourceAds.screen = screen;
        PSIronSourceAds.puzzleInfo = puzzleInfo;

        setShouldShowPlacement(false);
        if (ironSourceView != null) {
            activity.runOnUiThread(HideBannerTasks.task);
        }
        return true;
    }

    // Runs on the UI thread: hides the banner view and tracks it as hidden.
    static void hideBannerView() {
        ironSourceView.setVisibility(View.INVISIBLE);
        PSIronSourceAds.sendAdTrackingWithAdUnitId(getAdUnitForAdUnitId(), "hidden", "", "");
    }

    public static void initAdUnit(AdUnit currentAdUnit) {
        adUnitsMap.put(currentAdUnit.getName(), currentAdUnit);
    }

    /**
     * True means the request was posted to the UI thread, not that a banner loaded; the outcome
     * comes later through onLoaded or onFailed.
     */
    public static boolean load() {
        Log.d("WordTrek","ironsource log: banner: calling to load banner");
        AdUnit currentAdUnit = getAdUnitForAdUnitId();

        if (ironSourceView == null) {
            Log.d("WordTrek","ironsource log: banner: mopub view is null, so not loading");
            return false;
        }
        activity.runOnUiThread(new LoadBannerTask(currentAdUnit));

        return true;
    }

    // Runs on the UI thread: requests a banner and sets its visibility from the current show state.
    static void loadBannerView(AdUnit currentAdUnit) {
        // The request time is taken before loadBanner, so the reported load duration covers the
        // whole request.
        adRequestTime = PSUtil.getCurrentTimestamp();
        PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "request", "" + PSUtil.isOnline(), "0");
        loadInProgress = true;
        Log.e("WordTrek", "ironsource log: banner: keywwords for mopub" + keywords);
        IronSource.loadBanner(ironSourceView);
        // Native mode follows shouldShow and Flutter mode follows the Flutter flag; for example, a
        // native banner with shouldShow false becomes invisible, while a Flutter banner with the
        // Flutter flag true becomes visible.
        if (!isFlutterBanner && !shouldShow) {
            ironSourceView.setVisibility(View.INVISIBLE);
        } else if (isFlutterBanner && !FlutterBridge.getShouldShowBanner()) {
            ironSourceView.setVisibility(View.INVISIBLE);
        } else {
            ironSourceView.setVisibility(View.VISIBLE);
        }
    }

    public static boolean showPlacement(String screen, String puzzleInfo) {
        Log.d("WordTrek","ironsource log: banner: coming here to show banner ad");
        // Captured before being overwritten, so showBannerView can tell whether the screen
        // changed.
        String oldScreen = PSIronSourceAds.screen;

        PSIronSourceAds.screen = screen;
        PSIronSourceAds.puzzleInfo = puzzleInfo;

        // Set before the early returns, so a load that is still running shows the banner through
        // onLoaded when it finishes.
        setShouldShowPlacement(true);

        if (loadInProgress) {
            Log.i("WordTrek", "ironsource log: banner: load already in progress");
            return false;
        }

        if (ironSourceView == null) {
            Log.i("WordTrek", "ironsource log: banner: banner view is null");
            return false;
        }
        if (!isBannerLoaded) {
            // With nothing loaded, the result is whether a request was posted, not whether the
            // banner is shown.
            return getBids(0);
        }

        if (ironSourceView != null) {
            activity.runOnUiThread(new ShowPlacementTask(oldScreen, screen));
            return true;
        }
        return false;
    }

    // Runs on the UI thread: shows the banner view and tracks a view when the screen changed.
    static void showBannerView(String oldScreen, String newScreen) {
        ironSourceView.setVisibility(View.VISIBLE);
        // A "view" is tracked only when the screen changes, so showing again on the same screen
        // sends nothing.
        if (!oldScreen.equals(newScreen)) {
            PSIronSourceAds.sendAdTrackingWithAdUnitId(getAdUnitForAdUnitId(), "view", "" + PSUtil.isOnline(),
                    "" + (PSUtil.getCurrentTimestamp() - adLoadtime));
        }
    }

    /**
     * Requires ironSourceView to be non-null, and each call replaces the banner's listener with a
     * new one.
     */
    public static void setBannerAdListener() {
        bannerListener = null;
        bannerListener = new BannerListener() {
            @Override
            public void onBannerAdClicked() {
                Log.d("WordTrek","ironsource log: banner: listener: got call in ad clicked");
                Log.d("WordTrek", "IronSource: Banner: clicked");
                PSIronSourceBanners.onClicked();
            }

            @Override
            public void onBannerAdLeftApplication() {
                Log.d("WordTrek","ironsource log: banner: listener: got call in left application ad ready");
                Log.d("WordTrek", "IronSource: Banner: ad left application");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                Log.d("WordTrek","ironsource log: banner: listener: got call in ad load failed");
                Log.d("WordTrek", "IronSource: Banner: load failed");
                PSIronSourceBanners.onFailed(ironSourceError);
            }

            @Override
            public void onBannerAdLoaded() {
                Log.d("WordTrek","ironsource log: banner: listener: got call in ad ready");
                Log.d("WordTrek", "IronSource: Banner: load success");
                PSIronSourceBanners.onLoaded();
            }

            @Override
            public void onBannerAdScreenDismissed() {
                Log.d("WordTrek","ironsource log: banner: listener: got call in ad screen dismissed");
                Log.d("WordTrek", "IronSource: Banner: ad screen dismissed");
                PSIronSourceBanners.onCollapsed();
            }

            @Override
            public void onBannerAdScreenPresented() {
                Log.d("WordTrek","ironsource log: banner: listener: got call in ad screen presented");
                Log.d("WordTrek", "IronSource: Banner: ad screen presented");
            }
        };
        Log.d("WordTrek","ironsource log: banner: setted the listners again");
        ironSourceView.setBannerListener(bannerListener);
    }

    /**
     * At this point loadInProgress is false and isBannerLoaded is true, so the showPlacement call
     * below gets past both checks and posts the show task.
     */
    public static void onLoaded() {
        Log.d("WordTrek", "ironsource log: banner: banner loaded: id " + MOPUB_BANNER_PLACEMENT);
        loadInProgress = false;
        isBannerLoaded = true;

        adLoadtime = PSUtil.getCurrentTimestamp();
        AdUnit currentAdUnit = getAdUnitForAdUnitId();
        PSIronSourceAds.updatePlacementLoadStatus(isBannerLoaded, currentAdUnit);
        PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "load", "", (adLoadtime - adRequestTime) + "");

        if (!isFlutterBanner && shouldShow) {
            Log.d("WordTrek", "ironsource log: banner loaded - and being shown: "+ MOPUB_BANNER_PLACEMENT);
            showPlacement(PSIronSourceAds.screen, PSIronSourceAds.puzzleInfo);
        } else if (isFlutterBanner && FlutterBridge.getShouldShowBanner()) {
            Log.d("WordTrek", "ironsource log: banner loaded - and being shown: "+ MOPUB_BANNER_PLACEMENT);
            showPlacement(PSIronSourceAds.screen, PSIronSourceAds.puzzleInfo);
        }
    }

    /**
     * Nothing retries here; because isBannerLoaded is now false, the next showPlacement requests a
     * banner again through getBids.
     */
    public static void onFailed(IronSourceError errorCode) {
        Log.d("WordTrek", "ironsource log: banner: banner failed, " + errorCode.toString()+" - "+ MOPUB_BANNER_PLACEMENT);
        loadInProgress = false;
        isBannerLoaded = false;

        AdUnit currentAdUnit = getAdUnitForAdUnitId();
        PSIronSourceAds.updatePlacementLoadStatus(isBannerLoaded, currentAdUnit);
        PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "load_fail", PSIronSourceAds.getErrorStringForTracking(errorCode), (PSUtil.getCurrentTimestamp() - adRequestTime) + "");
    }

    public static void onClicked() {
        Log.d("WordTrek", "ironsource log: banner: banner clicked");
        AdUnit currentAdUnit = getAdUnitForAdUnitId();
        // The click is passed to PSIronSourceAds before the "click" event is tracked.
        PSIronSourceAds.updateForAdClick(currentAdUnit);
        PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "click", "", "");
    }

    public static void onCollapsed() {

        AdUnit currentAdUnit = getAdUnitForAdUnitId();
        PSIronSourceAds.sendAdTrackingWithAdUnitId(currentAdUnit, "close", "", "");

        Log.d("WordTrek", "ironsource log: banner: banner collapsed");
    }

    public static void onExpanded() {
        Log.d("WordTrek", "ironsource log: banner: banner expanded");
    }

    public static HashMap<String, AdUnit> getAdUnitsMap() {
        return adUnitsMap;
    }

    /**
     * Units with psAdType 4 are only stored and their id kept as the Flutter placement, with no
     * load; any other unit is mapped id to name, the placement is recomputed and a new banner load
     * is requested.
     */
    public static void updateAdUnit(AdUnit adUnit) {

        if (!isInitDone) {
            return;
        }

        if (adUnit.getPsAdType() == 4) {
            adUnitsMap.put(adUnit.getName(), adUnit);

            MOPUB_BANNER_PLACEMENT_FLUTTER = adUnit.getAdUnitId();
        } else {
            adUnitToPlacement.put(adUnit.getAdUnitId(), adUnit.getName());
            adUnitsMap.put(adUnit.getName(), adUnit);

            updateBannerPlacement();

            Log.d("WordTrek","ironsource log: banner: update ad unit");

            load();
        }
    }

    /**
     * HashMap iteration order is unspecified, so with two BANNER-prefixed units which one wins is
     * not fixed; the loop stops at the first match, so entries after it are not copied into
     * adUnitToPlacement.
     */
    private static void updateBannerPlacement() {

        String bannerPlacement = "";
        for (Map.Entry<String, AdUnit> stringObjectEntry : adUnitsMap.entrySet()) {
            AdUnit localAdUnit =  stringObjectEntry.getValue();
            adUnitToPlacement.put(localAdUnit.getAdUnitId(), localAdUnit.getName());
            if (localAdUnit.getName().startsWith("BANNER")) {
                bannerPlacement = localAdUnit.getAdUnitId();
                break;
            }
        }
        MOPUB_BANNER_PLACEMENT = bannerPlacement;
    }
}
