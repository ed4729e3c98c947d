/*
 * Facebook splash listener that logs fallbacks, reports clicks tagged SplashAd_Fb, and in debug
 * builds shows a toast with the network's own error message on the UI thread.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashFbListener extends NWSplashAdListener {
    public SplashFbListener(Context context, TAd targetAd, TAdParam param, NWPreloadSplashAd preloadSplashAd){
        super(context,targetAd,param,preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG,"Handle fallback [ SPLASH ] >>> from Facebook Splash");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        // The click is reported only after the base click handling has run.
        NWAdManager.reportAdClick("SplashAd_Fb",adParam);
    }

    @Override
    public void onNWAdError(int errorCode, String errorMsg, NWSplashAd ad) {
        super.onNWAdError(errorCode, errorMsg, ad);
        // The toast needs the context to be an Activity so it can run on the UI thread; the
        // context is checked again inside the runnable because it is read when the runnable
        // executes.
        if(TUtil.isDebugging()&&context!=null&&context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(context!=null) {
                        // Unlike the other splash listeners, this one shows the errorMsg it was
                        // given, passed through TUtil.Null2Str, rather than text looked up from
                        // the code.
                        String errMsg = TUtil.Null2Str(errorMsg);
                        Toast.makeText(context, "NWAdManager Facebook Splash Ad onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
