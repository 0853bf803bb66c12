// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: shared state of its hidden-string decoders; it decodes nothing.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class TeaCipherState {
    static final Object lock = new Object();
    static int position;
    static int left;
    static int right;

    static int roundFunction(int value) {
        return value;
    }

    static void scrambleKey(int[] keys) {
    }
}
