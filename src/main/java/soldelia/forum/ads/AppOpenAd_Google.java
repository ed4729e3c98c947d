/*
 * Wraps the Google Mobile Ads AppOpenAd: it loads one ad in the current activity's orientation,
 * keeps it until it is shown, turns four hours old or the orientation changes, and shows it on
 * request. The constructor returns early when the google_app_open network is stopped and otherwise
 * loads at once; setCurrentActivity loads again when given an activity. Load and full-screen
 * callbacks are forwarded to the NWAppOpenAdListener, and a class-wide flag stops showing while an
 * ad is on screen.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

/**
 * Wrapper class for {@link AppOpenAd}.
 */
public class AppOpenAd_Google extends NWAppOpenAd {
    /**
     * The loaded ad; cleared on dismiss and when isAdAvailable finds the orientation changed.
     */
    AppOpenAd appOpenAd = null;
    AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so shared by every instance; setShowingAd lets other code reset it.
     */
    private static boolean isShowingAd;
	/**
	 * Age limit in hours after which isAdAvailable reports no ad.
	 */
	private int mAdRefTimeoutInHour = 4;
	private TAd targetAd;
	private TAdParam adParam;

	/**
	 * Orientation recorded when a load starts; while UNDEFINED isAdAvailable reports no ad.
	 */
	private int lastAdLoadedOrientation = Configuration.ORIENTATION_UNDEFINED;

