/*
 * Wraps a Google Mobile Ads banner (AdView) as an NWAd. The constructor asks NWAdManager whether
 * the ad's source network, or Google ads for this page, are stopped, and only when neither is does
 * it record the unit key as the ad unit id. load() works out an AdSize and first offers the
 * request to NWAdPoolManager under "admob"; when the pool returns no AdView it falls back to
 * loadAd(), which builds and loads a view itself. Size choice runs through determineAdSize,
 * getValidAdSizes and useAdaptiveBanner. InternalListener forwards SDK callbacks to the
 * NWAdListener and prepares the view after each load.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

public class NWAd_AdMob extends NWAd {

    private TAd targetAd;
    private TAdParam adParam;

    Context context;
    String adUnitId;
    /**
     * Set by load() from the pool, by loadAd(), or by setObjForPool; stays null until one of these
     * runs.
     */
    AdView adView;
    NWAdListener mNwAdListener;

    public NWAd_AdMob(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd    = targetAd;
        this.adParam     = adParam;
        // With a null ad or param, both stop checks and the unit id are skipped, leaving adUnitId
        // null and isThisAdNetworkStopped as NWAd initialises it.
        if (adParam != null && targetAd != null) {
            isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
            if (isThisAdNetworkStopped) { //如果關掉了這個廣告網路，就請直接返回
                return;
            }

            // Reached only when the source check returned false, so the flag ends true if either
            // check is true.
            isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
            if (isThisAdNetworkStopped) { //如果關掉了這個廣告網路，就請直接返回
                TUtil.logError(NWAdManager.TAG, "AdMob AD block detected! pageClass[" + adParam.getPageClassName() + "] adParam:" + adParam.toString());
                return;
            }
            // Only reached past both gates, so a stopped ad keeps a null unit id and load() does
            // nothing.
            setAdUnitId(targetAd.getKey());
        }
    }

    /**
     * Static accessors like this one let InternalListener reach private state of the outer
     * instance.
     */
    public static TAdParam getAdParam(NWAd_AdMob nwAdmob) {
        return nwAdmob.adParam;
    }


    public static void revokeAdViewOf(NWAd_AdMob nwAdMob, AdView adView) {
        nwAdMob.revokeAdView(adView);
    }

    /**
     * 要去分析出大尺寸的Ad Size
     */
    public static AdSize calLargeAdSize(Context context) {
        // Converts the screen width to dp: 1080 px at density 3.0 gives 360 dp, enough for
        // 336x280; a 320 dp screen gets the standard 300x250 medium rectangle.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        if (dpWidth >= 336) {
            return new AdSize(336, 280);
        }
        return AdSize.MEDIUM_RECTANGLE;
    }

    private AdView createAdView() {
        return new AdView(this.context);
    }


    /**
     * Precedence is the first valid entry of adSizes, then a page-based default from adParam;
     * either result is then passed through useAdaptiveBanner. Expects a non-empty source history
     * on adParam.
     */
    public static AdSize determineAdSize(Context context, TAdParam adParam, List<String> adSizes) {
        int adWidth      = DeviceUtil.getScreenWidthPx(context);
        int adWidthDp    = DeviceUtil.getScreenWidthDp(context);
        // The most recent source is used only in log lines.
        String adSource  = adParam.getAdSourceHistory().get(adParam.getAdSourceHistory().size()-1);

        AdSize result = AdSize.BANNER;
        TUtil.log(NWAdManager.TAG, "determineAdSize START [adSource: " + adSource + "][screenWidthDp: " + adWidthDp + "][adParam.getAdSizes: " + GsonHelper.getGson().toJson(adParam.getAdSizes()) + "][adSizes: " + GsonHelper.getGson().toJson(adSizes) + "]");

        if (adSizes != null && adSizes.size() > 0) {

            ArrayList<AdSize> adSizeList = getValidAdSizes(context, adSizes, adWidth);
            // If every entry was blank or produced no size, the list is empty and the page
            // defaults below are used instead.
            if (adSizeList != null && adSizeList.size() >= 1 && adSizeList.get(0) != null) {
                AdSize adSize = adSizeList.get(0);
                return useAdaptiveBanner(context, adSource, adParam, adSize, adWidthDp);
            }
        }

        // Default is BANNER; with a size list on adParam, BROWSER pages switch to medium
        // rectangle.
        if (adParam.getAdSizes() != null && adParam.getAdSizes().size() != 0) {
            if ("BROWSER".equals(adParam.getPageClassName())) {
                result = AdSize.MEDIUM_RECTANGLE;
            }
            // Pages allowing admob_medium_rectangle upgrade to calLargeAdSize only at a position
            // above zero; at position 0 the result keeps its earlier value.
            if (adParam.getAdSizes().contains("admob_medium_rectangle")) {
                if ("THREAD_LIST".equals(adParam.getPageClassName()) && adParam.getPosition() > 0) {
                    result = calLargeAdSize(context);
                } else if ("POST_LIST".equals(adParam.getPageClassName()) && adParam.getPosition() > 0) {
                    result = calLargeAdSize(context);
                } else if (NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName()) && adParam.getPosition() > 0) {
                    result = calLargeAdSize(context);
                }
            }
            return useAdaptiveBanner(context, adSource, adParam, result, adWidthDp);
        }
        // Without a size list on adParam the result is still BANNER here.
        return useAdaptiveBanner(context, adSource, adParam, result, adWidthDp);

    }


    /**
     * Converts each string in order, skipping blanks and entries that yield no size; returns null
     * only for a null list, which is why callers check both null and size.
     */
    public static ArrayList<AdSize> getValidAdSizes(Context context, List<String> adSizes, int adWidth) {
        if (adSizes == null) {
            return null;
        }

        ArrayList<AdSize> adSizeList = new ArrayList<AdSize>();
        for (int i = 0; i < adSizes.size(); i++) {
            AdSize adSize = null;
            if (TextUtils.isEmpty(adSizes.get(i))) {
                continue;
            }

            // "scale" is 400 dp wide on tablets, otherwise the screen width in dp, with height
            // kept at 250/320 of the width: a 360 dp phone gives 360x281, since 250*360/320 =
            // 281.25 rounds to 281.
            if ("scale".equals(adSizes.get(i))) {
                int width = 320;
                if (DeviceUtil.isTablet(context)) {
                    width = 400;
                } else {
                    width = Math.round(DeviceUtil.px2dp(context, adWidth));
                }
                int height = Math.round(250.0f * width / 320);
                adSize = new AdSize(width, height);
            } else if ("fluid".equals(adSizes.get(i))) {
                adSize = AdSize.FLUID;
            } else if ("smart_banner".equals(adSizes.get(i))) {
                adSize = AdSize.SMART_BANNER;
            } else {
                // Other entries are read as WIDTHxHEIGHT, such as "300x250"; the width is compared
                // with the screen width in pixels.
                String[] sizes = adSizes.get(i).trim().split("x");
                int width = NumberUtil.parseInt(sizes[0]);
                int height = NumberUtil.parseInt(sizes[1]);
                if (width > 0 && width <= adWidth) {
                    adSize = new AdSize(width, height);
                } else if (height >= 0) {
                    adSize = new AdSize(AdSize.FULL_WIDTH, Math.max(height, AdSize.BANNER.getHeight()));
                }
            }
            if (adSize != null) {
                adSizeList.add(adSize);
            }
        }
        return adSizeList;
    }


    /**
     * Walks the given view tree through TUtil.findAllWebViews; InternalListener calls this after
     * each successful load.
     */
    private void revokeAdView(View adView) {
        // 蒐集所有的 WebView
        List<WebView> allWVs = TUtil.findAllWebViews(adView);
        // 關閉所有 WebView 的 clickable 和 focusable 功能
        for (WebView wv : allWVs) {
            wv.setFocusable(false);
            wv.setClickable(false);
        }
    }

    /**
     * When the adaptive flag is on, banner-class sizes (BANNER, 320x50, SMART_BANNER) become
     * anchored adaptive and rectangle-class sizes (medium rectangle, 336x280) become inline
     * adaptive at the computed width; any other size, or the flag off, comes back unchanged.
     */
    public static AdSize useAdaptiveBanner(Context context, String adSource, TAdParam adParam, AdSize originalAdSize, int adWidthDp) {
        if (NWAdManager.isUsingGoogleAdaptiveBannerAdSize(context)) {
            // 平板的寬度上限為 400dp
            int adaptiveWidthDp = adWidthDp;
            if (DeviceUtil.isTablet(context)) {
                int maxAdWidthDp = 400;
                if (adaptiveWidthDp > maxAdWidthDp) {
                    adaptiveWidthDp = maxAdWidthDp;
                }
            }
            if ("EXTENDED_READING".equals(adParam.getPageClassName())) {
                // EXTENDED_READING uses 85% of the width, so a tablet capped at 400 dp gets 340
                // dp.
                adaptiveWidthDp = Math.round(0.85f * adaptiveWidthDp);
            }

            if (AdSize.BANNER.equals(originalAdSize) || new AdSize(320, 50).equals(originalAdSize) || AdSize.SMART_BANNER.equals(originalAdSize)) {
                TUtil.logError(NWAdManager.TAG, "   >> set as AnchoredAdaptiveBannerAdSize [adSource: " + adSource + "][adWidthDp: " + adaptiveWidthDp + "][originalAdSize: " + originalAdSize + "]");
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adaptiveWidthDp);
            } else if (AdSize.MEDIUM_RECTANGLE.equals(originalAdSize) || new AdSize(336, 280).equals(originalAdSize)) {
                TUtil.logError(NWAdManager.TAG, "   >> set as InlineAdaptiveBannerAdSize [adSource: " + adSource + "][adWidthDp: " + adaptiveWidthDp + "][originalAdSize: " + originalAdSize + "]");
                return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adaptiveWidthDp);
            }
        }
        //依舊使用原本的AdSize
        TUtil.log(NWAdManager.TAG, "   >> set as [adSource: " + adSource + "][adWidthDp: " + adWidthDp + "][originalAdSize: " + originalAdSize + "]");
        return originalAdSize;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        TUtil.log(NWAdManager.TAG, "      "+ targetAd.getSource() +" adUnitId >>> " + adUnitId);
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        this.mNwAdListener = listener;
    }

    @Override
    public Object getAdObject() {
        return adView;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void load() {
        // Needs setAdListener first, because the pool bundle includes a separate NWAdmobListener
        // built from the listener's fallback ad and callback.
        if (context != null && !isThisAdNetworkStopped) {
            AdSize adSize = determineAdSize(context, adParam, targetAd.getAdSizes());
            NWAdParamBase adParamBase = new NWAdParamBase();
            adParamBase.setAdUnitId(adUnitId);
            adParamBase.setAdParam(adParam);
            adParamBase.setAdSize(adSize);
            adParamBase.setGmsAdListener(new InternalListener(mNwAdListener));
            adParamBase.setNWAdListener(mNwAdListener);
            NWAdListener adMobListener = new NWAdmobListener(context, mNwAdListener.getFallbackAd(), adParam);
            adMobListener.setCallback(mNwAdListener.getCallback());
            adParamBase.setCloneNWAdListener(adMobListener);
            adParamBase.setTargetAd(targetAd);
            NWAdPoolManager poolManager = NWAdPoolManager.newInstance(context.getApplicationContext());
            // A null or non-AdView result means the pool supplied no ready view, so this instance
            // loads its own.
            View v = poolManager.pendingLoadAd("admob", adParamBase);
            if (v != null && v instanceof AdView) {
                this.adView = (AdView)v;
            } else {
                loadAd();
            }
        }
    }

    /**
     * Each call creates a new AdView, replacing any earlier one, and computes the size afresh.
     */
    public void loadAd() {
        if (context != null && !isThisAdNetworkStopped) {
            AdSize adSize = determineAdSize(context, adParam, targetAd.getAdSizes());
            adView = createAdView();
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(adSize);
            adView.setAdListener(new InternalListener(mNwAdListener));

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // The content URL is attached only when its feature flag is on and the URL is valid;
            // neighbouring URLs also need their own flag and a valid list, and are only ever sent
            // along with a content URL.
            if (NWAdManager.isFeatureOnGoogleAdRequestWithContentUrl(context) && AppUtil.isValidStr(adParam.getContentUrl())) {
                //set default contentUrl of AdRequest
                adRequestBuilder.setContentUrl(adParam.getContentUrl());
                TUtil.log(NWAdManager.TAG, "admob AdRequest with contentUrl:>"+adParam.getContentUrl());
                if (NWAdManager.isFeatureOnGoogleAdRequestWithNeighboringUrl(context) && AppUtil.isValidList(adParam.getNeighboringContentUrls())) {
                    //set default neighboringContentUrls of AdRequest
                    adRequestBuilder.setNeighboringContentUrls(adParam.getNeighboringContentUrls());
                    TUtil.log(NWAdManager.TAG, "admob AdRequest with contentUrl:>" + adParam.getContentUrl() + ", added NeighboringContentUrls: " + Arrays.toString(adParam.getNeighboringContentUrls().toArray()));
                }
            }
            adView.loadAd(adRequestBuilder.build());
        }
    }

    /**
     * Turns SDK callbacks into NWAdListener calls with the outer NWAd_AdMob as the ad; each
     * forward is skipped when the listener is null.
     */
    public class InternalListener extends AdListener {

        private NWAdListener nwAdListener;

        public InternalListener(NWAdListener nwAdListener) {
            this.nwAdListener = nwAdListener;
        }

        @Override
        public void onAdClicked() {
            TUtil.log(NWAdManager.TAG, "NWAd_AdMob::onAdClicked");
            super.onAdClicked();
            // A click is reported first as leaving the app, then as a click.
            if (nwAdListener != null) {
                nwAdListener.onNWAdLeftApplication();
            }
            if (nwAdListener != null) {
                nwAdListener.onNWAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (nwAdListener != null) {
                nwAdListener.onNWAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            super.onAdFailedToLoad(error);
            if (nwAdListener != null) {
                // Uses -999 when no error object is present and maps the code to a message through
                // NWAd.
                int errorCode = error != null ? error.getCode() : -999;
                String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                nwAdListener.onNWAdError(errorCode, errMsg, NWAd_AdMob.this);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (nwAdListener != null) {
                nwAdListener.onNWAdLoaded(NWAd_AdMob.this);
            }
            if (nwAdListener != null && "BROWSER".equals(NWAd_AdMob.getAdParam(NWAd_AdMob.this).getPageClassName())) {
                nwAdListener.onNWAdOpened(NWAd_AdMob.this); // BROWSER also gets onNWAdOpened once loaded
            }

            // After notifying, the view is adjusted for screen resolution, its WebViews lose click
            // and focus, and WebView hardware acceleration is disabled through TUtil.
            NWAdManager.handleAdViewForScreenResolution(NWAd_AdMob.this.adView);
            NWAd_AdMob.revokeAdViewOf(NWAd_AdMob.this, NWAd_AdMob.this.adView);

            TUtil.disableWebViewHwAcc(NWAd_AdMob.this.adView);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (nwAdListener != null) {
                nwAdListener.onNWAdOpened(NWAd_AdMob.this);
            }
        }

    }
    // @End: AdListener

    @Override
    public Object getObjForPool() {
        return adView;
    }

    @Override
    public void setObjForPool(Object obj) {
        // The cast requires the pool to hand back an AdView.
        this.adView = (AdView)obj;
    }

}
