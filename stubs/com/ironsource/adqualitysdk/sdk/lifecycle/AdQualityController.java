// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the SDK's ad verification, which is not run here: it keeps the listeners handed to it.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

class AdQualityController {
    private final ISAdQualityInitListener initListener;
    private ISAdQualityAdListener adListener;

    AdQualityController(Context context, Object executor, Reporter reporter, String id, CallbackHolder callbacks, ISAdQualityInitListener initListener) {
        this.initListener = initListener;
    }

    void setAdListener(ISAdQualityAdListener adListener) {
        this.adListener = adListener;
    }
}
