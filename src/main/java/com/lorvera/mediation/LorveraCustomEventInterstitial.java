/*
 * Bridges a Lorvera popup into Google Mobile Ads interstitial mediation. requestInterstitialAd
 * parses the server parameter, builds a LorveraPopup with an anonymous listener and starts the
 * load, and showInterstitial later displays it. Load, show, hide, click and failure callbacks are
 * mapped onto the mediation listener, while mute and fullscreen changes go out as local broadcasts
 * on the controller's context. The popup field is shared by these calls, so showInterstitial must
 * come after a request and before onDestroy, which destroys and clears it.
 */
package com.lorvera.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.controller.LorveraControllerListener;
import com.lorvera.sdk.popup.LorveraPopup;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Mobile Ads custom event that loads a Lorvera popup for the "adCode" server parameter and
 * shows it on request.
 */
public class LorveraCustomEventInterstitial implements CustomEventInterstitial {
	// This class is not thread-safe.

	private String logTag = "HMGoogleMediationPopup";
	private LorveraPopup popup;
	public static boolean debug = false;

	@Override
	public void requestInterstitialAd(Context context,
			final CustomEventInterstitialListener listener,
			String serverParameter, MediationAdRequest mediationAdRequest,
			Bundle customEventExtras) {
		// The context must be an Activity, or this cast throws ClassCastException.
		final Activity activity = (Activity) context;

		Map<String, String> serverParaMap = new HashMap<String, String>();

		// Each pair needs an "="; "adCode=abc&x=1" gives adCode mapped to abc and x mapped to 1,
		// and only adCode is read.
		String[] parameters = serverParameter.split("&");
		for (String para : parameters) {
			serverParaMap.put(para.split("=")[0], para.split("=")[1]);
		}

		String adcode = serverParaMap.get("adCode");

		LorveraControllerListener lorveraListener = new LorveraControllerListener() {

			@Override
			public void didLoadBanner(LorveraController controller) {
				super.didLoadBanner(controller);

				// No view is handed over here; the popup appears only when showInterstitial is
				// called.
				listener.onAdLoaded();
			}

			@Override
			public void didShowBanner(LorveraController controller) {
				super.didShowBanner(controller);

				// Showing the popup is reported to mediation as the ad opening.
				listener.onAdOpened();
			}

			@Override
			public void didHideBanner(LorveraController controller) {
				super.didHideBanner(controller);

				listener.onAdClosed();
			}

			@Override
			public void didLoadFailed(LorveraController controller) {
				super.didLoadFailed(controller);

				// A load failure is reported as an internal error, while openNoAdCallback reports
				// no fill.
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

				// Closing the in-app browser is also reported as a close, so onAdClosed can be
				// sent both from here and from didHideBanner.
				listener.onAdClosed();
			}
			
			@Override
			public void didVideoPlayerMuteStatusChanged(LorveraController controller,
					boolean isMute) {

				// Mute changes go to local broadcast receivers rather than to the mediation
				// listener, using the controller's own context.
				if (isMute) {
					Intent intent = new Intent("LorveraVideoPlayerMuteNotification");
					LocalBroadcastManager.getInstance(controller.getContext()).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("LorveraVideoPlayerUnmuteNotification");
					LocalBroadcastManager.getInstance(controller.getContext()).sendBroadcast(intent);
				}
			}

			@Override
			public void lorveraBannerIsChangeToFullscreenMode(
					LorveraController controller, boolean isChangeToFullscreenMode) {
				// Fullscreen changes are broadcast the same way, as expand or collapse notices.
				if (isChangeToFullscreenMode) {
					Intent intent = new Intent("LorveraVideoPlayerExpandFullscreenNotification");
					LocalBroadcastManager.getInstance(controller.getContext()).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("LorveraVideoPlayerCollapseFullscreenNotification");
					LocalBroadcastManager.getInstance(controller.getContext()).sendBroadcast(intent);
				}
			}
		};

		// Each request replaces any earlier popup in the field, and the load results come back
		// through lorveraListener.
		popup = new LorveraPopup(lorveraListener, activity, 
				"hm_mediation_popup", adcode, false, false);
		popup.loadAd();

	}

	@Override
	public void showInterstitial() {
		// popup is null before requestInterstitialAd and after onDestroy, so this call needs a
		// request in between.
		popup.showPopup();
	}

	@Override
	public void onDestroy() {
		if (popup != null) {
			popup.destroy();
		}
		// Clearing the field makes a second onDestroy call do nothing.
		popup = null;
	}

	@Override
	public void onPause() {
	
	}

	@Override
	public void onResume() {
		
	}

}
