/*
 * Loads banner ads into a VponBanner through a web view and, for personalized requests, keeps
 * re-requesting on a timer. Construction creates the AdWebView2 on the main thread and links the
 * controller to the banner. requestAd delegates to the base class, then replaces the refresh
 * timer. onAdLoaded swaps in a fresh web view as the banner's only child and attaches a
 * ViewabilityTracker that copies exposure figures into the controller and calls startLoad once
 * exposure is reached. stop and destroy cancel the timer, and impressions are held back while the
 * ad view or its parent is not fully opaque.
 */
package pelvarix

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.evrerio.ads.VponAdRequest.VponErrorCode
import com.evrerio.ads.VponAdSize
import com.evrerio.ads.VponBanner
import com.evrerio.pojo.VponObstructView
import pelvarix.AdLogger.logger
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class BannerController(vponBanner: VponBanner) : AdControllerBase(vponBanner.context, vponBanner.licenseKey) {

    private val banner = vponBanner
    private val logTag = "VponBannerController"
    /**
     * Single timer for the refresh chain; replaced on each requestAd that gets past the
     * in-progress check, and nulled by cancelRefreshTimer.
     */
    private var refreshTimer: Timer? = null

    init {
        // Off the main thread the creation is posted, so it finishes after the rest of this block
        // has run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { initWebView(this) }
        } else {
            initWebView(this)
        }
        eventListener = webView
        bannerView = banner
        refreshTimer = Timer()
    }
    
    private fun initWebView(controller: BannerController) {
        try {
            controller.webView = AdWebView2(controller)
        } catch (e: Exception) {
            AdLogger.logger.error(logTag, "webView construct fail")
            // A failed construction is recorded in isLoadFailed instead of escaping the
            // constructor.
            controller.isLoadFailed = true
        }
    }

    override fun getAdSizeText(): String {
        val adSize: VponAdSize? = this.banner.adSize
        // Kotlin's toString on a null receiver yields the text "null", so a missing size does not
        // throw here.
        return adSize.toString()
    }

    override fun destroy() {
        cancelRefreshTimer()
        super.destroy()
    }

    /**
     * cancel stops pending tasks and purge drops them from the queue; nulling the field lets
     * callers test for a live timer.
     */
    private fun cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer!!.purge()
            refreshTimer = null
        }
    }

    override fun createCallback(): AdController.WebViewCallback = WebViewCallback()

    override fun sendImpression() {
        val adView = adView

        // With no ad view the checks are skipped and the base impression is sent; an alpha other
        // than exactly 1 on the view, or on a View parent, holds it back.
        if (adView != null) {
            if (adView.alpha != 1f) {
                logger.debug(logTag, "ad view adView.getAlpha() != 1, impression not sent")
                return
            } else if (adView.parent is View) {
                val parent = adView.parent as View
                if (parent.alpha != 1f) {
                    logger.debug(logTag, "ad view adView.parent.getAlpha() != 1, impression not sent")
                    return
                }
            }
        }
        super.sendImpression()
    }

    override fun stop() {
        cancelRefreshTimer()
        super.stop()
    }

    override fun requestAd(vponRequestParams: RequestParams2, callback: AdResultCallback<*>) {
        val vponAdSize = banner.adSize

        if (vponAdSize != null) {
            super.requestAd(vponRequestParams, callback)
            // While the base class reports a load in progress, the timer is left as it is and no
            // refresh is scheduled.
            if (isLoadInProgress) {
                return
            } else {
                requestTask = null
            }

            if (refreshTimer != null) {
                cancelRefreshTimer()
            }

            refreshTimer = Timer()

            // A delayed schedule runs once, but the task calls requestAd again, which schedules
            // the next run; e.g. with a refreshDelay of 30000 ms a personalized banner re-requests
            // every 30 seconds. The chain ends on stop, destroy or a load still in progress. The
            // task runs on the Timer's thread.
            if (vponRequestParams.personalized) {
                refreshTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        requestTask?.cancel()
                        requestAd(vponRequestParams, callback)
                    }
                }, refreshDelay.toLong())
            }
        } else {
            logger.error(logTag, "VponAdSize is null, fail to requestAd")
            notifyAdFailedToLoad(VponErrorCode.INVALID_REQUEST)
        }
    }

    override fun onAdLoaded(vponAdData: AdData2) {
        logger.debug(AdComponent.TAG, "onReceived invoked!!")
        super.onAdLoaded(vponAdData)
        // The old ad is cleared before a new web view replaces the previous one and eventListener
        // is repointed to it.
        clearPreviousAd()

        webView = AdWebView2(this)
        eventListener = webView
        webView?.let {
            loadContent(it, vponAdData);
            // Removing all views first leaves the new web view as the banner's only child.
            banner.removeAllViews();
            banner.addView(it)
            banner.visibility = View.VISIBLE
        } ?: logger.error(logTag, "vponWebView is null")

        setExposureListener(ViewabilityTracker(adView))

        // Marked ready only after the content, view and exposure listener are in place.
        setReady(true);
    }

    override fun onAdFailed(error: VponErrorCode) {
        super.onAdFailed(error)
        banner.visibility = View.GONE
    }

    inner class WebViewCallback : BaseWebViewClient() {
        override fun onWebViewReady(webView: WebView) {
            super.onWebViewReady(webView)

            // Scrolling one pixel right and back leaves the final offset unchanged while still
            // moving the web view twice.
            this@BannerController.webView?.scrollBy(1, 0)
            this@BannerController.webView?.scrollBy(-1, 0)
        }
    }

    inner class ViewabilityTracker(adView: View?) : AbsExposureListener(adView) {
        override fun getAdName(): String?  = this@BannerController.getAdName()

        override fun getObstructs(): MutableList<VponObstructView>
                = this@BannerController.obstructViewsList

        override fun getCoveringViews(): MutableList<View> = this@BannerController.visibleViews

        /**
         * Stores the latest figures on the controller so onScrollChanged can send them on.
         */
        override fun onExposureChanged(viewablePercent: Double, visibleRect: Rect, occlusionRect: Rect?, adRect: Rect) {
            logger.debug(TAG, "viewablePercent : " + String.format(Locale.TAIWAN, "%.2f", viewablePercent) + "%")

            this@BannerController.exposurePercent = viewablePercent
            this@BannerController.visibleRect = visibleRect
            this@BannerController.fullRect = adRect

            logger.debug(TAG, "rect : (${visibleRect.left}/${visibleRect.top}/${visibleRect.right}/${visibleRect.bottom}) ")
        }

        override fun onExposureReached() {
            logger.debug(TAG, "onAdViewVisible invoked!!")
            // Reaching the threshold records maxExposure as the exposure and starts the load
            // through startLoad.
            this@BannerController.exposurePercent = this.maxExposure
            this@BannerController.visibleRect = this.visibleRect
            this@BannerController.startLoad()
        }

        override fun onGlobalLayout() {
            if (!isAdViewEyeVisible2()) {
                logger.debug(TAG, "ad view not visible on screen")
                return
            }
            super.onGlobalLayout()
        }

        /**
         * Skipped while isAdViewEyeVisible2 is false; otherwise, after the base handling, the
         * controller's stored exposure is forwarded to eventListener with no occlusion rect.
         */
        override fun onScrollChanged() {
            if(!isAdViewEyeVisible2()) {
                logger.debug(TAG, "ad view not visible on screen")
                return
            }
            super.onScrollChanged()
            eventListener?.onExposureChanged(this@BannerController.exposurePercent, this@BannerController.visibleRect, null, this@BannerController.fullRect)
        }

        override fun getObstructViews(): MutableList<VponObstructView>?
                = this@BannerController.obstructViews
    }
}