    public AppOpenAd_Google(Context context, TAd targetAd, TAdParam adParam, @Nullable Activity currentActivity) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        // A null activity keeps the inherited currentActivity; fetchAd returns early if that is
        // also null.
        if (currentActivity != null) {
			this.currentActivity = currentActivity;
		}
        init();
    }

    private void init() {
    	// When stopped no unit id is set and no load starts; show also returns early.
    	isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("google_app_open");
    	if (isThisAdNetworkStopped) {
    		return;
		}

    	setAdUnitId(targetAd.getKey());
        fetchAd();
    }

    private void fetchAd() {
		if (currentActivity == null) {
			TUtil.logError(NWAdManager.TAG, "AppOpenAd_Google fetchAd() no current activity found! ignore actions!");
			return;
		}

        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

		// Landscape only when the configuration says so; any other value requests a portrait ad.
		boolean isLandscapeAd = false;
		if (currentActivity != null && currentActivity.getResources() != null) {
			int orientation = currentActivity.getResources().getConfiguration().orientation;
        	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				TUtil.log(NWAdManager.TAG, "AppOpenAd_Google will be set as LANDSCAPE");
        		isLandscapeAd = true;
			}
		}

		// Recorded before the load, so a rotation between request and callback makes the arriving
		// ad count as stale.
		lastAdLoadedOrientation = getOrientation();

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        // loadTime feeds the age check in isAdAvailable.
                        loadTime = (new Date()).getTime();
                        TUtil.log(NWAdManager.TAG, "AppOpenAd_Google onAdLoaded SUCCESS [lastAdLoadedOrientation: " + getLastAdLoadedOrientation(AppOpenAd_Google.this) + "]");

						// Set the full screen callback.
						FullScreenContentCallback appOpenFullScreenContentCallback = new FullScreenContentCallback() {
							@Override
							public void onAdClicked() {
								TUtil.log(NWAdManager.TAG, "AppOpenAd_Google onAdClicked");
								if (nwAdListener != null) {
									nwAdListener.onNWAdClicked();
								}
							}

							/**
							 * Called when fullscreen content is dismissed.
							 */
							@Override
							public void onAdDismissedFullScreenContent() {
								// With no activity the dismiss is ignored, leaving appOpenAd and
								// isShowingAd unchanged.
								if (currentActivity == null) {
									return;
								}

								TUtil.logError(NWAdManager.TAG, "AppOpenAd_Google onAdDismissedFullScreenContent currentActivity: " + currentActivity.getClass().getSimpleName());
								// Set the reference to null so isAdAvailable() returns false.
								appOpenAd = null;
								isShowingAd = false;

								if (nwAdListener != null) {
									nwAdListener.onNWAdClosed();
								}
							}

							/** Called when fullscreen content failed to show. */
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								TUtil.logError(NWAdManager.TAG, "AppOpenAd_Google onAdFailedToShowFullScreenContent adError: " + adError.toString());
								if (nwAdListener != null) {
									nwAdListener.onNWAdError(adError.getCode(), adError.getMessage(), AppOpenAd_Google.this);
								}
							}

							/** Called when fullscreen content is shown. */
							@Override
							public void onAdShowedFullScreenContent() {
								isShowingAd = true;

								if (nwAdListener != null) {
									nwAdListener.onNWAdOpened(AppOpenAd_Google.this);
								}
							}
						};

						if (appOpenAd != null) {
							appOpenAd.setFullScreenContentCallback(appOpenFullScreenContentCallback);
						}

						if (nwAdListener != null) {
							nwAdListener.onNWAdLoaded(AppOpenAd_Google.this);
						}
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						if (loadAdError != null) {
							TUtil.logError(NWAdManager.TAG, "AppOpenAd_Google onAdFailedToLoad loadAdError: " + loadAdError.toString());
							if (nwAdListener != null) {
								nwAdListener.onNWAdError(loadAdError.getCode(), loadAdError.getMessage(), AppOpenAd_Google.this);
							}
						}
                    }

                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(context, adUnitId, request, isLandscapeAd ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /** Constructs a new AdRequest with no MediationExtrasBundle. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        TUtil.log(NWAdManager.TAG, "showAdIfAvailable() >>> from AppOpen_Google");

        // When an ad is already showing or none is usable, a new load starts instead.
        if (!isShowingAd && isAdAvailable()) {
			TUtil.log(NWAdManager.TAG, String.format("showAdIfAvailable() will show ad now. CurrentActivity: %s", currentActivity));
			if (currentActivity != null) {
				appOpenAd.show(currentActivity);
			}
        } else {
            Log.w(NWAdManager.TAG, "showAdIfAvailable() Can not show ad. >>> fetchAd now");
            fetchAd();
        }
    }

    @Override
    public boolean isAdAvailable() {
    	boolean isOrientationChanged = isOrientationChanged();
    	if (isOrientationChanged) {
    		appOpenAd = null;
    		TUtil.logError(NWAdManager.TAG, "AppOpenAd_Google isAdAvailable, device orientation was changed!");
		}

        // For example, an ad loaded in portrait stays usable for up to four hours while the
        // activity remains portrait.
        boolean retVal = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(mAdRefTimeoutInHour);
        TUtil.log(NWAdManager.TAG, String.format("AppOpenAd_Google isAdAvailable: %s [appOpenAd@%s][lastAdLoadedOrientation: %s, configOrientation: %s]", retVal, appOpenAd, lastAdLoadedOrientation, getOrientation()));
        return retVal;
    }

	private boolean isOrientationChanged() {
    	// Before any load the orientation counts as changed, so an ad is never reported available.
    	if (lastAdLoadedOrientation == Configuration.ORIENTATION_UNDEFINED) {
    		return true;
		}
		return getOrientation() != lastAdLoadedOrientation;
	}

	private int getOrientation() {
		// UNDEFINED without an activity or resources, which never equals an orientation recorded
		// from a real activity.
		return currentActivity != null && currentActivity.getResources() != null ? currentActivity.getResources().getConfiguration().orientation : Configuration.ORIENTATION_UNDEFINED;
	}

	public static int getLastAdLoadedOrientation(AppOpenAd_Google inst) { return inst.lastAdLoadedOrientation; }

	@Override
    public void setAdListener(NWAppOpenAdListener adListener) {
        this.nwAdListener = adListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void setCurrentActivity(Activity currentActivity) {
        // A non-null activity also starts a load, which returns early if a usable ad already
        // exists.
        this.currentActivity = currentActivity;
		if (currentActivity != null) {
			fetchAd();
		}
    }

    @Override
    public void show() {
    	// A stopped network never shows and never starts a load from here.
    	if (isThisAdNetworkStopped) {
    		return;
		}
        showAdIfAvailable();
    }

    public static void setShowingAd(boolean isShowingAd){
		AppOpenAd_Google.isShowingAd = isShowingAd;
	}
}
