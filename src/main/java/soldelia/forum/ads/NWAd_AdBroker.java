/*
 * Wraps an AdBroker request as one NWAd. The constructor checks whether the AdBroker network is
 * stopped and takes the key from the TAd. Then load or loadAd builds a fresh AdBroker, stores it
 * in the TAdParam as its extra, registers a listener and keeps the view that fetchAd returns.
 * Callbacks pass results on to the NWAdListener given to setAdListener: a native result becomes a
 * page-specific cell view through createAdView and is shown, and a web result gets vertical
 * padding. Errors, clicks and impressions are relayed as well. Set the listener before loading,
 * because callbacks drop events while it is null.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import soldelia.ad.AdBroker.AdBroker;
import soldelia.ad.AdBroker.AdBrokerNative;
import soldelia.ad.AdBroker.AdError;
import soldelia.ad.ui.AdBrokerView;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;
import unnamed.CommonHelpers;

public class NWAd_AdBroker extends NWAd {

    /**
     * Replaced with a new instance on every load or loadAd call.
     */
    private AdBroker adBroker;
    Context context;
    NWAdListener nwAdListener;
    private AdBrokerView adView;
    /**
     * Its page class name and view mode decide which cell layout createAdView builds.
     */
    private TAdParam adParam;
    private TAd targetAd;
    /**
     * Kept only for pooling; the loading code here never reads it.
     */
    private Object adObj;

    /**
     * Taken from targetAd's key. setAdUnitId copies it into adbrokerUrl as well, so both fields
     * always hold the same value.
     */
    String adUnitId;
    String adbrokerUrl;

    public NWAd_AdBroker(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;

        // When the network is stopped the key is never set, so adUnitId stays null and both load
        // paths do nothing.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(NWAdSource.AdBroker);
        if (!isThisAdNetworkStopped) {
            this.setAdUnitId(this.targetAd.getKey());
        }
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        this.nwAdListener = listener;
    }

    @Override
    public void setAdUnitId(String url) {
        // Writes the same value to both fields; the load paths pass adbrokerUrl to
        // AdBroker.setAdKey.
        this.adUnitId = url;
        this.adbrokerUrl = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setObjForPool(Object obj) {
        this.adObj = obj;
    }

    @Override
    public Object getObjForPool() {
        return adObj;
    }

    /**
     * Follows the same flow as load but skips the NWAdParamBase setup. It returns nothing; the
     * fetched view is kept in adView for getAdView.
     */
    public void loadAd () {
        if (context != null && !isThisAdNetworkStopped) {
            adBroker = new AdBroker(context);
            adBroker.setAdKey(adbrokerUrl);
            // Hands the broker to whoever holds adParam, before the fetch starts.
            adParam.setExtra(adBroker);

            adBroker.setOnBannerAdListener(new AdBroker.OnBannerAdListener() {
                @Override
                public void onNativeAdLoaded(AdBroker.AdType adType, AdBrokerNative adBrokerNative) {
                    TUtil.log(NWAdManager.TAG, "onNativeAdLoaded @@@ NWAd_AdBroker >>> " + adType);
                    // Native results are laid out here, and the cell class is chosen from
                    // adParam's page.
                    NWBaseAdBrokerNativeAdView adv = createAdView(context, adBrokerNative, adParam);
                    adv.show();

                    // Opened is reported only after the cell view has been shown.
                    if (nwAdListener != null) {
                        nwAdListener.onNWAdOpened(NWAd_AdBroker.this);
                    }
                }

                @Override
                public void onWebAdLoaded(AdBroker.AdType adType, ViewGroup adBrokerWebAdView) {
                    TUtil.log(NWAdManager.TAG, "onWebAdLoaded @@@ NWAd_AdBroker >>> " + adType);
                    if (nwAdListener != null) {
                        nwAdListener.onNWAdOpened(NWAd_AdBroker.this);
                    }
                    // Pads the web view above and below by ad_margin converted to pixels; left and
                    // right padding stay 0.
                    int margin = DeviceUtil.getDimenResPx(context, R.dimen.ad_margin);
                    adBrokerWebAdView.setPadding(0, margin, 0, margin);
                }

                @Override
                public void onError(String s, AdError adError) {
                    if (nwAdListener != null) {
                        // A null AdError is reported as code -999 with an empty message, so the
                        // listener always receives values.
                        String errMsg = adError != null ? adError.getErrorMsg() : "";
                        int errCode = adError != null ? adError.getErrorCode() : -999;
                        nwAdListener.onNWAdError(errCode, errMsg, NWAd_AdBroker.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    TUtil.log(NWAdManager.TAG, "onAdClicked() @@@ NWAd_AdBroker");
                    if (nwAdListener != null) {
                        nwAdListener.onNWAdClicked();
                    }
                }

                @Override
                public void onImpressionCounted() {
                    TUtil.log(NWAdManager.TAG, "onImpressionCounted() @@@ NWAd_AdBroker");
                    if (nwAdListener != null) {
                        nwAdListener.onNWImpressionLogged();
                    }
                }

                @Override
                public void onAdRendered(AdBroker.AdType adType) {
                    TUtil.log(NWAdManager.TAG, "onAdRendered @@@ NWAd_AdBroker >>> " + adType);
                }
            });

            // getAdView and getAdObject both return this view.
            adView = adBroker.fetchAd();
        }
    }

    @Override
    public void load() {
        if (context != null && !isThisAdNetworkStopped) {
            adBroker = new AdBroker(context);
            adBroker.setAdKey(adbrokerUrl);
            adParam.setExtra(adBroker);

            adBroker.setOnBannerAdListener(new AdBroker.OnBannerAdListener() {
                @Override
                public void onNativeAdLoaded(AdBroker.AdType adType, AdBrokerNative adBrokerNative) {
                    TUtil.log(NWAdManager.TAG, "onNativeAdLoaded @@@ NWAd_AdBroker >>> " + adType);
                    NWBaseAdBrokerNativeAdView adv = createAdView(context, adBrokerNative, adParam);
                    adv.show();

                    if (nwAdListener != null) {
                        nwAdListener.onNWAdOpened(NWAd_AdBroker.this);
                    }
                }

                @Override
                public void onWebAdLoaded(AdBroker.AdType adType, ViewGroup adBrokerWebAdView) {
                    TUtil.log(NWAdManager.TAG, "onWebAdLoaded @@@ NWAd_AdBroker >>> " + adType);
                    if (nwAdListener != null) {
                        nwAdListener.onNWAdOpened(NWAd_AdBroker.this);
                    }
                    int margin = DeviceUtil.getDimenResPx(context, R.dimen.ad_margin);
                    adBrokerWebAdView.setPadding(0, margin, 0, margin);
                }

                @Override
                public void onError(String s, AdError adError) {
                    // Logs whether the listener is missing before forwarding, so errors that go
                    // nowhere still appear in the log.
                    CommonHelpers.logBuilderBoolean(new StringBuilder("NWADListener ~ onError (null NWAdlistener) >> "), nwAdListener == null, "NWAd");

                    if (nwAdListener != null) {
                        String errMsg = adError != null ? adError.getErrorMsg() : "";
                        int errCode = adError != null ? adError.getErrorCode() : -999;
                        nwAdListener.onNWAdError(errCode, errMsg, NWAd_AdBroker.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    TUtil.log(NWAdManager.TAG, "onAdClicked() @@@ NWAd_AdBroker");
                    if (nwAdListener != null) {
                        nwAdListener.onNWAdClicked();
                    }
                }

                @Override
                public void onImpressionCounted() {
                    TUtil.log(NWAdManager.TAG, "onImpressionCounted() @@@ NWAd_AdBroker");
                    if (nwAdListener != null) {
                        nwAdListener.onNWImpressionLogged();
                    }
                }

                @Override
                public void onAdRendered(AdBroker.AdType adType) {
                    TUtil.log(NWAdManager.TAG, "onAdRendered @@@ NWAd_AdBroker >>> " + adType);
                }
            });

            NWAdParamBase adParamBase = new NWAdParamBase();
            adParamBase.setAdUnitId(adUnitId);
            adParamBase.setAdParam(adParam);
            adParamBase.setNWAdListener(nwAdListener);
            adParamBase.setAdKey(adBroker.getAdKey());
            adParamBase.setAdBroker(adBroker);
            adParamBase.setTargetAd(targetAd);

            TUtil.log("NWAd", "alexad >>> newView!=null " + false + " ,  newView instanceof AdBrokerView false");
            adView = adBroker.fetchAd();
        }
    }

    /**
     * Chooses the native cell class from adParam's page class name. Home, video, news and thematic
     * pages get the gallery cell. For THREAD_LIST, view mode 1 gives the gallery cell and any
     * other mode gives the text cell. POST_LIST and RANK_TOPIC get their own cells, pages accepted
     * by checkPagePlaceUsingMy get the Mine cell, and anything else falls back to text. Example:
     * THREAD_LIST with view mode 2 yields CellThreadText.
     */
    public static NWBaseAdBrokerNativeAdView createAdView (Context context, AdBrokerNative adBrokerNative, TAdParam adParam) {
        if ("HOME_FOCUS".equals(adParam.getPageClassName())
                || "HOME_PERSONALIZE".equals(adParam.getPageClassName())
                || "VIDEO_CHANNEL".equals(adParam.getPageClassName())
                || "VIDEO_CHANNEL".equals(adParam.getPageClassName())
                || "NEWS".equals(adParam.getPageClassName())
                || "HOME_THEMATIC".equals(adParam.getPageClassName())) {
            return new NWAdBrokerNativeAdView_CellThreadGallery(context, adParam, adBrokerNative);
        } else if ("THREAD_LIST".equals(adParam.getPageClassName())) {
            if (adParam.getViewMode() == 1) { //style pic
                return new NWAdBrokerNativeAdView_CellThreadGallery(context, adParam, adBrokerNative);
            } else if (adParam.getViewMode() == 0) { //style text
                return new NWAdBrokerNativeAdView_CellThreadText(context, adParam, adBrokerNative);
            } else {
                return new NWAdBrokerNativeAdView_CellThreadText(context, adParam, adBrokerNative);
            }
        } else if ("POST_LIST".equals(adParam.getPageClassName())) {
            return new NWAdBrokerNativeAdView_CellPostList(context, adParam, adBrokerNative);
        } else if ("RANK_TOPIC".equals(adParam.getPageClassName())) {
            return new NWAdBrokerNativeAdView_CellRankTopic(context, adParam, adBrokerNative);
        } else if (NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())) {
            return new NWAdBrokerNativeAdView_CellMine(context, adParam, adBrokerNative);
        } else {
            return new NWAdBrokerNativeAdView_CellThreadText(context, adParam, adBrokerNative);
        }
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    @Override
    public Object getAdObject() {
        // Returns the same view as getAdView, not the broker or the pooled object.
        return adView;
    }
}
