/*
 * Logs each event the reporter hands over under EventKeys.RECEIVED, with the context stored in
 * SdkInitializer; InitTask adds it only when shouldListen() is true.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import org.json.JSONObject;

class EventReceiver implements EventCallback {

   private InitTask outer;

   EventReceiver(InitTask initTask) {
      this.outer = initTask;
   }

   public void onEventReceived(JSONObject eventData) {
      EventLogger.logEvent(SdkInitializer.getContext(this.outer.outer), EventKeys.RECEIVED, eventData, new Object[0]);
   }
}
