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

    // --- full-screen and lifecycle steps of a video controller; none does anything here
    default AdRequestTask getOpenMeasureController() { return null; }
    default void openFullScreen() {}
    default void closeFullScreen() {}
    default void requestClose() {}
    default void close() {}
    default void pause() {}
    default void resume() {}
    default void sendImpression() {}
    default void bindInReadAd(android.view.View adView) {}
    default void adjustFullScreenVideoPanelByDirection(com.evrerio.view.VponVideoView videoView, int orientation) {}

    // --- controller state, kept on the controller itself
    default void setReady(boolean ready) {
        if (this instanceof AbsVponAdController) ((AbsVponAdController<?>) this).setAdReady(ready);
    }

    default void setTrackingView(AbsExposureListener listener) {
        if (this instanceof AbsVponAdController) ((AbsVponAdController<?>) this).setViewabilityCheckTask(listener);
    }

    default String getAdName() {
        return this instanceof AbsVponAdController ? ((AbsVponAdController<?>) this).getLicenseKey() : null;
    }

    default double getViewablePercent() {
        return this instanceof AbsVponAdController ? ((AbsVponAdController<?>) this).getExposurePercent() : 0;
    }

    default void setViewablePercent(double percent) {
        if (this instanceof AbsVponAdController) ((AbsVponAdController<?>) this).setExposurePercent(percent);
    }
}
