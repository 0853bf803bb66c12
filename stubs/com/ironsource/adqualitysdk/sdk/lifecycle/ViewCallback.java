// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a view's lifecycle events.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

abstract class ViewCallback {
    public abstract void onCreated(JSONObject object, View view, Activity activity);

    public abstract void onStarted(JSONObject object, View view, Activity activity);

    public abstract void onResumed(JSONObject object, View view, Activity activity);

    public abstract void onPaused(JSONObject object, View view, Activity activity);

    public abstract void onStopped(JSONObject object, View view, Activity activity);

    public abstract void onStartedWithData(JSONObject object, View view, Object data, Activity activity);

    public abstract void onPausedWithData(JSONObject object, View view, Object data, Activity activity);

    public abstract void onStoppedWithData(JSONObject object, View view, Object data, Activity activity);
}
