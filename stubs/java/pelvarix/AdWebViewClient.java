// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the ad page in its web view and hands clicked links to the controller. */
public class AdWebViewClient extends WebViewClient {
    private final AdController adController;

    public AdWebViewClient(AdController adController) {
        this.adController = adController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (adController != null && request != null && request.isForMainFrame() && request.hasGesture()) {
            adController.loadUrl(request.getUrl().toString());
            return true;
        }
        return false;
    }
}
