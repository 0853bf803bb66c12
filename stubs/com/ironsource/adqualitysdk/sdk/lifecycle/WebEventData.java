// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: an event for the script, run by ServiceProvider.handleEvent.
package com.ironsource.adqualitysdk.sdk.lifecycle;

abstract class WebEventData implements Runnable {
}
