/*
 * Receives splash ad lifecycle callbacks, records tracking events and drives fallback to another
 * ad source. On error it empties the preload wrapper and sends an analytics event when a gid label
 * is set. The first time only, it then either runs an auction over the fallback list and asks
 * NWAdManager to render the winner, or logs inventory when no unused source remains. Loaded and
 * opened callbacks store the ad in currentNwAd, which click tracking reads later. Closing may open
 * a subscription promotion dialog once billing product details are available.
 */
package soldelia.forum.ads;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.DiscussPlusPromoteDialog;
import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.app.billing.BillingType;
import soldelia.forum.app.billing.BillingUtilities;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public abstract class NWSplashAdListener {
    /**
     * Lets tracking and fallback in onNWAdError run at most once per listener, even if several ads
     * report errors. The gid analytics event placed before the guard still fires on every error.
     */
    private boolean isErrorHandled = false;
    protected Context context;
    /**
     * Passed on to renderSplashAd during fallback. In this class it is otherwise only logged, in
     * onNWAdOpened.
     */
    protected boolean isShowAdAfterLoaded = true;
    /**
     * An empty string means no gid analytics. Any non-empty value turns on the gid_splash events
     * in onNWAdLoaded and onNWAdError.
     */
    protected String gidForSideMenuGA_str = "";
    protected TAd fallbackAd;
    protected TAdParam adParam;
    /**
     * May be null, for example when NWVideoAdListener passes null. onNWAdError checks for null
     * before clearing it.
     */
    protected NWPreloadSplashAd preloadSplashAd;
    /**
     * The last ad reported as loaded or opened. It stays null until then, so a click before either
     * callback skips the click tracking.
     */
    protected NWSplashAd currentNwAd;

    public NWSplashAdListener(Context context, TAd fallbackAd, TAdParam adParam, NWPreloadSplashAd preloadSplashAd) {
        this.context = context;
        this.fallbackAd = fallbackAd;
        this.adParam = adParam;
        this.preloadSplashAd = preloadSplashAd;
    }

    // If the ad fails load, handle fallback if needed.
    public void handleFallback() {
        // The auction runs only when the fallback ad's fb field is "1" and its fallbackTo list is
        // non-empty. Otherwise bestTopBids stays null and renderSplashAd receives fallbackAd
        // alone. fallbackAd is dereferenced here; onNWAdError checks it for null before calling.
        TAd bestTopBids = null;

        if ("1".equals(fallbackAd.getFb()) && null != fallbackAd.getFallbackTo() && fallbackAd.getFallbackTo().size() > 0) {
            // The fallbackTo entries are turned into a TAd list using adParam, and bidAd then
            // picks the top bid from that list.
            List<TAd> listSplash_fb = NWAdManager.getInstance(context).extractAdList_fromFbTo(fallbackAd.getFallbackTo(), adParam);
            // Run Auction
            bestTopBids = NWAdManager.getInstance(context).bidAd(listSplash_fb);
        }

        // Render splash ad
        NWAdManager.getInstance(context).renderSplashAd(fallbackAd, bestTopBids, adParam, isShowAdAfterLoaded, preloadSplashAd);
    }

    public boolean isShowAdAfterLoaded() {
        return this.isShowAdAfterLoaded;
    }

    public void onNWAdClicked() {
        LogStringHelpers.appendAndLog(new StringBuilder("NWAdListner :: onNWAdClicked() ~ "),
                (null!=currentNwAd ? currentNwAd.getClass().getName() : null),
                NWAdManager.TAG);
        // Tracking needs both the request parameters and an ad that has reported loaded or opened.
        if (null != adParam && currentNwAd != null) {
            ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam, currentNwAd.getAdUnitId(), "ad_click");
        }
    }

    public void onNWAdClosed() {
        TUtil.log(NWAdManager.TAG, "NWAdListner :: onNWAdClosed()");
        DiscussPlusPromoteDialog.Companion companion = DiscussPlusPromoteDialog.Companion;
        // The promotion dialog is considered only when the app is ready and the dialog cooldown
        // has passed.
        if (companion.isAppReady(context) && companion.isCooldownReady()) {
            FragmentActivity activity = null;
            // If the context is not a FragmentActivity, the cast throws ClassCastException. The
            // exception is caught, activity stays null, and the method returns without showing
            // anything.
            try {
                activity = (FragmentActivity) context;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null == activity) {
                return;
            }

            BillingClientLifecycle billingClientLifecycle = BillingClientLifecycle.getInstance(activity.getApplication());
            // These are the subscription product details a previous query may already have placed
            // in the LiveData.
            List<ProductDetails> skusWithProductDetails = billingClientLifecycle.skusWithProductDetails.getValue();

            // With cached details the dialog opens at once. Otherwise a subscription query starts,
            // and an observer bound to the activity lifecycle opens the dialog when a non-empty
            // list arrives. Because LiveData delivers later updates too, the observer can fire
            // again while the activity stays active.
            if (null != skusWithProductDetails && skusWithProductDetails.size() > 0) {
                BillingUtilities.triggerPromoteDialog(activity, skusWithProductDetails);
            } else {
                billingClientLifecycle.querySkuDetails(BillingType.Sub);
                // The lambda cannot capture activity because that variable is reassigned, so this
                // final copy is captured instead.
                final FragmentActivity act = activity;

                billingClientLifecycle.skusWithProductDetails.observe(activity, productDetailsList -> {
                    CommonHelpers.logBuilderBoolean(new StringBuilder("sub sub 9 1 "),
                            null != productDetailsList && productDetailsList.size() > 0,
                            NWAdManager.TAG);
                    if (null != productDetailsList && productDetailsList.size() > 0) {
                        BillingUtilities.triggerPromoteDialog(act, productDetailsList);
                    }
                });
            }
        }
    }

    /**
     * Logs the error, reports it and falls back to another ad source if possible.
     *
     * @param code
     * @param errorMsg
     */
    public void onNWAdError(int code, String errorMsg, NWSplashAd ad) {
        TUtil.log(NWAdManager.TAG,
                String.format("AdError splashAd [code# %1$s][errorMsg: %2$s] ~ %3$s",
                LogStringHelpers.concatIntString(code, ""),
                errorMsg,
                (null!=ad ? ad.getClass().getName() : null)));

        // The preload wrapper loses its ad object, so a later show call only logs the empty-object
        // error.
        if (null != preloadSplashAd) {
            preloadSplashAd.setAdDisplayObj(null);
        }

        if (gidForSideMenuGA_str.length() > 0) {
            // Code 3 gets the success/empty-ad label and every other code gets the fail label.
            if (3 == code) {
                String label_str = LogStringHelpers.appendTwoStringsToBuilder(
                        new StringBuilder("gid_splash&gid="), gidForSideMenuGA_str, "&state=success&ad=empty"
                );
                GAHelper.googleStatEvent(context, "ad", label_str);
            } else {
                String label_str =
                        LogStringHelpers.appendTwoStringsToBuilder(
                                new StringBuilder("gid_splash&gid="),
                                gidForSideMenuGA_str, "&state=fail"
                        );
                GAHelper.googleStatEvent(context, "ad", label_str);
            }
        }

        if (isErrorHandled) {
            return;
        }
        isErrorHandled = true;
        if (adParam != null && ad != null) {
            ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam, ad.getAdUnitId(), "ad_error");
        }
        // If "fallbackAd" Not NULL
        if (null != fallbackAd && !adParam.isAdSourceUsed(fallbackAd.getSource())) {
            TUtil.log(NWAdManager.TAG, "HANDLE FB --- fallback Ad >>>  " + fallbackAd.toString());
            // To call handleFallback()
            this.handleFallback();
        } else {
            TUtil.log(NWAdManager.TAG, "Stop fallback >>> fallback null obj or fallback to used ad source");
            // Without fallback, the inventory log is still recorded for the unit that failed.
            if (adParam != null && ad != null) {
                ABTestManager.getInstance(context).generalLogAdSplashInventory(adParam, ad.getAdUnitId());
            }

        }
    }

    public void onNWAdLeftApplication() {
        TUtil.log(NWAdManager.TAG, "NWAdListner :: onNWAdLeftApplication()");
    }

    public void onNWAdLoaded(NWSplashAd ad) {
        TUtil.log(NWAdManager.TAG, "NWAdListner :: onNWAdLoaded() ~ " + ad.getClass().getName());
        // Stored so that a later click can be tracked against this ad's unit id.
        this.currentNwAd = ad;
        if (gidForSideMenuGA_str.length() > 0) {
            String label_str =
                    LogStringHelpers.appendTwoStringsToBuilder(
                            new StringBuilder("gid_splash&gid="),
                            gidForSideMenuGA_str, "&state=success&ad=ad"
                    );
            GAHelper.googleStatEvent(context, "ad", label_str);

        }
    }

    public void onNWAdOpened(NWSplashAd ad) {

        CommonHelpers.logBuilderBoolean(
                new StringBuilder("NWAdListner :: onNWAdOpened() ~ ").append(ad.getClass().getName()).append(", isShowAdAfterLoaded: "),
                isShowAdAfterLoaded,
                NWAdManager.TAG
        );
        this.currentNwAd = ad;
        // Opened SplashAd_Vpon ads skip both the shown-time update and the impression and
        // inventory tracking.
        if (!(ad instanceof SplashAd_Vpon)) {
            // On the "AFTER_VIDEO" page the shared splash shown time is never updated. On other
            // pages it is updated unless the request asks to skip the cooldown check.
            if (!"AFTER_VIDEO".equals(adParam.getPageClassName())) {
                if (adParam != null && adParam.isShouldSkipSplashAdCoolDownCheck()) {
                    TUtil.log(NWAdManager.TAG, "NWAdListner :: onNWAdOpened() skip updating splashAd shown time!");
                } else {
                    NWAdManager.updateSplashAdShownTime();
                }
            }
            if (null != adParam && currentNwAd != null) {
                // Both impression and inventory are logged when the ad opens.
                ABTestManager.getInstance(context).generalLog_SplashScreenAdDisplayedTracking(adParam, currentNwAd.getAdUnitId(), "ad_impression");
                ABTestManager.getInstance(context).generalLogAdSplashInventory(adParam, currentNwAd.getAdUnitId());
            }

            CommonHelpers.logBuilderBoolean(
                    new StringBuilder("onNWAdOpened  >>> General Splash sd shows now! isShowAdAfterLoaded: "),
                    isShowAdAfterLoaded,
                    NWAdManager.TAG
            );
        }
    }

    public void onNWImpressionLogged() {

    }

    public void setShowAdAfterLoaded(boolean showAdAfterLoaded) {
        isShowAdAfterLoaded = showAdAfterLoaded;
    }


}
