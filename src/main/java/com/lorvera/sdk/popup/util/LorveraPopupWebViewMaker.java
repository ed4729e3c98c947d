/*
 * Builds the WebView that a LorveraPopup shows, loads its ad content, and relays the outcome back
 * through a callback. LorveraPopup creates a maker per show, sets width, height and callback with
 * the chained setters, then calls make(); the setters must come first because make() reads them.
 * make() derives image or HTML mode from the controller's modal and campaign type, creates the
 * WebView with its two clients, and loads the content. The two public did... methods forward
 * success or failure to the callback, and a failure sets a flag that suppresses any later success
 * report.
 */
package com.lorvera.sdk.popup.util;

import android.app.Activity;
import android.content.Context;

import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraUtil;
import com.lorvera.sdk.core.util.LorveraWebViewMaker;
import com.lorvera.sdk.popup.LorveraPopup;
import com.lorvera.sdk.popup.webview.LorveraPopupWebChromeClient;
import com.lorvera.sdk.popup.webview.LorveraPopupWebView;
import com.lorvera.sdk.popup.webview.LorveraPopupWebViewClient;

/**
 * Responsible for implementing the UI of the LorveraPopup
 */
public class LorveraPopupWebViewMaker extends LorveraWebViewMaker {

	/**
	 * Built per show by LorveraPopup. It owns the WebView and its two clients until destroy().
	 */
	private LorveraPopup controller;
	/**
	 * Replaced by createWebView() and set to null by destroy(), so the getters return null after
	 * destroy().
	 */
	private LorveraPopupWebView webView;
	private LorveraPopupWebViewClient webViewClient;
	private LorveraPopupWebChromeClient webChromeClient;
	private LorveraPopupWebViewMakerCallback callback;

	/**
	 * Stay 0 unless set; LorveraPopup passes its display width and height. Only image campaigns
	 * use them, through makePopup().
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;

	/**
	 * Set only by didLorveraPopupWebViewFailed() and never reset here, so a maker that has failed
	 * never reports creation.
	 */
	private boolean failed = false;
	
	public LorveraPopupWebViewMaker(Activity rootActivity, LorveraPopup controller) {
		super(rootActivity);
		this.controller = controller;
	}

	public LorveraPopup getController() { 
		return this.controller; 
	}
	
	public LorveraPopupWebView getLorveraPopupWebView() { 
		return this.webView; 
	}

	public LorveraPopupWebViewClient getLorveraPopupWebViewClient() { 
		return this.webViewClient; 
	}
	
	public LorveraPopupWebChromeClient getLorveraPopupWebChromeClient() { 
		return this.webChromeClient; 
	}

	public LorveraPopupWebViewMaker setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
		
