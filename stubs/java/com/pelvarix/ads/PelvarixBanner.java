// Stand-in for the Pelvarix ad SDK's banner view (com.pelvarix.ads), which is not served. It is an
// empty view: loading an ad reports "no fill" to its listener.
package com.pelvarix.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class PelvarixBanner extends FrameLayout implements PelvarixAd {
    private PelvarixAdListener adListener;

    public PelvarixBanner(Activity activity, String bannerId, PelvarixAdSize adSize, String platform) {
        super(activity);
    }

    public void setAdListener(PelvarixAdListener listener) {
        adListener = listener;
    }

    public void loadAd(Object request) {
        if (adListener != null) adListener.onPelvarixFailedToReceiveAd(this, "NO_FILL");
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
