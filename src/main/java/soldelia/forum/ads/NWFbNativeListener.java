package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

/**
 *	For Facebook Native Ad Unit Logic handling work
 */
class NWFbNativeListener extends NWAdListener {

	public NWFbNativeListener(Context context, TAd mTAd, TAdParam mAdParam) {
		super(context, mTAd, mAdParam);
	}

	/**
	 *	Implement this function to perform fallback
	 */
	@Override
	public void handleFallback() {
		// Logs the source network and then defers entirely to the shared fallback.
		TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Facebook-Native");
		super.handleFallback();
	}

	@Override
	public void onNWAdClicked() {
		super.onNWAdClicked();

		NWAdManager.reportAdClick("Facebook Native", adParam);
	}

}
