// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view inside a native ad's media view; it can carry the video bridge for the page. */
public class VponWebView extends WebView {
    public VponWebView(Context context) {
        super(context);
    }

    public VponWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsBridge(AdController adController, VideoEventHandler handler) {
        if (adController != null && handler != null) {
            addJavascriptInterface(new VponVideoBridge(adController, handler), "VponVideoBridge");
        }
    }
}
