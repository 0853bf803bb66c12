// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a web view's lifecycle events.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

abstract class WebCallback {
    public abstract void onCreated(JSONObject object, WebView view, Activity activity);

    public abstract void onStarted(JSONObject object, WebView view, Activity activity);

    public abstract void onResumed(JSONObject object, WebView view, Activity activity);

    public abstract void onPaused(JSONObject object, WebView view, Activity activity);

    public abstract void onStopped(JSONObject object, WebView view, Activity activity);

    public abstract void onStartedWithData(JSONObject object, WebView view, Object data, Activity activity);

    public abstract void onPausedWithData(JSONObject object, WebView view, Object data, Activity activity);

    public abstract void onStoppedWithData(JSONObject object, WebView view, Object data, Activity activity);
}
