// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the SDK's shared state: the device info that the init set.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class SdkManager {
    private static final SdkManager instance = new SdkManager();
    DeviceInfo deviceInfo;

    static SdkManager getInstance() {
        return instance;
    }

    DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
