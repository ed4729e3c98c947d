/*
 * Shows a full-screen Innity engage splash ad inside its own activity and reports the outcome to a
 * listener read from static fields on SplashAd_Innity. onCreate reads the zone id and optional ad
 * parameter from the intent, copies the static listener and ad object, then starts the SDK load
 * with a CusAdLoadCallback that also arms a 4000 ms timeout on the shared handler. Whichever of
 * timeout, failure or a non-null ready arrives first decides the result, and the callback's flags
 * keep the later ones from reporting again. Unloading or destroying the activity tears down the
 * banner and clears the static references.
 */
package soldelia.forum.ads;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;

import java.util.Locale;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.BaseActivity;
import soldelia.forum.app.R;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.InnityHelper;
import soldelia.forum.util.TUtil;

/**
 * Also serves as the SDK's event callback for the loaded ad, passed as such in onCreate's load
 * call.
 */
public class AdInnitySplashActivity extends BaseActivity implements IMAdEngage.AdEventCallback {
	private final static String TAG = AdInnitySplashActivity.class.getSimpleName();

	/**
	 * Intent extra keys: ZONE_ID carries the ad unit id string, AD_PARAM a serializable TAdParam.
	 */
	public final static String ZONE_ID = "ZONE_ID";
	public final static String AD_PARAM = "AD_PARAM";
	private EngageAd banner;
	private String adUnitId;
	private TAdParam adParam;
	private NWSplashAdListener nwAdListener;
	private SplashAd_Innity adObjRef;
	/**
	 * Set by the first adDidExpand and cleared by adDidCloseExpanded; a second expand while it is
	 * still set finishes the activity.
	 */
	private boolean isInterstitialAdOpened = false;
	/**
	 * Shared with CusAdLoadCallback for its load timeout; onDestroy removes every pending callback
	 * on it.
	 */
	private final Handler timeoutHandler = new Handler();

	/**
	 * These static accessors are how the inner load callback reaches this instance's fields.
	 */
	public static SplashAd_Innity getAdObjRef(AdInnitySplashActivity self) { return self.adObjRef; }

	public static EngageAd getBanner(AdInnitySplashActivity self) { return self.banner; }

	public static void setBanner(AdInnitySplashActivity self, EngageAd banner) { self.banner = banner; }

	public static NWSplashAdListener getNwAdListener(AdInnitySplashActivity self) { return self.nwAdListener; }

	public static String getLogTag() { return TAG; }

	@Override
	public void adActionDidEnd(EngageAd ad) {
		TUtil.log(TAG, "adActionDidEnd");
	}

	@Override
	public void adActionWillBegin(EngageAd ad) {
		TUtil.log(TAG, "adActionWillBegin");
	}

	@Override
	public void adActionWillLeaveApplication(EngageAd ad) {
		TUtil.log(TAG, "adActionWillLeaveApplication");
		// The listener comes from a static field and may be null, so every forward is guarded.
		if (nwAdListener != null ) {
			nwAdListener.onNWAdLeftApplication();
		}
	}

	@Override
	public void adDidBeginPreview(EngageAd ad) {
		TUtil.log(TAG, "adDidBeginPreview");
	}

	@Override
	public void adDidCancelExpand(EngageAd ad) {
		TUtil.log(TAG, "adDidCancelExpand");
	}

	@Override
	public void adDidCloseExpanded(EngageAd ad) {
		TUtil.log(TAG, "adDidCloseExpanded");
		isInterstitialAdOpened = false;
	}

	@Override
	public void adDidEndPreview(EngageAd ad) {
		TUtil.log(TAG, "adDidEndPreview");
	}

	@Override
	public void adDidExpand(EngageAd ad) {
		TUtil.log(TAG, "adDidExpand isInterstitialAdOpened:" + isInterstitialAdOpened);
		// A second expand with no close in between is treated as the ad being dismissed, so the
		// activity finishes instead of recording it.
		if (isInterstitialAdOpened) {
			finish();
			TUtil.logError(TAG, "This AD has been dismissed! adUnit[" + banner.getZoneId() + "]");
			return;
		}

		isInterstitialAdOpened = true;
	}

	@Override
	public void adDidUnload(EngageAd ad) {
		TUtil.log(TAG, "adDidUnload");

		// banner is only set once adReady has run, so an unload before that just finishes.
		if (banner != null) {
			ViewGroup container = findViewById(R.id.container);
			container.removeView(banner.getView());
			banner.destroy();
		}

		finish();
	}

