// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;

/** Holds an ad's data and the few controller calls its bridge makes. */
public interface DataHolder<T> {
    default T getData() { return null; }

    default Context getContext() { return null; }

    default void loadUrl(String url) {}

    default void onAdClicked() {}

    default void invalidateAd() {}

    default ExpandProperties getExpandProperties() { return null; }

    default void setExpandProperties(ExpandProperties properties) {}

    /** The MRAID expand properties the ad page sets. */
    class ExpandProperties {
        private AdController.Orientation orientation = AdController.Orientation.NONE;
        private boolean allowOrientationChange = true;
        private boolean useCustomClose = false;

        public AdController.Orientation getOrientation() { return orientation; }
        public void setOrientation(AdController.Orientation orientation) { this.orientation = orientation; }
        public boolean getAllowOrientationChange() { return allowOrientationChange; }
        public void setAllowOrientationChange(boolean allow) { this.allowOrientationChange = allow; }
        public boolean getUseCustomClose() { return useCustomClose; }
        public void setUseCustomClose(boolean useCustomClose) { this.useCustomClose = useCustomClose; }
    }
}
