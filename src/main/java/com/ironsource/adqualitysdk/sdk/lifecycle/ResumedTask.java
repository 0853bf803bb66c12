/*
 * Forwards an activity-resumed event to the dispatcher's callbacks, clears keepAliveCalled and
 * marks autoResumed. It then lets the dispatcher handle the resume under its active-state rules.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;

final class ResumedTask extends MainThreadTask {
    private Activity activity;
    private LifecycleDispatcher outer;

    ResumedTask(LifecycleDispatcher dispatcher, Activity activity) {
        this.outer = dispatcher;
        this.activity = activity;
    }

    public final void execute() {
        if (this.outer.isScheduledForResume(this.activity)) {
            LifecycleDispatcher.getCallbacks(this.outer).onActivityResumed(this.activity);
            this.outer.keepAliveCalled = false;
            this.outer.autoResumed = true;
            // The resume is handled when the dispatcher is inactive, or when it is active but set
            // to resume anyway; a finishing activity is skipped.
            if (!LifecycleDispatcher.isActive(this.outer) || LifecycleDispatcher.shouldResumeWhenActive(this.outer)) {
                if (!this.activity.isFinishing()) {
                    this.outer.handleResumed(this.activity, LifecycleDispatcher.getActivityName(this.activity));
                }
            }

            this.outer.isResumeTaskScheduled = false;
        }

    }
}
