/*
 * Accepts a value holder only when its current value is a String; a null value fails.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class StringValuePredicate implements Predicate {
    StringValuePredicate() {
    }

    @Override
    public final boolean test(ValueHolder valueHolder) {
        return valueHolder.getValue() instanceof String;
    }
}
