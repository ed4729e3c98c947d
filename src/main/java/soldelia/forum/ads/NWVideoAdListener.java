/*
 * Adapts the splash listener for video ads. Errors clear the NWVideoAd's object and fall back
 * through NWAdManager.genVideoAd instead of the splash renderer. No preload wrapper is given to
 * the base class. Clicks, close, loaded and left-app callbacks only log or do nothing, so the base
 * class's gid analytics, click tracking and promotion dialog do not run here. Opening still goes
 * through the base handling.
 */
package soldelia.forum.ads;

import android.content.Context;

import java.util.List;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.LogStringHelpers;

public class NWVideoAdListener extends NWSplashAdListener {
    private NWVideoAd videoAd;

    public NWVideoAdListener(Context context, TAd fallbackAd, TAdParam adParam, NWVideoAd videoAd) {
        super(context, fallbackAd, adParam, null);
        this.videoAd = videoAd;
    }

    // If the ad fails load, handle fallback if needed.
    @Override
    public void handleFallback() {
        // This uses the same auction rule as the base class: fb "1" with a non-empty fallbackTo
        // list yields a top bid, otherwise null is passed along with fallbackAd.
        TAd topBid_fb = null;
        if ("1".equals(fallbackAd.getFb()) && null != fallbackAd.getFallbackTo() && fallbackAd.getFallbackTo().size() > 0) {
            List<TAd> listSplash_fb = NWAdManager.getInstance(context).extractAdList_fromFbTo(fallbackAd.getFallbackTo(), adParam);
            topBid_fb = NWAdManager.getInstance(context).bidAd(listSplash_fb);
        }

        // Render video ad
        NWAdManager.getInstance(context).genVideoAd(context, fallbackAd, topBid_fb, adParam, videoAd);
    }

    @Override
    public void onNWAdClicked() {

    }

    @Override
    public void onNWAdClosed() {
        TUtil.log(NWAdManager.TAG, "VideoAdListener :: onNWAdClosed()");

    }

    @Override
    public void onNWAdError(int code, String errorMsg, NWSplashAd ad) {
        TUtil.log(NWAdManager.TAG, String.format("VideoAdListener :: AdError [code# %1$s]  %2$s", LogStringHelpers.concatIntString(code, ""), errorMsg));
        // There is no once-only guard here, so each error can start another fallback as long as
        // the fallback source is still unused.
        videoAd.setAdDisplayObj(null);
        if (null != fallbackAd && !adParam.isAdSourceUsed(fallbackAd.getSource())) {
            this.handleFallback();
        } else {
            TUtil.log(NWAdManager.TAG, "Stop fallback >>> No Video Ad shown");
        }
    }

    @Override
    public void onNWAdLeftApplication() {

    }

    @Override
    public void onNWAdLoaded(NWSplashAd ad) {
        // currentNwAd is not stored here. onNWAdOpened stores it through the base class.
        TUtil.log(NWAdManager.TAG, "VideoAdListener :: onNWAdLoaded(NWSplashAd ad)");
    }

    @Override
    public void onNWAdOpened(NWSplashAd ad) {
        TUtil.log(NWAdManager.TAG, "VideoAdListener :: onNWAdOpened(NWSplashAd ad)");
        // The base class updates the shown time and logs impression and inventory unless the ad is
        // a SplashAd_Vpon.
        super.onNWAdOpened(ad);
    }

    @Override
    public void onNWImpressionLogged() {
    }
}
