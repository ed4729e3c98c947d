// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.webkit.WebView;

/** The ad web view base: runs scripts in the page and can hold back images. */
public abstract class AdWebView3 extends WebView implements AdEvent.Listener {
    public AdWebView3(Context context) {
        super(context);
    }

    public void setBlockLoadImage(boolean block) {
        getSettings().setBlockNetworkImage(block);
    }

    public void executeScript(String script) {
        if (script == null) return;
        if (script.startsWith("javascript:")) {
            evaluateJavascript(script.substring("javascript:".length()), null);
        } else {
            evaluateJavascript(script, null);
        }
    }

    @Override public void onAdImpression() {}
    @Override public void onAdHidden() {}
    @Override public void onAdClosed() {}
    @Override public void onAdClicked() {}

    /** Gives the user agent the ad web views send. */
    public static class ContextHolder {
        public static String getInstance(Context context) {
            return pelvarix.ContextHolder.userAgent(context);
        }
    }
}
