/*
 * Wraps a Flurry interstitial as a splash ad. The constructor reads the network's stop flag and,
 * if the network is running, creates the interstitial and fetches it at once. Flurry's callbacks
 * are passed on to the listener set through setAdListener, so events that happen before that
 * listener is set are not passed on. With autoDisplay (the default) the ad is shown as soon as it
 * is fetched; otherwise show() displays it once it is ready. When the network is stopped, no ad is
 * fetched and show() does nothing.
 */
package soldelia.forum.ads;

import android.content.Context;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class SplashAd_Flurry extends NWSplashAd
{
	String adUnitId;
	Context context;
	FlurryAdInterstitial interstitialAd;
	NWSplashAdListener listener;
	/**
	 * True unless the four-argument constructor turns it off; it decides whether onFetched or
	 * show() displays the ad.
	 */
	private boolean autoDisplay = true;

	private TAd ad;
	private TAdParam adParam;

	public SplashAd_Flurry(Context context, TAd ad, TAdParam adParam)
	{
		this.context = context;
		this.ad = ad;
		this.adParam = adParam;
		initAd();
	}

	public SplashAd_Flurry(Context context, TAd ad, TAdParam adParam, boolean autoDisplay)
	{
		this.context = context;
		this.ad = ad;
		this.adParam = adParam;
		this.autoDisplay = autoDisplay;
		initAd();
	}

	/**
	 * interstitialListener is a field initializer, so it is already set when the constructor calls
	 * this method.
	 */
	private void initAd()
	{
		isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("nwflurry");
		if (isThisAdNetworkStopped)
			return;

		// The ad key is trimmed before use as the ad unit id.
		setAdUnitId(ad.getKey().trim());
		// Without a context no interstitial is created, so no ad is fetched and show() does
		// nothing.
		interstitialAd = (context == null)? null : new FlurryAdInterstitial(context, adUnitId);
		if (interstitialAd != null)
		{
			interstitialAd.setListener(interstitialListener);
			interstitialAd.fetchAd();
		}
	}

	@Override
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	@Override
	public void setAdListener(NWSplashAdListener listener)
	{
		this.listener = listener;
	}

	private FlurryAdInterstitialListener interstitialListener = new FlurryAdInterstitialListener()
	{
		@Override
		public void onFetched(FlurryAdInterstitial flurryAdInterstitial)
		{
			if (context == null)
				return;

			TUtil.log(NWAdManager.TAG, "NWAdManager Flurry Splash Ad onAdLoaded >>>>>>>>>");
			// The ad is displayed here only in auto-display mode; loaded is reported to the
			// listener in both modes.
			if (interstitialAd != null && interstitialAd.isReady() && autoDisplay)
				interstitialAd.displayAd();

			if (listener != null)
				listener.onNWAdLoaded(SplashAd_Flurry.this);
		}

		@Override
		public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {

		}

		@Override
		public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
			if (listener != null)
				listener.onNWAdOpened(SplashAd_Flurry.this);
		}

		@Override
		public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
			if (listener != null)
				listener.onNWAdClosed();
		}

		@Override
		public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
			if (listener != null)
				listener.onNWAdClicked();
		}

		@Override
		public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {

		}

		@Override
		public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
		}

		@Override
		public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int i) {

			// The listener gets Flurry's error code and the error type's name.
			if (listener != null)
				listener.onNWAdError(i, flurryAdErrorType.name(), SplashAd_Flurry.this);
		}
	};

	@Override
	public void show() {

		if (isThisAdNetworkStopped)
			return;

		// In auto-display mode this does nothing, since onFetched already displayed the ad.
		if (interstitialAd != null && interstitialAd.isReady() && !autoDisplay)
			interstitialAd.displayAd();
	}

}
