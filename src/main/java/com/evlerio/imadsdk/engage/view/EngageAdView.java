/*
 * Hosts an ad's WebView inside a transparent FrameLayout and sizes, shows and hides it as the
 * page's JavaScript asks. The constructor builds the child views and the WebView, wiring an
 * AdWebViewClient for URL handling, an EngageChromeClient for fullscreen video and console
 * messages, and an EngageAdJsInterface whose callbacks (adLoaded, expand, resize, close and
 * others) come back to this class. Once adLoaded runs, a timer polls on-screen position every 100
 * ms and sends enter or exit scripts to the page, while a pair of layout listeners sends appear or
 * disappear scripts when this view's visibility changes. Layout changes are posted to the UI
 * thread, and destroy releases the clients, the WebView and the timer.
 */
package com.evlerio.imadsdk.engage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.evlerio.imadsdk.R;
import com.evlerio.imadsdk.common.annotation.Keep;
import com.evlerio.imadsdk.common.util.DeviceMetrics;
import com.evlerio.imadsdk.engage.EngageAdConfiguration;
import com.evlerio.imadsdk.engage.util.ActivityFinder;
import com.evlerio.imadsdk.engage.view.banner.AdReaction;
import com.evlerio.imadsdk.engage.view.script.AppearScript;
import com.evlerio.imadsdk.engage.view.script.CloseExpandedScript;
import com.evlerio.imadsdk.engage.view.script.DisappearScript;
import com.evlerio.imadsdk.engage.view.script.EnterScreenScript;
import com.evlerio.imadsdk.engage.view.script.ExitScreenScript;
import com.evlerio.imadsdk.engage.view.script.ExpandScript;
import com.evlerio.imadsdk.engage.view.handler.AdListener2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View to show the Ad inside
 */
