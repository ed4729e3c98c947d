// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponSplashAd (outside code, not served).
// No splash is shown: loadAd reports NO_FILL to the ad listener.
package com.evrerio.ads;

import android.content.Context;
import android.view.ViewGroup;

public class VponSplashAd {

    public interface SplashAdListener {
        void onSplashAdDisplayed();

        void onSplashAllowToDismiss();
    }

    private final String licenseKey;
    private VponAdListener adListener;
    private SplashAdListener splashAdListener;

    public VponSplashAd(Context context, String licenseKey, ViewGroup container) {
        this.licenseKey = licenseKey;
    }

    public void setAdListener(VponAdListener adListener) {
        this.adListener = adListener;
    }

    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public void loadAd(VponAdRequest adRequest) {
        NoFill.report(adListener);
    }

    public void destroy() {
        adListener = null;
        splashAdListener = null;
    }
}
