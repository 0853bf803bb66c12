/*
 * Starts the app. onCreate hands this activity to each shared helper's static holder, then sets up
 * local storage, runtime settings, the Flutter channel and tracking, and asks the ad code for
 * consent. Every later lifecycle callback goes to the ironSource ad code after the matching super
 * call, and activity results go to the Facebook wrapper's callback manager.
 */
package in.mellavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import in.mellavo.common.Analytics;
import in.mellavo.common.Controller;
import in.mellavo.common.FacebookWrapper;
import in.mellavo.common.PSRuntime;
import in.mellavo.common.PSUtil;
import in.mellavo.common.Track;
import in.mellavo.common.User;
import in.mellavo.common.flutter.FlutterBridge;
import in.mellavo.common.ironSource.PSIronSourceAds;
import in.mellavo.pspn.XPromoUtil;

/**
 * The launcher: sets the shared code going as the game's Activity does.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setters come first because the helpers read the context they hold; PSUtil documents
        // that its setActivity must run before its other methods.
        GameSpecific.setActivity(this);
        PSUtil.setActivity(this);
        Track.setContext(this);
        User.setContext(this);
        Controller.setContext(this);
        XPromoUtil.setActivity(this);
        FacebookWrapper.setActivity(this);
        FacebookWrapper.get();
        GameSpecific.initLocalStorage(this);
        PSRuntime.init(this);
        FlutterBridge.init(this);
        // A failure to get the tracking object is only logged, so launch goes on and
        // gameLoadTracking still runs.
        try {
            Track.get();
        } catch (Exception e) {
            Analytics.logException(e);
        }
        Track.gameLoadTracking();
        // Consent leads to the ads' init.
        PSIronSourceAds.updateConsentStatus();
        PSIronSourceAds.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PSIronSourceAds.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PSIronSourceAds.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PSIronSourceAds.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PSIronSourceAds.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PSIronSourceAds.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PSIronSourceAds.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the Facebook callback manager, whatever its request code.
        FacebookWrapper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
