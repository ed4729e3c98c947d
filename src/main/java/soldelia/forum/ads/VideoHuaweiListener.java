/*
 * VideoAdFactory passes this listener into the SplashAd_Huawei constructor; clicks run the base
 * NWVideoAdListener handling and are then reported as "SplashAd_Huawei".
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoHuaweiListener extends NWVideoAdListener {
    public VideoHuaweiListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        super(context, tAd, tAdParam, nwVideoAd);
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Huawei", this.adParam);
    }
}
