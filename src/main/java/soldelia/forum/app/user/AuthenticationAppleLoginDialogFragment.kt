/*
 * Shows a dialog that runs Apple's JavaScript sign-in in a WebView and passes the resulting id
 * token to UserManager, as a bind or a login depending on the mode in the arguments. onCreate
 * reads that mode and blocks cancelling. onViewCreated either reuses a stored token in debug
 * builds or builds the page through updateWebView. The WebViewClient re-enables cancelling once a
 * page finishes and catches the navigation to the redirect URI. The id_token from that navigation
 * goes to handleIdToken, which resumes the first nav-host child and dismisses the dialog.
 */
package soldelia.forum.app.user

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.DialogFragment

import java.security.SecureRandom

import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationAppleLoginDialogBinding
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationMode
import soldelia.forum.util.user.UserManager

class AuthenticationAppleLoginDialogFragment : DialogFragment() {

    private val TAG = "AuthenticationAppleLoginDialogFragment"
    private var _binding: FragmentAuthenticationAppleLoginDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!

    /**
     * Read from the KEY_MODE argument in onCreate; handleIdToken uses it to decide whether the
     * token binds an account or logs in.
     */
    private lateinit var mode: AuthenticationMode

    /**
     * In BIND mode sets bindingAccount before calling bindApple, otherwise calls loginApple; the
     * resume and dismiss below still run when there is no UserManager.
     */
    private fun handleIdToken(idToken: String) {
        val um = UserManager.getInstance()
        if (um != null) {
            if (mode === AuthenticationMode.BIND) {
                um.bindingAccount = true
                um.bindApple(idToken)
            } else {
                um.loginApple(idToken)
            }
        }

        // Calls onResume directly on the first fragment in the nav host so that screen runs its
        // resume logic again after the token is handed over.
        val navHostFragment = AuthenticationFun.getNavHostFragment(activity)
        val firstChildFragment = navHostFragment?.childFragmentManager?.fragments?.firstOrNull()
        firstChildFragment?.onResume()

        // Dismiss only while the dialog exists and the activity is usable.
        if (dialog != null && !AuthenticationFun.isActivityInvalid(activity)) {
            dismiss()
        }
    }

    /**
     * Sizes the WebView to a share of the screen, e.g. a 1080x2400 px screen gives 918x1920 px,
     * then configures it, installs the redirect-catching client and loads the inline page.
     */
    private fun updateWebView() {
        val viewBinding = binding
        val webView = viewBinding.webView
        val lp = webView.layoutParams
        if (lp != null) {
            lp.width = (DeviceUtil.getScreenWidthPx(webView.context) * .85).toInt()
            lp.height = (DeviceUtil.getScreenHeightPx(webView.context) * .8).toInt()
        }

        val ws = webView.settings
        // The AppleID script needs JavaScript; LOAD_NO_CACHE makes every load fetch fresh content.
        ws.javaScriptEnabled = true
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        ws.setSupportZoom(false)
        ws.builtInZoomControls = false
        ws.displayZoomControls = false
        ws.allowFileAccess = true
        WebView.setWebContentsDebuggingEnabled(TUtil.isDebugging())

        val redirectUri = "https://www.forum.example/android_apple_login.php"
        val redirect = Uri.parse(redirectUri)

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                viewBinding.progressBar.visibility = View.GONE
                webView.visibility = View.VISIBLE
                // The dialog stays non-cancelable from onCreate until the first page has loaded.
                isCancelable = true
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // The sign-in redirect carries the id token as a query parameter
                val url = request?.url
                // A match needs the same scheme and host ignoring case, the same port (-1 on both
                // when absent) and the same path; the query is not compared, so the redirect with
                // ?id_token=abc matches but an http URL does not.
                val isRedirect = url != null &&
                    redirect.scheme.equals(url.scheme, ignoreCase = true) &&
                    redirect.host.equals(url.host, ignoreCase = true) &&
                    url.port == redirect.port &&
                    redirect.path == url.path
                val idToken: String? = if (isRedirect) url?.getQueryParameter("id_token") else null
                if (idToken != null) {
                    handleIdToken(idToken)
                    return true
                }
                // Other URLs, and a redirect without id_token, go to the default handling and load
                // in the WebView.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // The page loads Apple's auth script, initialises it with the redirect URI and usePopup
        // off so the result arrives as a navigation in this WebView, and calls signIn at once; the
        // nonce is a new random value on each build.
        val html = "<html><head>" +
            "<title>Apple Sign In</title>" +
            "</head><body>" +
            "<script type=\"text/javascript\" src=\"https://appleid.cdn-apple.com/appleauth/static/jsapi/appleid/1/en_US/appleid.auth.js\"></script>" +
            "<script type=\"text/javascript\">" +
                "AppleID.auth.init({" +
                    "clientId:\"YOUR_APPLE_SERVICE_ID\"," +
                    "scope:\"name email\"," +
                    "redirectURI:\"$redirectUri\"," +
                    "state:\"Initial user authentication request\"," +
                    "nonce:\"${SecureRandom().nextDouble()}\"," +
                    "usePopup:false" +
                "});" +
                "AppleID.auth.signIn();" +
            "</script>" +
            "</body></html>"
        webView.loadData(html,"text/html","UTF-8")
    }

    override fun onCancel(dialog: DialogInterface) {
        PostWebViewUtil.destroyWebView(binding.webView)
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the theme to take effect.
        arguments?.let { mode = it.getSerializable(KEY_MODE) as AuthenticationMode }
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationAppleLoginDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a UserManager the dialog loads no page at all.
        val um = UserManager.getInstance() ?: return

        // Debug builds reuse a stored Apple id token instead of showing the sign-in page
        if (TUtil.isDebugging()) {
            val appleIdToken = um.appleIdToken
            if (!appleIdToken.isNullOrEmpty()) {
                handleIdToken(appleIdToken)
                return
            }
        }

        updateWebView()
    }

    override fun onDestroyView() {
        // The WebView is destroyed before _binding is cleared, since afterwards it can no longer
        // be reached.
        _binding?.let { PostWebViewUtil.destroyWebView(it.webView) }
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val KEY_MODE = "mode"
    }
}
