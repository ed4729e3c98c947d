/*
 * Listener for one ad source that logs before the shared fallback and, after the base click
 * handling, reports the click to NWAdManager with its own source label.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWVponListener extends NWAdListener {

    public NWVponListener(Context context, TAd fallbackAd, TAdParam adParam) {
        super(context, fallbackAd, adParam);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Vpon");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("Vpon", adParam);
    }
}
