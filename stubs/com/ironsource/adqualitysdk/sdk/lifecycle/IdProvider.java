// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the id of the device: Android's id.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.provider.Settings;

final class IdProvider {
    static String getId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
