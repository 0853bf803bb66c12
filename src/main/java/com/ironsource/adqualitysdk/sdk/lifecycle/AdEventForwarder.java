/*
 * Relays ad closed and displayed events from the controller to the listener that SdkInitializer
 * holds, reached through the owning InitTask; when no listener is set, the event is dropped.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

final class AdEventForwarder implements ISAdQualityAdListener {

   private InitTask outer;

   AdEventForwarder(InitTask initTask) {
      this.outer = initTask;
   }

   @Override
   public final void adClosed(String adId, ISAdQualityAdType adType) {
      // The listener is looked up again on each event, so a listener set after init still receives
      // later events.
      if(SdkInitializer.getAdListener(this.outer.outer) != null) {
         SdkInitializer.getAdListener(this.outer.outer).adClosed(adId, adType);
      }

   }

   @Override
   public final void adDisplayed(String adId, ISAdQualityAdType adType) {
      if(SdkInitializer.getAdListener(this.outer.outer) != null) {
         SdkInitializer.getAdListener(this.outer.outer).adDisplayed(adId, adType);
      }

   }
}
