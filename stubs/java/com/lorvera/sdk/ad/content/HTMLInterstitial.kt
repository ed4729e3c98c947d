// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.content.HTMLInterstitial (outside code, not
// served): the content of an HTML interstitial, an AdWebView (which renders nothing) sized by
// showWithSize.
package com.lorvera.sdk.ad.content

import android.content.Context
import android.widget.RelativeLayout
import com.lorvera.sdk.ad.webview.AdWebView

class HTMLInterstitial(context: Context) : AdContent(context) {

    val adWebView: AdWebView = AdWebView(context)

    private val closeButton = CloseButton(this)

    init {
        contentDescription = "Lorvera Interstitial"
        addView(adWebView, LayoutParams(0, 0).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    override fun destroy() {
        adWebView.release()
        adWebView.destroy()
        closeButton.stopCloseCountdown()
    }

    override fun getCloseButton(): CloseButton = closeButton

    override fun showWithSize(width: Int, height: Int) {
        adWebView.layoutParams = (adWebView.layoutParams as LayoutParams).apply {
            this.width = width
            this.height = height
        }
    }
}
