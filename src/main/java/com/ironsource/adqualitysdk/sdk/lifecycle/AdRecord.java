/*
 * Holds an ad unit alongside a JSON object; the JSON getter and setter are synchronized on the
 * instance, while the ad unit accessors are not.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import org.json.JSONObject;

import in.mellavo.common.AdUnit;

public class AdRecord {
    private AdUnit adUnit;
    private JSONObject json;

    public final AdUnit getAdUnit() {
        return this.adUnit;
    }

    public final synchronized JSONObject getJson() {
        return this.json;
    }

    public synchronized void setJson(JSONObject json) {
        this.json = json;
    }

    public final void setAdUnit(AdUnit adUnit) {
        this.adUnit = adUnit;
    }
}
