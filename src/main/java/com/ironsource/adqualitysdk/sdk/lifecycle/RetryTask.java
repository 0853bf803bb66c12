/*
 * Main-thread task that repeats its parent's load with the same request and callback, passing
 * false as the third argument.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class RetryTask extends MainThreadTask {

    private RequestTask parent;

    RetryTask(RequestTask requestTask) {
        this.parent = requestTask;
    }

    public final void execute() {
        RequestTask requestTask = this.parent;
        requestTask.outer.load(requestTask.request, requestTask.callback, false);
    }
}
