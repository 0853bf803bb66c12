/*
 * Calls a handler with a shared list that has this relay placed at its head for the length of the
 * call.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class CallbackRelay implements Callback {
    private EventHandler handler;
    private ExecutionEnv target;
    private ServiceProvider host;
    private List items;

    CallbackRelay(List list, EventHandler handler, ExecutionEnv target, ServiceProvider host) {
        items = list;
        this.handler = handler;
        this.target = target;
        this.host = host;
    }

    public final void run() {
        // Inserting at index 0 shifts every existing item along by one. The removal afterwards
        // runs only if handle returns normally, so the list must be mutable and is restored only
        // on success.
        items.add(0, this);
        handler.handle(target, host, items);
        items.remove(0);
    }
}
