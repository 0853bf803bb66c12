/*
 * Tells SdkInitializer, through the owning InitTask, that the reporter is ready by calling
 * handleReady.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class InitReadyListener implements Dispatcher.ReadyCallback {

   private InitTask outer;

   InitReadyListener(InitTask initTask) {
      this.outer = initTask;
   }

   @Override
   public final void onReady() {
      SdkInitializer.handleReady(this.outer.outer);
   }
}
