// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a listener for activities shown and hidden.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface ActivityListener {
}
