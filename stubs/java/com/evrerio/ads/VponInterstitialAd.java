// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponInterstitialAd (outside code, not served).
// Never becomes ready: loadAd reports NO_FILL and show does nothing.
package com.evrerio.ads;

import android.content.Context;

public class VponInterstitialAd {
    private final String licenseKey;
    private VponAdListener adListener;

    public VponInterstitialAd(Context context, String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setAdListener(VponAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(VponAdRequest adRequest) {
        NoFill.report(adListener);
    }

    public boolean isReady() {
        return false;
    }

    public void show() {}

    public void destroy() {
        adListener = null;
    }
}
