package in.mellavo.common.ironSource;

/**
 * Runs on the UI thread once Dart's ad units and the SDK are both ready: starts the loads of
 * every mediation type (3 rewarded video, 1 interstitial, 2 banner) for all PS ad types.
 */
enum AdUnitsReadyTask implements Runnable {
    /**
     * A single instance, so each qualifying checkAndInitAdUnits call posts the same task and
     * requests every load again.
     */
    INSTANCE;

    @Override
    public void run() {
        PSIronSourceAds.loadMediationAdType(3, 0);
        PSIronSourceAds.loadMediationAdType(1, 0);
        PSIronSourceAds.loadMediationAdType(2, 0);
    }
}
