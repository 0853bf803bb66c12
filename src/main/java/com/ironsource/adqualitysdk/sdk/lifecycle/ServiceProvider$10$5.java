package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ServiceProvider$10$5 extends WebEventData {
    private ServiceProvider$10 outer;
    private String eventName;
    private boolean dispatchFlag;
    private List args;

    ServiceProvider$10$5(ServiceProvider$10 outer, String eventName, boolean dispatchFlag, List args) {
        this.outer = outer;
        this.eventName = eventName;
        this.dispatchFlag = dispatchFlag;
        this.args = args;
    }

    public final void run() {
        ServiceProvider.sendEvent(outer.provider, eventName, false, dispatchFlag, args);
    }
}
