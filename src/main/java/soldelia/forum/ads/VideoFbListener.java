/*
 * Created by VideoAdFactory for the "nwfb_splash" source; after the base click handling, it
 * reports clicks under the "SplashAd_Facebook" label.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;

class VideoFbListener extends NWVideoAdListener {
    public VideoFbListener(Context context, TAd tAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        super(context, tAd, tAdParam, nwVideoAd);
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("SplashAd_Facebook", this.adParam);
    }
}