@Keep
public class EngageAdView extends FrameLayout
		implements AdWebViewClient.AdReactionListener, EngageAdJsInterface.Callback, EngageChromeClient.MessageListener {

	/**
	 * Passed to every script so the page can tell an interstitial from an inline ad.
	 */
	private boolean isInterstitial;

	/**
	 * Host window used to measure the content area and to go fullscreen; destroy sets it to null.
	 */
	private Window window;
	private AdCallback callback;

	/**
	 * Rotated layout handed to the chrome client for fullscreen video.
	 */
	private RotatedFrameLayout videoLayout;
	private View loadingView;
	private FrameLayout webContainer;

	private FrameLayout adPreviewIcon;
	private FrameLayout closeHandler;
	private FrameLayout touchHandler;

	/**
	 * The ad WebView, created once in initViews and set to null by destroy.
	 */
	private AdWebView2 adWebView;
	/**
	 * Client that routes clicked URLs to the handlers given through setUriHandler; kept so destroy
	 * can release those handlers.
	 */
	private AdWebViewClient uriClient;
	private EngageChromeClient chromeClient;

	private AdListener2 listener;

	private EngageAdConfiguration configuration;

	private EngageAdJsInterface jsInterface;

	/**
	 * Last on-screen state found by updateVisibility; scripts are sent only when it flips.
	 */
	private boolean isVisible;
	/**
	 * Timer that polls visibility; it exists only between adLoaded and adUnloaded or destroy.
	 */
	private Timer timer;

	/**
	 * The view starts GONE, so the page receives its first appear script only once the host makes
	 * this view visible.
	 */
	public EngageAdView(final Activity context, final Window window, boolean isInterstitial, AdListener2 listener,
			AdCallback callback, EngageAdConfiguration configuration) {
		super(context);
		this.isVisible = false;
		this.timer = null;
		this.isInterstitial = isInterstitial;
		this.window = window;
		this.listener = listener;
		this.callback = callback;
		this.configuration = configuration;

		this.initViews();
	}

	private View getLoadingView() {
		return new View(this.getContext());
	}

	private RotatedFrameLayout getVideoLayout() {
		return new RotatedFrameLayout(this.getContext());
	}

	private FrameLayout getWebContainer() {
		return new FrameLayout(this.getContext());
	}

	/**
	 * Close button, hidden until an ad reaction shows it, and placed at the top right by
	 * addChildViews.
	 */
	private FrameLayout getCloseHandler() {
		FrameLayout closeHandler = new FrameLayout(this.getContext());

		closeHandler.setVisibility(GONE);
		closeHandler.setBackgroundResource(R.drawable.imadsdk_display_ads_close);
		closeHandler.setBackgroundColor(Color.TRANSPARENT);

		return closeHandler;
	}

	/**
	 * Transparent layer that lies over the web content and holds the preview icon.
	 */
	private FrameLayout getTouchHandler() {
		FrameLayout result = new FrameLayout(this.getContext());

		result.setBackgroundColor(Color.TRANSPARENT);

		return result;
	}

	private FrameLayout getAdPreviewIcon() {
		FrameLayout result = new FrameLayout(this.getContext());

		result.setVisibility(GONE);

		return result;
	}

	/**
	 * Views added later draw on top, so the order is web container, then the touch layer over it,
	 * then the close button over both. The preview icon goes inside the touch layer at top center,
	 * and both icon sizes come from dimension resources.
	 */
	private void addChildViews() {
		final Resources resources = this.getContext().getResources();

		LayoutParams params;
		final int closeCloseHandlerSize = resources.getDimensionPixelSize(R.dimen.imadsdk_close_icon_dimension);

		final int adPreviewIconSize = resources.getDimensionPixelSize(R.dimen.imadsdk_preview_icon_dimension);
		params = new LayoutParams(adPreviewIconSize, adPreviewIconSize);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		this.touchHandler.addView(this.adPreviewIcon, params);

		this.webContainer.addView(this.adWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(this.webContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this.addView(this.touchHandler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		params = new LayoutParams(closeCloseHandlerSize, closeCloseHandlerSize);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		this.addView(this.closeHandler, params);
	}

	/**
	 * update visibility of this ad on screen
	 */
	private void updateVisibility() {
		// After destroy, both fields are null, so a timer tick that was already posted returns
		// here and does nothing.
		if ((this.adWebView != null) || (this.window != null)) {
			if (this.isAttachedToWindow()) {
				try {
					int[] imageCoord = new int[2];
					this.getLocationOnScreen(imageCoord);

					// The ad counts as on screen while at least 40% of its height lies inside the
					// content area. Example: height 500 and screen 2000 give 300 and 200, so any
					// top y strictly between -300 and 1800 counts as visible.
					double minus40P = this.getMeasuredHeight() * 0.6;
					double plus40P = this.getMeasuredHeight() * 0.4;

					final boolean visible = imageCoord[1] > 0 - minus40P && imageCoord[1] < getScreenHeight() - plus40P;
					// Unchanged state returns early, so the page gets one script per transition
					// and not one per 100 ms tick.
					if (this.isVisible == visible) {
						return;
					}

					this.isVisible = visible;
					// The script runs in a posted step, so the view is checked again in case it
					// was detached after the state was recorded.
					this.post(new Runnable() {
						@Override
						public void run() {
							if ((EngageAdView.this.adWebView != null) || (EngageAdView.this.window != null)) {
								if (EngageAdView.this.isAttachedToWindow()) {
									if (visible) {
										EngageAdView.this.adWebView.runScript(new EnterScreenScript(EngageAdView.this.isInterstitial));
									} else {
										EngageAdView.this.adWebView.runScript(new ExitScreenScript(EngageAdView.this.isInterstitial));
									}
								}
							}
						}
					});

				} catch (Exception e) {
					Log.e("EngageAd", "Exception occured during checking whether the Ad is in screen", e);
				}
			}
		}
	}

	/**
	 * Child views must exist before createWebView and addChildViews, because those fill them with
	 * content.
	 */
	private void initViews() {
		this.setBackgroundColor(Color.TRANSPARENT);

		this.videoLayout = this.getVideoLayout();
		this.loadingView = this.getLoadingView();

		this.closeHandler = this.getCloseHandler();
		this.touchHandler = this.getTouchHandler();

		this.webContainer = this.getWebContainer();

		this.adPreviewIcon = this.getAdPreviewIcon();

		this.adWebView = this.createWebView(this.window, this.webContainer, this.videoLayout, this.loadingView);

		this.addChildViews();

		// Starts hidden; VisibleStateLayoutListener sends the appear script once the host sets the
		// view VISIBLE.
		this.setVisibility(GONE);
	}

	/**
	 * called when Ad is loaded
	 */
	@Override
	public void adLoaded() {
		if (this.listener != null) {
			this.listener.onAdLoaded();
		}

		// A second adLoaded call cancels the earlier timer, so only one poll runs at a time.
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = new Timer();
		// Ticks run on a background timer thread, so each tick posts updateVisibility to the UI
		// thread, which is where view position can be read. Ticks are skipped while the view is
		// detached.
		this.timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (!EngageAdView.this.isAttachedToWindow()) {
					return;
				}
				EngageAdView.this.post(new Runnable() {
					@Override
					public void run() {
						EngageAdView.this.updateVisibility();
					}
				});
			}
		}, 0, 100);
	}

	/**
	 * called when Ad is unloaded
	 */
	@Override
	public void adUnloaded() {
		// Polling stops at once, while the script, removal and notifications run later in a posted
		// step on the UI thread.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		this.post(new Runnable() {
			@Override
			public void run() {
				if ((EngageAdView.this.adWebView != null) || (EngageAdView.this.window != null)) {
					if (EngageAdView.this.isAttachedToWindow()) {
						// The close-expanded script is sent first, then this view is removed from
						// the root, then the listener and the callback are told, in that order.
						EngageAdView.this.adWebView.runScript(new CloseExpandedScript(EngageAdView.this.isInterstitial));
						((ViewGroup) EngageAdView.this.getRootView()).removeView(EngageAdView.this); // remove from root view
						if (EngageAdView.this.listener != null) {
							EngageAdView.this.listener.onAdUnloaded();
						}
						if (EngageAdView.this.callback != null) {
							EngageAdView.this.callback.onUnloaded();
						}
					}
				}
			}
		});
	}

	/**
	 * destroy this Ad
	 */
	public void destroy() {
		// Clear up reference
		this.window = null;

		this.videoLayout = null;
		this.loadingView = null;

		this.webContainer = null;

		this.adPreviewIcon = null;

		this.closeHandler = null;
		this.touchHandler = null;

		this.listener = null;

		// Destroying the client also destroys every URI handler it holds and drops the reaction
		// listener.
		if (this.uriClient != null) {
			this.uriClient.destroy();
			this.uriClient = null;
		}

		if (this.adWebView != null) {
			this.adWebView.destroy();
			this.adWebView = null;
		}

		// The timer is cancelled last; a tick that was already posted finds adWebView and window
		// null and returns.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	@Override
	public void expandWithTransition(double width, double height) {
		// The method returns only when both the WebView and the window are gone; otherwise it goes
		// on.
		if ((this.adWebView == null) && (this.window == null)) {
			return;
		}

		if (!this.isAttachedToWindow()) {
			return;
		}

		// Convert DP to PX
		final Resources resources = this.getResources();
		if (width > 0) {
			width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) width, resources.getDisplayMetrics());
		}
		if (height > 0) {
			height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) height, resources.getDisplayMetrics());
		}

		// The target height is read here, before the post, from the content area's current height.
		final int fullHeight = this.getScreenHeight();
		this.post(new Runnable() {

			@Override
			public void run() {
				// The web container is set to full screen size at once and pinned to the bottom,
				// so the ad appears to grow upward as this view's height animates.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceMetrics.getScreenWidth(EngageAdView.this.getContext()),
						DeviceMetrics.getScreenHeight(EngageAdView.this.getContext()));
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				webContainer.setLayoutParams(params);

				// Animates this view's height from its measured height to the content height over
				// 3000 ms, setting new layout params on each frame.
				ValueAnimator anim = ValueAnimator.ofInt(EngageAdView.this.getMeasuredHeight(), fullHeight);
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// When the animation ends, the view switches to MATCH_PARENT so it follows
						// later changes in the parent's size.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						EngageAdView.this.setLayoutParams(params);
					}
				});
				anim.addUpdateListener(new AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						int val = (Integer) valueAnimator.getAnimatedValue();
						ViewGroup.LayoutParams layoutParams = EngageAdView.this.getLayoutParams();
						layoutParams.height = val;
						EngageAdView.this.setLayoutParams(layoutParams);
					}
				});
				anim.setDuration(3000);
				anim.start();
			}
		});
	}

	/**
	 * expand the Ad to fullscreen mode
	 *
	 * @param width  width in dp unit
	 * @param height height in dp unit
	 */
	@Override
	public void expand(double width, double height) {
		if ((this.adWebView == null) && (this.window == null)) {
			return;
		}

		// Convert DP to PX
		final Resources resources = this.getResources();
		if (width > 0) {
			width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) width, resources.getDisplayMetrics());
		}
		if (height > 0) {
			height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) height, resources.getDisplayMetrics());
		}

		this.post(new Runnable() {
			@Override
			public void run() {
				// Set size of this view
				android.widget.FrameLayout.LayoutParams viewLayoutParams = new android.widget.FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// This view fills its parent, while the container below takes the available
				// height.
				EngageAdView.this.setLayoutParams(viewLayoutParams);

				// The listener removes itself on the first global layout that gives a nonzero
				// measured height and does nothing else.
				getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (EngageAdView.this.getMeasuredHeight() > 0) {
							getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});

				int screenHeight = getScreenHeight();
				// The height is the configured available area's bottom minus its top, for example
				// top 100 and bottom 1700 give 1600. With no configuration or no area, it falls
				// back to the full content height.
				int availableHeight = configuration != null && configuration.getAvailableArea() != null
						? (int) (configuration.getAvailableArea().bottom - configuration.getAvailableArea().top)
						: screenHeight;

				// Set size of container
				FrameLayout.LayoutParams adWebContainerLayoutParams = new FrameLayout.LayoutParams(
						DeviceMetrics.getScreenWidth(getContext()), availableHeight);
				adWebContainerLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				getWebContainerOf(EngageAdView.this).setLayoutParams(adWebContainerLayoutParams);

				// Set size of ad wrapper
				FrameLayout.LayoutParams adWebViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				adWebViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				getAdWebViewOf(EngageAdView.this).setLayoutParams(adWebViewLayoutParams);

				// The expand script and the onExpanded callback follow the resize in the same
				// posted step, so both see the new sizes. The callback has no null check here,
				// unlike in adUnloaded.
				getAdWebViewOf(EngageAdView.this).runScript(new ExpandScript(isInterstitialOf(EngageAdView.this)));
				getCallbackOf(EngageAdView.this).onExpanded();
			}
		});

	}

	/**
	 * resize the ad-view. The ad-view is always on the bottom center of the
	 * screen
	 *
	 * @param width  ad-view width in dp unit
	 * @param height ad-view height in dp unit
	 */
	@Override
	public void resize(double width, double height, double x, double y) {
		if ((this.adWebView == null) && (this.window == null)) {
			return;
		}

		// The x and y arguments are not used; placement always comes from bottom-center gravity.
		this.post(new Runnable() {
			@Override
			public void run() {
				final Resources resources = EngageAdView.this.getResources();
				// Converts dp to px with display density, for example 320 by 50 dp at density 2
				// gives 640 by 100 px. The cast to int drops any fraction.
				final float modalWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) width,
						resources.getDisplayMetrics());
				final float modalHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) height,
						resources.getDisplayMetrics());

				FrameLayout.LayoutParams modalLayout = new FrameLayout.LayoutParams((int) modalWidth, (int) modalHeight);
				modalLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				// The same pixel size goes to this view, the web container and the WebView, so
				// none of them clips the others.
				EngageAdView.this.setLayoutParams(modalLayout);

				modalLayout = new FrameLayout.LayoutParams((int) modalWidth, (int) modalHeight);
				modalLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				webContainer.setLayoutParams(modalLayout);

				modalLayout = new FrameLayout.LayoutParams((int) modalWidth, (int) modalHeight);
				getAdWebViewOf(EngageAdView.this).setLayoutParams(modalLayout);

				EngageAdView.this.setBackgroundColor(Color.TRANSPARENT);
			}
		});
	}

	/**
	 * close expanded/resized Ad
	 */
	@Override
	public void close(double width, double height, double x, double y) {
		// resize only posts its layout change, so onClosed runs before the new size is applied.
		resize(width, height, x, y);

		callback.onClosed();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public boolean reportActivityResult(int requestCode, int resultCode, Intent intent) {
		// Forwards results from activities started by the chrome client; returns false when there
		// is no client.
		if (this.chromeClient != null) {
			return this.chromeClient.onActivityResult(requestCode, resultCode, intent);
		}
		return false;
	}

	/**
	 * load url into ad
	 *
	 * @param url url to be loaded
	 */
	public void loadUrl(final String url) {
		this.adWebView.loadUrl(url);
	}

	/**
	 * load html data into ad
	 *
	 * @param data data to be loaded
	 */
	public void loadData(String data) {
		// No encoding is given, so the WebView uses its default.
		this.adWebView.loadData(data, "text/html", null);
	}

	/**
	 * load html data into ad
	 *
	 * @param data data to be loaded
	 * @param baseUrl base url for relative resources
	 */
	public void loadDataWithBaseUrl(String data, String baseUrl) {
		// baseUrl resolves relative links in data; the history URL is left null.
		this.adWebView.loadDataWithBaseURL(baseUrl, data, "text/html", null, null);
	}

	private AdWebView2 createWebView(Window window, View videoView, ViewGroup videoLayout, View loadingView) {
		AdWebView2 webView = new AdWebView2(this.getContext());

		webView.setScrollContainer(false);

		// The JS interface gets device info and configuration for the page, and sends its calls
		// back to this view through Callback.
		this.jsInterface = new EngageAdJsInterface(DeviceMetrics.getDeviceInfo(this.getContext()), this.configuration);
		this.jsInterface.setCallback(this);

		final FrameLayout.LayoutParams adViewLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// Two listeners swap on the WebView's tree observer so only one is registered at a time;
		// the visible one starts, so the first event looked for is the view becoming VISIBLE.
		VisibleStateLayoutListener visibleListener = new VisibleStateLayoutListener(this, webView, this.isInterstitial);
		HiddenStateLayoutListener hiddenListener = new HiddenStateLayoutListener(this, webView, this.isInterstitial);

		visibleListener.setPeer(hiddenListener);
		hiddenListener.setPeer(visibleListener);

		webView.setLayoutParams(adViewLayout);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getViewTreeObserver().addOnGlobalLayoutListener(visibleListener);
		webView.setWebViewClient(new AdWebViewClient());

		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowContentAccess(true);
		// Lets the ad page load file and content-provider URLs.
		webView.getSettings().setAllowFileAccess(true);

		// Receives the web container, the rotated video layout and the loading view, plus the
		// WebView for fullscreen video.
		this.chromeClient = new EngageChromeClient(videoView, videoLayout, loadingView, webView);
		this.chromeClient.setConsoleListener(this);

		// The fullscreen host uses the activity's window when it can find one, and the host window
		// otherwise.
		FullscreenHost fullscreenhost = new FullscreenHost(window, this);
		this.chromeClient.setHost(fullscreenhost);
		webView.setWebChromeClient(this.chromeClient);

		// Exposes the JS interface to page scripts under a fixed global name.
		webView.addJavascriptInterface(this.jsInterface, "innity_ad_sdk");

		// A WebView holds one client, so this one, which replaces any set before, is the one that
		// receives URL loads; it calls onAdReaction when a matched handler is an AdClickHandler.
		this.uriClient = new AdWebViewClient();
		this.uriClient.setAdReactionListener(this);

		webView.setWebViewClient(this.uriClient);

		return webView;
	}

	public AdWebView2 getAdWebView() {
		return this.adWebView;
	}

	/**
	 * set uri handler list for this ad. Uri handler handles the url user clicks
	 * on the ad
	 *
	 * @param listeners list of uri handler
	 */
	public void setUriHandler(ArrayList<AdWebViewClient.UriHandler> listeners) {
		// Needs createWebView to have run, which the constructor does; the client uses the first
		// handler whose matches returns true.
		this.uriClient.setUriHandlers(listeners);
	}

	public boolean isStatusBarVisible() {
		// True whenever the top of the window's visible frame is not zero.
		return this.getStatusBarHeight() != 0;
	}

	@Override
	public int getTitleBarHeight() {
		if (this.window == null) {
			return 0;
		}

		// The title bar height is taken as the content view's top offset inside the window; it is
		// 0 when there is no window or content view.
		View contentView = this.window.findViewById(android.R.id.content);
		if (contentView == null) {
			return 0;
		}

		return contentView.getTop();
	}

	@Override
	public int getStatusBarHeight() {
		if (this.window == null) {
			return 0;
		}

		Rect rectangle = new Rect();
		// The status bar height is the top of the window's visible display frame.
		this.window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;

		View contentView = this.window.findViewById(android.R.id.content);
		if (contentView == null) {
			return 0;
		}
		int titleBarHeight = contentView.getTop();

		return statusBarHeight;
	}

	@Override
	public int getScreenHeight() {
		// Used as the screen height for visibility checks and expansion; it is the content view's
		// height, not the physical display's.
		View contentView = this.window.findViewById(android.R.id.content);
		int topToBottom = contentView.getHeight();
		return topToBottom;
	}

	/**
	 * Static accessors that read fields from inside the posted step in expand.
	 */
	private static FrameLayout getWebContainerOf(EngageAdView engageAdView) {
		return engageAdView.webContainer;
	}

	private static AdWebView2 getAdWebViewOf(EngageAdView engageAdView) {
		return engageAdView.adWebView;
	}

	private static boolean isInterstitialOf(EngageAdView engageAdView) {
		return engageAdView.isInterstitial;
	}

	private static AdCallback getCallbackOf(EngageAdView engageAdView) {
		return engageAdView.callback;
	}

	/**
	 * Runs while the ad is shown: when the view becomes GONE or INVISIBLE it sends the disappear
	 * script, then hands off to its visible peer.
	 */
	public static class HiddenStateLayoutListener implements OnGlobalLayoutListener {

		private VisibleStateLayoutListener peer;
		private View view;
		private AdWebView2 webView;
		private boolean interstitial;

		public HiddenStateLayoutListener(View view, AdWebView2 webView, boolean isInterstitial) {
			this.view = view;
			this.webView = webView;
			this.interstitial = isInterstitial;
		}

		public void setPeer(VisibleStateLayoutListener peer) {
			this.peer = peer;
		}

		/**
		 * Removing itself before adding the peer keeps exactly one of the pair registered, so each
		 * change in visibility sends one script.
		 */
		@Override
		public void onGlobalLayout() {
			if ((this.view.getVisibility() == View.GONE) || (this.view.getVisibility() == View.INVISIBLE)) {
				this.webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				this.webView.runScript(new DisappearScript(this.interstitial));

				this.webView.getViewTreeObserver().addOnGlobalLayoutListener(this.peer);
			}
		}
	}

	/**
	 * Runs while the ad is hidden: when the view becomes VISIBLE it sends the appear script, then
	 * hands off to its hidden peer.
	 */
	public static class VisibleStateLayoutListener implements OnGlobalLayoutListener {

		private HiddenStateLayoutListener peer;
		private View view;
		private AdWebView2 webView;
		private boolean interstitial;

		public VisibleStateLayoutListener(View view, AdWebView2 webView, boolean isInterstitial) {
			this.view = view;
			this.webView = webView;
			this.interstitial = isInterstitial;
		}

		public void setPeer(HiddenStateLayoutListener peer) {
			this.peer = peer;
		}

		@Override
		public void onGlobalLayout() {
			if (this.view.getVisibility() == View.VISIBLE) {
				this.webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				this.webView.runScript(new AppearScript(this.interstitial));

				this.webView.getViewTreeObserver().addOnGlobalLayoutListener(this.peer);
			}
		}
	}

	/**
	 * Puts fullscreen video in the window's decor view and changes window flags on enter and exit.
	 */
	public static class FullscreenHost implements EngageChromeClient.FullscreenHost {

		private Window window;
		private EngageAdView adView;

		public FullscreenHost(Window window, EngageAdView adView) {
			this.window = window;
			this.adView = adView;
		}

		@Override
		public void setFullscreenVisible(View view, boolean isVisible) {
			// The activity is found from the root view's first child; without one, the window
			// given to the constructor is used.
			Activity activity = ActivityFinder.findActivity(((ViewGroup) this.adView.getRootView()).getChildAt(0));

			Window windowObj = this.window;
			if (activity != null) {
				windowObj = activity.getWindow();
			}

			if (isVisible) {
				WindowManager.LayoutParams attrs = windowObj.getAttributes();
				// Entering fullscreen hides the status and navigation bars in immersive mode,
				// keeps the screen on, and lays the video over the whole decor view on black.
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
				windowObj.setAttributes(attrs);
				windowObj.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
				view.setBackgroundColor(Color.BLACK);

				((FrameLayout) windowObj.getDecorView()).addView(view, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				WindowManager.LayoutParams attrs = windowObj.getAttributes();
				// Leaving fullscreen clears only the two flags added above, resets system UI to
				// visible, and detaches the video view from its parent.
				attrs.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				windowObj.setAttributes(attrs);
				windowObj.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				view.setBackgroundColor(Color.TRANSPARENT);

				((ViewGroup) view.getParent()).removeView(view);
			}
		}

		@Override
		public int getScreenWidth() {
			// Width of the host window's content view.
			View contentView = this.window.findViewById(android.R.id.content);
			int leftToRight = contentView.getWidth();

			return leftToRight;
		}

		@Override
		public int getScreenHeight() {
			View contentView = this.window.findViewById(android.R.id.content);
			int topToBottom = contentView.getHeight();

			Rect rectangle = new Rect();
			this.window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			// The result is the visible frame's bottom plus twice its top inset, for example
			// bottom 1900 and top 60 give 2020.
			int statusBarHeight = rectangle.top;

			DisplayMetrics displayMetrics = new DisplayMetrics();
			this.window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			int standby = statusBarHeight;
			return rectangle.bottom + statusBarHeight + standby;
		}

		@Override
		public ViewGroup getFullscreenContainer() {
			// Each call returns a new layout; nothing here keeps it.
			return new RotatedFrameLayout(this.adView.getContext());
		}
	}

	@Override
	public void onAdReaction(AdReaction adReaction) {
		// Called by the URL client when a clicked URL matches an AdClickHandler; the reaction gets
		// this view and its children so it can show or change the close button, preview icon and
		// touch layer.
		adReaction.apply(this, this.webContainer, this.adWebView, this.closeHandler, this.touchHandler, this.adPreviewIcon);
	}

	@Override
	public void fireTouchConsumed() {
		// Asks the WebView's parents not to intercept the current touch stream, so the ad keeps
		// gestures the page has consumed.
		this.adWebView.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onConsoleMessage(String message) {
		// Console messages from the page reach the callback only when one is set.
		if (this.callback != null) {
			this.callback.onConsoleMessage(message);
		}
	}
}
