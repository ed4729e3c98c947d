/*
 * Splash listener for AdBroker ads. It logs before the shared fallback and reports clicks under
 * the "SplashAd_AdBroker" label. On a load error it runs the base handling first, then shows a
 * short toast with the message, but only in debugging builds.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashAdBrokerListener extends NWSplashAdListener {

    public SplashAdBrokerListener(Context context, TAd parentAd, TAdParam adParam, NWPreloadSplashAd preloadSplashAd) {
        super(context, parentAd, adParam, preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from AdBroker");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_AdBroker", adParam);
    }

    @Override
    public void onNWAdError(final int errorCode, final String errorMsg, NWSplashAd adObj) {
        super.onNWAdError(errorCode, errorMsg, adObj);
        // Posting the toast needs an Activity, so with any other context, or outside debugging,
        // the error gets only the base handling.
        if (TUtil.isDebugging() && context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside run because the Runnable executes later on the UI
                    // thread.
                    if (context != null) {
                        String extraErrMsg = TUtil.Null2Str(errorMsg);
                        Toast.makeText(context, "NWAdManager AdBroker Splash Ad onAdFailedToLoad: " + extraErrMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
