/*
 * Extends the platform media player with state flags for ad playback. It also stores report and
 * counter values that callers set and read back. The completion and prepared listeners are wrapped
 * so that the callbacks from the player set these flags. The first start rewinds and mutes, and
 * later starts keep the position. releasePlayer clears the playback flags, detaches the listeners
 * and releases the native player, so the instance cannot be played again afterwards.
 */
package pelvarix

import android.media.MediaPlayer

class AdVideoPlayer : MediaPlayer() {
  /**
   * Set only by start and cleared by releasePlayer. checkCompletion reports nothing until it is
   * set.
   */
  private var started: Boolean = false
  private var prepared: Boolean = false
  private var completed: Boolean = false

  /**
   * Set by the completion wrapper. Unlike completed, it is not cleared when start is called again.
   */
  private var ended: Boolean = false

  /**
   * Stored for callers only. releasePlayer does not reset them.
   */
  private var firstQuartileReported: Boolean = false
  private var midpointReported: Boolean = false
  private var thirdQuartileReported: Boolean = false

  private var retryCount = 0
  private var errorCount = 0

  private var volumeLevel = 0
  /**
   * Starts true, matching the mute applied on first start.
   */
  private var muted: Boolean = true

  /**
   * The result is height over width, so 1920 wide by 1080 high gives 0.5625. It falls back to 1.0
   * while either dimension is 0, as before the video size is known.
   */
  fun getVideoAspectRatio(): Double =
      if (videoHeight == 0 || videoWidth == 0) {
        1.0
      } else videoHeight.toDouble() / videoWidth.toDouble()

  /**
   * stop throws IllegalStateException in states where stopping is not allowed, and that error is
   * ignored so the reset and release still run. Passing null goes through the overrides below,
   * which then install no wrapper.
   */
  fun releasePlayer() {
    started = false
    prepared = false
    completed = false
    ended = false
    muted = true
    try {
      stop()
    } catch (e: IllegalStateException) {
    }
    setSurface(null)
    setOnPreparedListener(null)
    setOnCompletionListener(null)
    setOnErrorListener(null)
    setOnBufferingUpdateListener(null)
    reset()
    release()
  }

  fun setVolumeLevel(level: Int) {
    volumeLevel = level
  }

  fun setMidpointReported(midpointReport: Boolean) {
    midpointReported = midpointReport
  }

  /**
   * Muting sets both channels to 0, and unmuting sets them to full volume. volumeLevel is not
   * consulted.
   */
  fun setMute2(mute: Boolean) {
    logger.info(TAG, "setMute($mute) invoked!!")
    muted = mute
    if (mute) {
      setVolume(0F, 0F)
    } else {
      setVolume(1F, 1F)
    }
  }

  /**
   * With a position of 30000 and a duration of 30000, completed becomes true and stays true until
   * the next start clears it.
   */
  fun checkCompletion(): Boolean {
    logger.info(TAG, "isCompleted.isStarted ? $started")
    if (!started) return false
    logger.debug(TAG, "getCurrentPosition() : $currentPosition")
    logger.debug(TAG, "getDuration() : $duration")
    if (currentPosition >= duration) {
      completed = true
    }
    return completed
  }

  fun isCompleted(): Boolean {
    return completed
  }

  fun isEnded(): Boolean {
    return ended
  }

  fun isFirstQuartileReported(): Boolean {
    return firstQuartileReported
  }

  // MediaPlayer throws in invalid states; report "not playing" instead
  override fun isPlaying(): Boolean {
    var playing = false
    try {
      playing = super.isPlaying()
    } catch (e: IllegalStateException) {
    }
    return playing
  }

  fun isMidpointReported(): Boolean {
    return midpointReported
  }

  fun isMuted(): Boolean {
    return muted
  }

  fun isMutedFlag(): Boolean {
    return muted
  }

  fun isPrepared(): Boolean {
    return prepared
  }

  fun isStarted(): Boolean {
    return started
  }

  fun isThirdQuartileReported(): Boolean {
    return thirdQuartileReported
  }

  /**
   * Skipped after completion, so a finished ad is not played again from its end position.
   */
  fun resumePlayback() {
    logger.info(TAG, "resume invoked!!")
    if (!completed) {
      start()
    }
  }

  /**
   * Since started is already true here, start does not mute again and keeps the current mute
   * state.
   */
  fun restart() {
    pause()
    seekTo(0)
    start()
  }

  override fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
    logger.info(TAG, "setOnCompletionListener($listener) invoked!!")
    if (listener != null) {
      super.setOnCompletionListener(WrappedCompletionListener(listener))
    } else {
      super.setOnCompletionListener(null)
    }
  }

  inner class WrappedCompletionListener(private val listener: OnCompletionListener?) :
      MediaPlayer.OnCompletionListener {

    private val TAG = "InnerOnCompletionListener"

    /**
     * The caller's listener runs before the flags change, so it still sees completed as it was.
     * The seek then leaves the player at its end.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
      logger.info(TAG, "onCompletion invoked!!")
      if (listener != null) {
        listener.onCompletion(mediaPlayer)
      } else {
        logger.error(TAG, "listener is null")
      }
      setCompleted(true)
      setEnded(true)
      mediaPlayer.seekTo(mediaPlayer.duration)
    }
  }

  override fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
    logger.info(TAG, "setOnPreparedListener($listener) invoked!!")
    if (listener != null) {
      super.setOnPreparedListener(WrappedPreparedListener(listener))
    } else {
      super.setOnPreparedListener(null)
    }
  }

  inner class WrappedPreparedListener(private val listener: OnPreparedListener?) :
      MediaPlayer.OnPreparedListener {
    private val TAG = "InnerOnPreparedListener"

    /**
     * This runs when the listener is installed, before preparation, so playback is silent from the
     * outset.
     */
    init {
      setMute2(true)
    }

    /**
     * prepared is set before the caller's callback, so that callback already sees isPrepared
     * return true.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer) {
      logger.info(TAG, "onPrepared invoked!!")
      setPrepared(true)
      if (listener != null) {
        listener.onPrepared(mediaPlayer)
      } else {
        logger.error(TAG, "listener is null")
      }
    }
  }

  /**
   * start clears completed so that checkCompletion and resumePlayback treat the player as playing
   * again.
   */
  override fun start() {
    logger.info(TAG, "start invoked!!")
    logger.debug(TAG, "start.isStarted(before) ? $started")
    if (!started) {
      // first time , mute
      seekTo(0)
      setMute2(true)
    }
    started = true
    completed = false
    super.start()
  }

  fun setFirstQuartileReported(firstQuartileReport: Boolean) {
    firstQuartileReported = firstQuartileReport
  }

  fun getErrorCount(): Int {
    return errorCount
  }

  fun setThirdQuartileReported(thirdQuartileReport: Boolean) {
    thirdQuartileReported = thirdQuartileReport
  }

  fun setCompleted(value: Boolean) {
    completed = value
  }

  fun getRetryCount(): Int {
    return retryCount
  }

  fun setRetryCount(count: Int) {
    retryCount = count
  }

  fun getVolumeLevel(): Int {
    return volumeLevel
  }

  fun setPrepared(value: Boolean) {
    prepared = value
  }

  fun setEnded(value: Boolean) {
    ended = value
  }

  fun setErrorCount(count: Int) {
    errorCount = count
  }

  companion object {
    /**
     * The inner listener classes declare their own TAG, which hides this one inside them.
     */
    val TAG: String = "VponMediaPlayer"
  }
}
