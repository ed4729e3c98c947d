/*
 * Shows a splash app-open ad by having NWAdManager build one into a fresh NWPreloadAppOpenAd, then
 * showing it when the load callback fires. The listener passed to setAdListener is used only on a
 * load error, to hand over to its fallback. Each show call builds a new preload holder and a new
 * load listener.
 */
package soldelia.forum.ads

import android.app.Activity
import android.content.Context

import soldelia.forum.dto.TAd

class SplashAppOpenAdGoogle(
    private val context: Context,
    private val targetAd: TAd?,
    private val adParam: TAdParam?,
    private val isShowAdAfterLoaded: Boolean
) : NWSplashAd() {
    private var nwAdListener: NWSplashAdListener? = null

    override fun setAdListener(adListener: NWSplashAdListener?) {
        nwAdListener = adListener
    }

    override fun setAdUnitId(adUnitId: String?) {
        this.adUnitId = adUnitId
    }

    override fun show() {
        val preloadAd = NWPreloadAppOpenAd()
        // The cast throws ClassCastException if the context given to the constructor is not an
        // Activity.
        preloadAd.currentActivity = context as Activity
        val adListener: NWAdListener = object : NWAdListener(context, null, adParam) {
            override fun onNWAdLoaded(nwAd: NWAd?) {
                // The loaded ad is held by preloadAd, which passes show on to it.
                preloadAd.show()
            }

            override fun onNWAdError(errorCode: Int, strErrorMessage: String, nwAd: NWAd?) {
                // With no listener set, a load error ends here and no fallback runs.
                if (nwAdListener != null) {
                    nwAdListener!!.handleFallback()
                }
            }
        }
        // genAppOpenAd hands the built ad to preloadAd rather than returning it.
        NWAdManager.getInstance(context).genAppOpenAd(
            context,
            targetAd,
            null,
            adParam,
            preloadAd,
            adListener
        )
    }
}
