// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the builder of a report; its content is the SDK's, so the report is empty here.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import org.json.JSONObject;

final class ReportBuilder {
    static JSONObject build(String key, AdQualityController controller, DeviceDataProvider provider, Context context, boolean empty, SdkConfig settings) {
        return new JSONObject();
    }
}
