package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ServiceProvider$5$1 extends MainThreadTask {
    private ServiceProvider$5 outer;
    private String eventName;
    private List args;

    ServiceProvider$5$1(ServiceProvider$5 outer, String eventName, List args) {
        this.outer = outer;
        this.eventName = eventName;
        this.args = args;
    }

    public final void run() {
        ServiceProvider$5.sendEvent(outer, eventName, args);
    }
}
