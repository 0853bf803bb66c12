/*
 * Task that, when run, passes the stored event name and arguments to ScriptEventRelay.sendEvent
 * for the relay it was created with.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ScriptEventTask extends MainThreadTask {
    private ScriptEventRelay outer;
    private String eventName;
    private List args;

    ScriptEventTask(ScriptEventRelay outer, String eventName, List args) {
        this.outer = outer;
        this.eventName = eventName;
        this.args = args;
    }

    public final void run() {
        ScriptEventRelay.sendEvent(outer, eventName, args);
    }
}
