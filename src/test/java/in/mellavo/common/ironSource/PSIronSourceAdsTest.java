/*
 * Drives the IronSource ad wrapper under Robolectric. Before each test a host with a user starts,
 * PSIronSourceAds is torn down and initialised again, and recorded JS and Flutter messages are
 * cleared, so assertions see only what the test causes. Interstitials, rewarded video, banners,
 * consent and impression revenue are checked through three outputs: scripts evaluated on the
 * cocos2d bridge, messages sent over the Dart executor, and state held by the IronSource SDK
 * classes. dartCall imitates a Dart call on the Flutter channel, and the main looper is idled so
 * that posted loads, retries and callbacks run.
 */
package in.mellavo.common.ironSource;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import in.mellavo.AdsGameSpecific;
import in.mellavo.AppActivity;
import in.mellavo.GameSpecific;
import in.mellavo.TestHost;
import in.mellavo.common.flutter.FlutterBridge;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PSIronSourceAdsTest {
    /**
     * Host activity from TestHost.start; banner() searches its content view for the banner strip.
     */
    private Activity activity;

    @Before
    public void startAds() throws Exception {
        activity = TestHost.start(true);
        GameSpecific.setPlatformInitCompleted(true);
        // Clears any load error left by an earlier test and tears down the previous init, so init
        // starts from nothing.
        IronSource.loadError = null;
        PSIronSourceAds.onDestroy();
        PSIronSourceAds.init(activity);
        // Lets the loads posted by init finish before the recorded output is cleared.
        TestHost.idle();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        DartExecutor.sent.clear();
    }

    @After
    public void settleAds() {
        IronSource.loadError = null;
        // Runs 70 s of main-looper time so that retries and reloads scheduled during the test fire
        // before the next setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
    }

    /**
     * True when any script sent to JS so far contains part; used to match tracking strings.
     */
    private static boolean tracked(String part) {
        return Cocos2dxJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.contains(part));
    }

    /**
     * Counts Flutter messages whose arguments name the given action and contain part. A non-String
     * argument would throw ClassCastException at the cast.
     */
    private static long sentToFlutter(String action, String part) {
        return DartExecutor.sent.stream().filter(c -> ((String) c.arguments).contains("\"action\":\"" + action + "\"")
                && ((String) c.arguments).contains(part)).count();
    }

    /** Calls the native side as Dart does, on route mopub, and gives the answer. */
    private static Object dartCall(String... keysAndValues) {
        // Keys and values alternate. route is set to mopub first, so a later route pair overrides
        // it, which the notImplemented check relies on; an odd count throws on the last key.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("route", "mopub");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-slot array lets the anonymous Result keep the answer. error stores its code and
        // notImplemented stores the word notImplemented, so callers compare a single value.
        Object[] answer = new Object[1];
        DartExecutor.deliver(FlutterBridge.CHANNEL, new MethodCall("call", arguments), new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                answer[0] = code;
            }

            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        // Idles so that an answer delivered by a posted task arrives; if no answer came, null is
        // returned.
        TestHost.idle();
        return answer[0];
    }

    /**
     * Walks the content children from the last one added, so after a re-init the newest strip is
     * found first. A strip is a RelativeLayout whose first child is the banner layout.
     */
    private IronSourceBannerLayout banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildAt(0) instanceof IronSourceBannerLayout) {
                return (IronSourceBannerLayout) ((RelativeLayout) child).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void initSetsUpSdkAndConsentFollowsTheUser() throws Exception {
        // init makes three start calls on the SDK. Following the user's consent it sets consent
        // true and do_not_sell false, and AdQuality gets the refid ref1.
        assertEquals(3, IronSource.started.size());
        assertEquals(Boolean.TRUE, IronSource.consent);
        assertEquals("false", IronSource.metaData.get("do_not_sell"));
        assertEquals("ref1", IronSourceAdQuality.getInstance().getConfig().getUserId());
        assertEquals(Boolean.TRUE, IronSourceAdQuality.getInstance().getUserConsent());
        assertTrue(IronSource.isInterstitialReady());

        // Opting out from Dart flips SDK consent, sets do_not_sell, tells both Flutter and JS the
        // status is false, and answers true.
        assertEquals(true, dartCall("a", "updateMopubConsentStatus", "optedOut", "true", "optReason", "ccpa"));
        assertEquals(Boolean.FALSE, IronSource.consent);
        assertEquals("true", IronSource.metaData.get("do_not_sell"));
        assertEquals(1, sentToFlutter("updateConsentStatus", "\"status\":\"false\""));
        assertTrue(TestHost.evaluated("adsObj.updateConsentStatus(\"false\")"));
        assertFalse(AdsGameSpecific.getGamePrivacyPolicyStatus());

        // Re-applying consent reads the stored opt-out, so consent stays false until Dart opts
        // back in.
        PSIronSourceAds.updateConsentStatus();
        assertEquals(Boolean.FALSE, IronSource.consent);
        dartCall("a", "updateMopubConsentStatus", "optedOut", "false", "optReason", "");
        assertEquals(Boolean.TRUE, IronSource.consent);
        assertTrue(AdsGameSpecific.getGamePrivacyPolicyStatus());

        // A fresh AppActivity passes pause and resume on to the SDK.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause();
        assertFalse(IronSource.resumed);
        controller.resume();
        assertTrue(IronSource.resumed);
    }

    @Test
    public void interstitialShowsClosesAndBidsNext() throws Exception {
        // The combined name NONE:INTERSTITIAL is answered by the interstitial that is ready after
        // setup.
        assertTrue(PSIronSourceAds.isAnyPlacementAvailable("NONE:INTERSTITIAL"));
        assertTrue(PSIronSourceAds.showAnyPlacementAvailable("NONE:INTERSTITIAL", "level", "p1"));
        // Closing reports the dismissal to JS and tracks close with the screen name level.
        assertTrue(TestHost.evaluated("adsObj.interstitialAdDismiss(\"\")"));
        assertTrue(tracked("ad_tracking_is:interstitial:close:level"));
        assertFalse(IronSource.isInterstitialReady());
        // the next bid is in progress: no other bid of its type, nor of all types
        assertFalse(PSIronSourceInterstitials.getBids(1));
        assertFalse(PSIronSourceInterstitials.getBids(0));
        // a backfill asked for before the ad is ready leaves the load to the interstitials
        assertFalse(PSIronSourceAds.showPlacement(PSIronSourceAds.RV_BACKFILL, "level", "p1"));
        // Idling lets the interstitials' own reload complete.
        TestHost.idle();
        assertTrue(IronSource.isInterstitialReady());

        // the rewarded backfill rewards on close, and the next interstitial is bid for
        assertTrue(PSIronSourceAds.showPlacement(PSIronSourceAds.RV_BACKFILL, "level", "p1"));
        assertTrue(TestHost.evaluated("adsObj.grantVideoReward(\"\")"));
        TestHost.idle();
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void failedInterstitialLoadIsRetriedWithBackoff() throws Exception {
        IronSource.loadError = new IronSourceError(509, "no fill");
        PSIronSourceAds.showPlacement("INTERSTITIAL", "level", "p1");
        TestHost.idle();
        assertEquals(1, sentToFlutter("updatePlacementLoadStatus", "\"success\":false"));
        // The failure counts pin down the backoff. The second report falls between 1.9 s and 2.1
        // s, and the third comes 5.8 to 6.2 s after the first, so the retries are about 2 s and
        // then 4 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, sentToFlutter("updatePlacementLoadStatus", "\"success\":false"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, sentToFlutter("updatePlacementLoadStatus", "\"success\":false"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals(2, sentToFlutter("updatePlacementLoadStatus", "\"success\":false"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(3, sentToFlutter("updatePlacementLoadStatus", "\"success\":false"));

        // Once loads succeed again, the next retry within 8 s leaves an interstitial ready.
        IronSource.loadError = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void bannerLoadsShowsHidesInItsStrip() throws Exception {
        IronSourceBannerLayout view = banner();
        assertNotNull(view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The banner is 50 dp high and aligned to the bottom of its strip; density converts dp to
        // pixels, for example 50 px at density 1.0 or 100 px at 2.0.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        assertTrue(PSIronSourceAds.showPlacement("BANNER", "home", "p1"));
        TestHost.idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(tracked("ad_tracking_is:banner:load:home"));
        // a view is tracked only when the screen changed
        assertFalse(tracked(":view:"));
        // Showing again on a different screen, level after home, is what produces the view event.
        PSIronSourceAds.showPlacement("BANNER", "level", "p2");
        TestHost.idle();
        assertTrue(tracked("ad_tracking_is:banner:view:level"));

        // Hiding keeps the view in the layout as INVISIBLE. The click and collapse that follow are
        // tracked against the last screen, menu.
        assertTrue(PSIronSourceAds.hidePlacement("BANNER", "menu", "p2"));
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertTrue(tracked("ad_tracking_is:banner:hidden:menu"));
        PSIronSourceBanners.onClicked();
        PSIronSourceBanners.onCollapsed();
        assertTrue(tracked("ad_tracking_is:banner:click:menu"));
        assertTrue(tracked("ad_tracking_is:banner:close:menu"));
        // hidePlacement answers false for a name that is not a banner.
        assertFalse(PSIronSourceAds.hidePlacement("NONE", "home", ""));

        // Flutter-banner mode: Dart's flag decides, on a new strip at the top
        TestHost.write("wf_runtime.json", "{\"rawRuntime\":{\"psciBannerAtTop\":1}}");
        // Reloading the runtime config with psciBannerAtTop set makes the Flutter-mode init put
        // its new strip at the top.
        in.mellavo.common.PSRuntime.load();
        PSIronSourceBanners.init(true);
        TestHost.idle();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // In Flutter mode a load alone leaves the banner INVISIBLE until
        // shouldShowFlutterBanner(true) allows it.
        PSIronSourceBanners.load();
        TestHost.idle();
        assertEquals(View.INVISIBLE, banner().getVisibility());
        PSIronSourceAds.shouldShowFlutterBanner(true);
        PSIronSourceBanners.load();
        TestHost.idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        PSIronSourceAds.shouldShowFlutterBanner(false);
        // a load still pending when the banner is rebuilt does not block the next show
        PSIronSourceBanners.load();
        PSIronSourceBanners.init(false);
        TestHost.idle();
        assertTrue(PSIronSourceAds.showPlacement("BANNER", "home", "p3"));
        TestHost.idle();
        // a second init in the same mode tears the old banner down
        IronSourceBannerLayout old = banner();
        PSIronSourceBanners.init(false);
        TestHost.idle();
        // A null parent shows the old layout was removed from its strip.
        assertNull(old.getParent());
        // Empties the runtime config again so later tests get the default banner placement.
        TestHost.write("wf_runtime.json", "{}");
        in.mellavo.common.PSRuntime.load();
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        // The rewarded flow: load, show on shop, a reward granted to JS and a w2e close tracked.
        // After the close, Flutter gets one status update for RV and the next video is loaded.
        PSIronSourceAds.loadAdForPlacements("RV");
        TestHost.idle();
        assertTrue(PSIronSourceAds.isPlacementAvailable("RV"));
        assertTrue(PSIronSourceAds.showPlacement("RV", "shop", "p1"));
        assertTrue(TestHost.evaluated("adsObj.grantVideoReward(\"\")"));
        assertTrue(tracked("ad_tracking_is:w2e:close:shop"));
        TestHost.idle();
        assertEquals(1, sentToFlutter("updatePlacementStatus", "\"name\":\"RV\""));
        TestHost.idle();
        assertTrue(PSIronSourceAds.isPlacementAvailable("RV"));
    }

    @Test
    public void dartActionsReachTheWrappers() throws Exception {
        // configLoaded is forwarded to JS. unitsComputed then sets the rewarded unit to rv2 and
        // the banner unit to bn2.
        assertEquals(true, dartCall("a", "configLoaded"));
        assertTrue(TestHost.evaluated("adsObj.mopubDartConfigLoaded(\"\")"));
        assertEquals(true, dartCall("a", "unitsComputed", "adUnits", "[\"rv2\",\"bn2\"]"));
        assertEquals("rv2", PSIronSourceRewardedVideos.getAdUnitForAdUnitId().getAdUnitId());
        assertEquals("bn2", PSIronSourceBanners.getAdUnitsMap().get("BANNER").getAdUnitId());
        assertTrue(PSIronSourceAds.isPlacementAvailable("RV"));

        // The ad unit travels as a JSON string with name, mType, pType and adUnitId.
        // retryAdLoadForced also records INTERSTITIAL in adLoadForced.
        String interstitial = "{\"name\":\"INTERSTITIAL\",\"mType\":1,\"pType\":1,\"adUnitId\":\"it2\"}";
        assertEquals(true, dartCall("a", "isPlacementAvailable", "adUnit", interstitial));
        assertEquals(false, dartCall("a", "isPlacementPlaying", "adUnit", interstitial));
        assertEquals(true, dartCall("a", "retryAdLoad", "adUnit", interstitial));
        assertEquals(true, dartCall("a", "retryAdLoadForced", "adUnit", interstitial));
        assertEquals(true, AdsGameSpecific.adLoadForced.get("INTERSTITIAL"));
        assertEquals(true, dartCall("a", "loadMopubAdType", "mType", "1"));
        assertEquals(true, dartCall("a", "loadPSAdType", "mType", "2", "pType", "2"));
        // With the same mType, loadPSAdType answers true for pType 2 and false for pType 4.
        assertEquals(false, dartCall("a", "loadPSAdType", "mType", "2", "pType", "4"));
        assertEquals(true, dartCall("a", "updateAdUnitIdToUse", "adUnit", interstitial));
        assertEquals("it2", PSIronSourceInterstitials.getAdUnitsMap().get("INTERSTITIAL").getAdUnitId());
        // An unknown action answers false, while a call on another route is left unhandled and
        // gets notImplemented.
        assertEquals(false, dartCall("a", "unknown"));
        assertEquals("notImplemented", dartCall("route", "other", "a", "configLoaded"));

        // updateMopubIdToUse changes the rewarded unit directly from Java; the idle lets any
        // reload it posts run within this test.
        PSIronSourceAds.updateMopubIdToUse("RV", "rv3", "RV");
        assertEquals("rv3", PSIronSourceRewardedVideos.getAdUnitForAdUnitId().getAdUnitId());
        TestHost.idle();
    }

    @Test
    public void impressionRevenueIsTrackedReportedAndSent() throws Exception {
        // the blank impression of a backfill show is tagged .w2e
        Adjust.adRevenues.clear();
        // The backfill show tracks a zero-revenue impression for the screen level and logs a
        // Firebase ad_impression_shown event with publisher_revenue 0.0.
        PSIronSourceAds.showPlacement(PSIronSourceAds.RV_BACKFILL, "level", "p1");
        assertTrue(tracked(".level.w2e:"));
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.startsWith("ad_impression_shown") && e.contains("publisher_revenue=0.0")));
        TestHost.idle();
        // Clears Flutter messages so the count below sees only the reported impression.
        DartExecutor.sent.clear();

        // The tracked string joins instanceId, instanceName, segmentName, the network with the
        // current screen, auctionId and encryptedCPM, giving i1:n1:s1:net.level:a1:enc.
        JSONObject data = new JSONObject().put("adUnit", "interstitial").put("instanceId", "i1").put("instanceName", "n1")
                .put("segmentName", "s1").put("adNetwork", "net").put("auctionId", "a1").put("revenue", 0.5).put("encryptedCPM", "enc");
        IronSource.reportImpression(new ImpressionData(data));
        TestHost.idle();
        assertTrue(tracked("ironsource_ilrd:i1:n1:s1:net.level:a1:enc::"));
        assertEquals(1, sentToFlutter("updateAdUnitAfterImpression", "\"priority\":1"));
        // After the backfill show and this impression, two Adjust revenue records exist.
        assertEquals(2, Adjust.adRevenues.size());

        // With Adjust revenue off, the impression is still tracked, now showing the revenue 0.5 in
        // the CPM slot because encryptedCPM was removed, and no Adjust record is added.
        PSIronSourceAds.setShouldAdjustTrackRevenue(false);
        data.remove("encryptedCPM");
        IronSource.reportImpression(new ImpressionData(data.put("auctionId", "a2")));
        assertTrue(tracked("ironsource_ilrd:i1:n1:s1:net.level:a2:0.5::"));
        assertEquals(2, Adjust.adRevenues.size());
        // Turns Adjust revenue back on for later tests.
        PSIronSourceAds.setShouldAdjustTrackRevenue(true);
    }
}
