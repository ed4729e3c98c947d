/*
 * Adapts the shared splash-ad listener for the Pixel splash network. It adds a debug-only failure
 * toast, a fallback log line and a click report. It also takes over showing the ad: when the base
 * listener reports the ad opened, the Pixel ad control is told to show only once the splash counts
 * as ready. The shown time is then recorded with NWAdManager.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashPixelListener extends NWSplashAdListener
{
    public SplashPixelListener(Context context, TAd tAd, TAdParam tAdParam, NWPreloadSplashAd preloadSplashAd)
    {
        super(context, tAd, tAdParam, preloadSplashAd);
    }

    @Override
    public void onNWAdError(int errorCode, String message, NWSplashAd ad)
    {
        super.onNWAdError(errorCode, message, ad);
        // Shown only in debug builds with an Activity context, and posted to the UI thread so the
        // Toast is created there whatever thread reports the error.
        if (TUtil.isDebugging() && context != null && context instanceof Activity)
        {
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (context != null)
                    {
                        String em = message;
                        Toast.makeText(context, "NWAdManager Pixel Splash Ad onAdFailedToLoad: "+em, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onNWAdOpened(NWSplashAd ad)
    {
        super.onNWAdOpened(ad);
        if (ad != null && ad instanceof SplashAd_Pixel)
        {
            // The ad counts as ready if the listener was set to show after loading, or if the
            // preload splash has already started showing. Otherwise nothing is shown from this
            // callback.
            boolean isLoaded = isShowAdAfterLoaded();
            if (!isLoaded && preloadSplashAd != null && preloadSplashAd.isAdStartShowing())
                isLoaded = true;

            // The cast is guarded by the instanceof check above, so only Pixel splash ads reach
            // their ad control here.
            SplashAd_Pixel pixelSplashAd = (SplashAd_Pixel) ad;
            if (pixelSplashAd.adControl != null && isLoaded)
            {
                pixelSplashAd.adControl.showAd();
                // The shown time is recorded only when showAd was actually called, not on every
                // open event.
                NWAdManager.updateSplashAdShownTime();
                TUtil.log(NWAdManager.TAG, "onNWAdOpened  >>> Pixel Splash shows now!");
            }
        }
    }

    @Override
    public void handleFallback()
    {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from Pixel");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked()
    {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Pixel", adParam);
    }
}
