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

    static Application.ActivityLifecycleCallbacks access$5300(LifecycleDispatcher dispatcher) {
        return dispatcher.callbacks;
    }

    static boolean access$5800(LifecycleDispatcher dispatcher) {
        return dispatcher.resumeWhenActive;
    }

    // the saved-state key of the active flag
    static String access$6200() {
        return LifecycleDispatcher.class.getName();
    }

    static boolean access$6600(LifecycleDispatcher dispatcher) {
        return dispatcher.active;
    }

    static String access$7000(Activity activity) {
        return activity.getClass().getName();
    }

    static boolean access$28700(LifecycleDispatcher dispatcher) {
        return dispatcher.handleFinish;
    }
}
