// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: its switch for loading classes by the host's own loader; off here.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class Prode {
    static boolean isEnabled() {
        return false;
    }
}
