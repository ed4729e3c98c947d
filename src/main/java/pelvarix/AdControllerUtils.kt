/*
 * Static helpers that look up ad controllers through AdManager.AdRegistry and forward calls to
 * concrete controller types by casting.
 */
package pelvarix

import com.evrerio.view.VponVideoView

class AdControllerUtils {

    companion object ControllerOps {

        fun findController(txId: String?): AdDisplayController<*>? {
            return AdManager.AdRegistry.findController(txId)
        }

        /**
         * Needs an InReadAdController; any other type, or null, makes the cast throw.
         */
        fun getVideoView(vponAdController: AdDisplayController<*>?): VponVideoView? {

            return (vponAdController as InReadAdController).createFullScreenVideoView()
        }

        fun pauseAd(vponAdController: AdDisplayController<*>) {
            (vponAdController as NativeAdController).stopMeasure()
        }

        /**
         * The nullable cast lets a null controller through as a no-op; pauseAd and destroyAd
         * require a NativeAdController.
         */
        fun resumeAd(vponAdController: AdDisplayController<*>?) {
            (vponAdController as NativeAdController?)?.startMeasure()
        }

        fun destroyAd(vponAdController: AdDisplayController<*>) {
            (vponAdController as NativeAdController).restoreStoredView()
        }


        fun getAdHolder(vponAdController: AdDisplayController<*>): AdViewHolder? {

            return (vponAdController as InReadAdController).viewershipListener

        }

    }
}
