// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the keys of its event fields.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class EventKeys {
    static final String EVENT_UPTIME = "eventUptime";
    static final String FORWARDED_FIELD = "forwardedField";
    static final String FORWARDED_EXTRA_FIELD = "forwardedExtraField";
    static final String ORIGINAL_USER_ID = "originalUserId";
    static final String RECEIVED = "received";
    static final String SOURCE_USER_ID = "sourceUserId";
    static final String USER_ID = "userId";
}
