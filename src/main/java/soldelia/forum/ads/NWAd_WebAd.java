/*
 * Shows a web ad in an NWCustomAdWebView. The ad key serves as both the unit id and the base URL.
 * load() appends fid, gid, floor and activity parameters, sends a Volley GET to probe that URL,
 * and on any non-null response loads the same URL into the WebView under webViewClient. The client
 * reports loaded and opened when the finished URL matches WEB_URL, and otherwise hides the view
 * and reports an error. Taps are routed to the WebView, a market intent, the Google Play redirect
 * or in-app navigation. The two constructors differ only in how the stop flag is decided.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.regex.Matcher;

import soldelia.forum.app.R;
import soldelia.forum.dto.TAd;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class NWAd_WebAd extends NWAd
{
	Context context;
	NWCustomAdWebView adView;

	String adUnitId;
	NWAdListener nwAdListener;
	private TAd targetAd;
	private TAdParam adParam;
	String adUrl;

	public NWAd_WebAd(Context context, TAd targetAd, TAdParam adParam)
	{
		this.context     = context;
		this.targetAd    = targetAd;
		this.adParam     = adParam;

		// The stop check uses the fixed "webad" key rather than the target's source.
		isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("webad");
		if ( isThisAdNetworkStopped ) return;

		setAdUnitId(targetAd.getKey());
	}

	public NWAd_WebAd(Context context, TAd targetAd, TAdParam adParam, boolean isEnabled)
	{
		this.context     = context;
		this.targetAd    = targetAd;
		this.adParam     = adParam;

		// Here the caller decides instead of NWAdManager; passing false leaves adView null, so
		// load() returns at once.
		isThisAdNetworkStopped = !isEnabled;
		if ( isThisAdNetworkStopped ) return;

		setAdUnitId(targetAd.getKey());
	}

	/**
	 * Enables JavaScript, turns zoom off, and uses a wide viewport with overview mode so the page
	 * is scaled to the view's width. The view gets the fixed id webAdView and has hardware
	 * acceleration disabled through TUtil.
	 */
	private NWCustomAdWebView createAdView()
	{
		NWCustomAdWebView	adWebView = new NWCustomAdWebView(context);
		adWebView.setFocusable(false);
		// JAVASCRIPT_
		adWebView.getSettings().setJavaScriptEnabled(true);

		// Do not display zoom icons
		adWebView.getSettings().setBuiltInZoomControls(false);

		adWebView.getSettings().setDefaultTextEncodingName("utf-8");

		adWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);

		adWebView.getSettings().setSupportZoom(false);
		adWebView.setScrollContainer(false);

		adWebView.getSettings().setUseWideViewPort(true);
		adWebView.getSettings().setLoadWithOverviewMode(true);
		adWebView.setId(soldelia.forum.app.R.id.webAdView);
		TUtil.disableWebViewHwAcc(adWebView);
		return adWebView;
	}

	/**
	 * Returns txt unchanged when it parses as an int, and "0" otherwise. For example, null gives
	 * "0", "" gives "0", "12" gives "12", "007" gives "007", and "abc" gives "0" after the
	 * exception is logged.
	 */
	private String nullToZero(String txt)
	{
		String returnValue = "0";
		if ( txt != null )
		{
			if (txt.length() > 0)
			{
				try
				{
					Integer.parseInt(txt);
					returnValue = txt;
				}
				catch (Exception e)
				{
					TUtil.printException(e);
				}
			}
		}
		return returnValue;
	}

	@Override
	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId  = adUnitId;
		// The key doubles as the base URL, and a new WebView is created on every call.
		this.adUrl     = adUnitId;
		this.adView    = createAdView();
	}

	@Override
	public String getAdUnitId()
	{
		return this.adUnitId;
	}

	@Override
	public void setAdListener(NWAdListener listener)
	{
		this.nwAdListener = listener;
	}

	@Override
	public void load()
	{
		if(isThisAdNetworkStopped) return;
		if ( this.adView == null ) return;

		String clientUrl = "";
		String clientClassName = "";

		String completeUrl = adUrl;
		if ( this.context != null ) clientClassName = TUtil.Null2Str(this.context.getClass().getSimpleName());

		// With a null adParam, the URL is requested exactly as the key gives it, and no completed
		// URL is recorded.
		if ( this.adParam != null )
		{
			// For example, fid "5" and gid null append "&fid=5&gid=0".
			completeUrl  += "&fid="+nullToZero(this.adParam.getFid())+"&gid="+nullToZero(this.adParam.getGid());
			// The floor parameter is set only for positions of 0 or more; a negative position
			// leaves clientUrl empty.
			if ( this.adParam.getPosition() >= 0 ) clientUrl = "&floor=" + this.adParam.getPosition();
			completeUrl   = LogStringHelpers.appendThreeStringsToBuilder(new StringBuilder().append(completeUrl), clientUrl, "&activity=", clientClassName);
			this.adParam.setCompletedUrl(completeUrl);
		}

		adView.setNwAdListener(nwAdListener);

		TUtil.log(NWAdManager.TAG, "WebAd full URL >>> " + completeUrl);

		// The anonymous listener below needs a final copy, because completeUrl is reassigned
		// above.
		final String _completeUrl = completeUrl;

		StringRequest jsonArrayReq = new StringRequest(Request.Method.GET, completeUrl,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String webData)
				{
					// The response body is otherwise unused; only a successful fetch matters
					// before the WebView loads the same URL, which is also stored as the view's
					// tag.
					if (webData != null)
					{
						adView.setTag(_completeUrl);
						adView.setWebViewClient(webViewClient);
						adView.loadUrl(_completeUrl);
					}
				}
			},
			new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					TUtil.log(NWAdManager.TAG, "WebAd - Volley Error >>> " + error.toString());
					// A failed fetch hides the view and reports code 1 with
					// "ERROR_CODE_INVALID_REQUEST".
					adView.setVisibility(View.GONE);
					if (nwAdListener != null)
						nwAdListener.onNWAdError(1, "ERROR_CODE_INVALID_REQUEST", NWAd_WebAd.this);
				}
			});

		NWAdManager.getRequestQueue(this.context).add(jsonArrayReq);
	}

	private WebViewClient webViewClient = new WebViewClient()
	{
		// lastUrl and isRealFinish are shared across callbacks to detect an immediate repeat of
		// the URL that was just routed.
		String lastUrl = "";
		boolean isRealFinish = false;
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			// Starting a new page clears the flag, so the next override request is handled
			// normally even when its URL equals lastUrl.
			isRealFinish = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			TUtil.log(NWAdManager.TAG, ">>> onReceivedError(WebView view, int errorCode, String description, String failingUrl)");
			adView.setVisibility(View.GONE);
			if (nwAdListener != null)
				nwAdListener.onNWAdError(errorCode, "", NWAd_WebAd.this);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			CommonHelpers.logConcat2(" onPageFinished(WebView view, String url) >>>  ",url,NWAdManager.TAG);
			super.onPageFinished(view, url);

			// Only a finished URL that fully matches WEB_URL counts as loaded. Anything else goes
			// through onReceivedError with -999, which hides the view and reports the error.
			Matcher m = Patterns.WEB_URL.matcher(url);
			if (m.matches())
			{
				if (nwAdListener != null)
					nwAdListener.onNWAdLoaded(NWAd_WebAd.this);

				if (nwAdListener != null)
					nwAdListener.onNWAdOpened(NWAd_WebAd.this);
			}
			else
				this.onReceivedError(view, -999, "Invalid URL format", url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url)
		{
			CommonHelpers.logConcat2(" shouldOverrideUrlLoading with Url >>> ", url, NWAdManager.TAG);

			// swallow a repeated request for the URL that was just handled
			if(isRealFinish && url.equals(lastUrl)){
				// Clearing the flag means only one repeat is swallowed; a further request for the
				// same URL is handled as a new tap.
				isRealFinish = false;
				return true;
			}

			if (view != null)
			{
				// A click is reported for every intercepted navigation, including a reload of the
				// ad's own URL.
				if (nwAdListener != null)
					nwAdListener.onNWAdClicked();

				// Navigating to the ad's own URL, compared without case, stays inside the WebView.
				if (adUrl != null && adUrl.equalsIgnoreCase(url))
				{
					view.loadUrl(url);
				}
				else
				{
					if(TUtil.Null2Str(url).startsWith("market://details?id"))
					{
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
						// activity; a device with no handler for the link only logs the exception.
						if (!(context instanceof Activity)) marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try
						{
							context.startActivity(marketIntent);
						}
						catch (ActivityNotFoundException e)
						{
							TUtil.printException(e);
						}
					}
					else if (NWAdManager.redirectUrlToGooglePlay(context, url) == false)
					{
						// When the Google Play redirect does not take the URL and the context is
						// not an Activity, the URL is not opened anywhere.
						if (context instanceof Activity)
						{
							NaviManager.handleUrl((Activity) context, url, null, false);
						}
					}
				}
				isRealFinish = true;
				lastUrl = url;
				return true;
			}
			// With a null view, returning false lets the WebView load the URL itself.
			return false;
		}
	};

	@Override
	public Object getObjForPool()
	{
		return this.adView;
	}

	@Override
	public void setObjForPool(Object newObj)
	{
		// A pooled object that is not an NWCustomAdWebView throws ClassCastException here.
		this.adView = (NWCustomAdWebView)newObj;
	}

	@Override
	public View getAdView()
	{
		return this.adView;
	}

	@Override
	public Object getAdObject()
	{
		return this.adView;
	}
}
