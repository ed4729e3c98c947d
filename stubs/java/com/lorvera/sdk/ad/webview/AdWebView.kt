// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.webview.AdWebView (outside code, not served):
// the WebView that renders the SDK's HTML ads and its in-app landing pages. No ad content is
// rendered here: loading ad HTML reports a load failure to the listener, and MRAID / Lorvera
// commands from a page do nothing. Page events of a plain URL load reach the listener through the
// SDK's AdWebViewClient.
package com.lorvera.sdk.ad.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView

class AdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface Listener : AdWebViewClient.Listener {
        fun onProgressChanged(view: WebView?, newProgress: Int)
        fun onWebViewLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int)
        fun onWebViewWindowVisibleChange(visibility: Int)
    }

    var listener: Listener? = null
        @JvmName("getAdListener") get
        @JvmName("setAdListener") set

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The smart creative scaling mode of the ad (see AdSizeHelper).
     */
    var sc: Int = 0

    /**
     * Whether the user has touched the ad; never, as no ad is shown.
     */
    var isClicked: Boolean = false
        private set

    init {
        webViewClient = AdWebViewClient(object : AdWebViewClient.Listener {
            override fun onPageFinished() {
                listener?.onPageFinished()
            }

            override fun onUrlLoading(url: String?): Boolean = listener?.onUrlLoading(url) ?: false

            override fun onLoadFail() {
                listener?.onLoadFail()
            }
        })
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                listener?.onProgressChanged(view, newProgress)
            }
        }
    }

    /**
     * Loads ad content given as HTML (or as a URL). Nothing is rendered: the listener is told the
     * load failed.
     */
    fun loadUrl(url: String? = null, html: String? = null) {
        Handler(Looper.getMainLooper()).post {
            listener?.onLoadFail()
        }
    }

    fun processMRAIDEvent(url: String) {}

    fun processLorveraEvent(url: String) {}

    /**
     * Drops the listener, so no callbacks reach the host after release.
     */
    fun release() {
        listener = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        listener?.onWebViewLayout(changed, l, t, r, b)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        listener?.onWebViewWindowVisibleChange(visibility)
    }
}
