/*
 * Shows a URL from the fragment arguments full-screen in a WebView, and finishes the host activity
 * on cancel or when back has no history left. onCreate reads the URL and onCreateView binds the
 * views, then sets up the WebView and the cancel button. onDestroyView removes the pending button
 * callback and destroys the WebView. Links whose URL contains the start URL's host load in place,
 * and any other link goes to an external app. The cancel button stays hidden until a delayed
 * runnable shows it.
 */
package soldelia.forum.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat

import soldelia.forum.app.common.AppFragment

class AnyMindVideosFragment : AppFragment() {

    private lateinit var anymindVideosWebView: WebView
    private lateinit var bottomBar: LinearLayout
    private lateinit var btnCancel: LinearLayout
    /**
     * Stays empty if the arguments lack the key, and then no page is loaded.
     */
    private var anymindVideosUrl = ""

    /**
     * Kept as a field so onDestroyView can remove the same instance that updateBtnCancel posts.
     */
    private val showBtnCancelRunnable = Runnable {
        btnCancel.visibility = View.VISIBLE
    }

    companion object {
        const val AnyMindVideosUrlKey = "AnyMindVideosUrlKey"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            anymindVideosUrl = it.getString(AnyMindVideosUrlKey, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_any_mind_videos, container, false)

        anymindVideosWebView = view.findViewById(R.id.anymindVideosWebView)
        bottomBar = view.findViewById(R.id.bottomBar)
        btnCancel = view.findViewById(R.id.btnCancel)

        // Both use the views bound just above, so they must run after the findViewById calls.
        updateAnyMindVideosWebView()
        updateBtnCancel()

        return view
    }

    override fun onDestroyView() {
        // Removing the runnable first stops a pending post from touching the button after the view
        // is gone.
        btnCancel.removeCallbacks(showBtnCancelRunnable)
        anymindVideosWebView.destroy()

        super.onDestroyView()
    }

    private fun dismiss() {
        activity?.finish()
    }

    private fun updateAnyMindVideosWebView() {
        // The callback is tied to viewLifecycleOwner, so it is removed along with the view.
        activity?.let { activity ->
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back first walks the WebView history; only when none is left is the callback
                    // disabled and the activity finished.
                    if (anymindVideosWebView.canGoBack()) {
                        isEnabled = true
                        anymindVideosWebView.goBack()
                    } else {
                        isEnabled = false
                        dismiss()
                    }
                }
            }
            activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }

        // also configures the WebView and returns it, so the with block below calls loadUrl on
        // that same instance after the client is set.
        with(anymindVideosWebView.also { webView ->
            with(webView.settings) {
                setJavaScriptEnabled(true)
                // Lets the page start media playback without a tap.
                setMediaPlaybackRequiresUserGesture(false)
                setLoadWithOverviewMode(true)
                setUseWideViewPort(true)
            }

            webView.setBackgroundColor(
                ResourcesCompat.getColor(
                    webView.resources,
                    R.color.black,
                    null
                )
            )

            webView.webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Black is applied again at each page start, not just once at setup.
                    view?.setBackgroundColor(
                        ResourcesCompat.getColor(
                            webView.resources,
                            R.color.black,
                            null
                        )
                    )
                    super.onPageStarted(view, url, favicon)
                }

                // Links on the video host stay in the WebView; all others open externally.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val uri = Uri.parse(anymindVideosUrl)
                    val requestUrl = request?.url?.toString()
                    // The check is a substring test on the whole request URL, so the host
                    // appearing anywhere in it, even in a query, keeps the load in the WebView.
                    val host = uri.host.toString()
                    return if (requestUrl != null && requestUrl.contains(host)) {
                        false
                    } else {
                        requestUrl?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }?.let {
                            try {
                                startActivity(it)
                            } catch (e: ActivityNotFoundException) {
                                // No installed app handles this link; the load stays cancelled.
                            }
                        }
                        // True cancels the load in the WebView whether or not an app was started,
                        // and also when the request URL is null.
                        true
                    }
                }
            }
        }) {
            if (anymindVideosUrl.isNotEmpty()) {
                loadUrl(anymindVideosUrl)
            }
        }
    }

    private fun updateBtnCancel() {
        btnCancel.setOnClickListener {
            dismiss()
        }
        // The cancel button only appears after a delay.
        btnCancel.postDelayed(showBtnCancelRunnable, 8000)
    }
}
