// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a value that a script hands back; true consumes an event or matches a view.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class ValueHolder {
    private final Object value;

    ValueHolder(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }

    boolean isConsumed() {
        return Boolean.TRUE.equals(value);
    }

    boolean isMatched() {
        return Boolean.TRUE.equals(value);
    }
}
