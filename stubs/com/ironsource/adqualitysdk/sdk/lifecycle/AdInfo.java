// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: an ad's info, as the server response holds it.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import org.json.JSONObject;

class AdInfo {
    final JSONObject json;

    AdInfo(JSONObject json) {
        this.json = json;
    }
}
