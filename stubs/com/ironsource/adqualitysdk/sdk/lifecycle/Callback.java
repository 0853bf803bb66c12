// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a callback that a script handler is handed.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface Callback {
}
