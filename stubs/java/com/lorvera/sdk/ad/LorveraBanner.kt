// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.LorveraBanner (outside code, not served): the
// SDK's banner view. No ad is requested or shown: loadAd() tells the listener NO_AD (on the main
// thread) and the view stays empty and hidden.
package com.lorvera.sdk.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class LorveraBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * A banner size in dips.
     */
    class AdSize(val width: Int, val height: Int)

    var identifier: String = ""
    var adCode: String = ""
    var focusableAd: Boolean = true
    var animated: Boolean = true
    var selfReload: Boolean = true
    var listener: LorveraAdListener? = null

    var adState: LorveraAdState = LorveraAdState.INIT
        private set

    private val handler = Handler(Looper.getMainLooper())

    fun loadAd() {
        handler.post {
            if (adState != LorveraAdState.DESTROY) {
                adState = LorveraAdState.HIDDEN
                visibility = View.GONE
                listener?.onAdEvent(LorveraAdEvent.NO_AD)
            }
        }
    }

    fun hide() {
        handler.post {
            if (adState != LorveraAdState.DESTROY && adState != LorveraAdState.INIT) {
                adState = LorveraAdState.HIDDEN
                visibility = View.GONE
            }
        }
    }

    fun destroy() {
        adState = LorveraAdState.DESTROY
        listener = null
        handler.removeCallbacksAndMessages(null)
    }
}
