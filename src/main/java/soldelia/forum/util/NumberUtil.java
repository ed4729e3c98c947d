package soldelia.forum.util;

/**
 * Lenient number parsing for values that arrive as strings from the API and from settings.
 * Nothing here throws: null, blank or malformed input yields the fallback (0 when none is given).
 */
public class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * Also accepts a decimal string such as "12.0" (the API sends some counts that way) and
     * truncates it.
     */
    public static int parseInt(String value, int defaultValue) {
        String str = trimmed(value);
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Double d = toDouble(str);
            return d == null ? defaultValue : d.intValue();
        }
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        String str = trimmed(value);
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            Double d = toDouble(str);
            return d == null ? defaultValue : d.longValue();
        }
    }

    public static float parseFloat(String value) {
        return parseFloat(value, 0f);
    }

    public static float parseFloat(String value, float defaultValue) {
        String str = trimmed(value);
        if (str == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value) {
        return parseDouble(value, 0d);
    }

    public static double parseDouble(String value, double defaultValue) {
        Double d = toDouble(value);
        return d == null ? defaultValue : d;
    }

    /** The value trimmed, or null when it is null or blank. */
    private static String trimmed(String value) {
        if (value == null) {
            return null;
        }
        String str = value.trim();
        return str.isEmpty() ? null : str;
    }

    /** The value as a double, or null when it is null, blank or malformed. */
    private static Double toDouble(String value) {
        String str = trimmed(value);
        if (str == null) {
            return null;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Narrows a double to float; NaN and out-of-range values become 0 so that score sums stay
     * finite.
     */
    public static float convertToFloat(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0f;
        }
        if (value > Float.MAX_VALUE) {
            return Float.MAX_VALUE;
        }
        if (value < -Float.MAX_VALUE) {
            return -Float.MAX_VALUE;
        }
        return (float) value;
    }
}
