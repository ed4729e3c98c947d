/*
 * Adds Flurry-specific behaviour to the shared splash-ad listener. Each override runs the base
 * handling first. On top of that it shows a debug-only toast when loading fails, logs before
 * falling back, and reports clicks to NWAdManager.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class SplashFlurryListener extends NWSplashAdListener
{
    public SplashFlurryListener(Context context, TAd tAd, TAdParam tAdParam, NWPreloadSplashAd preloadSplashAd)
    {
        super(context, tAd, tAdParam, preloadSplashAd);
    }

    @Override
    public void onNWAdError(int errorCode, String message, NWSplashAd ad)
    {
        super.onNWAdError(errorCode, message, ad);
        // The toast appears only in debug builds and only when the context is an Activity, because
        // runOnUiThread needs an Activity. Posting through it keeps the Toast on the UI thread,
        // whichever thread delivers the error.
        if (TUtil.isDebugging() && context != null && context instanceof Activity)
        {
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (context != null)
                    {
                        String em = TUtil.Null2Str(message);
                        Toast.makeText(context, "NWAdManager Flurry Splash Ad onAdFailedToLoad: "+em, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void handleFallback()
    {
        TUtil.log(NWAdManager.TAG, "Handle fallback [ SPLASH ] >>> from Flurry Splash");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked()
    {
        super.onNWAdClicked();
        // The click is reported after the base click handling, tagged with this network's label
        // and the ad parameters held by the base listener.
        NWAdManager.reportAdClick("SplashAd_Flurry", adParam);
    }
}
