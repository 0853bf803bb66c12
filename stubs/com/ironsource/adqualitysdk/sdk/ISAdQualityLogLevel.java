// Stand-in for the ironSource ad-quality SDK (an ad service), not the real SDK: the log level; no level is named by the callers.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityLogLevel {
}
