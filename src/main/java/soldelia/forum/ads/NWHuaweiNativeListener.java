package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

/**
 *	For (Huawei HMS) Native Ad Unit Logic handling work
 */
class NWHuaweiNativeListener extends NWAdListener {

	public NWHuaweiNativeListener(Context context, TAd mTAd, TAdParam mAdParam) {
		super(context, mTAd, mAdParam);
	}

	/**
	 *	Implement this function to perform fallback
	 */
	@Override
	public void handleFallback() {
		// Logs the source network and then defers entirely to the shared fallback.
		TUtil.log(NWAdManager.TAG, "Handle fallback >>> from HuaweiNative");

		super.handleFallback();
	}

	@Override
	public void onNWAdClicked() {
		// The base handling runs first, then the click is reported under the "Huawei Native"
		// label.
		super.onNWAdClicked();

		NWAdManager.reportAdClick("Huawei Native", adParam);
	}
}
