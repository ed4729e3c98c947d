/*
 * Keeps the banners of each page and a set of interstitials in step with page changes, overlays
 * and the app's background/resume cycle, through one shared instance. Page changes are debounced
 * on the main looper: the new page's banners are loaded and the old page's hidden. Overlay events
 * hide the current page's banners and reload them after a delay. On resume a single resume
 * interstitial is shown unless a skip counter holds it back. Keyed preload interstitials are
 * cleared on background, reloaded on resume and shown only after a set number of skipped requests,
 * with results reported through a callback.
 */
package com.lorvera.sdk.module.reload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorvera.sdk.LorveraSDKApplication
import com.lorvera.sdk.ad.LorveraAdDeepLinkListener
import com.lorvera.sdk.ad.LorveraAdEvent
import com.lorvera.sdk.ad.LorveraAdListener
import com.lorvera.sdk.ad.LorveraAdState
import com.lorvera.sdk.ad.LorveraBanner
import com.lorvera.sdk.ad.LorveraInterstitial
import com.lorvera.sdk.google.GoogleAdvertisingId
import com.lorvera.sdk.network.NetworkManager
import com.lorvera.sdk.settings.LorveraSettingsManager
import com.lorvera.sdk.utils.FunctionTag.AD_LOAD
import com.lorvera.sdk.utils.OverlayManager
import com.lorvera.sdk.utils.debugLog
import com.lorvera.sdk.utils.errorLog
import com.lorvera.sdk.utils.getObjectId
import com.lorvera.sdk.utils.infoLog
import com.lorvera.sdk.utils.warningLog
import kotlin.concurrent.thread

/**
 * Registers itself with OverlayManager when the lazy singleton is first created, so overlay events
 * reach it from then on.
 */
class LorveraReloadManager : OverlayManager.Listener {
    /**
     * Listeners are told of background on every appBackground call, but of resume only when no
     * resume interstitial is shown.
     */
    internal interface AppLifecycleListener {
        fun onAppBackground()
        fun onAppResume()
    }

    companion object {
        @JvmStatic
        val instance: LorveraReloadManager by lazy { InstanceHolder.manager }
    }

    private object InstanceHolder {
        val manager = LorveraReloadManager()
    }

    /**
     * Only gates the show/hide in changePage; the overlay, resume and setAutoReload paths load or
     * hide banners whatever its value.
     */
    var autoReloadEnabled = true
    /**
     * Milliseconds used by both debounce handlers: page change and banner reload after an overlay
     * or a missing resume ad.
     */
    var autoReloadDelay = 350L
    private var currentPage = ""
    /**
     * Non-blank only while a page change is scheduled; scheduleBannerReload checks it so it
     * doesn't load banners for a page that is about to be left.
     */
    private var pendingPage = ""
    /**
     * Non-null exactly while a page change is posted, so it also acts as the flag that stops a
     * second timer from starting.
     */
    private var changePageHandler: Handler? = null
    private var resumeInterstitial: LorveraInterstitial? = null
    /**
     * Non-null while a banner reload is posted; despite its name it is also used after overlay
     * hide and after a missing resume ad.
     */
    private var resumeInterstitialCloseHandler: Handler? = null
    /**
     * Keyed by resolvePageKey, so a String page and an object page can never share an entry unless
     * getObjectId returns that same string.
     */
    private val pageBanners = mutableMapOf<String, MutableSet<LorveraBanner>>()

    /**
     * Counts preload show requests refused since the last shown preload or the last background;
     * compared against interPageFrequency.
     */
    private var preloadSkipCount = 0

    // resume Interstitial skip count: 0 shows the resume Interstitial, -1 disables it, a positive value skips it that many times
    private var resumeSkipCount = 0

    private val appLifecycleListeners = mutableSetOf<AppLifecycleListener>()
    private val preloadInterstitials = mutableMapOf<String, LorveraInterstitial>()

    /**
     * True for 650 ms after a preloaded interstitial closes and starts reloading while the app is
     * active.
     */
    internal var isClosePreloadInterstitialReloadBuffer = false

