package unnamed;

/**
 * Outlined logging, as LogHelper: each message is built from its parts in order (a null part reads
 * "null") and logged under the tag given last.
 */
public final class LogHelpers {
    private LogHelpers() {
    }

    public static void logBoolean(String prefix, boolean value, String tag) {
        LogHelper.concatAndLog(prefix, value, tag);
    }

    public static void logConcat(String prefix, Object value, String suffix, String tag) {
        LogHelper.concatAndLog(prefix, value, suffix, tag);
    }

    public static void logConcat2(String prefix, Object value, String tag) {
        LogHelper.concatAndLog(prefix, value, tag);
    }
}
