/*
 * Plays a video ad in a TextureView and switches an overlay between playing controls and
 * end-of-play controls, passing player events on to the view's listener. VideoAdPlayer calls back
 * into this view; each callback updates the loading indicator, progress bar or overlay, then
 * forwards a matching onVideoAd event. Assigning videoOptions decides which landing buttons and
 * promotion text appear, and the landing flags it sets steer overlayGone and overlayVisible.
 * Overlay changes run through fade animations whose listeners flip overlayShowing, which decides
 * whether taps toggle audio and whether showOverlay or hideOverlay do anything.
 */
package com.lorvera.sdk.ad.videoview

import android.app.Activity
import android.content.Context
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

class JPAdVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AdVideoView(context, attrs, defStyleAttr) {

    /**
     * Every assignment, null included, reapplies buttons and promotion text; null hides the
     * promotion text but leaves landing buttons as they were unless noLanding is set.
     */
    override var videoOptions: LorveraAdOptions? = null
        set(value) {
            field = value
            setupLandingButtons()
            setupPromotionText()
        }

    /**
     * Set only once a button gets text and a click handler; overlayGone and overlayVisible touch a
     * button only when its flag is true, so an unconfigured button keeps whatever visibility
     * setupLandingButtons gave it.
     */
    private var hasLandingButton = false
    private var hasCenterLandingButton = false

    /**
     * The overlay pair carry listeners that switch overlay state, while fadeIn and fadeOut are
     * separate instances without listeners, so animating the audio and landing buttons never
     * triggers overlayVisible or overlayGone.
     */
    private lateinit var overlayFadeIn: Animation
    private lateinit var overlayFadeOut: Animation
    private lateinit var fadeIn: Animation
    private lateinit var fadeOut: Animation

