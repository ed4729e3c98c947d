// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

/** Ad type names and the listener a full-screen ad's web view gets. */
public final class AdEvent {
    private AdEvent() {}

    public static String interstitialType() { return "interstitial"; }
    public static String bannerType() { return "banner"; }

    public interface Listener extends AdController.AdEventListener {
        default void onAdShow() {}
    }
}
