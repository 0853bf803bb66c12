// Stand-in for the ironSource ad-quality SDK (an ad service), not the real SDK: the app's listener for the init result.
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityInitListener {
    void adQualitySdkInitFailed(ISAdQualityInitError error, String info);

    void adQualitySdkInitSuccess();
}
