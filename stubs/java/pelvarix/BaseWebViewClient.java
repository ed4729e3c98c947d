// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.webkit.WebView;

/** Web view lifecycle callbacks of an ad controller; each does nothing unless overridden. */
public class BaseWebViewClient implements AdController.WebViewCallback {
    @Override public void onWebViewAttached(WebView webView) {}
    @Override public void onWebViewReady(WebView webView) {}
    @Override public void onWebViewDetached(WebView webView) {}
}