    init {
        OverlayManager.addListener(this)
    }

    /**
     * Shows the new page before hiding the old one, and skips the hide when the page is unchanged
     * so a repeated page isn't hidden right after loading. currentPage is updated even when auto
     * reload is off.
     */
    private fun changePage(newPage: String) {
        debugLog(this, "Change page [$currentPage] -> [$newPage].", AD_LOAD)
        if (autoReloadEnabled) {
            showBanners(newPage)
            if (newPage != currentPage) hideBanners(currentPage)
        }
        currentPage = newPage
    }

    /**
     * At most one reload is pending at a time; extra calls during the delay are dropped, and the
     * handler reference is cleared when the task runs.
     */
    private fun scheduleBannerReload() {
        if (resumeInterstitialCloseHandler == null) {
            resumeInterstitialCloseHandler = Handler(Looper.getMainLooper()).also {
                it.postDelayed({
                    if (pendingPage.isBlank()) {
                        debugLog(this, "After Overlay hide, reload current page Banner now.", AD_LOAD)
                        showBanners(currentPage)
                    } else {
                        debugLog(this, "After Overlay hide, page changed, leave for change page reload logic.", AD_LOAD)
                    }
                    resumeInterstitialCloseHandler = null
                }, autoReloadDelay)
            }
        }
    }

    /**
     * Iterates over a copy so the page set can change while the loop runs, and starts a new thread
     * for each banner's loadAd.
     */
    private fun showBanners(page: String) {
        if (page.isBlank()) return
        debugLog(this, "Show page [$page] banners.", AD_LOAD)
        val banners = pageBanners[page]
        if (banners != null && banners.size > 0) {
            banners.toSet().forEach { banner ->
                debugLog(this, "Show banner [${banner.identifier}] on page [$page].", AD_LOAD)
                thread(start = true) { banner.loadAd() }
            }
        } else debugLog(this, "There is no banner on page [$page]", AD_LOAD)
    }

    /**
     * Each hide runs on its own thread. Banners whose state is DESTROY at the time of the check
     * are collected and removed from the page set after the loop.
     */
    private fun hideBanners(page: String) {
        if (page.isBlank()) return
        debugLog(this, "Hide page [$page] banners.", AD_LOAD)
        val banners = pageBanners[page]
        if (banners != null && banners.size > 0) {
            val destroyList = mutableListOf<LorveraBanner>()
            banners.toSet().forEach { banner ->
                debugLog(this, "Hide banner [${banner.identifier}] on page [$page].", AD_LOAD)
                thread(start = true) { banner.hide() }
                if (banner.adState == LorveraAdState.DESTROY) destroyList.add(banner)
            }
            if (destroyList.size > 0) for (banner in destroyList) {
                debugLog(this, "Remove destroy banner [${banner.identifier}] on page [$page].", AD_LOAD)
                banners.remove(banner)
            }
        } else debugLog(this, "There is no banner on page [$page]", AD_LOAD)
    }

    /**
     * A String is used as its own key; any other object, such as a screen instance, is keyed by
     * getObjectId.
     */
    private fun resolvePageKey(page: Any) = page as? String ?: getObjectId(page)

    /**
     * Idle ones (HIDDEN or INIT) start loading. A LOADED ad that has expired is cleared first and
     * then reloaded, so a stale ad is never kept.
     */
    private fun reloadExpiredInterstitials(context: Context) {
        preloadInterstitials.values.forEach { interstitial ->
            if (interstitial.adState == LorveraAdState.HIDDEN || interstitial.adState == LorveraAdState.INIT) interstitial.loadAd(context)
            if (interstitial.adState == LorveraAdState.LOADED && interstitial.isLoadedAdExpired()) {
                interstitial.clearLoadedAd()
                interstitial.loadAd(context)
            }
        }
    }

    /**
     * Only LOADED interstitials are cleared; ones that are showing or loading are left alone.
     */
    private fun clearLoadedInterstitials() {
        preloadInterstitials.values.forEach { interstitial ->
            if (interstitial.adState == LorveraAdState.LOADED) interstitial.clearLoadedAd()
        }
    }

