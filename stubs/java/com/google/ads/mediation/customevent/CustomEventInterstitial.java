// Stand-in for the legacy Google AdMob (com.google.ads) CustomEventInterstitial (see CustomEventBanner).
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial extends CustomEvent {
    void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
                               String serverParameter, MediationAdRequest mediationAdRequest,
                               Object customEventExtra);

    void showInterstitial();
}
