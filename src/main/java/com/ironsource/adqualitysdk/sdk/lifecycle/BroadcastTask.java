/*
 * Deferred half of BroadcastRelay: when run, it builds the list from the relay's items with the
 * relay, context and intent, in the same order as the inline path, and passes it to the relay's
 * handler.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.content.Intent;

final class BroadcastTask extends MainThreadTask {
    private BroadcastRelay outer;
    private Context context;
    private Intent intent;

    BroadcastTask(BroadcastRelay outer, Context context, Intent intent) {
        this.outer = outer;
        this.context = context;
        this.intent = intent;
    }

    public final void execute() {
        outer.handler.handle(outer.target, outer.host, ViewEventHandler.fireHandlers(outer.items, new Object[]{outer, context, intent}));
    }
}
