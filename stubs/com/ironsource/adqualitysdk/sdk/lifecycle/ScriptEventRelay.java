// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a relay of the host whose task hands an event to the script.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

class ScriptEventRelay {
    final ServiceProvider provider;

    ScriptEventRelay(ServiceProvider provider) {
        this.provider = provider;
    }

    static void sendEvent(ScriptEventRelay relay, String name, List args) {
        ServiceProvider.sendEvent(relay.provider, name, false, false, args);
    }
}
