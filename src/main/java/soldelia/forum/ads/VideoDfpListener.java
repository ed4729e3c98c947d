/*
 * Created by VideoAdFactory for "dfp_splash" ads; clicks run the base video-listener handling and
 * are then reported under "SplashAd_Dfp".
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoDfpListener extends NWVideoAdListener {
    public VideoDfpListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        super(context, tAd, tAdParam, nwVideoAd);
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Dfp", this.adParam);
    }
}
