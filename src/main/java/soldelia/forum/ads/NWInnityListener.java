/*
 * Listener for one ad source that adds a log line before the shared fallback handling and, after
 * the base click handling, reports the click to NWAdManager under its own source label together
 * with the request parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWInnityListener extends NWAdListener {


    public NWInnityListener(Context context, TAd fallbackAd, TAdParam adParam) {
        super(context, fallbackAd, adParam);
    }


    // If the ad fails load, handle fallback if needed.
    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Innity");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("Innity", adParam);
    }
}
