/*
 * Deferred half of LayoutChangeRelay: it calls the relay's handler with the relay's target, host
 * and a list built before posting.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class LayoutChangeTask extends MainThreadTask {
    private List list;
    private LayoutChangeRelay outer;

    LayoutChangeTask(LayoutChangeRelay outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    public final void execute() {
        outer.handler.handle(outer.target, outer.host, list);
    }
}
