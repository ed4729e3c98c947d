/*
 * Plays one video URL in a TextureView through android.media.MediaPlayer and reports its lifecycle
 * to a single listener. The surface drives playback: the first onSurfaceTextureAvailable wraps the
 * texture in a Surface and calls startVideo. startVideo prepares the player asynchronously and
 * registers its callbacks. onPrepared then fits the picture with a transform matrix and reports
 * readiness, and play() waits for a prepared player, a surface and the manager's autoplay gate. A
 * java.util.Timer samples progress every 500 ms on its own thread, and it shares the player
 * reference and state with player callbacks and callers. destroy() releases the player, timer and
 * surface, after which the null-checked methods return early.
 */
package com.lorvera.sdk.video.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.manager.LorveraManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class LorveraVideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Values held in state and returned by getVideoPlayerState; pause() leaves FINISH in place,
     * which is what lets replay() recognise a finished video.
     */
    public static final int STATE_VIDEO_LOADING = 0;
    public static final int STATE_VIDEO_PLAY = 1;
    public static final int STATE_VIDEO_PAUSE = 2;
    public static final int STATE_VIDEO_FINISH = 3;
    public static final int STATE_VIDEO_BUFFERING = 4;
    public static final int STATE_VIDEO_FAIL = 5;

    // Default state = undefined loading state
    private int state = STATE_VIDEO_LOADING;

    /**
     * Stay -1 until the surface texture reports its size in onSurfaceTextureAvailable or
     * onSurfaceTextureSizeChanged; onPrepared hands them to adjustAspectRatio as the target size.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    /**
     * When true, play() refuses to start while LorveraManager.shouldBlockVideoPlayerAutoPlaying()
     * returns true.
     */
    private boolean allowAutoPlay;
    /**
     * Last position in milliseconds written by updateVideoControl, either from the progress timer
     * or as 1 when the video finishes; a later surface seeks back to it.
     */
    private Integer currentPosition = 0;
    /**
     * Makes startVideo run only for the first available surface; later surfaces reattach to the
     * existing player instead of reloading the URL.
     */
    private boolean videoStarted = false;
    private boolean needsRewind = false;
    /**
     * setMute fires videoPlayerMuteStatusChange only when the new value differs from this, and
     * destroy reports a final mute when it is false.
     */
    private boolean muted = true;
    private LorveraVideoPlayerViewListener listener;
    /**
     * Set only in onPrepared; play, playInFullscreen and pause do nothing to the player until it
     * is true.
     */
    private boolean prepared = false;
    /**
     * Set by the error callback so that a later completion callback skips notifyVideoFinish.
     */
    private boolean hasError = false;

    /**
     * Created by the URL constructor and set to null by destroy and by the error callback, so most
     * callers check it for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the view's SurfaceTexture; rebuilt by updateSurface for each new texture and released
     * in onSurfaceTextureDestroyed and destroy.
     */
    private Surface surface;

    /**
     * Created lazily by startProgressTimer and torn down by stopProgressTimer, which keeps at most
     * one repeating task scheduled.
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    private Context context;
    private String url;

    /**
     * Inflation path: only the context is stored, with no surface listener, URL or MediaPlayer, so
     * the null-checked methods such as play() return without effect.
     */
    public LorveraVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Registers itself as the surface listener, so loading waits for onSurfaceTextureAvailable;
     * the player is created here so a surface can be attached as soon as one exists.
     */
    public LorveraVideoPlayerView(Context context, String url, boolean allowAutoPlay) {
        super(context);
        this.setSurfaceTextureListener(this);
        this.context = context;
        this.url = url;
        mediaPlayer = new MediaPlayer();
        prepared = false;
        this.allowAutoPlay = allowAutoPlay;
    }

    public void setLorveraVideoPlayerViewListener(LorveraVideoPlayerViewListener listener) {
        this.listener = listener;
    }

    public int getVideoPlayerState() {
        return state;
    }

    /**
     * Muting sets the volume to 0. Unmuting asks for AUDIOFOCUS_GAIN on STREAM_MUSIC with no focus
     * listener and raises the volume only if focus is granted. The muted flag and the change event
     * are updated either way.
     */
    public void setMute(boolean mute) {
        LorveraLog.debug("setMute: " + mute, this);
        if (mediaPlayer == null) return;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mute) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayer.setVolume(1f, 1f);
            }
        }
        if (muted != mute) {
            LorveraLog.debug("videoPlayerMuteStatusChange: " + mute, this);
            listener.videoPlayerMuteStatusChange(mute);
        }
        muted = mute;
    }

    public void setCurrentPosition(int currentPosition) {
        // seekTo takes milliseconds; without a player the call is dropped.
        if (mediaPlayer != null) mediaPlayer.seekTo(currentPosition);
    }

    public int getCurrentPosition() {
        // Returns 0 once the player has been released by destroy or by the error callback.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public void play() {
        LorveraLog.debug("play()", this);
        // Refused when the player, preparation or surface is missing, or when the manager blocks
        // autoplay for a view that allows it; state changes to PLAY only after a successful start.
        if (mediaPlayer == null || !prepared || surface == null ||
                (LorveraManager.shouldBlockVideoPlayerAutoPlaying() && allowAutoPlay)) {
            LorveraLog.debug("play() blocked. mediaPlayer: " + mediaPlayer + ", isPrepared: " + prepared + ", surface: " + surface, this);
            return;
        }
        LorveraLog.debug("Play banner video", this);
        mediaPlayer.start();
        startProgressTimer();
        listener.onVideoPlay();
        state = STATE_VIDEO_PLAY;
    }

    /**
     * Gated the opposite way to play(): it starts only while the manager's block flag is on, and
     * it does not send onVideoPlay.
     */
    public void playInFullscreen() {
        LorveraLog.debug("playInFullscreen()", this);
        if (mediaPlayer != null && prepared && surface != null && LorveraManager.shouldBlockVideoPlayerAutoPlaying()) {
            LorveraLog.debug("Play banner video", this);
            mediaPlayer.start();
            startProgressTimer();
            state = STATE_VIDEO_PLAY;
        }
    }

    public void pause() {
        LorveraLog.debug("pause()", this);
        // The timer stops only if the player was actually playing. State becomes PAUSE even when
        // the player is null or unprepared, unless the video already finished.
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying()) {
                LorveraLog.debug("Pause banner video", this);
                mediaPlayer.pause();
                stopProgressTimer();
            }
        }
        if (state != STATE_VIDEO_FINISH) {
            state = STATE_VIDEO_PAUSE;
        }
    }

    public void replay() {
        LorveraLog.debug("replay()", this);
        if (mediaPlayer == null) return;
        if (state == STATE_VIDEO_FINISH) {
            // Below API 18 a finished player is thrown away and rebuilt. The new one is reattached
            // to the current surface and reloaded through startVideo, which repeats
            // onVideoViewCreated and, after preparation, onVideoViewReady.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
                startVideo();
                state = STATE_VIDEO_PLAY;
                return;
            }
        }
        // On newer APIs, or when the video has not finished, it rewinds the existing player; state
        // is set to PLAY even if play() returned early.
        mediaPlayer.seekTo(0);
        play();
        state = STATE_VIDEO_PLAY;
    }

    /**
     * width and height are the bounds passed to the chosen resize helper, which writes the results
     * straight into the layout params.
     */
    public void updateFullScreenStatus(boolean isFullScreen, int width, int height) {
        if (isFullScreen) {
            resizeToFullScreen(width, height);
        } else {
            resizeToFitBounds(width, height);
        }
    }

    public void destroy() {
        LorveraLog.debug("destroy", this);
        if (mediaPlayer != null) {
            // The order matters. A pending unmute is reported as muted first, and the completion
            // and prepared callbacks are removed so they cannot act on a released player. The
            // output is then detached and the player paused before release.
            if (!muted) {
                listener.videoPlayerMuteStatusChange(true);
                LorveraLog.debug("destroy return muted event", this);
            }
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setDisplay(null);
            mediaPlayer.setSurface(null);
            pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // pause() stops the timer only while playing, and onPrepared starts it without playback,
        // so it is cancelled here as well.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Fits the video inside the target while keeping its aspect ratio. For a 1080x1920 target and
     * a 1920x1080 video, the ratio is 0.5625 and 1080*0.5625 is 607. 1920 > 607, so the picture is
     * 1080x607.
     */
    private void adjustAspectRatio(int targetW, int targetH, int videoW, int videoH) {
        LorveraLog.debug("adjustAspectRatio: " + targetW + "x" + targetH + " " + videoW + "x" + videoH, this);
        
        // Calculate aspect ratio
        double aspectRatio = (double) videoH / videoW;
        int newWidth, newHeight;

        // Calculate new size based on matching dimension
        if (targetH > (int) (targetW * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = targetW;
            newHeight = (int) (targetW * aspectRatio);
        } else {
            // limited by short height; restrict width
            newHeight = targetH;
            // Example: a 1920x1080 target and a 1080x1920 video give a ratio of 1.778. 1920*1.778
            // is 3413, more than 1080, so the height stays 1080 and the width is (int)(1080/1.778)
            // = 607.
            newWidth = (int) (targetH / aspectRatio);
        }
        // Centres the picture: the 1080x607 case gives xoff 0 and yoff (1920-607)/2 = 656.
        int xoff = (targetW - newWidth) / 2;
        int yoff = (targetH - newHeight) / 2;

        // Scale and center the video inside the view
        Matrix txform = new Matrix();
        getTransform(txform);
        // A TextureView stretches the frame to fill the view, so the scale is relative to the
        // view: 1080/1080 = 1.0 across and 607/1920 ≈ 0.316 down.
        txform.setScale((float) newWidth / targetW, (float) newHeight / targetH);

        // Applied after the scale, so the offsets are in view pixels.
        txform.postTranslate(xoff, yoff);
        this.setTransform(txform);
    }

    private void resizeToFullScreen(int width, int height) {
        // These locals shadow the fields, so the stored surface size is left unchanged.
        int viewWidth = width, viewHeight = height;

        int videoWidth = getVideoWidth(), videoHeight = getVideoHeight();
        // Both ratios are floating-point quotients. 1920x1080 gives 1.78 and 1080x1920 gives
        // 0.5625. A videoHeight of 0 leaves the ratio at 0.
        double videoRatio = videoHeight > 0 ? (double) videoWidth / videoHeight : 0;

        double viewRatio = 0;
        try {
            // A viewHeight of 0 leaves viewRatio at 0.
            viewRatio = viewHeight != 0 ? (double) viewWidth / viewHeight : 0;
        } catch (ArithmeticException exception) {
            // ignore if it's division by zero
        } catch (Exception e) {
            LorveraLog.debug("Error: ", e);
        }

        // Before the view has layout params, writing to them throws NullPointerException, which
        // the generic catch below logs.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        try {
            if (videoRatio > viewRatio) {
                layoutParams.width = viewWidth;
                // Example: view 1080x1920 (ratio 0.5625) and video 1920x1080 (ratio 1.78) give
                // width 1080 and height 1080*1080/1920 = 607. The division is integer, so ceil has
                // nothing to round.
                layoutParams.height = (int) Math.ceil((viewWidth * videoHeight) / videoWidth);
            } else {
                // Example: view 1920x1080 (ratio 1.78) and video 1080x1920 (ratio 0.5625) give
                // width 1080*1080/1920 = 607 and height 1080. Equal ratios also land in this
                // branch.
                layoutParams.width = (int) Math.ceil((videoWidth * viewHeight) / videoHeight);
                layoutParams.height = viewHeight;
            }
        } catch (ArithmeticException exception) {
            // Reached when an integer division by a zero video width or height throws, as happens
            // before the player knows its size.
            LorveraLog.debug("resizeToFullScreenMode: ", exception, this);
        } catch (Exception e) {
            LorveraLog.error("resizeToFullScreenMode: ", e, this);
        }
    }

    /**
     * The fitting area is viewWidth wide and viewHeight - viewWidth high, and only the layout
     * params are changed.
     */
    private void resizeToFitBounds(int viewWidth, int viewHeight) {
        int videoWidth = getVideoWidth(), videoHeight = getVideoHeight();
        // A videoHeight of 0 makes this ratio infinite or NaN.
        double videoRatio = (double) videoWidth / videoHeight;
        // Example: 1080x1920 bounds give 1080 / (1920 - 1080) = 1080/840 ≈ 1.29.
        double viewRatio = viewWidth / (double) (viewHeight - viewWidth);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (videoRatio > viewRatio) {
            layoutParams.width = viewWidth;
            // Example: a 1920x1080 video (1.78 > 1.29) in 1080x1920 bounds gives width 1080 and
            // integer height 1080*1080/1920 = 607.
            layoutParams.height = (int) Math.ceil((viewWidth * videoHeight) / videoWidth);
        } else {
            // Example: video 1080x1920 (ratio 0.5625) in 1080x1920 bounds gives
            // ceil(1080*840/1920) = 473 wide by 840 high.
            layoutParams.width = (int) Math.ceil((videoWidth * (double) (viewHeight - viewWidth)) / videoHeight);
            layoutParams.height = (int) (viewHeight - viewWidth);
        }
    }

    private void startProgressTimer() {
        // A cancelled Timer cannot be scheduled again, so a new one is built whenever
        // stopProgressTimer has cleared it.
        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        // The null check stops repeated calls from onPrepared and play() from stacking tasks.
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. An exception that escaped would kill that thread,
                    // so each failed tick is only printed.
                    try {
                        final int length = mediaPlayer.getDuration();
                        final int pos = mediaPlayer.getCurrentPosition();
                        updateVideoControl(length, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // First tick after 500 ms, then every 500 ms.
            progressTimer.schedule(progressTask, 500, 500);
        }
    }

    private void stopProgressTimer() {
        // Both references are cleared so the next startProgressTimer builds a fresh task and
        // Timer.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void startVideo() {
        LorveraLog.debug("startVideo", this);

        try {
            LorveraLog.debug("url: " + url, this);
            // Any of the caught exceptions below leaves prepared false and state LOADING, so
            // play() stays blocked.
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();

            // Fires right after prepareAsync returns, before preparation has finished.
            notifyVideoViewCreated();
            LorveraLog.debug("create media player listener", this);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LorveraLog.debug("onPrepared", LorveraVideoPlayerView.this);
                    prepared = true;
                    startProgressTimer();
                    // mediaPlayer here is the callback's parameter, which shadows the field.
                    // Playback is not started here; readiness is only reported.
                    adjustAspectRatio(viewWidth, viewHeight, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    notifyVideoReady();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LorveraLog.debug("onCompletion", LorveraVideoPlayerView.this);
                    // Order matters: pause() sets PAUSE, and FINISH is written afterwards so that
                    // later pause() calls keep it.
                    pause();
                    state = STATE_VIDEO_FINISH;
                    if (hasError) {
                        LorveraLog.debug("onCompletion after error, no callback", LorveraVideoPlayerView.this);
                        return;
                    }
                    notifyVideoFinish();
                }
            });
            mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
                    LorveraLog.debug("onTimedText: " + timedText.toString(), LorveraVideoPlayerView.this);
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    // Logs only near 0–5, 50 and 95–100 percent to limit log volume.
                    if (i <= 5 || i == 50 || i >= 95) {
                        LorveraLog.debug("onBufferingUpdate: " + i, LorveraVideoPlayerView.this);
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LorveraLog.debug("onError: what: " + what + " extra: " + extra, LorveraVideoPlayerView.this);

                    // Releasing the player and clearing the field makes the null checks elsewhere
                    // treat it as gone. Returning true marks the error as handled.
                    state = STATE_VIDEO_FAIL;
                    hasError = true;
                    mp.stop();
                    mp.release();
                    mediaPlayer = null;
                    stopProgressTimer();

                    notifyVideoFail();
                    return true;
                }
            });


            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    LorveraLog.debug("onInfo: what: " + what + " extra: " + extra, LorveraVideoPlayerView.this);
                    // Only buffering start and end are forwarded. Returning false reports the info
                    // as not consumed.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            notifyVideoBuffering();
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            notifyVideoEndBuffering();
                            break;
                    }
                    return false;
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    LorveraLog.debug("onVideoSizeChanged: " + width + "x" + height, LorveraVideoPlayerView.this);
                    // Forwards the size only; the transform is refit in onPrepared or when the
                    // surface changes.
                    notifyReceiveVideoSize(width, height);
                }
            });
        } catch (IllegalArgumentException | IOException |
                IllegalStateException | SecurityException e) {
            LorveraLog.error("startVideo()", e, this);
        }
    }

    private void updateSurface(SurfaceTexture surfaceTexture) {
        LorveraLog.debug("updateSurface()", this);

        // A new Surface is built for every texture. It is attached now if a player exists;
        // otherwise it waits for replay's setSurface.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void notifyVideoViewCreated() {
        LorveraLog.debug("onVideoViewCreated()", this);
        if (listener != null) {
            listener.onVideoViewCreated(this);
        }
    }

    private void notifyVideoReady() {
        LorveraLog.debug("onVideoReady()", this);
        if (listener != null) {
            listener.onVideoViewReady(this);
        }
    }

    private void notifyVideoFail() {
        LorveraLog.debug("onVideoFail()", this);
        if (listener != null) {
            listener.onVideoFail(this);
        }
    }

    private void notifyVideoFinish() {
        LorveraLog.debug("onVideoFinish()", this);
        // Reports a full 1/1 progress before stopping the timer and forcing mute.
        updateVideoControl(1, 1);
        stopProgressTimer();
        setMute(true);
        if (listener != null) {
            listener.onVideoFinish(this);
        }
    }

    private void notifyVideoBuffering() {
        LorveraLog.debug("onVideoBuffering()", this);
        if (listener != null) {
            listener.onVideoBufferingStateUpdate(this, true);
        }
    }

    private void notifyVideoEndBuffering() {
        LorveraLog.debug("onVideoEndBuffering()", this);
        if (listener != null) {
            listener.onVideoBufferingStateUpdate(this, false);
        }
    }

    private void notifyReceiveVideoSize(int width, int height) {
        LorveraLog.debug("onReceiveVideoSize - " + width + "x" + height, this);
        if (listener != null) {
            listener.onReceiveVideoSize(this, width, height);
        }
    }

    private void updateVideoControl(int length, int pos) {
        // Written from both the Timer thread and player callbacks. The value feeds the seek in
        // onSurfaceTextureAvailable.
        currentPosition = pos;
        if (listener != null) {
            listener.updateVideoControlView(length, pos);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        LorveraLog.debug("onSurfaceTextureAvailable: " + w + ", " + h, this);
        viewWidth = w;
        viewHeight = h;

        updateSurface(surface);
        if (listener != null) {
            listener.onSurfaceTextureAvailable();
        }

        // The first texture loads the video. A later one refits the picture, seeks to the last
        // sampled position and resumes only if state is PLAY.
        if (!videoStarted) {
            videoStarted = true;
            startVideo();
        } else {
            if (mediaPlayer != null && prepared) {
                adjustAspectRatio(w, h, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                mediaPlayer.seekTo(currentPosition);
                if (state == STATE_VIDEO_PLAY) {
                    if (needsRewind) {
                        needsRewind = false;
                        mediaPlayer.seekTo(0);
                    }
                    // play() runs when autoplay is not blocked; otherwise playInFullscreen, whose
                    // gate requires the block flag.
                    if (!LorveraManager.shouldBlockVideoPlayerAutoPlaying()) {
                        play();
                    } else {
                        playInFullscreen();
                    }
                }
            } else {
                LorveraLog.error("onSurfaceTextureAvailable(): MediaPlayer is not ready yet", this);
                LorveraLog.debug("onSurfaceTextureAvailable() - mediaPlayer: " + mediaPlayer + ", isPrepared: " + prepared + ", isError: " + hasError, this);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LorveraLog.debug("onSurfaceTextureSizeChanged()", this);
        viewWidth = width;
        viewHeight = height;
        if (listener != null) {
            listener.onSurfaceTextureSizeChanged();
        }
        // Refits even before preparation, using whatever video size the player reports.
        if (mediaPlayer != null) {
            adjustAspectRatio(width, height, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LorveraLog.debug("onSurfaceTextureDestroyed", this);
        // Stops playback and the timer before the surface is detached and released.
        pause();
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true lets the TextureView release the SurfaceTexture. The old Surface is
        // released, and play() stays blocked until a new one arrives.
        return true;
    }

    /**
     * No per-frame work is needed, since the transform is set only on size changes.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // ignore
    }
}
