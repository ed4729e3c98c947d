package com.elmefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmefen.CommonXMLHandler.AdRoot.Banner.ContentType;
import com.elmefen.mraid.MRAIDBanner;
import com.elmefen.mraid.MRAIDBannerListener;
import com.elmefen.mraid.MRAIDInterstitial;
import com.elmefen.mraid.MRAIDInterstitialListener;
import com.elmefen.socialmedia.SocialMediaUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements SurfaceHolder.Callback so the inline video surface's create and destroy events can
 * build the MediaPlayer and release it, saving progress on the way out.
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class AdControl extends RelativeLayout implements SurfaceHolder.Callback{
	
	// Has two format slots: %f is a scale and %s is the body markup. The script divides the scale
	// by devicePixelRatio and rounds up to two decimals, then writes that value as the initial and
	// maximum viewport scale. For example, a scale of 0.5 on a 3x screen gives 0.1666, which
	// ceil(16.67)/100 turns into 0.17. Callers format it with Locale.US, so the number always uses
	// a dot as its decimal mark.
	public final static String BROSWER_HTML_FORMAT = "<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv='X-UA-Compatible' content='chrome=1'><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>";
	// Works like BROSWER_HTML_FORMAT but omits the X-UA-Compatible meta tag. standardBannerAction
	// fills it with a scale of 0.0 and an img tag.
	private final static String STANDARD_BANNER_HTML_FORMAT = "<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>";
	// Static, so one value serves every AdControl. In mediated mode onMeasure reads it: for
	// non-MRAID ads, true skips the exact dp re-measure; for MRAID ads, true replaces the layout
	// params with full width and an adHeight-dp height.
	public static boolean MEDIATED_SMART_BANNER;
	
	private Context context;
	private WebView webview;
	// Changed only after setSID has accepted an all-digit value. It keys the per-SID orientation
	// and opened-dialog lists kept in Commons.
	private String SID = "";
	// Bound to the thread that constructs the view, normally the UI thread. setSID posts feed
	// results through it so onFeedCompleted runs where views can be touched.
	private Handler handler = new Handler();
	// Banner width in dp, copied from the feed. A width and height of 0 together mean the feed
	// gave no size, and the sizing code then falls back to a default or to a ratio.
	private int adWidth = 0;
	private int adHeight = 0;
	// Width in pixels, stored by setCustomWidth after a dp conversion. When positive,
	// splashBannerInit uses it instead of the display width to compute the HTML scale.
	public int CustomWidth = 0;
	// Height divided by width, used to derive the height from a measured width. It starts at 0.15
	// and standardBannerAction replaces it with adHeight/adWidth; for example, a 320x50 banner
	// gives 0.15625.
	private float bannerRatio = (float) 0.15;
	// Raw feed XML text, written on the executor thread in setSID. fireThirdPartyTrackers scans
	// it, and an empty value means no third-party trackers are fired.
	private String adjxmlFile = "";
	
	private OnPreCacheCompletedListener onPreCacheCompletedListener;
	private OnPreCacheFailedListener onPreCacheFailedListener;
	private AdMobDFPClickListener adMobDFPClickListener;
	
	// Last parsed ad. onMeasure, isMRAID, nativeVideoAdBannerAction and the video code read it,
	// and while it is still null their null dereferences are caught.
	private CommonXMLHandler.AdRoot adRootAdItem;
	private MRAIDInterstitial mraidInterstitial;
	// Holds the interstitial until showAd, which reads its tracker URLs and banner id.
	private CommonXMLHandler.AdRoot crazyAdItem;
	private OnDialogCreateListener onDialogCreateListener;
	private Display display;
	
	// Counts time in view for the viewability milestones; every ad and every showAd gets a new
	// one. chronometerStart and chronometerPause shift its base so that hidden periods are not
	// counted.
	Chronometer stopwatch;
	// running and paused are kept opposite to each other by startViewabilityCheck and
	// pauseViewabilityCheck, so each of those methods only acts on a real change of state.
	private boolean running = false;
	private boolean stopwatchIsRunning = false;
	private long timeWhenStopped = 0;
	private boolean recordedStopPosition = false;
	private long intervalOnPause = 0;
	private long elapsedMillis = 0;
	// 0 means the stopwatch has never been paused, and chronometerStart then sets its base to the
	// current time instead of shifting it.
	private long mLastStopTime = 0;
	boolean paused = true;
	
	
	// Each of these flags lets its 1, 5, 15 or 30 second viewability tracker fire once per ad.
	// setSID, showAd and destroyAd clear all four.
	private boolean adControl1SecondViewed = false;
	private boolean adControl5SecondsViewed = false;
	private boolean adControl15SecondsViewed = false;
	private boolean adControl30SecondsViewed = false;
  
	
	private boolean comscoreSDKFlag;
	// Single thread, so feed requests from repeated setSID calls run one at a time in the order
	// they were made.
	private Executor singleTp;
	// Tolerance in degrees for isPortrait and isLandscape. With 15, landscape covers 75..105.
	private int THRESHOLD = 15;
	
	private int orientation;
	private OnPMAdListener onPMAdListener;
	private Commons.Language language;
	private Bundle userAttributes;
	// These five flags make each video progress tracker fire once. surfaceDestroyed saves them and
	// surfaceCreated restores them, so a surface recreated mid-video does not fire them again.
	private boolean threeSecondTrackerFired = false;
	private boolean completion25Fired = false;
	private boolean completion50Fired = false;
	private boolean completion75Fired = false;
	private boolean completion100Fired = false;
	private double currentPlayerTime = 0;
	private double totalVideoDuration = 0;
	// Set once the loading spinner is hidden, which happens when playback first advances;
	// setFullScreen refuses to open the full-screen browser before then.
	private boolean loadingIsGone = false;
	// Banner id of the last feed, or 0 when it was missing. It prefixes the media-player
	// preferences file name, and surfaceCreated waits until it is non-zero.
	private int bannerID = 0;
	private boolean replayAlreadyClicked = false;
	
	//MRAID related
	boolean appIsInBackground = false;
	// Created in init so that destroyAd and setSID always have something to cancel. A cancelled
	// Timer cannot take new tasks, which is why each MRAID banner load creates a new one.
	Timer mraidBannerVisibilityDetector;
	boolean mraidInterstitialShowing = false;
	// Set when the window goes GONE and cleared when it becomes VISIBLE. setSID(sid, true) pairs
	// it with mraidInterstitialShown to spot a resume after an interstitial.
	private boolean appPausedState = false;
	private boolean mraidInterstitialShown = false;
	// Static, so every instance shares it; each init resets it to true through
	// allowMraidExpand(true).
	private static boolean MRAID_EXPAND_ENABLED = true;
	// Makes the view tracker fire once per ad. onFeedCompleted clears it, and each viewability
	// loop sets it on its first visible tick.
	private boolean impressionTrackerFired = false;
	
	//mraid interstitial related
	private boolean interstitialIsReady = false;
	// Static and shared. init resets it to false, so disableFitToWidth only takes effect when
	// called after construction.
	private static boolean BANNERSIZE_OBEY_ADJXML;
	private boolean interstitialIsMRAID = false;
	private FullScreenBrowser crazyAdBrowser = null;
	// Set when setSID(sid, true) skips a reload after an interstitial resume. While it is true,
	// showAd does not show the MRAID interstitial.
	private boolean adCallWasBlocked = false;
	
	// The inflation constructor. init reads the "language" and "sid" XML attributes, and a "sid"
	// attribute starts an ad request during construction.
	public AdControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, null);
	}
	
	public AdControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		init(context, attrs, null);
	}
	// The given language is used only when the XML attributes do not set one.
	public AdControl(Context context, AttributeSet attrs, int defStyle, Config.Language language) {
		super(context, attrs, defStyle);	
		init(context, attrs, language);
	}

	public void setAdMobDFPClickListener(AdMobDFPClickListener listener) {
		adMobDFPClickListener = listener;
	}
	
	// Forwards straight to the click listener, so setAdMobDFPClickListener must have been called
	// first.
	public void onAdMobDFPClick() {
		adMobDFPClickListener.onClick();
	}

	public void setOnPMAdListener(OnPMAdListener onPMAdListener) {
		this.onPMAdListener = onPMAdListener;
	}
	// These public relays forward to onPMAdListener and need setOnPMAdListener to have been
	// called.
	public void OnAdLoadCompleted() {	
		onPMAdListener.onAdLoadCompleted();
	}
	
	public void OnAdapterFeedCompleted() {
		onPMAdListener.onFeedCompleted();
	}
	
	public void OnBrowserCloseListener() {
		onPMAdListener.onBrowserClosed();
	}
	
	public void OnFailedToLoadListener(Exception e) {
		onPMAdListener.onFailedToLoad(e);
	}
	// Passes this view's handler so debug output is posted on the thread that created the control.
	public void initDebug(TextView debugView, EditText debugInput) {
		Config.initDebug(debugView, debugInput, handler);
	}
	public AdControl(Context context) {
		
		super(context);
		init(context, null, null);
	}
	
    // Hides the control, removes its children except the WebView, closes every dialog recorded for
    // the SID, clears the viewability flags and cancels the timers. The timer fields are set in
    // init, so the two plain cancel calls always have a target.
    public void destroyAd() {
    	Config.LogDebug(AdControl.class.getSimpleName(),"destroyAd");
    	setVisibility(View.GONE);
    	try {
    		this.removeAllViews();
    		
    	} catch (Exception e) {
    		Config.LogDebug(AdControl.class.getSimpleName(), "remove view: "+e);
    	}
    	// Puts the WebView back after removeAllViews; initWebView removes and replaces it when the
    	// next standard banner loads.
    	if (webview != null) this.addView(webview);
    	
    	try{
    		dismissAllDialogs();
    	}catch (Exception e) {
    		Config.LogDebug(AdControl.class.getSimpleName(), "dismiss dialogs: "+e);
    		}
    	
    	adControl1SecondViewed = false;
    	adControl5SecondsViewed = false;
    	adControl15SecondsViewed = false;
    	adControl30SecondsViewed = false;
    	
    	mraidBannerVisibilityDetector.cancel();
    	pixelsBannerViewabilityDetector.cancel();
    	try{autoDismissScheduler.cancel();}catch (Exception e) { }
    	
		// Writes destroy=true into a preferences file named "destroy" plus this control's request
		// id. setSID writes false to the same key when the next request starts.
		String key = "destroy"+adRequestNanoTime;
		SharedPreferences destroy = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		destroy.edit().putBoolean("destroy", true).apply();
		
		//reset showing values
    	CustomBuilder.isShown.set(false);
    	ClassicBrowser.isShown.set(false);
    	FullScreenBrowser.isShown.set(false);
    }    
    
    /**
     * <p>
     * Shows an ad. This is mandatory with banners of type Interstitial.
     * Calling this method on non-Interstitial banners will have no effect.
     * </p>
     * <p>
     * Use this method after the API is ready. (onAdLoadCompleted should be received before
     * showAd is called)
     * </p>
     */
    public void showAd() {
    	Config.LogDebug("AdControl", "Received instruction showAd.");
    	// The ready flag is cleared before anything is shown, so a second call, or a call before
    	// the load finished, only reaches the log line in the else branch.
    	if (interstitialIsReady) {
    		//set to false so not usable after first time.
    		interstitialIsReady = false;
    		
    		adControl1SecondViewed = false;
    		adControl5SecondsViewed = false;
    		adControl15SecondsViewed = false;
    		adControl30SecondsViewed = false;
    		
    		// The MRAID path shows the interstitial loaded in onFeedCompleted; the other path
    		// shows the FullScreenBrowser that was built there and hidden.
    		if (interstitialIsMRAID) {
    			if (!adCallWasBlocked) {
    				adCallWasBlocked = false;
    				mraidInterstitial.showInterstitial();
        			mraidInterstitialShowing = true;
        			
        			// New chronometers make this show count its view time from zero, and
        			// mLastStopTime = 0 tells chronometerStart to set a fresh base rather than
        			// shift an old one.
        			stopwatch = new Chronometer(context);
        			mLastStopTime = 0;
        			
        			globalTimeTracker = new Chronometer(context);
        			mGlobalLastStopTime = 0;
        			startGlobalTimer();

        			{
        				String trackerUrl = crazyAdItem.tracker.viewability_tracker_url;
        				// Fires the viewability URL once with all values zero when the show
        				// starts, before any time in view is counted.
        				fireViewabilityTracker(trackerUrl,0,0,0,0);
        			}
        			
        			// Every 250 ms, reads the "view" flag from the preferences file named by
        			// banner id plus request id; onInterstitialDismissed writes false there. While
        			// the interstitial is showing and the flag is set, the first tick fires the
        			// view tracker and the view counts as 100% visible. Otherwise the stopwatch
        			// pauses.
        			pixelsBannerViewabilityDetector = new Timer();
        			pixelsBannerViewabilityDetector.scheduleAtFixedRate(new TimerTask() {
        				public void run() {
        					try {
        						SharedPreferences prefs = context.getSharedPreferences(crazyAdItem.banner.bannerid+adRequestNanoTime, Context.MODE_PRIVATE);
        						boolean mraidView = prefs.getBoolean("view", false);
        						
        						String trackerUrl = crazyAdItem.tracker.viewability_tracker_url;
        						
        						if (mraidInterstitialShowing && mraidView) {
        							if (!impressionTrackerFired) {
        								Config.LogDebug("impression", "4 impression hit");
        								impressionTrackerFired = true;
        								Commons.logAdEvent(crazyAdItem.tracker.view_tracker_url, "View Tracker", getContext());
        							}
        	        				startViewabilityCheck(trackerUrl, 100);
        	        			}else{
        	          				pauseViewabilityCheck();
        	          			}

        					} catch (Exception e) {
        						//ignored, checked again on the next run
        					}
        				}
        			}, 0, 250);
    			}
    	        
    		}else {
    			//this is regular crazy ad
    			
    			if (crazyAdBrowser != null) {
    				// requestShowAd is set before show() so that the browser can tell this show
    				// was requested through showAd.
    				crazyAdBrowser.requestShowAd.set(true);
    				crazyAdBrowser.show();
    				
    				stopwatch = new Chronometer(context);
        			mLastStopTime = 0;
        			
        			globalTimeTracker = new Chronometer(context);
        			mGlobalLastStopTime = 0;
        			startGlobalTimer();

        			{
        				String trackerUrl = crazyAdItem.tracker.viewability_tracker_url;
        				fireViewabilityTracker(trackerUrl,0,0,0,0);
        			}
    				
    				pixelsBannerViewabilityDetector = new Timer();
        			pixelsBannerViewabilityDetector.scheduleAtFixedRate(new TimerTask() {
        				public void run() {
        					try {
        						// A full-screen browser counts as 100% visible whenever its
        						// isShowing() is true and the app is not in the background.
        						boolean mraidView = crazyAdBrowser.isShowing();
        						
        						String trackerUrl = crazyAdItem.tracker.viewability_tracker_url;
        						
        						if (mraidView && !appIsInBackground) {
        							if (!impressionTrackerFired) {
        								Config.LogDebug("impression", "5 impression hit");
        								impressionTrackerFired = true;
        								Commons.logAdEvent(crazyAdItem.tracker.view_tracker_url, "View Tracker", getContext());
        							}
        	        				startViewabilityCheck(trackerUrl, 100);
        	        			}else {
        	        				pauseViewabilityCheck();
        	        			}
							} catch (Exception e) {
								//ignored, checked again on the next run
							}
        				}
        			}, 0, 250);
    			}
    			
    		}
    	}else {
    		Config.LogDebug("AdControl", "Note: Banner not interstitial/not ready/blocked multiple call.");
    	}
    }
    
    @Override
    public void onWindowVisibilityChanged(int visibility) {
    	// On VISIBLE, clears the background flags and compares the display orientation with the
    	// value stored for this SID. A change stores the new value and destroys the ad; no change
    	// dismisses any open media dialog. GONE marks the app as backgrounded, which makes the
    	// viewability loops pause. INVISIBLE changes nothing.
    	Config.LogDebug(TAG, "onWindowVisibilityChanged");
    	super.onWindowVisibilityChanged(visibility);
    	if (visibility == View.VISIBLE) {
    		appPausedState = false;
    		appIsInBackground = false;
    		int orientation = display.getOrientation();
    		try {
    			if (orientation != Commons.getOrientationBySID(SID)) {
    				Config.LogDebug(TAG, "Orientation change to "+((orientation == 1 ? "Portrait" : "Landscape")));
    				Commons.setOrientationBySID(SID, orientation);
        			destroyAd();
    			}else {
    				if (MediaPlayerDialog.mediaDialog != null) MediaPlayerDialog.mediaDialog.dismiss();
    			}
			} catch (Exception e) {
				// When the per-SID lookup throws, the SID is registered here with the current
				// orientation and an empty dialog list, so later lookups find it.
				Commons.setOrientationBySID(SID, display.getOrientation());
				ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
				Commons.setOpenedDialogsBySID(SID, dialogs);
				
				if (MediaPlayerDialog.mediaDialog != null) MediaPlayerDialog.mediaDialog.dismiss();
			}
		}else if (visibility == View.GONE){
			appPausedState = true;
			appIsInBackground = true;
		}
    }
    
	
	// Dismisses and removes the head of the SID's dialog list until the list is empty. A failing
	// dismiss is ignored, so each pass still removes one entry and the loop always ends.
	private void dismissAllDialogs() {
		ArrayList<Dialog> openedDialogs = Commons.getOpenedDialogsBySID(SID);
		while (openedDialogs.size() > 0) {
			try{
				openedDialogs.get(0).dismiss();
			}catch (Exception e) {
			}
			openedDialogs.remove(0);
		}
	}
	// Replaces any previous WebView with a new one built on the application context. Remote
	// content debugging is turned on only on KitKat or later and only in debuggable builds.
	// JavaScript, DOM storage and mixed-content compatibility (API 21+) are enabled, and the cache
	// is bypassed.
	private void initWebView() {
		if (webview!= null) {
			removeView(webview);
		}
		if (Build.VERSION_CODES.KITKAT <=  Build.VERSION.SDK_INT
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) 
			WebView.setWebContentsDebuggingEnabled(true);
		webview = new WebView(context.getApplicationContext());
		
	  	addView(webview,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		webview.setPadding(0, 0,0,0);
		
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.setFitsSystemWindows(true);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			  webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setDomStorageEnabled(true);
		// The id comes from hashCode so that standardBannerAction's RelativeLayout rules can align
		// the click overlay to this view.
		webview.setId(webview.hashCode());
		if(Build.VERSION.SDK_INT >= 7){
			webview.getSettings().setLoadWithOverviewMode(true);
		}
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setSupportZoom(false);
	}
    // Writes a static field, so the setting applies to every AdControl until the next one is
    // constructed.
    public void allowMraidExpand(boolean allow) {
    	MRAID_EXPAND_ENABLED = allow;
    }
    // Static switch that makes onMeasure and standardBannerAction size the banner from the feed's
    // dp size instead of fitting it to the width.
    public void disableFitToWidth() {
    	BANNERSIZE_OBEY_ADJXML = true;
    }
    public static boolean getMraidExpandSetting() {
    	return MRAID_EXPAND_ENABLED;
    }
	// All three timers are created before anything can cancel them. adRequestNanoTime becomes the
	// absolute value of System.nanoTime as text and serves as this instance's key suffix. The
	// context is cast to Activity here and in many later places, so the control must be built with
	// an Activity.
	private void init(Context context, AttributeSet attrs, Config.Language lang) {
		mraidBannerVisibilityDetector = new Timer();
		pixelsBannerViewabilityDetector = new Timer();
		autoDismissScheduler = new Timer();
		comscoreSDKFlag = true;
		impressionTrackerFired = false;
		
		allowMraidExpand(true);
		BANNERSIZE_OBEY_ADJXML = false;
		
		adRequestNanoTime = (""+Math.abs(System.nanoTime()));
		this.context = context;
		
		// Stores the last known location in a static field of Commons. The Activity cast throws
		// ClassCastException for a non-Activity context, and no try block surrounds this call.
		Commons.SDK_GPSLocation = LocationRetriever.getLastKnownLocation((Activity) context, 10, LocationRetriever.LocationAwareness.NORMAL);
		Commons.gpsLocation = "";
		Config.setUserAgent(context);
		Commons.checkPermission(context);
		Commons.isTabletDevice(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// display and singleTp must be ready before the attribute block, because a "sid" attribute
		// calls setSID, which uses both.
		display = wm.getDefaultDisplay();
		singleTp = Executors.newSingleThreadExecutor();
		
		// Every dialog created through this listener is appended to the SID's list, and
		// dismissAllDialogs later closes all of them.
		onDialogCreateListener = new OnDialogCreateListener() {
			@Override
			public void onDialogCreate(Dialog dialog) {
				ArrayList<Dialog> openedDialogs = Commons.getOpenedDialogsBySID(SID);
				openedDialogs.add(dialog);
			}
		};
		setPadding(0, 0, 0, 0);
		
		// The control stays hidden until content is ready: onPageFinished, onBannerLoaded and
		// setupMediaControlLayout set it VISIBLE.
		setVisibility(View.GONE);
		
		
		
		try {
			if (null != attrs) {
				String languageValue = attrs.getAttributeValue(null, "language");
				// Compares the attribute with the lower-cased enum name. An unmatched or missing
				// value falls through to the constructor's language, and then to English.
				if (Config.Language.TRADITIONAL_CHINESE.toString().toLowerCase().equals(languageValue)) {
					language = new Commons.Language(Config.Language.TRADITIONAL_CHINESE);
				} else if(Config.Language.SIMPIFIED_CHINESE.toString().toLowerCase().equals(languageValue)) {
					language = new Commons.Language(Config.Language.SIMPIFIED_CHINESE);
				} 
				
				if (attrs.getAttributeValue(null, "sid") != null)
					setSID(attrs.getAttributeValue(null, "sid"));
			}
			if (language == null && lang != null) {
				language = new Commons.Language(lang);
			}else if(language == null) {
				language = new Commons.Language(Config.Language.ENGLISH);
			}
			
		}
		catch (Exception e) {
			Config.LogDebug(TAG,"init Error");
			e.printStackTrace();
		}
		
	}
	
	
	// Runs the normal measure first so that an early return or a caught exception keeps a usable
	// size. While adRootAdItem is still null the NullPointerException is caught, and that default
	// result stays.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try{
		// Compares by identity. setSID rewrites banner_type to the enum's own name string, which
		// is the very object toString returns here.
		if (adRootAdItem.banner.banner_type == ContentType.nativevideoad.toString()) {
			Config.LogDebug(TAG,"scale for native video");
			if (Build.VERSION.SDK_INT >= 19) {
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Uses the shorter screen side so the size is the same in either orientation. For
				// example, 1080x1920 gives a width of 1080 and a height of 1080/1.8 = 600.
				int mWidth = 0;
				if (metrics.widthPixels < metrics.heightPixels) {
					mWidth = metrics.widthPixels;	
				}else {
					mWidth = metrics.heightPixels;
				}
				setMeasuredDimension(mWidth, (int) (mWidth / 1.8));
			}
			else {
				// Below API 19, native video gets a size of zero; setSID then reports the ad as
				// unsupported.
				setMeasuredDimension(0, 0);
				return;
			}
		}
		else if (adRootAdItem.banner.mraid == 0) {
			Config.LogDebug(TAG,"scale for elmefen");
			// Fixed sizing applies when disableFitToWidth was called or a mediation listener is
			// set. With no feed size, the height comes from the cached width times bannerRatio:
			// 1080 px × 0.15 = 162 px.
			if (BANNERSIZE_OBEY_ADJXML || adMobDFPClickListener != null){
				if (adWidth == 0 && adHeight == 0) {
					Config.LogDebug(TAG, "sizing case 2");
					// Caches the first positive measured width so later passes keep the same base
					// width even after the view has been resized.
					if (measuredWidth <= 0) measuredWidth = getMeasuredWidth();
					setMeasuredDimension(measuredWidth, (int) (measuredWidth * bannerRatio));
				}else {
					Config.LogDebug(TAG,"sizing case 1");
					if (adMobDFPClickListener != null) {
						//mediation
						Config.LogDebug(TAG,"mediated non-mraid");
						try {
							if (!MEDIATED_SMART_BANNER) {
								Resources r = getResources();
								// Re-measures at the feed's exact size converted from dp to
								// pixels. A 320x50 dp banner at density 3 measures 960x150 px.
								super.onMeasure(
								   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adWidth,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
								   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
							}
						}
						catch (Exception e) {
							Config.LogDebug(TAG,"problem scaling for mediation");
						}
					}
					else {
						try {
							Resources r = getResources();
							super.onMeasure(
								   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adWidth,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
								   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
						}
						catch (Exception e) {
							Config.LogDebug(TAG,"problem scaling for non-mediation");
						}
					}
				}
			}else {
				Config.LogDebug(TAG,"sizing case 3");
				// Default non-MRAID path: full measured width with the height from bannerRatio.
				if (measuredWidth <= 0) measuredWidth = getMeasuredWidth();
				setMeasuredDimension(measuredWidth, (int) (measuredWidth * bannerRatio));
			}
		}
		else {	//Mraid mode
			Config.LogDebug(TAG,"scale for MRAID elmefen");
			if (adMobDFPClickListener != null) {
				//mediation
				Config.LogDebug(TAG,"mediated mraid");
				try {
					// Smart mediated MRAID banners take the parent's full width and a height of
					// adHeight dp, set through new layout params rather than a measure spec.
					if (MEDIATED_SMART_BANNER) {
						Config.LogDebug(TAG,"smart banner 1");
						Resources r = getResources();
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()));
						setLayoutParams(params);
					}
					else {
						Config.LogDebug(TAG,"regular banner 1");
						Resources r = getResources();
						super.onMeasure(
								MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adWidth,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
					}
				}
				catch (Exception e) {
					Config.LogDebug(TAG,"problem scaling for mraid mediation");
				}
			}
			else {
				try {
					Resources r = getResources();
					super.onMeasure(
						   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adWidth,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
						   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
				}
				catch (Exception e) {
					Config.LogDebug(TAG,"problem scaling for mraid non-mediation");
				}
			}
		}
		}
		catch (Exception e) {
			Config.LogDebug(TAG,"measure error caught: "+e);
		}
	}
	// 0 means no width has been cached yet.
	private int measuredWidth = 0;

	// Screen width in pixels divided by the banner's width. A 1080 px screen and a 320 wide banner
	// give 3.375.
	private float getVideoScalingFactor(int banner_width) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int currentScreenWidth = metrics.widthPixels;
		float scalingFactor = (float)currentScreenWidth/(float)banner_width;
		
		return scalingFactor;
	}
	
	/**
	 * Checks if an ad is an MRAID. Available after the API is ready. (onAdLoadCompleted is received)
	 * @return true if the returned ad is MRAID, false otherwise.
	 */
	public Boolean isMRAID() {
		try {
			if (adRootAdItem.banner.mraid == 0) {
			   return false;
			}else {
			   return true;
			}
		} catch (Exception e) {
			Config.LogDebug("mraid", "attempt to check isMRAID, not yet received banner.");
		}
		return null;
	}
	
	/**
	 * Types of banners which are supported by the SDK.
	 */
	public enum BannerType {
		BannerAd,
		SplashAd,
		CrazyAd,
		AudioAd,
		VideoAd,
		OverlayAd, 
		NativeVideoAd,
		Unknown
	}
	
	// Static, so every instance reports the type of the most recently received feed.
	private static ContentType bannerType;
	
	// Maps the feed's content type to the public enum; null or an unmapped value gives Unknown.
	public BannerType getBannerType() {
		if(bannerType == null)
			return BannerType.Unknown;
		
		if(bannerType.equals(ContentType.bannerad))
			return BannerType.BannerAd;
		else if(bannerType.equals(ContentType.audioad))
			return BannerType.AudioAd;
		else if(bannerType.equals(ContentType.crazyad))
			return BannerType.CrazyAd;
		else if(bannerType.equals(ContentType.overlayad))
			return BannerType.OverlayAd;
		else if(bannerType.equals(ContentType.splashad))
			return BannerType.SplashAd;
		else if(bannerType.equals(ContentType.videoad))
			return BannerType.VideoAd;
		else if(bannerType.equals(ContentType.nativevideoad))
			return BannerType.NativeVideoAd;
		return BannerType.Unknown;
	}
	// Runs on the handler's thread. The order matters: validate, apply the skip rules, report
	// onFeedCompleted, short-circuit tracking pixels, then dispatch on type. Each rendering case
	// fires its own trackers and updates the frequency cap.
	private void onFeedCompleted(final CommonXMLHandler.AdRoot adItem) {
		Config.LogDebug(TAG,"XML Data Feed Completed");
			
			// A missing banner or an empty content URL is reported as a load failure. With a
			// mediation listener set, the callback is posted through runOnUiThread.
			if (adItem.banner == null || adItem.banner.banner_content_url == null || "".equals(adItem.banner.banner_content_url)) { // no banner or no banner url
				if (onPMAdListener != null) {
					if (adMobDFPClickListener != null) {
						try {
							((Activity)context).runOnUiThread(new Runnable() {
								public void run() {
									onPMAdListener.onFailedToLoad(new Exception(ERROR_RETURN_ITEM_EMPTY));
								}
							});
						}
						catch (Exception e) {
							Config.LogDebug(TAG,"mediation onfailedtoload error: "+e);
						}
					}
					else
						onPMAdListener.onFailedToLoad(new Exception(ERROR_RETURN_ITEM_EMPTY));
				}
 				return;
			}
			
			bannerType = adItem.banner.getBannerType();
			
			// While the media dialog is open, every type except bannerad is dropped silently, so
			// audio or video cannot stack on top of it.
			if(MediaPlayerDialog.isShown.get() && !adItem.banner.banner_type.equals("bannerad")) {
				Config.LogDebug(TAG,"Media Player is Shown, Only Starndard Banner will be executed");
				return;
			}
			
			// Skips exactly one audio or video ad after videoBannerAction has launched a player,
			// and clears the flag so the next one plays.
			if(Commons.justPlayVideoBanner && (adItem.banner.banner_type.equals("audioad") || adItem.banner.banner_type.equals("videoad"))) {
				Config.LogDebug(TAG,"Video Player is just played, Media Banner will not be executed");
				Commons.justPlayVideoBanner = false;
				return;
			}

			final View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Config.LogDebug(TAG,"Banner Clicked");
					try {
						// Rewrites a "video" expanded-content type to "media" before handing the
						// click to Commons.onAdClick; the mediation listener is notified after
						// that.
						if (adItem.expended_content.expended_content_type.equals("video")){
							adItem.expended_content.expended_content_type = "media";
						}
							Commons.onAdClick(context, adItem, language, onPMAdListener, onDialogCreateListener);
						if (adMobDFPClickListener != null) {
							adMobDFPClickListener.onClick();
						}
					}catch(Exception e) {
						Config.LogDebug(getClass().getName(), e.getMessage());
					}
				}
			};
			if (onPMAdListener != null)
				onPMAdListener.onFeedCompleted();
			
		
			// A height of 0 or 1 marks a tracking-only ad: the view tracker fires and
			// load-completed is reported without anything being drawn. Audio and video are exempt
			// because their heights do not describe a visible banner.
			if (adItem.banner.banner_height <= 1 && !adItem.banner.banner_type.equals("audioad") && !adItem.banner.banner_type.equals("videoad")) {
			
				Config.LogDebug("impression", "9 impression hit");
				Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
				if (onPMAdListener != null) onPMAdListener.onAdLoadCompleted();
				return;
			}
			final SharedPreferences sharedPreCachePref = context.getSharedPreferences("pixel_preCachePref", Context.MODE_PRIVATE);
			String downloadedlist = sharedPreCachePref.getString("downloaded", "");
			String basename =  adItem.banner.banner_content_zip;
			
			// Treats the ad as cached when its zip name appears anywhere in the stored
			// "downloaded" string. It is a substring test, so a name that is part of a longer
			// listed name also matches.
			if (basename != null && !basename.trim().equals("") && downloadedlist.indexOf(basename) >= 0) { //is cached
				Config.LogDebug(TAG,"Cached Item: "+adItem.banner.banner_content_zip);
				adItem.banner.isCached = true;
			}
			
			Config.LogDebug(TAG, "Banner Type: "+adItem.banner.banner_type);
			// Removes every literal "$$" from the content URL; for example "ab$$cd" becomes
			// "abcd".
			adItem.banner.banner_content_url = adItem.banner.banner_content_url.replaceAll("\\$\\$", "");
			
			// Cleared here so the new ad's viewability loop can fire its view tracker once.
			impressionTrackerFired = false;
			
			switch(adItem.banner.getBannerType()) {
			case nativevideoad:
				// Reports load-completed before the player exists; playback starts only once the
				// surface is created.
				if (onPMAdListener != null) onPMAdListener.onAdLoadCompleted();
				setupMediaControlLayout(context, language);
				adWidth = adItem.banner.banner_width;
				adHeight = adItem.banner.banner_height;
				// Fetches the replay icon on an AsyncTask; DownloadImage puts it on the replay
				// overlay when done.
				new DownloadImage().execute("https://static.adserver.example/icons/replay.png");
				nativeVideoAdBannerAction(adItem);
				
				fireComscoreTracker(adItem);
				fireThirdPartyTrackers(adItem);
				
				FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
				stopwatch = new Chronometer(context);
				mLastStopTime = 0;
				
				globalTimeTracker = new Chronometer(context);
				mGlobalLastStopTime = 0;
				
				startGlobalTimer();
				{
    				String trackerUrl = adItem.tracker.viewability_tracker_url;
    				fireViewabilityTracker(trackerUrl,0,0,0,0);
    			}
				
				pixelsBannerViewabilityDetector = new Timer();
    			// Every 250 ms: the first tick with any visible pixels fires the view tracker, and
    			// viewable time counts only at 50% or more while the app is in the foreground. A
    			// missing parent or any other exception just waits for the next tick.
    			pixelsBannerViewabilityDetector.scheduleAtFixedRate(new TimerTask() {
    				public void run() {
    					try {
    						ViewGroup parent = (ViewGroup) getParent();
							final Rect rect = new Rect();
							parent.getHitRect(rect);
    						int viewPercentage = getVisiblePercent(AdControl.this);
    						
    						String trackerUrl = adItem.tracker.viewability_tracker_url;
    						
    						if (getLocalVisibleRect(rect) && !appIsInBackground) {
    							if (viewPercentage > 0 && !impressionTrackerFired) {
    								Config.LogDebug("impression", "10 impression hit");
    								impressionTrackerFired = true;
    								Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
    							}
    							if (viewPercentage >= 50) {
    								startViewabilityCheck(trackerUrl, viewPercentage);
    							}
    							else{
    								pauseViewabilityCheck();
    							}
    						}else{
    							pauseViewabilityCheck();
    						}
    					} catch (Exception e) {
    						//ignored, checked again on the next run
    					}
    				}
    			}, 0, 250);
				break;
			case bannerad:
				try{
					Config.LogDebug("mraid", "mraid? "+adItem.banner.mraid);	
					adWidth = adItem.banner.banner_width;
					adHeight = adItem.banner.banner_height;
					
					// MRAID banners load through MRAIDBanner and return early, so the WebView path
					// below runs only when mraid is 0.
					if (adItem.banner.mraid != 0) {
						Config.LogDebug("mraid", "mraid banner detected!");
						
						MRAIDBanner mraidCustomEvent = new MRAIDBanner();
						mraidCustomEvent.loadBanner(context, new MRAIDBannerListener.CustomEventBannerListener() {
							
							@Override
							public void onLeaveApplication() {
								Config.LogDebug("mraid", "onLeaveApplication");
							}
							
							@Override
							public void onBannerLoaded(final View bannerView) {
								Config.LogDebug("mraid", "onBannerLoaded");
								
								setVisibility(View.VISIBLE);
								
								// While the banner is loaded, a 250 ms loop checks whether this
								// control is on screen and posts to the UI thread to show or hide
								// the MRAID view to match.
								mraidBannerVisibilityDetector = new Timer();
								mraidBannerVisibilityDetector.scheduleAtFixedRate(new TimerTask() {
									public void run() {
										try {
											ViewGroup parent = (ViewGroup) getParent();
											final Rect rect = new Rect();
											parent.getHitRect(rect);   
											
											if (getLocalVisibleRect(rect)) {
												AdControl.this.post(new Runnable() {
													@Override
													public void run() {
														bannerView.setVisibility(View.VISIBLE);
													}
												});
											}else{
												AdControl.this.post(new Runnable() {
													@Override
													public void run() {
														bannerView.setVisibility(View.INVISIBLE);
													}
												});
											}
											
										} catch (Exception e) {
											//ignored, checked again on the next run
										}
									}
								}, 0, 250);
								
								// With no feed size, the MRAID view is measured at the 320x50 dp
								// default; otherwise at the feed size converted to pixels.
								if (adWidth == 0 && adHeight == 0) {
			    					Config.LogDebug(TAG, "case 2 width: "+adWidth+". Height: + "+adHeight);
			    					Resources r = getResources();
									measure(
									   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,MRAID_ELMEFEN_DEFAULT_WIDTH_DP,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
									   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,MRAID_ELMEFEN_DEFAULT_HEIGHT_DP,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
								}else {
									Config.LogDebug(TAG, "case 1 width: "+adWidth+". Height: "+adHeight);
									Resources r = getResources();
									measure(
									   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adWidth,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
									   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
								}
								
								// Load-completed is reported before the banner view is attached.
								if (onPMAdListener != null) onPMAdListener.onAdLoadCompleted();
								addView(bannerView);
							}
							
							@Override
							public void onBannerFailed(String errorCode) {
								Config.LogDebug("mraid", "onBannerFailed");
							}
							
							@Override
							public void onBannerExpanded() {
								Config.LogDebug("mraid", "onBannerExpanded");
							}
							
							@Override
							public void onBannerCollapsed() {
								Config.LogDebug("mraid", "onBannerCollapsed");
							}
							
							@Override
							public void onBannerClicked() {
								Config.LogDebug("mraid", "onBannerClicked");
								Commons.logAdEvent(adItem.tracker.click_tracker_url, "Click Tracker", getContext());
								if (adMobDFPClickListener != null) adMobDFPClickListener.onClick();
							}
						}, adItem, adRequestNanoTime);
						
						stopwatch = new Chronometer(context);
						mLastStopTime = 0;
						
						globalTimeTracker = new Chronometer(context);
						mGlobalLastStopTime = 0;
						
						startGlobalTimer();
						{
	        				String trackerUrl = adItem.tracker.viewability_tracker_url;
	        				fireViewabilityTracker(trackerUrl,0,0,0,0);
	        			}
						
						pixelsBannerViewabilityDetector = new Timer();
	        			pixelsBannerViewabilityDetector.scheduleAtFixedRate(new TimerTask() {
	        				public void run() {
	        					try {
	        						ViewGroup parent = (ViewGroup) getParent();
	    							final Rect rect = new Rect();
	    							parent.getHitRect(rect);
	        						int viewPercentage = AdControl.getVisiblePercent(AdControl.this);
	        						// MRAID viewability also needs the "view" flag from the
	        						// preferences file named by banner id plus request id, in
	        						// addition to on-screen visibility.
	        						SharedPreferences prefs = context.getSharedPreferences(adItem.banner.bannerid+adRequestNanoTime, Context.MODE_PRIVATE);
	        						boolean mraidView = prefs.getBoolean("view", false);
	        						String trackerUrl = adItem.tracker.viewability_tracker_url;
	        						
	        						if (getLocalVisibleRect(rect) && mraidView) {
	        							if (viewPercentage > 0 && !impressionTrackerFired) {
	        								Config.LogDebug("impression", "11 impression hit");
	        								impressionTrackerFired = true;
	        								Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
	        							}
	        							if (viewPercentage >= 50) {
	        								startViewabilityCheck(trackerUrl, viewPercentage);
	        							}
	        							else{
	        								pauseViewabilityCheck();
	        							}
	        						}else{
	        							pauseViewabilityCheck();
	        						}
	        					} catch (Exception e) {
	        						//ignored, checked again on the next run
	        					}
	        				}
	        			}, 0, 250);
					
						fireComscoreTracker(adItem);
						fireThirdPartyTrackers(adItem);
						
						FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
					
						return;
					}
					
					// Standard web banner: builds the WebView, fires trackers and starts the same
					// 250 ms loop used for native video.
					adWidth = adItem.banner.banner_width;
					adHeight = adItem.banner.banner_height;
					
					
					
					
					standardBannerAction(adItem, clickListener);
					fireComscoreTracker(adItem);
					fireThirdPartyTrackers(adItem);
					
					
					stopwatch = new Chronometer(context);
					mLastStopTime = 0;
					
					globalTimeTracker = new Chronometer(context);
					mGlobalLastStopTime = 0;
					
					startGlobalTimer();
					{
        				String trackerUrl = adItem.tracker.viewability_tracker_url;
        				fireViewabilityTracker(trackerUrl,0,0,0,0);
        			}
    				
					
					pixelsBannerViewabilityDetector = new Timer();
        			pixelsBannerViewabilityDetector.scheduleAtFixedRate(new TimerTask() {
        				public void run() {
        					try {
        						ViewGroup parent = (ViewGroup) getParent();
    							final Rect rect = new Rect();
    							parent.getHitRect(rect);
        						int viewPercentage = getVisiblePercent(AdControl.this);
        						
        						String trackerUrl = adItem.tracker.viewability_tracker_url;
        						
        						if (getLocalVisibleRect(rect) && !appIsInBackground) {
        							if (viewPercentage > 0 && !impressionTrackerFired) {
        								Config.LogDebug("impression", "2 impression hit");
        								impressionTrackerFired = true;
        								Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
        							}
        							if (viewPercentage >= 50) {
        								startViewabilityCheck(trackerUrl, viewPercentage);
        							}
        							else{
        								pauseViewabilityCheck();
        							}
        						}else{
        							pauseViewabilityCheck();
        						}
        						
        						
        					} catch (Exception e) {
        						//ignored, checked again on the next run
        					}
        				}
        			}, 0, 250);
					return;
				}
				catch (Exception e) {
					if (onPMAdListener != null) onPMAdListener.onFailedToLoad(e);
				}
				break;
			case splashad:
				adWidth = adItem.banner.banner_width;
				adHeight = adItem.banner.banner_height;
				
				// Splash ads use ClassicBrowser with the close button forced on, and their
				// viewability follows the browser's isShowing().
				final ClassicBrowser theSplashAdBrowser = splashBannerBrowser(adItem,clickListener);
				splashBannerInit(adItem,theSplashAdBrowser);
				
				fireComscoreTracker(adItem);
				fireThirdPartyTrackers(adItem);
				
				FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
				stopwatch = new Chronometer(context);
				mLastStopTime = 0;
				
				globalTimeTracker = new Chronometer(context);
				mGlobalLastStopTime = 0;
				
				startGlobalTimer();

				{
    				String trackerUrl = adItem.tracker.viewability_tracker_url;
    				fireViewabilityTracker(trackerUrl,0,0,0,0);
    			}
				
				pixelsBannerViewabilityDetector = new Timer();
    			pixelsBannerViewabilityDetector.scheduleAtFixedRate(new TimerTask() {
    				public void run() {
    					try {
    						boolean mraidView = theSplashAdBrowser.isShowing();
    						
    						String trackerUrl = adItem.tracker.viewability_tracker_url;
    						
    						if (mraidView && !appIsInBackground) {
    							if (!impressionTrackerFired) {
    								Config.LogDebug("impression", "3 impression hit");
    								impressionTrackerFired = true;
    								Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
    							}
    	        				startViewabilityCheck(trackerUrl, 100);
    	        			}else {
    	        				pauseViewabilityCheck();
    	        			}
    						
    					} catch (Exception e) {
    						//ignored, checked again on the next run
    					}
    				}
    			}, 0, 250);

				break;
			case crazyad:
				try {
					Config.LogDebug("mraid", "mraid? "+adItem.banner.mraid);
					// The interstitial item is kept for showAd. Both paths only prepare the ad;
					// nothing is shown until showAd.
					crazyAdItem = adItem;
					
					if (adItem.banner.mraid != 0) {
						//mraid interstitial
						Config.LogDebug("mraid", "mraid interstitial detected!");
						interstitialIsMRAID = true;
						adWidth = adItem.banner.banner_width;
						adHeight = adItem.banner.banner_height;
						
						// The MRAID interstitial receives the same request id that names the
						// "view" preferences file read in showAd.
						String adRequestId = adRequestNanoTime;
						
						mraidInterstitial = new MRAIDInterstitial();
						mraidInterstitial.loadInterstitial(context, new MRAIDInterstitialListener.InterstitialListener() {
							@Override
							public void onLeaveApplication() {
								Config.LogDebug("mraid", "interstitial onLeaveApplication");
							}
							
							@Override
							public void onInterstitialShown() {
								Config.LogDebug("mraid", "interstitial onInterstitialShown");
								mraidInterstitialShown = true;
							}
							
							@Override
							public void onInterstitialLoaded() {
								Config.LogDebug(TAG, "MRAID crazy ad is ready.");
								// Marks the interstitial as ready for showAd and tells the caller
								// it can now be shown.
								interstitialIsReady = true;
								Config.LogDebug("mraid", "interstitial onInterstitialLoaded");
								if (onPMAdListener != null) onPMAdListener.onAdLoadCompleted();
							}
							
							@Override
							public void onInterstitialFailed(String errorCode) {
								Config.LogDebug("mraid", "interstitial onInterstitialFailed");
								if (onPMAdListener != null) onPMAdListener.onFailedToLoad(new Exception(errorCode));
							}
							
							@Override
							public void onInterstitialDismissed() {
								Config.LogDebug("mraid", "interstitial onInterstitialDismissed");
								mraidInterstitialShowing = false;
								
								// Writes view=false to the preferences file that the showAd loop
								// reads, so viewability stops counting once the interstitial is
								// dismissed.
								SharedPreferences prefs = context.getSharedPreferences(adItem.banner.bannerid+adRequestNanoTime, Context.MODE_PRIVATE);
								prefs.edit().putBoolean("view", false).apply();
								
								if (onPMAdListener != null) onPMAdListener.onBrowserClosed();
							}
							
							@Override
							public void onInterstitialClicked() {
								Config.LogDebug("mraid", "interstitial onInterstitialClicked");
								Commons.logAdEvent(adItem.tracker.click_tracker_url, "Click Tracker", getContext());
								if (adMobDFPClickListener != null) adMobDFPClickListener.onClick();
							}
						}, adItem, adRequestId);
						
						
						fireComscoreTracker(adItem);
						fireThirdPartyTrackers(adItem);
						
						FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
						
						return;
					}
					//not mraid
					
					interstitialIsMRAID = false;
					crazyAdItem = adItem;
					
					adWidth = adItem.banner.banner_width;
					adHeight = adItem.banner.banner_height;
					
					// Builds the full-screen browser, loads its content through splashBannerInit,
					// then hides it. Readiness arrives through the onAdLoadCompleted set in
					// splashBannerInit.
					crazyAdBrowser = (FullScreenBrowser) crazyBannerBrowser(adItem,clickListener);
					
					splashBannerInit(adItem,crazyAdBrowser);
					
					fireComscoreTracker(adItem);
					fireThirdPartyTrackers(adItem);
					
					FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
					
					crazyAdBrowser.hide();
					
				}catch (Exception e) {
					if (onPMAdListener != null) onPMAdListener.onFailedToLoad(e);
				}
				
				break;
			// Overlay, audio and video ads fire the view tracker immediately and start no
			// viewability timer.
			case overlayad:
				adWidth = adItem.banner.banner_width;
				adHeight = adItem.banner.banner_height;
				splashBannerInit(adItem,overlayBannerBrowser(adItem,clickListener));
				fireComscoreTracker(adItem);
				fireThirdPartyTrackers(adItem);
				FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
				Config.LogDebug("impression", "6 impression hit");
				Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
				break;
			case audioad:
				adWidth = adItem.banner.banner_width;
				adHeight = adItem.banner.banner_height;
				audioBannerAction(adItem);
				fireComscoreTracker(adItem);
				fireThirdPartyTrackers(adItem);
				FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
				Config.LogDebug("impression", "7 impression hit");
				Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
				break;
			case videoad:
				adWidth = adItem.banner.banner_width;
				adHeight = adItem.banner.banner_height;
				videoBannerAction(adItem);
				fireComscoreTracker(adItem);
				fireThirdPartyTrackers(adItem);
				FrequencyCapHandler.update(context, SID, ""+adItem.banner.bannerid, adItem.banner.fc_dura);
				Config.LogDebug("impression", "8 impression hit");
				Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker", getContext());
				break;
			// Any other content type is reported as a load failure.
			default:
				if (onPMAdListener != null) {
					if (adMobDFPClickListener != null){
						try {
							((Activity)context).runOnUiThread(new Runnable() {
								public void run() {
									onPMAdListener.onFailedToLoad(new Exception("Unknown Banner Type"));
								}
							});
						}
						catch (Exception e) {
							Config.LogDebug(TAG,"mediation onfailedtoload error: "+e);
						}
					}
					else
						onPMAdListener.onFailedToLoad(new Exception("Unknown Banner Type"));
				}
			} // End of switch
			
			
			return;
		}
	// Replaces each __name__ macro in the URL with its value for va, vat, vap or vatt, and sends a
	// GET on a new thread. vatt arrives in ms and is sent in seconds: 2500 becomes "2.5". Example:
	// "t=__vat__&p=__vap__&z=__k__" with vat 5 and vap 80 gives "t=5&p=80&z=__k__", because an
	// unknown macro is copied unchanged.
	private void fireViewabilityTracker(String url, int va, int vat, int vap, long vatt) {
		
		Map<String, String> kvps = new HashMap<String, String>() {{
			put("va", va+"");
			put("vat", vat+"");
			put("vap", vap+"");
			put("vatt", (double)vatt/1000+"");
		}};
		StringBuffer sb = new StringBuffer();
		
		try{
			Pattern pt = Pattern.compile("__(.+?)__");
			Matcher match = pt.matcher(url);
			while(match.find()) {
				String key_ = match.group(1);
				String value = kvps.get(key_);
				if (value != null) {
					match.appendReplacement(sb, value);
				}
			}
			// appendTail copies the rest of the URL after the last replaced macro. If the URL is
			// null, the caught exception leaves the buffer empty and the request below fails
			// inside its own try.
			match.appendTail(sb);
		}catch (Exception e) {}
		
		final String finalized_url = sb.toString();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(finalized_url);
					// Opening the input stream sends the request; the body is never read and the
					// connection is closed right away. All errors are ignored.
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestProperty("User-Agent", Config.getSavedUserAgent(getContext()));
					InputStream in;
					try {
						in = new BufferedInputStream(urlConnection.getInputStream());
					} finally {
					   urlConnection.disconnect();
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
	
	
	
	// Acts only on the change from running to paused. It records the stop time so the next start
	// leaves the hidden interval out of the count.
	private void pauseViewabilityCheck() {
		try {
			if (!paused) {
				Config.LogDebug("viewability", "pause viewability");
				chronometerPause();
				paused = true;
				running = false;
			}
		}catch (Exception e) {
			Config.LogDebug("viewability", "error with timer: "+e);
		}
	}
	
	// Measures total time since the ad started, whether it was visible or not. Its elapsed value
	// becomes the vatt argument of each milestone tracker.
	Chronometer globalTimeTracker;
	private boolean globalTimerRunning = false;
	private long mGlobalLastStopTime = 0;
	private long globalIntervalOnPause = 0;
	boolean globalTimerPaused = true;
	// Works like chronometerStart: the first start sets the base to now, and a later start moves
	// the base forward by the time spent stopped.
	private void startGlobalTimer() {
		if (!globalTimerRunning) {
			if (mGlobalLastStopTime == 0) {
	    		globalTimeTracker.setBase(SystemClock.elapsedRealtime());
	    	}else {
	    		globalIntervalOnPause = SystemClock.elapsedRealtime() - mGlobalLastStopTime;
	    		globalTimeTracker.setBase(globalTimeTracker.getBase() + globalIntervalOnPause);
	    	}
			Config.LogDebug("viewability", "Global timer started!");
			globalTimeTracker.start();
			globalTimerRunning = true;
			globalTimerPaused = false;
		}
	}
	
	// Called on every visible tick. It starts the stopwatch only on the change into running, then
	// fires each 1/5/15/30 second milestone once. Example: visible for 0-3 s, hidden for 3-5 s,
	// visible again; at 6 s real time the elapsed value is 4 s, so only the 1 second tracker has
	// fired.
	private void startViewabilityCheck(final String trackerUrl, final int viewPercentage) {
		if (!running) {
			Config.LogDebug("viewability", "starting chronometer");
			chronometerStart();
			running = true;
			paused = false;
		}
		try{
			elapsedMillis = SystemClock.elapsedRealtime() - stopwatch.getBase();
			Config.LogDebug("viewability","view time: "+elapsedMillis);
			
			if (elapsedMillis >= 1000 && !adControl1SecondViewed) {
				adControl1SecondViewed = true;
				Config.LogDebug("viewability", "1 second marked");
				fireViewabilityTracker(trackerUrl,1,1,viewPercentage,(SystemClock.elapsedRealtime()-globalTimeTracker.getBase()));
			}
			if (elapsedMillis >= 5000 && !adControl5SecondsViewed) {
				adControl5SecondsViewed = true;
				Config.LogDebug("viewability", "5 second marked");
				fireViewabilityTracker(trackerUrl,1,5,viewPercentage,(SystemClock.elapsedRealtime()-globalTimeTracker.getBase()));
			}
			if (elapsedMillis >= 15000 && !adControl15SecondsViewed) {
				adControl15SecondsViewed = true;
				Config.LogDebug("viewability", "15 second marked");
				fireViewabilityTracker(trackerUrl,1,15,viewPercentage,(SystemClock.elapsedRealtime()-globalTimeTracker.getBase()));
			}
			// Reaching 30 seconds cancels the viewability timer, so no further checks or trackers
			// follow for this ad.
			if (elapsedMillis >= 30000) {
				if (!adControl30SecondsViewed) {
					adControl30SecondsViewed = true;
					Config.LogDebug("viewability", "30 second marked");
					fireViewabilityTracker(trackerUrl,1,30,viewPercentage,(SystemClock.elapsedRealtime()-globalTimeTracker.getBase()));
				}
				pixelsBannerViewabilityDetector.cancel();
			}
		}catch (Exception e) {
			//ignored
		}
	}
	
	private void nativeVideoAdBannerAction(CommonXMLHandler.AdRoot adItem) {
		try{
			setVideoLink(adItem.banner.banner_content_url);
			setSeeMoreURL(adItem.expended_content.expended_content_url);
			// Takes the activity tracker from adRootAdItem, the item stored by setSID, rather than
			// from the argument.
			trimmedActivityTracker = adRootAdItem.tracker.activity_tracker_url;
		}catch (Exception e) {
			Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	// Sends one GET to the ad's tracker URL on a new thread, opening and closing the connection
	// without reading the body; every error is ignored.
	private void fireComscoreTracker(final CommonXMLHandler.AdRoot adItem) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(adItem.tracker.comscore_url);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestProperty("User-Agent", Config.getSavedUserAgent(getContext()));
					InputStream in;
					try {
						in = new BufferedInputStream(urlConnection.getInputStream());
					} finally {
					   urlConnection.disconnect();
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
	
	// Takes the first <thirdparty_view_tracker> block from the raw feed XML, wraps it in <root>
	// and parses it with the DOM. It fires one GET per thirdparty_view_tracker_url child, each on
	// its own thread. Because "." does not cross line breaks, the block must sit on one line;
	// without a match, group(1) throws and the method returns.
	private void fireThirdPartyTrackers(CommonXMLHandler.AdRoot adItem) {
		if (!adjxmlFile.equals("")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			Document doc;
	    	DocumentBuilder db;
	    	
	    	try {
	    		Pattern p = Pattern.compile("<thirdparty_view_tracker>(.+?)</thirdparty_view_tracker>");
	    		Matcher m = p.matcher(adjxmlFile);
	    		m.find();
	    		String tpt = "<root>" + m.group(1) + "</root>";
			
	    		db = dbf.newDocumentBuilder();
	    		doc = db.parse(new InputSource((new ByteArrayInputStream(tpt.getBytes("utf-8")))));
				
				List<String> trackerList = new ArrayList<String>();
				
				NodeList nodeLst = doc.getDocumentElement().getChildNodes();
				
				if (null != nodeLst && nodeLst.getLength() > 0) {
					for (int i = 0; i < nodeLst.getLength(); i++) {
						if (nodeLst.item(i).getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) nodeLst.item(i);
							if (element.getNodeName().equals("thirdparty_view_tracker_url")) {
								trackerList.add(element.getTextContent());
							}
						}
					}
				}
				if (!trackerList.isEmpty()) {
					for (int i=0;i<trackerList.size();i++) {
						final int index = i;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									URL url = new URL(trackerList.get(index).toString());
									// Both branches send the same request; the https branch only
									// casts to HttpsURLConnection.
									if ("https".equalsIgnoreCase(url.getProtocol())) {
										HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
										urlConnection.setRequestProperty("User-Agent", Config.getSavedUserAgent(getContext()));
										InputStream in;
										try {
											in = new BufferedInputStream(urlConnection.getInputStream());
										} finally {
										   urlConnection.disconnect();
										}
									}else {
										HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
										urlConnection.setRequestProperty("User-Agent", Config.getSavedUserAgent(getContext()));
										InputStream in;
										try {
											in = new BufferedInputStream(urlConnection.getInputStream());
										} finally {
										   urlConnection.disconnect();
										}
									}
								} catch (Exception e) {
									Config.LogDebug("thirdpartytrack", "thirdpartytrack fire failed."+e.toString());
								}
							}
						}).start();
					}
				}
	    	}catch (Exception e) {
				return;
			}
		}
	}
	
	public void setUserAttributes(Bundle extras) {
		this.userAttributes = extras;
	}	
	/**
	 * 
	 * preCache related method
	 * 
	 */
	public void clearTimeStamp() {
	}
	private ClassicBrowser overlayBannerBrowser(final CommonXMLHandler.AdRoot adItem, final View.OnClickListener clickListener) {
		ClassicBrowser adBrowser;
		// With user_interaction "YES", the browser is built without the click listener; otherwise
		// the listener is passed in.
		if(adItem.banner.user_interaction.equals("YES")) {
			adBrowser = new TransparentBrowser(context,language, adItem, onDialogCreateListener);
		}else{
			adBrowser = new TransparentBrowser(context,language,adItem, clickListener, onDialogCreateListener);
		}		
		return adBrowser;
	}
	private ClassicBrowser crazyBannerBrowser(final CommonXMLHandler.AdRoot adItem, final View.OnClickListener clickListener) {
		ClassicBrowser adBrowser;
		if(adItem.banner.user_interaction.equals("YES")) {
			adBrowser = new FullScreenBrowser(context,language,adItem, onDialogCreateListener);
		}else{
			adBrowser = new FullScreenBrowser(context,language,adItem,clickListener, onDialogCreateListener);	
		}
		return adBrowser;
	}
	private ClassicBrowser splashBannerBrowser(final CommonXMLHandler.AdRoot adItem, final View.OnClickListener clickListener) {
		ClassicBrowser adBrowser;
		// Forces the close button on, so the "NO" check in splashBannerInit never hides it for
		// splash ads.
		adItem.banner.close_button = "YES";
		if(adItem.banner.user_interaction.equals("YES")) {
			adBrowser = new ClassicBrowser(context,language,adItem, onDialogCreateListener);
		}else{
			adBrowser = new ClassicBrowser(context,language,adItem, clickListener, onDialogCreateListener);	
		}
		return adBrowser;
	}
	
	private Timer autoDismissScheduler;
	// Configures a browser for a splash, full-screen or overlay ad and loads its content. Its
	// inner listener marks the interstitial ready and, when autodismiss is positive, closes the
	// browser and destroys the ad after that many seconds; closing the browser cancels that timer.
	// Failures are reported to onPMAdListener, through runOnUiThread when a mediation listener is
	// set.
	private void splashBannerInit(final CommonXMLHandler.AdRoot adItem, final ClassicBrowser adBroswer) {
		try{
			if(adItem.banner.close_button.equals("NO")) {
				adBroswer.setCloseButtonVisibility(View.GONE);
			}
			adBroswer.setImageLogoVisibility(View.GONE);
			adBroswer.setAdMobDFPClickListener(new AdMobDFPClickListener() {
				@Override
				public void onClick() {
					Config.LogDebug(TAG, "AdMob/DFP onClick");
					if (adMobDFPClickListener != null) {
						adMobDFPClickListener.onClick();
					}
				}
			});
			adBroswer.setOnPMAdListener(new OnPMAdListener() {
				
				@Override
				public void onFeedCompleted() {}
				
				@Override
				public void onFailedToLoad(Exception exception) {}
				
				@Override
				public void onBrowserClosed() {
					try {
						autoDismissScheduler.cancel();
					}catch (Exception e) {
						//autodismiss not yet set
					}
					
				}
				
				@Override
				public void onAdLoadCompleted() {
					Config.LogDebug(TAG, "Regular crazy ad is READY");
					interstitialIsReady = true;
					
					if (onPMAdListener != null) onPMAdListener.onAdLoadCompleted();
			    	
					
					if (adItem.banner.autodismiss > 0) {
						Config.LogDebug(TAG, "autodismiss: "+adItem.banner.autodismiss);
						
						// A new Timer is needed because a cancelled one cannot schedule again. For
						// example, autodismiss 8 runs the dismissal after 8000 ms, on the UI
						// thread.
						autoDismissScheduler = new Timer();
						autoDismissScheduler.schedule(new TimerTask() {
							@Override
							public void run() {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Config.LogDebug(TAG, "Dismissing using autodismiss");
										adBroswer.dismiss();
										try {
											destroyAd();
										} catch (Exception e) {
											Config.LogDebug(TAG, "autodismiss destroyad: "+e);
										}
									}
								});
							}
						}, adItem.banner.autodismiss*1000);
					}
					
				}
			});
			int width = 0;
			
			// Example: a 1080 px width and a banner 320 wide give 3.375; the HTML script then
			// divides by a devicePixelRatio of 3 and rounds up, giving an initial scale of 1.13.
			width = CustomWidth > 0 ? CustomWidth : display.getWidth();
			float scaleFactor = (float)width/(float)adItem.banner.banner_width;
			if (adItem.banner.banner_content_type.equals("image")) {
				Config.LogDebug(TAG, "Interstitial Resource is Image");
				// Image ads are wrapped in a full-width img with a fixed 0.5 scale. HTML ads embed
				// the content-URL field as markup and use the computed scale. Any other type loads
				// the URL directly.
				String innerHTML = "<img style=\"width:100%\" src=\""+adItem.banner.banner_content_url+"\"/>";
				String html = String.format(Locale.US,BROSWER_HTML_FORMAT,0.5,innerHTML);
				adBroswer.loadDataWithBaseURL(html);
				
			}else if(adItem.banner.banner_content_type.equals("html")) {
				Config.LogDebug(TAG, "Interstitial Resource is Html");
				String innerHTML = adItem.banner.banner_content_url;
				String html = String.format(Locale.US,BROSWER_HTML_FORMAT,scaleFactor,innerHTML);
				adBroswer.loadDataWithBaseURL(html);
				
			}else {
				Config.LogDebug(TAG, "Interstitial Resource is Link");
				adBroswer.loadUrl(adItem.banner.banner_content_url);
			}
			// Replaces the wrapping listener set above, so the browser ends up holding the
			// caller's own listener.
			adBroswer.setAdMobDFPClickListener(adMobDFPClickListener);


		}catch(final Exception ex){
			ex.printStackTrace();
			if (onPMAdListener != null) {
				if (adMobDFPClickListener != null) {
					try{
						((Activity)context).runOnUiThread(new Runnable() {
							public void run() {
								onPMAdListener.onFailedToLoad(ex);
							}
						});
					}
					catch (Exception e) {
						Config.LogDebug("AdControl","mediation onfailedtoload error: "+e);
					}
				}
				else onPMAdListener.onFailedToLoad(ex);
			}
		}
	}
	// Plays the ad's audio in a MediaPlayerDialog. The static isShown flag is checked and set
	// before the dialog is built, so a second audio ad that arrives meanwhile is ignored.
	private void audioBannerAction(final CommonXMLHandler.AdRoot adItem) {
		
		if( MediaPlayerDialog.isShown.get() ) {
			Config.LogDebug("Commons","Banner double Clicked");
			return;
		}
		
		MediaPlayerDialog.isShown.set(true);
		try
		{
			MediaPlayerDialog playerDialog = new MediaPlayerDialog(context,null);
			playerDialog.setMediaPath(adItem.banner.banner_content_url);
			// Cancel and dismiss both clear the static dialog reference and the shown flag, then
			// report the browser as closed, so either way of closing frees the slot.
			playerDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					MediaPlayerDialog.mediaDialog = null;
					MediaPlayerDialog.isShown.set(false);
					if (onPMAdListener != null)
						onPMAdListener.onBrowserClosed();
				}
			});
			playerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					MediaPlayerDialog.mediaDialog = null;
					MediaPlayerDialog.isShown.set(false);
					if (onPMAdListener != null)
						onPMAdListener.onBrowserClosed();
				}
			});
			playerDialog.startPlay();
			playerDialog.show();
		}
		catch(Exception ex){
			Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
	}
	private void videoBannerAction(final CommonXMLHandler.AdRoot adItem) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(adItem.banner.banner_content_url), "video/*");
			Commons.justPlayVideoBanner = true;
			this.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}catch (Exception e) {
			Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	// Builds a fresh WebView, optionally covers it with a clickable overlay, sets the ratio and
	// exact size, then loads the content in one of three ways by content type. The control becomes
	// visible, and load-completed is reported, from onPageFinished.
	private void standardBannerAction(final CommonXMLHandler.AdRoot adItem,final View.OnClickListener clickListener) {
		String html;
		initWebView();

		// Without user interaction, a transparent clickable FrameLayout aligned to all four
		// WebView edges takes the taps and routes them to clickListener, so the page itself never
		// receives them.
		if(!adItem.banner.user_interaction.equals("YES")) {
			FrameLayout layout = new FrameLayout(context);
       		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
       		params.addRule(RelativeLayout.ALIGN_LEFT,webview.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT,webview.getId());
            params.addRule(RelativeLayout.ALIGN_TOP,webview.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM,webview.getId());
            layout.setClickable(true);
            layout.setOnClickListener(clickListener);
        	this.addView(layout,params);
		}
	
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);	
		int width;
		int height;
		if (metrics.widthPixels < metrics.heightPixels) {
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}else {
			width = metrics.heightPixels;
			height = metrics.widthPixels;
		}
		
		
		
		try {
			// Example: 320x50 gives 0.15625, which onMeasure uses as the height-to-width ratio
			// when there is no fixed size.
			bannerRatio = (float) adHeight/ (float) adWidth;
			if (BANNERSIZE_OBEY_ADJXML) {
				if (adHeight == 0 && adWidth == 0) {
					Config.LogDebug(TAG, "case 4 width: "+adWidth+". Height: + "+adHeight);
			    	measure(MeasureSpec.EXACTLY,MeasureSpec.EXACTLY);
				}else {
					Config.LogDebug(TAG, "case 3 width: "+adWidth+". Height: "+adHeight);
					Resources r = getResources();
					measure(
					   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adWidth,r.getDisplayMetrics()),MeasureSpec.EXACTLY),
					   MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,adHeight,r.getDisplayMetrics()),MeasureSpec.EXACTLY));
				}
			}
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
		
		if (adItem.banner.banner_content_type.equals("image")) {
			Config.LogDebug(TAG, "Banner Resource is Image");	
			
			// In mediated mode, the image is drawn at its feed size in dp. The script rewrites a
			// viewport width of 320 into device-width, or adds a viewport tag when the page has
			// none.
			if (adMobDFPClickListener != null) {
				String head = "<head><style>*{ -webkit-tap-highlight-color: rgba(0,0,0,0.0);} body { background-color:transparent; margin:0px; padding:0px;}</style>" +
						"<meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1\">" +
						"</head><body><div align=\"center\">";
				String script = "<script>" +
						"var element = document.querySelector(\"meta[name=viewport]\");" +
						"if (!element) {" +
						"element = document.createElement(\"meta\");" +
						"element.setAttribute('name', 'viewport');" +
						"element.setAttribute('content', 'width=device-width, user-scalable=no,initial-scale=1');" +
						"document.getElementsByTagName('head')[0].appendChild(element);" +
						"}else {" +
						"var width_check = element.content.match('width=320');" +
						"if (width_check) {"+
						"    var str = element.content.replace('width=320', 'width=device-width');"+
						"    element.setAttribute('content', str);"+
						"    var view_string_test = element.content;}}</script></div>";
				html = "<img width=\""+adWidth+"\" height=\""+adHeight+"\" src=\""+adItem.banner.banner_content_url+"\"/> </body>";
				html = head+html+script;
				webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}else {
				html = "<img style=\"width:100%\" src=\""+adItem.banner.banner_content_url+"\"/>";
				// Non-mediated images stretch to the full width inside the standard template with
				// a scale of 0.0.
				webview.loadDataWithBaseURL(null, String.format(Locale.US,STANDARD_BANNER_HTML_FORMAT,0.0,html), "text/html", "utf8", null);
			}
			
		
		}else if (adItem.banner.banner_content_type.equals("html")) {
			Config.LogDebug(TAG, "Banner Resource is Html");	
			// Treats the content-URL field as HTML markup placed inside a centered div, followed
			// by the same viewport script.
			html = "<head>"+
							"<style>*{  -webkit-tap-highlight-color: rgba(0,0,0,0.0);} body {  background-color:transparent;  margin:0px;  padding:0px;}</style>"+
							"<meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1\">"+
						"</head>"+
						"<body><div align=\"center\">"+adItem.banner.banner_content_url+
						"<script>var element = document.querySelector(\"meta[name=viewport]\");"+
						"if (!element) {" +
						"element = document.createElement(\"meta\");" +
						"element.setAttribute('name', 'viewport');" +
						"element.setAttribute('content', 'width=device-width, user-scalable=no,initial-scale=1');" +
						"document.getElementsByTagName('head')[0].appendChild(element);" +
						"}else {" +
						"var width_check = element.content.match('width=320');" +
						"if (width_check) {"+
						"    var str = element.content.replace('width=320', 'width=device-width');"+
						"    element.setAttribute('content', str);"+
						"    var view_string_test = element.content;}}</script></div>";
				
			webview.loadDataWithBaseURL(null, html, "text/html", "utf8", null);
			
		}else {
			Config.LogDebug(TAG, "Banner Resource is Link");		
			webview.loadUrl(adItem.banner.banner_content_url);
		}
		webview.setWebViewClient(new CustomWebViewClient(context, language, adItem, onDialogCreateListener){
		
			@Override
	    	public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setVisibility(View.VISIBLE);
				Config.LogDebug(TAG, "onPageFinished");
				try {
					if (onPMAdListener != null) {
						onPMAdListener.onAdLoadCompleted();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		});	
	}

	public void log(String TAG, String message) {
		Config.LogDebug(TAG, message);
	}
	public void setContext(Context context) {
		this.context = context;
	}
	
	public int getAdWidth() {
		return adWidth;
	}
	public int getAdHeight() {
		return adHeight;
	}
	// Converts dp to pixels with the screen density: 360 dp at density 2.5 gives 900 px.
	public void setCustomWidth(int width) {
		float density = context.getResources().getDisplayMetrics().density;
		CustomWidth = (int)(width*density);

	}
	public void setOnPreCacheCompletedListener(OnPreCacheCompletedListener onPreCacheCompletedListener) {
		this.onPreCacheCompletedListener = onPreCacheCompletedListener;
	}
	
	public void setOnPreCacheFailedListener(OnPreCacheFailedListener onPreCacheFailedListener) {
		this.onPreCacheFailedListener = onPreCacheFailedListener;
	}
	public interface OnPreCacheCompletedListener {
		void OnPreCacheCompleted();
	}
	public interface OnPreCacheFailedListener {
		void OnPreCacheFailed(Exception e);
	}
	public interface AdMobDFPClickListener {
		void onClick();
	}
	public interface OnPMAdListener {
		abstract void onFeedCompleted();
		abstract void onFailedToLoad(Exception exception);
		abstract void onBrowserClosed();
		abstract void onAdLoadCompleted();
	}
	public interface OnDialogCreateListener {
		abstract void onDialogCreate(Dialog dialog);
	}
	
	// Stores "lat,lng" in Commons.gpsLocation before the request, so the feed request can see it.
	public void setSID(String sid, double latitude, double longitude) {
		Config.LogDebug(TAG, "set SID with GPS, latitude:"+latitude+" longitude:"+longitude);
		Commons.gpsLocation = latitude+","+longitude;
		setSID(sid);
	}
	// With isOnResumeAd true, the first resume after an MRAID interstitial was shown and the app
	// went to the background blocks this load and clears both flags, so the next call loads
	// normally. adCallWasBlocked also stops a pending showAd from showing the interstitial.
	public void setSID(String sid, boolean isOnResumeAd) {
		Config.LogDebug(TAG, "onResumeAd: "+isOnResumeAd);
		if (isOnResumeAd) {
			if (mraidInterstitialShown && appPausedState) { //intersititial show -> pause -> resume
				Config.LogDebug(TAG, "block due to onResume.");
				adCallWasBlocked = true;
				mraidInterstitialShown = false;
				appPausedState = false;
			}else{
				adCallWasBlocked = false;
				Config.LogDebug(TAG, "1) call permitted.");
				setSID(sid);
			}
		}else{
			Config.LogDebug(TAG, "2) call permitted.");
			setSID(sid);
		}
	}
	// Resets the destroy flag, the milestone flags and all timers, then requests the feed on the
	// executor. A valid SID contains only digits: "123" loads, while null, "" or "12a" report
	// onFailedToLoad with an empty Exception.
	public void setSID(final String sid) {
		
		String key = "destroy"+adRequestNanoTime;
		SharedPreferences destroy = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		destroy.edit().putBoolean("destroy", false).apply();
		
		adControl1SecondViewed = false;
		adControl5SecondsViewed = false;
		adControl15SecondsViewed = false;
		adControl30SecondsViewed = false;
		
		// All three cancels share one try, so they run in order; each timer was created in init.
		try{
			pixelsBannerViewabilityDetector.cancel();
			mraidBannerVisibilityDetector.cancel(); 
			autoDismissScheduler.cancel();
		}
		catch (Exception e) {
		}
		
		
		if (null != sid &&  sid.matches("[0-9]+")) {
			
			// Within 60 s of a media login, the call returns without loading or reporting
			// anything. Example: a login at 1000 s and a call at 1030 s give 30 < 60, so it
			// returns; at 1060 s or later the stamp is cleared and loading continues.
			if (Config.MediaLoginTimeStamp > 0) {
				int nowtime = (int) (System.currentTimeMillis()/1000);
				if ((nowtime - Config.MediaLoginTimeStamp) < 60) {
					Config.LogDebug(TAG, "Media login not expiry yet");
					return;
				} else {
					Config.MediaLoginTimeStamp = 0;
				}
			}
			SID = sid;
			Config.LogDebug(TAG, "SID:"+SID);
					
			// The first time a SID is seen, it gets the current orientation and an empty dialog
			// list, which onWindowVisibilityChanged and dismissAllDialogs rely on.
			if (!Commons.containSID(sid)) { 
				Commons.setOrientationBySID(sid, display.getOrientation());
				Commons.setOpenedDialogsBySID(sid, new ArrayList<Dialog>());
			}
			
			singleTp.execute(new Runnable() {
				@Override
				public void run() {
					try{
						final AdRootAndAdjxml result = 
								new CommonXMLHandler().update(context,sid);
						
						try{
							// The feed XML and the parsed ad are stored on the executor thread
							// before the post, so onMeasure and fireThirdPartyTrackers can read
							// them.
							adjxmlFile = result.getAdjxmlValue();
							adRootAdItem = (CommonXMLHandler.AdRoot) result.getAdrootValue();
						}catch (Exception e) {
							Config.LogDebug(TAG, "passing result: "+result.getAdrootValue());
						}
						//saving banner ID
						try {
							bannerID = adRootAdItem.banner.bannerid;
						}catch (Exception e) {
							bannerID = 0;
						}
						
						if (null != result)	{
							// Everything from here runs on the handler's thread. onFeedCompleted
							// renders first; the banner-type fix-up and the native-video API check
							// run after it.
							handler.post(new Runnable() {
									@Override
									public void run() {
										try {
											Config.LogDebug(TAG, "passing result: "+String.valueOf((Object) result.getAdrootValue()));
											onFeedCompleted((CommonXMLHandler.AdRoot) result.getAdrootValue());
										}catch(Exception e) {
											
											Config.LogDebug(TAG, "onFeedCompleted Error");
											if (onPMAdListener != null) {
												if (adMobDFPClickListener != null) {
													try{
														((Activity)context).runOnUiThread(new Runnable() {
															public void run() {
																onPMAdListener.onFailedToLoad(new Exception(ERROR_RETURN_ITEM_EMPTY));
															}
														});
													}
													catch (Exception ex) {
														Config.LogDebug(TAG,"mediation onfailedtoload error: "+ex);
													}
												}
												else onPMAdListener.onFailedToLoad(new Exception(ERROR_RETURN_ITEM_EMPTY));
											}
										}

											if (result.getAdrootValue() == null || ((CommonXMLHandler.AdRoot) result.getAdrootValue()).banner == null) return;
											String bannerType = ((CommonXMLHandler.AdRoot) result.getAdrootValue()).banner.getBannerType().toString();
										 	Config.LogDebug(TAG, "adrootaditem bannertype = "+ bannerType);
										 	// Stores the enum's own name string so the identity
										 	// comparison in onMeasure can match native video.
										 	adRootAdItem.banner.banner_type = bannerType;
										 	// Below API 19, native video is reported as
										 	// unsupported after onFeedCompleted has already run
										 	// for it.
										 	if ((((CommonXMLHandler.AdRoot) result.getAdrootValue()).banner.getBannerType() == ContentType.nativevideoad) && Build.VERSION.SDK_INT < 19) {
										 		try {
													((Activity)context).runOnUiThread(new Runnable() {
														public void run() {
															onPMAdListener.onFailedToLoad(new Exception("Video Ad only supported on Android 4.4+"));
														}
													});
												}
												catch (Exception e) {
													Config.LogDebug(TAG,"videoad onfailedtoload error: "+e);
												}
										 		return;
										 	}
									}
							});
							
						} else {
							Config.LogDebug(TAG, "XML Null Result");
						}
							
						
					} catch (Exception e) {
						// Any exception from the feed request or its handling is reported on the
						// UI thread as "Return item is empty".
						Config.LogDebug(TAG, "SID Can not be set");
						if (onPMAdListener != null) {
							if (adMobDFPClickListener != null) {
								try{
									((Activity)context).runOnUiThread(new Runnable() {
										public void run() {
											onPMAdListener.onFailedToLoad(new Exception(ERROR_RETURN_ITEM_EMPTY));
										}
									});
								}
								catch (Exception ex) {
									Config.LogDebug(TAG,"mediation onfailedtoload error: "+ex);
								}
							}
							else {
								try{
									((Activity)context).runOnUiThread(new Runnable() {
										public void run() {
											onPMAdListener.onFailedToLoad(new Exception(ERROR_RETURN_ITEM_EMPTY));
										}
									});
								}
								catch (Exception ex) {
									Config.LogDebug(TAG,"ERROR_RETURN_ITEM_EMPTY error: "+ex);
								}
							}
						}
					}
				}
			});
		}
		else {
			Config.LogDebug(TAG, "Error SID:"+sid);
			if (onPMAdListener != null) {
				if (adMobDFPClickListener != null) {
					try{
						((Activity)context).runOnUiThread(new Runnable() {
							public void run() {
								onPMAdListener.onFailedToLoad(new Exception());
							}
						});
					}
					catch (Exception e) {
						Config.LogDebug(TAG,"mediation onfailedtoload error: "+e);
					}
				}
				else onPMAdListener.onFailedToLoad(new Exception());
			}
		}
	}
	
	// Downloads an image in the background and, on the UI thread, sets it as the replay overlay's
	// background. A failed download passes null, which leaves the overlay with no image.
	public class DownloadImage extends AsyncTask<String, Integer, Drawable> {
		@Override
	    protected Drawable doInBackground(String... urls) {
	        return downloadImage(urls[0]);
	    }
		@Override
	    protected void onPostExecute(Drawable result) {
			setImage(result);
	    }
		private Drawable downloadImage(String _url) {
			URL url;
	        InputStream in;
	        BufferedInputStream buf;
	        try {
	            url = new URL(_url);
	            in = url.openStream();
	            buf = new BufferedInputStream(in);
	            Bitmap bMap = BitmapFactory.decodeStream(buf);
	            if (in != null) {
	                in.close();
	            }
	            buf.close();
	            return new BitmapDrawable(bMap);
	        } catch (Exception e) {
	            Log.e("Error reading file", e.toString());
	        }
			return null;
		}
	}
	
	private void setImage(Drawable image) {
		replayOverlayImageView.setBackgroundDrawable(image);
	}
	
	/*
	 * Constant variables
	 */
	private static final String ERROR_RETURN_ITEM_EMPTY = "Return item is empty";
	// Default MRAID banner size in dp, used when the feed gives 0x0.
	private static final int MRAID_ELMEFEN_DEFAULT_WIDTH_DP = 320;
	private static final int MRAID_ELMEFEN_DEFAULT_HEIGHT_DP = 50;
	// Replaced for every ad. startViewabilityCheck cancels it at 30 seconds of view time, and
	// setSID and destroyAd cancel it too.
	Timer pixelsBannerViewabilityDetector;
	private static final String TAG = AdControl.class.getSimpleName();
	// Set once in init, so every ad from this control shares it. It names the destroy file and,
	// together with the banner id, the MRAID "view" file.
	String adRequestNanoTime;
	
	/*
	 * audio/video private methods and variables
	 */
	FrameLayout videoSurfaceFrameLayoutContainer;
	RelativeLayout relativeLayoutReplayOverlay;
	RelativeLayout relativeLayoutProgressSpinnerOverlay;
	ImageView replayOverlayImageView;
	// Static, so it is shared across instances. onPrepared sets it; surfaceDestroyed and
	// handleVideoResume clear it, and player control waits for it.
	static boolean PREPARED;
	MediaPlayer player;
	// Empty until nativeVideoAdBannerAction sets it; initMediaPlayer retries every second while it
	// is empty.
	String videoLink = "";
	String seeMoreURL = "";
	String trimmedActivityTracker;
	// Only isFullScreen reads it, so isFullScreen returns false and toggleFullScreen always passes
	// false.
	private boolean mFullScreen = true;
	// Saved playback position in ms. surfaceCreated restores it and periodicPlayerCheck seeks to
	// it while it is non-zero.
	int stopPosition = 0;
	View.OnClickListener sharedOnClickListener;
	
	//media Player related variables
	public static AtomicBoolean rebootPlayer = new AtomicBoolean(false);
	/*
	 * override methods for audio/video
	 */
	public void initMediaPlayer(final SurfaceHolder holder) {
		if (!videoLink.equals("")) {
			player = new MediaPlayer(); 
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				player.setDataSource(context, Uri.parse(videoLink));
			} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
				Config.LogDebug(TAG, "video data source error: "+e);
				// A bad data source releases the player and returns before any timer starts.
				player.release();
				return;
			}
			
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer player) {
					PREPARED = true;
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						// On completion, playback pauses and the replay overlay is shown on the UI
						// thread; it stays up until replayVideo hides it.
						if (PREPARED && player.getCurrentPosition() != 0) {
							player.pause();
							if (relativeLayoutReplayOverlay.getVisibility() == View.GONE || relativeLayoutReplayOverlay.getVisibility() == View.INVISIBLE) {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										relativeLayoutReplayOverlay
												.setVisibility(RelativeLayout.VISIBLE);
										player.pause();
									}
								});
							}
						}
					}catch (Exception e) {
						//ignored
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					//attempt to fix
					if (!rebootPlayer.get()) {
						player.release();
						initMediaPlayer(holder);
						rebootPlayer.set(true);
						//set timer
						new Timer().schedule(
                            	new TimerTask() {
    				                @Override
    				                public void run() {
    				                    rebootPlayer.set(false);
    				                }
    				        	}, 2000
    				     );
					}
					return true;
				}
			});
			player.setDisplay(holder);
			player.setVolume(0,0); //muted
			try{
				player.prepareAsync();
			}catch (Exception e) {
				//ignored
			}
			// check if this is visible
			final Timer t = new Timer();
			t.scheduleAtFixedRate(
					new TimerTask() {
		                @Override
		                public void run() {
		                	try{
		                		ViewGroup parent = (ViewGroup) getParent();
				                periodicPlayerCheck(parent, videoSurfaceFrameLayoutContainer);
				                if (!runIntersectChecker.get()) {
				        			t.cancel();
				        		}
		                	}catch (Exception e) {
		                		//ignored, checked again on the next run
		                	}
		                    
		                }
					}, 
					0, 1000
			);
			
			//new timer to run to fire tracking based on players.
			final MediaPlayer trackedPlayer = player;
			// Tied to the player that existed when it was created. After a rebuild, player points
			// to a new object and this timer cancels itself, so only the current player fires
			// trackers.
			final Timer timerTrackerFire = new Timer();
			timerTrackerFire.scheduleAtFixedRate(
					new TimerTask() {
						@Override
						public void run() {
							if (player != trackedPlayer || !runIntersectChecker.get()) {
								timerTrackerFire.cancel();
								return;
							}
							trackerFireHandler();

						}
					},
					0, 1000
			);
			
		}
		else {
			Timer t = new Timer();
			t.schedule(
		        	new TimerTask() {
		                @Override
		                public void run() {
		                	//retry once the video link is set
		                	try{
		                		initMediaPlayer(holder);	
		                	}catch (Exception e) {
		                		//ignored
		                	}
		                    
		                }
		        	}, 
				1000
			);
		}
	}
	
	// Synchronized because timers from several initMediaPlayer calls can run on different threads.
	// The marks come from getDuration in ms with integer math: a 30000 ms video gives 7500, 15000
	// and 22500, and the 100% tracker fires at 29000, one second before the end.
	private synchronized void trackerFireHandler() {
		try {
			double completion25Point = (player.getDuration() * 25) / 100;
			double completion50Point = (player.getDuration() * 50) / 100;
			double completion75Point = (player.getDuration() * 75) / 100;
			double completion100Point = (player.getDuration());
			
			
			// Nothing fires until playback has moved and the duration gives non-zero marks, which
			// requires a duration of at least 4 ms.
			if (player.getCurrentPosition() != 0
					&& completion25Point > 0 && completion50Point > 0
					&& completion75Point > 0) {
				// The first tick with advancing playback hides the spinner and sets loadingIsGone,
				// which setFullScreen checks.
				if (relativeLayoutProgressSpinnerOverlay.getVisibility() == View.VISIBLE) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							relativeLayoutProgressSpinnerOverlay
									.setVisibility(RelativeLayout.GONE);
							loadingIsGone = true;
						}
					});
				}

				if (!threeSecondTrackerFired
						&& player.getCurrentPosition() >= 3000) {
					threeSecondTrackerFired = true;
					Date date = new Date();
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.ENGLISH);
					StringBuilder stringbuilder = new StringBuilder();
					// Each tracker URL is the activity-tracker prefix, a code followed by "/", and
					// a yyyyMMddHHmmss timestamp. Codes used: 1 replay, 2 three seconds, 3
					// fullscreen, 4, 5 and 6 for 25/50/75%, 7 completion.
					stringbuilder.append(trimmedActivityTracker);
					stringbuilder.append("2/");
					stringbuilder.append(simpledateformat.format(date));
					Commons.logAdEvent(stringbuilder.toString(),
							"3 Second Activity Tracker", getContext());
				}

				if (!completion25Fired
						&& player.getCurrentPosition() >= completion25Point) {
					completion25Fired = true;
					Date date = new Date();
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.ENGLISH);
					StringBuilder stringbuilder = new StringBuilder();
					stringbuilder.append(trimmedActivityTracker);
					stringbuilder.append("4/");
					stringbuilder.append(simpledateformat.format(date));
					Commons.logAdEvent(stringbuilder.toString(),
							"Activity Tracker 25%", getContext());
				}
				if (!completion50Fired
						&& player.getCurrentPosition() >= completion50Point) {
					completion50Fired = true;
					Date date = new Date();
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.ENGLISH);
					StringBuilder stringbuilder = new StringBuilder();
					stringbuilder.append(trimmedActivityTracker);
					stringbuilder.append("5/");
					stringbuilder.append(simpledateformat.format(date));
					Commons.logAdEvent(stringbuilder.toString(),
							"Activity Tracker 50%", getContext());
				}
				if (!completion75Fired
						&& player.getCurrentPosition() >= completion75Point) {
					completion75Fired = true;
					Date date = new Date();
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.ENGLISH);
					StringBuilder stringbuilder = new StringBuilder();
					stringbuilder.append(trimmedActivityTracker);
					stringbuilder.append("6/");
					stringbuilder.append(simpledateformat.format(date));
					Commons.logAdEvent(stringbuilder.toString(),
							"Activity Tracker 75%", getContext());
				}
				if (!completion100Fired
						&& player.getCurrentPosition() >= completion100Point - 1000) {
					completion100Fired = true;
					Date date = new Date();
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.ENGLISH);
					StringBuilder stringbuilder = new StringBuilder();
					stringbuilder.append(trimmedActivityTracker);
					stringbuilder.append("7/");
					stringbuilder.append(simpledateformat.format(date));
					Commons.logAdEvent(stringbuilder.toString(),
							"Activity Tracker 100%", getContext());
				}
			}
		}
		catch (Exception e) {
			//ignored
		}
	}
	
	// Creates a VideoAdBrowser with the playback second to continue from and the replay state, and
	// keeps no reference to it. It passes the trimmedActivityTracker field rather than the
	// parameter.
	private void inlineVideoBannerBrowser(final CommonXMLHandler.AdRoot adItem, final View.OnClickListener clickListener,String videoUrl, String SeeMoreUrl, double currentPlayerTime, String clickTrackerUrl, String trimmedVidActivityTracker) {
		new VideoAdBrowser(context,language,adItem, null, onDialogCreateListener,videoUrl, SeeMoreUrl, currentPlayerTime, clickTrackerUrl,trimmedActivityTracker, bannerID, replayAlreadyClicked);	
	}
	
	// Static switch read by both player timers in initMediaPlayer; false stops them on their next
	// tick.
	public static AtomicBoolean runIntersectChecker = new AtomicBoolean(true);
	// Clears this banner's saved progress and tracker flags, then stops the player timers.
	public void handleVideoCleanup() {
		String key = bannerID+MEDIA_PLAYER_PREF_NAME;
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
	  	prefs.edit().putInt("position", 0).apply();
	  	prefs.edit().putInt("resume", 0).apply();
	  	prefs.edit().putBoolean("completion25", false).apply();
	  	prefs.edit().putBoolean("completion50", false).apply();
	  	prefs.edit().putBoolean("completion75", false).apply();
	  	prefs.edit().putBoolean("completion100", false).apply();
	  	prefs.edit().putBoolean("threesecs", false).apply();
	  	
	  	runIntersectChecker.set(false);
	}
	
	// Call before a new surface is created. The new player is not used until it is prepared, and
	// the timers cancel themselves while the switch is false.
	public void handleVideoResume() {
		PREPARED = false;
		runIntersectChecker.set(true);
	}
	// Clears the saved progress the same way as handleVideoCleanup but leaves the timers running.
	public void clearVideoLogs() {
		String key = bannerID+MEDIA_PLAYER_PREF_NAME;
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
	  	prefs.edit().putInt("position", 0).apply();
	  	prefs.edit().putInt("resume", 0).apply();
	  	prefs.edit().putBoolean("completion25", false).apply();
	  	prefs.edit().putBoolean("completion50", false).apply();
	  	prefs.edit().putBoolean("completion75", false).apply();
	  	prefs.edit().putBoolean("completion100", false).apply();
	  	prefs.edit().putBoolean("threesecs", false).apply();
	}
	
	
	// True within THRESHOLD of 90 degrees: 75..105 with the default 15.
	private boolean isLandscape(int orientation) {
		if (orientation >= (90-THRESHOLD) && orientation <= (90+THRESHOLD)) {
			return true;
		}
		return false;
	}
	// Portrait covers both sides of zero: 345..360 and 0..15 with THRESHOLD 15.
	private boolean isPortrait(int orientation) {
		if (orientation >= (360-THRESHOLD) && orientation <= (360)) {
			return true;
		}
		if (orientation >= (0) && orientation <= (THRESHOLD)) {
			return true;
		}
		return false;
	}
	
	// Builds the inline video layout: a container sized from the shorter screen side at width/1.8,
	// like onMeasure, holding the surface, a spinner overlay shown from the start, and a hidden
	// replay overlay. Registering this control as the surface callback is what later starts the
	// player.
	private void setupMediaControlLayout(Context context, Commons.Language language) {
		runIntersectChecker.set(true);
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		videoSurfaceFrameLayoutContainer = new FrameLayout(context);
		float currentVideoScalingFactor = getVideoScalingFactor(adRootAdItem.banner.banner_width);
		
		int mWidth = 0;
		if (metrics.widthPixels < metrics.heightPixels) {
			mWidth = metrics.widthPixels;	
		}else {
			mWidth = metrics.heightPixels;
		}
		
		// Example: a shorter side of 1080 px gives a 1080x600 container.
		LayoutParams params = new RelativeLayout.LayoutParams(mWidth, (int) (mWidth / 1.8));
		videoSurfaceFrameLayoutContainer.setLayoutParams(params);
		
		
		SurfaceView mVideoSurface = new SurfaceView(context);
		LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mVideoSurface.setLayoutParams(params2);
		mVideoSurface.setVisibility(View.VISIBLE);
		videoSurfaceFrameLayoutContainer.addView(mVideoSurface);
		
		
		// 4 load the relativelayout with the replay button
		relativeLayoutReplayOverlay = new RelativeLayout(context);
		LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayoutReplayOverlay.setLayoutParams(params3);
		relativeLayoutReplayOverlay.setBackgroundColor(Color.parseColor("#80000000"));
		relativeLayoutReplayOverlay.setGravity(Gravity.CENTER);
		relativeLayoutReplayOverlay.setVisibility(View.GONE);
		
		replayOverlayImageView = new ImageView(context);
		
		
		RelativeLayout.LayoutParams imageLayoutParam;
		int displayMetrics = getResources().getDisplayMetrics().densityDpi;
		// The replay icon gets a fixed pixel size chosen by density bucket; any density not listed
		// gets 150x150.
		switch(displayMetrics) {
        case DisplayMetrics.DENSITY_LOW:
        	imageLayoutParam = new RelativeLayout.LayoutParams(60,60);
                break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	imageLayoutParam = new RelativeLayout.LayoutParams(70,70);
                break;
        case DisplayMetrics.DENSITY_HIGH:
        	imageLayoutParam = new RelativeLayout.LayoutParams(80,80);
                break;        
        case DisplayMetrics.DENSITY_XHIGH:
        	imageLayoutParam = new RelativeLayout.LayoutParams(110,110);
                break;
        case DisplayMetrics.DENSITY_XXHIGH:
        	imageLayoutParam = new RelativeLayout.LayoutParams(150,150);
            break;
        case DisplayMetrics.DENSITY_XXXHIGH:
        	imageLayoutParam = new RelativeLayout.LayoutParams(150,150);
            break;
        default:
        	imageLayoutParam = new RelativeLayout.LayoutParams(150,150);
		}
		
		
		imageLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		replayOverlayImageView.setLayoutParams(imageLayoutParam);
		
		relativeLayoutReplayOverlay.addView(replayOverlayImageView);
		
		TextView replayText = new TextView(context);
		LayoutParams textParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		replayText.setText("Replay");
		replayText.setTextSize(20);
		replayText.setTextColor(Color.parseColor("#FFFFFF"));
		textParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textParam.addRule(RelativeLayout.RIGHT_OF, replayOverlayImageView.getId());
		
		int displayMetrics2 = getResources().getDisplayMetrics().densityDpi;
		switch(displayMetrics2) {
        case DisplayMetrics.DENSITY_LOW:
        	textParam.setMargins(70, 0, 0, 0);
                break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	textParam.setMargins(80, 0, 0, 0);
                break;
        case DisplayMetrics.DENSITY_HIGH:
        	textParam.setMargins(130, 0, 0, 0);
                break;        
        case DisplayMetrics.DENSITY_XHIGH:
        	textParam.setMargins(140, 0, 0, 0);
                break;
        case DisplayMetrics.DENSITY_XXHIGH:
        	textParam.setMargins(170, 0, 0, 0);
            break;
        case DisplayMetrics.DENSITY_XXXHIGH:
        	textParam.setMargins(170, 0, 0, 0);
            break;
        default:
        	textParam.setMargins(170, 0, 0, 0);
		}
		
		replayText.setLayoutParams(textParam);
		
		relativeLayoutReplayOverlay.addView(replayText);

		// 5 load the loading relativelayout overlay
		relativeLayoutProgressSpinnerOverlay = new RelativeLayout(context);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayoutProgressSpinnerOverlay.setLayoutParams(params7);
		relativeLayoutProgressSpinnerOverlay.setBackgroundColor(Color.parseColor("#80000000"));
		relativeLayoutProgressSpinnerOverlay.setGravity(Gravity.CENTER);
		ProgressBar progressbar = new ProgressBar(context);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params8.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		progressbar.setLayoutParams(params8);
		relativeLayoutProgressSpinnerOverlay.addView(progressbar);
		// The spinner is added before the replay overlay, so the replay overlay draws above it.
		videoSurfaceFrameLayoutContainer.addView(relativeLayoutProgressSpinnerOverlay);
		videoSurfaceFrameLayoutContainer.addView(relativeLayoutReplayOverlay);
		 
		addView(videoSurfaceFrameLayoutContainer);
		setVisibility(View.VISIBLE);
		invalidate();
		
		//handlers
		relativeLayoutReplayOverlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replayVideo();
			}
		});
		
		
		// Tapping the control tries to open the full-screen video browser and notifies a mediation
		// listener if one is set.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFullScreen();
				
				if (adMobDFPClickListener != null) {
					adMobDFPClickListener.onClick();
				}
			}
		});
		
		mVideoSurface.getHolder().addCallback(this);
		
	}
	
	
	// Suffix for the per-banner video-progress preferences file: banner id 42 gives the name
	// "42pixels.mediaplayer".
	private String MEDIA_PLAYER_PREF_NAME = "pixels.mediaplayer";
	
	// Clears the media-login stamp so that setSID does not wait out the 60 second window.
	protected static void onCreate(Activity activity, Bundle savedInstanceState, String logouts) {
		Config.MediaLoginTimeStamp = 0;
	}

	protected static void onDestroy() {
		SocialMediaUtil.onDestroy();
	}

	public static void setTwitterKey(String twitter_appkey, String twitter_appsecret) {
		SocialMediaUtil.twitter_appkey = twitter_appkey;
		SocialMediaUtil.twitter_appsecret = twitter_appsecret;
		SocialMediaUtil.TWITTER_CALLBACK_URL = "oauth://" + twitter_appkey;
	}

	public static void setWeiboKey(String key) {
	}

	protected static void onSaveInstanceState(Bundle outState) {
	}

	protected static void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void enablePreCache(boolean enable) {
	}

	public void preCacheFileOperation(String path) {
	}

	public void stopPreCache(boolean stop) {
	}

	private void initPrecacheHandler(String basepath) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	// Clears PREPARED first so the timers stop controlling the player. Then it saves the position
	// and the tracker flags to the banner's preferences, sets "resume" to 0, and releases the
	// player; errors in either step are ignored.
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		PREPARED = false;
		
		int currentPosition;
		
		//save state
		try {
			SharedPreferences prefs = context.getSharedPreferences(bannerID+MEDIA_PLAYER_PREF_NAME, Context.MODE_PRIVATE);
			currentPosition = player.getCurrentPosition();
			
			prefs.edit().putInt("resume", 0).apply();
			prefs.edit().putInt("position", currentPosition).apply();
			prefs.edit().putBoolean("completion25", completion25Fired).apply();
			prefs.edit().putBoolean("completion50", completion50Fired).apply();
			prefs.edit().putBoolean("completion75", completion75Fired).apply();
			prefs.edit().putBoolean("completion100", completion100Fired).apply();
			prefs.edit().putBoolean("threesecs", threeSecondTrackerFired).apply();
		}catch (Exception e) {
			//ignored
		}
		
		try {
			player.release();
		}catch (Exception e) {
			//ignored
		}
	}
	// Builds the player, then checks every 500 ms on the UI thread until bannerID is set. At that
	// point it restores the saved position and tracker flags, sets the saved position to 0 so it
	// is used only once, and cancels itself.
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		initMediaPlayer(holder);
		
		final Timer t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bannerID != 0) {
							SharedPreferences prefs = context.getSharedPreferences(bannerID+MEDIA_PLAYER_PREF_NAME, Context.MODE_PRIVATE);
							stopPosition = prefs.getInt("position", 0);
							prefs.edit().putInt("resume", 0).apply();
							prefs.edit().putInt("position", 0).apply();
							
							completion25Fired = prefs.getBoolean("completion25", false);
							completion50Fired = prefs.getBoolean("completion50", false);
							completion75Fired = prefs.getBoolean("completion75", false);
							completion100Fired = prefs.getBoolean("completion100", false);
							threeSecondTrackerFired = prefs.getBoolean("threesecs", false);
							
							t.cancel();
						}
					}
				});
			}
		}, 0, 500);
		
	}

	// Video Ad related implementation
	
	public void setVideoLink(String _videoLink) {
		videoLink = _videoLink;
	}
	
	public void setSeeMoreURL(String _seeMoreURL) {
		seeMoreURL = _seeMoreURL;
	}

	
	// Runs each second from the initMediaPlayer timer: applies a pending resume, seeks back to a
	// saved position, then plays when more than 50% of the canvas is visible and pauses otherwise.
	// It always returns false.
	public boolean periodicPlayerCheck(View viewable, FrameLayout videoCanvas) {
		try {
			if (player != null) {
				// resume state check
				if (PREPARED) {
					final SharedPreferences prefs = context.getSharedPreferences(bannerID+MEDIA_PLAYER_PREF_NAME, Context.MODE_PRIVATE);
					final int resumePosition = prefs.getInt("resume", 0);
					// "resume" is stored in seconds: a value of 12 seeks to 12000 ms. After a
					// successful seek it is set back to 0; if the seek throws, one retry runs
					// after 500 ms on the main looper.
					if (resumePosition != 0) {// safeguard 0 position
						player.pause();
						try {
							if (relativeLayoutReplayOverlay.getVisibility() == View.VISIBLE) {
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										relativeLayoutReplayOverlay.setVisibility(RelativeLayout.GONE);
									}
								});
							}
							player.seekTo(resumePosition*1000);
							prefs.edit().putInt("resume", 0).apply();
						}catch (Exception e) {
							try {
								player.pause();
								//set delay 500ms
								Handler delayTask = new Handler(Looper.getMainLooper());
								delayTask.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (relativeLayoutReplayOverlay.getVisibility() == View.VISIBLE) {
											((Activity) context).runOnUiThread(new Runnable() {
												public void run() {
													relativeLayoutReplayOverlay.setVisibility(RelativeLayout.GONE);
												}
											});
										}
										try {
											player.seekTo(resumePosition*1000);
										}catch (Exception e) {
											//ignored
										}
										prefs.edit().putInt("resume", 0).apply();
									}
									
								},500);
							} catch (Exception ex) {
			        			prefs.edit().putInt("resume", 0).apply();
							}
						}
					}
					
					// Once playback is running, the saved progress is cleared so it cannot be
					// replayed after a later surface loss.
					if (player.isPlaying()) {
						stopPosition = 0;
						prefs.edit().putInt("position", 0).apply();
						prefs.edit().putBoolean("completion25", false).apply();
						prefs.edit().putBoolean("completion50", false).apply();
						prefs.edit().putBoolean("completion75", false).apply();
						prefs.edit().putBoolean("completion100", false).apply();
						prefs.edit().putBoolean("threesecs", false).apply();
					}
				}
				
				// Until playback clears it, each tick seeks to the saved position and starts. If
				// the replay overlay is showing, the player goes back to 0 and pauses instead.
				if (stopPosition != 0) {
					try {
						player.seekTo(stopPosition);
						player.start();
						if (relativeLayoutReplayOverlay.getVisibility() == View.VISIBLE) {
							player.seekTo(0);
							player.pause();
						}
					}catch (Exception e) {
						try {
							player.pause();
						} catch (Exception ex) {}
					}
				}
				
				
				
				Rect rect = new Rect();
				viewable.getHitRect(rect);
				
				int viewPercentage = getVisiblePercent(videoCanvas);
				
				if (videoCanvas.getLocalVisibleRect(rect)) {
					
					
					if (viewPercentage > 50) {
						// video is visible
						try {
							if (PREPARED) {
								if (relativeLayoutReplayOverlay.getVisibility() == View.GONE) {
									player.start();
								}
								if (relativeLayoutProgressSpinnerOverlay.getVisibility() == View.GONE) {

									// Reaching the exact end with the spinner gone shows the
									// replay overlay and pauses, in case the completion callback
									// did not.
									if (player.getDuration() == player.getCurrentPosition()) {
										if (relativeLayoutReplayOverlay.getVisibility() == View.GONE || relativeLayoutReplayOverlay.getVisibility() == View.INVISIBLE) {
											((Activity) context).runOnUiThread(new Runnable() {
												@Override
												public void run() {
														relativeLayoutReplayOverlay.setVisibility(RelativeLayout.VISIBLE);
														player.pause();
												}
											});
										}
									}
								}
							}
							
						} catch (Exception e) {
							//ignored
						}
						
					}else {
						// video is less-visible
						try {
							if (PREPARED) {
								player.pause();
							}
						} catch (Exception e) {}
					}
					
				}else {
					
					try {
						if (PREPARED) {
							player.pause();
						}
					} catch (Exception e) {}
				}
			}
		} catch (IllegalStateException e) {
			
		}
		
		return false;
	}
	// Returns the visible share of the view's area as a whole percent, or -1 when the view is not
	// shown. Example: a 1080x600 view with 300 rows visible gives 1080*300*100/(1080*600) = 50. A
	// zero-size view gives 0, because 0/0.0 is NaN, which casts to 0.
	public static int getVisiblePercent(View v) {
	    if (v.isShown()) {
	        Rect r = new Rect();
	        v.getLocalVisibleRect(r);
	        // Rectangle is representing your visible part of your view
	        double sVisible = r.width() * r.height() * 100.0;
	        // Rectangle is representing your view
	        double sView = v.getWidth() * v.getHeight();
	        // Returning the visible area in percents
	        return (int) (sVisible / sView);
	    } else {
	        return -1;
	    }
	}
	// Because isFullScreen always returns false, this passes false, and setFullScreen ignores the
	// argument anyway.
	public void toggleFullScreen() {
	    setFullScreen(isFullScreen());
	}

	public boolean isFullScreen() {
	    return !mFullScreen;
	}
	// Opens the full-screen browser only when both URLs are set and loading has finished. It first
	// fires tracker code 3. Integer division turns 12345 ms into 12 seconds.
	public void setFullScreen(boolean fullScreen) {
		if ( !videoLink.equals("") && !seeMoreURL.equals("") && loadingIsGone == true) {
			try {
				currentPlayerTime = (player.getCurrentPosition())/1000;
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
				StringBuilder sb = new StringBuilder();
				sb.append(trimmedActivityTracker);
				sb.append("3/");
				sb.append(sdf.format(date));
				Commons.logAdEvent(sb.toString(), "Fullscreen Activity Tracker", getContext());
				inlineVideoBannerBrowser(adRootAdItem,sharedOnClickListener,videoLink,seeMoreURL,currentPlayerTime,adRootAdItem.tracker.click_tracker_url,trimmedActivityTracker);
			}catch (Exception e) {
				//ignored
			}
		}
		
	}
	
	// Records that replay was pressed even when nothing happens, and that value is passed to later
	// full-screen browsers. Only with the overlay visible does it fire code 1, hide the overlay
	// and restart the player on the UI thread.
	public void replayVideo() {
		replayAlreadyClicked = true;
		try {
			if (relativeLayoutReplayOverlay.getVisibility() == View.VISIBLE) {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
				StringBuilder sb = new StringBuilder();
				sb.append(trimmedActivityTracker);
				sb.append("1/");
				sb.append(sdf.format(date));
				Commons.logAdEvent(sb.toString(), "Replay Activity Tracker", getContext());
				
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						relativeLayoutReplayOverlay.setVisibility(RelativeLayout.GONE);
						player.start();
					}
				});
			}
		}catch (Exception e) {
			//ignored
		}
		
	}
	
	// Example: paused at 10 s and restarted at 14 s, the base moves 4 s later, so time in view
	// leaves out the hidden interval.
	private void chronometerStart() {
		if (mLastStopTime == 0) {
    		stopwatch.setBase(SystemClock.elapsedRealtime());
    	}else {
    		intervalOnPause = SystemClock.elapsedRealtime() - mLastStopTime;
    		stopwatch.setBase(stopwatch.getBase() + intervalOnPause);
    	}
		stopwatch.start();
	}
	private void chronometerPause() {
		stopwatch.stop();
		// Records the stop time that the next chronometerStart subtracts.
		mLastStopTime = SystemClock.elapsedRealtime();	
	}
	
}
