/*
 * Wraps a native search ad view, NWAfsNativeAdView, behind the NWAd contract with the same
 * lifecycle as the dynamic-height search wrapper. The constructor checks the same two stop
 * conditions in NWAdManager and, only when neither applies, calls setAdUnitId, which reads the
 * style_id and rows extras and creates the view. load() hands the unit id, row count, style and
 * both listeners to the view and triggers its loadAd(). The inner SDK listener shows the view once
 * loaded and relays events to the NWAdListener.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.afsn.AdListener;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class NWAd_AfsNativeSearch extends NWAd {
    Context context;

    /**
     * Default style, kept unless the config's "style_id" extra is non-empty; a null or empty extra
     * leaves this value.
     */
    String styleId = "7992553698";
    /**
     * Stays 1 when the "rows" extra is absent and falls back to 1 when it does not parse as an
     * integer.
     */
    int rows = 1;

    NWAfsNativeAdView  adView;
    NWAdListener  nwAdListener;
    String        adUnitId;
    String        searchQuery;

    private TAd targetAd;
    private TAdParam adParam;

    /**
     * SDK error codes are forwarded unchanged with an empty message, unlike the other wrapper,
     * which looks up a message by code.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int error) {
            LogStringHelpers.logErrorWithNumber("AfsNative >> onAdFailedToLoad: ", error, NWAdManager.TAG);
            if (nwAdListener != null) nwAdListener.onNWAdError(error, "", NWAd_AfsNativeSearch.this);
        }

        @Override
        public void onAdLeftApplication() {
            TUtil.log(NWAdManager.TAG, "AfsNative >> onAdLeftApplication");
            if (nwAdListener != null) nwAdListener.onNWAdLeftApplication();
            // Leaving the application is the only click signal this listener receives, so it is
            // relayed as both left-application and clicked, in that order.
            if (nwAdListener != null) nwAdListener.onNWAdClicked();
        }

        @Override
        public void onAdLoaded() {
            TUtil.log(NWAdManager.TAG, "AfsNative >> onAdLoaded");
            // The view is shown before listeners hear of the load, then loaded and opened are
            // reported in that order.
            if(adView != null) adView.show();
            if (nwAdListener != null) nwAdListener.onNWAdLoaded(NWAd_AfsNativeSearch.this);
            if (nwAdListener != null) nwAdListener.onNWAdOpened(NWAd_AfsNativeSearch.this);
        }
    };

    public NWAd_AfsNativeSearch(Context context, TAd adConfig, TAdParam adParam) {
        this.context        = context;
        this.targetAd       = adConfig;
        this.adParam        = adParam;

        // Uses the same "adsense_search" stop key as the dynamic-height search wrapper, so that
        // stop applies to both.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("adsense_search");
        if (isThisAdNetworkStopped) {
            return;
        }

        isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
        if (isThisAdNetworkStopped) {
            TUtil.logError(NWAdManager.TAG, "AfsNativeSearch AD block detected! pageClass[" + adParam.getPageClassName() + "] adParam:" + adParam.toString());
            return;
        }

        String adUnitId = adConfig.getKey();
        setAdUnitId(adUnitId);
    }

    private NWAfsNativeAdView createAdView() {
        if (context == null) return null;

        NWAfsNativeAdView adView = new NWAfsNativeAdView(context, adParam);
        return adView;
    }

    // ========================================================================
    //    Public
    // ========================================================================

    @Override
    public void load() {
        // Unlike the other search wrapper, no channel is required, since the style always has a
        // value.
        if (context     == null ||
            adUnitId    == null ||
            isThisAdNetworkStopped) {

            TUtil.logError(NWAdManager.TAG, "Search Ad :: load() invalid input data, cancel action");
            return;
        }

        // The query is only logged here; the view already received adParam when createAdView()
        // built it.
        searchQuery = adParam.getSearchQuery();
        CommonHelpers.logConcat3("load() searchQuery:[", searchQuery, "]", NWAdManager.TAG);

        adView.setAdUnitId(adUnitId);
        adView.setRows(rows);
        adView.setStyleId(styleId);
        // The view gets the NWAdListener directly as well as the inner SDK listener, which relays
        // through the same nwAdListener field.
        adView.setNwAdListener(nwAdListener);
        adView.setAfsAdListener(adListener);

        adView.loadAd();
    }
    
    @Override
    public void  setAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }
    
    @Override
    public void  setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;

        String styleId = NWAdManager.getExtraStrByKey(targetAd, "style_id");
        if (!TextUtils.isEmpty(styleId)) {
            this.styleId = styleId;
        }

        String rowsStr = NWAdManager.getExtraStrByKey(targetAd, "rows");
        if (rowsStr != null ) {
            try {
                rows = Integer.parseInt(rowsStr);
            } catch (NumberFormatException error) {
                rows = 1;
                error.printStackTrace();
            }
        }

        // A fresh view is built with adParam on each call, replacing any earlier one.
        adView = createAdView();
        TUtil.log(NWAdManager.TAG, "      AfsNative Search adUnitId >>> " + adUnitId);
        TUtil.log(NWAdManager.TAG, "      AfsNative Search style_id >>> " + this.styleId);
        LogStringHelpers.appendAndLog(new StringBuilder("      AfsNative Search rows >>> "), rows, NWAdManager.TAG);
    }
    
    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
    
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Object getObjForPool() {
        return adView;
    }

    @Override
    public void setObjForPool(Object obj) {
        // Lets a pool hand back a used view; obj must be an NWAfsNativeAdView or the cast throws
        // ClassCastException.
        adView = (NWAfsNativeAdView) obj;
    }

    @Override
    public Object getAdObject(){
        return adView;
    }
}
