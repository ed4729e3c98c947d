/*
 * Ad listener for AdMob native ads: it logs before the shared fallback handling and, after the
 * base click handling, reports the click to NWAdManager as "Admob Native" with this listener's ad
 * parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWAdmobNativeListener
extends NWAdListener {
	
	/** Initializers *********************************************************/
	
	public NWAdmobNativeListener(Context context, TAd ad, TAdParam adParam) {
		super(context, ad, adParam);
	}
	
	/** Methods **************************************************************/

    @Override
    public void handleFallback() {
        TUtil.log(NWAdManager.TAG, "Handle fallback >>> from AdmobNative");
        super.handleFallback();
    }

    @Override
    public void onNWAdClicked() {
        super.onNWAdClicked();
        NWAdManager.reportAdClick("Admob Native", adParam);
    }
}
