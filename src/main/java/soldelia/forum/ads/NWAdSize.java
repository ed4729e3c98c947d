package soldelia.forum.ads;

/**
 * The app's own ad size names. Ad configs name sizes with a network prefix, e.g.
 * "admob_medium_rectangle" or "vpon_banner"; parseAdSizeName turns such a name into one of the
 * constants here so every network can map it to its own size class.
 */
public final class NWAdSize {
    public static final String BANNER = "BANNER";
    public static final String M_RECT = "M_RECT";

    private NWAdSize() {
    }

    /**
     * The size constant for a config size name, or null when the name is of no known size. The
     * network prefix before the first "_" is ignored and case does not matter.
     */
    public static String parseAdSizeName(String sizeName) {
        if (sizeName == null) {
            return null;
        }
        String name = sizeName.trim().toLowerCase();
        int underscore = name.indexOf('_');
        String size = underscore >= 0 ? name.substring(underscore + 1) : name;
        switch (size) {
            case "banner":
            case "320x50":
                return BANNER;
            case "medium_rectangle":
            case "mrect":
            case "m_rect":
            case "300x250":
                return M_RECT;
            default:
                return null;
        }
    }
}
