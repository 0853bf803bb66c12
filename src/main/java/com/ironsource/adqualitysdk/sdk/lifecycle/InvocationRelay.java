/*
 * Relays each invocation to the provider three times: one direct sendEvent with the first flag
 * true, then two InvocationEvent tasks given to handleEvent, one with dispatch flag false and one
 * with true.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

final class InvocationRelay implements InvocationContext {
    final ServiceProvider provider;

    InvocationRelay(ServiceProvider serviceProvider) {
        provider = serviceProvider;
    }

    @Override
    public final void onInvocation(String eventName, List<Object> args) {
        ServiceProvider.sendEvent(provider, eventName, true, false, args);
        provider.handleEvent(new InvocationEvent(this, eventName, false, args), false);
        provider.handleEvent(new InvocationEvent(this, eventName, true, args), true);
    }
}
