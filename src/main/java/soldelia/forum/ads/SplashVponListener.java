/*
 * Vpon splash-ad callbacks on NWSplashAdListener. Fallback logs its source before running the base
 * fallback, and clicks are reported as "SplashAd_Vpon" after the base handling. In debug builds a
 * failed load also shows a toast on the activity's UI thread.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashVponListener extends NWSplashAdListener {
    public SplashVponListener(Context context, TAd tAd, TAdParam tAdParam, NWPreloadSplashAd preloadSplashAd) {
        super(context, tAd, tAdParam, preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from Vpon");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Vpon", this.adParam);
    }

    @Override
    public void onNWAdError(final int errorCode, String msg, NWSplashAd nwSplashAd) {
        super.onNWAdError(errorCode, msg, nwSplashAd);
        if (TUtil.isDebugging()) {
            // Only an Activity context can post to its UI thread; any other context gets no toast.
            if (this.context != null && this.context instanceof Activity) {
                ((Activity) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The context field is read again when the runnable actually runs, so it
                        // is checked again here.
                        if (context != null) {
                            String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                            Toast.makeText(context, "NWAdManager Vpon Splash Ad onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
