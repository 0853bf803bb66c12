// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: relays the host activity's lifecycle to its callbacks; it keeps the activity scheduled for resume, its flags and the activities it handled.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;

class LifecycleDispatcher {
    final Application.ActivityLifecycleCallbacks callbacks;
    Activity scheduledActivity;
    boolean keepAliveCalled;
    boolean autoResumed;
    boolean isResumeTaskScheduled;
    boolean active;
    boolean resumeWhenActive;
    boolean handleFinish;
    Activity finishedActivity;
    Activity resumedActivity;
    String resumedName;

    LifecycleDispatcher(Application.ActivityLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    boolean isScheduledForResume(Activity activity) {
        return activity == scheduledActivity;
    }

    void handleFinished(Activity activity) {
        finishedActivity = activity;
    }

    void handleResumed(Activity activity, String name) {
        resumedActivity = activity;
        resumedName = name;
    }

    static Application.ActivityLifecycleCallbacks getCallbacks(LifecycleDispatcher dispatcher) {
        return dispatcher.callbacks;
    }

    static boolean shouldResumeWhenActive(LifecycleDispatcher dispatcher) {
        return dispatcher.resumeWhenActive;
    }

    // the saved-state key of the active flag
    static String getActiveStateKey() {
        return LifecycleDispatcher.class.getName();
    }

    static boolean isActive(LifecycleDispatcher dispatcher) {
        return dispatcher.active;
    }

    static String getActivityName(Activity activity) {
        return activity.getClass().getName();
    }

    static boolean shouldHandleFinish(LifecycleDispatcher dispatcher) {
        return dispatcher.handleFinish;
    }
}
