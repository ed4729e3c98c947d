/*
 * Receives video player events and passes each one on to an optional VideoAdListener, logging each
 * event under a fixed tag. Every call uses a null-safe call on the listener, so with no listener
 * it only logs. The constructor reads the advertising id and the Android id from
 * DeviceInfoProvider and tries to build a RetrofitClient. If that fails with one of three security
 * exceptions, the error is swallowed and sslConfig stays null. replay and callToAction log but
 * forward nothing.
 */
package pelvarix

import android.content.Context
import com.iab.omid.library.vpon.adsession.media.InteractionType
import com.iab.omid.library.vpon.adsession.media.PlayerState
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

open class VideoEventForwarder constructor(context: Context?,
                                      videoEvents: VideoAdListener?,
                                      videoTrackingData: UrlParams)
    : VideoEventHandler {

    companion object

    private var platformId: String?
    private var platformVersion: String?
    private var sslConfig: RetrofitClient? = null
    private val videoEvents: VideoAdListener?
    private val trackingData: UrlParams

    init {
        this.videoEvents = videoEvents
        this.trackingData = videoTrackingData

        // getInstance is called once for each value, both times with the same context.
        this.platformId = DeviceInfoProvider.getInstance(context).getAdvertisingId()
        this.platformVersion = DeviceInfoProvider.getInstance(context).android_id

        // A NoSuchAlgorithmException, KeyStoreException or KeyManagementException is caught and
        // ignored here, so construction still succeeds with sslConfig left null.
        try {
            this.sslConfig = RetrofitClient.create(AdWebView3.ContextHolder.getInstance(context))
        } catch (e: NoSuchAlgorithmException) {

        } catch (e: KeyStoreException) {

        } catch (e: KeyManagementException) {

        }
    }

    override fun onPlayerStateChanged(playerState: PlayerState?) {
        Log2.debug("VponNativeVideoListenerImpl", "onPlayerStateChanged:" + playerState)

        videoEvents?.onPlayerStateChanged(playerState)
    }

    override fun onResume() {
        Log2.debug("VponNativeVideoListenerImpl", "onResume")

        videoEvents?.onResume()
    }

    override fun onBufferStart() {
        Log2.debug("VponNativeVideoListenerImpl", "onBufferStart")

        videoEvents?.onBufferStart()
    }

    override fun onMidPoint() {
        Log2.debug("VponNativeVideoListenerImpl", "onMidPoint")

        videoEvents?.onMidPoint()
    }

    override fun onFirstQuartile() {
        Log2.debug("VponNativeVideoListenerImpl", "onFirstQuartile")

        videoEvents?.onFirstQuartile()
    }

    override fun onComplete() {
        Log2.debug("VponNativeVideoListenerImpl", "onComplete")

        videoEvents?.onComplete()
    }

    override fun onBufferFinished() {
        Log2.debug("VponNativeVideoListenerImpl", "onBufferFinished")

        videoEvents?.onBufferFinished()
    }

    override fun onThirdQuartile() {
        Log2.debug("VponNativeVideoListenerImpl", "onThirdQuartile")

        videoEvents?.onThirdQuartile()
    }

    /**
     * Only logs; the listener is not told about replays.
     */
    override fun replay() {
        Log2.debug("VponNativeVideoListenerImpl", "onReplay")
    }

    /**
     * Only logs; no call-to-action is passed on to the listener.
     */
    override fun callToAction() {
        Log2.debug("VponNativeVideoListenerImpl", "performCallToAction")

    }

    /**
     * Volume arrives here as a Long, while onStart takes volume as a Float; both are passed on
     * unchanged.
     */
    override fun onVolumeChange(volume: Long) {
        Log2.debug("VponNativeVideoListenerImpl", "onVolumeChange")

        videoEvents?.onVolumeChange(volume)
    }

    override fun onPause() {
        Log2.debug("VponNativeVideoListenerImpl", "onPause")

        videoEvents?.onPause()
    }

    /**
     * Duration and volume are passed on as received, with no conversion.
     */
    override fun onStart(duration: Float, volume: Float) {
        Log2.debug("VponNativeVideoListenerImpl", "onStart")

        videoEvents?.onStart(duration, volume)
    }

    override fun onAdUserInteraction(interactionType: InteractionType?) {
        Log2.debug("VponNativeVideoListenerImpl", "onAdUserInteraction")

        videoEvents?.onAdUserInteraction(interactionType)
    }
}
