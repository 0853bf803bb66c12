// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a touchable widget and its listener.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.MotionEvent;
import android.view.View;

interface TouchWidget {
    interface Listener {
        boolean onTouch(TouchWidget widget, View view, MotionEvent event);
    }
}
