/*
 * Provides shared plumbing for ad controllers: it holds the context weakly, gets the device,
 * network, location and consent singletons, keeps the current ad view and listener, and opens
 * click-through URLs. Exposure tracking has two parts. An AbsExposureListener is hooked to the ad
 * view's tree through setViewObserversEnabled. A Timer runs ViewabilityCheckTask every 76 ms,
 * reading exposurePercent and exposed, and fires onAdImpression. requestAd calls resetVariables
 * before each new load, which drops the observers, empties the obstruction and visible-view lists
 * and stops the timer. A static registry maps transaction ids to controllers across all instances.
 */
package pelvarix

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.evrerio.ads.VponAdListener
import com.evrerio.ads.VponAdRequest
import com.evrerio.consent.VponUCB
import com.evrerio.pojo.VponObstructView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses supply the session through hasSession and getAdSession, which resetState uses to
 * cancel a request that is still running.
 */
abstract class AbsVponAdController<T>(context: Context, licenseKey: String?) : AdDisplayController<T> {

    /**
     * Held weakly so get() can return null once the context is collected, which getContext and
     * loadUrl both allow for.
     */
    lateinit var contextWeakReference: WeakReference<Context>
    lateinit var vponDevice: DeviceInfoProvider
    lateinit var vponNetwork: NetworkHelper
    lateinit var vponLocation: LocationHelper
    var currentAdView: View? = null
    var activity: Activity? = null
        private set
    /**
     * Set by startLoad and cleared by resetVariables.
     */
    private var loadStarted = false

    /**
     * Cleared by invalidateAd and reported by isAdReady.
     */
    var adReady = false

    var obstructViewList : MutableList<VponObstructView> = ArrayList()
        private set
    var visibleViews : MutableList<View> = ArrayList()
        private set
    /**
     * A ViewabilityCheckTask waits on this monitor when it reaches its threshold before exposed is
     * true, so other code must notify it for that impression to fire.
     */
    val timerLock = Any()

    /**
     * Obstructions from the last request's params, possibly null; resetState clears this list
     * itself.
     */
    var obstructViews : MutableList<VponObstructView>? = null
        private set

    /**
     * Guards adListener for setAdListener and the notify methods, so a listener swap cannot
     * interleave with a callback.
     */
    val adLock = Any()
    private var adListener : VponAdListener? = null

    /**
     * Read by ViewabilityCheckTask on each tick; only values above 50 count toward its threshold.
     */
    var exposurePercent = 0.0
    var exposed = false

    /**
     * Held while exposure results are written to adData and while onAdImpression runs.
     */
    val exposureLock = Any()

    /**
     * Non-null only while a check is scheduled; startViewabilityCheck relies on this to avoid
     * starting a second timer.
     */
    var viewabilityTimer: Timer? = null

    // Ad Exposure Related
    var viewabilityCheckTask: AbsExposureListener? = null
    var visibleRect = Rect()
    var fullRect = Rect()

    /**
     * Tracks whether listeners are attached, so enabling twice does not add them twice.
     */
    private var observersEnabled = false

    var licenseKey: String? = licenseKey
        private set
    var ucb: VponUCB? = null
        private set

    abstract fun hasSession(): Boolean

    abstract fun getAdSession(): AdRequestTask?

    init {
        contextWeakReference = WeakReference(context)
        vponDevice = DeviceInfoProvider.getInstance(contextWeakReference.get())
        vponNetwork = NetworkHelper.getInstance(contextWeakReference.get())
        vponLocation = LocationHelper.getInstance(contextWeakReference.get())
        ucb = VponUCB.getInstance(contextWeakReference.get())
        LOGGER.info("SDK-VERSION", "v5.5.2")
        LOGGER.info("BUILD-DATE", "20230919")
        // The key is logged only when one was given.
        if(licenseKey != null)
            LOGGER.info("LICENSE-KEY", licenseKey)
    }

    /**
     * Only the first call after a reset changes the flag; later calls do nothing.
     */
    open fun startLoad() {
        if(loadStarted == false) {
            loadStarted = true
        }
    }

    /**
     * Prepares for a new request: observers off, lists emptied, loadStarted cleared and timer
     * cancelled. Unlike resetState, it leaves obstructViews and the session alone.
     */
    open fun resetVariables() {
        LOGGER.debug(CONTROLLER_TAG, "resetVariables invoked!!")
        setViewObserversEnabled(false)
        obstructViewList.clear()
        visibleViews.clear()
        loadStarted = false
        stopViewabilityTimer()
    }

    private fun stopViewabilityTimer() {
        viewabilityTimer?.cancel()
        viewabilityTimer = null
    }