    internal fun addAppLifecycleListener(listener: AppLifecycleListener) {
        appLifecycleListeners.add(listener)
    }

    internal fun appBackground() {
        debugLog(this, "App goes to background.")
        appLifecycleListeners.toSet().forEach { it.onAppBackground() }
        clearLoadedInterstitials()
        // Resetting the count means that after each background the user must again skip
        // interPageFrequency requests before a preload is shown.
        preloadSkipCount = 0
    }

    /**
     * resumeSkipCount decides the path. For example, 2 skips this resume and leaves 1, the next
     * resume leaves 0, and the one after that shows the ad. -1 never changes, so the ad stays off.
     * When the ad is shown, banners aren't reloaded and listeners aren't told here.
     */
    internal fun appResume(context: Context) {
        val i = resumeInterstitial
        if (resumeSkipCount != 0 || i == null) {
            debugLog(this, "App resume. Without showing resume Interstitial.", AD_LOAD)
            if (resumeSkipCount > 0) {
                resumeSkipCount--
                if (resumeSkipCount > 0) debugLog(this, "Still has $resumeSkipCount time(s) to skip resume Interstitial.", AD_LOAD)
            }
            showBanners(currentPage)
            appLifecycleListeners.toSet().forEach { it.onAppResume() }
        } else {
            debugLog(this, "App resume. Show resume Interstitial.", AD_LOAD)
            i.loadAd(context, false)
        }
        // Runs on both paths, so preload interstitials are refreshed on every resume.
        reloadExpiredInterstitials(context)
    }

    /**
     * Unlike hideBanners, this hides every banner on the calling thread and drops the whole page
     * entry. A page that has no banners is left untouched.
     */
    fun destroyPage(page: Any) {
        resolvePageKey(page).let {
            if (it.isBlank()) errorLog(this, "Invalid page: $pendingPage", AD_LOAD) else {
                debugLog(this, "Page [$it] is destroyed.", AD_LOAD)
                pageBanners[it]?.let { banners ->
                    banners.forEach { banner ->
                        banner.hide()
                    }
                    banners.clear()
                    pageBanners.remove(it)
                }
            }
        }
    }

    fun disableResumeInterstitial() {
        resumeSkipCount = -1
    }

    /**
     * From -1 or 0 it becomes 1; from a positive count it adds one more skip, e.g. 2 becomes 3.
     */
    fun disableResumeInterstitialOnce() {
        if (resumeSkipCount == -1) resumeSkipCount = 0
        resumeSkipCount++
    }

    fun enableResumeInterstitial() {
        resumeSkipCount = 0
    }

    override fun onMRAIDOverlayHide() {
    }

    override fun onMRAIDOverlayShow() {
    }

    /**
     * Banners come back only after autoReloadDelay, and only if no page change is pending by then.
     */
    override fun onOverlayHide() {
        debugLog(this, "Overlay hides, pending to reload current page Banners.")
        scheduleBannerReload()
    }

    override fun onOverlayShow() {
        debugLog(this, "Overlay shows, hide current page Banners.")
        // Hidden at once, with no delay, so banners don't stay active under the overlay.
        hideBanners(currentPage)
    }

    internal fun onResumeInterstitialClose() {
    }

    internal fun onResumeInterstitialLoading() {
    }

    /**
     * With no ad to cover the screen, banners are reloaded through the same delayed path as after
     * an overlay.
     */
    internal fun onResumeInterstitialNoAd() {
        debugLog(this, "Resume Interstitial is not going to show due to no ad, pending to reload current page Banners.", AD_LOAD)
        scheduleBannerReload()
    }

    internal fun removeAppLifecycleListener(listener: AppLifecycleListener) {
        appLifecycleListeners.remove(listener)
    }

    fun removeResumeInterstitial() {
        // Detaches the manager from the interstitial before dropping it, so a later
        // setResumeInterstitial can accept a new one.
        resumeInterstitial?.reloadManager = null
        resumeInterstitial = null
    }

