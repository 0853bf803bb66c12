package in.mellavo;

import in.mellavo.common.AdUnit;
import in.mellavo.common.PSRuntime;
import in.mellavo.common.User;
import in.mellavo.common.ironSource.PSIronSourceBanners;
import in.mellavo.common.ironSource.PSIronSourceInterstitials;
import in.mellavo.common.ironSource.PSIronSourceRewardedVideos;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The game's ad units and what the ad code tells the game ("adsObj" on the JavaScript side).
 */
public class AdsGameSpecific {
    /** Per unit name: load even when an ad is ready. */
    public static HashMap<String, Boolean> adLoadForced = new HashMap<String, Boolean>();

    /**
     * The sequence is the unit's index in the ids Dart computes: rewarded video, banner, then the
     * interstitials.
     */
    public static void initAdUnitMaps() {
        // The interstitial and RV_BACKFILL units share one ad unit id. The backfill is shown as an
        // interstitial (mediation type 1) but carries the rewarded video's PS ad type, 3.
        AdUnit rewardedVideo = new AdUnit(0, "RV", 3, "WT1RVcontZ_", "w2e", "ironsource_rv", 3);
        AdUnit banner = new AdUnit(1, "BANNER", 2, "WT1BNcontZ_", "banner", "ironsource", 2);
        AdUnit interstitial = new AdUnit(2, "INTERSTITIAL", 1, "WT1ITcontZ_", "interstitial", "ironsource_vi_tablet", 1);
        AdUnit rvBackfill = new AdUnit(3, "RV_BACKFILL", 1, "WT1ITcontZ_", "w2e", "ironsource_rv_backfill_tablet", 3);
        PSIronSourceRewardedVideos.initAdUnit(rewardedVideo);
        PSIronSourceBanners.initAdUnit(banner);
        PSIronSourceInterstitials.initAdUnit(interstitial);
        PSIronSourceInterstitials.initAdUnit(rvBackfill);
        // Every unit starts unforced. Keys are unit names, so two units with the same name would
        // share one flag.
        for (AdUnit adUnit : new AdUnit[]{rewardedVideo, banner, interstitial, rvBackfill}) {
            adLoadForced.put(adUnit.getName(), false);
        }
    }

    /**
     * The consent the user chose (true: ads may use their data); granted until they opt out.
     */
    public static boolean getGamePrivacyPolicyStatus() {
        return !GameSpecific.getUserOptedOut();
    }

    /**
     * Any failure reading the user counts as a non-payer.
     */
    public static boolean getIsPayer() {
        try {
            return User.get().getIsPayer();
        } catch (Exception e) {
            return false;
        }
    }

    public static int getAdExpiryVariant() {
        return PSRuntime.getRawRuntimeInt("psciAdExpiry");
    }

    public static boolean getIsBannerAtTop() {
        // Only the runtime value 1 puts the banner at the top; any other value means not at the
        // top.
        return PSRuntime.getRawRuntimeInt("psciBannerAtTop") == 1;
    }

    public static void grantVideoReward() {
        GameSpecific.sendCallBack("adsObj.grantVideoReward", "");
    }

    public static void interstitialAdDismiss() {
        GameSpecific.sendCallBack("adsObj.interstitialAdDismiss", "");
    }

    public static void afterView(AdUnit adUnit) {
        // The unit goes as its JSON text. A null unit is sent as the string "null".
        GameSpecific.sendCallBack("adsObj.afterView", String.valueOf(adUnit));
    }

    public static void afterImpression(AdUnit adUnit) {
        GameSpecific.sendCallBack("adsObj.afterImpression", String.valueOf(adUnit));
    }

    public static void updatePlacementLoadStatus(boolean success, AdUnit adUnit) {
        JSONObject data = new JSONObject();
        try {
            // A null unit is put as JSON null, which removes the key, so the message then holds
            // only success.
            data.put("success", success).put("adUnit", adUnit == null ? null : adUnit.getJSONObject());
        } catch (Exception e) {
            // the status is sent without the unit
        }
        GameSpecific.sendCallBack("adsObj.updatePlacementLoadStatus", data.toString());
    }

    public static void mopubDartConfigLoaded() {
        GameSpecific.sendCallBack("adsObj.mopubDartConfigLoaded", "");
    }
}
