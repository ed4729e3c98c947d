/*
 * Wraps a Vpon interstitial as a splash ad. Construction honours NWAdManager's stop flag for the
 * ad's source, takes the unit id from the target ad's key, creates the interstitial and sends a
 * request logged through ABTestManager. When the ad loads, adListener either shows it at once or
 * leaves that to show(), depending on isShowAdAfterLoaded. Both display paths update the splash
 * cool-down time unless adParam opts out, and both log an impression and an inventory entry.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;

import com.evrerio.ads.VponAdListener;
import com.evrerio.ads.VponAdRequest;
import com.evrerio.ads.VponInterstitialAd;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class SplashAd_Vpon extends NWSplashAd {
  NWSplashAdListener          nwAdListener;
  private boolean isShowAdAfterLoaded = true;
  Context context;
  VponInterstitialAd          vponSplash;
  private TAd                 targetAd;
  private TAdParam            adParam;
  private VponAdListener adListener           = new VponAdListener() {
    // Set to true on close so that a later onAdLeftApplication is no longer reported as a click.
    boolean isAdClosing = false;

    @Override public void onAdLoaded() {
      if (null == context) {
        return;
      }

      // isReady() keeps the code from showing an ad the SDK cannot present. With auto-display off
      // this block is skipped and show() does the same work later.
      if (null != vponSplash && true == vponSplash.isReady() && true == isShowAdAfterLoaded) {
        vponSplash.show();
        if (null != adParam && false == adParam.isShouldSkipSplashAdCoolDownCheck()) {
          NWAdManager.updateSplashAdShownTime();
        }

        if (null != adParam) {
          ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam, getAdUnitId(), "ad_impression");
          ABTestManager.getInstance(context).generalLogAdSplashInventory(adParam, getAdUnitId());
        }
      }
      TUtil.log(NWAdManager.TAG, "NWAdManager Vpon Splash Ad onAdLoaded >>>>>>>>>");
      // Loaded and then opened are reported on every load, whether or not the ad was shown above.
      if (null != nwAdListener) {
        nwAdListener.onNWAdLoaded(SplashAd_Vpon.this);
      }

      if (null != nwAdListener) {
        nwAdListener.onNWAdOpened(SplashAd_Vpon.this);
      }
    }

    @Override public void onAdLeftApplication() {
      // Leaving the app is always forwarded, while the click is forwarded only until the ad has
      // closed.
      if (null != nwAdListener) {
        nwAdListener.onNWAdLeftApplication();
      }
      if (false == isAdClosing && null != nwAdListener) {
        nwAdListener.onNWAdClicked();
      }
    }

    @Override public void onAdFailedToLoad(int i) {
      if (null != nwAdListener) {
        nwAdListener.onNWAdError(i, "", SplashAd_Vpon.this);
      }
    }

    @Override public void onAdClosed() {
      isAdClosing = true;
      if (null != nwAdListener) {
        nwAdListener.onNWAdClosed();
      }
    }
  };

  public SplashAd_Vpon (Context context, TAd targetAd, TAdParam adParam, boolean isShowAdAfterLoaded) {
    this.context = context;
    this.targetAd = targetAd;
    this.adParam = adParam;
    this.isShowAdAfterLoaded = isShowAdAfterLoaded;
    init();
  }

  public SplashAd_Vpon(Context context, TAd targetAd, TAdParam adParam) {
    this.context = context;
    this.targetAd = targetAd;
    this.adParam = adParam;
    init();
  }

  private void init() {
    if (null == targetAd) {
      return;
    }
    isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
    if (isThisAdNetworkStopped) {
      return;
    }

    setAdUnitId(targetAd.getKey());

    loadAd();
  }

  private void loadAd() {
    if (null == context && !(context instanceof Activity)) {
      return;
    }

    vponSplash  = new VponInterstitialAd(context, adUnitId);
    vponSplash.setAdListener(adListener);

    VponAdRequest.Builder builder = new VponAdRequest.Builder();
    // The builder goes through NWAd_Vpon.enableTestDevice before build(), so any settings it adds
    // are part of this request.
    NWAd_Vpon.enableTestDevice(builder);
    VponAdRequest adRequest = builder.build();

    ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam, adUnitId);

    vponSplash.loadAd(adRequest);
  }

  @Override public void setAdListener(NWSplashAdListener nwAdListener) {
    this.nwAdListener = nwAdListener;
  }

  @Override public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  @Override public void show() {
    if (isThisAdNetworkStopped) {
      return;
    }
    // This is the manual path for ads built with auto-display off. It repeats the display,
    // cool-down update and logging from onAdLoaded, and does nothing if the ad is not ready yet.
    if (null != vponSplash && true == vponSplash.isReady() && false == isShowAdAfterLoaded) {
      vponSplash.show();
      if (null != adParam && false == adParam.isShouldSkipSplashAdCoolDownCheck()) {
        NWAdManager.updateSplashAdShownTime();
      }
      if (null != adParam) {
        ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam, getAdUnitId(), "ad_impression");
        ABTestManager.getInstance(context).generalLogAdSplashInventory(adParam, getAdUnitId());
      }
    }
  }
}
