/*
 * Converts WebView lifecycle callbacks into provider events in the same way as the view relay, but
 * with WebView-typed callbacks and a different string decoder. Dispatch methods cast their untyped
 * arguments to WebView and Activity and call the matching on method. That method builds a suffix
 * with decodeString and passes it to report, which puts a common string in front and sends the
 * event with the construction-time immediate flag and the list object, view, data, activity.
 * Static counters shared by all instances advance modulo 128 on each call; in onCreated,
 * onPausedWithData and onStoppedWithData their parity picks the decodeString seed.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONObject;

final class WebViewRelay extends WebCallback {
    // Counters driving the opaque branch predicates.
    private static int flowCounter = 1;
    /**
     * Mixing constant for decodeString: initBuffer receives it, and each output char is XORed with
     * the low 16 bits of its product with the char's offset.
     */
    private static long cipherKey = -8506408290348147603L;
    private static int flowState;
    private ServiceProvider provider;
    /**
     * Passed unchanged as the first flag of every sendEvent call made by report.
     */
    private boolean immediate;

    WebViewRelay(ServiceProvider provider, boolean immediate) {
        this.provider = provider;
        this.immediate = immediate;
    }

    /**
     * A view that is not a WebView, or an activity of the wrong type, makes the cast throw
     * ClassCastException before onCreated runs.
     */
    public final void dispatchCreated(JSONObject object, Object view, Object activity) {
        int step = flowCounter + 75;
        flowState = step % 128;
        int parity = step % 2 != 0 ? 1 : 0;
        onCreated(object, (WebView) view, (Activity) activity);
        if (parity == 1) {
            try {
                ((WebViewRelay) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = flowCounter + 45;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 90 : 48) != 90) {
            return;
        }
        try {
            ((WebViewRelay) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void dispatchStarted(JSONObject object, Object view, Object activity) {
        int step = flowState + 101;
        flowCounter = step % 128;
        int parity = step % 2;
        onStarted(object, (WebView) view, (Activity) activity);
        int nextStep = flowState + 55;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * flowCounter is read again after onResumed has written flowState, so the second step reflects
     * the counters as they stand after the event.
     */
    public final void dispatchResumed(JSONObject object, Object view, Object activity) {
        int step = flowState + 113;
        flowCounter = step % 128;
        int parity = step % 2;
        onResumed(object, (WebView) view, (Activity) activity);
        int nextStep = flowCounter + 35;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 1) {
            try {
                ((WebViewRelay) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void dispatchPaused(JSONObject object, Object view, Object activity) {
        int step = flowCounter + 105;
        flowState = step % 128;
        int parity = step % 2;
        onPaused(object, (WebView) view, (Activity) activity);
        int nextStep = flowCounter + 77;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void dispatchStopped(JSONObject object, Object view, Object activity) {
        int step = flowState + 101;
        flowCounter = step % 128;
        int marker = step % 2 == 0 ? 36 : 87;
        onStopped(object, (WebView) view, (Activity) activity);
        if (marker == 36) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * complexToFraction with a zero value returns 0.0, so the sign test yields 0 and the seed
     * passed to decodeString is 1.
     */
    @Override
    public final void onStartedWithData(JSONObject object, WebView view, Object data, Activity activity) {
        int step = flowState + 125;
        flowCounter = step % 128;
        int parity = step % 2;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        report(decodeString("",
                1 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(), object, view, data,
                activity);
        int nextStep = flowState + 103;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Passes data on uncast; report stores it as a plain Object.
     */
    public final void dispatchStartedWithData(JSONObject object, Object view, Object data, Object activity) {
        int step = flowState + 97;
        flowCounter = step % 128;
        int parity = step % 2;
        onStartedWithData(object, (WebView) view, data, (Activity) activity);
        int nextStep = flowState + 105;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 40 : 52) != 52) {
            try {
                ((WebViewRelay) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void onPausedWithData(JSONObject object, WebView view, Object data, Activity activity) {
        int step = flowCounter + 21;
        flowState = step % 128;
        report(decodeString("",
                -((step % 2 != 0 ? 1 : 0) != 0 ? TextUtils.lastIndexOf("", '\n', 1) : TextUtils.lastIndexOf("", '0', 0)))
                .intern(), object, view, data, activity);
        int nextStep = flowCounter + 33;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 35 : 99) != 99) {
            try {
                ((WebViewRelay) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Casts view and activity and forwards data untouched to onPausedWithData.
     */
    public final void dispatchPausedWithData(JSONObject object, Object view, Object data, Object activity) {
        int step = flowState + 91;
        flowCounter = step % 128;
        int parity = step % 2;
        onPausedWithData(object, (WebView) view, data, (Activity) activity);
        int nextStep = flowCounter + 19;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 65 : 2) != 65) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void dispatchStoppedWithData(JSONObject object, Object view, Object data, Object activity) {
        int step = flowCounter + 109;
        flowState = step % 128;
        int parity = step % 2;
        onStoppedWithData(object, (WebView) view, data, (Activity) activity);
        int nextStep = flowState + 17;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 51 : 67) != 51) {
            return;
        }
        try {
            ((WebViewRelay) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Single seed, no extra data, so report receives null in the data slot.
     */
    @Override
    public final void onStarted(JSONObject object, WebView view, Activity activity) {
        int step = flowCounter + 55;
        flowState = step % 128;
        int parity = step % 2;
        report(decodeString("",
                -TextUtils.lastIndexOf("", '0', 0, 0)).intern(), object, view, null, activity);
        int nextStep = flowState + 89;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Parity of flowCounter + 123 selects the seed; e.g. flowCounter 1 gives 124, which is even,
     * so the first expression is used. In the second expression, >>> 65 on an int shifts by 65 mod
     * 32 = 1.
     */
    @Override
    public final void onCreated(JSONObject object, WebView view, Activity activity) {
        int step = flowCounter + 123;
        flowState = step % 128;
        report(((step % 2 != 0 ? 1 : 0) != 1
                ? decodeString("",
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1)
                : decodeString("",
                0 / (ViewConfiguration.getKeyRepeatDelay() >>> 65))).intern(), object, view, null, activity);
    }

    /**
     * Single seed built from getMinimumFlingVelocity; null data goes to report.
     */
    @Override
    public final void onPaused(JSONObject object, WebView view, Activity activity) {
        int step = flowState + 109;
        flowCounter = step % 128;
        int parity = step % 2;
        report(decodeString("",
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1).intern(), object, view, null, activity);
        int nextStep = flowState + 57;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The seed is -1, 0 or 1 depending on how the thread's CPU time compares with -1.
     */
    @Override
    public final void onResumed(JSONObject object, WebView view, Activity activity) {
        int step = flowCounter + 63;
        flowState = step % 128;
        int parity = step % 2;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        report(decodeString("",
                currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1).intern(), object, view,
                null, activity);
        int nextStep = flowCounter + 1;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Single seed built from getDoubleTapTimeout, with the same shift-and-add form as onPaused.
     */
    @Override
    public final void onStopped(JSONObject object, WebView view, Activity activity) {
        int step = flowState + 47;
        flowCounter = step % 128;
        int parity = step % 2;
        report(decodeString("",
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1).intern(), object, view, null, activity);
        int nextStep = flowState + 21;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Color.rgb sets full alpha, so black is 0xFF000000, which is -16777216 as an int, and the
     * prefix seed is -16777215 + 16777216 = 1.
     */
    private void report(String suffix, JSONObject object, WebView view, Object data, Activity activity) {
        ServiceProvider.sendEvent(provider,
                new StringBuilder()
                .append(decodeString("",
                -16777215 - Color.rgb(0, 0, 0)).intern()).append(suffix).toString(), immediate, false,
                Arrays.asList(object, view, data, activity));
        // Advances the shared counter only after the event has been sent.
        int step = flowState + 75;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String data, int seed) {
        // Null data stays null and is handed to initBuffer as it is.
        char[] chars = (char[]) (data != null ? data.toCharArray() : data);
        // CipherState.index and position are shared statics, so the whole loop holds
        // CipherState.lock.
        synchronized (CipherState.lock) {
            char[] buffer = CipherState.initBuffer(cipherKey, chars, seed);
            // The first four chars of the buffer act as a header: the loop starts after them and
            // the returned string leaves them out, so a 10-char buffer yields 6 chars.
            CipherState.index = 4;
            while (true) {
                int current = CipherState.index;
                if (current >= buffer.length) {
                    return new String(buffer, 4, buffer.length - 4);
                }
                current -= 4;
                CipherState.position = current;
                int at = CipherState.index;
                // Each char is XORed with the header char at index mod 4 and with its offset past
                // the header times cipherKey, cut to 16 bits; e.g. index 6 uses header char 2 and
                // offset 2. The header is never overwritten, so it stays the same for the whole
                // string.
                buffer[at] = (char) (int) (buffer[at] ^ buffer[at % 4] ^ CipherState.position * cipherKey);
                CipherState.index++;
            }
        }
    }

    /**
     * MeasureSpec.getSize masks off the mode bits, so getSize(1) is 1 and getSize(0) is 0; an even
     * flowState + 35 gives seed 1 >>> 1 = 0 and an odd one gives 1 - 0 = 1, e.g. flowState 0 gives
     * 35 and seed 1.
     */
    @Override
    public final void onStoppedWithData(JSONObject object, WebView view, Object data, Activity activity) {
        int step = flowState + 35;
        flowCounter = step % 128;
        report(((step % 2 == 0 ? 0 : 1) != 1
                ? decodeString("",
                1 >>> View.MeasureSpec.getSize(1))
                : decodeString("",
                1 - View.MeasureSpec.getSize(0))).intern(), object, view, data, activity);
        int nextStep = flowState + 53;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Returns the hashCode inherited from WebCallback.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
