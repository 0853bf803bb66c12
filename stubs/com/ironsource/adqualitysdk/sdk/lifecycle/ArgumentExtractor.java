// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: takes a script call's argument at an index, as the given type.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

class ArgumentExtractor {
    static Object get(List<Object> list, int index, Class<?> type) {
        return type.cast(list.get(index));
    }

    static Object extract(List<Object> list, int index, Class<?> type) {
        return get(list, index, type);
    }
}
