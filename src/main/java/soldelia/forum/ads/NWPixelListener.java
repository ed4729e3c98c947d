/*
 * Listens for Pixel ad events, logging a Pixel-tagged message before the base fallback and
 * reporting clicks under the "Pixel" network name.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWPixelListener extends NWAdListener
{
	public NWPixelListener(Context context, TAd ad, TAdParam adParam) {
		super(context, ad, adParam);
	}

	@Override
	public void handleFallback() {

		TUtil.log(NWAdManager.TAG, "Handle fallback >>> from Pixel");
		super.handleFallback();
	}

	@Override
	public void onNWAdClicked() {
		super.onNWAdClicked();
		// The click is reported after the base click handling has run.
		NWAdManager.reportAdClick("Pixel", adParam);
	}
}
