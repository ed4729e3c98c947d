package unnamed;

import soldelia.forum.util.TUtil;

/**
 * Outlined logging: each message is built from its parts in order (a null part reads "null") and
 * logged under the tag given last.
 */
public final class LogHelper {
    private LogHelper() {
    }

    /**
     * The value goes onto the caller's builder, which keeps it; the whole builder is logged.
     */
    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        TUtil.log(tag, sb.toString());
    }

    public static void concatAndLog(String prefix, Object value, String tag) {
        TUtil.log(tag, prefix + value);
    }

    public static void concatAndLog(String prefix, Object value, String suffix, String tag) {
        TUtil.log(tag, prefix + value + suffix);
    }

    public static void log(String prefix, Object value, String tag) {
        concatAndLog(prefix, value, tag);
    }

    public static void logConcat(String prefix, Object value, String suffix, String tag) {
        concatAndLog(prefix, value, suffix, tag);
    }

    public static void logConcat2(String prefix, Object value, String tag) {
        concatAndLog(prefix, value, tag);
    }

    public static void logConcat3(String prefix, Object value, String suffix, String tag) {
        concatAndLog(prefix, value, suffix, tag);
    }
}
