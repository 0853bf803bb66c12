// Stand-in for a Tapjoy placement (an ad service): a request answers on the main looper with
// success and content ready, a blank offer that is there; a show reports it shown and then
// dismissed, and the offer is used up. Not the real SDK.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final TJPlacementListener listener;
    private boolean available = false;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                available = true;
                listener.onRequestSuccess(TJPlacement.this);
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return available;
    }

    /**
     * Dismiss comes at once here, not when the user closes the content as in Tapjoy.
     */
    public void showContent() {
        available = false;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
