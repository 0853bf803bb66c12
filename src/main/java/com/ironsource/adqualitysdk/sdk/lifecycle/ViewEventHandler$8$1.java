package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ViewEventHandler$8$1 extends MainThreadTask {
    private ViewEventHandler$8 outer;
    private List items;

    ViewEventHandler$8$1(ViewEventHandler$8 o, List list) {
        outer = o;
        items = list;
    }

    public final void execute() {
        ViewEventHandler$8 o = outer;
        o.handler.handle(o.target, o.host,items);
    }
}
