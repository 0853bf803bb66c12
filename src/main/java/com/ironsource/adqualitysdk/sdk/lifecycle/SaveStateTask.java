/*
 * Forwards a save-instance-state event to the dispatcher's callbacks and stores the dispatcher's
 * active flag in the outgoing bundle. It then sets keepAliveCalled.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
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
            LifecycleDispatcher.getCallbacks(this.outer).onActivitySaveInstanceState(this.activity, this.outState);
            // A null bundle is accepted: the callbacks still run, but no state is written.
            if (this.outState != null) {
                this.outState.putBoolean(LifecycleDispatcher.getActiveStateKey(), LifecycleDispatcher.isActive(this.outer));
            }

            // ResumedTask clears this flag again when the next resume is dispatched.
            this.outer.keepAliveCalled = true;
        }

    }
}
