/*
 * Performs only the availability checks for a Huawei splash ad. Construction returns early without
 * targetAd or adParam. It then honours NWAdManager's stop flag keyed by the ad's source, and marks
 * the network stopped when HMS services are unavailable.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.HuaweiHmsSdkUtil;
import soldelia.forum.util.TUtil;

public class SplashAd_Huawei extends NWSplashAd {
  String             adUnitId;
  NWSplashAdListener nwAdListener;
  private boolean    isShowAdAfterLoaded = true;
  Context            context;
  private TAd        targetAd;
  private TAdParam   adParam;

  public SplashAd_Huawei(Context context, TAd targetAd, TAdParam adParam, boolean isShowAdAfterLoaded,
                         NWSplashAdListener nwAdListener) {
    this.context            = context;
    this.targetAd           = targetAd;
    this.adParam            = adParam;
    this.isShowAdAfterLoaded= isShowAdAfterLoaded;
    this.nwAdListener       = nwAdListener;
    init();
  }

  public SplashAd_Huawei(Context context, TAd targetAd, TAdParam adParam) {
    this.context = context;
    this.targetAd = targetAd;
    this.adParam = adParam;
    init();
  }

  private void init() {
    if (null == targetAd || null == adParam) {
      return;
    }
    isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
    if (isThisAdNetworkStopped) {
      return;
    }

    // The assignment sets the stop flag and tests it in one step. Only the five-argument
    // constructor has stored a listener by this point, so only that form reports the error, using
    // code 0.
    if (isThisAdNetworkStopped = !HuaweiHmsSdkUtil.isHmsAvailable(context)) {
      TUtil.logError(NWAdManager.TAG, "SplashAd_Huawei HMS is unavailable! pageClass[" +
                          adParam.getPageClassName() + "] adParam:" + adParam.toString());

      if (null != nwAdListener) {
        nwAdListener.onNWAdError(0, "HMS is unavailable", SplashAd_Huawei.this);
      }
    }
  }

  @Override public void show() {

  }

  @Override public void setAdListener(NWSplashAdListener nwAdListener) {
    this.nwAdListener = nwAdListener;
  }

  @Override public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }
}
