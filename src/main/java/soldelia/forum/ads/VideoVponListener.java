/*
 * Video-slot Vpon listener whose click label "SplashAd_Vpon" is the same one SplashVponListener
 * uses, so video and splash clicks are reported under one label.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoVponListener extends NWVideoAdListener {
    public VideoVponListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        super(context, tAd, tAdParam, nwVideoAd);
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Vpon", this.adParam);
    }
}
