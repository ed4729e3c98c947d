/*
 * Wraps a Facebook native ad in the NWAd interface. The constructor checks the "nwfb" stop flag,
 * extracts the unit id through NWAdManager, and setAdUnitId builds a layout view chosen by the
 * page class. load() gives that view a fresh FbNativeListener, the caller's NWAdListener and the
 * unit id, then shows it in the container from adParam. FbNativeListener forwards SDK callbacks to
 * nwAdListener and reports at most one error per listener instance.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class NWAd_FbNative extends NWAd {
    Context context;
    String adUnitId;
    NWBaseFbNativeAdView adView;
    NWAdListener nwAdListener;
    private TAd targetAd;
    private TAdParam adParam;

    public NWAd_FbNative(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        // When stopped, setAdUnitId is never reached, adView stays null and load() does nothing.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("nwfb");
        if(isThisAdNetworkStopped) {
            return;
        }
        String extractedAdUnitId = NWAdManager.extractAdUnitId(targetAd.getKey(), adParam);
        setAdUnitId(extractedAdUnitId);
    }

    /**
     * Maps the page class to a view subclass. For example, THREAD_LIST with viewMode 1 or 0 gets
     * the gallery cell and any other mode gets the text cell, and unknown classes also get the
     * text cell. A null context yields null.
     */
    private NWBaseFbNativeAdView createAdView(Context ctx, TAdParam adParam){
        if(ctx == null){
            return null;
        }
        NWBaseFbNativeAdView fbAdView = null;
        if("HOME_FOCUS".equals(adParam.getPageClassName())
                || "HOME_PERSONALIZE".equals(adParam.getPageClassName())
                || "VIDEO_CHANNEL".equals(adParam.getPageClassName())
                || "VIDEO_CHANNEL".equals(adParam.getPageClassName())
                || "NEWS".equals(adParam.getPageClassName())
                || "HOME_THEMATIC".equals(adParam.getPageClassName())) {
            fbAdView = new NWFbNativeAdView_CellThreadGallery(ctx, adParam);
        }else if("THREAD_LIST".equals(adParam.getPageClassName())){
            if(adParam.getViewMode() == 1){
                fbAdView = new NWFbNativeAdView_CellThreadGallery(ctx, adParam);
            } else if(adParam.getViewMode() == 0){
                fbAdView = new NWFbNativeAdView_CellThreadGallery(ctx, adParam);
            } else {
                fbAdView = new NWFbNativeAdView_CellThreadText(ctx, adParam);
            }
        }else if("POST_LIST".equals(adParam.getPageClassName())){
            // The "view_type" extra from the target ad is written into adParam before the view is
            // built, so the POST_LIST cell receives it through adParam.
            String viewType = NWAdManager.getExtraStrByKey(targetAd, "view_type");
            adParam.setExtra(viewType);
            fbAdView = new NWFbNativeAdView_CellPostList_2(ctx, adParam);
        } else if("RANK_TOPIC".equals(adParam.getPageClassName())){
            fbAdView = new NWFbNativeAdView_CellRankTopic(ctx, adParam);
        } else if(NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())){
            fbAdView = new NWFbNativeAdView_CellMine(ctx, adParam);
        } else if("BROWSER".equals(adParam.getPageClassName())){
            fbAdView = new NWFbNativeAdView_CellBrowser(ctx, adParam);
        } else if("IMAGE_VIEWER".equals(adParam.getPageClassName())){
            fbAdView = new NWFbNativeAdView_CellImageViewer(ctx, adParam);
        } else if("EXTENDED_READING".equals(adParam.getPageClassName())){
            fbAdView = new NWFbNativeAdView_CellExtendedReading(ctx, adParam);
        } else if("INFO_BAR".equals(adParam.getPageClassName())) {
            fbAdView = new NWFbNativeAdView_CellInfoBar(ctx, adParam);
        }else{
            fbAdView = new NWFbNativeAdView_CellThreadText(ctx, adParam);
        }
        return fbAdView;
    }

    @Override
    public void setAdUnitId(String key) {
        // Each call builds a new view and discards the previous one, so the unit id and the view
        // are always set together.
        this.adUnitId = key;
        adView = createAdView(context,adParam);
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        this.nwAdListener = listener;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setObjForPool(Object obj) {
        // The pooled object must be an NWBaseFbNativeAdView, or this cast throws
        // ClassCastException.
        adView = (NWBaseFbNativeAdView) obj;
    }

    @Override
    public Object getObjForPool() {
        return adView;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public Object getAdObject() {
        return adView;
    }

    public NWAdListener getNwAdListener() {
        return nwAdListener;
    }

    /**
     * An inner class that reads the outer nwAdListener at callback time, so the listener in effect
     * at that moment receives events; the private constructor limits creation to the outer class.
     */
    public class FbNativeListener implements AdListener {
        /**
         * Per-instance flag; load() creates a new listener each time, so each load can report one
         * error.
         */
        private boolean isErrorHandled = false;

        private FbNativeListener() {}

        @Override
        public void onError(Ad ad, AdError adError) {
            if(isErrorHandled) {
                return;
            }
            isErrorHandled = true;
            if(nwAdListener != null){
                String errorMsg = "";
                if(adError != null) {
                    errorMsg = adError.getErrorMessage();
                }
                // The SDK error code is not forwarded; -999 is always sent, with the SDK message
                // or an empty string.
                nwAdListener.onNWAdError(-999,errorMsg, NWAd_FbNative.this);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if(nwAdListener != null){
                nwAdListener.onNWAdLoaded(NWAd_FbNative.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            TUtil.log(NWAdManager.TAG, "FB: onAdClicked(Ad ad)");
            if(nwAdListener != null){
                nwAdListener.onNWAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if(nwAdListener != null) {
                nwAdListener.onNWImpressionLogged();
            }
        }
    }

    @Override
    public void load() {
        if(isThisAdNetworkStopped) {
            return;
        }
        if(adView == null){
            return;
        }

        // The listeners and unit id must be set before show(), which receives the container held
        // in adParam.
        adView.setAdListener(new FbNativeListener());
        adView.setNwAdListener(nwAdListener);
        adView.setAdUnit(adUnitId);
        adView.show(adParam.getAdContainer());
    }
}
