// Stand-in for the ironSource ad-quality SDK (an ad service), not the real SDK: why an init failed.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError {
    CONFIG_LOAD_TIMEOUT,
    NO_NETWORK_CONNECTION,
    EXCEPTION_ON_INIT
}
