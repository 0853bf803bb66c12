// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the base of an event builder; it hands the event back as it is, or a new one.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BaseEventBuilder {
    BaseEventBuilder(Context context, SdkConfig sdkConfig) {
    }

    public JSONObject enrichEvent(JSONObject event, boolean includeInstallId, boolean includeSystemInfo, boolean ignorePermissions) throws JSONException {
        return event != null ? event : new JSONObject();
    }
}
