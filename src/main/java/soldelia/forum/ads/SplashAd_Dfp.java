/*
 * Loads and shows a Google Ad Manager interstitial as a splash ad behind NWSplashAd. Construction
 * runs init(), which stops if the "dfp" network or Google ads for this adParam are blocked.
 * Otherwise init() takes targetAd's key as the unit id and loads at once. loadAd builds the
 * request from several parts: a PPID when SettingManager.getPpid() is false, the Lotame audience
 * ids, each valid key/value pair from adParam, the ids and page type from addMoreCustomTargeting,
 * and a content URL when enabled. requestAd prepares the full-screen callback, logs the request
 * and loads. On success the ad is shown at once when isShowAdAfterLoaded is set and the context is
 * an Activity, otherwise by a later show().
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

public class SplashAd_Dfp extends NWSplashAd {

    private TAd targetAd;
    private TAdParam adParam;
    Context context;
    AdManagerInterstitialAd dfpSplash;
    /**
     * Built in requestAd before loading and attached in onAdLoaded; its end states clear dfpSplash
     * so a deferred show() cannot replay the ad.
     */
    FullScreenContentCallback fullScreenContentCallback;
    NWSplashAdListener nwAdListener;
    private boolean isShowAdAfterLoaded = true;

    public SplashAd_Dfp(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        init();
    }

    public SplashAd_Dfp(Context context, TAd targetAd, TAdParam adParam, boolean showAdAfterLoaded) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        this.isShowAdAfterLoaded = showAdAfterLoaded;
        init();
    }

    /**
     * Adds gid, fid, tid and author id as targeting keys, prefixed u when AppUtil.isUwantsApp() is
     * true and d otherwise (for example "ugid" versus "dgid"), then adds a page key.
     */
    private void addMoreCustomTargeting(AdManagerAdRequest.Builder builder) {
        if (builder == null) return;

        // gid goes through NumberUtil.parseInt with fallback 0 and back to a string; the other
        // three fall back to "0" when not valid, so all four keys are always added.
        final String gid = "" + NumberUtil.parseInt(adParam.getGid(), 0);
        final String fid = AppUtil.isValidStr(adParam.getFid()) ? adParam.getFid() : "0";
        final String tid = AppUtil.isValidStr(adParam.getTid()) ? adParam.getTid() : "0";
        final String aid = AppUtil.isValidStr(adParam.getAuthorId()) ? adParam.getAuthorId() : "0";

        if(AppUtil.isUwantsApp()){
            builder.addCustomTargeting("ugid", gid);
            builder.addCustomTargeting("ufid", fid);
            builder.addCustomTargeting("utid", tid);
            builder.addCustomTargeting("uaid", aid);
        } else {
            builder.addCustomTargeting("dgid", gid);
            builder.addCustomTargeting("dfid", fid);
            builder.addCustomTargeting("dtid", tid);
            builder.addCustomTargeting("daid", aid);
        }

        String page = null;
        // SPLASH gives home and THREAD_LIST gives fid; EXIT_SPLASH falls through to POST_LIST, so
        // both give tid; any other class name leaves page null and adds no page key.
        switch (adParam.getPageClassName())
        {
            case "SPLASH": page = "home"; break;
            case "THREAD_LIST": page = "fid"; break;
            case "EXIT_SPLASH":
            case "POST_LIST":   page = "tid"; break;
        }

        if(page != null)
            builder.addCustomTargeting("page", page);
        TUtil.logError(NWAdManager.TAG, "Dfp splashAD loadAd ct_page:[" + page + "], ct_gid:[" + gid + "], ct_fid:[" + fid + "], ct_tid:[" + tid + "], ct_aid:[" + aid + "], adParam:" + adParam.toString());
    }

    private void init() {
        // A stopped network leaves adUnitId unset and dfpSplash null, so show() does nothing.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("dfp");
        if (isThisAdNetworkStopped)
            return;
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
        if (isThisAdNetworkStopped) {
            TUtil.logError(NWAdManager.TAG, "SplashAd_Dfp AD block detected! pageClass[" +  adParam.getPageClassName() + "] adParam:" + adParam.toString());
            return;
        }

        setAdUnitId(targetAd.getKey());
        loadAd();
    }

    private void loadAd() {
        if (TUtil.isEmpty(adUnitId)) return;
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // Put PPID in AdRequest
        if (!SettingManager.getPpid()) {
            // The PPID is set only when the value from NWAd_Dfp is a valid string.
            String ppid = TUtil.Null2Str(NWAd_Dfp.getPPID(this.context));
            if (AppUtil.isValidStr(ppid)) {
                builder.setPublisherProvidedId(ppid);
                TUtil.log(NWAdManager.TAG, "DFP Splash Ad setPublisherProvidedId -> " +  ppid);
            }
        }
        // Put Lotame Audience Segment Data in AdRequest
        List<String> lotData = NWAdManager.getLotameAudienceIds();
        // The lotauds key is added only for a non-empty list of ids.
        if (lotData != null && lotData.size() > 0)
            builder.addCustomTargeting("lotauds", lotData);

        if (adParam != null && adParam.getDfpKvTargeting() != null) {
            for (TDfpKv kv : adParam.getDfpKvTargeting()) {
                // Pairs with an invalid key are skipped; values are passed as given.
                if (AppUtil.isValidStr(kv.getKey())) {
                    builder.addCustomTargeting(kv.getKey(), kv.getValue());
                    TUtil.log("nwad_dfp", String.format("DFP Splash Ad custom targeting key[%s] -> value: %s",kv.getKey(), kv.getValue() ));
                }
            }
        }

        // Runs after adParam's own pairs, so its fixed keys are added last.
        addMoreCustomTargeting(builder);

        if (NWAdManager.isFeatureOnGoogleAdRequestWithContentUrl(context) && AppUtil.isValidStr(adParam.getContentUrl()) ) {
            builder.setContentUrl(adParam.getContentUrl());
            TUtil.log(NWAdManager.TAG, "SplashAd dfp AdRequest with contentUrl:>" +  adParam.getContentUrl());
        }
        requestAd(builder);
    }

    private void requestAd(AdManagerAdRequest.Builder builder) {
        // A null builder or unit id means no load and no listener events.
        if (builder == null || adUnitId == null) return;
        fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        TUtil.log(NWAdManager.TAG, "NWAdManager Dfp Splash onAdClicked");
                        if (nwAdListener != null) nwAdListener.onNWAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        TUtil.logError(NWAdManager.TAG, "NWAdManager Dfp Splash onAdDismissedFullScreenContent");
                        dfpSplash = null;
                        if (nwAdListener != null) nwAdListener.onNWAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        TUtil.logError(NWAdManager.TAG, String.format("NWAdManager Dfp Splash onAdFailedToShowFullScreenContent ERROR: %s", adError));
                        dfpSplash = null;
                        if (nwAdListener != null) {
                            // A null error becomes code -999; the message is looked up from the
                            // code by NWAd rather than taken from adError.
                            int errorCode = (adError == null)? -999 : adError.getCode() ;
                            if (adError != null && adError.getCode() == 3)
                                errorCode = 3;
                            String errorMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                            nwAdListener.onNWAdError(errorCode, errorMsg, SplashAd_Dfp.this);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        TUtil.log(NWAdManager.TAG, "NWAdManager Dfp Splash onAdShowedFullScreenContent");
                        if (nwAdListener != null) nwAdListener.onNWAdOpened(SplashAd_Dfp.this);
                        // Cleared once shown, so a later show() cannot display the ad again.
                        dfpSplash = null;
                    }
                };

        ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam, adUnitId);
        AdManagerInterstitialAd.load(context, adUnitId, builder.build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Load failures pass the SDK code through unchanged, with -999 only for a null
                // error.
                dfpSplash = null;
                if (nwAdListener != null) {
                    int errorCode = (loadAdError == null)? -999 : loadAdError.getCode() ;
                    String errorMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                    nwAdListener.onNWAdError(errorCode, errorMsg, SplashAd_Dfp.this);
                }
            }

            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                // Stored before the checks so that a deferred show() can use it.
                dfpSplash = interstitialAd;
                if (context == null || dfpSplash == null) return;
                dfpSplash.setFullScreenContentCallback(fullScreenContentCallback);
                // With a context that is not an Activity, the ad is loaded but not shown here or
                // in show(); onNWAdLoaded is still sent.
                if (isShowAdAfterLoaded && context instanceof Activity)
                    dfpSplash.show((Activity) context);
                TUtil.log(NWAdManager.TAG, "NWAdManager Dfp Splash Ad onAdLoaded >>>>>>>>>");
                if (nwAdListener != null) nwAdListener.onNWAdLoaded(SplashAd_Dfp.this);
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
        // The default mode already showed the ad in onAdLoaded, so only the deferred mode shows
        // here, and only with an Activity context.
        if (!isShowAdAfterLoaded && dfpSplash != null) {
            if (context != null && context instanceof  Activity)
                dfpSplash.show((Activity) context);
        }
    }
}
