/*
 * Wraps a ClickWidget listener so that each click reaches it through host.runOnUiThread, carrying
 * the same widget and view.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.View;

final class ClickRelay implements ClickWidget.Listener {
    final ClickWidget.Listener listener;
    private ServiceProvider host;

    ClickRelay(ServiceProvider host, ClickWidget.Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onClick(final ClickWidget widget, final View view) {
        // onClick returns as soon as the task is posted; the wrapped listener runs later.
        host.runOnUiThread(new MainThreadTask() {
            public final void execute() {
                listener.onClick(widget, view);
            }
        });
    }
}
