// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: runs a task on a background thread or on the main looper.
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    static void execute(Runnable task) {
        executor.execute(task);
    }

    static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
