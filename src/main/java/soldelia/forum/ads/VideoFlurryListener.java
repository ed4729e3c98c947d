/*
 * Extends the shared video-ad listener only to report each click to NWAdManager under the
 * "SplashAd_Flurry" label, after the base click handling.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoFlurryListener extends NWVideoAdListener
{
    public VideoFlurryListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd videoAd)
    {
        super(context, tAd, tAdParam, videoAd);
    }

    @Override
    public void onNWAdClicked()
    {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Flurry", adParam);
    }
}
