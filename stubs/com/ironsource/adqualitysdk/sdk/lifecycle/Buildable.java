// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a type that a script can build and call.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface Buildable {
}
