package unnamed;

/**
 * Outlined string building.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * A new builder holding the text (a null text reads "null"), for the caller to append to.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
