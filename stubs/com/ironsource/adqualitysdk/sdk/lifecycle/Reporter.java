// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the reporter to the SDK's server, which is not here: it keeps the listeners and the reports sent, and is ready at once.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class Reporter {
    final List<EventCallback> listeners = new ArrayList<>();
    final List<List<Object>> sent = new ArrayList<>();
    private final String sessionId;
    boolean stopped;

    Reporter(Context context, SdkConfig settings, SdkConfig config, boolean fromActivity, String sessionId) {
        this.sessionId = sessionId;
    }

    String getSessionId() {
        return sessionId;
    }

    void addEventListener(EventCallback listener) {
        listeners.add(listener);
    }

    void whenReady(Dispatcher.ReadyCallback callback) {
        callback.onReady();
    }

    void send(String name, JSONObject report) {
        sent.add(Arrays.asList(name, report));
    }

    void stop() {
        stopped = true;
    }
}
