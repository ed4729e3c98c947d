/*
 * Wraps a Flurry native ad as an NWAd. The constructor asks NWAdManager whether the "nwflurry"
 * network is stopped. If it is not, it derives the ad unit id from the ad's key and builds a
 * native cell view chosen by page. load() then gives that view a fresh FlurryListener, the
 * caller's NWAdListener and the unit id, and shows it. FlurryListener forwards Flurry callbacks to
 * the NWAdListener. The same view object also serves as the pooled object through getObjForPool
 * and setObjForPool.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import soldelia.forum.dto.TAd;

public class NWAd_Flurry extends NWAd {
    private TAd ad;
    TAdParam adParam;
    NWAdListener adListener;
    String adUnitId;
    NWBaseFlurryNativeAdView adView;
    Context context;

    public
    NWAd_Flurry(Context activity, TAd ad, TAdParam adParam) {
        this.context = activity;
        this.ad = ad;
        this.adParam = adParam;
        // Checked before anything else: when the network is stopped, no view is built, adView
        // stays null and load() returns at once.
        isThisAdNetworkStopped = NWAdManager.getInstance(activity).isAdNetworkStop("nwflurry");

        if(isThisAdNetworkStopped) return;

        String key = ad.getKey();
        String adUnitId = NWAdManager.extractAdUnitId(key, adParam);
        setAdUnitId(adUnitId);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        // The view is rebuilt on every call, and its type depends only on adParam, not on the unit
        // id passed in.
        this.adView = createAdView(context, adParam);
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Object getAdObject() {
        return adView;
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        adListener = listener;
    }

    @Override
    public void load() {
        // adView is null when the network was stopped or the context was null, so nothing is
        // loaded.
        if(isThisAdNetworkStopped || adView == null) return;

        adView.setAdListener(new FlurryListener());
        // The view gets the listener value held at this moment, so setAdListener must come before
        // load() for the view to receive it.
        adView.setNwAdListener(adListener);
        adView.setAdUnit(adUnitId);
        adView.show();
    }

    /**
     * Chooses the cell class from the page class name, and the first match wins. For example,
     * THREAD_LIST with view mode 1 gives the gallery cell and mode 0 gives the text cell.
     * THREAD_LIST with any other mode, or any unmatched page name, falls through to the text cell
     * at the end.
     */
    public static NWBaseFlurryNativeAdView createAdView(Context activity, TAdParam adParam) {
        // A null context yields a null view, which load() then treats as nothing to show.
        if(activity == null) return null;
        if("HOME_FOCUS".equals(adParam.getPageClassName()) ||
           "HOME_PERSONALIZE".equals(adParam.getPageClassName()) ||
           "VIDEO_CHANNEL".equals(adParam.getPageClassName()) ||
           "VIDEO_CHANNEL".equals(adParam.getPageClassName()) ||
           "NEWS".equals(adParam.getPageClassName()) ||
           "HOME_THEMATIC".equals(adParam.getPageClassName())) {
            return new NWFlurryNativeAdView_CellThreadGallery(activity, adParam);
        }
        else if("THREAD_LIST".equals(adParam.getPageClassName())) {
            if(adParam.getViewMode() == 1) {
                return new NWFlurryNativeAdView_CellThreadGallery(activity, adParam);
            }
            else if(adParam.getViewMode() == 0) {
                return new NWFlurryNativeAdView_CellThreadText(activity, adParam);
            }
        }
        else if("POST_LIST".equals(adParam.getPageClassName())) {
            return new NWFlurryNativeAdView_CellPostList(activity, adParam);
        }
        else if("RANK_TOPIC".equals(adParam.getPageClassName())) {
            return new NWFlurryNativeAdView_CellRankTopic(activity, adParam);
        }
        else if(NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())) {
            return new NWFlurryNativeAdView_CellMine(activity, adParam);
        }
        else if("BROWSER".equals(adParam.getPageClassName())) {
            return new NWFlurryNativeAdView_CellBrowser(activity, adParam);
        }

        return new NWFlurryNativeAdView_CellThreadText(activity, adParam);
    }

    class FlurryListener implements FlurryAdNativeListener {

        /**
         * Limits onNWAdError to one call per listener. load() makes a new FlurryListener each
         * time, so the flag starts false again on each load.
         */
        boolean errorReported = false;
        @Override
        public void onFetched(FlurryAdNative flurryAdNative) {
            if(adListener != null) adListener.onNWAdLoaded(NWAd_Flurry.this);
        }

        @Override
        public void onShowFullscreen(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            if(adListener != null) adListener.onNWAdClosed();
        }

        @Override
        public void onAppExit(FlurryAdNative flurryAdNative) {
            if(adListener != null) adListener.onNWAdLeftApplication();
        }

        @Override
        public void onClicked(FlurryAdNative flurryAdNative) {
            if(adListener != null) adListener.onNWAdClicked();
        }

        @Override
        public void onImpressionLogged(FlurryAdNative flurryAdNative) {
            if(adListener != null) adListener.onNWImpressionLogged();
        }

        @Override
        public void onExpanded(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onCollapsed(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
            if(errorReported) return;

            errorReported = true;
            if(adListener != null) {
                // A null error type becomes an empty message, and every Flurry error is reported
                // with the fixed code -999.
                String errMsg = flurryAdErrorType != null ? flurryAdErrorType.name() : "";
                adListener.onNWAdError(-999, errMsg, NWAd_Flurry.this);
            }
        }
    }


    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public Object getObjForPool() {
        return adView;
    }

    @Override
    public void setObjForPool(Object adView) {
        // The cast throws ClassCastException if the pooled object is not an
        // NWBaseFlurryNativeAdView.
        this.adView = (NWBaseFlurryNativeAdView) adView;
    }
}
