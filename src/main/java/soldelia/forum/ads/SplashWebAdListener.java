/*
 * WebAd splash-ad callbacks that log the fallback source before the base fallback and report
 * clicks as "SplashAd_WebAd" after the base click handling.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashWebAdListener extends NWSplashAdListener {
    public SplashWebAdListener(Context context, TAd tAd, TAdParam tAdParam, NWPreloadSplashAd preloadSplashAd) {
        super(context, tAd, tAdParam, preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from WebAd");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_WebAd", this.adParam);
    }

    /**
     * Unlike the other splash listeners, errors get no debug toast here; only the base handling
     * runs.
     */
    @Override
    public void onNWAdError(final int errorCode, String msg, NWSplashAd nwSplashAd) {
        super.onNWAdError(errorCode, msg, nwSplashAd);
    }
}
