/*
 * Passes ad events from the controller into the page's JavaScript by building javascript: URLs
 * that call methods on the _internal_android object. Each call is wrapped in try/catch, so errors
 * in the page are only logged to the console. The controller constructor sets the web and chrome
 * clients and registers a native bridge object under a shared name. The plain context constructor
 * does none of this and leaves adController null. Every script here goes through executeScript,
 * which forwards to the parent only when a controller is set and reports an interstitial, so for
 * any other ad these calls do nothing.
 */
package pelvarix

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.location.Location
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import kotlin.math.roundToInt

class AdWebView2 : AdWebView3, AdController.AdEventListener {
    var adController: AdController? = null
    @SuppressLint("JavascriptInterface")
    constructor(adController: AdController) : this(adController.context!!.applicationContext) {
        this.adController = adController
        setWebViewClient(AdWebViewClient(adController))
        webChromeClient = AdWebChromeClient()
        addJavascriptInterface(VponNativeBridgeImpl(adController), JsBridgeNames.jsBridgeObjectName)
    }
    constructor(context: Context) : super(context) {}

    override fun onExposureChanged(exposurePercent: Double, visibleRect: Rect, occlusionRect: Rect?, viewRect: Rect) {
        AdLogger.debug(logTag, "fireExposureChangeEvent(" + exposurePercent + "/" + visibleRect.toShortString() + ") invoked!!")

        val oVisibleRect = JSONObject()
        val oViewRect = JSONObject()

        try {
            // Converts the pixel rectangles to density-independent units; for example, a left edge
            // of 101 px at density 2.0 gives 50.5, which rounds to 51.
            val density = DeviceInfoProvider.getInstance(context).displayMetrics.density
            oVisibleRect.put("x", (visibleRect.left / density).roundToInt())
            oVisibleRect.put("y", (visibleRect.top / density).roundToInt())
            oVisibleRect.put("width", (visibleRect.width() / density).roundToInt())
            oVisibleRect.put("height", (visibleRect.height() / density).roundToInt())

            oViewRect.put("x", (viewRect.left / density).roundToInt())
            oViewRect.put("y", (viewRect.top / density).roundToInt())
            oViewRect.put("width", (viewRect.width() / density).roundToInt())
            oViewRect.put("height", (viewRect.height() / density).roundToInt())
        } catch (e: JSONException) {
            // If building the JSON fails, no exposure event is sent.
            return
        }

        // The occlusion rectangle is always passed to the page as null
        val script = String.format(
            "javascript:try{_internal_android.onExposureChange(%1\$s,%2\$s,%3\$s,%4\$s);console.log(\"exposure change\");}catch(e){console.log(e);}",
            exposurePercent.toString(), oVisibleRect.toString(), null, oViewRect.toString())
        AdLogger.debug(logTag, "fireExposureChangeEvent javaScriptString : $script")
        AdLogger.verbose(logTag, script)
        executeScript(script)
    }

    override fun onPlaybackStarted() {
        // Reports playback start to the page as an expand notice.
        val script = "javascript:try{window._internal_android.noticeExpand();}catch(e){console.log(e);}"
        executeScript(script)
    }

    override fun onPlaybackEnded() {
        // Reports playback end to the page as device-ready.
        val script = "javascript:try{window._internal_android.onDeviceReady();console.log(\"1\");}catch(e){console.log(e);}"
        executeScript(script)
    }

    override fun setLocation(location: Location?) {
        // A null location sends nothing.
        if (location != null) {
            val locObject = JSONObject()
            try {
                locObject.put("lat", location.latitude)
                locObject.put("lon", location.longitude)
                locObject.put("type", 1)
                locObject.put("accuracy", location.accuracy)
                // Gives the age of the fix in whole seconds; the integer division truncates before
                // rounding, so a fix 12,800 ms old gives 12.
                locObject.put(
                    "lastfix",
                    ((System.currentTimeMillis() - location.time) / 1000).toDouble().roundToInt()
                )
                val script = String.format(
                    "javascript:try{window._internal_android.setLocation(%1\$s);}catch(e){console.log(e);}",
                    locObject.toString()
                )
                executeScript(script)
            } catch (e: JSONException) {

            }
        }
    }

    /**
     * The value is inserted as written, without quotes, so the page receives it as a JavaScript
     * expression.
     */
    override fun setPlacementType(placementType: String?) {
        val script = String.format(
            "javascript:try{window._internal_android.setPlacementType(%1\$s);}catch(e){console.log(e);}",
            placementType
        )
        executeScript(script)
    }

    override fun setVideoType(isVideo: Int) {
        // A fixed locale makes %d print ASCII digits whatever the device locale is.
        val script = String.format(
            Locale.TAIWAN,
            "javascript:try{window._internal_android.isVideoAd(%1\$d);}catch(e){console.log(e);}",
            isVideo
        )
        executeScript(script)
    }

    /**
     * Sends the raw integers with no density conversion, unlike the exposure rectangles.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        val script = String.format(
            Locale.TAIWAN,
            "javascript:try{window._internal_android.setScreenSize(%1\$d,%2\$d);}catch(e){console.log(e);}",
            width, height
        )
        executeScript(script)
    }

    override fun setDeviceInfo(
        sdkVersion: String?,
        appId: String?,
        adid: String?,
        isLimitTracking: Boolean
    ) {
        // limitAdTracking goes out as the string 1 or 0, and a null adid makes put drop the ifa
        // key from the object.
        val envObject = JSONObject()
        try {
            envObject.put("sdkVersion", sdkVersion)
            envObject.put("appId", appId)
            envObject.put("ifa", adid)
            envObject.put("limitAdTracking", if (isLimitTracking) "1" else "0")
            AdLogger.verbose(
                logTag, String.format(
                    "javascript:try{window._internal_android.setMraidEnvFromNative(%1\$s);}catch(e){console.log(e);}",
                    envObject.toString()
                )
            )
            val script = String.format(
                "javascript:try{window._internal_android.setMraidEnvFromNative(%1\$s);}catch(e){console.log(e);}",
                envObject.toString()
            )
            executeScript(script)
        } catch (e: JSONException) {

        }
    }

    override fun executeScript(script: String) {
        // The field is read once into a local so that the null check and the interstitial check
        // both act on the same controller.
        val controller = adController
        if (controller != null && controller.isInterstitial()) {
            super.executeScript(script)
        }
    }

    companion object {
        private val logTag = "VponWebView"
    }
}
