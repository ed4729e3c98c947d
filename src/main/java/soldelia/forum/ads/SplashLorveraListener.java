/*
 * Splash listener whose methods each call the base NWSplashAdListener implementation first and
 * then add network-specific logging, click reporting, or a debug-only error toast on the UI
 * thread.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

/**
 * Lorvera splash listener. It adds a fallback log line and a click report tagged "SplashAd_Lorvera"
 * to the base behaviour.
 */
class SplashLorveraListener extends NWSplashAdListener {
    public SplashLorveraListener(Context context, TAd targetAd, TAdParam param, NWPreloadSplashAd preloadSplashAd){
        super(context,targetAd,param,preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG,"Handle fallback [ SPLASH ] >>> from Lorvera");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        // The click is reported only after the base click handling has run.
        NWAdManager.reportAdClick("SplashAd_Lorvera",adParam);
    }

    @Override
    public void onNWAdError(int errorCode, String errorMsg, NWSplashAd ad) {
        super.onNWAdError(errorCode, errorMsg, ad);
        // The toast is shown only in debug builds and only when the context is an Activity so
        // runOnUiThread can be used; the context is checked again inside the runnable because it
        // is read when the runnable runs.
        if(TUtil.isDebugging()&&context!=null&&context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(context!=null) {
                        // The text is looked up from errorCode through
                        // NWAd.getGoogleErrMsgByErrCode, and errorMsg is not shown.
                        String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                        Toast.makeText(context, "NWAdManager Lorvera Splash Ad onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
