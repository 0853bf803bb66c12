// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a relay of the host whose task hands an event to the script.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

class ServiceProvider$5 {
    final ServiceProvider this$0;

    ServiceProvider$5(ServiceProvider provider) {
        this$0 = provider;
    }

    static void access$4500(ServiceProvider$5 relay, String name, List args) {
        ServiceProvider.access$5800(relay.this$0, name, false, false, args);
    }
}
