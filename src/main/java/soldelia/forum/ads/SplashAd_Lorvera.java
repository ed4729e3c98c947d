/*
 * Adapts a Lorvera interstitial to NWSplashAd. The constructor only checks NWAdManager's stop flag
 * for "lorvera" and copies the target ad's key into adUnitId. show() builds a fresh interstitial,
 * attaches adListener, logs the request through ABTestManager and loads it with an Activity
 * context. Lorvera events return through adListener and go to the NWSplashAdListener set by
 * setAdListener, so that listener should be set before show().
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;

import com.lorvera.sdk.ad.LorveraAdEvent;
import com.lorvera.sdk.ad.LorveraAdListener;
import com.lorvera.sdk.ad.LorveraInterstitial;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Lorvera interstitial used as a splash ad. Unlike the other splash classes, nothing is requested
 * in the constructor; the request happens in show().
 */
public class SplashAd_Lorvera extends NWSplashAd {
  /**
   * Read by adListener when each event arrives, so a listener set after show() still receives
   * later events.
   */
  NWSplashAdListener nwAdListener;
  private boolean    isShowAdAfterLoaded = true;
  Context            context;
  private TAd        targetAd;
  private TAdParam   adParam;
  /**
   * Maps Lorvera events onto NWSplashAdListener calls. NO_AD becomes error code -999 with an empty
   * message, and any other event is ignored.
   */
  private LorveraAdListener adListener = new LorveraAdListener() {
    @Override public void onAdEvent(@NotNull LorveraAdEvent lorveraAdEvent) {
      switch (lorveraAdEvent) {
        case SHOW:
          TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Splash Ad SHOW >>>>>>>>>");
          if (null != nwAdListener) {
            nwAdListener.onNWAdOpened(SplashAd_Lorvera.this);
          }
          break;
        case HIDE:
          TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Splash Ad HIDE >>>>>>>>>");
          // Returning here has the same effect as break, since nothing follows the switch.
          if (null == nwAdListener) {
            return;
          }
          nwAdListener.onNWAdClosed();
          break;
        case LOADED:
          TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Splash Ad LOADED >>>>>>>>>");
          if (null != nwAdListener) {
            nwAdListener.onNWAdLoaded(SplashAd_Lorvera.this);
          }
          break;
        case CLICK:
          TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Splash Ad CLICK >>>>>>>>>");
          if (null != nwAdListener) {
            nwAdListener.onNWAdClicked();
          }
          break;
        case NO_AD:
          TUtil.logError(NWAdManager.TAG, "NWAdManager Lorvera Splash Ad NO_AD >>>>>>>>>");
          if (null != nwAdListener) {
            nwAdListener.onNWAdError(-999, "", SplashAd_Lorvera.this);
          }
          break;
        default:
      }
    }
  };

  public SplashAd_Lorvera (Context context, TAd targetAd, TAdParam adParam, boolean isShowAdAfterLoaded) {
    this.context            = context;
    this.targetAd           = targetAd;
    this.adParam            = adParam;
    this.isShowAdAfterLoaded= isShowAdAfterLoaded;
    init();
  }

  public SplashAd_Lorvera(Context context, TAd targetAd, TAdParam adParam) {
    this.context  = context;
    this.targetAd = targetAd;
    this.adParam  = adParam;
    init();
  }

  private void init() {
    // When the network is stopped, adUnitId is left unset and show() returns before any request.
    isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("lorvera");
    if (isThisAdNetworkStopped) {
      return;
    }

    setAdUnitId(targetAd.getKey());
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
    // Only an Activity context leads to a request; a null adUnitId also skips it, and neither case
    // reports an error to the listener.
    if (null != context && context instanceof Activity) {
      if (null != adUnitId) {
        // A new interstitial is created on every call, so calling show() twice issues two
        // requests, both reporting through the same adListener.
        LorveraInterstitial interstitial = new LorveraInterstitial(adUnitId, adUnitId, true);
        interstitial.setListener(adListener);
        ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam, adUnitId);
        interstitial.loadAd(context, true);
      }
    }
  }
}
