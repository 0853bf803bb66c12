// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a script handler that the relays run.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

interface EventHandler {
    ValueHolder handle(ExecutionEnv env, ServiceProvider host, List args);

    ValueHolder evaluate(ExecutionEnv env, ServiceProvider host, List args);

    String getName();
}
