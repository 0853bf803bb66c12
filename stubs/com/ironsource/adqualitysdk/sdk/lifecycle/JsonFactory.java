// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: makes the JSON of an event: a copy, or the device's fields.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonFactory {
    static JSONObject copy(JSONObject source) throws JSONException {
        return source != null ? new JSONObject(source.toString()) : new JSONObject();
    }

    static JSONObject createDeviceJson(String model, String manufacturer, String osVersion, String language) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model).put("manufacturer", manufacturer).put("osVersion", osVersion).put("language", language);
        } catch (JSONException ignored) {
            // the keys are not null
        }
        return json;
    }
}
