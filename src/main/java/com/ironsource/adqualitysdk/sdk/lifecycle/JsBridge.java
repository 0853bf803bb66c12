/*
 * Base for named bridge objects whose operations are called by string name. A subclass supplies
 * the handler map, and registerHandlers adds three built-in handlers to it: set the name, report
 * whether a name is set, and resolve a class by name. invoke finds a handler, runs it with the
 * argument list and context, and returns null after logging when there is no handler or something
 * throws. Class resolution maps nine names to primitive Class objects, passes names containing a
 * marker to ClassFinder, and sends everything else to loadClassByName. Log text comes from two
 * static decoders that each hold a lock while they work.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class JsBridge extends ArgumentExtractor implements Buildable {

    /**
     * Key mixed into every character by decodeText, multiplied by that character's offset past the
     * four-character key block.
     */
    private static long cipherKey = -680639015035652110L;
    /**
     * decodeBlocks clones this array on each call and reads sixteen round entries plus entries 16
     * and 17 for the final step.
     */
    private static int[] roundKeys = {};
    /**
     * Map returned by getHandlers and extended by registerHandlers; it stays null until
     * registerHandlers runs, so that call must come before invoke.
     */
    private Map<String, JsHandler> handlers;
    private WebRenderer host;
    /**
     * Null means unnamed, and in that case getName falls back to getDefaultName.
     */
    private String name;
    private String tag;

    /**
     * One callable operation. It receives the positional arguments and the caller's context, and
     * invoke hands its result straight back.
     */
    interface JsHandler {
        Object call(List<Object> list, InvocationContext invocationContext);
    }

    public abstract String getDefaultName();

    abstract Map<String, JsHandler> getHandlers();

    /**
     * Subclass hook for class names that are not primitive; findClass uses it when
     * Prode.isEnabled() and resolveClass uses it as the fallback.
     */
    abstract Class loadClassByName(String className);

    /**
     * tag labels every log entry this bridge writes; host is only stored and exposed through
     * getHost.
     */
    public JsBridge(String tag, WebRenderer host) {
        this.tag = tag;
        this.host = host;
    }

    /**
     * Puts are made directly on the map getHandlers returned, so that map must be modifiable; a
     * subclass handler under the same key as a built-in one is replaced.
     */
    public final void registerHandlers() {
        JsBridge jsBridge = this;
        this.handlers = getHandlers();
        // Reads argument 0 as a String through extract, stores it as the name and returns the
        // stored value.
        this.handlers.put(decodeText("", View.resolveSize(0, 0)).intern(), new JsHandler() {
            @Override
            public final Object call(List<Object> list, InvocationContext invocationContext) {
                jsBridge.setName((String) extract(list, 0, String.class));
                return jsBridge.name;
            }
        });
        // Boxes the isNamed result for the generic Object return type.
        this.handlers.put(decodeBlocks(new int[]{}, (ViewConfiguration.getLongPressTimeout() >> 16) + 19).intern(), new JsHandler() {
            @Override
            public final Object call(List<Object> list, InvocationContext invocationContext) {
                return Boolean.valueOf(jsBridge.isNamed());
            }
        });
        // Resolves argument 0 with lookupClass, so failures are logged; an empty list throws
        // inside the handler, and invoke catches that and returns null.
        this.handlers.put(decodeText("", KeyEvent.getDeadChar(0, 0)).intern(), new JsHandler() {
            @Override
            public final Object call(List<Object> list, InvocationContext invocationContext) {
                return jsBridge.lookupClass((String) list.get(0));
            }
        });
    }

    /**
     * isNamed tells the explicit name apart from the subclass default.
     */
    public String getName() {
        if (this.name == null) {
            return getDefaultName();
        }
        return this.name;
    }

    public final boolean isNamed() {
        return this.name != null;
    }

    final WebRenderer getHost() {
        return this.host;
    }

    /**
     * Returns the handler's result, or null; an unknown method logs one message without an
     * exception, and a failure logs the method name together with the caught exception.
     */
    public final Object invoke(String method, List<Object> args, InvocationContext invocationContext, ExecutionEnv executionEnv) {
        JsHandler jsHandler = this.handlers.get(method);
        Exception error;
        if (jsHandler == null) {
            // If building or logging this message throws, control falls through to the shared
            // error path below.
            try {
                StringBuilder message = new StringBuilder();
                message.append(decodeText("", ViewConfiguration.getScrollBarFadeDuration() >> 16).intern());
                message.append(method);
                message.append(decodeBlocks(new int[]{}, 23 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern());
                Log.error(this.tag, message.toString(), null);
                return null;
            } catch (Exception e) {
                error = e;
            }
        } else {
            // Handler exceptions are caught instead of propagated, so a failing handler gives the
            // caller null.
            try {
                return jsHandler.call(args, invocationContext);
            } catch (Exception e) {
                error = e;
            }
        }
        // reached when the handler or the missing-handler report failed
        StringBuilder message = new StringBuilder();
        message.append(decodeText("", TextUtils.indexOf("", "", 0, 0)).intern());
        message.append(method);
        message.append(decodeText("", Gravity.getAbsoluteGravity(0, 0)).intern());
        Log.error(this.tag, message.toString(), error);
        return null;
    }

    /**
     * When Prode.isEnabled() is true the subclass loader is used alone, and a throw from it or
     * from isEnabled returns null at once. Otherwise resolveClass runs with logging off, so
     * failures return null silently.
     */
    public final Class findClass(String className) {
        try {
            if (Prode.isEnabled()) {
                return loadClassByName(className);
            }
        } catch (Throwable th) {
            return null;
        }
        try {
            return resolveClass(className, false);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Same resolution as the fallback in findClass, but with failures logged; the built-in class
     * handler uses it.
     */
    public final Class lookupClass(String className) {
        return resolveClass(className, true);
    }

    /**
     * Any Throwable yields null, including the NullPointerException from a null className, and it
     * is logged only when logErrors is true. The catch also covers ClassFinder and
     * loadClassByName.
     */
    private Class resolveClass(String className, boolean logErrors) {
        Class cls;
        try {
            if (className.contains(decodeBlocks(new int[]{-951988211, -1935514388}, View.getDefaultSize(0, 0) + 1).intern())) {
                return ClassFinder.find(className, logErrors);
            }
            // 65535 (char -1) means no match. The hash switch narrows the candidates and equals
            // confirms, because different strings can share a hash code.
            char c = 65535;
            switch (className.hashCode()) {
                case 104431:
                    if (className.equals(decodeBlocks(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 3).intern())) {
                        c = 0;
                        break;
                    }
                    c = 65535;
                    break;
                case 3029738:
                    if (className.equals(decodeText("", android.os.Process.myTid() >> 22).intern())) {
                        c = 8;
                        break;
                    }
                    c = 65535;
                    break;
                case 3039496:
                    if (className.equals(decodeText("", TextUtils.indexOf("", "")).intern())) {
                        c = 6;
                        break;
                    }
                    c = 65535;
                    break;
                case 3052374:
                    if (className.equals(decodeBlocks(new int[]{}, (byte) KeyEvent.getModifierMetaStateMask() + 5).intern())) {
                        c = 5;
                        break;
                    }
                    c = 65535;
                    break;
                case 3327612:
                    if (className.equals(decodeText("", ViewConfiguration.getWindowTouchSlop() >> 8).intern())) {
                        c = 1;
                        break;
                    }
                    c = 65535;
                    break;
                case 3625364:
                    if (className.equals(decodeText("", Color.red(0)).intern())) {
                        c = 2;
                        break;
                    }
                    c = 65535;
                    break;
                case 97526364:
                    if (className.equals(decodeBlocks(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 5).intern())) {
                        c = 3;
                        break;
                    }
                    c = 65535;
                    break;
                case 109413500:
                    if (className.equals(decodeText("", ViewConfiguration.getTouchSlop() >> 8).intern())) {
                        c = 4;
                        break;
                    }
                    c = 65535;
                    break;
                case -1325958191:
                    if ((className.equals(decodeText("", ViewConfiguration.getKeyRepeatDelay() >> 16).intern()) ? 1 : 0) != 0) {
                        c = 7;
                        break;
                    }
                    c = 65535;
                    break;
                default:
                    c = 65535;
                    break;
            }
            // Maps the match index to a primitive Class: index 0 gives Integer.TYPE, and the
            // default 65535 sends the name on to the subclass loader.
            switch (c) {
                case 0:
                    cls = Integer.TYPE;
                    break;
                case 1:
                    cls = Long.TYPE;
                    break;
                case 2:
                    cls = Void.TYPE;
                    break;
                case 3:
                    cls = Float.TYPE;
                    break;
                case 4:
                    cls = Short.TYPE;
                    break;
                case 5:
                    cls = Character.TYPE;
                    break;
                case 6:
                    cls = Byte.TYPE;
                    break;
                case 7:
                    cls = Double.TYPE;
                    break;
                case 8:
                    cls = Boolean.TYPE;
                    break;
                default:
                    cls = loadClassByName(className);
                    break;
            }
            return cls;
        } catch (Throwable th) {
            if (logErrors) {
                StringBuilder message = new StringBuilder();
                message.append(decodeText("", TextUtils.getCapsMode("", 0, 0)).intern());
                message.append(className);
                message.append(decodeText("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern());
                Log.error(this.tag, message.toString(), th);
            }
            return null;
        }
    }

    /**
     * Accepts null, which makes the bridge unnamed again so getName returns the default.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Forwards eventName to the context with event put first, so args (a, b) become [event, a, b].
     * Failures are logged with this bridge's string form and are not rethrown.
     */
    final void dispatchEvent(Event event, InvocationContext invocationContext, String eventName, Object... args) {
        try {
            // The ArrayList copy is needed because Arrays.asList returns a fixed-size list, and
            // add would throw on it.
            List list = new ArrayList<>(Arrays.asList(args));
            list.add(0, event);
            invocationContext.dispatch(eventName, list);
        } catch (Throwable th) {
            StringBuilder message = new StringBuilder();
            message.append(decodeBlocks(new int[]{}, 8 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
            message.append(this);
            Log.error(this.tag, message.toString(), th);
        }
    }

    // XOR-decodes a character string; the first four characters act as the key block
    private static String decodeText(String text, int length) {
        char[] chars = text != null ? text.toCharArray() : null;
        // CharCipher keeps position and offset in shared static fields, so the whole decode runs
        // under its lock.
        synchronized (CharCipher.lock) {
            char[] result = CharCipher.prepare(cipherKey, chars, length);
            // Decoding starts after the four-character key block, and the returned string leaves
            // that block out.
            CharCipher.position = 4;
            while (CharCipher.position < result.length) {
                CharCipher.offset = CharCipher.position - 4;
                int pos = CharCipher.position;
                // XORs with key character pos mod 4 and with offset times cipherKey; the long
                // result is cut to a char by the casts. At pos 5, for example, the offset is 1 and
                // key character 1 is used.
                result[pos] = (char) (int) (result[pos] ^ result[pos % 4] ^ CharCipher.offset * cipherKey);
                CharCipher.position++;
            }
            return new String(result, 4, result.length - 4);
        }
    }

    // decodes pairs of ints with a 16-round Feistel cipher over the round keys
    private static String decodeBlocks(int[] data, int length) {
        // BlockCipher's static position, left and right are shared, so the full decode holds its
        // lock.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each int yields two chars, so the buffer is twice the input length; only the first
            // length chars are returned.
            char[] result = new char[data.length << 1];
            // reverseKeys works on this clone before and after each block, which leaves roundKeys
            // itself untouched.
            int[] keys = (int[]) roundKeys.clone();
            BlockCipher.position = 0;
            while (BlockCipher.position < data.length) {
                int pos = BlockCipher.position;
                block[0] = (char) (data[pos] >> 16);
                block[1] = (char) data[pos];
                block[2] = (char) (data[pos + 1] >> 16);
                block[3] = (char) data[pos + 1];
                // Splitting into chars and recombining gives left equal to data[pos] and right
                // equal to data[pos + 1].
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.reverseKeys(keys);
                // Each of the sixteen rounds XORs left with its key, passes it through round,
                // mixes the result into right, and swaps the halves.
                for (int step = 0; step < 16; step++) {
                    BlockCipher.right = BlockCipher.round(BlockCipher.left ^= keys[step]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                // Undoes the last round's swap, then XORs keys 16 and 17 into the two halves.
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ keys[16];
                BlockCipher.left ^= keys[17];
                int left = BlockCipher.left;
                block[0] = (char) (left >>> 16);
                block[1] = (char) left;
                int right = BlockCipher.right;
                block[2] = (char) (right >>> 16);
                block[3] = (char) right;
                BlockCipher.reverseKeys(keys);
                int index = BlockCipher.position;
                // Output goes to twice the int index; position moves by two ints per block, so pos
                // 2 fills result[4] to result[7].
                result[index << 1] = block[0];
                result[(index << 1) + 1] = block[1];
                result[(index << 1) + 2] = block[2];
                result[(index << 1) + 3] = block[3];
                BlockCipher.position = index + 2;
            }
            return new String(result, 0, length);
        }
    }
}
