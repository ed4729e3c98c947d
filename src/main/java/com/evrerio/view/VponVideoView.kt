/*
 * Plays a video ad on a TextureView and reports its viewing events to a VideoViewershipListener. A
 * player comes in through setVideoPath, which prepares a new one asynchronously, or
 * setVponMediaPlayer, which takes over an existing one; both register the same prepared, error,
 * buffering and completion listeners. Playback starts in checkAndPlay only once the texture
 * surface exists and the player is prepared. While playing, each new frame updates the progress
 * bar and fires each quartile callback once, using thresholds that onPrepared stores on the
 * player, and overlay clicks are dispatched by view tag.
 */
package com.evrerio.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evrerio.ads.R
import java.io.IOException
import pelvarix.AbsVideoView
import pelvarix.AdLogger
import pelvarix.AdVideoPlayer
import pelvarix.VideoViewershipListener

/**
 * JvmOverloads generates the (Context) and (Context, AttributeSet) constructors that Android uses
 * when creating the view from code or inflating it from XML.
 */
class VponVideoView @JvmOverloads constructor(
  context: Context?,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : AbsVideoView(context, attrs, defStyleAttr) {

  /**
   * Every event is null-checked against this listener, so events raised while it is unset are
   * dropped.
   */
  internal var videoViewershipListener: VideoViewershipListener? = null

  private var surface: Surface? = null

  internal var vponMediaPlayer: AdVideoPlayer? = null

  /**
   * Set by onSurfaceTextureAvailable; checkAndPlay needs it together with a prepared player before
   * touching playback.
   */
  private var surfaceReady: Boolean = false

  /**
   * Called when the surface appears, and safe to call again: with either condition missing it does
   * nothing, and on a player that is already playing it neither restarts nor reports anything.
   */
  fun checkAndPlay() {
    AdLogger.log(TAG2, "checkAndPlay : ($surfaceReady/${vponMediaPlayer?.isPrepared()}) invoked!!")
    if (surfaceReady && vponMediaPlayer?.isPrepared() == true) {
      if (vponMediaPlayer!!.isCompleted()) {
        // A completed video is shown at its last frame
        vponMediaPlayer!!.seekTo(vponMediaPlayer!!.duration)
      } else if (!vponMediaPlayer!!.isPlaying) {
        // isStarted separates a paused player, which is resumed and reported as onResume, from one
        // that has never played, which gets start and onStart.
        if (vponMediaPlayer!!.isStarted()) {
          vponMediaPlayer!!.resumePlayback()
          videoViewershipListener?.onResume()
        } else {
          vponMediaPlayer!!.start()
          if (videoViewershipListener != null) {
            AdLogger.log(TAG2, "vponMediaPlayer.isPlaying ? ${vponMediaPlayer!!.isPlaying}")
            // onStart receives the duration in milliseconds and a volume of 0 when the player's
            // mute flag is set, otherwise 1.
            videoViewershipListener!!.onStart(
              vponMediaPlayer!!.duration.toFloat(),
              if (vponMediaPlayer!!.isMutedFlag()) 0.0f
              else 1.0f)

          }
        }
      }
    }
  }

  fun stopPlayback() {
    vponMediaPlayer?.releasePlayer()
  }

  fun showCompleteCover() {
    btnMore?.visibility = View.INVISIBLE
    completeCover?.visibility = View.VISIBLE
  }

  /**
   * Checking isPlaying keeps onPause from being reported for a player that is idle, paused already
   * or released.
   */
  fun pausePlayback() {
    if (vponMediaPlayer != null && vponMediaPlayer!!.isPlaying) {
      vponMediaPlayer?.pause()
      videoViewershipListener?.onPause()
    }
  }

  fun resumePlayback() {
    // A completed player is left alone so it stays on its last frame under the complete cover
    // until replay.
    if (vponMediaPlayer != null && !vponMediaPlayer!!.isCompleted()) {
      vponMediaPlayer?.resumePlayback()
      videoViewershipListener?.onResume()
    }
  }

  inner class InnerVideoViewListener : TextureView.SurfaceTextureListener {
    private val tag = "InnerVideoViewListener"
    override fun onSurfaceTextureAvailable(
      surfaceTexture: SurfaceTexture,
      width: Int,
      height: Int,
    ) {
      AdLogger.log(tag, ">>>>>onSurfaceTextureAvailable($width/$height) invoked!!")
      // If no player exists yet, this surface is kept and setVponMediaPlayer attaches it later
      // when it is still valid.
      surface = Surface(surfaceTexture)
      if (vponMediaPlayer != null) {
        vponMediaPlayer?.setSurface(surface)
      } else {
        AdLogger.warn(tag, "vponMediaPlayer is null!!!")
      }
      surfaceReady = true
      checkAndPlay()
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
      AdLogger.log(tag, ">>>>>onSurfaceTextureDestroyed invoked!!")
      surface?.release()
      surface = null
      // Returning true lets TextureView release the SurfaceTexture itself.
      return true
    }

    override fun onSurfaceTextureSizeChanged(
      surfaceTexture: SurfaceTexture,
      width: Int,
      height: Int,
    ) {
      AdLogger.log(tag, "onSurfaceTextureSizeChanged($width/$height) invoked!!")
    }

    /**
     * Runs for every rendered frame, so progress, the learn-more button and quartiles all advance
     * only while a listener is set and the player is playing.
     */
    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
      with(this@VponVideoView) {
        if (videoViewershipListener != null) {
          vponMediaPlayer?.let { player ->
            if (player.isPlaying) {
              val currentPosition = player.getCurrentPosition()
              progressBar?.progress = currentPosition
              // The learn-more button appears once playback passes 3000 ms, unless the player
              // reports completion.
              if (btnMore?.visibility != View.VISIBLE &&
                currentPosition > 3000 &&
                !player.checkCompletion()
              ) {
                btnMore?.visibility = View.VISIBLE
              }

              videoViewershipListener?.onProgress(currentPosition.toDouble())
              // onPrepared passes a quarter, half and three quarters of the duration to
              // setRetryCount, setErrorCount and setVolumeLevel; for a 20000 ms video the position
              // must pass 5000, 10000 and 15000 here. The reported flags make each callback fire
              // once.
              if (currentPosition > player.getRetryCount() && !player.isFirstQuartileReported()) {
                player.setFirstQuartileReported(true)
                videoViewershipListener?.onFirstQuartile()
              }
              if (currentPosition > player.getErrorCount() && !player.isMidpointReported()) {
                player.setMidpointReported(true)
                videoViewershipListener?.onMidpoint()
              }
              if (currentPosition > player.getVolumeLevel() && !player.isThirdQuartileReported()) {
                player.setThirdQuartileReported(true)
                videoViewershipListener?.onThirdQuartile()
              }
            }
          }
        }
      }
    }
  }

  /**
   * Shows the complete cover on every completion, but forwards onCompletion only while the
   * player's isEnded returns false.
   */
  private val onCompletionListener: MediaPlayer.OnCompletionListener = MediaPlayer.OnCompletionListener { _ ->
    AdLogger.log(TAG2, "onCompletion invoked!!")
    showCompleteCover()

    if (vponMediaPlayer != null && !vponMediaPlayer!!.isEnded()) {
      videoViewershipListener?.onCompletion()
    }
  }

  private val onErrorListener: MediaPlayer.OnErrorListener =
    MediaPlayer.OnErrorListener { _, what, extra ->
      AdLogger.log(TAG2, "onError($what/$extra) invoked!!")
      videoViewershipListener?.onError(what)
      // Returning true marks the error as handled, so MediaPlayer does not also call the
      // completion listener.
      true
    }

  private val onBufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener =
    object : MediaPlayer.OnBufferingUpdateListener {
      // These flags are never reset and the listener object is shared by every player this view
      // takes, so start and complete are each reported at most once for the view's lifetime.
      private var bufferingStarted: Boolean = false
      private var bufferingComplete: Boolean = false

      override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        AdLogger.log(TAG2, "onBufferingUpdate($percent) invoked!!")
        if (videoViewershipListener != null) {
          if (percent == 100) {
            if (!bufferingComplete) {
              bufferingComplete = true
              videoViewershipListener!!.onBufferingComplete()
            }
          } else {
            if (!bufferingStarted) {
              videoViewershipListener!!.onBufferingStart()
              bufferingStarted = true
            }
          }
        }
      }
    }

  private val onPreparedListener: MediaPlayer.OnPreparedListener =
    MediaPlayer.OnPreparedListener { mp ->
      with(this@VponVideoView) {
        AdLogger.log(TAG2, "onPrepared invoked!!")
        val duration = mp.duration
        AdLogger.log(TAG2, "vponMediaPlayer.duration : $duration")
        // The cast holds because this listener is registered only on AdVideoPlayer instances, in
        // setVideoPath and setVponMediaPlayer.
        val vponPlayer = mp as AdVideoPlayer
        AdLogger.log(TAG2, "aspectRatio : ${vponPlayer.getVideoAspectRatio()}")
        AdLogger.log(TAG2, "vponMediaPlayer.videoWidth : ${mp.videoWidth}")
        AdLogger.log(TAG2, "vponMediaPlayer.videoHeight : ${mp.videoHeight}")

        // Integer division: a 10002 ms video gives quarter 2500, half 5001 and three quarters
        // 7500.
        val quarter = duration / 4
        vponPlayer.setRetryCount(quarter)
        vponPlayer.setErrorCount(duration / 2)
        vponPlayer.setVolumeLevel(quarter * 3)

        progressBar?.max = duration

        //若果的走勢，此時View.width的值為0， 要特別注意
        val maxWidth = (parent as? ViewGroup)?.width ?: 0
        textureView?.let { view ->
          AdLogger.log(TAG2, "textureView.getWidth : ${view.width}")
          AdLogger.log(TAG2, "textureView.getHeight : ${view.height}")
          // Falls back to the texture's own width when the parent is missing or not yet measured.
          val tempWidth = if (maxWidth == 0) view.width else maxWidth
          AdLogger.log(TAG2, "maxWidth : $tempWidth")
          // The aspect ratio is multiplied by the width and truncated, so 0.5625 at 1080 px gives
          // 607.
          val newHeight = (vponPlayer.getVideoAspectRatio() * tempWidth).toInt()
          AdLogger.debug(TAG2, "newHeight : $newHeight")
          view.layoutParams?.run {
            width = tempWidth
            height = newHeight
            // Reassigning the same params object makes the view request a new layout with the
            // changed size.
            view.layoutParams = view.layoutParams
          } ?: run {
            // Without existing params, new RelativeLayout params place the video below the ad
            // header view.
            val textureParams = RelativeLayout.LayoutParams(
              tempWidth, newHeight
            )
            textureParams.addRule(RelativeLayout.BELOW, R.id.vpon_inread_advertise)
            view.layoutParams = textureParams
          }
          view.invalidate()
          view.forceLayout()

          // The whole view is sized to the ad header height plus the scaled video height, at the
          // same width.
          layoutParams =
            RelativeLayout.LayoutParams(
              tempWidth, getAdHeightInPixel() + newHeight
            )

          invalidate()
          forceLayout()
        }
        videoViewershipListener?.onPrepared()
      }
    }

  private val uiClickHandler = UserInteractionHandler()

  inner class UserInteractionHandler : View.OnClickListener {
    private val logTag = "UserInterActiveHandler"
    private val learnMoreTag = "learnMore"
    private val audioSwitcherTag = "audioSwitcher"
    private val replayTag = "replay"
    private val videoContentTag = "vpon_video_content"
    private val restoreTag = "restore"
    private val restoreCompleteTag = "restoreComplete"
    override fun onClick(v: View) {
      with(this@VponVideoView) {
        (v.tag as? String)?.let { clickTag ->
          AdLogger.log(logTag, "tag invoked : $clickTag")
          // Views whose tag is not a String or matches none of these are ignored.
          when (clickTag) {
            audioSwitcherTag -> {
              if (vponMediaPlayer != null) {
                // Passing isMuted as the enable flag toggles: a muted player is unmuted, and an
                // audible one is muted.
                enableSound2(vponMediaPlayer!!.isMuted())
              }
            }
            replayTag -> onReplayRequested()
            learnMoreTag -> videoViewershipListener?.onLearnMore()
            videoContentTag -> videoViewershipListener?.onVideoContentClick()
            restoreTag, restoreCompleteTag -> videoViewershipListener?.onRestore()
          }
        }
      }
    }
  }

  private fun onReplayRequested() {
    if (completeCover?.visibility == View.VISIBLE) {
      completeCover?.visibility = View.GONE
    }

    // Hiding the cover first keeps it from covering the restarted video.
    vponMediaPlayer?.restart()
    videoViewershipListener?.onReplay()
  }

  @Throws(IOException::class)
  fun setVideoPath(path: String?) {
    // A new player is created for every call; setDataSource can throw IOException before any
    // listener is registered.
    vponMediaPlayer = AdVideoPlayer()
    vponMediaPlayer!!.setDataSource(path)
    vponMediaPlayer?.setOnPreparedListener(onPreparedListener)
    vponMediaPlayer?.setOnErrorListener(onErrorListener)
    vponMediaPlayer?.setOnBufferingUpdateListener(onBufferingUpdateListener)
    vponMediaPlayer?.setOnCompletionListener(onCompletionListener)
    // Returns at once; sizing and the listener's onPrepared happen later in onPreparedListener.
    vponMediaPlayer?.prepareAsync()
  }

  fun getVponMediaPlayer(): AdVideoPlayer? {
    return vponMediaPlayer
  }

  /**
   * Adopts a player that may already be prepared or playing, so it redoes here what onPrepared and
   * checkAndPlay would do: attach the current surface, sync the mute icon, set the progress
   * maximum and resume or show the finished state. A null argument changes nothing.
   */
  fun setVponMediaPlayer(mediaPlayer: AdVideoPlayer?) {
    if (mediaPlayer != null) {
      vponMediaPlayer = mediaPlayer
      vponMediaPlayer?.setOnPreparedListener(onPreparedListener)
      vponMediaPlayer?.setOnErrorListener(onErrorListener)
      vponMediaPlayer?.setOnBufferingUpdateListener(onBufferingUpdateListener)
      vponMediaPlayer?.setOnCompletionListener(onCompletionListener)

      if (surface != null && surface!!.isValid) {
        vponMediaPlayer!!.setSurface(surface)
      }
      vponMediaPlayer!!.let {
        // This also reports onMute or onUnmute to the listener, matching the player's current mute
        // flag.
        enableSound2(!it.isMutedFlag())
      }

      progressBar?.max = vponMediaPlayer!!.duration
      if (vponMediaPlayer!!.isCompleted()) {
        vponMediaPlayer!!.seekTo(vponMediaPlayer!!.duration)
        showCompleteCover()
      } else {
        vponMediaPlayer!!.resumePlayback()
      }
    }
  }

  /**
   * Binds the child views from the layout, installs the surface listener and routes every
   * clickable control through one shared handler, which dispatches by tag.
   */
  override fun initViews() {
    AdLogger.log(TAG2, "init invoked!!")
    contentDescription = "VponVideoView"
    textureView = findViewById(R.id.vpon_inread_video_content)
    textureView?.run {
      surfaceTextureListener = InnerVideoViewListener()
    }
    btnMore = findViewById(R.id.btn_more)
    btnAudioSwitcher = findViewById(R.id.btn_audioSwitcher)
    btnRestore = findViewById(R.id.btn_restore)
    btnRestoreComplete = findViewById(R.id.btn_restore_complete)
    progressBar = findViewById(R.id.vpon_inread_progressBar)
    ad = findViewById(R.id.vpon_inread_advertise)
    logo = findViewById(R.id.vpon_inread_logo)
    completeCover = findViewById(R.id.vpon_inread_complete_cover)
    replayPanel = findViewById(R.id.replay_panel)
    learnMorePanel = findViewById(R.id.learn_more_panel)
    replay = findViewById(R.id.ic_vpon_inread_replay)
    learnMore = findViewById(R.id.ic_vpon_inread_learnmore)
    labelReplay = findViewById(R.id.label_vpon_inread_replay)
    labelLearnMore = findViewById(R.id.label_vpon_inread_learnmore)
    btnAudioSwitcher?.setOnClickListener(uiClickHandler)
    btnMore?.setOnClickListener(uiClickHandler)
    replayPanel?.setOnClickListener(uiClickHandler)
    learnMorePanel?.setOnClickListener(uiClickHandler)
    textureView?.setOnClickListener(uiClickHandler)
    btnRestore?.setOnClickListener(uiClickHandler)
    btnRestoreComplete?.setOnClickListener(uiClickHandler)
  }

  fun setTextureLayoutParams(param: RelativeLayout.LayoutParams?) {
    textureView?.layoutParams = param
  }

  /**
   * Mutes the player when enable is false, swaps the switcher icon to match and reports the new
   * state to the listener.
   */
  private fun enableSound2(enable: Boolean) {
    AdLogger.log(TAG2, "enableSound($enable) invoked!!")
    vponMediaPlayer?.setMute2(!enable)

    if (!enable) {
      btnAudioSwitcher?.setBackground(resources.getDrawable(R.mipmap.mute))
    } else {
      btnAudioSwitcher?.setBackground(resources.getDrawable(R.mipmap.unmute))
    }

    if (enable) {
      videoViewershipListener?.onUnmute()
    } else {
      videoViewershipListener?.onMute()
    }
  }

  companion object {
    private val TAG2 = "VponVideoView"
  }
}
