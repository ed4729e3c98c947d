package com.evlerio.imadsdk.native_video.view;

import media.video.player.core.manager.CallbackHolder;
import media.video.player.core.manager.Listener;
import media.video.player.core.manager.Releasable;
import media.video.player.core.meta.AdContent2;
import media.video.player.core.ui.VideoPlayer;
import media.video.player.core.ui.VideoPlayerView;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.util.Logger2;

import java.io.File;

/**
 * Hosts a VideoPlayerView that fills the frame. Every constructor runs setup(), so the player and
 * handler are created as the view is built.
 */
@Keep
public class IMAdNativeVideoView extends FrameLayout {

  /**
   * Ad playback callback
   */
  public interface PlaybackCallback {

    /**
     * Event only occurs when playback is stopped
     */
    void onAdStop();

    /**
     * Called periodically while the video view is displayed.
     *
     * @param currentPosition current playback position in milliseconds
     * @param duration        duration of media in milliseconds
     */
    void onAdPlayback(int currentPosition, int duration);
  }

  private boolean ready = false;
  private boolean stopped = false;
  /**
   * Set by startLoading(). isLoaded() returns this flag, not whether the player has prepared.
   */
  private boolean loadRequested = false;
  private boolean playbackEnabled = true;

  private PlaybackCallback callback;
  private VideoPlayerView videoView;
  private Releasable<AdContent2> contentHolder = new CallbackHolder<>(new Listener() {
    @Override
    public void onContentChanged(AdContent2 content) {

    }
  });

  private Handler handler;
  private int seekPosition;

  public IMAdNativeVideoView(Context context) {
    super(context);
    setup();
  }

