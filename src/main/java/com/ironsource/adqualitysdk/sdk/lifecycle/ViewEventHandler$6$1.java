package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.content.Intent;

final class ViewEventHandler$6$1 extends MainThreadTask {
    private ViewEventHandler$6 outer;
    private Context context;
    private Intent intent;

    ViewEventHandler$6$1(ViewEventHandler$6 o, Context context, Intent intent) {
        outer = o;
        this.context = context;
        this.intent = intent;
    }

    public final void execute() {
        ViewEventHandler$6 o = outer;
        o.handler.handle(o.target, o.host, ViewEventHandler.fireHandlers(o.items, new Object[]{o, context, intent}));
    }
}
