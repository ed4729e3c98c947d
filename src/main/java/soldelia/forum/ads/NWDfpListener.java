/*
 * NWAdListener for DFP ads: fallback only adds a log line before the shared handling, and each
 * click is also passed to NWAdManager.reportAdClick, tagged "Dfp", with this ad's parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWDfpListener extends NWAdListener {
    public NWDfpListener(Context context, TAd ad, TAdParam adParam) {
        super(context, ad, adParam);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from DFP");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();

        NWAdManager.reportAdClick("Dfp", adParam);
    }
}
