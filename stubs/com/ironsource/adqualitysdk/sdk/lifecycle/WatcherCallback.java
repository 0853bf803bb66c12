// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: what a foreground watcher tells.
package com.ironsource.adqualitysdk.sdk.lifecycle;

interface WatcherCallback {
    void onStarted();

    void onStopped();
}
