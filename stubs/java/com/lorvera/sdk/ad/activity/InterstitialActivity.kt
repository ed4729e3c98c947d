// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.activity.InterstitialActivity (outside code,
// not served): the full-screen activity that shows a loaded interstitial. No ad is shown: it takes
// its controller from InterstitialControllerCache, tells it the interstitial closed, and finishes.
package com.lorvera.sdk.ad.activity

import android.app.Activity
import android.os.Bundle
import com.lorvera.sdk.utils.InterstitialControllerCache

class InterstitialActivity : Activity() {

    interface Listener {
        fun onInterstitialShow()
        fun onInterstitialClose()
        fun onInterstitialWebVideoMute()
        fun onInterstitialWebVideoUnmute()
    }

    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = intent.getStringExtra("INTERSTITIAL_CONTROLLER_KEY")?.let { InterstitialControllerCache.get(it) }
        close()
    }

    fun close() {
        listener?.onInterstitialClose()
        listener = null
        finish()
    }
}
