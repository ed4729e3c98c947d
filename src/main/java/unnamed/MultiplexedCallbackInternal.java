package unnamed;

import android.view.MenuItem;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import kotlinx.coroutines.Deferred;
import android.content.Context;
import com.android.volley.Response;
import kotlin.jvm.functions.Function0;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.NWDialog;
import soldelia.forum.app.bookmark.BookmarksItemAdapter;
import soldelia.forum.app.bookmark.BookmarksItemNotiBottomSheetDialogFragment;
import soldelia.forum.app.donate.PostCandyBtnView;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.post.PostWebViewThreadFooterAdapter;
import soldelia.forum.dto.TAdConfigWrapper;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus;

/**
 * Left out of the build (listed in the unnamed README list): the parts of MultiplexedCallback that
 * are R8-merged library lambdas (privacysandbox, navigation-ui, Facebook codeless events, Fresco,
 * Remote Config, datatransport, ExoPlayer's track selector and analytics collector). They call
 * minified or non-public library members that no published artifact has, and no own code uses
 * them; the libraries run their own copies.
 *
 * Also kinds 24 to 27 and the default of MultiplexedCallback's onResponse: the bookmark sheet,
 * candy button, post footer and thread footer adapter now pass their own lambdas, and the static
 * bridges these cases call no longer exist. No own code builds these kinds (NWAdManager builds 22,
 * TPhoneServiceBase 29 as a dialog button callback).
 */
final class MultiplexedCallbackInternal implements Response.Listener, NavigationView.OnNavigationItemSelectedListener, CallbackToFutureAdapter.Resolver, ViewIndexingTrigger.OnShakeListener, WriterCallback, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, Continuation {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Only then, execute, create, the one-argument invoke and onResponse read kind; the other
     * callbacks ignore it. The case labels in different methods do not overlap.
     */
    public MultiplexedCallbackInternal(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.target, this.argument, completer);
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The target must be a NavController and argument the NavigationView that owns the
        // selected item.
        return NavigationUI.a((NavController) this.target, (NavigationView) this.argument, menuItem);
    }

    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        CodelessManager.b((FetchedAppSettings) this.target, (String) this.argument);
    }

    @Override // com.facebook.cache.common.WriterCallback
    public final void write(OutputStream outputStream) throws IOException {
        BufferedDiskCache.a((EncodedImage) this.target, (BufferedDiskCache) this.argument, outputStream);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 19 needs a Date argument and kind 20 a Map, both with a ConfigFetchHandler target.
        // Any other kind needs a ConfigRealtimeHttpClient target and a Task argument.
        switch (this.kind) {
            case 19:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.argument, task);
            case 20:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (Map) this.argument, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (Task) this.argument, task);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Kind 4 needs an Iterable argument and any other kind a Map; the target is always an
        // Uploader.
        switch (this.kind) {
            case 4:
                return Uploader.e((Uploader) this.target, (Iterable) this.argument);
            default:
                return Uploader.h((Uploader) this.target, (Map) this.argument);
        }
    }

    @Override // com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int i, TrackGroup trackGroup, int[] formatSupport) {
        // The target is always DefaultTrackSelector.Parameters. Kind 17 needs an int[] argument
        // and any other kind a String.
        switch (this.kind) {
            case 17:
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.target, (int[]) this.argument, i, trackGroup, formatSupport);
            default:
                return DefaultTrackSelector.e((DefaultTrackSelector.Parameters) this.target, (String) this.argument, i, trackGroup, formatSupport);
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        // The target is always an EventTime, and the type of argument follows kind. Kinds not
        // listed here, including 9, take the default branch and must carry Metadata.
        switch (this.kind) {
            case 6:
                DefaultAnalyticsCollector.E((AnalyticsListener.EventTime) this.target, (VideoSize) this.argument, (AnalyticsListener) listener);
                return;
            case 7:
                DefaultAnalyticsCollector.U((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.argument, (AnalyticsListener) listener);
                return;
            case 8:
                DefaultAnalyticsCollector.Y((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.argument, (AnalyticsListener) listener);
                return;
            case 10:
                DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) this.target, (CueGroup) this.argument, (AnalyticsListener) listener);
                return;
            case 11:
                DefaultAnalyticsCollector.C((AnalyticsListener.EventTime) this.target, (Player.Commands) this.argument, (AnalyticsListener) listener);
                return;
            case 12:
                DefaultAnalyticsCollector.i0((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.argument, (AnalyticsListener) listener);
                return;
            case 13:
                DefaultAnalyticsCollector.h0((AnalyticsListener.EventTime) this.target, (List) this.argument, (AnalyticsListener) listener);
                return;
            case 14:
                DefaultAnalyticsCollector.R((AnalyticsListener.EventTime) this.target, (Tracks) this.argument, (AnalyticsListener) listener);
                return;
            case 15:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.argument, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.W((AnalyticsListener.EventTime) this.target, (Metadata) this.argument, (AnalyticsListener) listener);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object listener, FlagSet flagSet) {
        // The target must be the DefaultAnalyticsCollector and argument the Player. The FlagSet
        // passes through as given.
        DefaultAnalyticsCollector.V((DefaultAnalyticsCollector) this.target, (Player) this.argument, (AnalyticsListener) listener, flagSet);
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        // Kind 22 needs a TAdConfigWrapper response and kinds 24 to 27 a TStatusWrapper. Any other
        // kind, including 23, falls to the default and needs a TExtendReadingWrapper with a
        // ViewHolder argument.
        switch (this.kind) {
            case 24:
                BookmarksItemNotiBottomSheetDialogFragment.onUnsubscribeResult((BookmarksItemNotiBottomSheetDialogFragment) this.target, (BookmarksItemNotiStatus) this.argument, (TStatusWrapper) response);
                return;
            case 25:
                PostCandyBtnView.handleCanUseCandySuccess((PostCandyBtnView) this.target, (Context) this.argument, (TStatusWrapper) response);
                return;
            case 26:
                PostFooterView.onCandySuccess((PostFooterView) this.target, (Context) this.argument, (TStatusWrapper) response);
                return;
            case 27:
                PostFooterView.onReactionSuccess((PostFooterView) this.target, (String) this.argument, (TStatusWrapper) response);
                return;
            default:
                PostWebViewThreadFooterAdapter.onExtendedReadingsFetched((PostWebViewThreadFooterAdapter) this.target, (PostWebViewThreadFooterAdapter.ViewHolder) this.argument, (TExtendReadingWrapper) response);
                return;
        }
    }
}
