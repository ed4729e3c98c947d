/*
 * Innity splash-ad callbacks layered on NWSplashAdListener. Each override runs the base handling
 * plus an Innity-specific step: a fallback log line or a click report. In debug builds a failed
 * load also shows a toast, posted to the activity's UI thread through a static helper.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashInnityListener extends NWSplashAdListener {
    public SplashInnityListener(Context context, TAd tAd, TAdParam tAdParam, NWPreloadSplashAd preloadSplashAd) {
        super(context, tAd, tAdParam, preloadSplashAd);
    }

    public static void showErrorToast(SplashInnityListener listener, int errorCode) {
        listener.showAdFailedToast(errorCode);
    }

    /**
     * Error codes are turned into text by NWAd's Google error lookup even for Innity ads; a null
     * context skips the toast.
     */
    private void showAdFailedToast(int errorCode) {
        if (this.context != null) {
            String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
            Toast.makeText(this.context, "NWAdManager Innity SplashAd onAdFailedToLoad: " + errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from Innity");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Innity", this.adParam);
    }

    @Override
    public void onNWAdError(final int errorCode, String reason, NWSplashAd nwSplashAd) {
        super.onNWAdError(errorCode, reason, nwSplashAd);
        if (TUtil.isDebugging()) {
            // runOnUiThread exists only on Activity, so a non-Activity context gets no toast at
            // all.
            if (this.context != null && this.context instanceof Activity) {
                ((Activity) this.context).runOnUiThread(() -> showErrorToast(this, errorCode));
            }
        }
    }
}
