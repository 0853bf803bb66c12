// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the holder of the SDK's callbacks.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class CallbackHolder {
}
