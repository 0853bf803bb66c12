/*
 * Deferred form of an invocation event: run forwards the stored name, dispatch flag and argument
 * list to the provider's sendEvent with the first flag false.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class InvocationEvent extends WebEventData {
    private InvocationRelay outer;
    private String eventName;
    private boolean dispatchFlag;
    private List args;

    InvocationEvent(InvocationRelay outer, String eventName, boolean dispatchFlag, List args) {
        this.outer = outer;
        this.eventName = eventName;
        this.dispatchFlag = dispatchFlag;
        this.args = args;
    }

    public final void run() {
        ServiceProvider.sendEvent(outer.provider, eventName, false, dispatchFlag, args);
    }
}
