/*
 * WebView that holds an NWAdListener, which is only stored and returned here, for the ad code that
 * uses this view.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.webkit.WebView;

public class NWCustomAdWebView extends WebView {
    NWAdListener nwAdListener;

    public NWCustomAdWebView(Context context) {
        super(context);
    }

    public NWAdListener getNwAdListener() {
        return nwAdListener;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }
}
