package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.View;

import java.util.Collections;

final class ServiceProvider$4 implements ViewHolder {
    private ServiceProvider provider;
    private EventHandler handler;

    ServiceProvider$4(ServiceProvider provider, EventHandler handler) {
        this.provider = provider;
        this.handler = handler;
    }

    public final boolean matches(View view) {
        return handler.evaluate(ServiceProvider.getEnv(provider), provider, Collections.singletonList(view)).isMatched();
    }
}
