package unnamed;

/**
 * Outlined string building: the parts are appended as StringBuilder.append does, so a null part
 * reads "null".
 */
public final class BuilderHelpers {
    private BuilderHelpers() {
    }

    /**
     * Returns the builder, so the caller can go on appending.
     */
    public static StringBuilder newBuilderConcat5(String str, Object value, String str2, Object value2, String str3) {
        StringBuilder sb = new StringBuilder(String.valueOf(str));
        sb.append(value);
        sb.append(str2);
        sb.append(value2);
        sb.append(str3);
        return sb;
    }
}
