// Stand-in for Google Mobile Ads' AdListener (old and new callbacks together, as the app uses both).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    /** New-API failure; by default it is also passed to the old int-code callback. */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error == null ? AdRequest.ERROR_CODE_INTERNAL_ERROR : error.getCode());
    }

    /** Old-API failure callback. */
    public void onAdFailedToLoad(int errorCode) { }

    public void onAdOpened() { }

    public void onAdClosed() { }

    public void onAdClicked() { }

    public void onAdImpression() { }

    public void onAdLeftApplication() { }
}
