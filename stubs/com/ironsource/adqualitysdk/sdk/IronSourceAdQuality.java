// Stand-in for the ironSource ad-quality SDK (an ad service), not the real SDK: keeps the config and the user's consent; it does not run the SDK's internal init.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality instance = new IronSourceAdQuality();
    private ISAdQualityConfig config;
    private Boolean userConsent;

    public static IronSourceAdQuality getInstance() {
        return instance;
    }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        this.config = config;
    }

    public void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public ISAdQualityConfig getConfig() {
        return config;
    }

    public Boolean getUserConsent() {
        return userConsent;
    }
}
