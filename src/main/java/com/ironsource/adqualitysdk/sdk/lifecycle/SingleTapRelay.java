/*
 * Turns confirmed single taps into handler calls. Each tap builds a list through fireHandlers from
 * the items, this relay and the MotionEvent. When flag is set, the handler runs inline and its
 * result decides whether the tap is consumed. Otherwise a SingleTapTask posts the call to the UI
 * thread.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

final class SingleTapRelay extends GestureDetector.SimpleOnGestureListener {
    private ViewEventHandler outer;
    final EventHandler handler;
    final ExecutionEnv target;
    private List items;
    private boolean flag;
    final ServiceProvider host;

    SingleTapRelay(ViewEventHandler outer, List list, boolean flag, EventHandler handler, ExecutionEnv target, ServiceProvider host) {
        super();
        this.outer = outer;
        items = list;
        this.flag = flag;
        this.handler = handler;
        this.target = target;
        this.host = host;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent mev) {
        List list = ViewEventHandler.fireHandlers(this.items, new Object[]{this, mev});
        if (flag) {
            return handler.handle(target, host, list).isConsumed();
        }
        host.runOnUiThread(new SingleTapTask(this, list));
        // The posted handler has not run yet, so the tap is reported as not consumed.
        return false;
    }
}