    init {
        View.inflate(context, R.layout.lorvera_video_ad_player_jp, this)
        // In the layout editor preview only the layout is inflated; the player, click handlers and
        // animations stay uninitialized.
        if (!isInEditMode) {
            initControls()
            initPlayer()

            //animation
            overlayFadeIn = AnimationUtils.loadAnimation(context, R.anim.lorvera_video_control_fade_in)
            overlayFadeOut = AnimationUtils.loadAnimation(context, R.anim.lorvera_video_control_fade_out)

            // Swaps in the end-of-play contents as soon as the fade-in starts, so they are visible
            // throughout the fade.
            overlayFadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    overlayVisible()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    //do nothing
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    //do nothing
                }
            })

            // Clearing overlayShowing at the start lets taps toggle audio during the fade-out,
            // while the contents switch back only when the fade ends.
            overlayFadeOut.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationEnd(animation: Animation?) {
                    overlayGone()
                }

                override fun onAnimationStart(animation: Animation?) {
                    overlayShowing = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    //do nothing
                }
            })

            fadeIn = AnimationUtils.loadAnimation(context, R.anim.lorvera_video_control_fade_in)
            fadeOut = AnimationUtils.loadAnimation(context, R.anim.lorvera_video_control_fade_out)
        }
    }
    private fun initPlayer() {
        // Must run after inflation, since the TextureView comes from the inflated layout.
        val textureView = findViewById<TextureView>(R.id.videoTextureView)
        player = VideoAdPlayer(context, textureView)
        player.canAutoPlay = true
        player.listener = this
    }
    private fun initControls() {

        // Taps anywhere on the overlay area toggle audio only while the overlay is hidden; once
        // the end-of-play overlay shows, these taps are ignored and the replay and landing buttons
        // take over.
        findViewById<RelativeLayout>(R.id.overlayControl).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!overlayShowing) {
                    // Marks the audio change as user-made; onVideoFinish clears it again.
                    userClickedAudioButton = true
                    toggleAudioState()
                }
            }
        })

        findViewById<RelativeLayout>(R.id.videoAudioButton).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!overlayShowing) {
                    userClickedAudioButton = true
                    toggleAudioState()
                }
            }
        })

        findViewById<ImageButton>(R.id.videoReplayButton).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                replay()
            }
        })

        // Starts in the playing state; both landing flags are still false here, so overlayGone
        // leaves landing buttons alone and the center one is hidden explicitly below.
        overlayGone()

        findViewById<RelativeLayout>(R.id.videoCenterLandingButton).visibility = GONE
    }

    private fun notifyLanding() {
        listener?.onVideoAdLanding()
    }
    /**
     * noLanding overrides any button text. Otherwise a button is wired to notifyLanding only for
     * non-blank text, so a landingButtonText of two spaces hides the bottom button and leaves
     * hasLandingButton false.
     */
    private fun setupLandingButtons() {
        if (noLanding) {
            findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = GONE
            findViewById<RelativeLayout>(R.id.videoCenterLandingButton).visibility = GONE
            return
        }
        videoOptions?.apply {
            if (landingButtonText.isNotBlank() && !noLanding) {
                findViewById<TextView>(R.id.videoLandingButtonText).text = landingButtonText
                findViewById<RelativeLayout>(R.id.videoLandingButton).setOnClickListener { notifyLanding() }

                hasLandingButton = true
            } else {
                findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = GONE
            }

            if (centerLandingButtonText.isNotBlank() && !noLanding) {
                findViewById<TextView>(R.id.videoCenterLandingButtonText).text = centerLandingButtonText
                findViewById<RelativeLayout>(R.id.videoCenterLandingButton).setOnClickListener { notifyLanding() }

                hasCenterLandingButton = true
            } else {
                findViewById<RelativeLayout>(R.id.videoCenterLandingButton).visibility = GONE
            }
        }
    }
    private fun setupPromotionText() {
        // Promotion text shows only for a non-blank value; blank text or null options hide it.
        videoOptions?.apply {
            if (promotionText.isNotBlank()) {
                findViewById<TextView>(R.id.videoPromotionText).text = promotionText
            } else {
                findViewById<TextView>(R.id.videoPromotionText).visibility = GONE
            }
        } ?: run {
            findViewById<TextView>(R.id.videoPromotionText).visibility = GONE
        }
    }

    //mark - ad player listener
    override fun hideOverlay() {
        // Fades the overlay away only while playback runs, so the end-of-play overlay stays after
        // finish or error. The work is posted to the hosting Activity's UI thread; with any other
        // context nothing is animated.
        if (overlayShowing && player.state == VideoAdPlayer.State.PLAYING) {
            debugLog(this, "Overlay views are hidden")
            (context as? Activity)?.runOnUiThread(object : Runnable {
                override fun run() {
                    findViewById<RelativeLayout>(R.id.overlayControl).startAnimation(overlayFadeOut)
                    // The audio and landing buttons fade in as the overlay fades out, the mirror
                    // of showOverlay.
                    findViewById<RelativeLayout>(R.id.videoAudioButton).startAnimation(fadeIn)
                    findViewById<RelativeLayout>(R.id.videoLandingButton).startAnimation(fadeIn)
                }
            })
        }
    }
    override fun onVideoAutoPlay() {
        // Autoplay updates the view exactly as a manual play does.
        onVideoPlay()
    }
    override fun onVideoBuffer() {
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = VISIBLE
        listener?.onVideoAdBuffer()
    }
    override fun onVideoBufferEnd() {
        // INVISIBLE, unlike GONE in onVideoPlay and onVideoReady, keeps the indicator's layout
        // space.
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = INVISIBLE
        listener?.onVideoAdBufferEnd()
    }
    override fun onVideoError() {
        showOverlay()
        listener?.onVideoAdFail()
    }
    override fun onVideoFinish() {
        // Shows the end-of-play overlay, clears the user's audio choice, mutes, and pins the bar
        // to 100 whatever the last reported progress was.
        showOverlay()
        userClickedAudioButton = false
        mute()
        findViewById<ProgressBar>(R.id.videoProgressBar).progress = 100
        listener?.onVideoAdFinish()
    }
    override fun onVideoInitiate() {
        listener?.onVideoAdInitiate()
    }
    override fun onVideoMute() {
        findViewById<ImageView>(R.id.videoAudioButtonOn).visibility = GONE
        findViewById<ImageView>(R.id.videoAudioButtonOff).visibility = VISIBLE
        listener?.onVideoAdMute()
    }
    override fun onVideoPause() {
        listener?.onVideoAdPause()
    }
    override fun onVideoPlay() {
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = GONE
        hideOverlay()
        listener?.onVideoAdPlay()
    }
    override fun onVideoPlayProgress(progress: Int) {
        // playback position as a percentage of the duration
        val progressPercentage = progress*100/player.duration
        findViewById<ProgressBar>(R.id.videoProgressBar).progress = progressPercentage

        // At most one milestone fires per callback, highest first, so a jump from 10 to 80 reports
        // 75 now and 50 and 25 on the next two callbacks. With no listener, no flag is set and
        // nothing is reported.
        listener?.apply {
            if (!hasPlayed75 && progressPercentage >= 75) {
                hasPlayed75 = true
                onVideoAdPlayProgress(75)
            } else if (!hasPlayed50 && progressPercentage >= 50) {
                hasPlayed50 = true
                onVideoAdPlayProgress(50)
            } else if (!hasPlayed25 && progressPercentage >= 25) {
                hasPlayed25 = true
                onVideoAdPlayProgress(25)
            }
        }
    }
    override fun onVideoReady() {
        // Mutes the player as soon as it is ready.
        player.mute()
        findViewById<ProgressBar>(R.id.videoLoadingIndicator).visibility = GONE
        listener?.onVideoAdReady()
    }
    override fun onVideoUnmute() {
        findViewById<ImageView>(R.id.videoAudioButtonOn).visibility = VISIBLE
        findViewById<ImageView>(R.id.videoAudioButtonOff).visibility = GONE
        listener?.onVideoAdUnmute()
    }
    /**
     * Playing state: the overlay is transparent yet still takes taps, replay is disabled, the
     * audio and bottom landing buttons show, and the center landing button is hidden.
     */
    override fun overlayGone() {
        findViewById<RelativeLayout>(R.id.overlayControl).alpha = 0F
        findViewById<ImageButton>(R.id.videoReplayButton).isClickable = false
        findViewById<RelativeLayout>(R.id.videoAudioButton).visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.videoAudioButton).isClickable = true
        if (hasLandingButton) {
            findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.videoLandingButton).isClickable = true
        }
        if (hasCenterLandingButton) {
            findViewById<RelativeLayout>(R.id.videoCenterLandingButton).visibility = GONE
            findViewById<RelativeLayout>(R.id.videoCenterLandingButton).isClickable = false
        }
        overlayShowing = false
    }
    /**
     * End-of-play state, the reverse of overlayGone; overlayShowing is not set here because
     * showOverlay sets it before the fade-in starts.
     */
    override fun overlayVisible() {
        findViewById<RelativeLayout>(R.id.overlayControl).alpha = 1F
        findViewById<ImageButton>(R.id.videoReplayButton).isClickable = true
        findViewById<RelativeLayout>(R.id.videoAudioButton).visibility = GONE
        findViewById<RelativeLayout>(R.id.videoAudioButton).isClickable = false
        if (hasLandingButton) {
            findViewById<RelativeLayout>(R.id.videoLandingButton).visibility = GONE
            findViewById<RelativeLayout>(R.id.videoLandingButton).isClickable = false
        }
        if (hasCenterLandingButton) {
            findViewById<RelativeLayout>(R.id.videoCenterLandingButton).visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.videoCenterLandingButton).isClickable = true
        }
    }
    override fun showOverlay() {
        // overlayShowing is set inside the posted runnable before the fade starts, so from then on
        // the overlay taps stop toggling audio.
        if (!overlayShowing) {
            debugLog(this, "Overlay views are shown")
            (context as? Activity)?.runOnUiThread(object : Runnable {
                override fun run() {
                    overlayShowing = true
                    findViewById<RelativeLayout>(R.id.overlayControl).startAnimation(overlayFadeIn)
                    findViewById<RelativeLayout>(R.id.videoAudioButton).startAnimation(fadeOut)
                    findViewById<RelativeLayout>(R.id.videoLandingButton).startAnimation(fadeOut)
                }
            })
        }
    }
}
