// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: keeps the events logged: each as its name and data.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class EventLogger {
    static final List<List<Object>> logged = new ArrayList<>();

    static void logEvent(Context context, String name, JSONObject data, Object[] args) {
        logged.add(Arrays.asList(name, data));
    }
}
