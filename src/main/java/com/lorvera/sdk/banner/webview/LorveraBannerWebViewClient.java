/*
 * Web view client for banner ads that sends page navigation and passed-in URLs to the banner view
 * and a callback. shouldOverrideUrlLoading sorts each navigation with LorveraClickHandler: MRAID
 * and SDK command URLs go to the banner view, and plain links become clicks unless the campaign is
 * MRAID. onPageFinished and onReceivedError share loadFailed, so a page that errored never reports
 * a finished load. openUrl routes URL-encoded strings the same way, and injectJavaScript runs
 * script in the wrapped web view.
 */
package com.lorvera.sdk.banner.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lorvera.sdk.banner.LorveraBannerView;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.util.LorveraClickHandler;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.webview.LorveraWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LorveraBannerWebViewClient extends LorveraWebViewClient {

	/**
	 * Set on any load error and never cleared here; make() builds a new client each time, so each
	 * web view starts with false.
	 */
	private boolean loadFailed = false;
	private LorveraBannerView bannerView;
	private LorveraBannerWebViewClientCallback callback;
	private LorveraController controller;
	
	public LorveraBannerWebViewClient(Activity activity, LorveraController controller) {
		super(activity);
		this.controller = controller;
	}
	
	public void setBannerView(LorveraBannerView bannerView) {
		this.bannerView = bannerView;
	}
	
	public void setCallback(LorveraBannerWebViewClientCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		
		LorveraLog.debug("shouldOverrideUrlLoading() " + url, this);
		
		// The controller must already hold a modal, or the next line throws a
		// NullPointerException.
		LorveraModal lorveraModal = controller.getLorveraModal();
		
		// Navigations whose URL starts with the modal's HTML string load in place.
		if (lorveraModal.getHtml() != null && url.startsWith(lorveraModal.getHtml())) {
			return false;
		}
		
		LorveraConstant.LorveraWebRequestActionType actionType = LorveraClickHandler.getLorveraWebRequestActionType(url);
		
		// Returning true means the URL is handled here and not loaded; false lets the web view
		// load it.
		switch (actionType) {
		case LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION:
			LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION", this);
			handleMraidUrl(url);
			return true;
		case LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION:
			LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION", this);
			handleLorveraUrl(url);
			return true;
		case LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK:
			LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK", this);
			return false;
		case LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK:
			LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK", this);
			// MRAID creatives open plain links inside the web view, and other campaigns report
			// them as clicks instead.
			if (controller.getCampaignType() == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_MRAID) {
				return false;
			} else {
				callback.webViewDidClick(url);
				return true;
			}
		case LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR:
			LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR", this);
			return false;
		// Any other type is reported as a click and blocked.
		default:
			callback.webViewDidClick(url);
			return true;
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		LorveraLog.debug("onPageFinished(), url = " + url, this);
		
		super.onPageFinished(view, url);
		
		// After each load the web view takes no clicks and no focus.
		webView.setClickable(false);
		webView.setFocusable(false);
		
		// The page-finished event is sent only when no error came earlier.
		if (callback != null && !loadFailed) {
			callback.bannerWebViewDidPageFinished();
		}
		
		// Resizing and the server settings run even after a failed load.
		bannerView.resizeHeight();
		
		bannerView.applyServerSetting();
		
		if (controller.getCampaignType() == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_MRAID) {
			LorveraLog.debug("handleMRAIDBanner", this);
			bannerView.handleMRAIDBanner();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		// The banner is hidden only when a callback is set, but loadFailed is set in every case.
		if (callback != null) {
			callback.webViewLoadFailed();
			bannerView.setVisibility(View.GONE);
		}
		loadFailed = true;
	}
	
	public void openUrl(String url) {
		
		LorveraLog.debug("openUrl()", this);
		
		try {
			String decodedUrl;
			decodedUrl = URLDecoder.decode(url, "UTF-8");
			LorveraLog.debug("openUrl() Url :" + decodedUrl, this);
			LorveraConstant.LorveraWebRequestActionType actionType = LorveraClickHandler.getLorveraWebRequestActionType(decodedUrl);
			
			switch (actionType) {
			case LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION:
				LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION", this);
				handleMraidUrl(decodedUrl);
				break;
			case LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION:
				LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION", this);
				handleLorveraUrl(decodedUrl);
				break;
			// Error-type URLs are only logged.
			case LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR:
				LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR", this);
				break;
			case LORVERA_WEB_REQUEST_ACTION_TYPE_INTERNAL_LINK:
				LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_INTERNAL_LINK", this);
				callback.webViewDidClick(decodedUrl);
				break;
			// SMS and tel links report the click, stop auto reload and send an MRAID close event
			// to the banner view.
			case LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK:
				LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK", this);
				callback.webViewDidClick(decodedUrl);
				callback.bannerStopAutoReload();
				bannerView.handleMRAIDBannerEvent("mraid://mraidClose");
				break;
			case LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK:
				LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK", this);
				callback.webViewDidClick(decodedUrl);
				callback.bannerStopAutoReload();
				bannerView.handleMRAIDBannerEvent("mraid://mraidClose");
				break;
			// Unlike shouldOverrideUrlLoading, unknown types here also stop auto reload.
			default:
				callback.webViewDidClick(decodedUrl);
				callback.bannerStopAutoReload();
				break;
			}
			
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	private void handleMraidUrl(String requestUrl) {
		LorveraLog.debug("parseCommandUrl url :" + requestUrl, this);
		bannerView.handleMRAIDBannerEvent(requestUrl);
	}
	
	private void handleLorveraUrl(String requestUrl) {
		LorveraLog.debug("parseLorveraCommandUrl url :" + requestUrl, this);
		bannerView.handleLorveraBannerEvent(requestUrl);
	}
	
	/**
	 * Runs in the web view inherited from the base client, which the maker sets through
	 * setWebView.
	 */
	public void injectJavaScript(String js) {
		evaluateScript(webView, js);
	}
	
	@SuppressLint("NewApi")
	private void evaluateScript(WebView webView, final String script) {
		// A null or empty script is skipped.
		if (!TextUtils.isEmpty(script)) {
			// API 19 and above run the script asynchronously and drop the result; older versions
			// run it through a javascript: URL.
			if (Build.VERSION.SDK_INT >= 19) {
				LorveraLog.debug("injectJavaScript js :" + script, this);
				webView.evaluateJavascript(script, new ValueCallback() {
					@Override
					public void onReceiveValue(Object value) {
						onResult((String) value);
					}

					public void onResult(String value) {
						// Empty
					}
				});
			} else {
				LorveraLog.debug("injectJavaScript js :" + script, this);
				webView.loadUrl("javascript:" + script);
			}
		}
	}
}
