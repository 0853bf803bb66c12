// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a holder that tells which views match.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface ViewHolder {
}
