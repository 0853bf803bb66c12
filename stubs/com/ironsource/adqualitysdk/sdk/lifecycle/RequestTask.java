// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a request that its dispatcher loads.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class RequestTask {
    final Dispatcher outer;
    final String request;
    final Dispatcher.ResultCallback callback;

    RequestTask(Dispatcher outer, String request, Dispatcher.ResultCallback callback) {
        this.outer = outer;
        this.request = request;
        this.callback = callback;
    }
}
