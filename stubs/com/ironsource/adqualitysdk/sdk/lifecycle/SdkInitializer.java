// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: the SDK's init state; it keeps what the init hands it and passes init results to the app's listeners.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;

class SdkInitializer {
    ISAdQualityAdListener adListener;
    ISAdQualityInitListener initListener;
    boolean listening;
    boolean ready;
    private ISAdQualityLogLevel logLevel;
    private boolean debugMode;
    private Context context;
    private Dispatcher dispatcher;
    private SettingsLoader settingsLoader;
    private Reporter reporter;
    private AdQualityController controller;

    boolean shouldListen() {
        return listening;
    }

    static ISAdQualityAdListener getAdListener(SdkInitializer initializer) {
        return initializer.adListener;
    }

    static void notifyInitFailed(SdkInitializer initializer, ISAdQualityInitError error, String info) {
        if (initializer.initListener != null) {
            initializer.initListener.adQualitySdkInitFailed(error, info);
        }
    }

    static void notifyInitSuccess(SdkInitializer initializer) {
        if (initializer.initListener != null) {
            initializer.initListener.adQualitySdkInitSuccess();
        }
    }

    static void handleReady(SdkInitializer initializer) {
        initializer.ready = true;
    }

    static void setLogLevel(SdkInitializer initializer, ISAdQualityLogLevel logLevel) {
        initializer.logLevel = logLevel;
    }

    static void setDebugMode(SdkInitializer initializer, boolean debugMode) {
        initializer.debugMode = debugMode;
    }

    static Context getContext(SdkInitializer initializer) {
        return initializer.context;
    }

    static void setContext(SdkInitializer initializer, Context context) {
        initializer.context = context;
    }

    static SdkConfig getSettings(SdkInitializer initializer) {
        return SdkConfig.getInstance();
    }

    static SdkConfig getConfig(SdkInitializer initializer) {
        return SdkConfig.getInstance();
    }

    static void setDeviceInfo(SdkInitializer initializer, DeviceInfo deviceInfo) {
        SdkManager.getInstance().deviceInfo = deviceInfo;
    }

    static Dispatcher getDispatcher(SdkInitializer initializer) {
        return initializer.dispatcher;
    }

    static void setDispatcher(SdkInitializer initializer, Dispatcher dispatcher) {
        initializer.dispatcher = dispatcher;
    }

    // the SDK's storage, scheduler and executor are not part of this stand-in
    static Object getStorage(SdkInitializer initializer) {
        return null;
    }

    static Object getScheduler(SdkInitializer initializer) {
        return null;
    }

    static Object getExecutor(SdkInitializer initializer) {
        return null;
    }

    static void setupStorage(SdkInitializer initializer, Context context) {
    }

    static void setSettingsLoader(SdkInitializer initializer, SettingsLoader settingsLoader) {
        initializer.settingsLoader = settingsLoader;
    }

    static Reporter getReporter(SdkInitializer initializer) {
        return initializer.reporter;
    }

    static void setReporter(SdkInitializer initializer, Reporter reporter) {
        initializer.reporter = reporter;
    }

    static AdQualityController getController(SdkInitializer initializer) {
        return initializer.controller;
    }

    static void setVerifier(SdkInitializer initializer, AdQualityController controller) {
        initializer.controller = controller;
    }

    // the SDK's own services are not run by this stand-in
    static void launch(SdkInitializer initializer, Context context, String key, boolean fromActivity) {
    }

    static void registerReceiver(SdkInitializer initializer, Context context) {
    }

    static void finishInit(SdkInitializer initializer) {
    }

    static void startServices(SdkInitializer initializer) {
    }
}
