// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a clickable widget and its listener.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.View;

interface ClickWidget {
    interface Listener {
        void onClick(ClickWidget widget, View view);
    }
}
