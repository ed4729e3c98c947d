/*
 * Ad listener for AdSense search ads: it logs before the shared fallback handling and, after the
 * base click handling, reports each click to NWAdManager as "Adsense Search" with this listener's
 * ad parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWAdsenseSearchListener
extends NWAdListener {
	
	/** Initializers *********************************************************/
	
	public NWAdsenseSearchListener(Context context, TAd ad, TAdParam adParam) {
		super(context, ad, adParam);
	}
	
	/** Methods **************************************************************/

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from AdSenseSearch");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("Adsense Search", adParam);
    }
}
