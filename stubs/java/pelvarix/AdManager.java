// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

public final class AdManager {
    private AdManager() {}

    /** Looks up controllers by transaction id; none is ever registered here. */
    public static final class AdRegistry {
        private AdRegistry() {}

        public static AdDisplayController<?> findController(String txId) { return null; }
        public static String logTag() { return "VponAd"; }
        public static String listenerLogTag() { return "VPON-AD-LIFECYCLE"; }
    }
}
