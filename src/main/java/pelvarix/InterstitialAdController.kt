/*
 * Runs an interstitial ad rendered in a web view. The constructor builds the web view on the main
 * thread, posting the work there if needed, and marks the load as failed if construction throws.
 * When an ad arrives, onAdReceived inflates a container with a close button, rebuilds the web
 * view, moves it into the container, attaches a viewability tracker and marks the ad ready.
 * showInterstitialAd2 is one-shot: it clears the ready flag, unblocks image loading, notifies
 * listeners and starts VponAdActivity with the controller id. close finishes that activity and
 * reports the close to the listener under adLock.
 */
package pelvarix

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evrerio.ads.R
import com.evrerio.ads.VponAdActivity
import com.evrerio.pojo.VponObstructView

class InterstitialAdController(context: Context, licenseKey: String?) : AdControllerBase(context, licenseKey) {
    val tag = "VponInterstitialController"

    init {
        // Android web views must be created on the main thread, so from another thread the
        // construction is posted instead of run inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                try {
                    setWebView(AdWebView2(this@InterstitialAdController))
                } catch (non: Exception) {
                    LOGGER.error(tag, "webView construct fail")
                    // A failed construction is recorded as a load failure instead of being thrown
                    // out of the constructor.
                    setLoadFailed(true)
                }
            }
        } else {
            try {
                setWebView(AdWebView2(this))
            } catch (non: Exception) {
                LOGGER.error(tag, "webView construct fail")
                setLoadFailed(true)
            }
        }

        setEventListener(getWebView() as AdEvent.Listener?)
    }

    override fun onAdOpened() {
        super.onAdOpened()
        LOGGER.debug(AdManager.AdRegistry.listenerLogTag(), "###onAdOpened invoked!!")
        // The listener is read and called under adLock so that it is not swapped out during the
        // callback.
        synchronized(adLock) { if (adListener != null) adListener!!.onAdOpened() }
    }

    override fun getAdType(): String = AdEvent.interstitialType()

    fun showInterstitialAd2(isLegacy: Boolean) {
        LOGGER.debug(tag, "showInterstitialAd($isLegacy) invoked!!")
        if (isAdReady2()) {
            // The ready flag is cleared before any other check, so a second call always takes the
            // error branch. This holds even when the early return on null adData happens.
            adReady = false
            if (adData == null) {
                LOGGER.error(tag, "showInterstitialAd invoked, but ad data null")
                return
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post {
                    // Image loading is unblocked only at show time, and always on the main thread.
                    getWebView()?.setBlockLoadImage(false)
                }
            } else {
                getWebView()?.setBlockLoadImage(false)
            }
            getAdEventListener()?.onAdShow()

            // The controller is registered under adData's controllerId, and that same id is put in
            // the intent extra.
            registerController(adData?.controllerId, this)
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("k3y_vp0n_controller_", adData?.controllerId)
            // VponAdActivity shows the ad in both modes; without a target class the start throws.
            intent.setClass(context!!, VponAdActivity::class.java)
            context!!.startActivity(intent)
        } else {
            LOGGER.error(tag, "InterstitialAd had been fired only once")
        }
    }

    override fun close() {
        // The activity is finished first, then the listener is told under adLock, and only then
        // does the base close run.
        if (activity != null) {
            activity!!.finish()
        }
        synchronized(adLock) {
            if (adListener != null) {
                LOGGER.debug(AdManager.AdRegistry.listenerLogTag(), "###onAdClosed invoked!!")
                adListener!!.onAdClosed()
            }
        }
        super.close()
    }

    fun createContainerView(): ViewGroup {
        // The container is inflated with no parent; onAdReceived attaches it through
        // addViewToGroup.
        val adContainer = LayoutInflater.from(context).inflate(R.layout.vpon_interstitial_ad_container, null, false) as RelativeLayout
        adContainer.findViewById<View>(R.id.vpon_interstitial_default_close_btn).setOnClickListener { view ->
            LOGGER.debug(tag, "close clicked!!")
            close()
        }
        return adContainer
    }

    override val placementType: String
        get() = "mraid.PLACEMENT_TYPE.INTERSTITIAL"

    /**
     * If the base request already left an ad ready, the measure controller is kept; otherwise it
     * is cleared.
     */
    override fun requestAd(vponRequestParams: RequestParams2, callback: AdDisplayController.AdResultCallback<*>) {
        super.requestAd(vponRequestParams, callback)
        if (isAdReady()) {
            return
        }
        setMeasureController(null)
    }

    override fun onAdReceived(vponAdData: AdData2) {
        super.onAdReceived(vponAdData)
        val adContainerView = createContainerView()
        addViewToGroup(adContainerView)
        createWebView()
        // A new web view replaces the one made in the constructor, so the event listener is
        // re-bound to it on the next line.
        setWebView(AdWebView2(this))
        setEventListener(getWebView() as AdEvent.Listener?)
        if (getWebView() != null) {
            addWebView(getWebView(), vponAdData)
            val viewParent = getWebView()?.parent
            LOGGER.debug(tag, "viewParent instanceOf ViewGroup ? ${viewParent is ViewGroup}")
            // A view that still has a parent cannot be added elsewhere, because Android throws on
            // that, so any old parent is removed first.
            if (viewParent is ViewGroup) {
                viewParent.removeView(getWebView())
            }
            // Index 0 places the web view first in the container, drawn beneath the close button
            // inflated with it.
            adContainerView.addView(getWebView(), 0)
        }
        setTrackingView(InterstitialViewabilityTracker(adView))
        // Readiness is set last, after the container, web view and tracker are in place, so
        // showInterstitialAd2 cannot pass its check earlier.
        setReady(true)
    }

    inner class InterstitialViewabilityTracker constructor(view: View?) : AbsExposureListener(view) {
        override fun getObstructViews(): MutableList<VponObstructView>? {
            return this@InterstitialAdController.obstructViews
        }

        override fun getAdName(): String? {
            return this@InterstitialAdController.adName
        }

        override fun getObstructs(): MutableList<VponObstructView> {
            return this@InterstitialAdController.obstructViewList
        }

        override fun getCoveringViews(): MutableList<View> {
            return this@InterstitialAdController.visibleViews
        }

        /**
         * On full exposure, the controller records the tracker's maximum exposure and measured
         * rect before reporting the ad as opened.
         */
        override fun onExposureReached() {
            LOGGER.debug(TAG, "onAdViewVisible invoked!!")
            this@InterstitialAdController.viewablePercent = maxExposure
            this@InterstitialAdController.visibleRect = measureRect
            onAdOpened()
        }

        /**
         * Only stores the latest exposure figures; unlike the in-read tracker, nothing is played
         * or paused here.
         */
        override fun onExposureChanged(viewablePercent: Double, visibleRect: Rect, occlusionRect: Rect?, adRect: Rect) {
            this@InterstitialAdController.viewablePercent = viewablePercent
            this@InterstitialAdController.visibleRect = visibleRect
            this@InterstitialAdController.fullRect = adRect
        }
    }
}
