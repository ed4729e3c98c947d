/*
 * Forwards video player events from ad JavaScript to a VideoEventHandler, posting each handler
 * call onto the main thread through AdUtils.runOnMainThread. Close requests go straight to the
 * AdController instead. The viewable percentage is read synchronously through ViewabilityReader.
 * The bridge keeps no playback state of its own; the handler gets callbacks in the order the page
 * reports them.
 */
package pelvarix

import android.webkit.JavascriptInterface
import com.iab.omid.library.vpon.adsession.media.InteractionType
import com.iab.omid.library.vpon.adsession.media.PlayerState

class VponVideoBridge(vponAdController: AdController, private val videoEventHandler: VideoEventHandler) {
    private val adController: AdController = vponAdController

    companion object {
        private val TAG = "VponNativeBridgeImpl"
        private val EMPTY = ""
    }

    /**
     * The argument is not used: every call reports InteractionType.CLICK, exactly as onClick does.
     */
    @JavascriptInterface
    fun onAdUserInteraction(interactionType: InteractionType?) {
        AdUtils.runOnMainThread{
            videoEventHandler.onAdUserInteraction(InteractionType.CLICK)
        }
    }

    @JavascriptInterface
    fun onBufferFinished() {
        AdUtils.runOnMainThread {
            videoEventHandler.onBufferFinished()
        }
    }

    @JavascriptInterface
    fun onBufferStart() {
        AdUtils.runOnMainThread {
            videoEventHandler.onBufferStart()
        }
    }

    @JavascriptInterface
    fun onClick() {
        AdUtils.runOnMainThread{
            videoEventHandler.onAdUserInteraction(InteractionType.CLICK)

        }
    }

    /**
     * Runs on the calling thread rather than being posted to the main thread like the handler
     * callbacks.
     */
    @JavascriptInterface
    fun onClose() {
        adController.invalidateAd()
    }

    @JavascriptInterface
    fun onComplete() {
        AdUtils.runOnMainThread {
            videoEventHandler.onComplete()
        }
    }

    @JavascriptInterface
    fun onFirstQuartile() {
        AdUtils.runOnMainThread {
            videoEventHandler.onFirstQuartile()
        }
    }

    @JavascriptInterface
    fun onMidPoint() {
        AdUtils.runOnMainThread {
            videoEventHandler.onMidPoint()
        }
    }

    @JavascriptInterface
    fun onPause() {
        AdUtils.runOnMainThread {
            videoEventHandler.onPause()
        }
    }

    /**
     * Only "fullscreen" and "normal" map to a PlayerState; any other string, including null, is
     * dropped without a callback.
     */
    @JavascriptInterface
    fun onPlayerStateChanged(jsonString: String?) {
        val state = when(jsonString){
            "fullscreen" -> PlayerState.FULLSCREEN
            "normal" -> PlayerState.NORMAL
            else -> null
        }
        state?.let {
            AdUtils. runOnMainThread {
                videoEventHandler.onPlayerStateChanged(it)
            }
        }

    }

    @JavascriptInterface
    fun onReplay() {
        AdUtils.runOnMainThread {
            videoEventHandler.replay()
        }
    }

    @JavascriptInterface
    fun onResume() {
        AdUtils.runOnMainThread {
            videoEventHandler.onResume()
        }
    }

    @JavascriptInterface
    fun onStart(duration: Float, mediaPlayerVolume: Float) {
        AdUtils.runOnMainThread {
            videoEventHandler.onStart(duration, mediaPlayerVolume)
        }
    }

    @JavascriptInterface
    fun onThirdQuartile() {
        AdUtils.runOnMainThread {
            videoEventHandler.onThirdQuartile()
        }
    }

    @JavascriptInterface
    fun onVolumeChange(volume: Long) {
        AdUtils.runOnMainThread {
            videoEventHandler.onVolumeChange(volume)
        }
    }

    /**
     * Both calls run in one main-thread task, so callToAction always comes before the CLICK
     * interaction it reports.
     */
    @JavascriptInterface
    fun performCallToAction() {
        AdUtils.runOnMainThread {
            videoEventHandler.callToAction()
            videoEventHandler.onAdUserInteraction(InteractionType.CLICK)
        }
    }

    /**
     * Forwards exactly like onVolumeChange, so the page may call either name.
     */
    @JavascriptInterface
    fun volumeChange(volume: Long) {
        AdUtils.runOnMainThread {
            videoEventHandler.onVolumeChange(volume)
        }
    }

    /**
     * Answers synchronously on the calling thread, since the script needs a return value.
     */
    @JavascriptInterface
    fun getLastViewablePercentage(): Double {
        return ViewabilityReader.getViewablePercentage(adController)
    }

}
