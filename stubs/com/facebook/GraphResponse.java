// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a Graph answer; its JSON is null for an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
