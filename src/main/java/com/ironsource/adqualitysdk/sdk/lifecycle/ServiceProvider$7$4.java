package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;

import java.util.Collections;

final class ServiceProvider$7$4 extends MainThreadTask {
    private ServiceProvider$7 outer;
    private String eventName;
    private Activity activity;

    ServiceProvider$7$4(ServiceProvider$7 outer, String eventName, Activity activity) {
        this.outer = outer;
        this.eventName = eventName;
        this.activity = activity;
    }

    public final void run() {
        ServiceProvider.sendEvent(outer.provider, eventName, false, false, Collections.singletonList(activity));
    }
}
