/*
 * Switches JavaScript on or off for each WebView that TUtil.findAllWebViews returns for a given
 * view.
 */
package soldelia.dfp;

import android.view.View;
import android.webkit.WebView;

import java.util.List;

import soldelia.forum.util.TUtil;

public class DFPUtil {
    /**
     * Enable or Disable JS for all webViews in the viewGroup canvas
     * @param enabled
     */
    public static void enableJS(View viewGroupCanvas, boolean enabled) {
        if ( viewGroupCanvas == null ) return;

        // A null view, or a null or empty list, returns with no setting changed.
        List<WebView> list = TUtil.findAllWebViews(viewGroupCanvas);
        if ( list == null || list.size() == 0 ) return;

        // Each WebView found takes the enabled value as its JavaScript setting.
        for ( WebView webView : list ) {
            if ( ! enabled ) {
                webView.getSettings().setJavaScriptEnabled(false);
            }
            else {
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }
    }
}
