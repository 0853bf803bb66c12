/*
 * Forwards broadcasts that this receiver gets to a single handler. When flag is set, onReceive
 * builds the list at once from the items, this receiver, the context and the intent, and calls the
 * handler directly. Otherwise it posts a BroadcastTask that does the same work later on the UI
 * thread.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

final class BroadcastRelay extends BroadcastReceiver {
    /**
     * Package-visible so BroadcastTask can reach them.
     */
    final EventHandler handler;
    final ExecutionEnv target;
    final ServiceProvider host;
    final List items;
    private ViewEventHandler outer;
    private boolean flag;

    BroadcastRelay(ViewEventHandler outer, boolean flag, EventHandler handler, ExecutionEnv target, ServiceProvider host, List list) {
        this.outer = outer;
        this.flag = flag;
        this.handler = handler;
        this.target = target;
        this.host = host;
        items = list;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (flag) {
            handler.handle(target, host, ViewEventHandler.fireHandlers(items, new Object[]{this, context, intent}));
        } else {
            // On this path fireHandlers runs only when the task executes, not during onReceive.
            host.runOnUiThread(new BroadcastTask(this, context, intent));
        }
    }
}