    /**
     * Adding the same banner twice has no effect because the page set removes duplicates. The
     * banner's own reload is turned off so only this manager drives it. It loads at once only when
     * its page is current and it is still in INIT.
     */
    fun setAutoReload(banner: LorveraBanner, page: Any) {
        resolvePageKey(page).let {
            pageBanners[it].let { set ->
                if (set == null) pageBanners[it] = mutableSetOf(banner)
                else set.add(banner)
            }
            banner.selfReload = false
            infoLog(this, "Set auto reload with AdView [${banner.identifier}] on page [$it].", AD_LOAD)
            infoLog(this, "Page [$it] now has ${pageBanners[it]?.size} ads.", AD_LOAD)
            if (it == currentPage && banner.adState == LorveraAdState.INIT) {
                infoLog(this, "Page [$it] is showing now, load ad for [${banner.identifier}] now.", AD_LOAD)
                banner.loadAd()
            }
        }
    }

    /**
     * Debounce: the first call starts the timer and later calls within the delay only overwrite
     * pendingPage. For example, A at 0 ms and B at 100 ms with a 350 ms delay give a single
     * changePage(B) at 350 ms. A blank key clears pendingPage, so a timer already pending then
     * calls changePage with an empty page.
     */
    fun setCurrentPage(page: Any) {
        resolvePageKey(page).let {
            if (it.isBlank()) {
                errorLog(this, "Invalid page: $pendingPage", AD_LOAD)
                pendingPage = ""
            } else {
                pendingPage = it
                if (changePageHandler == null) {
                    changePageHandler = Handler(Looper.getMainLooper()).also { h ->
                        h.postDelayed({
                            changePage(pendingPage)
                            pendingPage = ""
                            changePageHandler = null
                        }, autoReloadDelay)
                    }
                }
            }
        }
    }

    fun setPreloadInterstitial(key: String, adCode: String) {
        // A key already present is overwritten with a new instance that hasn't loaded yet; it
        // first loads on the next resume or show request.
        preloadInterstitials[key] = LorveraInterstitial(key, adCode, false)
    }

    /**
     * Only the first interstitial set is kept, and others are ignored until
     * removeResumeInterstitial. It loads right away only if the app is active and loadNow is true.
     */
    fun setResumeInterstitial(context: Context, interstitial: LorveraInterstitial, loadNow: Boolean = true) {
        if (resumeInterstitial == null) {
            interstitial.reloadManager = this
            resumeInterstitial = interstitial
            debugLog(this, "[${interstitial.identifier}] is set as resume Interstitial.", AD_LOAD)
            if (LorveraSDKApplication.isAppActive() && loadNow) {
                debugLog(this, "App is active now. Show resume Interstitial.", AD_LOAD)
                resumeInterstitial?.loadAd(context, false)
            }
        } else debugLog(this, "[${resumeInterstitial?.identifier}] is already set as resume Interstitial. Cannot set another", AD_LOAD)
    }

