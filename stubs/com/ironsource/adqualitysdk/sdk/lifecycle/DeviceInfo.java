// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the device's model, maker, OS version and language.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

class DeviceInfo {
    DeviceInfo(Context context) {
    }

    String getModel() {
        return Build.MODEL;
    }

    String getManufacturer() {
        return Build.MANUFACTURER;
    }

    String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
