/*
 * Relays a view's attach and detach callbacks to one of two handlers given at construction. Both
 * callbacks go through dispatch, which asks ViewEventHandler.fireHandlers to build a list from the
 * stored items, this relay and the view. When flag is set, dispatch calls the handler directly
 * with target, host and that list; otherwise it posts an AttachStateTask through
 * host.runOnUiThread. A throwable raised while building the list, posting the task or running the
 * handler inline is passed to Log.logError with the host's context and a message that ends in the
 * handler's name.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

final class AttachStateRelay implements View.OnAttachStateChangeListener {
    /**
     * Package-visible so AttachStateTask can read target and host when it runs later on the UI
     * thread.
     */
    final ExecutionEnv target;
    final ServiceProvider host;
    private static int parityDecOpp = 1;
    private static int parityDec = 0;

    private static char[] encodedChars = new char[]{};
    private static long cipherKey = -1591485272203699571L;

    /**
     * Lists passed to every fireHandlers call; the flag decides inline versus posted handling.
     */
    private ViewEventHandler outer;
    private List items;
    private boolean flag;
    private EventHandler attachHandler;
    private EventHandler detachHandler;

    AttachStateRelay(ViewEventHandler outer, EventHandler attachHandler, EventHandler detachHandler, List list, boolean flag, ExecutionEnv target, ServiceProvider host) {
        this.outer = outer;
        this.attachHandler = attachHandler;
        this.detachHandler = detachHandler;
        items = list;
        this.flag = flag;
        this.target = target;
        this.host = host;
    }

    // Runs the handler inline when flag is set, otherwise posts it to the UI thread; failures are logged
    private void dispatch(final EventHandler handler, final View view) {
        // The counter parity only chooses how the argument array is built: either three slots with
        // the view first and this relay second, or two slots with this relay first and the view
        // second.
        int counter = parityDecOpp + 83;
        parityDec = counter % 128;
        int branch = counter % 2 != 0 ? 45 : 41;
        Throwable error;
        failed: {
            List list;
            inline: {
                try {
                    if (branch != 41) {
                        Object[] args = new Object[3];
                        args[1] = this;
                        args[0] = view;
                        list = ViewEventHandler.fireHandlers(items, args);
                        if (flag) {
                            break inline;
                        }
                    } else {
                        list = ViewEventHandler.fireHandlers(items, new Object[]{this, view});
                        if ((flag ? 38 : 68) != 68) {
                            break inline;
                        }
                    }
                    // The list is computed here at callback time and handed to the task, so the
                    // handler sees this result and not one computed when the task runs.
                    host.runOnUiThread(new AttachStateTask(this, handler, list));
                    return;
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
            }

            int next = parityDecOpp + 45;
            parityDec = next % 128;
            int parity = next % 2;
            try {
                // Inline path: the handler runs on the callback's own thread, and a throwable from
                // it is logged like a posting failure.
                handler.handle(target, host, list);
            } catch (Throwable e) {
                error = e;
                break failed;
            }

            int after = parityDec + 97;
            parityDecOpp = after % 128;
            if ((after % 2 == 0 ? 94 : 64) != 64) {
                ((AttachStateRelay) null).superHashCode();
                return;
            }
            return;
        }

        // These platform calls supply the length, mask and start passed to buildText; the text it
        // returns becomes the log prefix, followed by the handler's name.
        int defaultSize = View.getDefaultSize(0, 0);
        int length = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
        int mask = 6240 - defaultSize;
        int start = ExpandableListView.getPackedPositionGroup(0L);
        Log.logError(host.getContext(), buildText(length + 44, (char) mask, start).intern() + handler.getName(), error);
    }

    /**
     * Builds length chars, each being encodedChars[start + i] XORed with i times cipherKey and
     * with mask. The loop index is kept in the shared XorCipherState, so the lock is held for the
     * whole loop to stop concurrent callers from moving each other's position.
     */
    private static String buildText(int length, char mask, int start) {
      synchronized(XorCipherState.lock) {
         char[] chars = new char[length];
         XorCipherState.index = 0;

         while(true) {
            int index = XorCipherState.index;
            if(index >= length) {
               return new String(chars);
            }

            chars[index] = (char)(encodedChars[start + index] ^ index * cipherKey ^ mask);
            XorCipherState.index = index + 1;
         }
      }
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        int counter = parityDec + 105;
        parityDecOpp = counter % 128;

        if(counter % 2 == 0) {
           this.dispatch(attachHandler, view);
           int trap = 82 / 0;
        } else {
           this.dispatch(attachHandler, view);
        }

        int next = parityDec + 79;
        parityDecOpp = next % 128;
        if(next % 2 == 0) {
            Object[] none = (Object[])null;
            int size = none.length;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        int counter = parityDec + 49;
        parityDecOpp = counter % 128;
        int parity = counter % 2;

        this.dispatch(detachHandler, view);

        counter = parityDecOpp + 1;
        parityDec = counter % 128;
        counter %= 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
