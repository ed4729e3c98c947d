// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

/** The calls the ad page's script bridge offers; each answers "nothing" unless overridden. */
public interface JsBridgeNames {
    String jsBridgeObjectName = "VponNativeBridge";

    default void createCalendarEvent(String parameters) {}
    default void expand(String url) {}
    default void enableBackButton(boolean enable) {}
    default String getDefaultPosition() { return null; }
    default String getCurrentAppOrientation() { return null; }
    default String getCurrentPosition() { return null; }
    default double getLastViewablePercentage() { return 0; }
    default String getLocation() { return null; }
    default String getMaxSize() { return null; }
    default String getMraidEnvFromNative() { return null; }
    default String getPlacementType() { return null; }
    default String getScreenSize() { return null; }
    default void omEventOccur(String json) {}
    default void open(String url) {}
    default void playVideo(String uri) {}
    default void resize() {}
    default void setInitialProperties(String properties) {}
    default void storePicture(String uri) {}
    default void unload() {}
    default String supports(String feature) { return SupportResult.unsupported(); }
    default void click(String position) {}
    default void click() {}
    default void close() {}

    enum BridgeFeature {
        CALENDAR("calendar"), INLINE_VIDEO("inlineVideo"), LOCATION("location"), SMS("sms"),
        STORE_PICTURE("storePicture"), TEL("tel"), VPAID("vpaid"), UNKNOWN("");

        private final String featureName;

        BridgeFeature(String featureName) { this.featureName = featureName; }

        public String getFeatureName() { return featureName; }

        public static BridgeFeature fromName(String name) {
            for (BridgeFeature f : values()) {
                if (f.featureName.equals(name)) return f;
            }
            return UNKNOWN;
        }
    }

    final class SupportResult {
        private SupportResult() {}

        public static String supported() { return "true"; }

        public static String unsupported() { return "false"; }
    }
}
