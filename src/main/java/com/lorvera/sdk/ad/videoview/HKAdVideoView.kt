/*
 * Hosts an ad video player inside a layout that holds a control overlay with play, pause and
 * replay buttons, plus an audio button and a landing button, and turns player callbacks into UI
 * changes and listener events. The init block inflates the layout, wires click handlers, creates
 * the VideoAdPlayer with this view as its listener and loads the fade animations. Setting
 * videoOptions afterwards decides autoplay and how the audio and landing buttons appear. Overlay
 * state lives in overlayShowing: overlayVisible and overlayGone set it directly, while showOverlay
 * and hideOverlay run fade animations whose listeners call those two methods. Automatic hiding is
 * scheduled on a java.util.Timer thread, so showOverlay and hideOverlay post their view work
 * through the hosting Activity's runOnUiThread.
 */
package com.lorvera.sdk.ad.videoview

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvera.sdk.R
import com.lorvera.sdk.model.LorveraAdOptions
import com.lorvera.sdk.utils.VideoAdPlayer
import com.lorvera.sdk.utils.debugLog

import java.util.Timer
import java.util.TimerTask

/**
 * For the video ad content
 */
class HKAdVideoView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : AdVideoView(context, attrs, defStyleAttr) {

    // Animation to fade in the control overlay
    private lateinit var overlayFadeIn: Animation

    // Animation to fade out the control overlay
    private lateinit var overlayFadeOut: Animation

    // Timer for the button hiding
    private var hideTimer: Timer? = null
    /**
     * Pending hide task, kept together with hideTimer so cancelHideTimer can stop both before a
     * new countdown is scheduled.
     */
    private var hideTask: TimerTask? = null

