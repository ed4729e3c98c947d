/*
 * VideoAdFactory builds this listener for the "lorvera_splash" source and hands it the fallback ad
 * rather than the primary one.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

/**
 * Video-slot Lorvera listener. Clicks are reported under the "SplashAd_Lorvera" label.
 */
class VideoLorveraListener extends NWVideoAdListener {
    public VideoLorveraListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        super(context, tAd, tAdParam, nwVideoAd);
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        // The base click handling runs before the report.
        NWAdManager.reportAdClick("SplashAd_Lorvera", this.adParam);
    }
}
