/*
 * Turns activity shown and hidden callbacks into provider events, but only for activities that the
 * provider's isNamedActivity check accepts against the list given at construction. Each callback
 * picks a suffix string, and reportActivity puts a fixed decoded prefix in front of it. The event
 * is then sent twice: once directly with the first flag true, then again through an
 * ActivityEventTask posted to the UI thread with that flag false. Static counters shared by every
 * instance advance on each call, and their parity selects which branch of a callback runs.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

final class ActivityVisibilityRelay implements ActivityListener {
    // Counters driving the opaque branch predicates.
    private static int flowState;
    private static int flowCounter = 1;
    private static int[] cipherKey = {};
    /**
     * Package-visible so that ActivityEventTask can reach the provider when it runs later on the
     * UI thread.
     */
    final ServiceProvider provider;
    /**
     * Names handed to isNamedActivity; an activity that fails the check produces no event at all,
     * neither the direct one nor the posted one.
     */
    private List activityNames;

    ActivityVisibilityRelay(ServiceProvider serviceProvider, List activityNames) {
        provider = serviceProvider;
        this.activityNames = activityNames;
    }

    /**
     * The direct sendEvent is called before the task is queued with runOnUiThread, so for one call
     * the flag-true send is issued first and the task repeats it with the same name and activity.
     */
    private void reportActivity(String suffix, Activity activity, List<String> names) {
        // The sum is taken modulo 128, so the shared counters stay in 0..127 however many calls
        // arrive.
        int step = flowCounter + 115;
        flowState = step % 128;
        int parity = step % 2;
        if (ServiceProvider.isNamedActivity(activity, names)) {
            String eventName = new StringBuilder()
                    .append(decodeString(new int[]{}, TextUtils.indexOf("", "", 0, 0) + 17).intern())
                    .append(suffix).toString();
            ServiceProvider.sendEvent(provider, eventName, true, false, Collections.singletonList(activity));
            provider.runOnUiThread(new ActivityEventTask(this, eventName, activity));
            int nextStep = flowState + 65;
            flowCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * The suffix comes from one of two decodeString calls chosen by the parity of flowCounter +
     * 33; for example flowCounter 1 gives 34, which is even, so the call with the 15-based length
     * is used.
     */
    public final void onActivityShown(Activity activity) {
        int step = flowCounter + 33;
        flowState = step % 128;
        reportActivity(((step % 2 != 0 ? 1 : 0) != 1
                ? decodeString(new int[]{}, 15 - (ViewConfiguration.getWindowTouchSlop() >> 8))
                : decodeString(new int[]{}, 102 >> ViewConfiguration.getWindowTouchSlop() - 91)).intern(), activity, activityNames);
        int nextStep = flowCounter + 47;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 48 : 0) != 48) {
            return;
        }
        try {
            int quotient = 55 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Unlike onActivityShown, the suffix here has a single source; this step reads flowState and
     * writes flowCounter.
     */
    public final void onActivityHidden(Activity activity) {
        int step = flowState + 77;
        flowCounter = step % 128;
        int parity = step % 2;
        reportActivity(decodeString(new int[]{},
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 11).intern(), activity, activityNames);
        int nextStep = flowState + 85;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                int quotient = 54 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Decodes an obfuscated string constant with a 16-round Feistel cipher.
    private static String decodeString(int[] data, int length) {
        // position, left and right are static fields of TeaCipherState, so the whole decode runs
        // under its lock; two threads decoding at once would otherwise overwrite each other's
        // halves.
        synchronized (TeaCipherState.lock) {
            char[] block = new char[4];
            // Each int of data yields two chars, so output has twice as many slots; length then
            // trims the result, e.g. 6 ints give 12 slots and a length of 11 keeps the first 11.
            char[] output = new char[data.length << 1];
            // Works on a copy so scrambleKey can change the key from block to block without
            // altering cipherKey for later calls.
            int[] key = (int[]) cipherKey.clone();
            TeaCipherState.position = 0;
            while (true) {
                int index = TeaCipherState.position;
                // position advances by two ints per block, so data is read in pairs; a data length
                // of 6 runs blocks at positions 0, 2 and 4.
                if (index >= data.length) {
                    return new String(output, 0, length);
                }
                // Splits the two ints into four 16-bit chars and rejoins them as the 32-bit left
                // and right halves.
                block[0] = (char) (data[index] >> 16);
                block[1] = (char) data[index];
                block[2] = (char) (data[index + 1] >> 16);
                index++;
                block[3] = (char) data[index];
                TeaCipherState.left = (block[0] << 16) + block[1];
                TeaCipherState.right = (block[2] << 16) + block[3];
                TeaCipherState.scrambleKey(key);
                for (int round = 0; round < 16; round++) {
                    // Each round XORs the left half with that round's key, passes it through
                    // roundFunction, mixes the output into the right half and then swaps the
                    // halves.
                    TeaCipherState.right = TeaCipherState.roundFunction(TeaCipherState.left ^= key[round]) ^ TeaCipherState.right;
                    int swap = TeaCipherState.left;
                    TeaCipherState.left = TeaCipherState.right;
                    TeaCipherState.right = swap;
                }
                // Undoes the swap made by the last round, then XORs in key[16] and key[17] to give
                // the final halves.
                int swap = TeaCipherState.left;
                TeaCipherState.left = TeaCipherState.right;
                TeaCipherState.right = swap;
                TeaCipherState.right = swap ^ key[16];
                TeaCipherState.left ^= key[17];
                int rightValue = TeaCipherState.right;
                int leftHalf = TeaCipherState.left;
                block[0] = (char) (leftHalf >>> 16);
                block[1] = (char) leftHalf;
                int rightHalf = TeaCipherState.right;
                block[2] = (char) (rightHalf >>> 16);
                block[3] = (char) rightHalf;
                TeaCipherState.scrambleKey(key);
                int offset = TeaCipherState.position;
                // The four result chars go to output at twice the int position, so the block read
                // at position 2 fills slots 4 to 7.
                output[offset << 1] = block[0];
                output[(offset << 1) + 1] = block[1];
                output[(offset << 1) + 2] = block[2];
                output[(offset << 1) + 3] = block[3];
                TeaCipherState.position = offset + 2;
            }
        }
    }
}