		return this;
	}
	
	public LorveraPopupWebViewMaker setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
		
		return this;
	}
	
	public LorveraPopupWebViewMaker setLorveraPopupWebViewMakerCallback(LorveraPopupWebViewMakerCallback callback) {
		this.callback = callback;
		
		return this;
	}
	
	/**
	 * Create and setup the WebView
	 */
	public void make() {
		LorveraLog.debug("Start make for controller: " + controller.getIdentifier(), this);
		
		LorveraModal lorveraModal = controller.getLorveraModal();
		
		LorveraConstant.LorveraBannerCampaignType type = controller.getCampaignType();
		
		boolean isHTML = false;
		
		// Resolves the final type. A null modal forces image mode, which then fails the content
		// check below. IMAGE, HTML and MRAID are kept. Any other type becomes HTML when the
		// modal's html is non-blank (e.g. "  " counts as blank, so it becomes IMAGE).
		if (lorveraModal == null) {
			type = LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_IMAGE;
			isHTML = false;
		} else if (type == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_IMAGE) {
			isHTML = false;
		} else if (type == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_HTML ||
				type == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_MRAID) {
			isHTML = true;
		}
		else if (lorveraModal.getHtml() == null ||
				lorveraModal.getHtml().trim().length() == 0) {
			type = LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_IMAGE;
			isHTML = false;
		} else {
			type = LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_HTML;
			isHTML = true;
		}
        
		// The WebView gets the application context, while both clients get the activity; the
		// clients are only created when the WebView exists, so this call must come first.
		createWebView(rootActivity.getApplicationContext(), isHTML);
		
		createWebViewClient(rootActivity);
		
		createWebChromeClient(rootActivity);
		
		boolean handled = false;
		if (type.equals(LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_IMAGE)) {
			// Image mode needs an image; a null modal always ends here unhandled.
			if (lorveraModal != null && lorveraModal.getImg() != null) {
				handled = true;
				loadImageCampaign(lorveraModal, contentWidth, contentHeight);
			} else {
				handled = false;
			}
		} else if (type.equals(LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_HTML)) {
			if (lorveraModal != null && lorveraModal.getHtml() != null) {
				handled = true;
				loadHtmlCampaign(lorveraModal);
			} else {
				handled = false;
			}
		} else if (type.equals(LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_MRAID)) {
			if (lorveraModal != null && lorveraModal.getHtml() != null) {
				handled = true;
				loadHtmlCampaign(lorveraModal);
			} else {
				handled = false;
			}
		} else {
			handled = true;
		}
		
		// Unhandled means there was nothing to load, so the error is reported at once instead of
		// waiting for a page result.
		if (!handled) {
			LorveraLog.error("Required content is null!, nothing can be loaded", this);
			
			if (callback != null) {
				// The error is reported before destroy(). LorveraPopup answers it with loadFail().
				callback.onLorveraPopupWebViewError();
			}
			
			destroy();
		}
	}
	
	/**
	 * Destroy the WebView
	 */
	public void destroy() {
		// Null checks make a repeated call a no-op, and exceptions from WebView.destroy() are
		// logged rather than thrown.
		try {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
		
			if (webViewClient != null) {
				webViewClient = null;
			}
			
			if (webChromeClient != null) {
				webChromeClient = null;
			}
		} catch (Exception e) {
			LorveraLog.error("destroy()", e, this);
		}
	}
	
	/**
	 * Setup the Popup webView
	 * @param context Context used to create the web view
	 * @param isHTML Whether the web view shows HTML content
	 */
	private void createWebView(Context context, boolean isHTML) {
		try {
			// A second make() on the same maker would otherwise leave the previous WebView
			// undestroyed.
			if (webView != null) {
				webView.destroy();
			}
		} catch (Exception e) {
			LorveraLog.error("setupWebView()", e, this);
		}
		
		webView = new LorveraPopupWebView(context);
		
		setupWebViewSetting(webView, isHTML);
	}
	
	/**
	 * Create WebView client
	 * @param activity
	 */
	private void createWebViewClient(Activity activity) {
		if (webView != null) {
			// The client is given this maker and the WebView before it is installed on the
			// WebView.
			webViewClient = new LorveraPopupWebViewClient(activity, controller);
			
			webViewClient.setMaker(this);
			webViewClient.setWebView(webView);
			
			webView.setWebViewClient(webViewClient);
		}
    }
	
	/**
	 * Create WebView chrome client
	 * @param activity
	 */
	private void createWebChromeClient(Activity activity) {
		if (webView != null) {
			webChromeClient = new LorveraPopupWebChromeClient(activity);
			
			webChromeClient.setLorveraWebView(webView);
			
			webView.setWebChromeClient(webChromeClient);
		}
	}
	
	/**
	 * Load an image from the webView
	 * @param lorveraModal
	 * @param width
	 * @param height
	 */
	private void loadImageCampaign(LorveraModal lorveraModal, int width, int height) {
		LorveraLog.debug("loadImageCampaign from " + controller.getIdentifier(), this);
		String data;

        // The image and its click URL are wrapped into an HTML page of the given size. With a null
        // base URL, relative references in that page have no base to resolve against.
        data = LorveraUtil.makePopup(lorveraModal.getImg(), lorveraModal.getUrl(), width, height);

        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
	
	/**
	 * Load a html from the webView
	 * @param lorveraModal
	 */
	private void loadHtmlCampaign(LorveraModal lorveraModal) {
		LorveraLog.debug("loadHTMLCampaign from " + controller.getIdentifier(), this);
        
		if (webView != null && webViewClient != null) {
			// The html field is passed to loadUrl(), so it is loaded as a URL, not as markup.
			// Nothing loads if either the WebView or its client is null, yet make() still counts
			// the campaign as handled.
			LorveraLog.debug("loadUrl " + lorveraModal.getHtml(), this);
			webView.loadUrl(lorveraModal.getHtml());
		}
	}
	
	/**
	 * Callback when a LorveraPopupWebView has created
	 * @see LorveraPopupWebViewMakerCallback#didLorveraPopupWebViewCreated(LorveraPopupWebViewMaker)
	 */
	public void didLorveraPopupWebViewCreated() {
		LorveraLog.debug(controller.getIdentifier() + " didLorveraPopupWebViewCreated()", this);
		
		// This is not forwarded after didLorveraPopupWebViewFailed(), even if loading later
		// completes.
		if (this.callback != null && !failed) {
			// Passes this maker, which LorveraPopup then hands to showPopupContent2() when its
			// status is still LOADED.
			this.callback.didLorveraPopupWebViewCreated(this);
		}
	}
	
	/**
	 * Callback when a LorveraPopupWebView failed to create
	 * @see LorveraPopupWebViewMakerCallback#onLorveraPopupWebViewError()
	 */
	public void didLorveraPopupWebViewFailed() {
		LorveraLog.debug(controller.getIdentifier() + " didLorveraPopupWebViewFailed()", this);
		
		// The flag is set before stopLoading(), so a creation signal that arrives later is
		// dropped. The WebView must still exist here; after destroy() this line throws a
		// NullPointerException.
		this.failed = true;
		this.webView.stopLoading();
		
		if (this.callback != null) {
			this.callback.onLorveraPopupWebViewError();
		}
	}
}
