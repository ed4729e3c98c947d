// Stand-in for the legacy Google AdMob (com.google.ads) CustomEventBanner, implemented by the app's DFP
// custom banner. Nothing in the stand-in SDK calls it.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner extends CustomEvent {
    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
                         String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
                         Object customEventExtra);
}
