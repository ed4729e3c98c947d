/*
 * Shows an in-read video ad inside the host VponInReadAd view. When an ad arrives, onAdReceived
 * inflates a VponVideoView, wires a viewership listener, loads the first media file and, if a
 * session exists, starts open measurement. openFullScreen pauses the inline video and launches
 * VponAdActivity. createFullScreenVideoView moves the same media player and listener into a
 * full-screen view, and closeFullScreen hands them back. The inFullScreen flag gates close, pause
 * and resume. A close requested in full screen is deferred through closePending. The inner tracker
 * starts playback at 50% or more visibility and pauses it below that.
 */
package pelvarix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evrerio.ads.R
import com.evrerio.ads.VponAdActivity
import com.evrerio.ads.VponInReadAd
import com.evrerio.pojo.VponObstructView
import com.evrerio.view.VponVideoView
import java.io.IOException

/**
 * The init block calls bindInReadAd, so the viewability tracker is attached as soon as the
 * controller is built, before any ad data exists.
 */
class InReadAdController(val inReadAd: VponInReadAd) : AbsSspController(inReadAd.context, inReadAd.licenseKey) {
    /**
     * Holds the player taken from the inline view when the full-screen view is built;
     * closeFullScreen gives it back to the inline view.
     */
    var vponMediaPlayer: AdVideoPlayer? = null
    var viewershipListener: InReadViewershipListener? = null
    /**
     * Set by requestClose and read by closeFullScreen, which runs close() only after full screen
     * has been left.
     */
    var closePending = false
    /**
     * Flipped by openFullScreen and closeFullScreen; while true, close() does nothing and
     * pause/resume leave the inline video alone.
     */
    var inFullScreen = false
    /**
     * Created lazily by getOpenMeasureController and reused after that.
     */
    var videoMeasureController: OpenMeasureController? = null

    init {
        bindInReadAd(inReadAd)
    }

    override fun onAdReceived(vponAdData: VideoAdData) {
        super.onAdReceived(vponAdData)
        // attachToRoot is false, so the view gets layout params for inReadAd but is not attached
        // until the explicit addView on the next lines.
        val videoView = LayoutInflater.from(context).inflate(R.layout.vpon_inread_ad_container, inReadAd, false) as VponVideoView
        this.videoView = videoView
        inReadAd.addView(this.videoView)
        inReadAd.visibility = View.VISIBLE
        try {
            // The listener must exist before getOpenMeasureController runs below, because the
            // measure is attached to the listener only when the measure is first created.
            viewershipListener = InReadViewershipListener(this, vponAdData)
            this.videoView?.videoViewershipListener = this.viewershipListener
            this.videoView?.setVideoPath(vponAdData.getFirstMediaFile()?.url)
        } catch (non: IOException) {
            non.printStackTrace()
            inReadAd.visibility = View.GONE
            return
        }

        // Obstructions are registered before the session starts. Measuring is started and finished
        // only when an adView is present.
        if (hasSession()) {
            val measure = getOpenMeasureController()
            if (measure != null) {
                measure.setObstructViews(obstructViews)
                measure.startSession()
                measure.startTracking()
                if (adView != null) {
                    measure.setAdView(adView)
                    measure.startMeasuring()
                    measure.finishMeasuring()
                }
            }
        }
    }

    /**
     * The ad session is the same lazily built measure controller, so asking for it can create the
     * controller too.
     */
    override fun getAdSession(): AdRequestTask? = getOpenMeasureController()

    /**
     * Requires adData to be set, because its verification items are read with a non-null assertion
     * the first time. Later calls return the cached instance without touching the listener again.
     */
    override fun getOpenMeasureController(): OpenMeasureController? {
        if (videoMeasureController == null) {
            LOGGER.debug(AdManager.AdRegistry.logTag(), "getOpenMeasureController null, construct new")
            val measure = ObstructionMeasure(context, adData!!.getVerificationItems(), true)
            videoMeasureController = measure
            viewershipListener?.attachMeasure(measure)
        } else {
            LOGGER.debug(AdManager.AdRegistry.logTag(), "getOpenMeasureController not null, return old")
        }
        return videoMeasureController
    }

    /**
     * The full-screen view gets the inline view's player object and listener. The player is also
     * kept in vponMediaPlayer so closeFullScreen can restore it.
     */
    fun createFullScreenVideoView(): VponVideoView {
        val vponVideoView = LayoutInflater.from(context).inflate(R.layout.vpon_inread_ad_container_full, inReadAd, false) as VponVideoView
        if (videoView != null && videoView!!.vponMediaPlayer != null) {
            vponMediaPlayer = videoView!!.vponMediaPlayer
            vponVideoView.vponMediaPlayer = vponMediaPlayer
        }
        if (viewershipListener != null) {
            vponVideoView.videoViewershipListener = viewershipListener
        }
        return vponVideoView
    }

    /**
     * Does nothing unless in full screen. It finishes the activity, puts the listener and player
     * back on the inline view, clears the flag and then runs any deferred close.
     */
    override fun closeFullScreen() {
        if (inFullScreen) {
            if (activity != null) {
                activity!!.finish()
            }
            videoView?.let {
                if (viewershipListener != null) {
                    it.videoViewershipListener = viewershipListener
                }
                if (vponMediaPlayer != null) {
                    it.setVponMediaPlayer(vponMediaPlayer!!)
                }
            }
            // Must be cleared before close() below, since close() is a no-op while inFullScreen is
            // true.
            inFullScreen = !inFullScreen
            if (closePending) {
                close()
            }
        }
    }

