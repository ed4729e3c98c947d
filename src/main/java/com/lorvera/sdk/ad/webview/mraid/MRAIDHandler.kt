/*
 * Bridges an MRAID ad creative running in a WebView to the hosting Android view tree, turning
 * commands parsed from URLs into view changes and reporting state back by injecting mraid.*
 * JavaScript calls. The host must call finishEvent when the page has loaded and webViewOnLayout
 * after layout; only when both have happened does tryInitialize push sizes and positions and move
 * the ad from LOADING to DEFAULT. Later, processUrl drives expand, resize, close and open, which
 * reparent or resize the WebView and keep defaultSize, originalParent and storedOrientation so
 * close can undo them. release detaches listener and view references.
 */
package com.lorvera.sdk.ad.webview.mraid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.lorvera.sdk.R
import com.lorvera.sdk.utils.AdSizeHelper
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.OverlayManager
import com.lorvera.sdk.utils.Size
import com.lorvera.sdk.utils.debugLog
import com.lorvera.sdk.utils.errorLog
import com.lorvera.sdk.utils.getContentView
import com.lorvera.sdk.utils.getDipByPixel
import com.lorvera.sdk.utils.getPixelByDip
import com.lorvera.sdk.utils.getScreenSize
import com.lorvera.sdk.utils.getStatusBarHeight
import com.lorvera.sdk.utils.warningLog

class MRAIDHandler(private val webView: WebView, private val isInterstitial: Boolean) {

    /**
     * Lifecycle of the ad as MRAID sees it; each value maps to the lowercase string that
     * fireStateChangeEvent sends to the page.
     */
    enum class WebState {
        LOADING,
        DEFAULT,
        EXPANDED,
        RESIZED,
        HIDDEN
    }

    /**
     * Callbacks through which the host activity or fragment reacts to ad requests; every call is
     * made through a nullable listener, so events are simply dropped while none is set or after
     * release.
     */
    interface Listener {
        fun onFullScreenRequest()
        fun onMRAIDHideAd()
        fun onMRAIDOpen(url: String)
        fun onMRAIDUseCustomClose(useCustomClose: Boolean)
        fun onRestoreScreenStateRequest()
    }

    var listener: Listener? = null

    private var state = WebState.LOADING
    /**
     * Passed to AdSizeHelper when computing the resized ad size; set from outside through sc.
     */
    private var scale = 0

    private var released = false
    private var finished = false
    private var layoutReady = false

    /**
     * Screen size in pixels, filled by setMaxSize during initialization and read by resize, so a
     * resize before initialization sees a 0x0 limit.
     */
    private val maxSize = Size(0, 0)
    private val unsetValue = -999
    /**
     * Holds the activity orientation from before the first forced change; unsetValue marks that
     * nothing is stored.
     */
    private var storedOrientation = unsetValue

    /**
     * Pixel size of the WebView captured on its first move to RESIZED or EXPANDED; close uses it
     * to restore the layout.
     */
    private var defaultSize = Size(0, 0)

    private var useCustomClose = false

    /**
     * Parent the WebView had before expanding, so close can put it back.
     */
    private var originalParent : ViewGroup? = null
    private var expandContainer : RelativeLayout? = null
    private var resizeCloseView : View? = null

    private var orientationProperties : MRAIDOrientationProperties = MRAIDOrientationProperties.getDefault()
    private var expandProperties : MRAIDExpandProperties = MRAIDExpandProperties.getDefault()
    private var resizeProperties : MRAIDResizeProperties = MRAIDResizeProperties.getDefault()

    val webState : WebState
        get() = state

    var sc: Int
        get() = scale
        set(value) {
            scale = value
        }

    /**
     * Repeated transitions to the same state are ignored, so the page gets one state event per
     * real change. The default size is read here, before resize or expand change the layout
     * params, which is why both call setState first. Once width is non-zero it is never updated
     * again.
     */
    private fun setState(newState : WebState) {
        if (newState != state) {
            state = newState
            fireStateChangeEvent()
            if (defaultSize.width == 0 && (state == WebState.RESIZED || state == WebState.EXPANDED)) {
                defaultSize.width = webView.width
                defaultSize.height = webView.height
            }
            if (state == WebState.HIDDEN) {
                listener?.onMRAIDHideAd()
            }
        }
    }

