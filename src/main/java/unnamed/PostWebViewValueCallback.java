/*
 * Receives a String result for a WebView and passes it, with the WebView, to reloadIfBlank for
 * code 0 or to PostWebViewJsInterface.clearViewCache for any other code.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import soldelia.forum.app.post.PostWebView;
import soldelia.forum.app.post.PostWebView$displayContent$1;
import soldelia.forum.app.post.PostWebViewJsInterface;

public final class PostWebViewValueCallback implements ValueCallback {
    public final WebView webView;
    public final int value;

    public PostWebViewValueCallback(WebView webView, int value) {
        this.value = value;
        this.webView = webView;
    }

    public final void onReceiveValue(Object result) {
        switch (this.value) {
            case 0:
                // Code 0 requires the stored view to be a PostWebView, because this cast fails for
                // a plain WebView; the other branch accepts any WebView.
                PostWebView$displayContent$1.reloadIfBlank((PostWebView) this.webView, (String) result);
                return;
            default:
                PostWebViewJsInterface.clearViewCache(this.webView, (String) result);
                return;
        }
    }
}
