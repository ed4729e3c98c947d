/*
 * Plays one progressive video whose URL, forum ids and flags are read once from the host
 * activity's intent extras in onCreate. The player is built in onStart, or in onResume if none
 * exists, and is released in onStop. On release the window index and position are saved, and the
 * next build seeks back to them. Load and playback errors show a toast and send a short error
 * label plus the video URL to the A/B test manager's generic error log. At the end of a video the
 * player seeks back 100 ms, and a later position-discontinuity callback posts a delayed pause that
 * also clears the end flag.
 */
package soldelia.forum.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.HashMap;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.comm.UserAgentManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

/**
 * The host context must implement OnExoPlayerFragmentViewCreatedListener. The fragment registers
 * itself both as the player listener and as the event listener of each media source, so every
 * callback below arrives here.
 */
public class ExoPlayerFragment extends AppFragment
        implements Player.Listener, MediaSourceEventListener {
    private static final String TAG = "ExoPlayerFragment";

    /**
     * The host activity implements this; onAttach casts the context to it and onViewCreated calls
     * it once the layout is inflated.
     */
    public interface OnExoPlayerFragmentViewCreatedListener {
        public void onExoPlayerFragmentViewCreated();
    }
    private OnExoPlayerFragmentViewCreatedListener mListener;
    /**
     * Static, so every instance shares it, and each onCreate that finds extras replaces it. The
     * HTTP factory's transfer listener and the outer data source factory both take whatever value
     * it holds when they are built.
     */
    private static DefaultBandwidthMeter BANDWIDTH_METER;
    
    /**
     * Created in onCreate from the main thread; it delivers media source events and the delayed
     * end-of-video pause on that thread.
     */
    private Handler mainHandler;
    private PlayerView playerView;
    private View progressView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    private DataSource.Factory dataSourceFactory;
    /**
     * resumeWindow is C.INDEX_UNSET when there is nothing to resume; resumePosition is
     * C.TIME_UNSET when the saved window was not seekable.
     */
    private int resumeWindow;
    private long resumePosition;

    // Requested Data
    private String mVideoUrl, mFid, mTid;
    private int mGid;
    private boolean mIsAdsSkippable;

    // Flags
    boolean isStateEndedHandled;

    /**
     * Makes the next build start from the default position; only onCreate and the rebuild branch
     * of onPlayerError call it.
     */
    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void initializePlayer() {
        // Without a video URL onCreate() has finished the activity; onStart() still runs, so no
        // player is built.
        if (mVideoUrl == null || mVideoUrl.isEmpty()) {
            return;
        }
        // The player, track selector and data source factory are built only when no player exists.
        // A call from the error path reuses the live player and only sets and prepares a fresh
        // media source.
        if (this.player == null) {
            this.trackSelector = new DefaultTrackSelector(getContext());

            // Uses the track selector created just above; setPlayWhenReady(true) lets playback
            // begin as soon as prepare has buffered enough.
            this.player = new SimpleExoPlayer.Builder(getContext())
                    .setTrackSelector(trackSelector)
                    .build();

            this.dataSourceFactory = buildDataSourceFactory();
            this.player.addListener(this);
            this.playerView.setPlayer(this.player);
            this.player.setPlayWhenReady(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MOVIE)
                    .build();
            // Passing true lets the player request audio focus and react to focus changes on its
            // own.
            this.player.setAudioAttributes(audioAttributes, true /* handleAudioFocus */);
        }

        MediaSource mediaSource = null;
        // Each call builds a new source from the current dataSourceFactory, so the error-path
        // rebuild gets a fresh one too.
        mediaSource = getContentMediaSource();

        // Start from where the user left.
        boolean haveResumePosition = (resumeWindow != C.INDEX_UNSET);
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }

        // Example: a release at window 0 and 42000 ms saves (0, 42000), so the seek above targets
        // that point and resetPosition is false, which keeps the seek. With nothing saved, true is
        // passed and playback starts at the default position.
        player.setMediaSource(mediaSource, !haveResumePosition);
        player.prepare();
    }

    /**
     * Compares the error code with a fixed value; onPlayerError uses the result to choose between
     * rebuilding from the default position and keeping the saved position with the controls shown.
     */
    private static boolean isBehindLiveWindow(PlaybackException e) {
        return e.errorCode == 1002;
    }

    /**
     * Pause the player and clear the ENDED state
     */
    private void pausePlayerAndClearEndedState() {
        pausePlayer();
        // Resetting the flag lets the next STATE_ENDED seek back again and stops later
        // discontinuities from posting more pauses.
        isStateEndedHandled = false;
    }

    public static ExoPlayerFragment newInstance() {
        return new ExoPlayerFragment();
    }

    /**
     * Does nothing without a player, for example when onStop has released it before a delayed
     * pause runs.
     */
    private void pausePlayer() {
        if ( player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * The position is saved before release so the next initializePlayer can seek there;
     * dataSourceFactory is not cleared and is rebuilt together with the next player.
     */
    private void releasePlayer() {
        if (player != null) {
            updateResumePosition();
            player.release();
            trackSelector = null;
            player = null;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Needs a live player, so it may be called only before release. Negative positions are clamped
     * to 0.
     */
    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }


    /**
     * Returns a new DataSource factory.
     */
    public DataSource.Factory buildDataSourceFactory() {
        // Wraps the HTTP factory so DefaultDataSourceFactory can also open local URIs such as
        // files or content URIs, and reports transfers to the shared bandwidth meter.
        return new DefaultDataSourceFactory(this.getContext(), BANDWIDTH_METER, buildHttpDataSourceFactory());
    }

    /**
     * Returns a new HttpDataSource factory.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        // Every HTTP request carries the app's user agent and a Referer header set to the API base
        // URL.
        dataSourceFactory.setUserAgent(Util.getUserAgent(this.getContext(), UserAgentManager.getUserAgent()));
        dataSourceFactory.setTransferListener(BANDWIDTH_METER);
        HashMap<String, String> props = new HashMap<>();
        props.put("Referer", AppUtil.getApiBaseUrl());
        dataSourceFactory.setDefaultRequestProperties(props);
        return dataSourceFactory;
    }

    public void generalLog_GenericError(String errorMessage) {
        // Skips logging when the fragment is detached or its view is gone, for example when an
        // error arrives late.
        if (getActivity() == null || getActivity().getApplicationContext() == null || getView() == null)
            return;

        Bundle log = new Bundle();
        log.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(mFid));
        log.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(mTid));
        // Callers pass the error label and the video URL joined by a pipe, as in
        // "video_no_source|videourl_" plus the URL.
        log.putString(AB_GeneralLog.PARAM_TR_ERR, TUtil.Null2Str(errorMessage == null ? "" : errorMessage));
        ABTestManager.getInstance(getActivity()).generalLog_GenericError(log);
    }

    public MediaSource getContentMediaSource() {
        MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(getVideoUri()));
        // Events are posted through mainHandler, so onLoadError runs on the main thread and can
        // show a toast.
        source.addEventListener(mainHandler, this);
        return source;
    }

    public Uri getVideoUri() {
        return Uri.parse(mVideoUrl);
    }

    @Override
    public void onAttach(Context context) {
        try {
            // The cast runs before super.onAttach, so a host without the interface fails at once
            // with a message that names the interface.
            mListener = (OnExoPlayerFragmentViewCreatedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + OnExoPlayerFragmentViewCreatedListener.class.getName());
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras come from the host activity's intent, so this fragment depends on the activity
        // being launched with these keys.
        Bundle extras = getActivity().getIntent().getExtras();
        if ( extras == null ) {
            getActivity().finish();
            Toast.makeText(getContext(), getString(R.string.xd_general_unknown), Toast.LENGTH_SHORT).show();
            return;
        }

        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(getContext()).build();
        String gidStr = extras.getString("extra-gid");
        if ( gidStr != null)
            gidStr = gidStr.replaceAll("[\\D]","");
        this.mGid = NumberUtil.parseInt(gidStr != null ? gidStr : "0");
        this.mFid = extras.getString("extra-fid");
        this.mTid = extras.getString("extra-tid");
        // getBoolean returns false when the key is absent.
        this.mIsAdsSkippable = extras.getBoolean("extra-exo-skip-ad");

        this.mVideoUrl = extras.getString("extra-exo-video-url");
        CommonHelpers.logDebug("ExoPlayer source: ", mVideoUrl, "ExoPlayerFragment");
        // finish() does not end onCreate(), so it returns at once and skips the setup below.
        if ( mVideoUrl == null || mVideoUrl.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.xd_youtube_invalidUrl), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        // Resume state is cleared only here and on the error rebuild, so the values saved by
        // releasePlayer survive a stop and start.
        clearResumePosition();
        this.mainHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exo_player, container, false);

        // Setup spinner
        progressView = v.findViewById(R.id.progressView);
        // The spinner starts visible; READY, isPlaying, ENDED and a player error hide it, and only
        // BUFFERING shows it again.
        progressView.setVisibility(View.VISIBLE);

        // Setup ExoPlayerView
        playerView = v.findViewById(R.id.exoplayerView);
        // FIT scales the video to fit inside the view while keeping its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.requestFocus();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //region ExoPlayerCallbacks

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Only hides the spinner; a false value is ignored, and the BUFFERING state is what shows
        // it again.
        if ( isPlaying) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError(int windowIndex,
                            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                            LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData,
                            IOException error,
                            boolean wasCanceled) {
        // Playback is stopped before the error is reported; the label is then chosen from the
        // exception's type and message text.
        if ( player != null)
            player.stop();
        TUtil.logError(TAG, "onLoadError isNetworkOn: " + AppUtil.isNetworkAvailable(getContext())
                + ", exception: " + error.getClass().getSimpleName()
                + ", cause: " + error.getMessage());

        Toast.makeText(getContext(), getString(R.string.xd_general_dataLoadingFail), Toast.LENGTH_SHORT).show();

        boolean isHttpError = error instanceof HttpDataSource.HttpDataSourceException;
        // Checks run in order: HTTP exception with a connect failure, HTTP exception with a
        // timeout, then a bad response code whose message contains "404". Example: an
        // InvalidResponseCodeException reading "Response code: 404" matches only the last check
        // and yields "video_no_source". Anything else becomes "video_unexpected_error".
        String errorMessage = isHttpError && error.getMessage().contains("Unable to connect to") ?
                "video_no_internet" :
                isHttpError && error.getMessage().contains("SocketTimeoutException") ?
                        "video_read_timeout" :
                        (error instanceof HttpDataSource.InvalidResponseCodeException) && error.getMessage().contains("404") ?
                                "video_no_source" :
                                "video_unexpected_error";
        generalLog_GenericError(errorMessage + "|videourl_" + mVideoUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // ExoPlayer Callbacks

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Callback: Playback parameters changed
    }

    @Override
    public void onPlayerError(PlaybackException e) {
        // Callback: Playback error
        progressView.setVisibility(View.GONE);

        int resId;
        String errorType;
        String errorMessage;
        // Decoder failures all map to "video_decode_error" with their own message, and a blocked
        // cleartext request maps to "video_no_source". Any other code leaves resId at -1, which
        // means there is no string resource.
        switch (e.errorCode) {
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                resId = R.string.xd_video_player_error_instantiating_decoder;
                errorType = "video_decode_error";
                break;
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                resId = R.string.xd_video_player_error_querying_decoders;
                errorType = "video_decode_error";
                break;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                resId = R.string.xd_video_player_error_no_decoder;
                errorType = "video_decode_error";
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                resId = R.string.xd_video_player_error_no_secure_decoder;
                errorType = "video_decode_error";
                break;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                errorType = "video_no_source";
                resId = R.string.xd_video_player_error_load_http_failure;
                break;
            default:
                resId = -1;
                errorType = "video_unexpected_error";
                break;
        }

        if (resId != -1 )
            errorMessage = getString(resId);
        else {
            // Falls back to the exception's own message, which may be null, so the toast below is
            // guarded.
            errorMessage = e.getMessage();
        }

        if ( errorMessage != null)
            showToast(errorMessage);

        generalLog_GenericError(errorType + "|videourl_" + mVideoUrl);

        // On the matching code the existing player is kept and a fresh source is prepared from the
        // default position; otherwise the position is saved and the controller is shown.
        if ( isBehindLiveWindow(e)) {
            clearResumePosition();
            initializePlayer();
        }
        else {
            updateResumePosition();
            playerView.showController();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Callback: Player State changed
        switch (playbackState) {
            case Player.STATE_ENDED:
                // Video end: seek back 100ms once
                if (!isStateEndedHandled ) {
                    // Example: a 60000 ms video seeks to 59900 ms. The flag stops a repeated
                    // STATE_ENDED from seeking again until the delayed pause clears it.
                    player.seekTo(player.getDuration() - 100);
                    isStateEndedHandled = true;
                }
                progressView.setVisibility(View.GONE);
                playerView.showController();
                break;
            case Player.STATE_READY:
                progressView.setVisibility(View.GONE);
                break;
            case Player.STATE_BUFFERING:
                progressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Saves the window and position on each jump, so a later error or release resumes from the new
     * place.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        // Callback: Position discontinuity
        updateResumePosition();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Callback: Repeat mode changed
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // Callback: Shuffle mode changed
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; since onStop released the player, each start normally builds a new
        // one here.
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the resume position and drops the player; the next onStart rebuilds it before
        // onResume checks.
        releasePlayer();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ( mListener != null) {
            mListener.onExoPlayerFragmentViewCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume that finds no player; after onStart has built one, this branch is
        // skipped.
        if ( this.player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
                                        @NonNull Player.PositionInfo newPosition,
                                        int reason) {
        // After the end-of-video seek, pause shortly afterwards
        if ( isStateEndedHandled ) {
            // The pause runs 1500 ms later on the main thread. Each discontinuity while the flag
            // is set posts another one, and the first to run clears the flag, so later ones only
            // pause again.
            mainHandler.postDelayed(this::pausePlayerAndClearEndedState, 1500);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    //endregion
}
