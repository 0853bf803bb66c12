// Stand-in for the ironSource mediation SDK (an ad service), not the real SDK: an impression's data, read from its JSON (revenue 0 when absent).
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONObject;

public class ImpressionData {
    private final JSONObject data;

    public ImpressionData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getAllData() {
        return data;
    }

    public String getAdUnit() {
        return data.optString("adUnit", null);
    }

    public String getAuctionId() {
        return data.optString("auctionId", null);
    }

    public String getSegmentName() {
        return data.optString("segmentName", null);
    }

    public String getAdNetwork() {
        return data.optString("adNetwork", null);
    }

    public String getInstanceName() {
        return data.optString("instanceName", null);
    }

    public String getInstanceId() {
        return data.optString("instanceId", null);
    }

    public String getPrecision() {
        return data.optString("precision", null);
    }

    public String getEncryptedCPM() {
        return data.optString("encryptedCPM", null);
    }

    public Double getRevenue() {
        return data.optDouble("revenue", 0);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
