/*
 * Relays view layout changes to one handler. onLayoutChange builds a list through
 * ViewEventHandler.fireHandlers from the items, this relay, the view and all eight old and new
 * bounds. When flag is set, the handler runs inline; otherwise a LayoutChangeTask posts it to the
 * UI thread. Any throwable raised along the way is logged with a decoded prefix and the handler's
 * name.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.View;

import java.util.List;

final class LayoutChangeRelay implements View.OnLayoutChangeListener {
    /**
     * Package-visible so LayoutChangeTask can call the handler with target and host.
     */
    final EventHandler handler;
    final ExecutionEnv target;
    private static int parityDecOpp = 1;
    final ServiceProvider host;
    private static int parityDec = 0;

    private static long cipherKey = -8014555591244682675L;

    private ViewEventHandler outer;
    private boolean flag;
    private List items;

    LayoutChangeRelay(ViewEventHandler outer, List list, boolean flag, EventHandler handler, ExecutionEnv target, ServiceProvider host) {
        this.outer = outer;
        items = list;
        this.flag = flag;
        this.handler = handler;
        this.target = target;
        this.host = host;
    }

    // XOR-decodes the text with the shared cipher state; the first four chars are the seed block
    private static String decodeText(String text, int seed) {
      char[] chars = text != null?text.toCharArray():null;
      synchronized(CipherState.lock) {
         // CipherState.decode prepares the buffer, and its first four chars act as the key block
         // for the loop below; the lock guards the shared index and offset fields.
         char[] decoded = CipherState.decode(cipherKey, chars, seed);
         CipherState.index = 4;

         while(true) {
            int index = CipherState.index;
            if(index >= decoded.length) {
               break;
            }

            index = CipherState.index - 4;
            CipherState.offset = index;
            index = CipherState.index;
            // Each char from position 4 on is XORed with one of the first four chars, picked by
            // index mod 4, and with its offset past the block times cipherKey. For example, index
            // 5 uses decoded[1] and offset 1.
            decoded[index] = (char)(decoded[index] ^ decoded[index % 4] ^ CipherState.offset * cipherKey);
            CipherState.index++;
         }

         // The four-char block is dropped from the result, so the decoded buffer needs at least
         // four chars.
         return new String(decoded, 4, decoded.length - 4);
      }
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        try {
            // The int bounds are boxed into the argument array in the order new left, top, right,
            // bottom followed by the old ones, after this relay and the view.
            List list = ViewEventHandler.fireHandlers(items, new Object[]{this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
            char mode;
            if(flag) {
               mode = 79;
            } else {
               mode = 34;
            }

            if(mode == 79) {
               int counter = parityDecOpp + 101;
               parityDec = counter % 128;
               int parity = counter % 2;
               handler.handle(target, host, list);
               return;
            } else {
               host.runOnUiThread(new LayoutChangeTask(this, list));
            }
         } catch (Throwable error) {
            String encoded = "";
            String name = handler.getName();
            int size = View.resolveSize(0, 0);
            Log.logError(host.getContext(), decodeText(encoded, size + 1).intern() + name, error);
            return;
         }

         int counter = parityDec + 45;
         parityDecOpp = counter % 128;
         int parity = counter % 2;
    }
}
