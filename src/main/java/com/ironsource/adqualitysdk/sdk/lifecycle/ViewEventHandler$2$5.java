package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ViewEventHandler$2$5 extends MainThreadTask {
    private List list;
    private ViewEventHandler$2 outer;

    ViewEventHandler$2$5(ViewEventHandler$2 o, List list) {
        outer = o;
        this.list = list;
    }

    public final void execute() {
        ViewEventHandler$2 o = outer;
        o.handler.handle(o.target, o.host,list);
    }
}
