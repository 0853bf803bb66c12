/*
 * Forwards an activity-paused event to the dispatcher's callbacks, wrapped as a MainThreadTask.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;

final class PausedTask extends MainThreadTask {
    private Activity activity;
    private LifecycleDispatcher outer;

    PausedTask(LifecycleDispatcher dispatcher, Activity activity) {
        this.outer = dispatcher;
        this.activity = activity;
    }

    public final void execute() {
        // If the dispatcher's isScheduledForResume check rejects this activity, the event is
        // dropped without any callback.
        if (this.outer.isScheduledForResume(this.activity)) {
            LifecycleDispatcher.getCallbacks(this.outer).onActivityPaused(this.activity);
        }

    }
}
