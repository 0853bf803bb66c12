/*
 * Carries one activity event onto the main thread: run sends the stored name and activity to the
 * provider's sendEvent with both flags false, as a one-element list.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;

import java.util.Collections;

final class ActivityEventTask extends MainThreadTask {
    private ActivityVisibilityRelay outer;
    private String eventName;
    private Activity activity;

    ActivityEventTask(ActivityVisibilityRelay outer, String eventName, Activity activity) {
        this.outer = outer;
        this.eventName = eventName;
        this.activity = activity;
    }

    public final void run() {
        ServiceProvider.sendEvent(outer.provider, eventName, false, false, Collections.singletonList(activity));
    }
}
