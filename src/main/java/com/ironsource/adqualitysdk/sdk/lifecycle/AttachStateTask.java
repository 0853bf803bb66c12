package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class AttachStateTask extends MainThreadTask {
    private AttachStateRelay outer;
    private EventHandler handler;
    private List items;

    AttachStateTask(AttachStateRelay o, EventHandler handler, List list) {
        outer = o;
        this.handler = handler;
        items = list;
    }

    public final void execute() {
        EventHandler current = handler;
        AttachStateRelay o = outer;
        current.handle(o.target, o.host,items);
    }
}
