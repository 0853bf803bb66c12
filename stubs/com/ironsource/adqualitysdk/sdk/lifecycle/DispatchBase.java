// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the base of a script-callable config: options, flags, an enabled switch with a limit.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

class DispatchBase {
    int options;
    int flags;
    boolean enabled;
    int limit;

    protected void setup(int options, int flags, boolean enabled, int limit) {
        this.options = options;
        this.flags = flags;
        this.enabled = enabled;
        this.limit = limit;
    }

    protected void reset() {
        options = 0;
        flags = 0;
        enabled = false;
        limit = -1;
    }

    // a call that the config does not know answers nothing
    public Object invoke(String name, List<Object> args, InvocationContext invocationContext, ExecutionEnv executionEnv) {
        return null;
    }

    static class BaseBuilder {
    }
}
