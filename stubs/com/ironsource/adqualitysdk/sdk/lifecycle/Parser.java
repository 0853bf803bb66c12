// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a parser of a server response into T.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface Parser<T> {
}