    /**
     * The first run comes 76 ms after the call and then every 76 ms, on the Timer's background
     * thread.
     */
    open fun startViewabilityCheck(isFollowMrcRule : Boolean) {
        LOGGER.debug(CONTROLLER_TAG, "doViewabilityCheck invoked")
        if (viewabilityTimer != null) {
            LOGGER.debug(CONTROLLER_TAG, "doViewabilityCheck.checkViewableTimer is not null, skip")
            return
        }
        viewabilityTimer = Timer()
        viewabilityTimer?.schedule(ViewabilityCheckTask(isFollowMrcRule, this), 76, 76)
    }

    // Registers or removes the scroll-changed and global-layout listeners
    // that check ad exposure.
    open fun setViewObserversEnabled(enable: Boolean) {
        // Without both a view and a listener there is nothing to attach or detach, so an early
        // call does nothing.
        if (currentAdView == null || viewabilityCheckTask == null)
            return
        // Any exception from the view tree, such as an observer that is no longer alive, is
        // swallowed, so this never throws.
        try {
            val observer = currentAdView!!.viewTreeObserver
            if (enable) {
                if (!observersEnabled) {
                    observersEnabled = true
                    observer.addOnScrollChangedListener(viewabilityCheckTask)
                    observer.addOnGlobalLayoutListener(viewabilityCheckTask)
                }
            } else {
                // Disabling always stops the listener and removes it, even if it was never added.
                observersEnabled = false
                viewabilityCheckTask?.stopChecking()
                observer.removeOnScrollChangedListener(viewabilityCheckTask)
                observer.removeOnGlobalLayoutListener(viewabilityCheckTask)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null once the context has been collected.
     */
    override fun getContext(): Context? {
        return contextWeakReference.get()
    }

    /**
     * Marks the ad unusable and tears down the timer, the lists and any running session.
     */
    override fun invalidateAd() {
        adReady = false
        resetState()
    }

    override fun isAdReady(): Boolean {
        LOGGER.debug(CONTROLLER_TAG, "isAdReady ? $adReady")
        return adReady
    }

    override fun getAdView(): View? {
        return currentAdView
    }

    override fun setAdListener(adListener: VponAdListener?) {
        synchronized(adLock) {
            this.adListener = adListener
        }
    }

    fun getAdListener(): VponAdListener? {
        return adListener
    }

    open fun resetState() {
        stopViewabilityTimer()
        obstructViews?.clear()
        obstructViewList.clear()
        visibleViews.clear()
        // The session is cancelled only when the subclass reports one.
        if (hasSession()) {
            getAdSession()?.cancel()
        }
    }

    override fun attachActivity(activity: Activity?) {
        this.activity = activity
    }

    /**
     * Base step of every request: clear the state left by the previous ad, then keep the new
     * obstruction list. The callback is not used here.
     */
    override fun requestAd(
        vponRequestParams: RequestParams2,
        callback: AdDisplayController.AdResultCallback<*>
    ) {
        resetVariables()
        obstructViews = vponRequestParams.obstructViews
    }

    /**
     * A null id is ignored, and a repeated id replaces the earlier entry in the shared registry.
     */
    open fun registerController(txId: String?, controller: AdDisplayController<*>) {
        if (txId != null){
            controllerRegistry[txId] = controller
        }
    }

    override fun setAdView(adView: View?) {
        this.currentAdView = adView
    }

    /**
     * Runs under adLock, so it is serialized with setAdListener; with no listener set, the call
     * only logs.
     */
    fun notifyAdLoaded() {
        synchronized(adLock) {
            LOGGER.debug(LIFECYCLE_TAG, "onAdLoaded invoked")
            adListener?.onAdLoaded()
        }
    }

    /**
     * Logs the description but passes only the numeric errorCode to the listener.
     */
    fun notifyAdFailedToLoad(errorCode: VponAdRequest.VponErrorCode) {
        synchronized(adLock) {
            LOGGER.debug(LIFECYCLE_TAG, "onAdFailedToLoad(${errorCode.errorDescription}) invoked!!")
            adListener?.onAdFailedToLoad(errorCode.errorCode)
        }
    }

    /**
     * Opens a URL only when the ad view and its direct parent look visible: an alpha of 0.4 on
     * either one stops it, while 0.5 or more lets it through. With no ad view, the check is
     * skipped.
     */
    override fun loadUrl(url : String?) {
        if (currentAdView != null) {
            if (currentAdView!!.alpha < 0.5) {
                LOGGER.debug(CONTROLLER_TAG, "ad view adView.getAlpha() < 0.5, don't open url")
                return
            } else {
                currentAdView?.parent?.let {
                    if (it is View) {
                        if (it.alpha < 0.5) {
                            LOGGER.debug(CONTROLLER_TAG, "ad view adView.parent.getAlpha() < 0.5, don't open url")
                            return
                        }
                    }
                }
            }
        }

        if (url == null) {
            LOGGER.debug(CONTROLLER_TAG, "startActivityFail, url null")
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Needed because the stored context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(url)
        val context = contextWeakReference.get()
        context?.let {
            try {
                it.startActivity(intent)
                // Reached only when startActivity did not throw, so onUrlOpened follows a real
                // launch.
                onUrlOpened()
            } catch (e: ActivityNotFoundException) {
                LOGGER.debug(CONTROLLER_TAG, "startActivityFail, no activity found")
            }
        } ?: run {
            LOGGER.debug(CONTROLLER_TAG, "startActivityFail, context null")
        }
    }

    /**
     * ResponseCallback logs the result of a server request
     * @property debug boolean controls debug level logging
     */
    class ResponseCallback: Callback<ResponseBody> {
        private val tag: String
        private val debug: Boolean
        constructor(tag: String, debug: Boolean) {
            this.tag = tag
            this.debug = debug
        }
        companion object {}
        /**
         * Response status callback handler
         * @param call Call<ResponseBody>
         * @param response Response<ResponseBody>
         */
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (debug)
                LOGGER.info(tag, "response.code : " + response.code())
            else
                LOGGER.verbose(tag, "response.code : "+response.code())
        }

        /**
         * Response failure callback handler
         * @param call Call<ResponseBody>
         * @param t Throwable
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            t.message?.let {
                LOGGER.error(tag, it, t)
            }
        }
    }

    /**
     * Counts timer ticks on which exposure is above 50 percent. When the count reaches the
     * threshold, it records exposure stats and fires the impression.
     */
    class ViewabilityCheckTask(isFollowMrcRule: Boolean, private val controller: AbsVponAdController<*>) :
        TimerTask() {
        private var tickCount: Int
        private val threshold: Int
        private val exposures : MutableList<Int> = ArrayList()
        init {
            val followMrcRule = isFollowMrcRule
            tickCount = 0
            // With the MRC rule, 13 qualifying ticks are needed, which is 13 × 76 ms = 988 ms of
            // timer time; otherwise one tick is enough.
            threshold = if (followMrcRule) 13 else 1

        }

        override fun run() {
            LOGGER.debug(CONTROLLER_TAG, "doViewabilityCheck.run(${String.format(Locale.TAIWAN, "%.2f", controller.exposurePercent)}%:${tickCount}) invoked")

            // tickCount is never reset when exposure dips, so qualifying ticks need not be
            // consecutive: samples 60, 30, 70 count two ticks.
            if (controller.exposurePercent > 50) {
                if(tickCount < threshold) {
                    exposures.add(controller.exposurePercent.toInt())
                }
                tickCount++
            }

            // At this point exposures holds exactly threshold samples, so max and last are
            // defined.
            if (tickCount == threshold) {
                // The max is the highest sample and the final value is the latest one; for
                // example, samples 60, 90, 72 give 90 and 72.
                if (controller.adData is AdData2) {
                    synchronized(controller.exposureLock){
                        (controller.adData as AdData2).maxExposurePercent = Collections.max(exposures)
                        (controller.adData as AdData2).finalExposurePercent = exposures.last()
                    }
                }

                // If exposure is already confirmed, the impression fires now. Otherwise the single
                // Timer thread blocks on timerLock until it is notified, which also holds up later
                // ticks.
                if (controller.exposed) {
                    synchronized(controller.exposureLock) {
                        controller.onAdImpression()
                    }
                } else {
                    // An interrupt ends the wait without firing the impression.
                    synchronized(controller.timerLock) {
                        try {
                            (controller.timerLock as Object).wait()
                            synchronized(controller.exposureLock){
                                controller.onAdImpression()
                            }
                        } catch (ie: InterruptedException) {
                        }
                    }
                }
            }
        }
    }

    companion object {
        val CONTROLLER_TAG = "AbsVponAdController"
        val LIFECYCLE_TAG = "VPON-AD-LIFECYCLE"
        /**
         * Shared by all controller instances; ConcurrentHashMap lets several threads use it
         * without an extra lock.
         */
        private val controllerRegistry = ConcurrentHashMap<String, AdDisplayController<*>>()

        /**
         * Returns the entry for the id and removes it, or returns null for a null or unknown id.
         */
        fun removeController(txId: String?): AdDisplayController<*>? {
            if (txId == null) return null
            val controller = controllerRegistry[txId]
            controllerRegistry.remove(txId)
            return controller
        }
    }
}
