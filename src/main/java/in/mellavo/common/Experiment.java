package in.mellavo.common;

/**
 * Experiment variants come from the runtime settings ("psci" keys); 0, the control, when absent.
 */
public class Experiment {
    public static String getChosenVariant(String key) {
        // The variant is the runtime int as a decimal string, e.g. 2 gives "2".
        return "" + PSRuntime.getRawRuntimeInt(key);
    }
}
