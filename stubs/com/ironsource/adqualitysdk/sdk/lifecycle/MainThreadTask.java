// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: a task that a Handler or the host's runOnUiThread runs; run() does the subclass's execute().
package com.ironsource.adqualitysdk.sdk.lifecycle;

abstract class MainThreadTask implements Runnable {
    public void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void execute() throws Exception {
    }
}
