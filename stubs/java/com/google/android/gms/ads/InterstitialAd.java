// Stand-in for the old Google Mobile Ads InterstitialAd. Never loads: the listener gets "no fill" and show()
// does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.NoFill;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) { }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /**
     * Never requests an ad: the listener only gets a posted no-fill error, so isLoaded stays
     * false.
     */
    public void loadAd(AdRequest request) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(NoFill.error());
            }
        });
    }

    public boolean isLoaded() { return false; }

    public boolean isLoading() { return false; }

    public void show() { }
}
