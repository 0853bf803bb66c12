// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the loader of the config from the SDK's server, which is not here: it keeps the listener, the executor and the tasks posted.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    final List<Object> posted = new ArrayList<>();
    private ConfigListener listener;
    private Object executor;

    static ConfigManager getInstance() {
        return instance;
    }

    void init(Context context, Object storage, SdkConfig config, ConfigListener listener, Object scheduler) {
        this.listener = listener;
    }

    void post(Object task) {
        posted.add(task);
    }

    void setExecutor(Object executor) {
        this.executor = executor;
    }

    interface ConfigListener {
    }
}
