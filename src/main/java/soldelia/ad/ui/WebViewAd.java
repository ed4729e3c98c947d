/*
 * Displays HTML ad markup inside prefix and suffix templates read from app assets, and reports
 * events to an AdBroker.OnBannerAdListener. showAd checks the markup and templates, then installs
 * an inner client. Because setWebViewClient is overridden, that inner client runs as the delegate
 * of AdbWebViewClient: the wrapper reports rendering, and the inner client scales tablets, reports
 * load errors and opens http links as landing pages.
 */
package soldelia.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soldelia.ad.AdBroker.AdBroker;
import soldelia.ad.AdBroker.AdError;
import soldelia.ad.util.TUtil;

public class WebViewAd extends WebView {
	private String adbrokerTemplatePrefix;
	private String adbrokerTemplateSuffix;

	/**
	 * Set by setAdKey and only passed back with each onError call; this class never loads it.
	 */
	private String mRequestUrl;
	private AdBroker.OnBannerAdListener mAdListener;
	
	public WebViewAd(Context context) {
		super(context);
		init();
	}

	public WebViewAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebViewAd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Calls the overridden setWebViewClient, so this client ends up as the delegate of an
	 * AdbWebViewClient and both run.
	 */
	private void addWebViewClient(WebView webView){
		if(webView==null) return;
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				handleAdViewForScreenResolution(webView);
			}
			
			// Any page load error is reported as an internal error.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				TUtil.log("AdBroker", "AdBroker:  onReceivedError with errorCode: " + errorCode 
						+" and description: " + description);
				if(mAdListener!=null)
					mAdListener.onError(mRequestUrl, AdError.errorInternalError());
			}
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(view==null) return false;
			
				TUtil.log("AdBroker", "shouldOverrideUrlLoading >>>>  " + url);
				// Only links starting with "http" open as landing pages. Returning true for every
				// URL means the WebView itself never navigates.
				if(url!=null && url.trim().startsWith("http")){
					gotoLanding(url);
				}
				return true;
			}
		});
	}
	
	private void gotoLanding(String landingUrl){
		if(mAdListener!=null) mAdListener.onAdClicked();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
		getContext().startActivity(intent);
	}

	/**
	 * Runs only on tablets; each WebView that TUtil.findAllWebViews returns for the given view
	 * starts at 200 percent scale.
	 */
	private void handleAdViewForScreenResolution(View rootView){
		if(!TUtil.isTablet(rootView.getContext())){
			return;
		}
        for (WebView webView : TUtil.findAllWebViews(rootView)) {
        	webView.setInitialScale(200);
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
		
	}

	private void init() {
		this.setFocusable(false);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setDefaultTextEncodingName("utf-8");
		this.getSettings().setBuiltInZoomControls(false);
		this.getSettings().setLoadWithOverviewMode(true);
		this.getSettings().setUseWideViewPort(true);
		this.getSettings().setPluginState(WebSettings.PluginState.OFF);
		this.getSettings().setSupportZoom(false);
		this.setScrollContainer(false);
		this.setBackgroundColor(0x00000000);  // transparent background for web ads
		
		// Read once when the view is built; if either is missing or blank, every showAd reports an
		// internal error.
		this.adbrokerTemplatePrefix = TUtil.getStringFromAssets(getContext(), "web_ad_template_prefix.txt");
		this.adbrokerTemplateSuffix = TUtil.getStringFromAssets(getContext(), "web_ad_template_suffix.txt");
	}

	public void pause() {
	}

	public void setAdKey(String adKey){
		mRequestUrl = adKey;
	}
	
	public void setAdListener(AdBroker.OnBannerAdListener adListener) {
		mAdListener = adListener;
	}
	
	
	@Override
	public void setWebViewClient(WebViewClient client){
		super.setWebViewClient(new AdbWebViewClient(client));
	}

	public void showAd(String ad) {
		// Null or empty markup counts as no fill.
		if(ad==null || ad.length()==0){
			if(mAdListener!=null) mAdListener.onError(mRequestUrl, AdError.errorNoFill());
			return;
		}
		
		try {
			if (this.adbrokerTemplatePrefix == null 
					|| this.adbrokerTemplatePrefix.trim().length() < 1 
					|| this.adbrokerTemplateSuffix == null
					|| this.adbrokerTemplateSuffix.trim().length() < 1) {
				Log.e("AdBroker", "AdbWebView::showAd(): no template found!");
				if(mAdListener!=null) mAdListener.onError(mRequestUrl, AdError.errorInternalError());
				return;
			}
			
			final String sPrefix = this.adbrokerTemplatePrefix.trim();
			final String sbSuffix = this.adbrokerTemplateSuffix.trim();
			// Installed on every showAd, replacing any client set earlier.
			addWebViewClient(this);	
			loadDataWithBaseURL("file:///android_asset", sPrefix + ad
					+ sbSuffix, "text/html", "UTF-8", null);

		} catch (Exception e) {
			e.printStackTrace();
			if(mAdListener!=null) mAdListener.onError(mRequestUrl, AdError.errorInternalError());
		}
	}
	
	
	public class AdbWebViewClient extends WebViewClient {
		private WebViewClient mWebViewClient;
		
		public AdbWebViewClient(WebViewClient webViewClient){
			mWebViewClient = webViewClient;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			TUtil.log("AdBroker", "onPageFinished(): url:>" + url);
			// Reports WEB_AD rendering only when the page finishing has the asset base URL that
			// showAd loads with.
			if("file:///android_asset".equalsIgnoreCase(url) && mAdListener!=null){
				mAdListener.onAdRendered(AdBroker.AdType.WEB_AD);
			}
			if(mWebViewClient!=null) mWebViewClient.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			TUtil.log("AdBroker", "onReceivedError(): errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
			if(mWebViewClient!=null) mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			TUtil.log("AdBroker", "shouldOverrideUrlLoading(): url:>" + url);
			if(mWebViewClient!=null) return mWebViewClient.shouldOverrideUrlLoading(view, url);
			// Without a delegate, returning false leaves navigation to the WebView; when showAd
			// has run, the inner client is always the delegate.
			return false;
		}
	}
}
