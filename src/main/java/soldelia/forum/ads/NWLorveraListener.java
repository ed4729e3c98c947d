package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

/**
 *	For Lorvera Ad Unit Logic handling work
 */
class NWLorveraListener extends NWAdListener {

	public NWLorveraListener(Context context, TAd mTAd, TAdParam mAdParam) {
		super(context, mTAd, mAdParam);
	}

	/**
	 *	Implement this function to perform fallback
	 */
	@Override
	public void handleFallback() {
		// Logs the source network and then defers entirely to the shared fallback.
		TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Lorvera");

		super.handleFallback();
	}

	@Override
	public void onNWAdClicked() {
		// The base handling runs first, then the click is reported under the "Lorvera" label.
		super.onNWAdClicked();

		NWAdManager.reportAdClick("Lorvera", adParam);
	}
}
