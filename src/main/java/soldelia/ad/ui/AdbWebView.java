/*
 * Fetches an ad response over HTTP with Volley and shows it as HTML in this WebView, reporting
 * results through AdListener error codes. loadAd scans the raw response text with regular
 * expressions. If it finds a resource_url key, the whole body goes to showAd, which wraps it in
 * the prefix and suffix set by setTemplate. Without that key, it sends a tracking GET built from
 * five attributes and reports no fill. Every client set on the view is wrapped in
 * AdbWebViewClient, which raises onAdLoaded when the template page finishes.
 */
package soldelia.ad.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.ad.AdBroker.VolleySingleton;

@Deprecated
public class AdbWebView extends WebView {
	/**
	 * Both template parts must be non-blank, set through setTemplate before showAd runs, or showAd
	 * reports an internal error.
	 */
	private String adbrokerTemplatePrefix;
	private String adbrokerTemplateSuffix;

	/**
	 * loadAd fills these from the response, then showAd sets them to 300 by 250.
	 */
	private int mAdWidth = 0;
	private int mAdHeight = 0;

	private String mRequestUrl;
	@SuppressWarnings("unused")
	private AdListener mAdListener;
	
	public AdbWebView(Context context) {
		super(context);
		init();
	}

	public AdbWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdbWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setFocusable(false);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setDefaultTextEncodingName("utf-8");
		this.getSettings().setBuiltInZoomControls(false);
		this.getSettings().setPluginState(WebSettings.PluginState.OFF);
		this.getSettings().setSupportZoom(false);
		this.setScrollContainer(false);
		// Goes through the overridden setWebViewClient, so the wrapper client is installed from
		// the start with no delegate; that wrapper is what raises onAdLoaded.
		this.setWebViewClient(null);
	}
	
	 /**
	  * Together with isServerProblem, this decides which Volley failures onErrorResponse reports
	  * as a network error.
	  */
	 private static boolean isNetworkProblem(Object error) {
		 return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	 }
	 
	 private static boolean isServerProblem(Object error) {
		 return (error instanceof ServerError) || (error instanceof AuthFailureError);
	 }

	/**
	 * Accepts any URL beginning with "http", so https passes too; null or anything else fails at
	 * once with an invalid-request code and sends nothing.
	 */
	public void loadAd(String requestUrl) {
		mRequestUrl = requestUrl;
		if(mRequestUrl==null || !mRequestUrl.startsWith("http")){
			if(mAdListener!=null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		
		try {
			Request<String> httpRequest = new StringRequest(Request.Method.GET, mRequestUrl,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							String requestUrl = mRequestUrl;
							// A null or empty body counts as no fill, not as an error.
							if(response==null || response.length()<1){
								if(mAdListener!=null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
								return;
							}
							if(getContext() == null) return;
							{
								String jsonKey = "resource_url";
								// Searches the raw text rather than parsing JSON, so the key and
								// value must be quoted with no spaces around the colon:
								// {"resource_url":"abc"} gives "abc".
								Pattern patternWebAd = Pattern.compile("\"" + jsonKey + "\":\"([^\"]+)\"");
								Matcher matcher = patternWebAd.matcher(response);
								if (matcher != null && matcher.find()) {
									final String resourceUrl = matcher.group(1);
									printLog("matcher [" + jsonKey + "]=" + resourceUrl);

									// Quotes around the number are optional, but a comma must
									// follow, so the last field of an object is missed:
									// "width":320, gives 320 and "height":"50", gives 50. The lazy
									// digit run still takes every digit, because the comma must
									// come next.
									Pattern patternWidth = Pattern.compile("\"(width|height)\":\"?(\\d+?)\"?,"); 
									final Matcher matcherWidth = patternWidth.matcher(response);
									while (matcherWidth.find()) {
										if (matcherWidth.groupCount() == 2) {
											String jsonKey_width_height = matcherWidth.group(1);
											String jsonKeyValue_width_height = matcherWidth.group(2);
											printLog("matcher [width|height] [" + jsonKey_width_height + "]=" + jsonKeyValue_width_height);

											if ("width".equalsIgnoreCase(jsonKey_width_height)) {
												// A digit run beyond int range makes parseInt throw
												// here, inside the response callback and outside the
												// try in loadAd.
												mAdWidth = Integer.parseInt(jsonKeyValue_width_height);
											} else if ("height".equalsIgnoreCase(jsonKey_width_height)) {
												mAdHeight = Integer.parseInt(jsonKeyValue_width_height);
											}
										}
									}
																			
									// Passes the whole response body to showAd, not the resource
									// URL that was matched.
									showAd(response);
								} else { // no matched resource URL: send a tracking request instead
									Log.e("AdbWebView", "No matched resource url found!");
									long timeSliceMillis = System.currentTimeMillis();
									int matchedAttributesCount = 0;
									// Only the length of this array, five, is used, as the number
									// of matches needed.
									String jsonKeys[] = new String[] { "cid", "oid", "soid", "aver", "loc" };
									String sCampaignId = "", sOrderId = "", sLarv = "", sSbsOrderId = "", sLocation = "";
									{
										// Each match of the five keys adds one, so a repeated key
										// counts twice: cid twice plus oid, soid and aver also
										// reaches five, and loc stays empty.
										Pattern patternAttributes = Pattern.compile("\"(cid|oid|soid|aver|loc)\":\"([0-9a-zA-Z_]+)\"");
										Matcher matcherWebAd = patternAttributes.matcher(response);
										while (matcherWebAd.find()) {
											if (matcherWebAd.groupCount() == 2) {
												String jsonKey_webAd = matcherWebAd.group(1);
												String jsonKeyValue_webAd = matcherWebAd.group(2);
												printLog("matcher [cid|oid|soid|aver|loc] [" + jsonKey_webAd + "]=" + jsonKeyValue_webAd);
												if ("cid".equalsIgnoreCase(jsonKey_webAd)) {
													sCampaignId = matcherWebAd.group(2);
													matchedAttributesCount++;
												} else if ("oid".equalsIgnoreCase(jsonKey_webAd)) {
													sOrderId = matcherWebAd.group(2);
													matchedAttributesCount++;
												} else if ("soid".equalsIgnoreCase(jsonKey_webAd)) {
													sSbsOrderId = matcherWebAd.group(2);
													matchedAttributesCount++;
												} else if ("aver".equalsIgnoreCase(jsonKey_webAd)) {
													sLarv = matcherWebAd.group(2);
													matchedAttributesCount++;
												} else if ("loc".equalsIgnoreCase(jsonKey_webAd)) {
													sLocation = matcherWebAd.group(2);
													matchedAttributesCount++;
												}
											}
										}
									}
									
									if(matchedAttributesCount == jsonKeys.length){
										// The positional arguments fill oid, cid, loc, aver and
										// soid in that order, then the current time in
										// milliseconds.
										String sampleUrl = String.format(
												"http://p.l.ads.example/p?oid=%1$s&cid=%2$s&loc=%3$s&aver=%4$s&soid=%5$s&k=&t=&r=&s=&%6$s",
												sOrderId, sCampaignId, sLocation,
												sLarv, sSbsOrderId, String.valueOf(timeSliceMillis));
										printLog("send http request: url:>" + sampleUrl);
										// Fire and forget: the response is ignored and no error
										// listener is given.
										Request<String> httpRequest = new StringRequest(Request.Method.GET, sampleUrl,
												new Response.Listener<String>() {

													@Override
													public void onResponse(String response) {
													}
												},
												null);
										// Uses the same tag as the ad request in loadAd, the outer
										// view's hash code.
										httpRequest.setTag(AdbWebView.this.hashCode());
										VolleySingleton.getInstance(getContext()).addToRequestQueue(httpRequest);
									} else {
										Log.e("AdbWebView", String.format("send http request abort! oid=%1$s, cid=%2$s, loc=%3$s, aver=%4$s, soid=%5$s, timestamp=%6$s", 
												sCampaignId, sOrderId, sSbsOrderId, sLarv, sLocation, String.valueOf(timeSliceMillis)));
									}
									
									// Reported whether or not the tracking request was sent.
									if(mAdListener!=null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("AdbWebView", "AdbWebView::loadAd(" + mRequestUrl + "): Response FAIL: " + error.getMessage());
							// Timeouts, network and no-connection errors, and server and auth
							// failures all map to a network error; any other Volley error becomes
							// an internal error.
							if ((error instanceof TimeoutError) || isNetworkProblem(error) || isServerProblem(error)) {
								if (mAdListener != null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_NETWORK_ERROR);
							} else if (mAdListener != null) {
								mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_INTERNAL_ERROR);
							}
						}
					});

			httpRequest.setTag(hashCode());
			VolleySingleton.getInstance(getContext()).addToRequestQueue(
					httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
			if(mAdListener!=null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_INTERNAL_ERROR);
		}

	}

	/**
	 * Repeats loadAd with the last URL; before any loadAd the URL is null, so it reports an
	 * invalid request.
	 */
	public void reload() {
		AdbWebView.this.loadAd(mRequestUrl);
	}

	public void pause() {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void setTemplate(String templatePrefix, String templateSuffix) {
		adbrokerTemplatePrefix = templatePrefix;
		adbrokerTemplateSuffix = templateSuffix;
	}

	/**
	 * Wraps every client, including null, so the load callback keeps firing while the given client
	 * still receives each event as the delegate.
	 */
	public void setWebViewClient(WebViewClient client){
		super.setWebViewClient(new AdbWebViewClient(client));
	}

	/**
	 * The asset base URL lets relative references in the templates resolve to app assets, and it
	 * is the URL the wrapper client checks when the page finishes.
	 */
	public void showAd(String ad) {
		mAdWidth = 300;		// fixed size of the web ad
		mAdHeight = 250;
		
		try {
			if (adbrokerTemplatePrefix != null && adbrokerTemplatePrefix.trim().length() >= 1 && adbrokerTemplateSuffix != null
					&& adbrokerTemplateSuffix.trim().length() >= 1) {
				loadDataWithBaseURL("file:///android_asset", adbrokerTemplatePrefix.trim() + ad
						+ adbrokerTemplateSuffix.trim(), "text/html", "utf-8", null);
				return;
			}
			Log.e("AdbWebView", "AdbWebView::showAd(): no template found!");
			if(mAdListener!=null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_INTERNAL_ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			if(mAdListener!=null) mAdListener.onAdFailedToLoad(AdListener.ERROR_CODE_INTERNAL_ERROR);
		}
	}
	
	
	private void printLog(String msg){
	}
	
	/**
	 * A ad listener is an event listener that a AdbWebView uses to 
	 * interact with the application.
	 */
	public static abstract class AdListener {
		/**
		 * Received invalid response from AdBroker's ad server.
		 */
		public static final int ERROR_CODE_INTERNAL_ERROR = 0;
		
		/**
		 * Invalid request: indicates a problem with request(AdBroker's URL) such as an invalid AdBroker URL.
		 */
		public static final int ERROR_CODE_INVALID_REQUEST = 1;
		
		/**
		 * Network errors such as timeouts.
		 */
		public static final int ERROR_CODE_NETWORK_ERROR = 2;
		
		/**
		 * The ad request was successful, but no ad was returned due to lack of ad inventory.
		 */
		public static final int ERROR_CODE_NO_FILL = 3;
		
		/**
		 * Called when an ad failed to load.
		 * @param errorCode The error code
		 */
		public abstract void onAdFailedToLoad(int errorCode);
		
		/**
		 * Called when an ad has been successfully loaded into a WebView
		 */
		public abstract void onAdLoaded();
		
	}
	
	
	/**
	 * Forwards each callback to the wrapped client when one is present, adding only logging and
	 * the loaded signal.
	 */
	public class AdbWebViewClient extends WebViewClient {
		private WebViewClient mWebViewClient;
		
		public AdbWebViewClient(WebViewClient webViewClient){
			mWebViewClient = webViewClient;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Only the page finishing with the asset base URL counts as the ad load.
			if("file:///android_asset".equalsIgnoreCase(url) && mAdListener!=null){
				mAdListener.onAdLoaded();
			}
			if(mWebViewClient!=null) mWebViewClient.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.w("AdbWebView", "onReceivedError(): errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
			if(mWebViewClient!=null) mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(mWebViewClient!=null) return mWebViewClient.shouldOverrideUrlLoading(view, url);
			// Without a caller's client, a link opens outside as it does in a WebView with no client.
			try {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} catch (ActivityNotFoundException e) {
				// Returning false leaves the URL for the WebView to load itself.
				return false;
			}
		}
	}
}
