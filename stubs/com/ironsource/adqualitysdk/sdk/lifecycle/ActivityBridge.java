// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the host that runs a task on the UI thread.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface ActivityBridge {
    void runOnUiThread(Runnable task);
}
