// Stand-in for the Vpon ad SDK's com.evrerio.ads.BaseAdView (outside code, not served):
// the container view of the SDK's ad views. It holds the chosen ad size and shows nothing itself.
package com.evrerio.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseAdView extends RelativeLayout {
    private VponAdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VponAdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(VponAdSize adSize) {
        this.adSize = adSize;
    }
}
