package unnamed;

/**
 * Outlined string concatenation; a null part reads "null".
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String str, Object value) {
        return str + value;
    }
}
