/*
 * Wraps a Facebook Audience Network interstitial as an NWSplashAd. Construction checks whether
 * NWAdManager has stopped the "nwfb" network. If it has not, construction takes the ad unit id
 * from the target ad's key, creates the interstitial and starts a request logged through
 * ABTestManager. SDK callbacks arrive on adListener, which forwards them to the NWSplashAdListener
 * given to setAdListener. With isShowAdAfterLoaded true the ad displays itself on load; otherwise
 * the caller must call show() after the loaded callback.
 */
package soldelia.forum.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class SplashAd_Fb extends NWSplashAd {
  InterstitialAd              fbSplash;
  NWSplashAdListener          nwAdListener;
  /**
   * Defaults to true, so the three-argument constructor gives an ad that displays as soon as it
   * loads.
   */
  private boolean             isShowAdAfterLoaded = true;
  Context                     context;
  private TAd                 targetAd;
  private TAdParam            adParam;
  /**
   * Every callback checks nwAdListener first because the constructor starts the request before
   * setAdListener can be called, so early events may find no listener.
   */
  private InterstitialAdListener adListener       = new InterstitialAdListener() {
    @Override public void onAdClicked(Ad ad) {
      if (null == nwAdListener) {
        return;
      }
      nwAdListener.onNWAdClicked();
    }

    @Override public void onAdLoaded(Ad ad) {
      if (null == context) {
        return;
      }
      TUtil.log(NWAdManager.TAG, "NWAdManager Facebook Splash Ad onAdLoaded >>>>>>>>>");

      // This is the auto-display path. show() covers only the opposite flag value, so the two
      // paths never both display the same ad.
      if (null != fbSplash && true == fbSplash.isAdLoaded() && true == isShowAdAfterLoaded) {
        fbSplash.show();
      }

      // Reported after the automatic show, so the listener hears of the load when the ad may
      // already be on screen.
      if (null != nwAdListener) {
        nwAdListener.onNWAdLoaded(SplashAd_Fb.this);
      }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
      if (null != nwAdListener) {
        String msg = adError.getErrorMessage();
        int code = adError.getErrorCode();
        nwAdListener.onNWAdError(code, msg, SplashAd_Fb.this);
      }
    }

    @Override public void onInterstitialDismissed(Ad ad) {
      if (null == nwAdListener) {
        return;
      }
      nwAdListener.onNWAdClosed();
    }

    @Override public void onInterstitialDisplayed(Ad ad) {
      if (null != nwAdListener) {
        nwAdListener.onNWAdOpened(SplashAd_Fb.this);
      }
    }

    @Override public void onLoggingImpression(Ad ad) {
      TUtil.log(NWAdManager.TAG, "FB: onLoggingImpression(Ad ad)");
    }
  };

  public SplashAd_Fb (Context context, TAd targetAd, TAdParam adParam, boolean isShowAdAfterLoaded) {
    this.context            = context;
    this.targetAd           = targetAd;
    this.adParam            = adParam;
    this.isShowAdAfterLoaded= isShowAdAfterLoaded;
    init();
  }

  public SplashAd_Fb (Context context, TAd targetAd, TAdParam adParam) {
    this.context  = context;
    this.targetAd = targetAd;
    this.adParam  = adParam;
    init();
  }

  private InterstitialAd createSplash() {
    if (null == context) {
      return null;
    }
    return new InterstitialAd(context, adUnitId);
  }

  private void init() {
    // When the network is stopped no interstitial is created, which leaves fbSplash null and turns
    // show() into a no-op.
    isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("nwfb");
    if (isThisAdNetworkStopped) {
      return;
    }

    // Must run before createSplash(), which builds the interstitial from adUnitId.
    setAdUnitId(targetAd.getKey());

    fbSplash    = createSplash();
    loadAd();
  }

  private void loadAd() {
    if (null == fbSplash) {
      return;
    }
    
    // The request is logged just before loadAd is issued, and only when an interstitial exists.
    ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam, adUnitId);

    fbSplash.loadAd(fbSplash
                  .buildLoadAdConfig()
                  .withAdListener(adListener)
                  .build());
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
    // Acts only for ads built with isShowAdAfterLoaded false, and only once the SDK reports the ad
    // loaded; an earlier call does nothing and is not retried.
    if (null != fbSplash && fbSplash.isAdLoaded() && false == isShowAdAfterLoaded) {
      fbSplash.show();
    }
  }
}
