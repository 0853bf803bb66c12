package in.mellavo.common.ironSource;

import in.mellavo.common.AdUnit;

/**
 * Runs on the UI thread: requests the banner for the unit.
 */
class LoadBannerTask implements Runnable {
    /**
     * Holds the unit object itself, so id changes made to it before run are used.
     */
    private final AdUnit adUnit;

    LoadBannerTask(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public void run() {
        PSIronSourceBanners.loadBannerView(adUnit);
    }
}
