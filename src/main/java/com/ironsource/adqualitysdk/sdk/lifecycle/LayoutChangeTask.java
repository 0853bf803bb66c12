package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class LayoutChangeTask extends MainThreadTask {
    private List list;
    private LayoutChangeRelay outer;

    LayoutChangeTask(LayoutChangeRelay o, List list) {
        outer = o;
        this.list = list;
    }

    public final void execute() {
        LayoutChangeRelay o = outer;
        o.handler.handle(o.target, o.host,list);
    }
}
