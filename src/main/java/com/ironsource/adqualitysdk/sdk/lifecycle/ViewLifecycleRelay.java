/*
 * Converts view lifecycle callbacks (created, started, resumed, paused and stopped, plus started,
 * paused and stopped variants that carry extra data) into provider events. Each dispatch method
 * casts its untyped arguments to View and Activity and calls the matching on method. That method
 * picks a suffix through decodeString and hands it to report, which puts a common prefix in front
 * and sends the event with the immediate flag chosen at construction. The argument list is object,
 * view, data, activity, with data null for callbacks that carry none. Static counters shared by
 * all instances advance modulo 128 on every call.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.json.JSONObject;

final class ViewLifecycleRelay extends ViewCallback {
    // Counters driving the opaque branch predicates.
    private static int flowState;
    private static int flowCounter = 1;
    /**
     * Source table for decodeString: each string starts as a slice of count chars taken from a
     * start offset in this table.
     */
    private static char[] cipherTable = {};
    private ServiceProvider provider;
    /**
     * Passed unchanged as the first flag of every sendEvent call that report makes.
     */
    private boolean immediate;

    ViewLifecycleRelay(ServiceProvider provider, boolean immediate) {
        this.provider = provider;
        this.immediate = immediate;
    }

    /**
     * A view or activity of the wrong runtime type makes the cast throw ClassCastException before
     * onCreated runs; null passes through the casts unchanged.
     */
    public final void dispatchCreated(JSONObject object, Object view, Object activity) {
        int step = flowCounter + 59;
        flowState = step % 128;
        int parity = step % 2;
        onCreated(object, (View) view, (Activity) activity);
        int nextStep = flowState + 111;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The marker is fixed from the counter parity before onStarted runs, so the counter writes
     * inside onStarted do not change it.
     */
    public final void dispatchStarted(JSONObject object, Object view, Object activity) {
        int step = flowCounter + 21;
        flowState = step % 128;
        int marker = step % 2 != 0 ? 70 : 92;
        onStarted(object, (View) view, (Activity) activity);
        if (marker == 70) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * flowCounter is read again after onResumed, which itself writes flowCounter, so the second
     * step depends on that call.
     */
    public final void dispatchResumed(JSONObject object, Object view, Object activity) {
        int step = flowCounter + 75;
        flowState = step % 128;
        int parity = step % 2;
        onResumed(object, (View) view, (Activity) activity);
        int nextStep = flowCounter + 33;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            try {
                int quotient = 89 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void dispatchPaused(JSONObject object, Object view, Object activity) {
        int step = flowState + 69;
        flowCounter = step % 128;
        int marker = step % 2 == 0 ? 1 : 0;
        onPaused(object, (View) view, (Activity) activity);
        if (marker != 0) {
            try {
                ((ViewLifecycleRelay) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void dispatchStopped(JSONObject object, Object view, Object activity) {
        int step = flowState + 7;
        flowCounter = step % 128;
        int marker = step % 2 == 0 ? 0 : 1;
        onStopped(object, (View) view, (Activity) activity);
        if (marker == 0) {
            try {
                ((ViewLifecycleRelay) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Uses one decodeString call regardless of counter parity; with no extra data, report receives
     * null in the data slot.
     */
    @Override
    public final void onResumed(JSONObject object, View view, Activity activity) {
        int step = flowState + 37;
        flowCounter = step % 128;
        int parity = step % 2;
        report(decodeString(true, "", new int[]{})
                .intern(), object, view, null, activity);
        int nextStep = flowCounter + 69;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The data argument is passed on uncast, since report only stores it as a plain Object in the
     * argument list.
     */
    public final void dispatchStartedWithData(JSONObject object, Object view, Object data, Object activity) {
        int step = flowCounter + 47;
        flowState = step % 128;
        int marker = step % 2 != 0 ? 54 : 94;
        onStartedWithData(object, (View) view, data, (Activity) activity);
        if (marker == 54) {
            try {
                int quotient = 72 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = flowCounter + 67;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 16 : 30) != 16) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Same single-suffix path as onResumed; the later step reads flowState + 113.
     */
    @Override
    public final void onCreated(JSONObject object, View view, Activity activity) {
        int step = flowState + 17;
        flowCounter = step % 128;
        int parity = step % 2;
        report(decodeString(true, "", new int[]{}).intern(), object,
                view, null, activity);
        int nextStep = flowState + 113;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 19 : 41) != 41) {
            try {
                ((ViewLifecycleRelay) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Casts view and activity like the other dispatch methods and passes data through untouched.
     */
    public final void dispatchPausedWithData(JSONObject object, Object view, Object data, Object activity) {
        int step = flowCounter + 75;
        flowState = step % 128;
        int parity = step % 2;
        onPausedWithData(object, (View) view, data, (Activity) activity);
        int nextStep = flowCounter + 5;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final void dispatchStoppedWithData(JSONObject object, Object view, Object data, Object activity) {
        int step = flowCounter + 97;
        flowState = step % 128;
        int marker = step % 2 != 0 ? 0 : 1;
        onStoppedWithData(object, (View) view, data, (Activity) activity);
        if (marker == 0) {
            try {
                int quotient = 17 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = flowCounter + 19;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Chooses between two decodeString calls that differ only in the reverse flag; for example
     * flowState 0 gives 3, which is odd, so 92 is compared with 26 and the reversing call runs.
     */
    @Override
    public final void onPausedWithData(JSONObject object, View view, Object data, Activity activity) {
        int step = flowState + 3;
        flowCounter = step % 128;
        report(((step % 2 == 0 ? 26 : 92) != 26
                ? decodeString(true, "", new int[]{})
                : decodeString(false, "", new int[]{})).intern(), object,
                view, data, activity);
        int nextStep = flowCounter + 109;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Both branches make the same decodeString call, so the suffix does not depend on the counter
     * parity here.
     */
    @Override
    public final void onStopped(JSONObject object, View view, Activity activity) {
        int step = flowCounter + 121;
        flowState = step % 128;
        report(((step % 2 != 0 ? 90 : 10) != 90
                ? decodeString(true, "", new int[]{})
                : decodeString(true, "", new int[]{})).intern(), object,
                view, null, activity);
        int nextStep = flowState + 109;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * As in onStopped, both branches make the same non-reversing call, so parity does not affect
     * the suffix.
     */
    @Override
    public final void onStoppedWithData(JSONObject object, View view, Object data, Activity activity) {
        int step = flowCounter + 25;
        flowState = step % 128;
        report(((step % 2 != 0 ? 14 : 49) != 14
                ? decodeString(false, "",
                new int[]{})
                : decodeString(false, "",
                new int[]{})).intern(), object, view, data, activity);
    }

    /**
     * An odd flowCounter + 63 selects the reversing call and an even one the plain call; e.g.
     * flowCounter 1 gives 64, so reverse is false.
     */
    @Override
    public final void onStarted(JSONObject object, View view, Activity activity) {
        int step = flowCounter + 63;
        flowState = step % 128;
        report(((step % 2 != 0 ? 41 : 10) != 10 ? decodeString(true, "", new int[]{})
                : decodeString(false, "", new int[]{})).intern(), object, view,
                null, activity);
    }

    /**
     * Both branches pass reverse false, so the suffix is the same whichever parity the step has.
     */
    @Override
    public final void onPaused(JSONObject object, View view, Activity activity) {
        int step = flowState + 37;
        flowCounter = step % 128;
        report(((step % 2 == 0 ? 1 : 0) != 0
                ? decodeString(false, "", new int[]{})
                : decodeString(false, "", new int[]{})).intern(),
                object, view, null, activity);
        int nextStep = flowState + 105;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            ((ViewLifecycleRelay) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The prefix comes from decodeString with null data, which skips the bit-mixing pass;
     * Arrays.asList accepts the null data slot that the callbacks without data pass in.
     */
    private void report(String suffix, JSONObject object, View view, Object data, Activity activity) {
        ServiceProvider.sendEvent(provider,
                new StringBuilder().append(decodeString(true, null, new int[]{}).intern()).append(suffix).toString(),
                immediate, false, Arrays.asList(object, view, data, activity));
        // Advances the shared counter after the event has been sent.
        int step = flowCounter + 15;
        flowState = step % 128;
        int parity = step % 2;
    }

    @Override
    public final void onStartedWithData(JSONObject object, View view, Object data, Activity activity) {
        int step = flowState + 111;
        flowCounter = step % 128;
        report(((step % 2 == 0 ? 73 : 32) != 32
                ? decodeString(false, "",
                new int[]{})
                : decodeString(false, "",
                new int[]{})).intern(), object, view, data, activity);
        int nextStep = flowState + 33;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Decodes an obfuscated string constant from the character table.
    private static String decodeString(boolean reverse, String data, int[] params) {
        // getBytes(String) declares a checked UnsupportedEncodingException; every Throwable goes
        // out through rethrow unchanged rather than wrapped.
        try {
            byte[] bits = (byte[]) (data != null ? data.getBytes("") : data);
            String result;
            // StringCache.index is a shared static used as the loop counter in every pass, so all
            // passes run under StringCache.lock.
            synchronized (StringCache.lock) {
                // params holds start offset, count, shift and rotation in that order; the shift
                // pass reads params[2] again directly.
                int start = params[0];
                int count = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = ViewLifecycleRelay.cipherTable;
                char[] chars = new char[count];
                // An offset or count that reaches past the table makes arraycopy throw
                // IndexOutOfBoundsException.
                System.arraycopy(table, start, chars, 0, count);
                if (bits != null) {
                    char[] decoded = new char[count];
                    StringCache.index = 0;
                    char previous = '\0';
                    while (true) {
                        int pos = StringCache.index;
                        if (pos >= count) {
                            break;
                        }
                        // Each char is doubled, gets the matching bit added, and has the previous
                        // decoded char subtracted; e.g. char 50 with bit 1 after previous 40 gives
                        // 100 + 1 - 40 = 61.
                        if (bits[pos] == 1) {
                            decoded[pos] = (char) ((chars[pos] << 1) + 1 - previous);
                        } else {
                            decoded[pos] = (char) ((chars[pos] << 1) - previous);
                        }
                        previous = decoded[pos];
                        pos++;
                        StringCache.index = pos;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[count];
                    System.arraycopy(chars, 0, copy, 0, count);
                    // Rotates left by rotation places: with count 5 and rotation 2, "abcde" has
                    // its first two chars moved to positions 3 and 4 and the rest to the front,
                    // giving "cdeab".
                    int split = count - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[count];
                    StringCache.index = 0;
                    while (true) {
                        int pos = StringCache.index;
                        if (pos >= count) {
                            break;
                        }
                        // Writes the chars back to front into a new array, so position 0 receives
                        // the last char.
                        reversed[pos] = chars[count - pos - 1];
                        pos++;
                        StringCache.index = pos;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    StringCache.index = 0;
                    while (true) {
                        int pos = StringCache.index;
                        if (pos >= count) {
                            break;
                        }
                        // Subtracts the shift from every char; char arithmetic wraps modulo 65536,
                        // so a shift larger than a char's value wraps around instead of failing.
                        chars[pos] -= params[2];
                        pos++;
                        StringCache.index = pos;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Because T is inferred as an unchecked type at the call site, a checked Throwable passes
     * through without a throws clause; the RuntimeException return type lets callers write throw
     * rethrow(...) so the method is seen to end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the hashCode inherited from ViewCallback.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
