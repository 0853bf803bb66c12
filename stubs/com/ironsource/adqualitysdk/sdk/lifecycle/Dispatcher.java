// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the client of the SDK's server, which is not here: it keeps the requests loaded and what is dispatched, and a load answers with no response.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Dispatcher {
    final List<String> loaded = new ArrayList<>();
    final List<List<Object>> dispatched = new ArrayList<>();

    Dispatcher(Context context, String environment, String key) {
    }

    void request(String request, ResultCallback callback) {
        load(request, callback, true);
    }

    void load(String request, ResultCallback callback, boolean retry) {
        loaded.add(request);
        callback.onResult(null);
    }

    void dispatch(String name, String value, Object data) {
        dispatched.add(Arrays.asList(name, value, data));
    }

    interface ReadyCallback {
        void onReady();
    }

    interface ResultCallback {
        void onResult(String response);
    }
}
