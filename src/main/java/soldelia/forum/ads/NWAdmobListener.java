/*
 * Admob's NWAdListener logs before running the base fallback handling, and after the base click
 * handling reports the click to NWAdManager under "Admob" with this ad's parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWAdmobListener extends NWAdListener {

    public NWAdmobListener(Context context, TAd targetAd, TAdParam adParam) {
        super(context, targetAd, adParam);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Admob");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("Admob", adParam);
    }
}
