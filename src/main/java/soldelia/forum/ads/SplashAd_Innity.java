/*
 * Launches AdInnitySplashActivity as the splash ad instead of driving an SDK object here.
 * Construction honours NWAdManager's stop flag for the ad's source and stores the target ad's key
 * as the unit id. When isShowAdAfterLoaded is true it starts the activity at once, passing the key
 * as ZONE_ID and adParam as AD_PARAM. With the flag false, nothing starts until the caller invokes
 * show().
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import soldelia.forum.dto.TAd;

public class SplashAd_Innity extends NWSplashAd {
  NWSplashAdListener                                    nwAdListener;
  Context                                               context;
  private boolean                                       isShowAdAfterLoaded = true;
  private TAd targetAd;
  private TAdParam adParam;
  public static SplashAd_Innity sAdObjRef = null;
  public static NWSplashAdListener sNWSplashAdListenerRef = null;

  public SplashAd_Innity (Context context, TAd targetAd, TAdParam adParam, boolean isShowAdAfterLoaded) {
    this.context            = context;
    this.targetAd           = targetAd;
    this.adParam            = adParam;
    this.isShowAdAfterLoaded= isShowAdAfterLoaded;
    init();
  }

  public SplashAd_Innity(Context context, TAd targetAd, TAdParam adParam) {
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
    // There is no real load step here; with auto-display on, this starts the activity right away.
    if (null == context && !(context instanceof Activity)) {
      return;
    } else if (true == isShowAdAfterLoaded) {
      showAd();
    }
  }

  private void showAd() {
    // startActivity is only called with an Activity context, so any other context, or a missing
    // target ad, leaves this a no-op.
    if ((null == context || !(context instanceof Activity)) ||
        null == targetAd) {
      return;
    }
    Intent intent = new Intent(context, AdInnitySplashActivity.class);
    intent.putExtra("ZONE_ID", targetAd.getKey());
    intent.putExtra("AD_PARAM", adParam);
    context.startActivity(intent);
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
    if (false == isShowAdAfterLoaded) {
      showAd();
    }
  }
}
