/*
 * Runs a native ad from request to tracking. loadAd keeps the caller's NativeAdData and sends the
 * request. onAdDataReceived parses the ad URL's query string into that data and notifies the
 * listener, then starts visibility monitoring and open-measurement once a view is known. setAdView
 * repeats the view-side half, so the data and the view may arrive in either order.
 * ExposureListener works out how much of the media view is visible, which buildQueryParamsJson
 * reports. VideoEventListener moves the media web view into a full-screen activity and back, and
 * restoreStoredView reattaches it afterwards.
 */
package pelvarix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.iab.omid.library.vpon.adsession.media.InteractionType
import com.iab.omid.library.vpon.adsession.media.PlayerState
import com.evrerio.ads.ViewManager
import com.evrerio.ads.VponAdActivity
import com.evrerio.ads.VponMediaView
import com.evrerio.ads.VponNativeAd.NativeAdData
import com.evrerio.ads.VponNativeAd.OnNativeAdLoadedListener
import com.evrerio.pojo.VponObstructView
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class NativeAdController(context: Context, licenseKey: String?) :
    AdControllerBase(
        context,
        licenseKey
    ) {
    /**
     * Set on the root ad view and on every VponMediaView that bindClickListeners finds. After the
     * normal click flow it reports a CLICK interaction, but only when a session exists and the
     * measurement controller says video is available.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        handleClick()
        if (hasSession()) {
            val measure: AdRequestTask? = getMeasureController()
            if (measure != null && measure.isVideoAvailable()) {
                (measure as VideoAdListener).onAdUserInteraction(InteractionType.CLICK)
            }
        }
    }
    /**
     * Found by findMediaView in setAdView. While it is null, ExposureListener never updates
     * mediaViewablePercentage.
     */
    private var mediaView: VponMediaView? = null
    /**
     * Percentage of the media view judged visible. It is written only by ExposureListener and read
     * by buildQueryParamsJson and viewablePercentage.
     */
    private var mediaViewablePercentage = 0.0
    private var nativeAdLoadedListener: OnNativeAdLoadedListener? = null
    private var nativeAdData: NativeAdData? = null
    /**
     * Makes sendThirdPartyTracking enqueue the collected URLs only on its first call; reset clears
     * it.
     */
    private var thirdPartyTracked = false
    /**
     * Filled by parseNativeAdData, which only appends, so a second parse before reset adds the
     * same URLs again.
     */
    private var thirdPartyTrackingUrls = ArrayList<String>()
    /**
     * Comes from the lnk query parameter; it stays null if no ad URL carried one.
     */
    private var linkUrl: String? = null
    /**
     * True between the FULLSCREEN and NORMAL player states; ExposureListener then reports the
     * media view as fully visible.
     */
    private var fullscreen = false

    override fun getAdFormat(): String {
        return AdFormat.defaultFormat
    }

    /**
     * Builds an ObstructionMeasure only when no openMeasure exists, the omid ad type is the native
     * type and the parsed cover URL ends in ".mp4". It stores the result in measureController. In
     * every other case, including before parseNativeAdData has set a cover URL, the base
     * controller decides.
     */
    override fun getMeasureController(): AdRequestTask? {
        if (openMeasure == null) {
            if (OmidParams.nativeType == vponAdData?.omidParams?.adType) {
                if (nativeAdData != null) {
                    if (nativeAdData?.coverUrl != null) {
                        if (nativeAdData?.coverUrl!!.endsWith(".mp4")) {
                            AdLogger.logger.info(
                                "VponNativeAdController",
                                "getOpenMeasureController null, construct new"
                            )
                            val verifications = vponAdData?.omidParams?.verifications
                            val controller: AdRequestTask = ObstructionMeasure(
                                context,
                                verifications,
                                true
                            )
                            measureController = controller
                            return controller
                        }
                    }
                }
            }
        }
        return super.getMeasureController()
    }

    /**
     * Clears the tracking state so that the next ad parses and fires its own URL list.
     */
    override fun reset() {
        super.reset()
        thirdPartyTracked = false
        thirdPartyTrackingUrls = ArrayList()
    }

    /**
     * Passes a fixed "-1"/"-1" click position into the base click flow, then opens linkUrl.
     */
    override fun handleClick() {
        setClickPosition("-1", "-1")
        super.handleClick()

        AdLogger.logger.info("VponNativeAdController", "linkUrl : $linkUrl")
        loadUrl(linkUrl)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Starts with isIOS=false and the current mediaViewablePercentage, then copies each query
     * parameter of the ad URL that is not listed in excludeList. For example,
     * "?title=A&lnk=B&om=1" adds only "lnk":"B". Without an ad URL the result is "{}"; the return
     * is never null.
     */
    fun buildQueryParamsJson(): String? {
        val json = JSONObject()

        // extra fields, plus every query parameter that is not excluded
        val excludeList = listOf(
            "icon_url",
            "title",
            "icon_w",
            "icon_h",
            "cover_w",
            "cover_h",
            "social_c",
            "body",
            "r_s",
            "r_v",
            "ad_label",
            "om"
        )
        vponAdData?.url?.also { adUrl ->
            val uri = Uri.parse(adUrl)
            try {
                json.put("isIOS", false)
                json.put("mediaViewablePercentage", mediaViewablePercentage)
                uri.queryParameterNames.also { keys ->
                    for (key in keys) {
                        if (excludeList.contains(key)) continue
                        json.put(key, uri.getQueryParameter(key))
                    }
                }
            } catch (e: JSONException) {
            }
        }
        return json.toString()
    }

    /**
     * Receives player events from the native web view's JS bridge for this controller.
     */
    inner class VideoEventListener(
        context: Context?,
        videoEvents: VideoAdListener?,
        videoTrackingData: UrlParams
    ) :
        NativeVideoListener(context, videoEvents, videoTrackingData) {
        /**
         * FULLSCREEN needs ad data, a ViewGroup ad view and a VponWebView as the media view's
         * first child, otherwise it returns before super is called. It then hands that web view
         * over through ViewManager and opens VponAdActivity keyed by the controller key. NORMAL
         * finishes the current activity.
         */
        override fun onPlayerStateChanged(newValue: PlayerState?) {
            if (PlayerState.FULLSCREEN == newValue) {
                if (vponAdData == null) {
                    AdLogger.logger.error("VponNativeAdController", "onClick called, but vponAdData null")
                    return
                }
                // Set before the checks below, so the flag is already true when a later check
                // returns early.
                fullscreen = true
                if (adView !is ViewGroup) {
                    AdLogger.logger.error("VponNativeAdController", "onClick called, but adview not view group")
                    return
                }
                val vponNativeWebView = findMediaView(adView as ViewGroup)?.getChildAt(0)
                if (vponNativeWebView !is VponWebView) {
                    AdLogger.logger.error("VponNativeAdController", "onClick called, but VponNativeWebView not found")
                    return
                }
                // The full-screen activity takes this view from ViewManager; restoreStoredView
                // puts it back into the media view later.
                ViewManager.setStoredView(vponNativeWebView)
                val intent = Intent(this@NativeAdController.context, VponAdActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("k3y_vp0n_controller_", vponAdData?.controllerKey)
                loadWrapUrl(vponAdData?.controllerKey, this@NativeAdController)
                this@NativeAdController.context?.startActivity(intent)
            } else if (PlayerState.NORMAL == newValue) {
                fullscreen = false
                val activity: Activity? = this@NativeAdController.activity
                activity?.finish()
            }
            super.onPlayerStateChanged(newValue)
        }

        /**
         * A call-to-action from the video goes through the same click handling as a tap on the ad.
         */
        override fun callToAction() {
            super.callToAction()
            this@NativeAdController.handleClick()
        }

    }

    /**
     * The base tracking runs on every call. The extra URLs go out only the first time.
     */
    override fun sendThirdPartyTracking() {
        super.sendThirdPartyTracking()
        if (!thirdPartyTracked) {
            for (trUrl in thirdPartyTrackingUrls) {
                try {
                    // A security exception while building the client is logged, and the loop moves
                    // on to the next URL.
                    RetrofitClient.getInstance(ContextHolder.create(contextWeakReference.get() as Context))
                        .enqueueResponse(
                            trUrl,
                            ResponseCallback("ThirdPartyTracking", true)
                        )
                } catch (e: NoSuchAlgorithmException) {
                    val message = e.message
                    message?.also { msg ->
                        AdLogger.logger.error("VponNativeAdController", msg, e)
                    }
                } catch (e: KeyStoreException) {
                    val message = e.message
                    message?.also { msg ->
                        AdLogger.logger.error("VponNativeAdController", msg, e)
                    }
                } catch (e: KeyManagementException) {
                    val message = e.message
                    message?.also { msg ->
                        AdLogger.logger.error("VponNativeAdController", msg, e)
                    }
                }
            }
            // Set even when some URLs failed, so failed URLs are not retried.
            thirdPartyTracked = true
        }
    }

    override fun onRelease() {
        super.onRelease()
    }

    /**
     * Stores the view, finds its media view and swaps in a new ExposureListener. It rebinds
     * clicks, then starts measurement on the view if that has not been done yet.
     */
    override fun setAdView(adView: View?) {
        AdLogger.logger.info("VponNativeAdController", "setAdView")
        super.setAdView(adView)
        //check media view
        if (adView is ViewGroup) {
            mediaView = findMediaView(adView)
        }
        // Monitoring is turned off before viewabilityCheckTask is replaced, and turned back on
        // only once the ad is ready; otherwise onAdDataReceived turns it on later.
        setVisibilityMonitorEnabled(false)
        viewabilityCheckTask = ExposureListener(adView)

        if (isAdReady) {
            exposed = true
            setVisibilityMonitorEnabled(true)
        } else {
            AdLogger.logger.warn(
                "VponNativeAdController",
                "not match condition to check viewability check, isAdReady = false"
            )
        }

        bindClickListeners(adView)
        // Children that are clickable and not tagged as media or web views were made non-clickable
        // above, so their taps reach this listener.
        adView?.setOnClickListener(clickListener)

        if (hasSession()) {
            getMeasureController().let { controller ->
                if (controller != null) {
                    // onAdDataReceived may already have attached and started the controller, so
                    // this avoids attaching a second time.
                    if (!controller.isAttached()) {
                        controller.attachView(adView)
                        controller.start()
                        controller.resume()
                    }
                }
            }
        }
    }

    /**
     * Enabling sends a global-layout event through the ad view's tree, so layout listeners on that
     * tree run once at once instead of at the next layout pass.
     */
    override fun setVisibilityMonitorEnabled(enable: Boolean) {
        AdLogger.logger.info("enableVisibilityMonitor", "enableVisibilityMonitor:" + enable)
        super.setVisibilityMonitorEnabled(enable)
        if (enable) {
            if (viewabilityCheckTask != null) {
                adView?.apply {
                    viewTreeObserver?.dispatchOnGlobalLayout()
                }
            }
        }
    }

    /**
     * Marks the ad ready and reports the load. It fills NativeAdData and passes it to the
     * listener, then starts monitoring and measurement if a view is already set.
     */
    override fun onAdDataReceived(vponAdData: AdData) {
        AdLogger.logger.info("VponNativeAdController", "onReceived")
        super.onAdDataReceived(vponAdData)
        adReady = true
        notifyAdLoaded()
        // Parsing happens only when a listener is set, so without one linkUrl and the tracking
        // URLs stay empty.
        if (nativeAdLoadedListener != null) {
            if (vponAdData.url != null) {
                val uri = Uri.parse(vponAdData.url)
                nativeAdLoadedListener!!.onNativeAdLoaded(parseNativeAdData(uri).apply {
                    nativeAdData = this
                })
            }
        }
        if (adView != null) {
            exposed = true
            setVisibilityMonitorEnabled(true)
        } else {
            AdLogger.logger.warn(
                "VponNativeAdController",
                "not match condition to check viewability check, adView null"
            )
        }
        if (hasSession()) {
            getMeasureController().let { a2 ->
                if (a2 != null) {
                    // Obstructions, prepare and bindViews must come before attachView; when there
                    // is no view yet, setAdView attaches and starts the controller later.
                    a2.setObstructViews(obstructViews)
                    a2.prepare()
                    a2.bindViews()
                    if (adView != null) {
                        a2.attachView(adView)
                        a2.start()
                        a2.resume()
                    }
                }
            }
        }
    }

    /**
     * vponAdRequest must not be null; the !! throws otherwise.
     */
    fun loadAd(
        vponAdRequest: RequestParams2?,
        callback: AdDisplayController.AdResultCallback<*>,
        nativeAdData: NativeAdData?
    ) {
        this.nativeAdData = nativeAdData
        requestAd(vponAdRequest!!, callback)
    }

    /**
     * Writes each non-empty query field into the NativeAdData from loadAd and collects linkUrl and
     * the tracking URLs. Title and icon are skipped when that data is null, but the later fields
     * use !! and throw.
     */
    fun parseNativeAdData(uri: Uri): NativeAdData? {
        val title = uri.getQueryParameter("title")
        if (title != null && title.isNotEmpty()) {
            nativeAdData?.setTitle(title)
        }
        val iconUrl = uri.getQueryParameter("icon_url")
        val width_str = uri.getQueryParameter("icon_w")
        val height_str = uri.getQueryParameter("icon_h")
        if (iconUrl != null && iconUrl.isNotEmpty()) {
            // Default icon size is 128×128. A missing or non-integer value keeps only that side's
            // default: icon_w=abc and icon_h=64 give 128×64.
            var width = 128
            var height = 128
            if (width_str != null && width_str.isNotEmpty()) {
                try {
                    width = width_str.toInt()
                } catch (e: Exception) {
                }
            }
            if (height_str != null && height_str.isNotEmpty()) {
                try {
                    height = height_str.toInt()
                } catch (e: Exception) {
                }
            }
            nativeAdData?.setIcon(width, height, iconUrl)
        }
        val coverImageUrl = uri.getQueryParameter("cover_url")
        val cover_width_str = uri.getQueryParameter("cover_w")
        val cover_height_str = uri.getQueryParameter("cover_h")
        if (coverImageUrl != null && coverImageUrl.isNotEmpty()) {
            // Default cover size is 1200×627, with the same per-side fallback as the icon.
            var width = 1200
            var height = 627
            if (cover_width_str != null && cover_width_str.isNotEmpty()) {
                try {
                    width = cover_width_str.toInt()
                } catch (e: Exception) {
                }
            }
            if (cover_height_str != null && cover_height_str.isNotEmpty()) {
                try {
                    height = cover_height_str.toInt()
                } catch (e: Exception) {
                }
            }
            nativeAdData!!.setCoverUrl(coverImageUrl)
            nativeAdData!!.setCoverImage(width, height, coverImageUrl)
        }
        val socialContent = uri.getQueryParameter("social_c")
        if (socialContent != null && socialContent.isNotEmpty()) {
            nativeAdData!!.setSocialContent(socialContent)
        }
        val body = uri.getQueryParameter("body")
        if (body != null && body.isNotEmpty()) {
            nativeAdData!!.setBody(body)
        }
        val callToAction = uri.getQueryParameter("action_name")
        if (callToAction != null && callToAction.isNotEmpty()) {
            nativeAdData!!.setCallToAction(callToAction)
        }
        // r_s is the scale maximum and r_v the score. Without r_v the score equals the maximum:
        // r_s=5 alone gives setRating(5.0, 5.0), and r_s=5 with r_v=4.5 gives setRating(4.5, 5.0).
        val rating_start = uri.getQueryParameter("r_s")
        val rating_value = uri.getQueryParameter("r_v")
        if (rating_start != null && rating_start.isNotEmpty()) {
            val s_value = if (rating_value != null && rating_value.isNotEmpty())
                rating_value
            else
                rating_start
            // Unlike the sizes, these parses are not caught, so a non-numeric value throws.
            val max = rating_start.toDouble()
            val star = s_value.toDouble()
            nativeAdData!!.setRating(star, max)
        }
        val url = uri.getQueryParameter("lnk")
        if (url != null && url.isNotEmpty()) {
            linkUrl = url
        }
        // thr_track and the thr_track_array entries are added without the http prefix check that
        // tr0..tr9 get.
        val thrt = uri.getQueryParameter("thr_track")
        if (thrt != null && thrt.isNotEmpty()) {
            thirdPartyTrackingUrls.add(thrt)
        }
        // Only keys tr0 through tr9 are read, and only values starting with "http" in any letter
        // case are kept.
        for (trKey in 0..9) {
            val trUrl = uri.getQueryParameter("tr$trKey")
            if (trUrl != null && trUrl.isNotEmpty()) {
                if (trUrl.lowercase(Locale.getDefault()).startsWith("http")) {
                    thirdPartyTrackingUrls.add(trUrl)
                }
            }
        }
        val tArray = uri.getQueryParameter("thr_track_array")
        if (tArray != null && tArray.isNotEmpty()) {
            try {
                // Expects a JSON object with a "urls" array of strings; a malformed value adds
                // nothing from this parameter.
                val jObj = JSONObject(tArray)
                val urls = jObj.getJSONArray("urls")
                for (j in 0 until urls.length()) {
                    thirdPartyTrackingUrls.add(urls.getString(j))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        AdLogger.logger.info(
            "VponNativeAdController",
            "thirdPartyTrackingUrls.size : " + thirdPartyTrackingUrls.size
        )

        return nativeAdData
    }

    fun setOnNativeAdLoadedListener(onNativeAdLoadedListener: OnNativeAdLoadedListener?) {
        nativeAdLoadedListener = onNativeAdLoadedListener
    }

    /**
     * Gives the web view a JS bridge to this controller plus a VideoEventListener. The measurement
     * bridge is the current measurement controller when a session exists, and null otherwise.
     */
    fun bindWebView(vponNativeWebView: VponWebView) {
        var nativeMeasureBridge: VideoAdListener? = null
        if (hasSession()) {
            nativeMeasureBridge = getMeasureController() as VideoAdListener?
        }
        val videoTrackingData = UrlParams(vponAdData?.url)
        val videoAdListener =
            VideoEventListener(context, nativeMeasureBridge, videoTrackingData)
        vponNativeWebView.addJsBridge(this, videoAdListener)
    }

    /**
     * Depth-first search that returns the first VponMediaView below parent. The guard tests the
     * controller's adView, not parent, so it returns null whenever adView is not a ViewGroup.
     */
    fun findMediaView(parent: ViewGroup): VponMediaView? {
        var mediaView: VponMediaView? = null
        if (adView is ViewGroup) {
            for (index in 0 until parent.childCount) {
                val view = parent.getChildAt(index)
                if (view is VponMediaView) {
                    mediaView = view
                    break
                } else if (view is ViewGroup) {
                    mediaView = findMediaView(view)
                    if (mediaView != null) break
                }
            }
        }
        return mediaView
    }

    /**
     * Walks the whole subtree. Clickable children lose clickability unless tagged
     * "MEDIAVIEW_WEBVIEW_CLICK", "VponMediaView" or "webview", and each VponMediaView gets
     * clickListener.
     */
    fun bindClickListeners(view: View?) {
        if (view is ViewGroup) {
            val viewGroup = view
            for (index in 0 until viewGroup.childCount) {
                val childAdView = viewGroup.getChildAt(index)
                if (childAdView.isClickable) {
                    AdLogger.logger.debug(
                        "VponNativeAdController",
                        "tag : " + childAdView.tag
                    )
                    if ("MEDIAVIEW_WEBVIEW_CLICK" == childAdView.tag ||
                        "VponMediaView" == childAdView.tag ||
                        "webview" == childAdView.tag
                    ) {
                        // media view and web view children stay clickable
                    } else {
                        // any other clickable child is disabled
                        childAdView.isClickable = false
                    }
                }

                val mediaView = if (childAdView is VponMediaView) childAdView else null
                if (mediaView != null) {
                    mediaView.setOnClickListener(clickListener)
                }
                val childViewGroup =
                    if (childAdView is ViewGroup) childAdView else null
                if (childViewGroup != null) {
                    bindClickListeners(childViewGroup)
                }
            }
        } else {
            // Only the top call can land here, since the recursion passes only ViewGroups.
            AdLogger.logger.error("VponNativeAdController", "view is not a viewGroup")
        }
    }

    fun attachViewTo(targetView: View, targetContainer: ViewGroup) {
        // Android throws when adding a view that still has a parent, so it is detached first.
        if (targetView.parent != null) {
            val p = targetView.parent
            if (p is ViewGroup) {
                p.removeView(targetView)
            }
        }
        targetContainer.addView(targetView)
    }

    /**
     * Reattaches the stored web view only into an empty media view, so a second copy is not
     * stacked, then resumes monitoring.
     */
    fun restoreStoredView() {
        if (adView == null || adView !is ViewGroup) {
            return
        }
        val mediaContainer = findMediaView(adView as ViewGroup)
        if (mediaContainer != null) {
            val storedView = ViewManager.getStoredView()
            if (mediaContainer.childCount == 0 && storedView != null) {
                attachViewTo(storedView, mediaContainer)
            }
        }
        setVisibilityMonitorEnabled(true)
    }

    val viewablePercentage: Double
        get() = mediaViewablePercentage

    /**
     * Both measure calls forward to viewabilityListener and do nothing when it is null.
     */
    fun startMeasure() {
        viewabilityListener?.onAdReady()
    }

    fun stopMeasure() {
        viewabilityListener?.onViewabilityChecked()
    }

    /**
     * Reports overall exposure to the controller and computes the media view's own viewable
     * percentage for viewabilityListener.
     */
    inner class ExposureListener(adView: View?) : AbsExposureListener(adView) {
        val globalVisibleRect: Rect = Rect()
        val adRect2: Rect = Rect()
        /**
         * Reused on every callback instead of allocating new rects and arrays.
         */
        private val screenLocation = intArrayOf(0, 0)

        override fun onExposureChanged(
            viewablePercent: Double, visibleRect: Rect, occlusionRect: Rect?,
            adRect: Rect
        ) {
            AdLogger.logger.info(
                tag,
                "onExposureChanged(" + viewablePercent + "/" + visibleRect.toShortString() + ")"
            )
            // Stored for the whole ad whether or not a media view exists.
            this@NativeAdController.exposurePercent = viewablePercent

            val mediaView = this@NativeAdController.mediaView
            if (mediaView != null) {
                // Skips the update when the media view is off-screen or not shown;
                // mediaViewablePercentage then keeps its last value.
                if (mediaView.getGlobalVisibleRect(globalVisibleRect)
                    && mediaView.isShown
                ) {
                    val currentWindowArea: Int = globalVisibleRect.width() * globalVisibleRect.height()
                    mediaView.getLocationOnScreen(screenLocation)
                    adRect2.set(
                        screenLocation[0], screenLocation[1],
                        screenLocation[0] + mediaView.width, screenLocation[1] + mediaView.height
                    )
                    val adArea: Int = adRect2.width() * adRect2.height()

                    val coveredRect = Rect()
                    mediaViewablePercentage = 0.0
                    val exposedPercent: Double
                    // Full screen counts as 100. A media view covered by another view uses the
                    // overlap percentage; otherwise the result is visible area over full area.
                    if (fullscreen) {
                        exposedPercent = 100.0
                    } else {
                        if (checkMediaCovered(mediaView, coveredRect, false)) {
                            exposedPercent = getOverlapPercent(mediaView, coveredRect)
                        } else {
                            // Example: a visible rect of 400×150 (60000) over a 400×300 media view
                            // (120000) gives 50.0.
                            exposedPercent = currentWindowArea.toDouble() / adArea * 100
                        }
                    }

                    mediaViewablePercentage = exposedPercent

                    val mediaViewabilityListener = this@NativeAdController.viewabilityListener
                    if (mediaViewabilityListener != null) {
                        AdLogger.logger.info(
                            tag,
                            "Media onExposureChanged(" + mediaViewablePercentage + "/" + globalVisibleRect.toShortString() + "/" + adRect2.toShortString() + ")"
                        )
                        // The listener receives the media view's rects, not the whole ad's, and no
                        // occlusion rect.
                        mediaViewabilityListener.onExposureChanged(
                            mediaViewablePercentage,
                            globalVisibleRect, null, adRect2
                        )
                    }
                }
            }
        }

        override fun getObstructViews(): List<VponObstructView>? {
            return this@NativeAdController.obstructViews
        }

        override fun getAdName(): String? = this@NativeAdController.licenseKey

        override fun getObstructs(): MutableList<VponObstructView> = this@NativeAdController.obstructViewList

        override fun getCoveringViews(): MutableList<View> {
            return this@NativeAdController.visibleViews
        }

        override fun measureExposure() {
            // When isAdViewEyeVisible2 is false, no exposure is measured for this pass.
            if (isAdViewEyeVisible2()) {
                super.measureExposure()
            } else {
                AdLogger.logger.info(
                    tag,
                    "VponNativeAdExposureChangeListener, isAdViewEyeVisible() == false, skip super.measureExposure()"
                )
            }
        }

        /**
         * Reaching the exposure threshold triggers the controller's startLoad.
         */
        override fun onExposureReached() {
            this@NativeAdController.startLoad()
        }
    }

    companion object
}
