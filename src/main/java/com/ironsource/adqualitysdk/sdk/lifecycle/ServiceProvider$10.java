package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class ServiceProvider$10 implements InvocationContext {
    final ServiceProvider this$0;

    ServiceProvider$10(ServiceProvider serviceProvider) {
        this$0 = serviceProvider;
    }

    @Override
    public final void onInvocation(String str, List<Object> list) {
        ServiceProvider.access$5800(this$0, str, true, false, list);
        this$0.handleEvent(new ServiceProvider$10$5(this, str, false, list), false);
        this$0.handleEvent(new ServiceProvider$10$5(this, str, true, list), true);
    }
}
