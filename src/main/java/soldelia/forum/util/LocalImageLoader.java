package soldelia.forum.util;

/**
 * Loads pictures of the device's albums into list rows.
 */
public class LocalImageLoader {

    /**
     * Base of the row holders kept as a view's tag; the loader remembers which picture a row
     * currently wants so that a late decode does not land in a reused row.
     */
    public static class TagViewHolder {
        public String loadingPath;
        /** The list position the row was last bound to. */
        public int tag;
    }
}
