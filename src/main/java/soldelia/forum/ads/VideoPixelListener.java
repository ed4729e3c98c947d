/*
 * Extends the shared video-ad listener only to report each click to NWAdManager under the
 * "SplashAd_Pixel" label, after the base click handling.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoPixelListener extends NWVideoAdListener
{
    public VideoPixelListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd pixelVideoAd)
    {
        super(context, tAd, tAdParam, pixelVideoAd);
    }

    @Override
    public void onNWAdClicked()
    {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Pixel", adParam);
    }
}
