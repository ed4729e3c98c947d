package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;
import org.json.JSONArray;
import soldelia.forum.app.PostListBaseFragment;
import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.app.billing.BillingUtilities;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.ui.RecentlyVisitedFidsView;
import soldelia.forum.util.GoogleSignInHelper;
import soldelia.forum.util.GoogleSuggestHelper;
import soldelia.forum.util.MyInfoManager;
import android.view.MenuItem;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.navigation.NavigationBarView;
import soldelia.forum.ads.rewarded.NWAdMobVideoAd;
import soldelia.forum.app.DailyMissionActivity;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.donate.ThreadHighlightsView;
import soldelia.forum.dto.TMyIdentityWrapper;
import soldelia.forum.dto.TPostExternalSourceWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThreadCandyHighlightsWrapper;
import soldelia.forum.ui.SeoMetadataTemplateView;
import soldelia.forum.util.UserAvatarUploadManager;

/**
 * Left out of the build (listed in the unnamed README list): the parts of CallbackAdapter that are
 * R8-merged library lambdas (androidx.core, Facebook SDK, Fresco, datatransport, ExoPlayer,
 * Material, Crashlytics, Firebase sessions and Remote Config, kotlinx-coroutines-play-services).
 * They call minified or non-public library members that no published artifact has, and no own
 * code uses them; the libraries run their own copies.
 *
 * Also the fid click, sign-in completion and billing sync callbacks, error id 1 and response id 27,
 * which call members RecentlyVisitedFidsView, GoogleSignInHelper, BillingClientLifecycle,
 * BillingUtilities, PostListBaseFragment and GoogleSuggestHelper do not have. No own code builds
 * it: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes no longer have.
 *
 * Also error id 0 (DailyMissionActivity has no onRewardAddFailed) and response id 24
 * (ThreadHighlightsView has no applyHighlightsResponse): those screens now pass their own lambdas.
 * No own code builds these ids; PostListFragment builds id 2 as an error listener.
 */
final class CallbackAdapterInternal implements InputConnectionCompat.OnCommitContentListener, FileDownloadTask.Callback, AnimationBackend.Listener, Predicate, LoginClient.OnCompletedListener, SynchronizationGuard.CriticalSection, BinarySearchSeeker.SeekTimestampConverter, TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Continuation, SuccessContinuation, Transformer, OnCompleteListener, RecentlyVisitedFidsView.OnItemClickListener, MyInfoManager.Callbacks, Response.ErrorListener, Response.Listener {
    public final int id;
    public final Object target;

    /**
     * Id is read only by methods that switch on it, and each reads its own set. The same id, such
     * as 0, selects different targets in different methods.
     */
    public CallbackAdapterInternal(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        int id = this.id;
        Object target = this.target;
        // 0 passes the task to the coroutine helper along with the CompletableDeferred target. Any
        // other id forwards the task to the Google sign-in helper, with target as the listener.
        switch (id) {
            case 0:
                TasksKt.b((CompletableDeferred) target, task);
                return;
            default:
                GoogleSignInHelper.onSilentSignInComplete((OnCompleteListener) target, task);
                return;
        }
    }

    @Override
    public final Object apply_2(Object event) {
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) event);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public final Object execute() {
        // 6 cleans up the event store and 7 loads client metrics. 8 calls the uploader helper, and
        // any other id calls the work initializer helper.
        switch (this.id) {
            case 6:
                return ((EventStore) this.target).cleanUp();
            case 7:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 8:
                return Uploader.c((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override
    public final void handle(Provider provider) {
        // 16 expects the native component proxy as target. Every other id expects a remote config
        // listener.
        switch (this.id) {
            case 16:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override
    public final void onAnimationLoaded() {
        AnimatedDrawable2.a((AnimatedDrawable2) this.target);
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // Target must be a View.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, flags, bundle);
    }

    @Override
    public final void onCompleted(LoginClient.Result result) {
        LoginFragment.c((LoginFragment) this.target, result);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.target, display);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override
    public final void run(Canvas canvas) {
        int id = this.id;
        Object target = this.target;
        // 14 draws through the maskable layout. Any other id draws through the navigation view.
        switch (id) {
            case 14:
                MaskableFrameLayout.b((MaskableFrameLayout) target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) target, canvas);
                return;
        }
    }

    @Override
    public final Task then(Object container) {
        // Target is the fetch response captured earlier. Container is the result of the task this
        // continuation follows.
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) container);
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // The seeker searches in FLAC sample numbers, so the microsecond time is converted through
        // the stream metadata.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override
    public final boolean apply(Object cacheKey) {
        // Predicate over cache keys, each tested together with the captured Uri.
        return ImagePipeline.c((Uri) this.target, (CacheKey) cacheKey);
    }

    @Override
    public final void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).a((List) this.target, file);
    }

    @Override
    public final Object then(Task task) {
        // 18 uses the reporting coordinator and 19 the latch. Any other id expects target itself
        // to be a Task.
        switch (this.id) {
            case 18:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 19:
                return Utils.b((CountDownLatch) this.target, task);
            default:
                return FirebaseRemoteConfig.d((Task) this.target, task);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        int id = this.id;
        Object target = this.target;
        // Id 0 routes the error to the daily mission handler and 1 to the report-post handler. Any
        // other id routes it to the vote submission handler.
        switch (id) {
            case 1:
                PostListBaseFragment.handleReportPostError((PostListBaseFragment) target, volleyError);
                return;
            case 0:
                DailyMissionActivity.onRewardAddFailed((DailyMissionActivity) target, volleyError);
                return;
        }
    }

    @Override
    public final void onResponse(Object response) {
        int id = this.id;
        Object target = this.target;
        // Ids 24, 26, 27 and 28 each fix a response type. Any other id, 25 included, treats the
        // response as a status wrapper for the avatar upload result.
        switch (id) {
            case 27:
                GoogleSuggestHelper.onSuggestResponse((GoogleSuggestHelper.Callbacks) target, (JSONArray) response);
                return;
            case 24:
                ThreadHighlightsView.applyHighlightsResponse((ThreadHighlightsView) target, (TThreadCandyHighlightsWrapper) response);
                return;
        }
    }

    @Override
    public final void OnFidClick(int fid) {
        RecentlyVisitedFidsView.onFidItemClick((RecentlyVisitedFidsView) this.target, fid);
    }

    @Override
    public final void onSyncDone(boolean success, TMemberWrapper tMemberWrapper, VolleyError volleyError) {
        int id = this.id;
        Object target = this.target;
        // 0 handles a restore sync and 1 a purchase query sync. Any other id reloads the
        // subscription, with target cast to Context.
        switch (id) {
            case 0:
                BillingClientLifecycle.onRestoreSyncResult((BillingClientLifecycle) target, success, tMemberWrapper, volleyError);
                return;
            case 1:
                BillingClientLifecycle.onQueryPurchasesSyncResult((BillingClientLifecycle) target, success, tMemberWrapper, volleyError);
                return;
            default:
                BillingUtilities.onSubscriptionReloaded((Context) target, success, tMemberWrapper, volleyError);
                return;
        }
    }
}
