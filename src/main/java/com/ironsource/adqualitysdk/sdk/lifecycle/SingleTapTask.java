package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class SingleTapTask extends MainThreadTask {
    private SingleTapRelay outer;
    private List items;

    SingleTapTask(SingleTapRelay o, List list) {
        outer = o;
        items = list;
    }

    public final void execute() {
        SingleTapRelay o = outer;
        o.handler.handle(o.target, o.host,items);
    }
}
