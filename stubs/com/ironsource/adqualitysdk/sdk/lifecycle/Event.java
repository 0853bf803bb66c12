// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: an event that a script bridge dispatches.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class Event {
}
