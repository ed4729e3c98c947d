// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponAdListener (outside code, not served).
// Callbacks an ad object reports to; every method does nothing by default.
package com.evrerio.ads;

public abstract class VponAdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
    public void onAdClicked() {}
    public void onAdImpression() {}
}
