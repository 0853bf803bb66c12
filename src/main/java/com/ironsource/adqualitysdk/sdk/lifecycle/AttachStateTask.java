/*
 * Deferred half of AttachStateRelay: it holds a handler and a list built earlier, then calls the
 * handler with the relay's target and host when the host runs it on the UI thread.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class AttachStateTask extends MainThreadTask {
    private AttachStateRelay outer;
    private EventHandler handler;
    private List items;

    AttachStateTask(AttachStateRelay outer, EventHandler handler, List list) {
        this.outer = outer;
        this.handler = handler;
        items = list;
    }

    public final void execute() {
        handler.handle(outer.target, outer.host, items);
    }
}
