/*
 * Relays app-open ad lifecycle events to an optional NWAdListener and records click, error and
 * impression tracking through ABTestManager. On the first error it asks NWAdManager to build a
 * replacement app-open ad. The loaded, opened and error events store the reporting ad in
 * currentNwAd, and the tracking calls read its adUnitId from there. Callbacks must be set through
 * setCallbacks before events arrive, or they are not forwarded.
 */
package soldelia.forum.ads;

import android.content.Context;

import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.LogStringHelpers;

public abstract class NWAppOpenAdListener {



    protected Context                               context;
    protected NWAdListener                          callbacks;
    protected TAd                                   fallbackAd;
    protected TAdParam                              adParam;
    protected NWAppOpenAd                           currentNwAd;
    protected NWPreloadAppOpenAd preloadAppOpenAd;

    public NWAppOpenAdListener(Context context, TAd fallbackAd, TAdParam adParam, NWPreloadAppOpenAd preloadAppOpenAd) {
        this.context            = context;
        this.fallbackAd         = fallbackAd;
        this.adParam            = adParam;
        this.preloadAppOpenAd   = preloadAppOpenAd;
    }

    public NWAdListener getCallbacks() {
        return callbacks;
    }

    /**
     * Bids among the fallbackTo list only when fb is "1" and that list is non-empty; otherwise
     * bestAd stays null. genAppOpenAd still runs with fallbackAd and the same callbacks, so the
     * new ad reports to the same listener.
     */
    public void handleFallback() {
        TAd bestAd = null;
        if ("1".equals(fallbackAd.getFb()) && fallbackAd.getFallbackTo()!=null && fallbackAd.getFallbackTo().size()>0) {
            List<TAd> fallbackToList = NWAdManager.getInstance(context).extractAdList_fromFbTo(fallbackAd.getFallbackTo(), adParam);
            bestAd = NWAdManager.getInstance(context).bidAd(fallbackToList);
        }
        NWAdManager.getInstance(context).genAppOpenAd(context, fallbackAd, bestAd, adParam, preloadAppOpenAd, callbacks);
    }

    /**
     * Tracking needs both adParam and an ad already stored by an earlier loaded, opened or error
     * event; a click with no stored ad is forwarded but not logged.
     */
    public void onNWAdClicked() {
        TUtil.log(NWAdManager.TAG, "NWAppOpenAdListener :: onNWAdClicked()");

        if ( callbacks!=null) {
            callbacks.onNWAdClicked();
        }

        if(adParam!=null && (currentNwAd!=null)){
            ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam,currentNwAd.adUnitId,"ad_click");
        }
    }

    public void onNWAdClosed() {
        TUtil.log(NWAdManager.TAG, "NWAppOpenAdListener :: onNWAdClosed()");

        if ( callbacks!=null) {
            callbacks.onNWAdClosed();
        }
    }

    /**
     * Set by the first onNWAdError so that tracking and fallback run once per listener instance,
     * even if several ads report errors.
     */
    private boolean isErrorHandled = false;
    public void onNWAdError(int errorCode, String errorMsg, NWAppOpenAd adObj) {
        TUtil.log(NWAdManager.TAG, String.format("AdError splashAd [code# %1$s][errorMsg: %2$s] ~ %3$s", LogStringHelpers.concatIntString(errorCode,""), errorMsg, (adObj!=null)?adObj.getClass().getName():null));

        // These two steps run on every error, including repeats: they store the failing ad and
        // clear the preloaded display object before the once-only guard.
        this.currentNwAd = adObj;
        if (preloadAppOpenAd!=null) preloadAppOpenAd.setAdDisplayObj(null);

        if (isErrorHandled) { // only handle the error once
            return;
        }
        isErrorHandled = true;

        if(adParam!=null && (currentNwAd!=null)){
            ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam,currentNwAd.adUnitId,"ad_error");
        }

        // SKIP fallback if the fallback ad source was used already
        if ( fallbackAd!=null && !adParam.isAdSourceUsed(fallbackAd.getSource())) {
            TUtil.log(NWAdManager.TAG, "HANDLE FB --- fallback Ad >>>  " + fallbackAd);
            handleFallback();
        } else {
            TUtil.log(NWAdManager.TAG, "Stop fallback >>> fallback null obj or fallback to used ad source");
        }

        // The listener hears of the error after any fallback has been started, and gets null
        // rather than the failing ad.
        if (callbacks!=null) {
            callbacks.onNWAdError(errorCode, errorMsg, null);
        }
    }

    public void onNWAdLeftApplication() {
        TUtil.log(NWAdManager.TAG, "NWAppOpenAdListener :: onNWAdLeftApplication()");

        if ( callbacks!=null) {
            callbacks.onNWAdLeftApplication();
        }
    }

    public void onNWAdLoaded(NWAppOpenAd nwSplashAd) {


        TUtil.log(NWAdManager.TAG, "NWAppOpenAdListener :: onNWAdLoaded() ~ " + nwSplashAd.getClass().getName());

        // Kept so that later click tracking can use this ad's unit id; callbacks receive null, not
        // the ad object.
        this.currentNwAd = nwSplashAd;

        if ( callbacks!=null) {
            callbacks.onNWAdLoaded(null);
        }
    }

    public void onNWAdOpened(NWAppOpenAd currentNwAd) {
        TUtil.log(NWAdManager.TAG, "NWAppOpenAdListener :: onNWAdOpened() ~ " + currentNwAd.getClass().getName());
        // The parameter shadows the field, so the field is set through this; tracking below reads
        // this.currentNwAd.
        this.currentNwAd = currentNwAd;

        if ( callbacks!=null) {
            callbacks.onNWAdOpened(null);
        }

        if(adParam!=null && (this.currentNwAd!=null)){
            // An open counts as an impression for splash tracking and is also logged to splash
            // inventory.
            ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam,this.currentNwAd.adUnitId,"ad_impression");
            ABTestManager.getInstance(context).generalLogAdSplashInventory(adParam,this.currentNwAd.adUnitId);
        }
    }

    public void onNWImpressionLogged() {
        TUtil.log(NWAdManager.TAG, "NWAppOpenAdListener :: onNWImpressionLogged()");

        if ( callbacks!=null) {
            callbacks.onNWImpressionLogged();
        }
    }

    public void setCallbacks(NWAdListener callbacks) {
        this.callbacks = callbacks;
    }
}
