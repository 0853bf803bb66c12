/*
 * Runs SDK start-up from the arguments captured at construction: it sets the log level and debug
 * mode, registers lifecycle hooks, builds device info, dispatcher, config manager, settings
 * loader, reporter and controller, stores each in SdkInitializer, then launches and starts
 * services. The listener objects created here keep this task and reach SdkInitializer through its
 * outer field. Any throwable in run is reported and turned into an EXCEPTION_ON_INIT failure.
 * decrypt turns packed int pairs into strings using static state in LoadBannerTask, guarded by its
 * lock.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;

final class InitTask extends MainThreadTask {
   /**
    * Base round keys; decrypt works on a clone, so expanding keys never changes this array.
    */
   private static int[] keys = new int[]{};
   private Activity startActivity;
   private Application application;
   /**
    * Read by the listener classes as outer.outer to reach the initializer.
    */
   final SdkInitializer outer;
   private String appKey;
   private String userId;
   /**
    * When true, run sets the reload flag in settings and launches with the reporter's session id
    * instead of appKey.
    */
   private boolean reloadConfig;
   private boolean debugMode;
   private ISAdQualityLogLevel logLevel;

   InitTask(SdkInitializer initializer, String key, ISAdQualityLogLevel level, String id, Application app, boolean debug, Activity activity, boolean reload) {
      this.outer = initializer;
      this.appKey = key;
      this.logLevel = level;
      this.userId = id;
      this.application = app;
      this.debugMode = debug;
      this.startActivity = activity;
      this.reloadConfig = reload;
   }

   // Decodes an obfuscated string from packed cipher blocks
   private static String decrypt(int[] blocks, int length) {
      synchronized(LoadBannerTask.lock) {
         char[] block = new char[4];
         // Each pair of ints yields four chars, so output holds twice as many chars as there are
         // ints; blocks needs an even count so that blocks[offset + 1] exists, and length must not
         // exceed the output size.
         char[] output = new char[blocks.length << 1];
         int[] roundKeys = (int[])keys.clone();
         LoadBannerTask.index = 0;

         while(true) {
            int offset = LoadBannerTask.index;
            if(offset >= blocks.length) {
               return new String(output, 0, length);
            }

            block[0] = (char)(blocks[offset] >> 16);
            block[1] = (char)blocks[offset];
            block[2] = (char)(blocks[offset + 1] >> 16);
            block[3] = (char)blocks[offset + 1];
            // The four 16-bit parts are joined into two 32-bit words kept in LoadBannerTask's
            // static fields, which is why the whole loop holds LoadBannerTask.lock.
            LoadBannerTask.left = (block[0] << 16) + block[1];
            LoadBannerTask.right = (block[2] << 16) + block[3];
            // The key schedule advances before and after each block, so each pair is decoded with
            // different keys and blocks must be handled in order.
            LoadBannerTask.expandKey(roundKeys);

            // Sixteen rounds: XOR left with round key i, mix the round function of left into
            // right, then swap; the swap after the loop undoes the last one before keys 16 and 17
            // are applied.
            for(int i = 0; i < 16; ++i) {
               LoadBannerTask.left ^= roundKeys[i];
               LoadBannerTask.right ^= LoadBannerTask.round(LoadBannerTask.left);
               int swap = LoadBannerTask.left;
               LoadBannerTask.left = LoadBannerTask.right;
               LoadBannerTask.right = swap;
            }

            int swap = LoadBannerTask.left;
            LoadBannerTask.left = LoadBannerTask.right;
            LoadBannerTask.right = swap;
            LoadBannerTask.right ^= roundKeys[16];
            LoadBannerTask.left ^= roundKeys[17];
            block[0] = (char)(LoadBannerTask.left >>> 16);
            block[1] = (char)LoadBannerTask.left;
            block[2] = (char)(LoadBannerTask.right >>> 16);
            block[3] = (char)LoadBannerTask.right;
            LoadBannerTask.expandKey(roundKeys);
            // index counts ints and steps by 2, so index << 1 is the output position; the pair at
            // ints 2 and 3 writes chars 4 to 7.
            output[LoadBannerTask.index << 1] = block[0];
            output[1 + (LoadBannerTask.index << 1)] = block[1];
            output[2 + (LoadBannerTask.index << 1)] = block[2];
            output[3 + (LoadBannerTask.index << 1)] = block[3];
            LoadBannerTask.index += 2;
         }
      }
   }

   public final void run() {
      try {
         // key starts as the app key and may be replaced by the session id before launch.
         String key = this.appKey;
         SdkInitializer.setLogLevel(this.outer, this.logLevel);
         ErrorLogger.log(decrypt(new int[]{-548602079, 1637985872, -828672767, 1113649068, 691822708, -602677279}, 12 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(), decrypt(new int[]{}, 26 - ExpandableListView.getPackedPositionGroup(0L)).intern() + this.userId);
         // The session tracker starts from the application context before any other component is
         // built.
         SessionTracker.getInstance(this.application.getApplicationContext()).start();
         SdkInitializer.setDebugMode(this.outer, this.debugMode);
         if(this.debugMode) {
            ErrorLogger.trace(decrypt(new int[]{}, 12 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), decrypt(new int[]{}, View.resolveSize(0, 0) + 94).intern());
         }

         // Catching Throwable means errors while loading or initialising the class are dropped
         // too, and start-up continues.
         try {
            Class.forName(decrypt(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 20).intern());
         } catch (Throwable ignored) {
            // a missing class is ignored
         }

         // Hooks attach to the starting activity when one was given, otherwise to the application.
         if(this.startActivity != null) {
            LifecycleHooks.register(this.startActivity);
         } else {
            LifecycleHooks.register(this.application);
         }

         SdkInitializer.getSettings(this.outer).setUserId(this.userId);
         // The application context is stored first because device info, dispatcher, config manager
         // and settings loader are all built from it.
         Context context = this.application.getApplicationContext();
         SdkInitializer.setContext(this.outer, context);
         SdkInitializer.setDeviceInfo(this.outer, new DeviceInfo(context));
         Dispatcher dispatcher = new Dispatcher(context, SdkInitializer.getConfig(this.outer).getEnvironment(), new String(new char[0]));
         SdkInitializer.setDispatcher(this.outer, dispatcher);
         // Config timeout and no-network outcomes come back through ConfigCallback as init
         // failures.
         ConfigManager.getInstance().init(context, SdkInitializer.getStorage(this.outer), SdkInitializer.getConfig(this.outer), new ConfigCallback(this), SdkInitializer.getScheduler(this.outer));
         SdkInitializer.setSettingsLoader(this.outer, new SettingsLoader(context, SdkInitializer.getStorage(this.outer), SdkInitializer.getConfig(this.outer).getSecret()));
         String id = IdProvider.getId(context);
         // The session start task is posted before the executor is set on the config manager; the
         // same id is passed to the reporter and the controller.
         ConfigManager.getInstance().post(new SessionStartTask(this, id));
         ConfigManager.getInstance().setExecutor(SdkInitializer.getExecutor(this.outer));
         SdkInitializer.setupStorage(this.outer, context);
         // The reporter is told whether start-up began from an activity.
         SdkInitializer.setReporter(this.outer, new Reporter(context, SdkInitializer.getSettings(this.outer), SdkInitializer.getConfig(this.outer), this.startActivity != null, id));
         if(this.reloadConfig) {
            SdkInitializer.getSettings(this.outer).setReloadConfig(this.reloadConfig);
            key = SdkInitializer.getReporter(this.outer).getSessionId();
         }

         // Event logging through EventReceiver is attached only when the initializer asks to
         // listen.
         if(this.outer.shouldListen()) {
            SdkInitializer.getReporter(this.outer).addEventListener(new EventReceiver(this));
         }

         // The reporter's readiness comes back through InitReadyListener to handleReady.
         SdkInitializer.getReporter(this.outer).whenReady(new InitReadyListener(this));
         CallbackHolder callbacks = new CallbackHolder();
         // The controller gets a fresh CallbackHolder and reports its own init result through
         // InitResultListener.
         SdkInitializer.setVerifier(this.outer, new AdQualityController(context, SdkInitializer.getExecutor(this.outer), SdkInitializer.getReporter(this.outer), id, callbacks, new InitResultListener(this)));
         SdkInitializer.getController(this.outer).setAdListener(new AdEventForwarder(this));
         ErrorLogger.debug(decrypt(new int[]{}, 12 - (KeyEvent.getMaxKeyCode() >> 16)).intern(), decrypt(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 33).intern() + SdkInitializer.getConfig(this.outer).getId());
         Activity activity = this.startActivity;
         // Launch gets the activity if present, otherwise the application context, with a flag
         // saying which one it is.
         SdkInitializer.launch(this.outer, activity != null ? activity : context, key, activity != null);
         SdkInitializer.registerReceiver(this.outer, context);
         SdkInitializer.finishInit(this.outer);
         // Services start last, only when every earlier step returned without throwing.
         SdkInitializer.startServices(this.outer);
      } catch (Throwable e) {
         String message = decrypt(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 34).intern();
         ErrorReporter.report(decrypt(new int[]{}, TextUtils.indexOf("", '0') + 13).intern(), message, e, true, false, true);
         SdkInitializer.notifyInitFailed(this.outer, ISAdQualityInitError.EXCEPTION_ON_INIT, message);
      }
   }
}
