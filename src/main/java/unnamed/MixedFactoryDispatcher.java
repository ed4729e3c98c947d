/*
 * One object that implements seventeen small callback interfaces from ExoPlayer, Material,
 * Firebase, Play services tasks, Volley and data transport. Each interface method hands off to a
 * static helper or method. Some of these methods ignore the index, while others switch on it. The
 * same index value means different things depending on the interface it is called through: index 0
 * calls drmKeysRemoved through accept but HomeFocusFragment.logJsonParseFailure through
 * onErrorResponse. The final index is the only state an instance holds.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.SurfaceView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

import soldelia.forum.app.HomeFocusFragment;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.forum.ForumsManager;

public final class MixedFactoryDispatcher implements Consumer, DrmSessionManager.DrmSessionReference, Bundleable.Creator, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate, ChunkExtractor.Factory, HlsExtractorFactory, CacheKeyFactory, DebugViewProvider, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Transformer, Continuation, SuccessContinuation, Response.ErrorListener, Response.Listener {

    /**
     * Read only by the methods that switch. The CornerSize apply, buildCacheKey, countLength,
     * createExtractor, getDebugPreviewSurfaceView, release and then(Object) behave the same for
     * every index.
     */
    public final int index;

    public MixedFactoryDispatcher(int index) {
        this.index = index;
    }

    @Override // com.google.android.exoplayer2.util.Consumer
    public final void accept(Object obj) {
        // Index 0 reports DRM keys removed and any other index reports them loaded. Either way the
        // consumer casts its argument, so it accepts only DrmSessionEventListener.EventDispatcher
        // values.
        switch (this.index) {
            case 0:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
                return;
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
                return;
        }
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public final CornerSize apply(CornerSize cornerSize) {
        // The incoming corner size goes to MaskableFrameLayout's static helper, and its result is
        // returned without further change.
        CornerSize cornerSize2 = MaskableFrameLayout.a(cornerSize);
        return cornerSize2;
    }

    @Override // com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
    public final String buildCacheKey(DataSpec dataSpec) {
        String buildCacheKey;
        // Hands off to a static method declared on the CacheKeyFactory interface itself; the
        // DataSpec is passed on untouched.
        buildCacheKey = CacheKeyFactory.a(dataSpec);
        return buildCacheKey;
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public final int countLength(Editable editable) {
        // The Editable is passed as it is, and whatever count the helper gives becomes the
        // counter's value.
        int countLength = TextInputLayout.b(editable);
        return countLength;
    }

    @Override // com.google.android.exoplayer2.source.hls.HlsExtractorFactory
    public final HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput, PlayerId playerId) {
        HlsMediaChunkExtractor createExtractor;
        // All seven arguments are forwarded in the same order to
        // MediaParserHlsMediaChunkExtractor, whatever the index.
        createExtractor = MediaParserHlsMediaChunkExtractor.a(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
        return createExtractor;
    }

    @Override // com.google.android.exoplayer2.source.chunk.ChunkExtractor.Factory
    public final ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format format, boolean enableEventMessageTrack, List list, TrackOutput trackOutput, PlayerId playerId) {
        ChunkExtractor extractor;
        // Only index 10 selects BundledChunkExtractor, and every other index yields the
        // MediaParserChunkExtractor branch, with the six arguments passed in order.
        switch (this.index) {
            case 10:
                extractor = BundledChunkExtractor.a(primaryTrackType, format, enableEventMessageTrack, list, trackOutput, playerId);
                return extractor;
            default:
                extractor = MediaParserChunkExtractor.a(primaryTrackType, format, enableEventMessageTrack, list, trackOutput, playerId);
                return extractor;
        }
    }

    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Index 6 uses Mp3Extractor's predicate and every other index uses Id3Decoder's. The major
        // version and the four id values are passed on in the same order.
        switch (this.index) {
            case 6:
                return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
            default:
                return Id3Decoder.a(majorVersion, id0, id1, id2, id3);
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public final String extract(Object obj) {
        // Indices 21, 22 and 23 pick three of FirebaseCommonRegistrar's extractors, and any other
        // index picks the fourth. Every branch casts the argument to Context, so any other type
        // throws ClassCastException.
        switch (this.index) {
            case 21:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 22:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 23:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // Indices 3, 8, 9, 13, 14 and 17 restore six named Bundleable types, and every other index
        // falls through to VideoSize. An instance built with index 0 and used as a Creator would
        // therefore read the bundle as a VideoSize.
        switch (this.index) {
            case 3:
                return ImaServerSideAdInsertionMediaSource.AdsLoader.State.a(bundle);
            case 8:
                return AdPlaybackState.a(bundle);
            case 9:
                return AdPlaybackState.AdGroup.a(bundle);
            case 13:
                return Cue.a(bundle);
            case 14:
                return CueGroup.a(bundle);
            case 17:
                return ColorInfo.a(bundle);
            default:
                return VideoSize.a(bundle);
        }
    }

    @Override // com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor getConstructor() {
        Constructor tsExtractorConstructor;
        Constructor webvttExtractorConstructor;
        // Index 4 takes DefaultExtractorsFactory.b and any other index takes .c. The Constructor
        // obtained is returned as it is.
        switch (this.index) {
            case 4:
                tsExtractorConstructor = DefaultExtractorsFactory.b();
                return tsExtractorConstructor;
            default:
                webvttExtractorConstructor = DefaultExtractorsFactory.c();
                return webvttExtractorConstructor;
        }
    }

    @Override // com.google.android.exoplayer2.util.DebugViewProvider
    public final SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        SurfaceView surfaceView;
        // Width and height are forwarded as given; the index plays no part.
        surfaceView = DebugViewProvider.c(width, height);
        return surfaceView;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        // Index 0 sends the VolleyError to HomeFocusFragment and index 1 sends it to
        // PostFooterView. Every other value, such as 2, sends it to
        // ForumsManager.ignoreSuggestFidsError.
        switch (this.index) {
            case 0:
                HomeFocusFragment.logJsonParseFailure(volleyError);
                return;
            case 1:
                PostFooterView.onReactToPostError(volleyError);
                return;
            default:
                ForumsManager.ignoreSuggestFidsError(volleyError);
                return;
        }
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // Index 0 goes to handleMessageReadResponse and any other index to
        // handleClearCountResponse. Both expect the Volley payload to be a TStatusWrapper, and the
        // cast throws ClassCastException otherwise.
        switch (this.index) {
            case 0:
                NotificationCenterManager.handleMessageReadResponse((TStatusWrapper) obj);
                return;
            default:
                NotificationCenterManager.handleClearCountResponse((TStatusWrapper) obj);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference
    public final void release() {
        // Calls the interface's static helper; neither the index nor the instance takes part.
        DrmSessionManager.DrmSessionReference.b();
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        Task then;
        // The success value is cast to ConfigContainer before the next Task is built, so a success
        // result of any other type fails this continuation with ClassCastException.
        then = FirebaseRemoteConfig.c((ConfigContainer) obj);
        return then;
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        // Index 25 converts a CrashlyticsReport through the sender's helper. Any other index turns
        // a MessagingClientEventExtension into bytes with toByteArray, so one class can transform
        // either kind of payload.
        switch (this.index) {
            case 25:
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
            default:
                return ((MessagingClientEventExtension) obj).toByteArray();
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Index 26 picks one FcmBroadcastProcessor continuation and every other index picks the
        // other. The Task is passed on without being inspected here.
        switch (this.index) {
            case 26:
                return FcmBroadcastProcessor.d(task);
            default:
                return FcmBroadcastProcessor.c(task);
        }
    }
}
