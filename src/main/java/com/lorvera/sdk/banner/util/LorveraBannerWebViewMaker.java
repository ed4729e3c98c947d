/*
 * Builds and wires the web view that shows a banner ad, then hands the finished banner view to a
 * callback. make() runs four steps in a fixed order. setupWebView creates a fresh web view and
 * destroys any previous one. The client and chrome client setups attach to that web view, and
 * setupBannerView places it inside the banner layout and reports the result. The setters are
 * chained before make(), and the maker callback must be set first because setupBannerView calls it
 * without a null check.
 */
package com.lorvera.sdk.banner.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvera.sdk.banner.LorveraBanner;
import com.lorvera.sdk.banner.LorveraBannerView;
import com.lorvera.sdk.banner.webview.LorveraBannerWebChromeClient;
import com.lorvera.sdk.banner.webview.LorveraBannerWebView;
import com.lorvera.sdk.banner.webview.LorveraBannerWebViewClient;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraWebViewMaker;

import java.util.Random;

public class LorveraBannerWebViewMaker extends LorveraWebViewMaker {

	/**
	 * Width handed to a banner view that the maker builds itself; it stays zero unless
	 * setContentWidth is called.
	 */
	private int contentWidth = 0;
	private LorveraBanner banner;
	private LorveraBannerView bannerView;
	private LorveraBannerWebView bannerWebView;
	private LorveraBannerWebChromeClient bannerWebChromeClient;
	private LorveraBannerWebViewClient bannerWebViewClient;
	private LorveraBannerWebViewMakerCallback callback;

	public LorveraBannerWebViewMaker(Activity activity, LorveraBanner banner, LorveraBannerView bannerView) {
		super(activity);
		this.banner = banner;
		this.bannerView = bannerView;
	}
	
	/**
	 * The banner doubles as the controller, so the same object is returned.
	 */
	public LorveraController getController() {
		return banner;
	}
	
