package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class SaveStateTask extends MainThreadTask {
    private Activity activity;
    private Bundle outState;
    private LifecycleDispatcher outer;

    SaveStateTask(LifecycleDispatcher dispatcher, Activity activity, Bundle outState) {
        this.outer = dispatcher;
        this.activity = activity;
        this.outState = outState;
    }

    public final void execute() {
        if (this.outer.isScheduledForResume(this.activity)) {
            ((Application.ActivityLifecycleCallbacks)LifecycleDispatcher.access$5300(this.outer)).onActivitySaveInstanceState(this.activity, this.outState);
            if (this.outState != null) {
                this.outState.putBoolean(LifecycleDispatcher.access$6200(), LifecycleDispatcher.access$6600(this.outer));
            }

            this.outer.keepAliveCalled = true;
        }

    }
}
