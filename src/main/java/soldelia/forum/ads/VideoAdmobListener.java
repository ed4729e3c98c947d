/*
 * Video-slot listener that VideoAdFactory creates for "admob_splash" ads; after the base
 * NWVideoAdListener click handling, it reports the click as "SplashAd_Admob".
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoAdmobListener extends NWVideoAdListener {
    public VideoAdmobListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        super(context, tAd, tAdParam, nwVideoAd);
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Admob", this.adParam);
    }
}
