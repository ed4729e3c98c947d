/*
 * Bridges a Lorvera banner into Google Mobile Ads mediation. requestBannerAd parses the server
 * parameter into key/value pairs, sizes the banner from the display, builds a LorveraBanner with
 * an anonymous listener and starts the load. Lorvera callbacks are forwarded to the mediation
 * listener, and a loaded banner view is handed over wrapped in a centred LinearLayout. Video mute
 * and fullscreen changes are sent out as local broadcasts instead. For video campaigns a local
 * broadcast receiver passes banner position notices to the video view, and onDestroy destroys the
 * banner and removes that receiver.
 */
package com.lorvera.mediation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.lorvera.sdk.banner.LorveraBanner;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.controller.LorveraControllerListener;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Mobile Ads custom event that loads a Lorvera banner for the "adCode" server parameter and
 * relays the Lorvera callbacks to the mediation listener.
 */
public class LorveraCustomEventBanner implements CustomEventBanner {
	// This class is not thread-safe.

	private String 					logTag = "HMGoogleMediationBanner";
	/**
	 * Created by each requestBannerAd call and null before the first one, which is why onDestroy
	 * checks it.
	 */
	private LorveraBanner 			banner;
	/**
	 * Non-null only while a position receiver is registered; registerReceiver and
	 * unregisterReceiver both use it as the registered flag.
	 */
	private BroadcastReceiver 		receiver;
	private LocalBroadcastManager  	broadcastManager;
	/**
	 * Static, so shared by all instances: the display is measured into it only while it is 0, and
	 * once set the value is reused by every later request.
	 */
	public static float 			bannerWidth = 0;
	public static boolean			debug = false;
	
	@Override
	public void requestBannerAd(Context context,
			final CustomEventBannerListener listener, String serverParameter,
			AdSize size, MediationAdRequest mediationAdRequest,
			Bundle customEventExtra) {
		// The context must be an Activity, or this cast throws ClassCastException.
		final Activity activity = (Activity) context;
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// In landscape, use half of the screen width
		if (bannerWidth == 0) {
			// Integer division gives 960 for a 1920x1080 landscape display, while a portrait
			// 1080x1920 display keeps the full 1080.
			bannerWidth = (dm.widthPixels > dm.heightPixels) ? dm.widthPixels / 2 : dm.widthPixels;
		}

		Map<String, String> serverParaMap = new HashMap<String, String>();
		
		// Each "&"-separated pair needs an "="; "adCode=abc&x=1" maps adCode to abc and x to 1,
		// and any text after a second "=" in a value is dropped.
		String[] parameters = serverParameter.split("&");
		for (String para : parameters) {
			serverParaMap.put(para.split("=")[0], para.split("=")[1]);
		}
		
		// Null when the parameters have no adCode key, and passed on to LorveraBanner unchanged.
		String adcode = serverParaMap.get("adCode");
		
		LorveraControllerListener lorveraListener = new LorveraControllerListener() {
			
			@Override
			public void didLoadBanner(LorveraController controller) {
				super.didLoadBanner(controller);
				
				// The view is wrapped so that mediation receives a container that centres the
				// banner horizontally.
				LinearLayout mainLayout = new LinearLayout(activity);
				mainLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				
				mainLayout.addView(((LorveraBanner) controller).getLorveraBannerView());
				
				listener.onAdLoaded(mainLayout);
				
				// Only video campaigns need position updates, so the receiver is registered after
				// the view has been handed to mediation.
				if (controller.getCampaignType() == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_VIDEO) {
					registerReceiver(activity, controller);
				}
				
			}

			@Override
			public void didShowBanner(LorveraController controller) {
				super.didShowBanner(controller);
				
			}

			@Override
			public void didHideBanner(LorveraController controller) {
				super.didHideBanner(controller);
				
				// Hiding the banner is reported to mediation as the ad closing.
				listener.onAdClosed();
			}

			@Override
			public void didLoadFailed(LorveraController controller) {
				super.didLoadFailed(controller);
				
				// A load failure is reported as an internal error, unlike openNoAdCallback below,
				// which reports no fill.
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			}

			@Override
			public void didClick(LorveraController controller) {
				super.didClick(controller);
				
				listener.onAdClicked();
			}

			@Override
			public void openNoAdCallback(LorveraController controller) {
				super.openNoAdCallback(controller);
				
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}

			@Override
			public void openInAppCallback(LorveraController controller, String url) {
				super.openInAppCallback(controller, url);
			}

			@Override
			public void didShowInAppBrowser(LorveraController controller, String url) {
				super.didShowInAppBrowser(controller, url);
			}

			@Override
			public void didCloseInAppBrowser(LorveraController controller, String url) {
				super.didCloseInAppBrowser(controller, url);
			}

			@Override
			public void didVideoPlayerMuteStatusChanged(LorveraController controller,
					boolean isMute) {

				// Mute changes are not passed to mediation; they go out as local broadcasts on the
				// application context to any registered receiver.
				if (isMute) {
					Intent intent = new Intent("LorveraVideoPlayerMuteNotification");
					LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("LorveraVideoPlayerUnmuteNotification");
					LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
				}
			}

			@Override
			public void lorveraBannerIsChangeToFullscreenMode(
					LorveraController controller, boolean isChangeToFullscreenMode) {
				
				// Fullscreen changes are broadcast the same way, as expand or collapse notices.
				if (isChangeToFullscreenMode) {
					Intent intent = new Intent("LorveraVideoPlayerExpandFullscreenNotification");
					LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("LorveraVideoPlayerCollapseFullscreenNotification");
					LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
				}
				
			}
		};

		// The activity is passed twice, the width is the shared bannerWidth, and the height is the
		// full screen height.
		banner = new LorveraBanner(
				lorveraListener, 
				activity, 
				activity,
				"hm_mediation_banner", 
				adcode, 
				bannerWidth, 
				LorveraUtil.getScreenHeight(activity), 
				false);
		// Results arrive through lorveraListener, not as a return value.
		banner.loadAd();
	}

	@Override
	public void onDestroy() {
		// Skipped when no request was ever made.
		if (banner != null) {
			banner.destroy();
		}
		// Runs even without a banner, because unregisterReceiver checks for itself whether a
		// receiver is registered.
		unregisterReceiver();
	}

	@Override
	public void onPause() {
	
	}

	@Override
	public void onResume() {
	
	}
	
	// Forwards banner position updates to the video view of a video campaign
	private void registerReceiver(final Activity activity, final LorveraController controller) {
		final LorveraBanner lorveraBanner = (LorveraBanner)controller;
		// Registers at most once per instance, so a later video load reuses the receiver bound to
		// the first controller.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("LorveraVideoPlayerBannerPositionNotification")){
						// Each link is checked because the view or its video view may be absent
						// when a notice arrives.
						if (lorveraBanner != null && lorveraBanner.getLorveraBannerView() != null && lorveraBanner.getLorveraBannerView().getVideoView() != null) {
							lorveraBanner.getLorveraBannerView().getVideoView().bannerPositionUpdate();
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter("LorveraVideoPlayerBannerPositionNotification");
			// Kept so that unregisterReceiver removes the receiver from the same manager it was
			// added to.
			broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
			broadcastManager.registerReceiver(receiver, filter);
		}
	}
	
	private void unregisterReceiver() {
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
			// Clearing both fields lets a later registerReceiver call register again.
			broadcastManager = null;
			receiver = null;
		}
	}

}
