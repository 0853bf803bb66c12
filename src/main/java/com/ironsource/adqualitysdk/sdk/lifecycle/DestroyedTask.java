package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;

final class DestroyedTask extends MainThreadTask {
    private Activity activity;
    private LifecycleDispatcher outer;

    DestroyedTask(LifecycleDispatcher dispatcher, Activity activity) {
        this.outer = dispatcher;
        this.activity = activity;
    }

    public final void execute() {
        if (this.outer.isScheduledForResume(this.activity)) {
            ((Application.ActivityLifecycleCallbacks)LifecycleDispatcher.access$5300(this.outer)).onActivityDestroyed(this.activity);
            if (LifecycleDispatcher.access$28700(this.outer) && LifecycleDispatcher.access$6600(this.outer) && this.activity.isFinishing()) {
                this.outer.handleFinished(this.activity);
            }
        }

    }
}