    /**
     * The callback reports SHOW, SHOWING, NO_AD or FAIL at once. After a show it later reports
     * HIDE, DEEP_LINK or FAIL from the ad's events.
     */
    fun showPreloadInterstitial(context: Context, key: String, callback: (event: ShowPreloadedAdEvent, url: String?) -> Unit) {
        debugLog(this, "showPreloadInterstitial with [$key].", AD_LOAD)
        preloadInterstitials[key]?.also { interstitial ->
            if (preloadSkipCount >= LorveraSettingsManager.interPageFrequency) {
                when (interstitial.adState) {
                    LorveraAdState.LOADED -> {
                        // An expired ad is never shown: it is replaced by a fresh load and the
                        // caller is told there is no ad.
                        if (interstitial.isLoadedAdExpired()) {
                            interstitial.clearLoadedAd()
                            interstitial.loadAd(context)
                            callback(ShowPreloadedAdEvent.NO_AD, null)
                        } else {
                            // Set by the deep-link listener while the ad is open and read on HIDE,
                            // so a close after a deep link is reported as DEEP_LINK with the URL.
                            var deepLinkUrl = ""
                            interstitial.deepLinkListener = object : LorveraAdDeepLinkListener {
                                override fun onDeepLink(deepLink: String) {
                                    debugLog(this, "[$key] triggers deep link.", AD_LOAD)
                                    deepLinkUrl = deepLink
                                }
                            }
                            interstitial.listener = object : LorveraAdListener {
                                override fun onAdEvent(adEvent: LorveraAdEvent) {
                                    when (adEvent) {
                                        LorveraAdEvent.SHOW -> debugLog(this, "[$key] is showing from Preload.", AD_LOAD)
                                        LorveraAdEvent.HIDE -> {
                                            debugLog(this, "[$key] is closed.", AD_LOAD)
                                            if (deepLinkUrl.isEmpty()) callback(ShowPreloadedAdEvent.HIDE, null) else callback(ShowPreloadedAdEvent.DEEP_LINK, deepLinkUrl)
                                            // Both listeners are cleared after the final event, so
                                            // each show calls the callback for its result only
                                            // once.
                                            interstitial.listener = null
                                            interstitial.deepLinkListener = null
                                            // Reloads right after closing only while the app is
                                            // active; otherwise the HIDDEN ad is reloaded by
                                            // reloadExpiredInterstitials on the next resume.
                                            if (LorveraSDKApplication.isAppActive()) {
                                                interstitial.loadAd(context)
                                                isClosePreloadInterstitialReloadBuffer = true
                                                Handler(Looper.getMainLooper()).postDelayed({
                                                    isClosePreloadInterstitialReloadBuffer = false
                                                }, 650)
                                            }
                                        }
                                        LorveraAdEvent.NO_AD -> {
                                            errorLog(this, "[$key] has error.", AD_LOAD)
                                            callback(ShowPreloadedAdEvent.FAIL, null)
                                            interstitial.listener = null
                                            interstitial.deepLinkListener = null
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            interstitial.showAd(context)
                            preloadSkipCount = 0
                            // SHOW is reported right after showAd is called, before any ad event
                            // arrives.
                            callback(ShowPreloadedAdEvent.SHOW, null)
                        }
                    }

                    LorveraAdState.SHOWING -> {
                        warningLog(this, "[$key] is showing now, please wait.", AD_LOAD)
                        callback(ShowPreloadedAdEvent.SHOWING, null)
                    }

                    else -> {
                        warningLog(this, "[$key] is not ready to show.", AD_LOAD)
                        // Starts a load so a later request may find the ad ready, reports NO_AD,
                        // then sends the serve impression request for its adCode with the
                        // advertising id and LMT state.
                        interstitial.loadAd(context)
                        callback(ShowPreloadedAdEvent.NO_AD, null)
                        GoogleAdvertisingId.get(context) { advertisingId, deviceLmtState ->
                            NetworkManager.getServeImpressionRequestCaller(interstitial.adCode, advertisingId, deviceLmtState).exec {
                                debugLog(this, "Serve Impression Request: $it")
                            }
                        }
                    }
                }
            } else {
                debugLog(this, "[$key] is found but not the time to show it now. Countdown: ${LorveraSettingsManager.interPageFrequency - preloadSkipCount}", AD_LOAD)
                // The refused request counts toward the frequency, which brings the next allowed
                // show one step closer.
                preloadSkipCount++
                callback(ShowPreloadedAdEvent.NO_AD, null)
            }
        } ?: run {
            // Reached only when no interstitial is stored under this key.
            errorLog(this, "[$key] is not set as Preload Interstitial.", AD_LOAD)
            callback(ShowPreloadedAdEvent.FAIL, null)
        }
    }

    fun unsetPreloadInterstitial(key: String) {
        // Destroys the removed interstitial; a key that was never set does nothing.
        preloadInterstitials.remove(key)?.also { it.destroy() }
    }
}
