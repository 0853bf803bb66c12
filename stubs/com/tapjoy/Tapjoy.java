// Stand-in for Tapjoy's SDK entry point (an ad service): answers the currency balance on the main
// looper; it is 0 unless a test's own call set it. Not the real SDK.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class Tapjoy {
    private static String currencyName = "";
    private static int balance = 0;

    public static void setCurrencyBalance(String name, int amount) {
        currencyName = name;
        balance = amount;
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        final String name = currencyName;
        final int amount = balance;
        // Answers stored values; the real SDK queries its server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetCurrencyBalanceResponse(name, amount);
            }
        });
    }
}
