package unnamed;

import soldelia.forum.util.TUtil;

/**
 * Outlined logging: the message is the prefix followed by the value, logged under the tag given
 * last. A null value reads "null".
 */
public final class ConcatLogHelpers {
    private ConcatLogHelpers() {
    }

    public static void logConcat(String prefix, Object value, String tag) {
        TUtil.log(tag, prefix + value);
    }

    public static void logErrorConcat(String prefix, Object value, String tag) {
        TUtil.logError(tag, prefix + value);
    }
}
