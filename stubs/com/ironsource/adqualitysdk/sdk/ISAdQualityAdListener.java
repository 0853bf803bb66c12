// Stand-in for the ironSource ad-quality SDK (an ad service), not the real SDK: the app's listener for ad events.
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityAdListener {
    void adClosed(String adId, ISAdQualityAdType adType);

    void adDisplayed(String adId, ISAdQualityAdType adType);
}