    /**
     * Blank scripts are skipped. The callback logs only a real result, since evaluateJavascript
     * reports a script with no value as the text "null". Failures are logged and swallowed, so
     * callers continue.
     */
    private fun injectJavaScript2(script: String) {
        debugLog(this, "injectJavaScript($script)", FunctionTag.MRAID)
        try {
            if (script.isNotBlank()) {
                webView.evaluateJavascript(script) { value ->
                    if (value != null && value != "null") {
                        debugLog(this, "injectJavaScript($script) - $value", FunctionTag.MRAID)
                    }
                }
            }
        } catch (e: Exception) {
            errorLog(this, "injectJavaScript($script)", e, FunctionTag.MRAID)
        }
    }


    /**
     * An expanded ad is collapsed first so the host regains its normal layout before handling the
     * URL; the URL is percent-decoded before it reaches the listener.
     */
    private fun handleOpen(url: String) {
        debugLog(this, "Open event - $url.", FunctionTag.MRAID)
        if (state == WebState.EXPANDED) close()
        listener?.onMRAIDOpen(Uri.decode(url).toString())
    }

    /**
     * Runs only once both the load and the first non-zero layout have happened, whichever comes
     * last. Sizes and positions are sent before DEFAULT and the ready event, so the page already
     * sees valid values when it reacts to ready.
     */
    private fun tryInitialize() {
        if (finished && layoutReady) {
            setScreenSize()
            setMaxSize()
            setCurrentPosition()
            setDefaultPosition()
            setState(WebState.DEFAULT)
            fireReadyEvent()
            fireViewableChangeEvent(View.VISIBLE)
        }
    }

