// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the host of the script's relays; it keeps the events handed to the script and runs tasks on the main looper.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ServiceProvider implements ActivityBridge {
    final List<List<Object>> events = new ArrayList<>();
    private final Context context;
    private final ExecutionEnv env;

    ServiceProvider(Context context, ExecutionEnv env) {
        this.context = context;
        this.env = env;
    }

    Context getContext() {
        return context;
    }

    @Override
    public void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    void handleEvent(WebEventData event, boolean immediate) {
        if (immediate) {
            event.run();
        } else {
            runOnUiThread(event);
        }
    }

    static ExecutionEnv getEnv(ServiceProvider provider) {
        return provider.env;
    }

    // an event for the script: its name, whether it is immediate, whether it is dispatched, its arguments
    static void sendEvent(ServiceProvider provider, String name, boolean immediate, boolean dispatch, List args) {
        provider.events.add(Arrays.asList(name, immediate, dispatch, args));
    }

    // whether the activity is one of the named ones
    static boolean isNamedActivity(Activity activity, List<String> names) {
        return names.contains(activity.getClass().getName());
    }
}
