package in.mellavo.common.ironSource;

/**
 * Runs on the UI thread: shows the banner, knowing the screen it was shown on before.
 */
class ShowPlacementTask implements Runnable {
    private final String oldScreen;
    private final String newScreen;

    ShowPlacementTask(String oldScreen, String newScreen) {
        this.oldScreen = oldScreen;
        this.newScreen = newScreen;
    }

    @Override
    public void run() {
        // Both screens are passed through unchanged, so showBannerView sees the screen left and
        // the one entered.
        PSIronSourceBanners.showBannerView(oldScreen, newScreen);
    }
}
