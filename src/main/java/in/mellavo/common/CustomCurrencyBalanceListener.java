/*
 * Turns Tapjoy's currency balance answers into calls to the game's JavaScript. A balance goes to
 * tapjoyObj.updateCurrencyBalance as JSON with currencyName and balance, and a failure is only
 * logged.
 */
package in.mellavo.common;

import android.util.Log;

import com.tapjoy.TJGetCurrencyBalanceListener;

import in.mellavo.GameSpecific;

import org.json.JSONObject;

/**
 * Hands the Tapjoy currency balance to the game.
 */
public class CustomCurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        try {
            // If building the JSON fails, the error is logged and the game gets no update.
            JSONObject data = new JSONObject().put("currencyName", currencyName).put("balance", balance);
            GameSpecific.sendCallBack("tapjoyObj.updateCurrencyBalance", data.toString());
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        Log.i("WordTrek", "Tapjoy currency balance failed: " + error);
    }
}
