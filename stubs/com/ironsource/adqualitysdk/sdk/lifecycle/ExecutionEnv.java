// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the script environment that a handler runs in.
package com.ironsource.adqualitysdk.sdk.lifecycle;

class ExecutionEnv {
}
