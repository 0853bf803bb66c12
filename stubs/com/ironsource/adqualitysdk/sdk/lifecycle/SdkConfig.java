// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the SDK's settings and the config that its server would send (no server here: the config's values stay unset).
package com.ironsource.adqualitysdk.sdk.lifecycle;

class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private String userId;
    private boolean reloadConfig;
    private long detectionIntervalMillis;
    private String environment;
    private String secret;
    private String id;

    static SdkConfig getInstance() {
        return instance;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    void setReloadConfig(boolean reloadConfig) {
        this.reloadConfig = reloadConfig;
    }

    long getDetectionIntervalMillis() {
        return detectionIntervalMillis;
    }

    String getEnvironment() {
        return environment;
    }

    String getSecret() {
        return secret;
    }

    String getId() {
        return id;
    }
}
