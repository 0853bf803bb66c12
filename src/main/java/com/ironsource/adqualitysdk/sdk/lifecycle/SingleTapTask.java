package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

/**
 * Deferred half of SingleTapRelay: it calls the relay's handler with a prepared list; the
 * handler's consumed result is ignored here.
 */
final class SingleTapTask extends MainThreadTask {
    private SingleTapRelay outer;
    private List items;

    SingleTapTask(SingleTapRelay outer, List list) {
        this.outer = outer;
        items = list;
    }

    public final void execute() {
        outer.handler.handle(outer.target, outer.host, items);
    }
}