    /**
     * Ignored in full screen. Release and measurement pause happen only on the inline path, and
     * callers in full screen go through requestClose instead.
     */
    override fun close() {
        if (!inFullScreen) {
            if (hasSession()) {
                getOpenMeasureController()?.pauseMeasuring()
            }
            videoView?.release()
            super.close()
        }
    }

    override fun requestClose() {
        closePending = true
    }

    override fun openFullScreen() {
        if (!inFullScreen) {
            if (videoView != null) {
                videoView!!.pause()
            }
            // The controller is registered under adData's controllerKey, and the same key travels
            // in the intent extra, so the activity side and this controller share one key.
            registerController(adData?.controllerKey, this)
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("k3y_vp0n_controller_", adData?.controllerKey)
            intent.setClass(context!!, VponAdActivity::class.java)
            context!!.startActivity(intent)
            inFullScreen = !inFullScreen
        }
    }

    /**
     * An impression is skipped if the ad view or its direct parent has any alpha other than
     * exactly 1.0; for example, 0.99 blocks it. Only the direct parent is checked, and a null
     * adView sends the impression.
     */
    override fun sendImpression() {
        if (adView != null) {
            if (adView!!.alpha != 1.0f) {
                LOGGER.debug(AdManager.AdRegistry.logTag(), "ad view adView.getAlpha() != 1, impression not sent")
                return
            }
            val parent = adView!!.parent
            if (parent is View && parent.alpha != 1.0f) {
                LOGGER.debug(AdManager.AdRegistry.logTag(), "ad view adView.parent.getAlpha() != 1, impression not sent")
                return
            }
        }
        super.sendImpression()
    }

    /**
     * The ready flag is always updated, but the inline video is resumed only outside full screen,
     * where the player belongs to the inline view.
     */
    override fun resume() {
        setReady(true)
        if (!inFullScreen) {
            videoView?.resume()
        }
    }

    override fun bindInReadAd(adView: View?) {
        super.bindInReadAd(adView)
        // Each bind installs a new tracker bound to the given view.
        setTrackingView(InReadViewabilityTracker(adView))
    }

    /**
     * Mirrors resume: the ready flag is always cleared, while the inline video is paused only
     * outside full screen.
     */
    override fun pause() {
        setReady(false)
        if (!inFullScreen) {
            videoView?.pause()
        }
    }

    /**
     * Nothing changes unless both the view and a handed-over player exist.
     */
    override fun adjustFullScreenVideoPanelByDirection(vponVideoView: VponVideoView?, orientation: Int) {
        LOGGER.debug(AdManager.AdRegistry.logTag(), "adjustFullScreenVideoPanelByDirection($orientation) invoked!!")
        if (vponVideoView != null && vponMediaPlayer != null) {
            var params: RelativeLayout.LayoutParams
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // Portrait: fill the screen width and keep the video's aspect ratio
                val metrics = TelephonyHelper.getInstance(contextWeakReference.get()).getDisplayMetrics()
                val textureWidth = metrics.widthPixels
                // Multiplying before dividing keeps integer precision. For a 1080 px wide screen
                // and a 1280x720 video, the height is 1080*720/1280 = 607.
                val textureHeight = metrics.widthPixels * vponMediaPlayer!!.videoHeight / vponMediaPlayer!!.videoWidth
                params = RelativeLayout.LayoutParams(textureWidth, textureHeight)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            } else {
                // In landscape the texture spans the parent width and wraps its height.
                params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            vponVideoView.setTextureLayoutParams(params)
        }
    }

    /**
     * Feeds the controller's obstruction and covering-view lists to the base exposure logic and
     * receives exposure events back.
     */
    inner class InReadViewabilityTracker constructor(view: View?) : AbsExposureListener(view) {
        override fun getObstructViews(): MutableList<VponObstructView>? {
            return this@InReadAdController.obstructViews
        }

        override fun getAdName(): String? {
            return this@InReadAdController.adName
        }

        override fun getObstructs(): MutableList<VponObstructView> {
            return this@InReadAdController.obstructViewList
        }

        override fun getCoveringViews(): MutableList<View> {
            return this@InReadAdController.visibleViews
        }

        override fun onExposureReached() {
            this@InReadAdController.onAdOpened()
        }

        override fun onGlobalLayout() {
            // Layout events are ignored while the ad is not visible on screen, so the base
            // exposure calculation runs only when it could count.
            if (!isAdViewEyeVisible2()) {
                LOGGER.debug(TAG, "ad view not visible on screen")
                return
            }
            super.onGlobalLayout()
        }

        override fun onScrollChanged() {
            if (!isAdViewEyeVisible2()) {
                LOGGER.debug(TAG, "ad view not visible on screen")
                return
            }
            super.onScrollChanged()
        }

        override fun onExposureChanged(viewablePercent: Double, visibleRect: Rect, occlusionRect: Rect?, adRect: Rect) {
            LOGGER.debug(TAG, "viewablePercent : $viewablePercent")
            this@InReadAdController.viewablePercent = viewablePercent
            // Playback follows every exposure update: 50.0 or more starts the video and anything
            // lower, such as 49.9, pauses it.
            if (this@InReadAdController.viewablePercent >= 50.0) {
                videoView?.start()
            } else {
                videoView?.pause()
            }
        }
    }
}
