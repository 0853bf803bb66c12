package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentReceiver extends BroadcastReceiver {

   @Override
   public final void onReceive(Context context, Intent intent) {
      LifecycleHooks.onIntent(intent);
   }
}
