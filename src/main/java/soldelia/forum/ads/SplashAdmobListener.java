/*
 * Admob splash listener that adds three things to the base NWSplashAdListener behaviour: a
 * fallback log line, a click report tagged SplashAd_Admob, and in debug builds a toast with the
 * failure text.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashAdmobListener extends NWSplashAdListener {

    public SplashAdmobListener(Context context, TAd targetAd, TAdParam param, NWPreloadSplashAd preloadSplashAd){
        super(context,targetAd,param,preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG,"Handle fallback [ SPLASH ] >>> from Admob");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        // The click is reported only after the base click handling has run.
        NWAdManager.reportAdClick("SplashAd_Admob",adParam);
    }

    @Override
    public void onNWAdError(int errorCode, String errorMsg, NWSplashAd ad) {
        super.onNWAdError(errorCode, errorMsg, ad);
        // The toast must be shown on the UI thread, so the context has to be an Activity. The
        // context is checked again inside the runnable because it is read when the runnable runs,
        // not when it is posted.
        if(TUtil.isDebugging()&&context!=null&&context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(context!=null) {
                        // The text is looked up from errorCode; errorMsg is not shown.
                        String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                        Toast.makeText(context, "NWAdManager Admob Splash Ad onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
