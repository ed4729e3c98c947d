/*
 * Loads and shows an AdMob interstitial as a splash ad behind the NWSplashAd contract. Either
 * constructor runs init(). init() checks that neither the ad source nor Google ads are stopped for
 * this adParam, then starts the load at once, using targetAd's key as the unit id. When the ad
 * loads, a full-screen callback is attached that forwards click, dismiss, show-failure and shown
 * events to nwAdListener. The ad is then shown at once when isShowAdAfterLoaded is true and the
 * context is an Activity, otherwise only by a later show(). Because loading starts in the
 * constructor, only a listener set before the load callback runs is notified of the result.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

public class SplashAd_Admob extends NWSplashAd {

    private TAd targetAd;
    private TAdParam adParam;
    Context context;
    InterstitialAd admobSplash;
    NWSplashAdListener nwAdListener;
    /**
     * Defaults to true; false defers display to show() and is set only through the four-argument
     * constructor.
     */
    private boolean isShowAdAfterLoaded = true;

    public SplashAd_Admob(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        init();
    }

    public SplashAd_Admob(Context context, TAd targetAd, TAdParam adParam, boolean showAdAfterLoaded) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        this.isShowAdAfterLoaded = showAdAfterLoaded;
        init();
    }

    private void init() {
        // With a null targetAd or adParam nothing is loaded and admobSplash stays null, so show()
        // never displays anything.
        if (targetAd == null || adParam == null)
            return;

        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
        if (isThisAdNetworkStopped)
            return;

        // Checked second, using adParam, so a page-level Google block also stops the load; show()
        // reuses the same flag.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
        if (isThisAdNetworkStopped) {
            TUtil.logError(NWAdManager.TAG, "SplashAd_Admob AD block detected! pageClass[" +  adParam.getPageClassName() + "] adParam:" + adParam.toString());
            return;
        }

        setAdUnitId(targetAd.getKey());
        loadAd();
    }

    private void loadAd() {
        // An empty key from targetAd means no request is made and no listener event follows.
        if (TUtil.isEmpty(adUnitId)) return;
        if (admobSplash != null)
            admobSplash = null;

        final AdRequest.Builder builder = new AdRequest.Builder();

        // The content URL is attached only when the feature flag is on and adParam supplies a
        // valid URL.
        if (NWAdManager.isFeatureOnGoogleAdRequestWithContentUrl(context) && AppUtil.isValidStr(adParam.getContentUrl()) ) {
            builder.setContentUrl(adParam.getContentUrl());
            TUtil.log(NWAdManager.TAG, "SplashAd admob AdRequest with contentUrl:>" +  adParam.getContentUrl());
        }

        // Logged before the request, so a request is counted even if the load later fails.
        ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam, adUnitId);
        InterstitialAd.load(context, adUnitId, builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                String msg = (loadAdError == null)? "NULL" : loadAdError.getMessage() ;
                TUtil.log(NWAdManager.TAG, "SplashAd_Admob::onAdFailedToLoad error: " + msg);
                admobSplash = null;
                if (nwAdListener != null) {
                    // A null error is reported as -999; the message sent comes from NWAd's lookup
                    // by code, not from the SDK message.
                    int errorCode = (loadAdError == null)? -999 : loadAdError.getCode() ;
                    if (loadAdError != null && loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL)
                        errorCode = AdRequest.ERROR_CODE_NO_FILL;
                    String errorMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                    nwAdListener.onNWAdError(errorCode, errorMsg, SplashAd_Admob.this);
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Stored before the checks so that a deferred show() can use it.
                admobSplash = interstitialAd;
                if (context == null || admobSplash == null) return;
                if (admobSplash.getResponseInfo() !=null && admobSplash.getResponseInfo().getMediationAdapterClassName() != null) {
                    TUtil.log(NWAdManager.TAG, "SplashAd admob onAdLoaded, mediation adapter class name: " +  admobSplash.getResponseInfo().getMediationAdapterClassName());
                }

                // Each end state (dismissed, failed to show, shown) clears admobSplash, so a later
                // show() cannot display the same ad twice.
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                TUtil.log(NWAdManager.TAG, "NWAdManager Admob Splash onAdClicked");
                                if (nwAdListener != null) nwAdListener.onNWAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TUtil.logError(NWAdManager.TAG, "NWAdManager Admob Splash onAdDismissedFullScreenContent");
                                admobSplash = null;
                                if (nwAdListener != null) nwAdListener.onNWAdClosed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                TUtil.logError(NWAdManager.TAG, String.format("NWAdManager Admob Splash onAdFailedToShowFullScreenContent ERROR: %s", adError));
                                admobSplash = null;
                                if (nwAdListener != null) {
                                    // A null error becomes -999, and the message is again looked
                                    // up by code rather than taken from adError.
                                    int errorCode = (adError == null)? -999 : adError.getCode() ;
                                    if (adError != null && adError.getCode() == AdRequest.ERROR_CODE_NO_FILL)
                                        errorCode = AdRequest.ERROR_CODE_NO_FILL;
                                    String errorMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                                    nwAdListener.onNWAdError(errorCode, errorMsg, SplashAd_Admob.this);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TUtil.log(NWAdManager.TAG, "NWAdManager Admob Splash onAdShowedFullScreenContent");
                                if (nwAdListener != null) nwAdListener.onNWAdOpened(SplashAd_Admob.this);
                                // Cleared after opening, so a deferred show() after display finds
                                // nothing to show.
                                admobSplash = null;
                            }
                        };

                admobSplash.setFullScreenContentCallback(fullScreenContentCallback);
                // With a context that is not an Activity, the ad is loaded but not shown here or
                // in show().
                if (isShowAdAfterLoaded && context instanceof Activity)
                    admobSplash.show((Activity) context);
                TUtil.log(NWAdManager.TAG, "NWAdManager Admob Splash Ad onAdLoaded >>>>>>>>>");
                // onNWAdLoaded is sent after any immediate show call, whether or not the ad was
                // displayed.
                if (nwAdListener != null) nwAdListener.onNWAdLoaded(SplashAd_Admob.this);
            }
        });
    }

    @Override
    public void setAdListener(NWSplashAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void show() {
        if (isThisAdNetworkStopped) return;
        // Only the deferred mode shows from here; in the default mode onAdLoaded has already shown
        // the ad.
        if (!isShowAdAfterLoaded && admobSplash != null) {
            if (context != null && context instanceof Activity)
                admobSplash.show((Activity) context);
        }
    }
}
