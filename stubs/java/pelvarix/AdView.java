// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import com.evrerio.ads.VponAdListener;

/**
 * An ad view's delegate as the public ad classes drive it. The one-letter names are the short
 * names the public classes call: j = destroy, n = is ready, a(request, callback) = load,
 * k = detached, a() = pause, b() = resume.
 */
public interface AdView<T> extends AdRequestController {
    /** Receives the outcome of an ad request. */
    interface Callback<T> {
        default void notifyAdLoaded(T data) {}

        default void notifyError(com.evrerio.ads.VponAdRequest.VponErrorCode error) {}
    }

    default void j() {}

    default boolean n() { return false; }

    default void a(RequestParams2 params, Callback<?> callback) {
        if (callback != null) callback.notifyError(com.evrerio.ads.VponAdRequest.VponErrorCode.NO_FILL);
    }

    default void k() {}

    default void a() {}

    default void b() {}

    void setAdListener(VponAdListener listener);
}
