// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a test of a script value.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface Predicate {
    boolean test(ValueHolder valueHolder);
}
