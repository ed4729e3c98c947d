package unnamed;

import soldelia.forum.util.TUtil;

/**
 * Outlined logging of a message that ends in a number, under the tag given last.
 */
public final class LogNumberHelpers {
    private LogNumberHelpers() {
    }

    public static void logInt(String prefix, int value, String tag) {
        TUtil.log(tag, prefix + value);
    }
}
