// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: where a script's calls and events arrive.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.util.List;

interface InvocationContext {
    void onInvocation(String name, List<Object> args);

    default void dispatch(String name, List<Object> args) {
        onInvocation(name, args);
    }
}
