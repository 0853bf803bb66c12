// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the renderer that hosts a script bridge.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class WebRenderer {
}