    /**
     * Autoplay is recomputed first, using the player created in init. The buttons are configured
     * next: HIDE removes a button, SHOW_WITH_OVERLAY starts it GONE until overlayVisible shows it,
     * and any other mode leaves it visible and clickable.
     */
    override var videoOptions: LorveraAdOptions? = null
        set(value) {
            field = value
            updateAutoPlay()

            videoOptions?.apply {
                // Update the audio button
                if (audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.HIDE) {
                    // With HIDE no click listener is attached, so the button is both gone and
                    // inert.
                    findViewById<RelativeLayout>(R.id.videoAudioButton).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.videoAudioButton).setOnClickListener(AudioButtonClickListener(this, this@HKAdVideoView))
                    if (audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                        findViewById<RelativeLayout>(R.id.videoAudioButton).visibility = View.GONE
                    }
                }

                // Update the landing button
                if (noLanding) {
                    // noLanding takes precedence over landingButtonDisplayMode, so the landing
                    // button is removed whatever its mode.
                    findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = View.GONE
                } else {
                    if (landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.HIDE) {
                        findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.videoLandingButton).setOnClickListener(LandingButtonClickListener(this, this@HKAdVideoView))
                        if (landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                            findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = View.GONE
                        }
                        // Update the text
                        findViewById<TextView>(R.id.videoLandingButtonText).text = if (landingButtonText.isBlank()) {
                            resources.getString(R.string.lorvera_video_ad_landing_button_default_text)
                        } else {
                            landingButtonText
                        }
                    }
                }
            }
        }

    init {
        // Must come first, because every findViewById in this class depends on the inflated
        // layout.
        View.inflate(context, R.layout.lorvera_video_ad_player, this)

        // In the layout editor only the layout is inflated; no player, listeners or animations are
        // created.
        if (!isInEditMode) {
            bindClickListeners()
            initPlayer()
            overlayFadeIn = AnimationUtils.loadAnimation(context, R.anim.lorvera_video_control_fade_in)
            overlayFadeOut = AnimationUtils.loadAnimation(context, R.anim.lorvera_video_control_fade_out)

            overlayFadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {}

                override fun onAnimationStart(animation: Animation?) {
                    // The controls become visible and clickable as the fade-in begins, so they
                    // respond during the animation.
                    overlayVisible()
                }

            })

            overlayFadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // The controls stay clickable for the whole fade-out and are only disabled
                    // here at its end, while overlayShowing is cleared at its start so the button
                    // handlers ignore taps during the fade.
                    overlayGone()
                }

                override fun onAnimationStart(animation: Animation?) {
                    overlayShowing = false
                }

            })

            // Starts with the controls hidden. videoOptions is still null at this point, so the
            // audio and landing buttons are left untouched.
            overlayGone()
        }
    }

    override fun onVideoReady() {
        // When the video is ready, the player starts muted and the controls appear at once,
        // without animation, before the loading spinner is removed.
        player.mute()
        updateControlButtons()
        overlayVisible()
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = View.GONE
        listener?.onVideoAdReady()
    }

    override fun onVideoError() {
        updateControlButtons()
        // Brings the controls back through the animated path after an error so the user sees play
        // or replay.
        showOverlay()
        listener?.onVideoAdFail()
    }

    override fun onVideoInitiate() {
        listener?.onVideoAdInitiate()
    }

    override fun onVideoPlay() {
        updateControlButtons()
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = View.GONE
        // During playback the button set switches to pause and replay, and the overlay is
        // scheduled to fade out after 2000 ms.
        hideOverlayAfter(2000L)
        listener?.onVideoAdPlay()
    }

    override fun onVideoAutoPlay() {
        // Autoplay hides the overlay at once and then follows the normal play path. The two-second
        // hide it schedules then finds overlayShowing false and does nothing.
        overlayGone()
        onVideoPlay()
    }

    override fun onVideoPause() {
        updateControlButtons()
        showOverlay()
        listener?.onVideoAdPause()
    }

    override fun onVideoBuffer() {
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = View.VISIBLE
        listener?.onVideoAdBuffer()
    }

    override fun onVideoBufferEnd() {
        // INVISIBLE here, unlike the GONE used on ready and play, so the spinner still takes its
        // layout space.
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = View.INVISIBLE
        listener?.onVideoAdBufferEnd()
    }

    override fun onVideoMute() {
        // Only the two icons inside the audio button swap; the button's own visibility is
        // unchanged.
        findViewById<ImageView>(R.id.videoAudioButtonOn).visibility = View.GONE
        findViewById<ImageView>(R.id.videoAudioButtonOff).visibility = View.VISIBLE
        listener?.onVideoAdMute()
    }

    override fun onVideoUnmute() {
        findViewById<ImageView>(R.id.videoAudioButtonOn).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.videoAudioButtonOff).visibility = View.GONE
        listener?.onVideoAdUnmute()
    }

    override fun onVideoFinish() {
        updateControlButtons()
        showOverlay()
        // Clears the user's audio choice before muting. The bar is set to 100 whatever the last
        // progress tick reported, and with the player FINISHED only replay is offered.
        userClickedAudioButton = false
        mute()
        findViewById<ProgressBar>(R.id.videoProgressBar).progress = 100
        listener?.onVideoAdFinish()
    }

    override fun onVideoPlayProgress(progress: Int) {

        // Integer percent of duration, truncated: progress 7500 of duration 30000 gives 25.
        // Assumes player.duration is non-zero.
        val percentage = (100 * progress) / player.duration

        findViewById<ProgressBar>(R.id.videoProgressBar).progress = percentage

        listener?.apply {
            // Viewability is reported once per flag, as soon as progress reaches 2000, in the same
            // units as progress and duration.
            if (!isViewable && progress >= 2000) {
                isViewable = true
                onVideoViewable()
            }
            // Quartiles are checked from the highest and at most one fires per tick. If the first
            // tick is already at 80%, only 75 is reported; 50 and 25 then fire on the next two
            // ticks because their flags are still false.
            if (!hasPlayed75 && percentage >= 75) {
                hasPlayed75 = true
                onVideoAdPlayProgress(75)
            } else if (!hasPlayed50 && percentage >= 50) {
                hasPlayed50 = true
                onVideoAdPlayProgress(50)
            } else if (!hasPlayed25 && percentage >= 25) {
                hasPlayed25 = true
                onVideoAdPlayProgress(25)
            }
        }
    }

    /**
     * Show the overlay views
     */
    override fun showOverlay() {
        if (!overlayShowing) {
            // If the context is not an Activity, nothing is posted and the overlay is not shown.
            debugLog(this@HKAdVideoView, "Overlay views are shown")
            (context as? Activity)?.runOnUiThread(object : Runnable {
                override fun run() {
                    overlayShowing = true
                    findViewById<RelativeLayout>(R.id.overlayControl).startAnimation(overlayFadeIn)
                    videoOptions?.apply {
                        if (audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                            findViewById<RelativeLayout>(R.id.videoAudioButton).startAnimation(overlayFadeIn)
                        }
                        if (landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                            findViewById<RelativeLayout>(R.id.videoLandingButton).startAnimation(overlayFadeIn)
                        }
                    }
                    // While playing, a fresh two-second hide is scheduled; in any other state a
                    // pending hide is cancelled so the controls stay up.
                    if (player.state == VideoAdPlayer.State.PLAYING) {
                        hideOverlayAfter(1000L * 2)
                    } else {
                        cancelHideTimer()
                    }
                }
            })
        }
    }

    /**
     * Hide the overlay views after t milliseconds
     */
    internal fun hideOverlayAfter(t: Long) {
        // First, cancel the previous one if any
        cancelHideTimer()
        // Each countdown gets its own Timer, and the task cancels that timer after firing so the
        // timer thread ends.
        val timer = Timer()
        hideTimer = timer
        val task = object : TimerTask() {
            override fun run() {
                // Runs on the timer thread; hideOverlay hands its view changes to the UI thread
                // itself.
                hideOverlay()
                timer.cancel()
            }
        }
        hideTask = task
        hideTimer?.schedule(task, t)
    }

    /**
     * Hide the overlay views
     */
    override fun hideOverlay() {
        if (overlayShowing) {
            // Hides only while still playing, so a pause during the countdown leaves the controls
            // visible.
            if (player.state == VideoAdPlayer.State.PLAYING) {
                debugLog(this@HKAdVideoView, "Overlay views are hidden")
                // Run the fade out animation on main thread
                (context as? Activity)?.runOnUiThread(object : Runnable {
                    override fun run() {
                        findViewById<RelativeLayout>(R.id.overlayControl).startAnimation(overlayFadeOut)
                        videoOptions?.apply {
                            if (audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                                findViewById<RelativeLayout>(R.id.videoAudioButton).startAnimation(overlayFadeOut)
                            }
                            if (landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                                findViewById<RelativeLayout>(R.id.videoLandingButton).startAnimation(overlayFadeOut)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Play the video
     */
    fun play() {
        player.play()
    }

    /**
     * Pause the video
     */
    fun pause() {
        player.pause()
    }

    /**
     * Bind the click listeners
     */
    private fun bindClickListeners() {

        // For the control views
        findViewById<RelativeLayout>(R.id.overlayControl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The overlay keeps receiving taps at alpha 0, so tapping the hidden video brings
                // the controls back.
                showOverlay()
            }
        })

        // For the control buttons
        findViewById<ImageButton>(R.id.videoPlayButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The buttons act only while the overlay is showing, so taps while it is hidden or
                // fading out do nothing.
                if (overlayShowing) {
                    play()
                }
            }
        })
        findViewById<ImageButton>(R.id.videoPauseButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (overlayShowing) {
                    // Only a pause from this button sets userClickedPauseButton; calling pause()
                    // from code does not.
                    userClickedPauseButton = true
                    pause()
                }
            }
        })
        findViewById<ImageButton>(R.id.videoReplayButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (overlayShowing) {
                    replay()
                }
            }
        })
    }

    /**
     * Initiate the player
     */
    private fun initPlayer() {
        // Create the player
        player = VideoAdPlayer(context, findViewById<TextureView>(R.id.videoTextureView)).apply {
            // This view receives the player's callbacks, such as onVideoReady and onVideoPlay.
            listener = this@HKAdVideoView
        }
    }

    /**
     * Set whether the player can auto play the video
     */
    private fun updateAutoPlay() {
        // Null options or a null mode mean no autoplay. WIFI_ONLY reads the active network only
        // when options are set, so later network changes are not picked up.
        player.canAutoPlay = videoOptions?.autoPlayMode?.let { autoPlayMode ->
            when (autoPlayMode) {
                LorveraAdOptions.AutoPlayMode.DISABLED -> false
                LorveraAdOptions.AutoPlayMode.WIFI_ONLY -> {
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
                }
                LorveraAdOptions.AutoPlayMode.ENABLED -> true
            }
        } ?: false
    }

    /**
     * Hide all the control buttons
     */
    override fun overlayGone() {
        // Update the buttons
        findViewById<RelativeLayout>(R.id.overlayControl).alpha = 0f
        // Alpha 0 hides the overlay but leaves it laid out and tappable, which its own click
        // listener relies on. The buttons are made unclickable instead.
        findViewById<ImageButton>(R.id.videoPlayButton).isClickable = false
        findViewById<ImageButton>(R.id.videoPauseButton).isClickable = false
        findViewById<ImageButton>(R.id.videoReplayButton).isClickable = false
        // Only buttons in SHOW_WITH_OVERLAY mode follow the overlay; other modes keep the
        // visibility that videoOptions gave them.
        videoOptions?.apply {
            if (audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                findViewById<RelativeLayout>(R.id.videoAudioButton).apply {
                    visibility = View.GONE
                    isClickable = false
                }
            }
            if (landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                findViewById<RelativeLayout>(R.id.videoLandingButton).apply {
                    visibility = View.GONE
                    isClickable = false
                }
            }
        }
        // Set directly here, so the button handlers and hideOverlay see the overlay as hidden
        // immediately.
        overlayShowing = false
    }

    /**
     * Show the control buttons
     */
    override fun overlayVisible() {
        // Update the buttons
        findViewById<RelativeLayout>(R.id.overlayControl).alpha = 1f
        // Mirror of overlayGone, called directly on ready and from the fade-in's start.
        findViewById<ImageButton>(R.id.videoPlayButton).isClickable = true
        findViewById<ImageButton>(R.id.videoPauseButton).isClickable = true
        findViewById<ImageButton>(R.id.videoReplayButton).isClickable = true
        videoOptions?.apply {
            if (audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                findViewById<RelativeLayout>(R.id.videoAudioButton).apply {
                    visibility = View.VISIBLE
                    isClickable = true
                }
            }
            if (landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
                findViewById<RelativeLayout>(R.id.videoLandingButton).apply {
                    visibility = View.VISIBLE
                    isClickable = true
                }
            }
        }
        overlayShowing = true
    }

    /**
     * Pause the video ad and notify the listener of the landing
     */
    internal fun handleLanding() {
        // Pauses only a playing video, leaving a paused or finished one as it is, and then reports
        // landing in every case.
        if (player.state == VideoAdPlayer.State.PLAYING) {
            player.pause()
        }
        listener?.onVideoAdLanding()
    }

    /**
     * Update the control buttons
     */
    private fun updateControlButtons() {
        // Update the buttons for the state
        when (player.state) {
            // PLAYING shows pause and replay, PAUSED shows play and replay, FINISHED shows replay
            // only, and any other state shows play only.
            VideoAdPlayer.State.PLAYING -> {
                findViewById<ImageButton>(R.id.videoPlayButton).visibility = View.GONE
                findViewById<ImageButton>(R.id.videoPauseButton).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.videoReplayButton).visibility = View.VISIBLE
            }
            VideoAdPlayer.State.PAUSED -> {
                findViewById<ImageButton>(R.id.videoPlayButton).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.videoPauseButton).visibility = View.GONE
                findViewById<ImageButton>(R.id.videoReplayButton).visibility = View.VISIBLE
            }
            VideoAdPlayer.State.FINISHED -> {
                findViewById<ImageButton>(R.id.videoPlayButton).visibility = View.GONE
                findViewById<ImageButton>(R.id.videoPauseButton).visibility = View.GONE
                findViewById<ImageButton>(R.id.videoReplayButton).visibility = View.VISIBLE
            }
            else -> {
                findViewById<ImageButton>(R.id.videoPlayButton).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.videoPauseButton).visibility = View.GONE
                findViewById<ImageButton>(R.id.videoReplayButton).visibility = View.GONE
            }
        }
    }

    /**
     * Cancel the hide timer
     */
    private fun cancelHideTimer() {
        // Cancels both the task and its timer thread; with nothing pending it does nothing.
        hideTask?.cancel()
        hideTask = null
        hideTimer?.cancel()
        hideTimer = null
    }
}