	@Override
	public void adWasClicked(EngageAd ad) {
		TUtil.log(TAG, "adWasClicked");
		if (nwAdListener != null ) {
			nwAdListener.onNWAdClicked();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is locked on every API level except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_ad_innity);

		if (getIntent() != null) {
			adUnitId = getIntent().getStringExtra(ZONE_ID);
			adParam = (TAdParam)getIntent().getSerializableExtra(AD_PARAM);
		}

		// With no zone id, or no initialised SDK instance below, nothing can be loaded, so the
		// activity closes at once.
		if (!AppUtil.isValidStr(adUnitId)) {
			Log.e(TAG, "No ad unit id is provided!");
			finish();
			return;
		}

		if (InnityHelper.getInstance(this) == null){
			Log.e(TAG, "Innity SDK is not init!");
			finish();
			return;
		}

		// onDestroy nulls these static fields, so they must be set again before each splash.
		this.nwAdListener = SplashAd_Innity.sNWSplashAdListenerRef;
		this.adObjRef = SplashAd_Innity.sAdObjRef;

		// The targeting language is the upper-cased default locale language, e.g. "en" becomes
		// "EN".
		String lang = TUtil.Null2Str(Locale.getDefault().getLanguage()).toUpperCase();
		TargetProperties properties = new TargetProperties();
		properties.setProperty("lang", lang);
		IMAdEngage instance = IMAdEngage.with(InnityHelper.getInstance(this), InnityHelper.PUBLISHER_ID);
		if(adParam!=null){ ABTestManager.getInstance(this).generalLogAdSplashRequest(adParam, adUnitId);
		}
		// Constructing CusAdLoadCallback arms the timeout before the request is issued.
		instance.load(this, adUnitId, properties, new CusAdLoadCallback(), this, null);
		TUtil.log(TAG, "SplashAd innity start loading... pubId[" + InnityHelper.PUBLISHER_ID + "] adUnitId[" + adUnitId + "]");
	}

	@Override
	public void onDestroy() {
		// Pending timeouts go first so onTimeout cannot report or finish after the activity is
		// gone.
		timeoutHandler.removeCallbacksAndMessages(null);
		if (nwAdListener != null){
			// onNWAdClosed is sent on every destroy, even after an error or timeout was already
			// reported.
			nwAdListener.onNWAdClosed();
		}
		super.onDestroy();

		if (banner != null) {
			banner.destroy();
		}

		SplashAd_Innity.sNWSplashAdListenerRef = null;
		SplashAd_Innity.sAdObjRef = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * Arbitrates between the SDK result and a local timeout with two flags: isTimeOutOccur
     * silences late results, isResponseReceived silences the timeout.
     */
    public class CusAdLoadCallback implements AdExecutor.AdLoadCallback {
		private final int THRESHOLD_RESPONSE_RECEIVED = 4000;
		private boolean isTimeOutOccur = false, isResponseReceived = false;

		public CusAdLoadCallback() {
            timeoutHandler.postDelayed(this::onTimeout, THRESHOLD_RESPONSE_RECEIVED);
        }

        private void onTimeout() {
			// Error code 0 marks a timeout; adFailed reports code 2.
			if (!isResponseReceived) {
				TUtil.logError(NWAdManager.TAG, "Innity SplashAd failed to fetch Ad time out => fallback ...");
				isTimeOutOccur = true;
				if (getNwAdListener(AdInnitySplashActivity.this) != null)
					getNwAdListener(AdInnitySplashActivity.this).onNWAdError(0, "Innity fetch SplashAd time out!", getAdObjRef(AdInnitySplashActivity.this));

				finish();
			}
		}

		@Override
		public void adFailed(String id, Exception reason) {
			TUtil.logError(NWAdManager.TAG, String.format("%s === adFailed === id:[%s] reason:[%s]", getLogTag(), id, reason));
			// After a timeout the failure is only logged, so the listener gets a single error from
			// this callback.
			if (isTimeOutOccur) {
				TUtil.log(NWAdManager.TAG, "Time out error handled >>> onError() need not handle");
			} else {
				isResponseReceived = true;
				if (getNwAdListener(AdInnitySplashActivity.this) != null)
					getNwAdListener(AdInnitySplashActivity.this).onNWAdError(2, reason.getMessage(), getAdObjRef(AdInnitySplashActivity.this));

				finish();
			}
		}

		@Override
		public void adReady(@Nullable AdUnit adUnit) {
			TUtil.log(NWAdManager.TAG, "NWAd_Innity === adReady ===");
			// An ad arriving after the timeout is dropped because the activity is already
			// finishing.
			if (isTimeOutOccur) {
				TUtil.log(NWAdManager.TAG, "Time out error handled >>> adReady() need not handle");
				return;
			}
			setBanner(AdInnitySplashActivity.this, (EngageAd) adUnit);

			// A null unit leaves isResponseReceived false, so the timeout still fires:
			// adReady(null) at 1 s still leads to onNWAdError(0, ...) and finish at 4 s.
			if (getBanner(AdInnitySplashActivity.this) == null) {
				return;
			}
			isResponseReceived = true;

			ViewGroup root = findViewById(R.id.root);
			root.setBackgroundColor(getResources().getColor(R.color.highTransparency_layerDim));
			ViewGroup container = findViewById(R.id.container);
			container.addView(getBanner(AdInnitySplashActivity.this).getView());
			getBanner(AdInnitySplashActivity.this).show();

			// Loaded and opened are reported back to back because the banner was shown just above.
			if (getNwAdListener(AdInnitySplashActivity.this) != null) {
				getNwAdListener(AdInnitySplashActivity.this).onNWAdLoaded(getAdObjRef(AdInnitySplashActivity.this));
			}

			if (getNwAdListener(AdInnitySplashActivity.this) != null) {
				getNwAdListener(AdInnitySplashActivity.this).onNWAdOpened(getAdObjRef(AdInnitySplashActivity.this));
			}
		}
	}
}
