// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: keeps what its lifecycle hooks are registered on and the last intent received.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.content.Intent;

final class LifecycleHooks {
    static Context registered;
    static Intent lastIntent;

    static void register(Context context) {
        registered = context;
    }

    static void onIntent(Intent intent) {
        lastIntent = intent;
    }
}
