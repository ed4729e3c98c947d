/*
 * Wraps a Pixel ad control as a splash ad. The constructor reads the network's stop flag and, if
 * the network is running, creates the control and attaches a listener that maps its callbacks to
 * loaded, opened, closed and error events. Without autoDisplay the ad is pre-cached at
 * construction and show() displays it, records the splash shown time and deletes the cached files.
 * With autoDisplay, show() only sets the unit id.
 */
package soldelia.forum.ads;

import android.content.Context;

import com.elmefen.AdControl;

import soldelia.forum.dto.TAd;

public class SplashAd_Pixel extends NWSplashAd
{
	String adUnitId;
	Context context;
	AdControl adControl;
	NWSplashAdListener listener;
	private boolean autoDisplay = true;

	private TAd ad;
	private TAdParam adParam;

	public SplashAd_Pixel(Context context, TAd ad, TAdParam adParam)
	{
		this.context = context;
		this.ad = ad;
		this.adParam = adParam;
		initAd();
	}

	public SplashAd_Pixel(Context context, TAd ad, TAdParam adParam, boolean autoDisplay)
	{
		this.context = context;
		this.ad = ad;
		this.adParam = adParam;
		this.autoDisplay = autoDisplay;
		initAd();
	}

	private void initAd()
	{
		isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("pixel");
		if (isThisAdNetworkStopped)
			return;

		// Unlike the Flurry splash, the key is used without trimming.
		setAdUnitId(ad.getKey());
		adControl = (context == null)? null : new AdControl(context);
		if (adControl != null)
		{
			adControl.setOnPMAdListener(pixelListener);

			// Only pre-cache mode sets the unit id here; in auto-display mode it is set in show().
			if (!autoDisplay)
			{
				adControl.enablePreCache(true);
				adControl.setSID(this.adUnitId);
				String.format("loadAd() pixel SplashAd pre-caching...");
			}
		}
	}

	private AdControl.OnPMAdListener pixelListener = new AdControl.OnPMAdListener() {

		@Override
		public void onFeedCompleted()
		{
			if (listener != null)
				listener.onNWAdLoaded(SplashAd_Pixel.this);
		}

		@Override
		public void onAdLoadCompleted() {

			// Load completion is reported as opened.
			if (listener != null)
				listener.onNWAdOpened(SplashAd_Pixel.this);
		}

		@Override
		public void onBrowserClosed() {

			if (listener != null)
				listener.onNWAdClosed();
		}

		@Override
		public void onFailedToLoad(Exception ex)
		{
			if (listener != null)
				listener.onNWAdError(-999, ex.toString(), SplashAd_Pixel.this);
		}
	};

	@Override
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	@Override
	public void setAdListener(NWSplashAdListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void show() {

		if (isThisAdNetworkStopped)
			return;

		if (adControl != null) {

			// In pre-cache mode the cached ad is shown, the splash shown time is updated, then
			// every pre-cached file is deleted.
			if (!autoDisplay)
			{
				adControl.showAd();
				String.format("show() pixel SplashAd pre-cached ad!");
				NWAdManager.updateSplashAdShownTime();
				adControl.preCacheFileOperation("deleteAll");
			}
			else
				adControl.setSID(this.adUnitId);

		}
	}

}
