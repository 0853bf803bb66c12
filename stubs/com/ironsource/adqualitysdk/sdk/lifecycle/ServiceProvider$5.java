// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a relay of the host whose task hands an event to the script.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

class ServiceProvider$5 {
    final ServiceProvider provider;

    ServiceProvider$5(ServiceProvider provider) {
        this.provider = provider;
    }

    static void sendEvent(ServiceProvider$5 relay, String name, List args) {
        ServiceProvider.sendEvent(relay.provider, name, false, false, args);
    }
}
