package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ViewEventHandler$4$1 extends MainThreadTask {
    private ViewEventHandler$4 outer;
    private EventHandler handler;
    private List items;

    ViewEventHandler$4$1(ViewEventHandler$4 o, EventHandler handler, List list) {
        outer = o;
        this.handler = handler;
        items = list;
    }

    public final void execute() {
        EventHandler current = handler;
        ViewEventHandler$4 o = outer;
        current.handle(o.target, o.host,items);
    }
}
