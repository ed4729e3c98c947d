// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import com.evrerio.ads.VponAdRequest;

/** What an ad-request callback reports back to its controller. */
public interface AdRequestController {
    default void displayAd(AdData2 data) {}

    default void loadWrapUrl(String wrapUrl, AdView.Callback<?> callback) {}

    default void notifyAdLoaded(AdData2 data) {}

    default void notifyError(VponAdRequest.VponErrorCode error) {}
}
