package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;

final class PausedTask extends MainThreadTask {
    private Activity activity;
    private LifecycleDispatcher outer;

    PausedTask(LifecycleDispatcher dispatcher, Activity activity) {
        this.outer = dispatcher;
        this.activity = activity;
    }

    public final void execute() {
        if (this.outer.isScheduledForResume(this.activity)) {
            ((Application.ActivityLifecycleCallbacks)LifecycleDispatcher.access$5300(this.outer)).onActivityPaused(this.activity);
        }

    }
}
