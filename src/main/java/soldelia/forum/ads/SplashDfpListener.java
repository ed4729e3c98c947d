/*
 * Dfp splash listener that logs fallbacks, reports clicks tagged SplashAd_Dfp, and shows error
 * text in a toast in debug builds. Unlike the other listeners in this package, it also shows a
 * loaded ad right away when the preload splash has already started showing.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashDfpListener extends NWSplashAdListener {
    public SplashDfpListener(Context context, TAd targetAd, TAdParam param, NWPreloadSplashAd preloadSplashAd){
        super(context,targetAd,param,preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG,"Handle fallback [ SPLASH ] >>> from Dfp");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Dfp",adParam);
    }

    @Override
    public void onNWAdError(int errorCode, String errorMsg, NWSplashAd ad) {
        super.onNWAdError(errorCode, errorMsg, ad);
        // Debug-only toast on the UI thread; the context is checked again inside the runnable
        // because it is read only when the runnable runs.
        if (TUtil.isDebugging() && context != null && (context instanceof Activity)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(context!=null) {
                        // The message comes from the error code through
                        // NWAd.getGoogleErrMsgByErrCode, not from errorMsg.
                        String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                        Toast.makeText(context, "NWAdManager Dfp Splash Ad onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onNWAdLoaded(NWSplashAd ad) {
        // The base load handling runs first, and the ad is shown here only if preloadSplashAd
        // exists and reports isAdStartShowing.
        super.onNWAdLoaded(ad);

        // Show the loaded ad right away if the splash has already started showing
        boolean isAdStartShowing = preloadSplashAd!=null&&preloadSplashAd.isAdStartShowing();
        boolean needShow = isAdStartShowing;

        // With no preload object, or one that has not started showing, the loaded ad stays hidden
        // until some other caller invokes show().
        if(ad!=null&&needShow)
            ad.show();
    }
}
