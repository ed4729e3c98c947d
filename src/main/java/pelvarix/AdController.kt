/*
 * Declares the contract for an ad controller that holds VponAdData through DataHolder and exposes
 * the ad's state, such as readiness, markup, aspect ratio, exposure, on-screen rect and placement
 * type. Nested interfaces define the callbacks around it: a data-change listener, WebView attach,
 * ready and detach notices, and lifecycle events. Two further listener families extend the
 * lifecycle set with event hooks and viewability hooks. Orientation pairs each constant with a
 * lowercase string value.
 */
package pelvarix

import android.graphics.Rect
import android.location.Location
import android.webkit.WebView

interface AdController : DataHolder<VponAdData> {

    fun runScript(x: String, y: String)

    fun setDataListener(listener: AdDataListener?)

    fun setReady(ready: Boolean)

    fun setInteractionEnabled(enable: Boolean)

    val isReady: Boolean

    val bridge: Any

    val markup: String?

    val aspectRatio: Double

    val exposurePercent: Double

    val adRect: Rect?

    val webViewCallback: WebViewCallback

    val placementType: String?

    fun isInterstitial(): Boolean

    companion object AdControllerCompanion {
        val miTag: String
            get() = "mi"

        val naTag: String
            get() = "na"
    }

    /**
     * An interface for receiving changes to ad data.
     */
    interface AdDataListener {
        fun onDataChanged(vponAdData: VponAdData)
    }

    interface WebViewCallback {
        fun onWebViewAttached(webView: WebView)
        fun onWebViewReady(webView: WebView)
        fun onWebViewDetached(webView: WebView)
    }

    /**
     * An interface for lifecycle events on the ad view.
     */
    interface AdLifecycleListener {
        fun onAdImpression()
        fun onAdHidden()
        fun onAdClosed()
        fun onAdClicked()
    }
    /**
     * Both this and AdViewabilityListener inherit the four lifecycle callbacks and declare
     * onExposureChanged with the same signature, so a class implementing both supplies one
     * override of each that serves both interfaces.
     */
    interface AdEventListener: AdLifecycleListener {
        fun onSizeChanged(width: Int, height: Int)
        fun onExposureChanged(exposurePercent: Double, visibleRect: Rect, occlusionRect: Rect?, adViewRect: Rect)
        fun setDeviceInfo(sdkVersion: String?, appId: String?, ifa: String?, limitAdTracking: Boolean)

        fun setVideoType(isVideo: Int)
        fun onPlaybackStarted()
        fun onPlaybackEnded()
        fun setLocation(lastKnownLocation: Location?)
        fun setPlacementType(placementType: String?)
    }

    interface AdViewabilityListener: AdLifecycleListener {
        fun onAdReady()
        fun onExposureChanged(exposurePercent: Double, visibleRect: Rect, occlusionRect: Rect?, adViewRect: Rect)
        fun onViewabilityChecked()
    }

    /**
     * An enum for display orientation of the ad.
     */
    enum class Orientation(val value: String) {
        NONE("none"),
        PORTRAIT("portrait"),
        LANDSCAPE("landscape")
    }

}
