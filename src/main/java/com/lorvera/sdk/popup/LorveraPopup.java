package com.lorvera.sdk.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvera.sdk.R;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.controller.LorveraControllerListener;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraUtil;
import com.lorvera.sdk.manager.LorveraManager;
import com.lorvera.sdk.popup.util.LorveraPopupWebViewMaker;
import com.lorvera.sdk.popup.util.LorveraPopupWebViewMakerCallback;
import com.lorvera.sdk.video.LorveraVideoPopupActivity;

import java.util.Locale;

/**
 * LorveraPopup is an object inheriting {@link com.lorvera.sdk.core.controller.LorveraController}.
 * 
 * It gives developers the capacity to display different modes of a
 * popup advertisment in a Lorvera App.
 * 
 */
public class LorveraPopup extends LorveraController implements
		LorveraPopupActivityCallback, LorveraPopupWebViewMakerCallback {
	
	/**
	 * It determine Popup will show automatically or not
	 */
	private boolean											showWhenResume;
	/**
	 * It determine Popup will show AFTER loading
	 */
	private boolean											showAfterLoad;
	/**
	 * It determine Popup is a JP video
	 */
	private boolean 										jpVideo;

	/**
	 * Receives the video popup notifications and forwards them to the listener.
	 */
	private BroadcastReceiver videoEventReceiver;
	
	/**
	 * LorveraPopup Constructor
	 * @param listener Controller listener
	 * @param uiActivity Activity
	 * @param dynamicAdCode Lorvera ad code that display banner
	 * @param identifier Prefered banner tag
	 * @param showWhenResume User can know Popup will display automatically or not
	 */
	public LorveraPopup(LorveraControllerListener listener,
			Activity uiActivity, String dynamicAdCode, String identifier,
			boolean showWhenResume) {

		// The popup is sized to the full screen as measured at construction, and that size is
		// later handed to the WebView maker.
		super(LorveraConstant.LorveraBannerType.LORVERA_BANNER_TYPE_POPUP, uiActivity,
				uiActivity, identifier, dynamicAdCode,
				LorveraUtil.getScreenWidth(uiActivity),
				LorveraUtil.getScreenHeight(uiActivity), listener);

		this.showWhenResume = showWhenResume;

		// Default is true
		this.showAfterLoad = true;
	}
	
	/**
	 * LorveraPopup Constructor
	 * @param listener Controller listener
	 * @param uiActivity Activity
	 * @param dynamicAdCode Lorvera ad code that display banner
	 * @param identifier Prefered banner tag
	 * @param showWhenResume User can know Popup will display automatically or not
	 * @param showAfterLoad User can know Popup will display on load or not
	 */
	public LorveraPopup(LorveraControllerListener listener,
			Activity uiActivity, String dynamicAdCode, String identifier,
			boolean showWhenResume, boolean showAfterLoad) {

		super(LorveraConstant.LorveraBannerType.LORVERA_BANNER_TYPE_POPUP, uiActivity,
				uiActivity, identifier, dynamicAdCode,
				LorveraUtil.getScreenWidth(uiActivity),
				LorveraUtil.getScreenHeight(uiActivity), listener);

		this.showWhenResume = showWhenResume;
		this.showAfterLoad = showAfterLoad;
	}
	
	/**
	 * LorveraPopup Constructor
	 * @param listener Controller listener
	 * @param uiActivity Activity
	 * @param dynamicAdCode Lorvera ad code that display banner
	 * @param identifier Prefered banner tag
	 * @param showWhenResume User can know Popup will display automatically or not
	 * @param showAfterLoad User can know Popup will display on load or not
	 * @param isJPVideo User can know Popup hide some video controller if true
	 */
	public LorveraPopup(LorveraControllerListener listener,
			Activity uiActivity, String dynamicAdCode, String identifier,
			boolean showWhenResume, boolean showAfterLoad, boolean isJPVideo) {

		super(LorveraConstant.LorveraBannerType.LORVERA_BANNER_TYPE_POPUP, uiActivity,
				uiActivity, identifier, dynamicAdCode,
				LorveraUtil.getScreenWidth(uiActivity),
				LorveraUtil.getScreenHeight(uiActivity), listener);

		this.showWhenResume = showWhenResume;
		this.showAfterLoad = showAfterLoad;
		this.jpVideo = isJPVideo;
	}

	/**
	 * Check this Popup will show automatically or not.
	 */
	public boolean isShowWhenResume() {
		return showWhenResume;
	}

	/**
	 * Determine Popup need to show.
	 */
	public boolean isPopupNeedToShow() {
		// LOADING counts as "needs to show", so this is already true while the request is in
		// flight. HIDDEN and any other status give false.
		return (bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_LOADING)
				|| (bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_LOADED)
				|| (bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_SHOWING);
	}

	/**
	 * Determine Popup is closing or not.
	 */
	public boolean isPopupClosing() {
		return bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_HIDDEN;
	}

	/**
	 * Determine Popup is showing or not.
	 */
	public boolean isPopupShowing() {
		return bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_SHOWING;
	}
	
	/**
	 * Show the Popup content when bannerStatus is {@link com.lorvera.sdk.core.util.LorveraConstant.LorveraBannerStatus#LORVERA_STATUS_LOADED}.
	 * If you want to enable fancier user experience, you may implement
	 * {@link com.lorvera.sdk.core.controller.LorveraControllerListener#didLoadBanner(LorveraController)} to select the most appropriate moment
	 * to call this method.
	 */
	public void showPopup() {
		// This only acts in LOADED. Calls in any other status, including while already SHOWING,
		// are silently ignored.
		if (bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_LOADED) {
			createPopupWebView();
		}
	}
	
	@Override
	public void destroy() {
		// The receiver is unregistered after the base teardown. Any failure here is only logged,
		// so destroy() never throws from this step.
		super.destroy();

		try {
			unregisterVideoReceiver();
		} catch (Exception e) {
			LorveraLog.debug("destroy", e, this);
		}
	}
	
	/**
	 * Display a popup from WebView Maker
	 * @param maker make a WebView for popup
	 */
	private void showPopupContent2(LorveraPopupWebViewMaker maker) {

		LorveraLog.debug("showPopupContent()", this);

		// A missing modal ends the popup through loadFail(), which leaves the status HIDDEN.
		if (lorveraModal == null) { 
			LorveraLog.error("modal == null", this);
			// No modal, just close the banner
			loadFail();
			return;
		}

		// The popup activity is never started while the application is in the background. The load
		// is treated as failed instead.
		boolean isAppOnForeground = LorveraManager.getApplicationStats();

		if (!isAppOnForeground) {
			LorveraLog.error("application resign active. Will not display popup", this);
			loadFail();
			return;
		}

		// Send will show banner event.
		if (listener != null) {
			LorveraLog.debug("willShowBanner()", this);
			listener.willShowBanner(this);
		}
		
		// Only this key travels in the Intent, and the activity uses it to find the maker. Popups
		// that share an identifier therefore share a key.
		String popupKey = this.identifier;
		
		LorveraUtil.registerTempStorePopupWebViewMaker(maker, popupKey);
		
		// Show video popup if popup is video, otherwise show html popup
		if (lorveraModal.getVideoUrl() != null && !lorveraModal.getVideoUrl().isEmpty()) {
			// The receiver is registered before the video activity starts, so its notifications
			// can reach the listener.
			registerVideoReceiver();
			
			Intent intent = new Intent(activity, LorveraVideoPopupActivity.class);
			intent.putExtra("LORVERA_POPUP_WEBVIEW_MAKER_KEY", popupKey);	
			if (this.jpVideo) {
				intent.putExtra("LORVERA_POPUP_JP_VIDEO", true);
			}
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LorveraPopupActivity.class);
			intent.putExtra("LORVERA_POPUP_DYNAMIC_AD_CODE_KEY", adCode);
			intent.putExtra("LORVERA_POPUP_WEBVIEW_MAKER_KEY", popupKey);
			activity.startActivity(intent);
		}
		// The transition must be set right after startActivity() to apply to that launch.
		activity.overridePendingTransition(R.anim.lorvera_activity_show, 0);

		// Send did display banner event.
		LorveraLog.debug("STATE: LORVERA_STATUS_SHOWING", this);
		// The status becomes SHOWING as soon as the activity is requested, not when it actually
		// appears.
		bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_SHOWING;

		if (listener != null) {
			LorveraLog.debug("Show Popup Content - didShowBanner", this);
			listener.didShowBanner(this);
		}
	}

	/**
	 * 1st step when show
	 */
	private void createPopupWebView() {
		LorveraPopupWebViewMaker maker = new LorveraPopupWebViewMaker(activity, this);

		maker.setContentWidth(displayWidth)
		.setContentHeight(displayHeight)
		.setLorveraPopupWebViewMakerCallback(this)
		.make();
	}	
	
	/**
	 * Register a BroadcastReceiver that receive those notification for cross activity
	 * communication from {@link com.lorvera.sdk.video.LorveraVideoPopupActivity}. The receiver
	 * enables LorveraPopup to handle the same event like in LorveraBanner.
	 */
	private void registerVideoReceiver() {
		IntentFilter filter = new IntentFilter("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_MUTE");
		filter.addAction("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_UNMUTE");
		filter.addAction("LORVERA_NOTIFICATION_VIDEO_POPUP_DIDCLICK");
		filter.addAction("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_EXPAND_FULLSCREEN");
		filter.addAction("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_COLLAPSE_FULLSCREEN");
		
		// An existing receiver is reused. unregisterVideoReceiver() nulls it, so a later register
		// creates a fresh one.
		if (videoEventReceiver == null) {
			videoEventReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Broadcasts on these actions without the VIDEO_POPUP type extra are ignored.
					// Actions outside the switch do nothing.
					if (listener != null && intent.getStringExtra("LORVERA_NOTIFICATION_TYPE") != null) {
						if (intent.getStringExtra("LORVERA_NOTIFICATION_TYPE").equals("LORVERA_NOTIFICATION_TYPE_VIDEO_POPUP")) {
							switch (intent.getAction()) {
								case "LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_MUTE":
									listener.didVideoPlayerMuteStatusChanged(LorveraPopup.this, true);
									break;
								case "LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_UNMUTE":
									listener.didVideoPlayerMuteStatusChanged(LorveraPopup.this, false);
									break;
								case "LORVERA_NOTIFICATION_VIDEO_POPUP_DIDCLICK":
									listener.didClick(LorveraPopup.this);
									break;
								case "LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_EXPAND_FULLSCREEN":
									listener.lorveraBannerIsChangeToFullscreenMode(LorveraPopup.this, true);
									break;
								case "LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_COLLAPSE_FULLSCREEN":
									listener.lorveraBannerIsChangeToFullscreenMode(LorveraPopup.this, false);
									break;
							}
						}
					}
				}
			};
		}
		
		// The receiver is registered on the instance obtained from the application context.
		// Unregistering must go through the same call.
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(
				videoEventReceiver, filter);
	}
	
	/**
	 * Unregister the BroadcastReceiver when it is not needed.
	 */
	private void unregisterVideoReceiver() {
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(
				videoEventReceiver);
		videoEventReceiver = null;
	}

	@Override
	protected void requestInternalLink(String url, Activity int_activity) {
		super.requestInternalLink(url, int_activity);
		
		// After the base class handles the link, whichever popup activity requested it is closed.
		if (int_activity instanceof LorveraPopupActivity) {
			((LorveraPopupActivity) int_activity).close();
		}
		if (int_activity instanceof LorveraVideoPopupActivity) {
			((LorveraVideoPopupActivity) int_activity).close();
		}
	}
	
	@Override
	protected void loadFail() {
		super.loadFail();
		
		LorveraLog.debug("Popup closed by loadFail()", this);
		LorveraLog.debug("STATE: LORVERA_STATUS_HIDDEN", this);
		// After a failure, isPopupClosing() is true and isPopupNeedToShow() is false.
		bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_HIDDEN;
	}

	@Override
	protected void noAdCallback() {
		super.noAdCallback();
		
		LorveraLog.debug("Popup closed by noAdCallback()", this);
		LorveraLog.debug("STATE: LORVERA_STATUS_HIDDEN", this);
		bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_HIDDEN;
	}

	@Override
	protected void didLorveraModalReceived() {
		super.didLorveraModalReceived();
		
		if (activity != null) {
			LorveraLog.info(String.format(Locale.ENGLISH, "%s requestAd - adCode: %s, activity.isFinishing(): %s", 
					identifier, adCode, 
					String.valueOf(activity.isFinishing())), this);
			
			// Nothing is reported or created once the activity is finishing.
			if (!activity.isFinishing()) {
				if (listener != null) {
					LorveraLog.debug("didLoadBanner, type = PopUp", this);
					// didLoadBanner fires before any automatic creation. With showAfterLoad false,
					// the listener must call showPopup() itself.
					listener.didLoadBanner(this);
				}
				
				if (showAfterLoad) {
					createPopupWebView();
				}
			}
		}
	}

	//LorveraPopupWebViewMaker callback
	/**
	 * Start displaying the Popup with the html content.
	 * @param maker the WebView creator
	 */
	@Override
	public void didLorveraPopupWebViewCreated(LorveraPopupWebViewMaker maker) {
		// Only a maker finishing in LOADED shows the popup. For example, if showAfterLoad is true
		// and the listener also calls showPopup() from didLoadBanner, two makers are built. The
		// first sets SHOWING, so the second is ignored.
		if (bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_LOADED) {
			showPopupContent2(maker);
		}
	}

	@Override
	public void onLorveraPopupWebViewError() {
		LorveraLog.debug("onLorveraPopupWebViewError()", this);
		loadFail();
	}
	
	//LorveraPopupActivityCallback
	@Override
	public void popupWillClose() {
		LorveraLog.debug("popupWillClose()", this);
		
		if (listener != null) {
			listener.willHideBanner(this);
		}
	}

	@Override
	public void popupDidClosed() {
		LorveraLog.debug("popupDidClosed()", this);
		LorveraLog.debug("STATE: LORVERA_STATUS_HIDDEN", this);
		
		// Closing ends in HIDDEN, so showPopup() cannot reopen this popup.
		bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_HIDDEN;
		
		unregisterVideoReceiver();		
	}

	@Override
	public void popupLoadFail() {
		LorveraLog.debug("popupLoadFail()", this);
		loadFail();
	}

	@Override
	public void popupDidClick(Activity activity) {
		LorveraLog.debug("popupDidClick()", this);
		
		// The click is handled before the listener hears of it.
		handleClickAction(activity);
		
		if (listener != null) {
			listener.didClick(LorveraPopup.this);
		}
	}

	@Override
	public void popupRequestUrl(String url, Activity activity) {
		LorveraLog.debug("popupRequestUrl()", this);
		
		handleUrlAction(url, activity);
		
		if (listener != null) {
			listener.didClick(LorveraPopup.this);
		}
	}
}
