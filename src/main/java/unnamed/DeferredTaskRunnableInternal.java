package unnamed;

import android.app.job.JobParameters;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.webkit.WebView;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import java.util.List;
import pelvarix.i0;
import soldelia.forum.app.billing.BillingClientLifecycle;
import android.app.Activity;
import soldelia.forum.app.databinding.ViewPostWebViewPageIndicatorBinding;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.post.PostWebViewPageIndicatorView;
import soldelia.forum.dto.TForum;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.tune_home_hotlive.HomeUX;
import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager;
import soldelia.forum.util.post.PostActionUtil;

/**
 * Left out of the build (listed in the unnamed README list): kinds 0 to 16, 24, 25 and the default
 * of DeferredTaskRunnable. They are R8-merged library lambdas (Fresco, datatransport, ExoPlayer,
 * Guava, the YouTube player, the bundled pelvarix ad SDK) calling minified library members that
 * no published artifact or checked-in source has. No own code builds these kinds.
 *
 * Also kinds 17 and 18 (BillingClientLifecycle has no processUpdatedPurchases/showProgressMessage
 * bridges). No own code builds it: the screens these lambdas came from now use their own, and call
 * members
 * (static bridges) that their classes no longer have.
 *
 * Also kinds 19, 20 and 23: PostFooterView, PostWebViewPageIndicatorView and PostActionUtil now
 * post their own lambdas, and have no sendPostReaction, syncTooltipWithVisibility or unblockUser
 * bridges. No own code builds these kinds (NaviManager builds 21, TuneHomeHotliveManager 22).
 */
final class DeferredTaskRunnableInternal implements Runnable {
    public final int kind;
    private final Object target;
    private final Object argument;

    public DeferredTaskRunnableInternal(final Object target, final Object argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts target and argument to the types its handler expects. A pair built for a
        // different kind throws ClassCastException when run, not when constructed, so kind and the
        // stored objects must be chosen together.
        switch (kind) {
            case 0:
                // argument must itself be a Runnable in this case.
                PriorityThreadFactory.a((PriorityThreadFactory) target, (Runnable) argument);
                break;
            case 1:
                JobInfoSchedulerService.a((JobInfoSchedulerService) target, (JobParameters) argument);
                break;
            case 2:
                AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) target, (String) argument);
                break;
            case 3:
                // target is an AudioTrack here, not a DefaultAudioSink.
                DefaultAudioSink.a((AudioTrack) target, (ConditionVariable) argument);
                break;
            case 4:
                NetworkTypeObserver.a((NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument);
                break;
            case 5:
                // Both objects are futures: target must be a SettableFuture and argument a
                // ListenableFuture.
                Util.a((SettableFuture) target, (ListenableFuture) argument);
                break;
            case 6:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) target,
                        (VideoSize) argument);
                break;
            case 7:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) target,
                        (String) argument);
                break;
            case 8:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) target,
                        (Exception) argument);
                break;
            case 9:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                break;
            case 10:
                RemovalListeners.a((RemovalListener) target, (RemovalNotification) argument);
                break;
            case 11:
                YouTubePlayerBridge.i((YouTubePlayerBridge) target, (PlayerConstants.PlaybackQuality) argument);
                break;
            case 12:
                YouTubePlayerBridge.d((YouTubePlayerBridge) target, (PlayerConstants.PlaybackRate) argument);
                break;
            case 13:
                YouTubePlayerBridge.j((YouTubePlayerBridge) target, (String) argument);
                break;
            case 14:
                YouTubePlayerBridge.h((YouTubePlayerBridge) target, (PlayerConstants.PlayerError) argument);
                break;
            case 15:
                YouTubePlayerBridge.b((YouTubePlayerBridge) target, (PlayerConstants.PlayerState) argument);
                break;
            case 16:
                WebViewYouTubePlayer.e((WebViewYouTubePlayer) target, (PlayerConstants.PlaybackRate) argument);
                break;
            case 24:
                pelvarix.b.a((pelvarix.h1) target, (String) argument);
                break;
            case 25:
                i0.a((i0) target, (String) argument);
                break;
            case 19:
                PostFooterView.sendPostReaction((PostFooterView) target, (String) argument);
                break;
            case 20:
                // target is the view binding and argument the indicator view; swapping them fails
                // the casts.
                PostWebViewPageIndicatorView.syncTooltipWithVisibility(
                        (ViewPostWebViewPageIndicatorBinding) target,
                        (PostWebViewPageIndicatorView) argument);
                break;
            case 23:
                // target must be an Activity here.
                PostActionUtil.unblockUser((Activity) target, (String) argument);
                break;
            // Every kind outside 0 to 25 lands here, so an unrecognized kind still runs this
            // handler and its casts.
            default:
                pelvarix.i1.a((pelvarix.i1) target, (WebView) argument);
                break;
            case 17:
                BillingClientLifecycle.processUpdatedPurchases((BillingClientLifecycle) target, (List) argument);
                break;
            case 18:
                BillingClientLifecycle.showProgressMessage((BillingClientLifecycle) target, (String) argument);
                break;
        }
    }

}
