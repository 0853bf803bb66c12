/*
 * Runs on the main thread as a MainThreadTask and forwards an activity-destroyed event to the
 * dispatcher's callbacks. Only a finishing activity leads on to the dispatcher's finish handling,
 * and only when its finish and active flags allow it.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;

final class DestroyedTask extends MainThreadTask {
    private Activity activity;
    private LifecycleDispatcher outer;

    DestroyedTask(LifecycleDispatcher dispatcher, Activity activity) {
        this.outer = dispatcher;
        this.activity = activity;
    }

    public final void execute() {
        if (this.outer.isScheduledForResume(this.activity)) {
            LifecycleDispatcher.getCallbacks(this.outer).onActivityDestroyed(this.activity);
            // All three checks must pass; isFinishing is false when an activity is destroyed but
            // not finishing, such as during a configuration change.
            if (LifecycleDispatcher.shouldHandleFinish(this.outer) && LifecycleDispatcher.isActive(this.outer) && this.activity.isFinishing()) {
                this.outer.handleFinished(this.activity);
            }
        }

    }
}
