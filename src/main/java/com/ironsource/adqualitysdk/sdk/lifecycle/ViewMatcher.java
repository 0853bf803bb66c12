package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.View;

import java.util.Collections;

final class ViewMatcher implements ViewHolder {
    private ServiceProvider provider;
    private EventHandler handler;

    ViewMatcher(ServiceProvider provider, EventHandler handler) {
        this.provider = provider;
        this.handler = handler;
    }

    /**
     * Evaluates the handler in the provider's environment against a one-element list holding only
     * this view. The match flag is the answer.
     */
    public final boolean matches(View view) {
        return handler.evaluate(ServiceProvider.getEnv(provider), provider, Collections.singletonList(view)).isMatched();
    }
}
