/*
 * Passes the controller's init outcome straight to SdkInitializer, sending a failure with its
 * error and info to notifyInitFailed and a success to notifyInitSuccess, reached as outer.outer.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

final class InitResultListener implements ISAdQualityInitListener {

   private InitTask outer;

   InitResultListener(InitTask initTask) {
      this.outer = initTask;
   }

   @Override
   public final void adQualitySdkInitFailed(ISAdQualityInitError error, String info) {
      SdkInitializer.notifyInitFailed(this.outer.outer, error, info);
   }

   @Override
   public final void adQualitySdkInitSuccess() {
      SdkInitializer.notifyInitSuccess(this.outer.outer);
   }
}
