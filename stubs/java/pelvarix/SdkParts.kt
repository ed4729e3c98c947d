// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix

import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.view.View
import com.evrerio.ads.VponAdListener
import com.evrerio.ads.VponAdRequest
import com.evrerio.ads.VponInReadAd
import com.evrerio.view.VponVideoView
import okhttp3.Interceptor
import okhttp3.Response

/** Names the SDK's files use for the same types. */
typealias VponAdData = AdData2
typealias AdData = AdData2
typealias VideoAdData = NativeAdPayload
typealias VideoAdListener = AdRequestTask.VideoAdListener
typealias OpenMeasureController = AdRequestTask
typealias NativeVideoListener = VideoEventForwarder
typealias ClientCookieJar = VponCookieJar
typealias AdResultCallback<T> = AdDisplayController.AdResultCallback<T>

/** Members the SDK's present classes are called with under other names. */
val AbsVponAdController.Companion.lifecycleTag: String get() = LIFECYCLE_TAG

fun RetrofitClient.Companion.getInstance(userAgent: String?): RetrofitClient = getInstance7(userAgent ?: "")

fun RetrofitClient.Companion.create(userAgent: String?): RetrofitClient = getInstance7(userAgent ?: "")

fun AdUtils.Statics.readAsset(context: Context?, path: String?): String = readAssetText(context, path)

fun AdUtils.Statics.fetchText(context: Context?, url: String?): String? = fetchUrlBody(context, url)

val OmidParams.Companion.nativeType: String get() = "native"

/** Location needs a granted permission score above this. */
fun PermissionHelper.Companion.lowestScore(): Int = locationBaseStep

fun LocationHelper.lastLocation(): Location? = getLastKnownLocation()

val LocationHelper.lastKnownLocation: Location? get() = getLastKnownLocation()

/** The exposure callback an exposure listener reports to. */
interface ExposureCallback {
    fun onExposureChanged(exposurePercent: Double, visibleRect: Rect, occlusionRect: Rect?, adRect: Rect) {}
}

/** Where the advertising id and app-set id come from. */
interface AdIdProvider {
    fun fetchGoogleAdId(): String?
    fun isAdIdAvailable(): Boolean
    fun shouldRefreshAdId(): Boolean
    fun getOrCreateCtid(): String
    fun getAdInfo(): AdvertisingInfo
    val appSetId: String?
    fun getAppScope(): String?
    fun shouldRefreshAppSetId(): Boolean
    fun isAppSetIdAvailable(): Boolean
    fun isAppScopeAvailable(): Boolean
    fun updateAppScopeAndSetId()
}

data class AdvertisingInfo(val advertisingId: String?, val isLimitAdTracking: Boolean)

/** Something that holds an in-read ad's viewer state. */
interface AdViewHolder

/** Playback events of an in-read video; each does nothing unless overridden. */
interface VideoViewershipListener {
    fun onPrepared() {}
    fun onStart(duration: Float, volume: Float) {}
    fun onResume() {}
    fun onPause() {}
    fun onProgress(position: Double) {}
    fun onFirstQuartile() {}
    fun onMidpoint() {}
    fun onThirdQuartile() {}
    fun onCompletion() {}
    fun onError(what: Int) {}
    fun onBufferingStart() {}
    fun onBufferingComplete() {}
    fun onLearnMore() {}
    fun onVideoContentClick() {}
    fun onRestore() {}
    fun onReplay() {}
    fun onMute() {}
    fun onUnmute() {}
}

/** The in-read controller's viewer-state holder; with no measurement session it only keeps the session. */
class InReadViewershipListener(
    private val controller: InReadAdController,
    private val adData: NativeAdPayload
) : AdViewHolder, VideoViewershipListener {
    private var measure: AdRequestTask? = null

    fun attachMeasure(measure: AdRequestTask?) {
        this.measure = measure
    }
}

object ViewabilityReader {
    @JvmStatic
    fun getViewablePercentage(controller: AdController): Double = 0.0
}

/** Builds the delegate behind a public in-read ad view: one that never has an ad. */
object VponAdDelegateFactory {
    @JvmStatic
    fun createDelegate(inReadAd: VponInReadAd): NativeVideoController = NoAdDelegate()

    private class NoAdDelegate : NativeVideoController {
        private var listener: VponAdListener? = null

        override fun setAdListener(listener: VponAdListener?) {
            this.listener = listener
        }

        override fun a(params: RequestParams2?, callback: AdView.Callback<*>?) {
            listener?.onAdFailedToLoad(VponAdRequest.VponErrorCode.NO_FILL.errorCode)
        }

        override fun n(): Boolean = false

        override fun bindVideoView(videoView: VponVideoView?, orientation: Int) {}
        override fun loadWrapUrl(wrapUrl: String?, callback: AdView.Callback<*>?) {}
        override fun onVideoReady() {}
        override fun onVideoStart() {}
        override fun onVideoEnd() {}
    }
}

/** Sends the SDK's user agent with every request. */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}

/** Tells a JSON answer from an XML (VAST) one. */
object AdDocType {
    fun formatJson() = "json"
    fun formatXml() = "xml"
    fun formatInvalid() = "invalid"

    fun detect(text: String?): String {
        val t = text?.trim() ?: return formatInvalid()
        return when {
            t.startsWith("{") -> formatJson()
            t.startsWith("<") -> formatXml()
            else -> formatInvalid()
        }
    }
}

/** Stops an exposure listener's measuring pass. */
fun AbsExposureListener.stopChecking() {
    measuring = false
}

/** The error's description as the SDK logs it. */
val VponAdRequest.VponErrorCode.errorDescription: String get() = name

/** The key an in-read ad's controller is registered under: the ad-system id given on receipt. */
val NativeAdPayload.controllerKey: String? get() = adSystem

/** Playback steps of the in-read video view under the names its controller uses. */
fun VponVideoView.start() = checkAndPlay()
fun VponVideoView.pause() = pausePlayback()
fun VponVideoView.resume() = resumePlayback()
fun VponVideoView.release() = stopPlayback()

/** The log tag of the native controller's exposure listener. */
val NativeAdController.tag: String get() = "VponNativeAdController"
