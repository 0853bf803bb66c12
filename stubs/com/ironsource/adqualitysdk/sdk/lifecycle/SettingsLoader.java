// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the loader of stored settings.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

class SettingsLoader {
    SettingsLoader(Context context, Object storage, String secret) {
    }
}
