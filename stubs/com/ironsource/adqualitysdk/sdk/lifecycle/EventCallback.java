// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a listener for events that the reporter receives.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import org.json.JSONObject;

interface EventCallback {
    void onEventReceived(JSONObject eventData);
}