    @SuppressLint("InflateParams")
    private fun resize() {
        // Refused for interstitials, for an expanded ad, when any resize property still equals
        // -987, or when either side is under 50.
        if (isInterstitial) debugLog(this, "Resize event - Interstitial cannot resize.", FunctionTag.MRAID)
        else if (state == WebState.EXPANDED) debugLog(this, "Resize event - Expanded ad cannot resize.", FunctionTag.MRAID)
        else if (
            resizeProperties.width == -987 ||
            resizeProperties.height == -987 ||
            resizeProperties.offsetX == -987 ||
            resizeProperties.offsetY == -987 ) errorLog(this, "Resize event - Resize is called without setting resize properties.", FunctionTag.MRAID)
        else if (resizeProperties.width < 50 || resizeProperties.height < 50) errorLog(this, "Resize event - Size is too small to have a close region.", FunctionTag.MRAID)
        else {
            // Called before the layout change so setState records the pre-resize size as
            // defaultSize.
            setState(WebState.RESIZED)
            val context = webView.context
            val newSize = AdSizeHelper.getScaledAdSize(
                context,
                maxSize,
                Size(resizeProperties.width, resizeProperties.height),
                scale,
                !resizeProperties.allowOffscreen
            )
            val webViewParams = (webView.layoutParams as ViewGroup.LayoutParams)
            webViewParams.width = newSize.width
            webViewParams.height = newSize.height
            webView.layoutParams = webViewParams

            // A previous resize may have left its close overlay in the parent; it is removed so
            // only one exists.
            if (resizeCloseView != null) {
                val parent = (webView.parent as? ViewGroup)
                parent?.removeView(resizeCloseView)
                resizeCloseView = null
            }

            val activity = (webView.context as? Activity)
            activity?.let {
                resizeCloseView = it.layoutInflater.inflate(R.layout.lorvera_mraid_resize_close_button, null, false) //Load layout
            }

            resizeCloseView?.let {
                val closeArea = it.findViewById<View>(R.id.mraidResizeCloseArea)
                closeArea.setOnClickListener { close() }

                val closeAreaParams = (closeArea.layoutParams as RelativeLayout.LayoutParams)

                // RelativeLayout places children at top-left by default, so "top-left" and unknown
                // positions add no rule.
                when (resizeProperties.customClosePosition) {
                    "top-left"      -> {}
                    "top-center"    -> closeAreaParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    "top-right"     -> closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    "bottom-left"   -> closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    "bottom-center" -> {
                        closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        closeAreaParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    "bottom-right"  -> {
                        closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    "center"        -> closeAreaParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    else -> {}
                }

                // The overlay matches the new ad size and is centred in the WebView's parent, so
                // the close area sits over the ad; this assumes the ad is also centred there.
                val resizeLayoutParams = RelativeLayout.LayoutParams(newSize.width, newSize.height)
                resizeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                (webView.parent as? ViewGroup)?.addView(it, resizeLayoutParams)
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun restoreOrientation() {
        // Restores the value saved by the first setOrientation call, then clears it so the next
        // expand saves afresh; it is cleared even if no Activity was found.
        if (storedOrientation == unsetValue) errorLog(this, "Restore Orientation - no stored orientation.")
        else {
            (webView.context as? Activity)?.let {
                debugLog(this, "Restore Orientation - $storedOrientation.")
                it.requestedOrientation = storedOrientation
            } ?: errorLog(this, "Restore Orientation - WebView is not attach to any Activity, probably not on screen.")
            storedOrientation = unsetValue
        }
    }

    /**
     * Reports the WebView's on-screen origin and size converted from pixels to dip; sent at
     * initialization and on every non-zero layout.
     */
    private fun setCurrentPosition() {
        val location = IntArray(2)
        webView.getLocationOnScreen(location)
        val x = getDipByPixel(webView.context, location[0])
        val y = getDipByPixel(webView.context, location[1])
        val width = getDipByPixel(webView.context, webView.width)
        val height = getDipByPixel(webView.context, webView.height)
        injectJavaScript2("mraid.setCurrentPosition($x,$y,$width,$height);")
    }

    /**
     * Same measurement as setCurrentPosition but sent as the default position, only once during
     * initialization.
     */
    private fun setDefaultPosition() {
        val location = IntArray(2)
        webView.getLocationOnScreen(location)
        val x = getDipByPixel(webView.context, location[0])
        val y = getDipByPixel(webView.context, location[1])
        val width = getDipByPixel(webView.context, webView.width)
        val height = getDipByPixel(webView.context, webView.height)
        injectJavaScript2("mraid.setDefaultPosition($x,$y,$width,$height);")
    }

    /**
     * Adds the status bar height to the reported screen height. For example, a 1080x1920 pixel
     * screen with a 63 pixel status bar stores 1080x1983 pixels, then sends both values converted
     * to dip.
     */
    private fun setMaxSize() {
        val size = getScreenSize(webView.context)
        maxSize.width = size.width
        maxSize.height = getStatusBarHeight(webView.context) + size.height
        injectJavaScript2("mraid.setMaxSize(${getDipByPixel(webView.context, maxSize.width)},${getDipByPixel(webView.context, maxSize.height)});")
    }

    private fun setPlacementType() {
        injectJavaScript2("mraid.setPlacementType('${if (isInterstitial) "interstitial" else "inline"}');")
    }

    /**
     * Sends nothing when the WebView's context is not an Activity.
     */
    private fun setScreenSize() {
        (webView.context as? Activity)?.let {
            val metrics = DisplayMetrics()
            val windowManager = it.windowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            val height = metrics.heightPixels
            val width = metrics.widthPixels
            injectJavaScript2("mraid.setScreenSize(${getDipByPixel(webView.context, width)},${getDipByPixel(webView.context, height)});")
        }
    }

    /**
     * Feature flags announced to the page right after load; STOREPICTURE is the only one reported
     * as unsupported.
     */
    private fun setSupports() {
        injectJavaScript2("mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, true);")
        injectJavaScript2("mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, true);")
        injectJavaScript2("mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, true);")
        injectJavaScript2("mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, false);")
        injectJavaScript2("mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, true);")
    }

    /**
     * Only the first call while LOADING counts; later calls do nothing once tryInitialize has
     * moved the state on.
     */
    fun finishEvent() {
        if (state == WebState.LOADING) {
            finished = true
            setPlacementType()
            setSupports()
            tryInitialize()
        }
    }

    /**
     * Commands are decoded from the URL by MRAIDCommand; commands without a branch are ignored.
     */
    fun processUrl(url: String) {
        val command = MRAIDCommand.parse(url)

        debugLog(this, "MRAID event command: ${command.name}")

        when(command) {
            MRAIDCommand.CLOSE                      -> close()
            MRAIDCommand.OPEN                       -> handleOpen(command.getParam("url"))
            MRAIDCommand.EXPAND                     -> expand(command.getParam("url"))
            MRAIDCommand.RESIZE                     -> resize()
            MRAIDCommand.SET_ORIENTATION            -> {
                orientationProperties = MRAIDOrientationProperties.parseCommand(command)
                // Outside EXPANDED the properties are only stored and take effect on the next
                // expand.
                if (state == WebState.EXPANDED) setOrientation(orientationProperties)
            }
            MRAIDCommand.SET_EXPAND                 -> {
                expandProperties = MRAIDExpandProperties.parseCommand(command)
                setUseCustomClose(expandProperties.useCustomClose)
            }
            MRAIDCommand.SET_RESIZE                 -> resizeProperties = MRAIDResizeProperties.parseCommand(command)
            // Only the exact text "true" enables custom close; any other value disables it.
            MRAIDCommand.USE_CUSTOM_CLOSE           -> setUseCustomClose(command.getParam("useCustomClose") == "true")
            MRAIDCommand.UNIDENTIFIED               -> warningLog(this, "Nothing is done by unidentified command.")
            else -> {}
        }
    }

    /**
     * Drops view and listener references; state is left as is, and released only stops visibility
     * events.
     */
    fun release() {
        released = true
        originalParent = null
        expandContainer = null
        resizeCloseView = null
        listener = null
    }

    /**
     * Layout passes with zero height are ignored, because the ad has no real size yet.
     */
    fun webViewOnLayout() {
        if (webView.height !=  0) {
            layoutReady = true
            setCurrentPosition()
            if (state == WebState.LOADING) tryInitialize()
        }
    }

    /**
     * Visibility changes before the page has loaded or after release are not forwarded.
     */
    fun webViewOnVisibilityChange(visibility: Int) {
        if (finished && !released) fireViewableChangeEvent(visibility)
    }

    /**
     * The stored flag is read when expand builds its close button; the listener is told right
     * away.
     */
    private fun setUseCustomClose(useCustomClose: Boolean) {
        this.useCustomClose = useCustomClose
        listener?.onMRAIDUseCustomClose(useCustomClose)
    }

    @SuppressLint("InflateParams")
    private fun expand(url: String) {
        // Only 1-part expand (blank URL) is handled; interstitials and 2-part requests are logged
        // and ignored.
        if (isInterstitial) debugLog(this, "Expand event - Interstitial cannot expand.", FunctionTag.MRAID)
        else if (url.isBlank()) {
            debugLog(this, "Expand event - 1-part expand.", FunctionTag.MRAID)
            if (state != WebState.EXPANDED) {
                val context = webView.context
                (context as? Activity)?.let { activity ->
                    setState(WebState.EXPANDED)
                    expandContainer = activity.layoutInflater.inflate(R.layout.lorvera_mraid_expand_container, null, false) as RelativeLayout //Load layout

                    // With custom close the built-in button is hidden and the creative must supply
                    // its own close control.
                    val closeButton = expandContainer?.findViewById<View>(R.id.mraidExpandCloseButton) as View
                    if (useCustomClose) closeButton.visibility = View.GONE
                    else closeButton.setOnClickListener { close() }

                    listener?.onFullScreenRequest()
                    // Applied before the container is added, which also saves the current
                    // orientation for restoreOrientation.
                    setOrientation(orientationProperties)
                    getContentView(activity).addView(expandContainer)
                    OverlayManager.showMRAIDOverlay()

                    val actionBar = activity.actionBar
                    if (actionBar != null && actionBar.isShowing) {
                        actionBar.hide()
                    }
                    // for AppCompatActivity, which is using supportActionBar instead of actionBar
                    (context as? AppCompatActivity)?.let {
                        val supportActionBar = it.supportActionBar
                        if (supportActionBar != null && supportActionBar.isShowing) {
                            supportActionBar.hide()
                        }
                    }

                    // Saved before bindToView removes the WebView from it, otherwise close would
                    // have nowhere to return it.
                    originalParent = webView.parent as? ViewGroup
                    bindToView(webView, expandContainer)

                    val webViewParams = (webView.layoutParams as ViewGroup.LayoutParams)
                    // A dimension of -1 fills the container; any other value is treated as dip and
                    // converted to pixels.
                    webViewParams.width = if (expandProperties.width == -1) MATCH_PARENT else getPixelByDip(activity, expandProperties.width)
                    webViewParams.height = if (expandProperties.height == -1) MATCH_PARENT else getPixelByDip(activity, expandProperties.height)
                    webView.layoutParams = webViewParams

                } ?: errorLog(this, "Expand event - WebView is not attach to any Activity, probably not on screen.", FunctionTag.MRAID)
            } else debugLog(this, "Expand event - ad is already expanded", FunctionTag.MRAID)

        } else warningLog(this, "Expand event - 2-parts expand is not supported.", FunctionTag.MRAID)
    }

    private fun fireStateChangeEvent() {
        val stateString = when(state) {
            WebState.LOADING -> "loading"
            WebState.DEFAULT -> "default"
            WebState.EXPANDED -> "expanded"
            WebState.RESIZED -> "resized"
            WebState.HIDDEN -> "hidden"
        }
        injectJavaScript2("mraid.fireStateChangeEvent('$stateString');")
    }

    private fun fireReadyEvent() {
        injectJavaScript2("mraid.fireReadyEvent();")
    }

    /**
     * Each close undoes one level: EXPANDED or RESIZED go back to DEFAULT, DEFAULT hides the ad,
     * and LOADING or HIDDEN also end as HIDDEN, where a repeat call changes nothing.
     */
    private fun close() {
        when(state) {
            WebState.DEFAULT -> setState(WebState.HIDDEN)
            WebState.RESIZED -> {
                setState(WebState.DEFAULT)

                // remove close button
                val parent = (webView.parent as? ViewGroup)
                // The WebView's parent is the same view the resize overlay was added to, so it can
                // be removed there.
                parent?.removeView(resizeCloseView)
                resizeCloseView = null

                val webViewParams = (webView.layoutParams as ViewGroup.LayoutParams)
                webViewParams.width = defaultSize.width
                webViewParams.height = defaultSize.height
                webView.layoutParams = webViewParams
            }
            WebState.EXPANDED -> {
                setState(WebState.DEFAULT)

                // tell activity to change orientation back
                listener?.onRestoreScreenStateRequest()
                // Runs after the listener callback, so the saved orientation is applied last.
                restoreOrientation()

                // remove from fullscreen container
                expandContainer?.let {
                    OverlayManager.hideMRAIDOverlay()
                    // Emptying the container first detaches the WebView so it can be added back to
                    // originalParent.
                    it.removeAllViews()
                    (it.parent as? ViewGroup)?.removeView(it)
                }
                expandContainer = null

                // back to original view
                originalParent?.addView(webView)
                originalParent = null

                // get back to original size
                val webViewParams = (webView.layoutParams as ViewGroup.LayoutParams)
                webViewParams.width = defaultSize.width
                webViewParams.height = defaultSize.height
                webView.layoutParams = webViewParams

                // for Activity
                (webView.context as? Activity)?.let {
                    // restore the action bar
                    val actionBar = it.actionBar
                    actionBar?.show()
                }
                // for AppCompatActivity, which is using supportActionBar instead of actionBar
                (webView.context as? AppCompatActivity)?.let {
                    // restore the action bar
                    val supportActionBar = it.supportActionBar
                    supportActionBar?.show()
                }
            }
            else -> { setState(WebState.HIDDEN) }
        }
    }

    /**
     * The current orientation is saved only when nothing is stored yet, so several changes while
     * expanded still restore the first one. An unknown forceOrientation returns without changing
     * anything, though the orientation may already be saved. With "none" and changes not allowed,
     * the current orientation is locked, e.g. a portrait device stays SCREEN_ORIENTATION_PORTRAIT.
     */
    private fun setOrientation(properties: MRAIDOrientationProperties) {
        val activity = webView.context as? Activity
        if (activity == null) errorLog(this, "Set Orientation - WebView is not attach to any Activity, probably not on screen.")
        else {
            if (storedOrientation == unsetValue) storedOrientation = activity.requestedOrientation
            val orientation = when(properties.forceOrientation) {
                "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                "portrait"  -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                "none"      -> {
                    when {
                        properties.allowOrientationChange -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
                else -> return
            }
            debugLog(this, "Set Orientation - $orientation.")
            activity.requestedOrientation = orientation
        }
    }

    /**
     * Every visibility other than View.VISIBLE, including INVISIBLE, is sent as false.
     */
    private fun fireViewableChangeEvent(visibility: Int) {
        injectJavaScript2("mraid.fireViewableChangeEvent(${visibility == View.VISIBLE});")
    }

    /**
     * A view with a parent cannot be added to another parent, so it is detached first. Inserting
     * at index 0 draws it beneath the container's existing children, keeping the close button on
     * top.
     */
    private fun bindToView(view: WebView, parent: ViewGroup?) {
        if (view.parent is ViewGroup) {
            ((view.parent) as ViewGroup).removeView(view)
        }
        if (parent != null) {
            try {
                parent.addView(view, 0)
            } catch (e: Exception) {
                errorLog(view, "Failed to bind to view!", e)
            }
        }

    }
}
