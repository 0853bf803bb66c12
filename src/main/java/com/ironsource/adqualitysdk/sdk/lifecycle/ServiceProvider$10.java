package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ServiceProvider$10 implements InvocationContext {
    final ServiceProvider provider;

    ServiceProvider$10(ServiceProvider serviceProvider) {
        provider = serviceProvider;
    }

    @Override
    public final void onInvocation(String eventName, List<Object> args) {
        ServiceProvider.sendEvent(provider, eventName, true, false, args);
        provider.handleEvent(new ServiceProvider$10$5(this, eventName, false, args), false);
        provider.handleEvent(new ServiceProvider$10$5(this, eventName, true, args), true);
    }
}
