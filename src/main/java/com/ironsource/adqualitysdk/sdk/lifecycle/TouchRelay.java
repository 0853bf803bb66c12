/*
 * Wraps a TouchWidget listener so that each touch, with its widget, view and MotionEvent, is
 * forwarded on the UI thread through the host.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.MotionEvent;
import android.view.View;

final class TouchRelay implements TouchWidget.Listener {
    final TouchWidget.Listener listener;
    private ServiceProvider host;

    TouchRelay(ServiceProvider host, TouchWidget.Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(final TouchWidget widget, final View view, final MotionEvent event) {
        host.runOnUiThread(new MainThreadTask() {
            public final void execute() {
                listener.onTouch(widget, view, event);
            }
        });
        // The listener runs only after this method has returned, so every touch is reported as not
        // consumed.
        return false;
    }
}
