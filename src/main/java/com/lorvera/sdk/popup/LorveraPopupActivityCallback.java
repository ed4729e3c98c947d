package com.lorvera.sdk.popup;

import android.app.Activity;

/**
 * Popup Activity callback
 * 
 */
public interface LorveraPopupActivityCallback {
	/**
	 * Handle popupWillClose event
	 */
	void popupWillClose();
	/**
	 * Handle popupDidClosed event
	 */
	void popupDidClosed();
	/**
	 * Handle popupLoadFail event
	 */
	void popupLoadFail();
	/**
	 * Handle popupDidClick event
	 * @param activity
	 */
	void popupDidClick(Activity activity);
	/**
	 * Handle popupRequestUrl event
	 * @param url
	 * @param activity
	 */
	void popupRequestUrl(String url, Activity activity);
}
