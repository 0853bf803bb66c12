// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the tracker of the app's sessions; it keeps whether it started.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();
    boolean started;

    static SessionTracker getInstance(Context context) {
        return instance;
    }

    void start() {
        started = true;
    }
}