	public LorveraBannerWebViewMaker setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
		return this;
	}

	public LorveraBannerWebViewMaker setLorveraBannerWebViewMakerCallback(LorveraBannerWebViewMakerCallback callback) {
		this.callback = callback;
		return this;
	}
	
	public void make() {

		LorveraLog.debug("Start make for controller: " + banner.getIdentifier(), this);

		LorveraModal lorveraModal = banner.getLorveraModal();
		LorveraConstant.LorveraBannerCampaignType campaignType = banner.getCampaignType();

		// No modal gives false, any modal gives true, and an image campaign resets it to false;
		// for example, an HTML campaign with a modal gives true.
		boolean shouldDisableHWA = false;

		if (lorveraModal != null) {
			shouldDisableHWA = true;
			if (campaignType == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_IMAGE) {
				shouldDisableHWA = false;
			}
		}
		
		// The web view must exist before the two client setups, which skip their work when it is
		// null, and before setupBannerView, which reads all three.
		setupWebView(rootActivity.getApplicationContext(), shouldDisableHWA, lorveraModal);
		setupWebViewClient(rootActivity);
		setupWebChromeClient(rootActivity);
		setupBannerView(bannerView);
	}
	
	private void setupBannerView(LorveraBannerView bannerView) {
		
		// A view built here is held only in this parameter, so the bannerView field still holds
		// null afterwards.
		if (bannerView == null) {
			bannerView = new LorveraBannerView(rootActivity, banner, contentWidth, banner);
		}
		
		// Page JavaScript can call the banner view's exposed methods under the name "interface".
		bannerWebView.addJavascriptInterface(bannerView, "interface");
		
		DisplayMetrics metrics = rootActivity.getResources().getDisplayMetrics();
		
		// Both the banner layout and the web view start at the full screen width and one pixel
		// tall.
		LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(metrics.widthPixels, 1);
		bannerLayoutParams.gravity = Gravity.BOTTOM;
		
		RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels, 1);
		
		bannerView.setWebView(bannerWebView);
		bannerView.setWebViewClient(bannerWebViewClient);
		bannerView.setWebChromeClient(bannerWebChromeClient);
		bannerView.setWebLayoutParams(webLayoutParams);
		bannerView.setBannerLayoutParams(bannerLayoutParams);
		
		// The banner view also receives the client's page events as its callback.
		bannerWebViewClient.setCallback(bannerView);
		
		// Remove any previous banner web views, walking backwards so removals don't shift unvisited children
		int count = bannerView.getBannerLayout().getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = bannerView.getBannerLayout().getChildAt(i);
            if (child.getClass().equals(LorveraBannerWebView.class)) {
            	bannerView.getBannerLayout().removeView(child);
            }
        }
        bannerView.getBannerLayout().addView(bannerWebView, webLayoutParams);
        
        // A view can have only one parent, so the banner layout is detached from any old parent;
        // otherwise addView would throw IllegalStateException.
        if (bannerView.getBannerLayout().getParent() != null) {
            ViewGroup bannerLayout = (ViewGroup) bannerView.getBannerLayout().getParent();
            bannerLayout.removeView(bannerView.getBannerLayout());
        }
        bannerView.addView(bannerView.getBannerLayout(), bannerLayoutParams);
		
		// A NullPointerException is thrown here if no maker callback was set.
		callback.didLorveraBannerViewCreated(bannerView);
	}
	
	private void setupWebView(Context context, boolean shouldDisableHWA, LorveraModal modal) {
		
		try {
			// When make() runs again, the old web view is destroyed first; any exception is only
			// logged, so setup goes on.
			if (bannerWebView != null) {
				bannerWebView.destroy();
			}
		} catch (Exception e) {
			LorveraLog.error("Setup WebView", e, this);
		}

		bannerWebView = new LorveraBannerWebView(context) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return super.onTouchEvent(event);
			}
		};
		
		setupWebViewSetting(bannerWebView, shouldDisableHWA);

		// The modal type picks an enum constant by position: type 1 gives the first constant, and
		// 0 or a type above the constant count throws ArrayIndexOutOfBoundsException.
		LorveraConstant.LorveraBannerCampaignType type = modal == null ? null : LorveraConstant.LorveraBannerCampaignType
				.values()[modal.getType() - 1];

		// On API 21 only, image and HTML campaigns use a software layer whatever shouldDisableHWA
		// says.
		if (Build.VERSION.SDK_INT == 21) {
			if (type == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_IMAGE
					|| type == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_HTML) {
				LorveraLog.debug("disable hardware acceleration", this);
				bannerWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		// Layer type 1 is View.LAYER_TYPE_SOFTWARE, so any other value is logged as enabled.
		LorveraLog.debug("This device is in Android " + Build.VERSION.SDK_INT + ". The hardware acceleration is " + ((bannerWebView.getLayerType() != 1) ? "Enabled" : "Disabled") + "!", this);

		// Because the seed is fixed, nextInt returns the same value on every call, so each web
		// view made here gets the same id.
		int mWebViewViewId = new Random(19890616L).nextInt();
		bannerWebView.setId(mWebViewViewId);
		bannerWebView.setVisibility(View.INVISIBLE);
	}

	private void setupWebViewClient(Activity activity) {

		// The client keeps the activity, the banner as controller and the current web view.
		if (bannerWebView != null) {
			bannerWebViewClient = new LorveraBannerWebViewClient(activity, banner);
			bannerWebViewClient.setWebView(bannerWebView);
			bannerWebView.setWebViewClient(bannerWebViewClient);
		}
	}

	private void setupWebChromeClient(Activity activity) {

		if (bannerWebView != null) {
			bannerWebChromeClient = new LorveraBannerWebChromeClient(activity);
			bannerWebChromeClient.setLorveraWebView(bannerWebView);
			bannerWebView.setWebChromeClient(bannerWebChromeClient);
		}
	}
}
