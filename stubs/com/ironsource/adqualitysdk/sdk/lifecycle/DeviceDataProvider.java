// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the provider of the device's data for a report.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

class DeviceDataProvider {
    DeviceDataProvider(Context context) {
    }
}
