/*
 * VponStatic splash-ad callbacks with the same shape as the Vpon listener: their own fallback log
 * text, the "SplashAd_VponStatic" click label and a debug-only failure toast naming VponStatic.
 * The base listener's handling runs before the click report and the toast, and after the fallback
 * log line.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashVponStaticListener extends NWSplashAdListener {
    public SplashVponStaticListener(Context context, TAd tAd, TAdParam tAdParam, NWPreloadSplashAd preloadSplashAd) {
        super(context, tAd, tAdParam, preloadSplashAd);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from VponStatic");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_VponStatic", this.adParam);
    }

    @Override
    public void onNWAdError(final int errorCode, String msg, NWSplashAd nwSplashAd) {
        super.onNWAdError(errorCode, msg, nwSplashAd);
        if (TUtil.isDebugging()) {
            // The toast needs an Activity to post to its main thread; any other context skips it.
            if (this.context != null && this.context instanceof Activity) {
                ((Activity) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            // The code is mapped to a message through NWAd's Google error lookup,
                            // not through a Vpon-specific one.
                            String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                            Toast.makeText(context, "NWAdManager VponStatic Splash Ad onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
