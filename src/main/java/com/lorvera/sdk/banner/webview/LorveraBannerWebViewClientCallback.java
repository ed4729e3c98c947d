/*
 * Adds the stop-auto-reload and page-finished events to the base client callback; the banner web
 * view client calls both.
 */
package com.lorvera.sdk.banner.webview;

import com.lorvera.sdk.core.webview.LorveraWebViewClientCallback;

public interface LorveraBannerWebViewClientCallback extends LorveraWebViewClientCallback {
	
	void bannerStopAutoReload();
	void bannerWebViewDidPageFinished();
}
