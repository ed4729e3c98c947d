// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.view.View;

import com.evrerio.pojo.VponObstructView;
import com.iab.omid.library.vpon.adsession.media.InteractionType;
import com.iab.omid.library.vpon.adsession.media.PlayerState;

import java.util.List;

/**
 * A measurement session for one ad (the viewability "open measurement" session). Here no session
 * is ever started: every step does nothing and no video is available.
 */
public class AdRequestTask {
    private View adView;
    private boolean attached;

    /** The video events a measurement session or a video controller listens to. */
    public interface VideoAdListener {
        default void onPlayerStateChanged(PlayerState state) {}
        default void onResume() {}
        default void onBufferStart() {}
        default void onMidPoint() {}
        default void onFirstQuartile() {}
        default void onComplete() {}
        default void onBufferFinished() {}
        default void onThirdQuartile() {}
        default void onVolumeChange(long volume) {}
        default void onPause() {}
        default void onStart(float duration, float volume) {}
        default void onAdUserInteraction(InteractionType interactionType) {}
    }

    public boolean isVideoAvailable() { return false; }
    public boolean isAttached() { return attached; }
    public void attachView(View view) { adView = view; attached = view != null; }
    public void setAdView(View view) { attachView(view); }
    public void setObstructViews(List<VponObstructView> views) {}
    public void prepare() {}
    public void bindViews() {}
    public void start() {}
    public void resume() {}
    public void pause() {}
    public void cancel() { attached = false; adView = null; }
    public void onImpression() {}
    public void startSession() {}
    public void startTracking() {}
    public void startMeasuring() {}
    public void pauseMeasuring() {}
    public void finishMeasuring() {}
}