  public IMAdNativeVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public IMAdNativeVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }

  /**
   * Release resources
   */
  public void destroy() {
    // The callback is cleared first so nothing further reaches the caller during teardown.
    this.setCallback(null);
    if (contentHolder != null) {
      contentHolder.stopPlayback();
      contentHolder.release();
      // Fields are nulled, so a second destroy() skips each block. The view cannot load again
      // after destroy().
      contentHolder = null;
    }
    if (videoView != null) {
      this.removeView(videoView);
      videoView = null;
    }
    if (handler != null) {
      // A null token removes every pending post on this handler, including the ticker loop.
      handler.removeCallbacksAndMessages(null);
      progressTicker = null;
      handler = null;
    }
    playerListener = null;
  }

  /**
   * Indicates whether ad is loaded or not
   *
   * @return true or false
   **/
  public boolean isLoaded() {
    return loadRequested;
  }

  /**
   * Pause the ad playback
   */
  public void pause() {
    if (isLoaded()) {
      // only when currently playing
      if (videoView.getCurrentState() == VideoPlayer.PlayerState2.STARTED) {
        videoView.pausePlayback();
        // Removing the posts halts onAdPlayback until the ticker is posted again.
        handler.removeCallbacksAndMessages(null);
      }
    }
  }

  /**
   * Resume the ad playback
   */
  public void resume() {
    if (isLoaded()) {
      // only when currently paused
      if (videoView.getCurrentState() == VideoPlayer.PlayerState2.PAUSED) {
        videoView.startPlayback();
        handler.post(progressTicker);
      }
    }
  }

  /**
   * Set callback for retrieving playback state of the ad
   *
   * @param callback playback callback
   */
  public void setCallback(PlaybackCallback callback) {
    this.callback = callback;
  }

  /**
   * Start ad playback
   */
  public void start() {
    if (stopped) {
      return;
    }
    // Only PAUSED or PREPARED players are started, so calling start() while already playing posts
    // no second ticker loop.
    setVisibility(VISIBLE);
    // start playing when it's not started
    if (videoView.getCurrentState() == VideoPlayer.PlayerState2.PAUSED
        || videoView.getCurrentState() == VideoPlayer.PlayerState2.PREPARED) {
      videoView.startPlayback();
      handler.removeCallbacks(progressTicker);
      handler.post(progressTicker);
    }
  }

  /**
   * Start loading ad into this video view
   *
   * @param file file object
   */
  public void startLoading(File file) {
    this.startLoading(file.getAbsolutePath());
  }

  /**
   * Start loading ad into this video view
   *
   * @param path file path
   */
  public void startLoading(String path) {
    // The ticker starts here, so onAdPlayback fires every 500 ms from load time, before start().
    // Each call posts its own loop.
    contentHolder.playVideo(null, videoView, path);
    loadRequested = true;
    handler.post(progressTicker);
  }

  /**
   * Stop ad playback, only if ad is loaded
   */
  public void stop() {
    if (isLoaded()) {
      if (videoView.getCurrentState() != VideoPlayer.PlayerState2.STOPPED
          && videoView.getCurrentState() != VideoPlayer.PlayerState2.PLAYBACK_COMPLETED) {
        setVisibility(INVISIBLE);
        contentHolder.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
          callback.onAdStop();
        }
      }
    }
  }

  /**
   * Failures are logged, not thrown, so the view still builds. videoView or handler may then be
   * null.
   */
  private void setup() {
    try {
      initVideoView();
      setClickable(true);
      // semi-transparent black
      setBackgroundColor(0xCC000000);
    } catch (Exception e) {
      Logger2.error("IMAdVideoView", "error", e);
    }
  }

  private void initVideoView() {
    handler = new Handler();
    videoView = new VideoPlayerView(getContext());
    this.addView(videoView,
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // playerListener is a field initializer. These run before the constructor body, so it is
    // already non-null here.
    videoView.addPlayerListener(playerListener);
  }

  // compute a matrix fitting the video to the view's orientation
  private void computeAspectMatrix(float videoWidth, float videoHeight) {

    // Before layout the measured size is 0 by 0, so viewAspectRatio becomes 0/0, which is NaN.
    final float viewWidth = this.getMeasuredWidth();
    final float viewHeight = this.getMeasuredHeight();
    final float videoAspectRatio =
        Math.max(videoHeight, videoWidth) / Math.min(videoHeight, videoWidth);
    final float viewAspectRatio =
        Math.max(viewHeight, viewWidth) / Math.min(viewHeight, viewWidth);

    float scaleX = 1.0f, scaleY = 1.0f, rotation = 0.0f;
    // Square sizes count as landscape because of >=.
    boolean screenLandscape = viewWidth >= viewHeight;
    boolean videoLandscape = videoWidth >= videoHeight;

    // rotate when video and view orientation differ
    if (screenLandscape != videoLandscape) {
      rotation = 90.0f;

      // compute rotation aspect scale
      if (videoAspectRatio > viewAspectRatio) {
        // Example: view 1080x1920, video 2000x800. The aspects are 1.778 and 2.5, so scaleX =
        // 1920/1080 = 1.778 and scaleY = 0.4 * (1080 * 1.778) / 1920 = 0.4.
        scaleX = viewHeight / viewWidth;
        scaleY = (1.0f / videoAspectRatio) * (viewWidth * scaleX) / viewHeight;
      } else {
        scaleY = viewWidth / viewHeight;
        scaleX = videoHeight * scaleY * scaleY / viewWidth;
      }
    }

    Matrix matrix = new Matrix();
    // Scale is applied before rotation, both about the view centre.
    matrix.setScale(scaleX, scaleY, viewWidth / 2.0f, viewHeight / 2.0f);
    matrix.postRotate(rotation, viewWidth / 2.0f, viewHeight / 2.0f);
  }

  /**
   * Callback from tick event when current position of playback changed
   */
  private Runnable progressTicker = new Runnable() {
    @Override
    public void run() {
      // While detached the callback is skipped but the loop still reschedules. It runs until the
      // handler's posts are removed.
      if (videoView != null && videoView.isAttachedToWindow()) {
        // from here, the video view is currently displayed
        try {
          // notify callback
          if (callback != null) {
            // Exceptions from the player or the callback are swallowed, so one failed tick does
            // not end the loop.
            callback.onAdPlayback(videoView.getCurrentPosition(), videoView.getDuration());
          }
        } catch (Exception ignored) {
        }
      }
      handler.postDelayed(this, 500);
    }
  };

  /**
   * Video player listener
   */
  private VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
    @Override
    public void onPrepared() {
      // check whether should be seek at certain position
      if (seekPosition > 0) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            videoView.seekToPosition(seekPosition);
            // Cleared after use, so a later prepare does not seek again.
            seekPosition = 0;
          }
        }).start();
      }
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
      computeAspectMatrix(width, height);
      // This also reverses the INVISIBLE state set by stop().
      setVisibility(VISIBLE);
    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onStopped() {

    }
  };
}
