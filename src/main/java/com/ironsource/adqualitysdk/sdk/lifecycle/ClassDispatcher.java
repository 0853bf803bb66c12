/*
 * Holds a dispatch configuration made of a target class, an integer mode, an initialized flag and
 * a list of classes, on top of the options, flags, enabled state and limit that DispatchBase
 * keeps. Callers reach it either through the typed getters and configure, or by name through
 * invoke. invoke matches the name's hash, confirms it against a string decoded at call time and
 * then calls the matching method; names that do not match go to DispatchBase. The nested Builder
 * changes one instance in place through its own name-based invoke, and build hands out that same
 * instance.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ClassDispatcher extends DispatchBase {
    /**
     * These switches pick the path in tableDecode: when decodeBytes is set, the byte path runs and
     * the chars and codes paths are never reached.
     */
    private static boolean decodeBytes = true;
    private static boolean decodeChars = true;
    /**
     * Subtracted from every table entry that tableDecode looks up.
     */
    private static int tableOffset = 59;
    private static char[] charTable = {};
    private boolean initialized;
    private int mode;
    private Class targetClass;
    /**
     * Filled only through the Builder's addClass; reset clears this same list object, so a
     * reference returned by getClasses sees later changes.
     */
    private List<Class> classes = new ArrayList<>();

    public ClassDispatcher() {
        // Starts from the defaults: no target class, mode 0, initialized true and an empty class
        // list.
        reset();
    }

    public final List<Class> getClasses() {
        // Returns the live list, not a copy, so additions by the caller change this dispatcher.
        return this.classes;
    }

    public final Class getTargetClass() {
        return this.targetClass;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void configure(Class cls, int mode, boolean initialized, int options, int flags, boolean enabled, int limit) {
        // Clearing first drops any classes added earlier through the Builder, and configure never
        // refills the list.
        reset();
        super.setup(options, flags, enabled, limit);
        this.targetClass = cls;
        this.mode = mode;
        this.initialized = initialized;
    }

    @Override
    protected final void reset() {
        // Base state is cleared before this class's own fields.
        super.reset();
        this.targetClass = null;
        this.mode = 0;
        // The default is true, so a fresh instance reports itself initialized until
        // setInitialized(false) or configure changes that.
        this.initialized = true;
        this.classes.clear();
    }

    // Decodes an obfuscated name by reverse lookup in the character table.
    private static String tableDecode(int key, int[] codes, String chars, String byteSource) {
        try {
            // Which input is read depends on the flags: byteSource when decodeBytes is set,
            // otherwise chars when decodeChars is set, otherwise codes.
            byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            // TableState.index and TableState.length are shared statics, so the lock stops
            // concurrent decodes from overwriting each other's loop counters.
            synchronized (TableState.lock) {
                char[] table = charTable;
                int offset = tableOffset;
                if (decodeBytes) {
                    char[] result = new char[TableState.length = bytes.length];
                    TableState.index = 0;
                    while (TableState.index < TableState.length) {
                        int index = TableState.index;
                        // Output is filled in reverse: position i reads input position length-1-i,
                        // so for three inputs result[0] comes from input 2; the key is added to
                        // the byte before the table lookup.
                        result[index] = (char) (table[bytes[TableState.length - 1 - index] + key] - offset);
                        TableState.index = index + 1;
                    }
                    return new String(result);
                }
                if (decodeChars) {
                    char[] result = new char[TableState.length = charCodes.length];
                    TableState.index = 0;
                    while (TableState.index < TableState.length) {
                        int index = TableState.index;
                        // On this path and the codes path, the key is subtracted from each code
                        // rather than added.
                        result[index] = (char) (table[charCodes[TableState.length - 1 - index] - key] - offset);
                        TableState.index = index + 1;
                    }
                    return new String(result);
                }
                char[] result = new char[TableState.length = codes.length];
                TableState.index = 0;
                while (TableState.index < TableState.length) {
                    int index = TableState.index;
                    result[index] = (char) (table[codes[TableState.length - 1 - index] - key] - offset);
                    TableState.index = index + 1;
                }
                return new String(result);
            }
        } catch (Throwable throwable) {
            // rethrow throws the original throwable unchanged, including checked ones, and does
            // not wrap it.
            throw rethrow(throwable);
        }
    }

    // Dispatches a call by its method name.
    @Override
    public final Object invoke(String name, List<Object> args, InvocationContext invocationContext, ExecutionEnv executionEnv) {
        // -1 means no name matched, which sends the call to DispatchBase.
        int methodIndex = -1;
        // The hash only narrows the candidates, and equals against the decoded string confirms the
        // name, so a name with a colliding hash still falls through.
        switch (name.hashCode()) {
            case -1697766748:
                // Each key is a constant adjusted by a platform call on empty or zero input, and
                // the decoded string is interned before it is compared.
                if (name.equals(tableDecode(TextUtils.lastIndexOf("", '0') + 128, null, null, "").intern())) {
                    methodIndex = 1;
                }
                break;
            case -1694235413:
                if (name.equals(tableDecode(127 - Color.argb(0, 0, 0, 0), null, null, "").intern())) {
                    methodIndex = 3;
                }
                break;
            case -514282226:
                if (name.equals(tableDecode(127 - View.combineMeasuredStates(0, 0), null, null, "").intern())) {
                    methodIndex = 2;
                }
                break;
            case 206689723:
                if (name.equals(tableDecode(ExpandableListView.getPackedPositionGroup(0L) + 127, null, null, "").intern())) {
                    methodIndex = 0;
                }
                break;
            case 463659024:
                if (name.equals(tableDecode(127 - TextUtils.indexOf("", "", 0, 0), null, null, "").intern())) {
                    methodIndex = 4;
                }
                break;
            default:
                break;
        }
        switch (methodIndex) {
            case 0:
                // Arguments are read by position, 0 through 6, in the order of configure's
                // parameters.
                configure((Class) ArgumentExtractor.get(args, 0, Class.class), ((Integer) ArgumentExtractor.get(args, 1, Integer.class)).intValue(), (Boolean) ArgumentExtractor.get(args, 2, Boolean.class), ((Integer) ArgumentExtractor.get(args, 3, Integer.class)).intValue(), ((Integer) ArgumentExtractor.get(args, 4, Integer.class)).intValue(), (Boolean) ArgumentExtractor.get(args, 5, Boolean.class), ((Integer) ArgumentExtractor.get(args, 6, Integer.class)).intValue());
                // configure returns nothing, so the caller gets null.
                return null;
            case 1:
                return getTargetClass();
            case 2:
                // Boxed so it can be returned as Object.
                return Integer.valueOf(getMode());
            case 3:
                return isInitialized();
            case 4:
                return getClasses();
            default:
                return super.invoke(name, args, invocationContext, executionEnv);
        }
    }

    /**
     * Relies on generic erasure: the cast to T is not checked at run time, so any Throwable leaves
     * unchanged while the signature declares only RuntimeException.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builder whose invoke maps names to setters; each setter returns this, so calls can be
     * chained.
     */
    public static final class Builder extends DispatchBase.BaseBuilder implements Buildable {
        private static int cipherInt;
        private static long cipherLong;
        private static char cipherChar = '\u9c8a';
        /**
         * The one instance that every setter changes and build returns, so the builder and the
         * built dispatcher share state.
         */
        private ClassDispatcher config = new ClassDispatcher();

        private Builder addClass(Class cls) {
            this.config.classes.add(cls);
            return this;
        }

        public final Builder setOptions(int options) {
            // Options are OR-ed in, so repeated calls only add bits: setOptions(1) then
            // setOptions(4) sets both bits on top of what was already there.
            this.config.options |= options;
            return this;
        }

        public final Builder setTargetClass(Class cls) {
            this.config.targetClass = cls;
            return this;
        }

        public final Builder setFlags(int flags) {
            // Like setOptions, this only adds bits and cannot clear any.
            this.config.flags |= flags;
            return this;
        }

        private Builder resetConfig() {
            this.config.reset();
            return this;
        }

        public final ClassDispatcher build() {
            return this.config;
        }

        private Builder setMode(int mode) {
            this.config.mode = mode;
            return this;
        }

        private Builder setInitialized(boolean initialized) {
            this.config.initialized = initialized;
            return this;
        }

        private Builder setEnabledWithLimit(boolean enabled, int limit) {
            this.config.enabled = enabled;
            this.config.limit = limit;
            return this;
        }

        // Dispatches a builder call by its method name.
        public final Object invoke(String name, List<Object> args, InvocationContext invocationContext, ExecutionEnv executionEnv) {
            // -1 stays when nothing matches and leads to the null result below.
            int methodIndex = -1;
            switch (name.hashCode()) {
                case -1347544616: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // The key is the sign of a timeout minus 1, and the last argument is a
                    // constant minus a shifted platform value.
                    if (name.equals(cipherDecode((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1, "\0\0\0\0", "", "", (char) (17519 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))).intern())) {
                        methodIndex = 2;
                    }
                    break;
                }
                case -923635536: {
                    int key = 1776966241 - View.MeasureSpec.getMode(0);
                    float length = PointF.length(0.0F, 0.0F);
                    if (name.equals(cipherDecode(key, "\0\0\0\0", "", "", (char) (37658 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))).intern())) {
                        methodIndex = 0;
                    }
                    break;
                }
                case -216533736:
                    if (name.equals(cipherDecode(View.resolveSize(0, 0), "\0\0\0\0", "", "", (char) Color.blue(0)).intern())) {
                        methodIndex = 1;
                    }
                    break;
                case 94094958:
                    if (name.equals(cipherDecode(812667819 - TextUtils.getOffsetBefore("", 0), "\0\0\0\0", "", "", (char) (40970 - KeyEvent.normalizeMetaState(0))).intern())) {
                        methodIndex = 8;
                    }
                    break;
                case 108404047:
                    if (name.equals(cipherDecode(674546091 - TextUtils.indexOf("", "", 0), "\0\0\0\0", "", "", (char) (24514 - TextUtils.lastIndexOf("", '0', 0, 0))).intern())) {
                        methodIndex = 7;
                    }
                    break;
                case 387034026:
                    if (name.equals(cipherDecode(Color.argb(0, 0, 0, 0), "\0\0\0\0", "", "", (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 7311)).intern())) {
                        methodIndex = 5;
                    }
                    break;
                case 391966482: {
                    int key = TextUtils.indexOf("", '0', 0) - 767941806;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (name.equals(cipherDecode(key, "\0\0\0\0", "", "", (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern())) {
                        methodIndex = 3;
                    }
                    break;
                }
                case 1067445448:
                    if (name.equals(cipherDecode(-367441183 - (android.os.Process.getThreadPriority(0) + 20 >> 6), "\0\0\0\0", "", "", (char) (android.os.Process.getGidForName("") + 52154)).intern())) {
                        methodIndex = 6;
                    }
                    break;
                case 1423210564:
                    if (name.equals(cipherDecode(MotionEvent.axisFromString("") + 29986710, "\0\0\0\0", "", "", (char) (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                        methodIndex = 4;
                    }
                    break;
                default:
                    break;
            }
            switch (methodIndex) {
                case 0:
                    return setTargetClass((Class) ArgumentExtractor.get(args, 0, Class.class));
                case 1:
                    return setMode(((Integer) ArgumentExtractor.get(args, 0, Integer.class)).intValue());
                case 2:
                    return setInitialized(((Boolean) ArgumentExtractor.get(args, 0, Boolean.class)).booleanValue());
                case 3:
                    return setOptions(((Integer) ArgumentExtractor.get(args, 0, Integer.class)).intValue());
                case 4:
                    return setFlags(((Integer) ArgumentExtractor.get(args, 0, Integer.class)).intValue());
                case 5:
                    // When only the enabled flag is passed, limit becomes -1.
                    return setEnabledWithLimit(((Boolean) ArgumentExtractor.get(args, 0, Boolean.class)).booleanValue(), args.size() > 1 ? ((Integer) ArgumentExtractor.get(args, 1, Integer.class)).intValue() : -1);
                case 6:
                    return addClass((Class) ArgumentExtractor.get(args, 0, Class.class));
                case 7:
                    // Clears the shared instance, including its class list, and keeps the builder
                    // in use.
                    return resetConfig();
                case 8:
                    // Returns the shared instance, so later builder calls still change it.
                    return build();
                default:
                    // Unknown builder names return null and do not fall back to a base dispatcher.
                    return null;
            }
        }

        // Decodes an obfuscated name with a rolling four-char key stream.
        private static String cipherDecode(int i, String seed, String data, String key, char c) {
            // Only the length of data sets the output length; seed and key act as four-slot
            // rolling state.
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            synchronized (CipherState.lock) {
                // The clones leave the caller's arrays unchanged; both arrays are indexed modulo 4
                // below, so each needs at least four chars.
                char[] keyState = keyChars.clone();
                char[] seedState = seedChars.clone();
                // Before the loop, c is XORed into key slot 0 and i is added to seed slot 2.
                keyState[0] = (char) (c ^ keyState[0]);
                seedState[2] += (char) i;
                int length = dataChars.length;
                char[] result = new char[length];
                CipherState.index = 0;
                while (CipherState.index < length) {
                    int index = CipherState.index;
                    // The slots rotate with the index: index 0 uses slots 2 and 3, and index 1
                    // uses slots 3 and 0.
                    int i2 = (index + 2) % 4;
                    int i3 = (index + 3) % 4;
                    // Each step multiplies key slot index%4 by 32718 and adds seed slot i2; the
                    // remainder modulo 65535 becomes the new key char in slot i3.
                    char next = CipherState.value = (char) ((keyState[index % 4] * 32718 + seedState[i2]) % 65535);
                    // The quotient of the same kind of product, taken from key slot i3 before it
                    // is overwritten, becomes the new seed char in slot i3.
                    seedState[i3] = (char) ((keyState[i3] * 32718 + seedState[i2]) / 65535);
                    keyState[i3] = next;
                    // The output char is the data char XORed with the fresh key char and the three
                    // static cipher fields.
                    result[index] = (char) (dataChars[index] ^ keyState[i3] ^ cipherLong ^ cipherInt ^ cipherChar);
                    CipherState.index = index + 1;
                }
                return new String(result);
            }
        }
    }
}
