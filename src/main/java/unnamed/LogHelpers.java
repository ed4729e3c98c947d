package unnamed;

import soldelia.forum.util.TUtil;

/**
 * Outlined logging: each message is built from its parts in order (a null part reads "null") and
 * logged under the tag given last.
 */
public final class LogHelpers {
    private LogHelpers() {
    }

    public static void logBoolean(String prefix, boolean value, String tag) {
        TUtil.log(tag, prefix + value);
    }

    public static void logConcat(String prefix, Object value, String suffix, String tag) {
        TUtil.log(tag, prefix + value + suffix);
    }

    public static void logConcat2(String prefix, Object value, String tag) {
        TUtil.log(tag, prefix + value);
    }
}
