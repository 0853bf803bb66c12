// Stand-in for the ironSource mediation SDK (an ad service), not the real SDK. A load answers on
// the main looper with the calls the SDK makes for a blank ad that is there; a show opens the ad,
// reports its impression (revenue 0) to the impression listeners and closes it at once. Consent,
// meta data and the units started are kept so that a run can see them; interstitial loads fail
// only when a test's own call set loadError.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    public static final Set<AD_UNIT> started = ConcurrentHashMap.newKeySet();
    public static final Map<String, String> metaData = new ConcurrentHashMap<>();
    public static Boolean consent;
    public static boolean resumed;
    /** Set by a test's own call: interstitial loads then fail with this error. */
    public static IronSourceError loadError;

    private static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Here the activity and app key are ignored and the ad unit is only recorded, whereas the real
     * SDK uses the app key to initialize itself.
     */
    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
        started.add(adUnit);
    }

    /**
     * This stub has an empty body, so network state is never tracked, unlike the real SDK.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    /** Reports an impression to the impression listeners, as the SDK does when an ad shows. */
    public static void reportImpression(ImpressionData data) {
        for (ImpressionDataListener listener : impressionListeners) {
            listener.onImpressionSuccess(data);
        }
    }

    private static void reportBlankImpression(String adUnit) {
        try {
            reportImpression(new ImpressionData(new JSONObject().put("adUnit", adUnit).put("revenue", 0)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final IronSourceError error = loadError;
        post(() -> {
            if (error != null) {
                interstitialListener.onInterstitialAdLoadFailed(error);
                return;
            }
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * This stub shows without checking interstitialReady and never calls
     * onInterstitialAdShowFailed, whereas the real SDK reports a show failure when no ad is
     * loaded. Every callback runs at once on the caller's thread.
     */
    public static void showInterstitial() {
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        reportBlankImpression("interstitial");
        interstitialListener.onInterstitialAdClosed();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        post(() -> {
            rewardedVideoAvailable = true;
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * The same holds here: nothing checks rewardedVideoAvailable, so a show always rewards,
     * whereas the real SDK reports a show failure when no video is available.
     */
    public static void showRewardedVideo(String placementName) {
        rewardedVideoAvailable = false;
        rewardedVideoListener.onRewardedVideoAdOpened();
        reportBlankImpression("rewarded_video");
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
        rewardedVideoListener.onRewardedVideoAdClosed();
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
    }

    /**
     * The size is ignored in this stub.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.listener != null) {
                banner.listener.onBannerAdLoaded();
                reportBlankImpression("banner");
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
