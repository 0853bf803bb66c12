package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.content.Intent;

final class BroadcastTask extends MainThreadTask {
    private BroadcastRelay outer;
    private Context context;
    private Intent intent;

    BroadcastTask(BroadcastRelay o, Context context, Intent intent) {
        outer = o;
        this.context = context;
        this.intent = intent;
    }

    public final void execute() {
        BroadcastRelay o = outer;
        o.handler.handle(o.target, o.host, ViewEventHandler.fireHandlers(o.items, new Object[]{o, context, intent}));
    }
}
