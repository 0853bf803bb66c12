/*
 * Wraps the JSON object stored under key in a new AdInfo; optJSONObject gives null when it is
 * absent.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import org.json.JSONObject;

final class ResponseParser implements Parser<AdInfo> {
    public final Object parse(JSONObject json, String key) {
        return new AdInfo(json.optJSONObject(key));
    }
}
