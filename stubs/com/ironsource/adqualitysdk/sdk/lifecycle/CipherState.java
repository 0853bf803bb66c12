// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: shared state of its hidden-string decoders; it decodes nothing.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class CipherState {
    static final Object lock = new Object();
    static int index;
    static int position;
    static int offset;
    static char value;
    static int first;
    static int second;
    static int firstRow;
    static int firstCol;
    static int secondRow;
    static int secondCol;

    // the decoders' buffers: the chars as they are handed in
    static char[] decode(long key, char[] chars, int seed) {
        return chars;
    }

    static char[] initBuffer(long key, char[] chars, int seed) {
        return chars;
    }

    static char[] transform(long key, char[] chars, int seed) {
        return chars;
    }
}
