// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the start of a session, kept until the config arrives.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class SessionStartTask {
    final String id;

    SessionStartTask(InitTask initTask, String id) {
        this.id = id;
    }
}
