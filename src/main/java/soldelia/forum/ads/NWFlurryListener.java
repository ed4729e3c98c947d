/*
 * NWAdListener for Flurry ads. It logs before the shared fallback handling and reports each click
 * to NWAdManager as "Flurry Native" with the page's ad parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWFlurryListener extends NWAdListener {

    public NWFlurryListener(Context context, TAd ad, TAdParam adParam) {
        super(context, ad, adParam);
    }

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Flurry");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();

        // The parent's click handling runs first, and this report follows it.
        NWAdManager.reportAdClick("Flurry Native", adParam);
    }

}
