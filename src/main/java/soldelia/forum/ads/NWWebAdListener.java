/*
 * Listener for web ads. It logs before delegating fallback to the base class, and after the base
 * click handling it reports each click under the "WebAd" label with the ad parameters.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWWebAdListener extends NWAdListener {

	public NWWebAdListener(Context context, TAd parentAd, TAdParam adParam) {
		super(context, parentAd, adParam);
	}

	@Override
	public void handleFallback() {
		TUtil.log(NWAdManager.TAG, "Handle fallback >>> from WebAd");
		super.handleFallback();
	}

	@Override
	public void onNWAdClicked() {
		super.onNWAdClicked();
		NWAdManager.reportAdClick("WebAd", adParam);
	}

}
