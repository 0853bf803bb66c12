// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: shared state of its hidden-string decoders; it decodes nothing.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class DecodeState {
    static final Object lock = new Object();
    static int index;
    static int length;
}
