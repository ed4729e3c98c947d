/*
 * Chrome client for banner web views that adds setters for a banner view, a controller and a
 * controller listener to the base chrome client. The maker builds it with the activity and sets
 * only its web view, through the inherited setLorveraWebView. None of the three setters declared
 * here is called by the maker.
 */
package com.lorvera.sdk.banner.webview;

import android.app.Activity;

import com.lorvera.sdk.banner.LorveraBannerView;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.controller.LorveraControllerListener;
import com.lorvera.sdk.core.webview.LorveraWebChromeClient;

public class LorveraBannerWebChromeClient extends LorveraWebChromeClient {
	
	private LorveraBannerView bannerView;
	@SuppressWarnings("unused")
	private LorveraController controller;
	@SuppressWarnings("unused")
	private LorveraControllerListener controllerListener;

	public LorveraBannerWebChromeClient(Activity activity) {
		super(activity);
	}
	
	public void setBannerView(LorveraBannerView bannerView) {
		this.bannerView = bannerView;
	}
	
	public void setLorveraBannerController(LorveraController controller) {
		this.controller = controller;
	}
	
	public void setmBannerControllerListener(
			LorveraControllerListener controllerListener) {
		this.controllerListener = controllerListener;
	}

}
