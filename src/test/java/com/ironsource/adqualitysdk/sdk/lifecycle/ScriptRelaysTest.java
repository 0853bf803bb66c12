/*
 * Checks relays that turn Android callbacks (layout, broadcast, single tap, attach state, media
 * player, click, touch) into runs of script handlers or callbacks. The relays hold a shared
 * ExecutionEnv and ServiceProvider. A relay built with its flag true calls the handler on the
 * calling thread; with false it posts the call to the main looper, so results appear only after
 * idle(). Every handler run is recorded as the handler name, the relay itself, the callback
 * arguments, and the items list appended at the end. Further tests cover ServiceProvider events,
 * ResponseParser, StringValuePredicate and the ClassDispatcher builder and configure.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScriptRelaysTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final View view = new View(activity);
    private final ExecutionEnv env = new ExecutionEnv();
    private final ServiceProvider host = new ServiceProvider(activity, env);
    /**
     * Passed to every relay and expected after the callback arguments in each handler run, seen as
     * the trailing "item".
     */
    private final List<Object> items = Collections.singletonList("item");
    /**
     * One entry per handler run: the handler name followed by the arguments the relay passed.
     */
    private final List<List<Object>> handled = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    // a script handler that keeps its name and the arguments of each run
    private EventHandler handler(String name) {
        // handle asserts that the relay passes exactly the env and host it was built with.
        // evaluate returns true only when the first argument is the test view, and ViewMatcher
        // relies on this.
        return new EventHandler() {
            public ValueHolder handle(ExecutionEnv target, ServiceProvider provider, List args) {
                assertSame(env, target);
                assertSame(host, provider);
                List<Object> entry = new ArrayList<>(Collections.singletonList(name));
                entry.addAll(args);
                handled.add(entry);
                return new ValueHolder(true);
            }

            public ValueHolder evaluate(ExecutionEnv target, ServiceProvider provider, List args) {
                return new ValueHolder(target == env && args.get(0) == view);
            }

            public String getName() {
                return name;
            }
        };
    }

    /**
     * Runs every task already posted to the Robolectric main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewRelaysRunTheHandlerInlineOrPostItAsTheirFlagSays() {
        EventHandler handler = handler("h");
        LayoutChangeRelay layout = new LayoutChangeRelay(null, items, true, handler, env, host);
        // Expected arguments: the relay, the view, then the eight ints in the order onLayoutChange
        // gives them (new left, top, right, bottom, then the old four).
        layout.onLayoutChange(view, 1, 2, 3, 4, 5, 6, 7, 8);
        assertEquals(Arrays.asList("h", layout, view, 1, 2, 3, 4, 5, 6, 7, 8, "item"), handled.get(0));
        BroadcastRelay receiver = new BroadcastRelay(null, true, handler, env, host, items);
        Intent intent = new Intent(Intent.ACTION_SCREEN_ON);
        receiver.onReceive(activity, intent);
        assertEquals(Arrays.asList("h", receiver, activity, intent, "item"), handled.get(1));
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        SingleTapRelay gesture = new SingleTapRelay(null, items, true, handler, env, host);
        // Inline, the relay returns the handler's result, which is true here.
        assertTrue(gesture.onSingleTapConfirmed(tap));
        assertEquals(Arrays.asList("h", gesture, tap, "item"), handled.get(2));
        // Attach and detach get separate handlers, and each callback runs only its own.
        AttachStateRelay attach = new AttachStateRelay(null, handler("attached"), handler("detached"), items, true, env, host);
        attach.onViewAttachedToWindow(view);
        attach.onViewDetachedFromWindow(view);
        assertEquals(Arrays.asList("attached", attach, view, "item"), handled.get(3));
        assertEquals(Arrays.asList("detached", attach, view, "item"), handled.get(4));

        handled.clear();
        // With the flag false nothing runs at once, and the single tap returns false because the
        // handler has not run yet. After idle the four runs appear in posting order. The broadcast
        // entry holds the intent at index 3 (name, relay, context, intent), and the tap entry
        // holds the event at index 2.
        new LayoutChangeRelay(null, items, false, handler, env, host).onLayoutChange(view, 1, 2, 3, 4, 5, 6, 7, 8);
        new BroadcastRelay(null, false, handler, env, host, items).onReceive(activity, intent);
        assertFalse(new SingleTapRelay(null, items, false, handler, env, host).onSingleTapConfirmed(tap));
        new AttachStateRelay(null, handler, handler, items, false, env, host).onViewAttachedToWindow(view);
        assertTrue(handled.isEmpty());
        idle();
        assertEquals(4, handled.size());
        assertEquals(intent, handled.get(1).get(3));
        assertEquals(tap, handled.get(2).get(2));

        // CallbackRelay gets a mutable copy of items. run passes the relay and the items with no
        // callback arguments.
        CallbackRelay callback = new CallbackRelay(new ArrayList<>(items), handler, env, host);
        callback.run();
        assertEquals(Arrays.asList("h", callback, "item"), handled.get(4));
    }

    @Test
    public void mediaAndWidgetListenersArePostedToTheUiThread() {
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // Each relay hands its lambda to the host to post to the UI thread, so calls stays empty
        // until idle. The lambdas then run in posting order. onInfo and onTouch return false, so
        // the event is not reported as consumed.
        new CompletionRelay(host, (player, mediaPlayer) -> calls.add("completion")).onCompletion(null, null);
        new PreparedRelay(host, (source, player) -> calls.add("prepared")).onPrepared(null, null);
        new ErrorRelay(host, (source, player) -> calls.add("error")).onError(null, null);
        assertFalse(new InfoRelay(host, (source, player, what, extra) -> calls.add("info " + what + " " + extra)).onInfo(null, null, 1, 2));
        new ClickRelay(host, (widget, clicked) -> calls.add("click " + (clicked == view))).onClick(null, view);
        assertFalse(new TouchRelay(host, (widget, touched, event) -> calls.add("touch " + (event == touch))).onTouch(null, view, touch));
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(Arrays.asList("completion", "prepared", "error", "info 1 2", "click true", "touch true"), calls);
    }

    @Test
    public void serviceProviderRelaysHandEventsToTheScript() {
        List<Object> args = Collections.singletonList("a");
        // onInvocation adds two entries to host.events at once, as [name, flag, flag, args] with
        // the two flags differing. A third entry, with both flags false, appears only after the
        // looper runs.
        new InvocationRelay(host).onInvocation("call", args);
        assertEquals(Arrays.asList(Arrays.asList("call", true, false, args), Arrays.asList("call", false, true, args)), host.events);
        idle();
        assertEquals(Arrays.asList("call", false, false, args), host.events.get(2));

        // ActivityEventTask wraps the activity in a one-item list before passing it to the relay.
        new ActivityEventTask(new ActivityVisibilityRelay(host, Collections.emptyList()), "shown", activity).run();
        assertEquals(Arrays.asList("shown", false, false, Collections.singletonList(activity)), host.events.get(3));
        new ScriptEventTask(new ScriptEventRelay(host), "event", args).run();
        assertEquals(Arrays.asList("event", false, false, args), host.events.get(4));

        // ViewMatcher asks the handler's evaluate, which is true because the view is the first
        // argument.
        assertTrue(new ViewMatcher(host, handler("m")).matches(view));
    }

    @Test
    public void responseParserAndStringPredicate() throws Exception {
        JSONObject ad = new JSONObject().put("id", 7);
        // The parsed AdInfo holds the very JSONObject found under the key, not a copy.
        assertSame(ad, ((AdInfo) new ResponseParser().parse(new JSONObject().put("ad", ad), "ad")).json);
        // True for any string value, even an empty one, and false for an integer.
        assertTrue(new StringValuePredicate().test(new ValueHolder("")));
        assertFalse(new StringValuePredicate().test(new ValueHolder(1)));
    }

    @Test
    public void classDispatcherConfigureResetsAndBuilderAddsOptionsAndFlags() {
        // Repeated setOptions and setFlags calls accumulate rather than the last one winning: 1
        // and 4 give 5, 2 and 8 give 10. A built dispatcher starts initialized with mode 0.
        ClassDispatcher dispatcher = new ClassDispatcher.Builder().setTargetClass(String.class)
                .setOptions(1).setOptions(4).setFlags(2).setFlags(8).build();
        assertSame(String.class, dispatcher.getTargetClass());
        assertEquals(5, dispatcher.options);
        assertEquals(10, dispatcher.flags);
        assertTrue(dispatcher.isInitialized());
        assertEquals(0, dispatcher.getMode());

        dispatcher.getClasses().add(Integer.class);
        // The assertions map the arguments as follows: 3 to the mode, 2 to options, 1 to flags,
        // true to enabled and 11 to limit. configure also clears the class list and leaves the
        // dispatcher not initialized.
        dispatcher.configure(Long.class, 3, false, 2, 1, true, 11);
        assertSame(Long.class, dispatcher.getTargetClass());
        assertEquals(3, dispatcher.getMode());
        assertFalse(dispatcher.isInitialized());
        assertEquals(Arrays.asList(2, 1, true, 11), Arrays.asList(dispatcher.options, dispatcher.flags, dispatcher.enabled, dispatcher.limit));
        assertTrue(dispatcher.getClasses().isEmpty());
    }
}
