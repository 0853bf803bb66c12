// Stand-in for the ironSource ad-quality SDK (an ad service), not the real SDK: the kind of an ad; no kind is named by the callers.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityAdType {
}
