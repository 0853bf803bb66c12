/*
 * Exercises the small relay classes of the lifecycle package under Robolectric. InitTask is
 * wrapped by the init relays, which hand ad events, init results, readiness and received events to
 * the SdkInitializer's listeners and fields or to EventLogger. The lifecycle tasks pass activity
 * callbacks through a LifecycleDispatcher. IntentReceiver and RetryTask are also checked. Each
 * test builds the objects directly and sets the public flags on the dispatcher or SDK to pick a
 * branch. It then runs the task at once on the test thread and checks either the names recorded in
 * calls or the fields the task changed.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitAndLifecycleRelaysTest {
    /**
     * Filled by the listeners and the callback proxy in call order, so the list asserts also check
     * ordering. JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * get() without setup() returns the activity without driving it through its lifecycle. The
     * tests only need it as an identity to match against scheduledActivity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void initRelaysPassOnAdEventsResultsReadinessAndEvents() {
        SdkInitializer sdk = new SdkInitializer();
        InitTask init = new InitTask(sdk, "key", null, "user", RuntimeEnvironment.getApplication(), false, null, false);
        AdEventForwarder forwarder = new AdEventForwarder(init);
        // These two calls come before any listener is set. The test expects them to be dropped
        // without an exception, since the final list starts with "displayed a1".
        forwarder.adClosed("a0", null);
        forwarder.adDisplayed("a0", null);
        sdk.adListener = new ISAdQualityAdListener() {
            public void adClosed(String adId, ISAdQualityAdType adType) {
                calls.add("closed " + adId);
            }

            public void adDisplayed(String adId, ISAdQualityAdType adType) {
                calls.add("displayed " + adId);
            }
        };
        sdk.initListener = new ISAdQualityInitListener() {
            public void adQualitySdkInitFailed(ISAdQualityInitError error, String info) {
                calls.add(error + " " + info);
            }

            public void adQualitySdkInitSuccess() {
                calls.add("success");
            }
        };
        forwarder.adDisplayed("a1", null);
        forwarder.adClosed("a1", null);
        // The error enum is printed through its name, giving the entry "NO_NETWORK_CONNECTION
        // offline".
        new InitResultListener(init).adQualitySdkInitFailed(ISAdQualityInitError.NO_NETWORK_CONNECTION, "offline");
        new InitResultListener(init).adQualitySdkInitSuccess();
        assertEquals(Arrays.asList("displayed a1", "closed a1", "NO_NETWORK_CONNECTION offline", "success"), calls);

        new InitReadyListener(init).onReady();
        assertTrue(sdk.ready);
        JSONObject event = new JSONObject();
        new EventReceiver(init).onEventReceived(event);
        // EventLogger.logged is a static list of [key, event] entries, so only its last entry is
        // checked. That entry must hold the very same JSONObject that was passed in.
        assertEquals(Arrays.asList(EventKeys.RECEIVED, event), EventLogger.logged.get(EventLogger.logged.size() - 1));
    }

    /**
     * Wraps a dynamic proxy of ActivityLifecycleCallbacks that records each invoked method name.
     * Returning null is enough because every callback method is void.
     */
    private LifecycleDispatcher dispatcher() {
        return new LifecycleDispatcher((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void lifecycleTasksRelayTheScheduledActivityWithTheirFlags() {
        LifecycleDispatcher dispatcher = dispatcher();
        Bundle state = new Bundle();
        // With no scheduledActivity set, each task is expected to do nothing: no callback is
        // recorded and the bundle stays empty.
        new PausedTask(dispatcher, activity).run();
        new ResumedTask(dispatcher, activity).run();
        new SaveStateTask(dispatcher, activity, state).run();
        new DestroyedTask(dispatcher, activity).run();
        assertTrue(calls.isEmpty());
        assertTrue(state.isEmpty());

        // Once the passed activity is the scheduled one and the flags are set, each task forwards
        // its callback. The order of the four recorded names follows the order the tasks are run.
        dispatcher.scheduledActivity = activity;
        dispatcher.isResumeTaskScheduled = true;
        dispatcher.active = true;
        new PausedTask(dispatcher, activity).run();
        new SaveStateTask(dispatcher, activity, state).run();
        // SaveStateTask writes the dispatcher's active flag into the bundle under its key and sets
        // keepAliveCalled.
        assertTrue(state.getBoolean(LifecycleDispatcher.getActiveStateKey()));
        assertTrue(dispatcher.keepAliveCalled);
        new ResumedTask(dispatcher, activity).run();
        new DestroyedTask(dispatcher, activity).run();
        assertEquals(Arrays.asList("onActivityPaused", "onActivitySaveInstanceState", "onActivityResumed", "onActivityDestroyed"), calls);
        // After the resume and destroy tasks, the test expects: keepAliveCalled cleared again,
        // autoResumed set, isResumeTaskScheduled cleared, and neither resumedActivity nor
        // finishedActivity kept.
        assertFalse(dispatcher.keepAliveCalled);
        assertTrue(dispatcher.autoResumed);
        assertFalse(dispatcher.isResumeTaskScheduled);
        assertNull(dispatcher.resumedActivity);
        assertNull(dispatcher.finishedActivity);

        // A null bundle must not throw. keepAliveCalled is still set.
        new SaveStateTask(dispatcher, activity, null).run();
        assertTrue(dispatcher.keepAliveCalled);
    }

    @Test
    public void resumeAndFinishAreHandledAsTheFlagsSay() {
        LifecycleDispatcher dispatcher = dispatcher();
        // Here only scheduledActivity is set and active is false. The resume is taken, storing the
        // activity and its class name.
        dispatcher.scheduledActivity = activity;
        new ResumedTask(dispatcher, activity).run();
        assertSame(activity, dispatcher.resumedActivity);
        assertEquals(Activity.class.getName(), dispatcher.resumedName);

        dispatcher.resumedActivity = null;
        // With active true, a resume is skipped unless resumeWhenActive is also set.
        dispatcher.active = true;
        new ResumedTask(dispatcher, activity).run();
        assertNull(dispatcher.resumedActivity);
        dispatcher.resumeWhenActive = true;
        new ResumedTask(dispatcher, activity).run();
        assertSame(activity, dispatcher.resumedActivity);

        // Neither handleFinish false nor handleFinish true with a non-finishing activity records a
        // finishedActivity.
        new DestroyedTask(dispatcher, activity).run();
        dispatcher.handleFinish = true;
        new DestroyedTask(dispatcher, activity).run();
        assertNull(dispatcher.finishedActivity);

        // After finish() the activity reports isFinishing. ResumedTask then skips it, and
        // DestroyedTask stores it as finishedActivity.
        activity.finish();
        dispatcher.resumedActivity = null;
        new ResumedTask(dispatcher, activity).run();
        assertNull(dispatcher.resumedActivity);
        new DestroyedTask(dispatcher, activity).run();
        assertSame(activity, dispatcher.finishedActivity);
    }

    @Test
    public void intentIsPassedOnAndRetryLoadsTheRequestAgain() {
        Intent intent = new Intent(Intent.ACTION_SCREEN_OFF);
        // The receiver keeps the received intent in the static LifecycleHooks.lastIntent.
        new IntentReceiver().onReceive(activity, intent);
        assertSame(intent, LifecycleHooks.lastIntent);

        Dispatcher dispatcher = new Dispatcher(activity, null, "");
        // Running the retry loads the wrapped request once. Dispatcher.loaded gets "config", and
        // the response callback is called once.
        new RetryTask(new RequestTask(dispatcher, "config", response -> calls.add("answered"))).run();
        assertEquals(Arrays.asList("config"), dispatcher.loaded);
        assertEquals(Arrays.asList("answered"), calls);
    }
}
