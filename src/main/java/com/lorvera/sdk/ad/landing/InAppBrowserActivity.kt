/*
 * Shows a landing page in a full-screen web view, loading the URL passed in the intent extra and
 * offering back, forward, share and close buttons. The activity registers itself as the web view
 * listener, so page progress and load results drive the progress bar and each navigation passes
 * through onUrlLoading, which sorts URLs with ClickAction. onStart shows an overlay and onStop
 * hides it and finishes the activity, so the browser lives only while it stays in the foreground.
 * The web view is looked up by id wherever it is needed instead of being kept in a field.
 */
package com.lorvera.sdk.ad.landing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import com.lorvera.sdk.R
import com.lorvera.sdk.ad.webview.AdWebView
import com.lorvera.sdk.utils.ClickAction
import com.lorvera.sdk.utils.OverlayManager
import com.lorvera.sdk.utils.debugLog

class InAppBrowserActivity : Activity(), AdWebView.Listener {
    companion object {
        /**
         * Intent extra key read in onCreate for the first URL to load.
         */
        const val IN_APP_LANDING_URL = "IN_APP_LANDING_URL"
    }

    /**
     * overridePendingTransition is called right after finish so the close animation applies to
     * this exit.
     */
    private fun closeBrowser() {
        debugLog(this, "In App Browser close")
        finish()
        overridePendingTransition(R.anim.lorvera_activity_hold, R.anim.lorvera_activity_close)
    }

    /**
     * Shares the URL the web view currently shows, which may differ from the starting URL after
     * navigation.
     */
    private fun shareUrl() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        val inAppWebView = findViewById<AdWebView>(R.id.inappWebView)
        intent.putExtra(Intent.EXTRA_TEXT, inAppWebView.url)
        startActivity(Intent.createChooser(intent, "Share to:"))
    }

    /**
     * The back key walks the web view's history first and closes the browser only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (findViewById<AdWebView>(R.id.inappWebView).canGoBack()) {
            findViewById<AdWebView>(R.id.inappWebView).goBack()
        } else {
            closeBrowser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lorvera_inapp_browser)

        val inAppUrl = intent.getStringExtra(IN_APP_LANDING_URL)

        // Wide viewport, overview mode and zoom settings let full desktop pages fit the screen and
        // be zoomed.
        val inappWebView = findViewById<AdWebView>(R.id.inappWebView)
        inappWebView.settings.useWideViewPort = true
        inappWebView.settings.setSupportZoom(true)
        inappWebView.settings.builtInZoomControls = true
        inappWebView.settings.displayZoomControls = true
        inappWebView.settings.loadWithOverviewMode = true
        inappWebView.settings.domStorageEnabled = true

        // The listener is attached before loadUrl so the first page's progress and finish
        // callbacks reach this activity.
        inappWebView.setListener(this)
        inappWebView.loadUrl(inAppUrl)

        // Backward button
        findViewById<ImageView>(R.id.inappBackwardButton).setOnClickListener {
            findViewById<AdWebView>(R.id.inappWebView).goBack()
        }

        // Forward Button
        findViewById<ImageView>(R.id.inappForwardButton).setOnClickListener {
            findViewById<AdWebView>(R.id.inappWebView).goForward()
        }

        // Share Button
        findViewById<ImageView>(R.id.inappShareButton).setOnClickListener {
            shareUrl()
        }

        // Close Button
        findViewById<ImageView>(R.id.inappCloseButton).setOnClickListener {
            closeBrowser()
        }
    }

    /**
     * The web view is released and destroyed before super.onDestroy, while its view can still be
     * found by id.
     */
    override fun onDestroy() {
        findViewById<AdWebView>(R.id.inappWebView).release()
        findViewById<AdWebView>(R.id.inappWebView).destroy()
        super.onDestroy()
    }

    /**
     * A failed load hides the progress bar the same way a finished page does; nothing here shows
     * it again.
     */
    override fun onLoadFail() {
        debugLog(this, "onLoadFail()")
        findViewById<ProgressBar>(R.id.inappProgressBar).visibility = View.GONE
    }

    override fun onPageFinished() {
        debugLog(this, "onPageFinish()")
        findViewById<ProgressBar>(R.id.inappProgressBar).visibility = View.GONE
    }

    /**
     * newProgress is the web view's load progress, set directly as the bar's value.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        findViewById<ProgressBar>(R.id.inappProgressBar).progress = newProgress
    }

    override fun onStart() {
        super.onStart()
        OverlayManager.showOverlay(this)
    }

    /**
     * Finishing in onStop means any move to the background closes the browser instead of leaving
     * it in the stack.
     */
    override fun onStop() {
        super.onStop()
        finish()
        OverlayManager.hideOverlay(this)
    }

    /**
     * Returning true marks the URL as handled here; false hands it back to the web view. An
     * IN_APP_BROWSER result loads action.url in this same view, the three listed actions return
     * false, and every other action is performed with this activity as context.
     */
    override fun onUrlLoading(url: String?): Boolean {
        val action = ClickAction.resolve(url)
        debugLog(this, "Resolved click action: ${action.name}, url: $url")
        return when (action) {
            ClickAction.IN_APP_BROWSER -> {
                findViewById<AdWebView>(R.id.inappWebView).loadUrl(action.url)
                true
            }

            // These actions are excluded in in-app browser
            ClickAction.NORMAL_HTTP, ClickAction.DEEP_LINK, ClickAction.UNIDENTIFIED -> {
                false
            }

            else -> {
                action.perform(this, null)
                true
            }
        }
    }

    /**
     * Layout and window visibility changes need no handling in this activity.
     */
    override fun onWebViewLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    override fun onWebViewWindowVisibleChange(visibility: Int) {}
}
