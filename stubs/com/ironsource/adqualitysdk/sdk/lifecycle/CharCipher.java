// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: shared state of its hidden-string decoders; it decodes nothing.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class CharCipher {
    static final Object lock = new Object();
    static int position;
    static int offset;

    // the decoder's buffer: the chars as they are handed in
    static char[] prepare(long key, char[] chars, int length) {
        return chars;
    }
}
