/*
 * Shows a Vpon splash by starting VponSplashActivity rather than holding an SDK object.
 * Construction honours NWAdManager's stop flag for the ad's source and stores the target ad's key
 * as the unit id. With isShowAdAfterLoaded true it starts the activity immediately, passing the
 * key as SID and adParam as AD_PARAM. With the flag false, the activity starts only when the
 * caller invokes show().
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import soldelia.forum.dto.TAd;

public class SplashAd_VponStatic extends NWSplashAd {
  NWSplashAdListener                                    nwAdListener;
  Context                                               context;
  private boolean                                       isShowAdAfterLoaded = true;
  private TAd                                           targetAd;
  private TAdParam                                      adParam;
  public static SplashAd_VponStatic sAdObjRef = null;
  public static NWSplashAdListener sNWSplashAdListenerRef = null;

  public SplashAd_VponStatic(Context context, TAd targetAd, TAdParam adParam, boolean isShowAdAfterLoaded) {
    this.context            = context;
    this.targetAd           = targetAd;
    this.adParam            = adParam;
    this.isShowAdAfterLoaded= isShowAdAfterLoaded;
    init();
  }

  public SplashAd_VponStatic(Context context, TAd targetAd, TAdParam adParam) {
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
    // Nothing is fetched here, so loading amounts to launching the activity when auto-display is
    // on.
    if (null == context && !(context instanceof Activity)) {
      return;
    } else if (true == isShowAdAfterLoaded) {
      showAd();
    }
  }

  /**
   * Returns without effect when the context is null or not an Activity, or targetAd is missing.
   */
  private void showAd() {
    if ((null == context || !(context instanceof Activity)) ||
        null == targetAd) {
      return;
    }
    Intent intent = new Intent(context, VponSplashActivity.class);
    intent.putExtra("SID", targetAd.getKey());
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
    // Auto-display ads were already launched from the constructor, so this launches only when the
    // flag is false.
    if (false == isShowAdAfterLoaded) {
      showAd();
    }
  }
}
