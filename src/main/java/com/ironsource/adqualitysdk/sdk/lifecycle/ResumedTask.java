package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;

final class ResumedTask extends MainThreadTask {
    private Activity activity;
    private LifecycleDispatcher outer;

    ResumedTask(LifecycleDispatcher dispatcher, Activity activity) {
        this.outer = dispatcher;
        this.activity = activity;
    }

    public final void execute() {
        if (this.outer.isScheduledForResume(this.activity)) {
            ((Application.ActivityLifecycleCallbacks)LifecycleDispatcher.access$5300(this.outer)).onActivityResumed(this.activity);
            this.outer.keepAliveCalled = false;
            this.outer.autoResumed = true;
            if (!LifecycleDispatcher.access$6600(this.outer) || LifecycleDispatcher.access$5800(this.outer)) {
                if (!this.activity.isFinishing()) {
                    this.outer.handleResumed(this.activity, LifecycleDispatcher.access$7000(this.activity));
                }
            }

            this.outer.isResumeTaskScheduled = false;
        }

    }
}
