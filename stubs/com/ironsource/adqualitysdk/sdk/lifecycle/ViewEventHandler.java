// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the view relays' owner; it builds a handler's arguments, the event's own first.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ViewEventHandler {
    static List fireHandlers(List items, Object[] args) {
        List<Object> list = new ArrayList<>(Arrays.asList(args));
        list.addAll(items);
        return list;
    }
}
