/*
 * Adapts the AdBroker SDK splash to the NWSplashAd contract. The constructor checks whether the
 * "adbroker" network is stopped and, if it is not, creates the SDK splash. Nothing loads until
 * show(), which logs the request and calls loadAd. The inner listener displays the ad once the SDK
 * reports it loaded, and forwards each SDK event to the NWSplashAdListener given through
 * setAdListener. A listener set after show() misses any event that arrives before it.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.ad.AdBroker.AdBrokerSplash;
import soldelia.ad.AdBroker.AdError;
import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class SplashAd_AdBroker extends NWSplashAd {

    private TAd targetAd;
    private TAdParam adParam;
    Context context;
    AdBrokerSplash adBrokerSplash;
    NWSplashAdListener nwAdListener;
    private boolean isShowAdAfterLoaded = true;

    public SplashAd_AdBroker(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        // When the network is stopped, adUnitId and adBrokerSplash stay unset, so show() does
        // nothing.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("adbroker");
        if (isThisAdNetworkStopped)
            return;
        setAdUnitId(targetAd.getKey());
        adBrokerSplash = createSplash();
    }

    /**
     * Returns null without a context; show() and onAdLoaded both check for that null before using
     * the splash.
     */
    private AdBrokerSplash createSplash() {
        if (context == null)
            return null;
        return new AdBrokerSplash(context);
    }

    @Override
    public void setAdListener(NWSplashAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void show() {
        if (!isThisAdNetworkStopped && adBrokerSplash !=  null) {
            TUtil.log(NWAdManager.TAG, "            show AdBrokerSplash >>>> " + adUnitId);
            adBrokerSplash.setAdUnitId(TUtil.Null2Str(adUnitId));
            // The listener is attached on every show(), just before loadAd, so the load result
            // always reaches adListener.
            adBrokerSplash.setSplashAdListener(adListener);
            ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam, adUnitId);
            adBrokerSplash.loadAd();
        }
    }

    private AdBrokerSplash.SplashAdListener adListener = new AdBrokerSplash.SplashAdListener() {
        @Override
        public void onAdClosed() {
            TUtil.log(NWAdManager.TAG,"NWAdManager AdBroker Splash Ad onAdClosed() >>>>>>>>>");
            if (nwAdListener != null) nwAdListener.onNWAdClosed();
        }

        @Override
        public void onAdFailedToLoad(AdError errorCode) {
            if (nwAdListener != null) {
                // A null error still reaches the listener, as code -999 with a fixed message.
                String errMsg = errorCode == null ? "AdError NULL !!!" : TUtil.Null2Str(errorCode.getErrorMsg());
                int errCode = (errorCode == null) ? -999 : errorCode.getErrorCode() ;
                nwAdListener.onNWAdError(errCode, errMsg, SplashAd_AdBroker.this);
            }
        }

        @Override
        public void onAdLeftApplication() {
            TUtil.log(NWAdManager.TAG,"NWAdManager AdBroker Splash Ad onAdLeftApplication() >>>>>>>>>");
            // A leave-application event is reported to the listener as both left-application and
            // clicked, in that order.
            if (nwAdListener != null) {
                nwAdListener.onNWAdLeftApplication();
                nwAdListener.onNWAdClicked();
            }
        }

        @Override
        public void onAdLoaded() {
            if (context == null)
                return;
            TUtil.log(NWAdManager.TAG,"NWAdManager AdBroker Splash Ad onAdLoaded() >>>>>>>>>");
            // This is where the ad is displayed, because show() only loads it; the isLoaded check
            // covers a callback that arrives without a ready ad.
            if (adBrokerSplash != null && adBrokerSplash.isLoaded())
                adBrokerSplash.show();
            if (nwAdListener != null) nwAdListener.onNWAdLoaded(SplashAd_AdBroker.this);
        }

        @Override
        public void onAdOpened() {
            TUtil.log(NWAdManager.TAG,"NWAdManager AdBroker Splash Ad onAdOpened() >>>>>>>>>");
            if (nwAdListener != null) nwAdListener.onNWAdOpened(SplashAd_AdBroker.this);
        }
    };
}
