// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponBanner (outside code, not served).
// No ad is fetched or shown: loadAd reports NO_FILL to the listener and the banner stays gone.
package com.evrerio.ads;

import android.content.Context;
import android.view.View;

public class VponBanner extends BaseAdView {
    private String licenseKey;
    private VponAdListener adListener;

    public VponBanner(Context context, String licenseKey, VponAdSize adSize) {
        super(context);
        this.licenseKey = licenseKey;
        setAdSize(adSize);
        setVisibility(View.GONE);
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setAdListener(VponAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(VponAdRequest adRequest) {
        NoFill.report(adListener);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
