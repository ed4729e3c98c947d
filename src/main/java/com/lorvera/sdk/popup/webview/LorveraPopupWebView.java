/*
 * Web view for popups that forwards its layout passes and window visibility changes to the popup
 * activity set through setPopUpActivity. Until an activity is attached, both events reach only the
 * base class.
 */
package com.lorvera.sdk.popup.webview;

import android.content.Context;

import com.lorvera.sdk.core.webview.LorveraWebView;
import com.lorvera.sdk.popup.LorveraPopupActivity;

public class LorveraPopupWebView extends LorveraWebView {

	LorveraPopupActivity popupActivity;

	public LorveraPopupWebView(Context context) {
		super(context);
	}

	public void setPopUpActivity(LorveraPopupActivity activity) {

		this.popupActivity = activity;

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (popupActivity != null) {
			popupActivity.onLayoutChange(changed, left, top, right, bottom);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The activity hears about a visibility change before the base class handles it, while a
		// layout change is forwarded only after the base layout has run.
		if (popupActivity != null) {
			popupActivity.onWindowVisibleChanged(visibility);
		}

		super.onWindowVisibilityChanged(visibility);

	}
}
