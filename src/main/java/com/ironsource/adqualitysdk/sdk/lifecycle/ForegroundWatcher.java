package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

public abstract class ForegroundWatcher {
    private static char cipherBase = '\u0006';
    private static char[] cipherTable = {};
    protected ActivityManager activityManager;
    private boolean active = false;
    private boolean inForeground = false;
    private String packageName;
    protected WatcherCallback callback;
    private HandlerThread handlerThread;
    private Looper looper;
    private Handler handler;
    private long lastCheckTime;
    private MainThreadTask pollTask = new MainThreadTask() {
        public final void execute() throws Exception {
            ForegroundWatcher.this.onTick();
            if (ForegroundWatcher.this.isActive()) {
                ForegroundWatcher.this.handler.postDelayed(this, 50L);
            }

        }
    };

    public ForegroundWatcher(Context context, WatcherCallback callback) {
        this.activityManager = (ActivityManager)context.getSystemService(decryptString((byte)((ViewConfiguration.getLongPressTimeout() >> 16) + 10), Long.compare(SystemClock.elapsedRealtime(), 0L) + 7, "").intern());
        this.packageName = context.getPackageName();
        this.callback = callback;
        this.startHandlerThread();
    }

    public final synchronized void start() {
        if (!this.isActive()) {
            this.setActive(true);
            this.lastCheckTime = 0L;
            this.handler.post(this.pollTask);
        }

    }

    public final synchronized void stop() {
        if (this.isActive()) {
            this.setActive(false);
            this.handler.removeCallbacks(this.pollTask);
        }

    }

    private synchronized void setActive(boolean value) {
        this.active = value;
    }

    public final synchronized boolean isActive() {
        return this.active;
    }

    private void startHandlerThread() {
        this.handlerThread = new HandlerThread(decryptString((byte)(ImageFormat.getBitsPerPixel(0) + 7), 11 - Drawable.resolveOpacity(0, 0), "").intern());
        this.handlerThread.start();
        this.looper = this.handlerThread.getLooper();
        this.handler = new Handler(this.looper);
    }

    protected final void onComponentChanged(ComponentName component) {
        if (!this.inForeground && this.isTargetComponent(component)) {
            this.pollOnce();
        } else {
            if (this.inForeground && !this.isTargetComponent(component)) {
                this.lastCheckTime = 0L;
                this.inForeground = false;
                this.notifyCallbackStarted();
            }

        }
    }

    private void pollOnce() {
        if (this.lastCheckTime == 0L) {
            this.lastCheckTime = System.currentTimeMillis();
        }

        boolean elapsed = this.isIntervalElapsed();
        if (elapsed) {
            this.inForeground = elapsed;
            this.notifyCallbackStopped();
        }

    }

    public abstract void onTick();

    private boolean isIntervalElapsed() {
        long sinceLastCheck = System.currentTimeMillis() - this.lastCheckTime;
        return sinceLastCheck >= SdkConfig.getInstance().getDetectionIntervalMillis();
    }

    private void notifyCallbackStarted() {
        if (this.callback != null) {
            ThreadPool.execute(new Runnable() {
                public final void run() {
                    ForegroundWatcher.this.callback.onStarted();
                }
            });
        }

    }

    private void notifyCallbackStopped() {
        if (this.callback != null) {
            ThreadPool.execute(new Runnable() {
                public final void run() {
                    ForegroundWatcher.this.callback.onStopped();
                }
            });
        }

    }

    private static boolean isTargetComponent(ComponentName component) {
        if (component != null) {
            boolean matches = decryptString((byte)(TextUtils.indexOf("", "", 0) + 65), TextUtils.indexOf("", '0', 0, 0) + 67, "").intern().equalsIgnoreCase(component.getClassName());
            return matches;
        } else {
            return false;
        }
    }

    protected final boolean isSamePackage(String name) {
        return this.packageName.equalsIgnoreCase(name);
    }

    // Decodes an obfuscated string two characters at a time using a square lookup table.
    private static String decryptString(byte k, int len, String str) {
        char[] src = str != null ? str.toCharArray() : null;
        char[] table;
        synchronized(CipherState.lock) {
            table = cipherTable;
            char base = cipherBase;
            char[] result = new char[len];
            if (len % 2 != 0) {
                len--;
                result[len] = (char)(src[len] - k);
            }

            if (len > 1) {
                CipherState.index = 0;

                while(true) {
                    if (CipherState.index >= len) {
                        break;
                    }

                    CipherState.first = src[CipherState.index];
                    CipherState.second = src[CipherState.index + 1];
                    if (CipherState.first == CipherState.second) {
                        result[CipherState.index] = (char)(CipherState.first - k);
                        result[CipherState.index + 1] = (char)(CipherState.second - k);
                    } else {
                        CipherState.firstRow = CipherState.first / base;
                        CipherState.firstCol = CipherState.first % base;
                        CipherState.secondRow = CipherState.second / base;
                        CipherState.secondCol = CipherState.second % base;
                        if (CipherState.firstCol == CipherState.secondCol) {
                            CipherState.firstRow = (CipherState.firstRow + base - 1) % base;
                            CipherState.secondRow = (CipherState.secondRow + base - 1) % base;
                            int firstIndex = CipherState.firstRow * base + CipherState.firstCol;
                            int secondIndex = CipherState.secondRow * base + CipherState.secondCol;
                            result[CipherState.index] = table[firstIndex];
                            result[CipherState.index + 1] = table[secondIndex];
                        } else if (CipherState.firstRow == CipherState.secondRow) {
                            CipherState.firstCol = (CipherState.firstCol + base - 1) % base;
                            CipherState.secondCol = (CipherState.secondCol + base - 1) % base;
                            int firstIndex = CipherState.firstRow * base + CipherState.firstCol;
                            int secondIndex = CipherState.secondRow * base + CipherState.secondCol;
                            result[CipherState.index] = table[firstIndex];
                            result[CipherState.index + 1] = table[secondIndex];
                        } else {
                            int firstIndex = CipherState.firstRow * base + CipherState.secondCol;
                            int secondIndex = CipherState.secondRow * base + CipherState.firstCol;
                            result[CipherState.index] = table[firstIndex];
                            result[CipherState.index + 1] = table[secondIndex];
                        }
                    }

                    CipherState.index += 2;
                }
            }

            str = new String(result);
        }

        return str;
    }
}
