package com.lorvera.sdk.popup.util;

/**
 * LorveraPopupWebViewMaker callback
 *
 */
public interface LorveraPopupWebViewMakerCallback {
	/**
	 * Handle didLorveraPopupWebViewCreated event
	 * @param maker the WebView creator
	 */
	public abstract void didLorveraPopupWebViewCreated(LorveraPopupWebViewMaker maker);
	
	/**
	 * Reported for missing content or a failed WebView load.
	 */
	public abstract void onLorveraPopupWebViewError();
}
