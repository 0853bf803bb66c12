package in.mellavo.common.ironSource;

/**
 * Runs on the UI thread: hides the banner.
 */
class HideBannerTasks {
    /**
     * One stateless shared instance, so it may be posted any number of times.
     */
    static final Runnable task = new Runnable() {
        @Override
        public void run() {
            PSIronSourceBanners.hideBannerView();
        }
    };
}
