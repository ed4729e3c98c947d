/*
 * Wraps a dynamic-height search ad view behind the NWAd contract. The constructor first asks
 * NWAdManager whether this network, or Google ads for the current page, are stopped. Only when
 * neither is stopped does it read the unit key and call setAdUnitId, which pulls channel_id and
 * rows from the config extras and creates the view. load() then reads the search query from the
 * page parameters, configures the view and requests an ad. The inner listener relays SDK events to
 * the registered NWAdListener, and the view is exposed for pooling, so a pooled view can replace
 * the one built here.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class NWAd_AdsenseSearch extends NWAd {
    /**
     * Needed to build the view; a null context leaves adView null and makes load() cancel.
     */
    Context context;

    /**
     * Read from the "channel_id" extra; load() cancels while it is null, so a config without that
     * extra never requests an ad.
     */
    String channelId;
    /**
     * Number of ads requested: stays 1 when the "rows" extra is absent and falls back to 1 when it
     * is not an integer, e.g. "3" gives 3 while "three" gives 1.
     */
    int rows = 1;

    SearchAdView  adView;
    NWAdListener  nwAdListener;
    String        adUnitId;
    String        searchQuery;

    private TAd targetAd;
    private TAdParam adParam;

    /**
     * Builds the request passed to loadAd(); only query, channel and row count vary per call, and
     * the remaining display options are fixed here.
     */
    public static DynamicHeightSearchAdRequest getSearchAdRequest(
            final String query, String channelId, int rows) {

        DynamicHeightSearchAdRequest.Builder builder =
                new DynamicHeightSearchAdRequest.Builder();

        builder.setQuery(query);
        builder.setChannel(channelId);
        builder.setAdTest(false);
        builder.setNumber(rows);
        builder.setCssWidth(-1);
        builder.setIsSellerRatingsEnabled(true);
        builder.setIsTitleBold(true);

        return builder.build();
    }

    /**
     * Translates SDK callbacks into NWAdListener calls; each relay checks for a null listener, so
     * events arriving before setAdListener() are dropped.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // A click is reported as leaving the app first and then as a click, the same order the
            // native search wrapper uses.
            if (nwAdListener != null) nwAdListener.onNWAdLeftApplication();
            if (nwAdListener != null) nwAdListener.onNWAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (nwAdListener != null) nwAdListener.onNWAdClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            if (nwAdListener != null) {
                // When no error object arrives, code -999 is reported and its message is looked up
                // the same way as a real code.
                int code = (adError != null) ? adError.getCode() : -999;
                nwAdListener.onNWAdError(code, getGoogleErrMsgByErrCode(code), NWAd_AdsenseSearch.this);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // A successful load is also reported as opened, so listeners get loaded and then
            // opened.
            if (nwAdListener != null) nwAdListener.onNWAdLoaded(NWAd_AdsenseSearch.this);
            if (nwAdListener != null) nwAdListener.onNWAdOpened(NWAd_AdsenseSearch.this);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (nwAdListener != null) nwAdListener.onNWAdOpened(NWAd_AdsenseSearch.this);
        }
    };

    public NWAd_AdsenseSearch(Context context, TAd adConfig, TAdParam adParam) {

        this.context  = context;
        this.targetAd = adConfig;
        this.adParam  = adParam;

        // If this network-wide check stops the ad, setAdUnitId() is skipped and adView, adUnitId
        // and channelId stay null, so any later load() cancels.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("adsense_search");
        if (isThisAdNetworkStopped) {
            return;
        }

        // Second check is per page via adParam, and is logged with the page class name when it
        // stops the ad.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
        if (isThisAdNetworkStopped) {
            TUtil.logError(NWAdManager.TAG, "AdsenseSearch AD block detected! pageClass[" + adParam.getPageClassName() + "] adParam:" + adParam.toString());
            return;
        }

        String adUnitId = adConfig.getKey();
        setAdUnitId(adUnitId);
    }

    private SearchAdView createAdView() {
        if (context == null) return null;

        SearchAdView adView = new SearchAdView(context);
        return adView;
    }

    // ========================================================================
    //    Public
    // ========================================================================

    @Override
    public void load() {
        // Any null setup value or a stopped network ends the call with a log line instead of an
        // exception.
        if (context     == null ||
            adUnitId    == null ||
            channelId   == null ||
            isThisAdNetworkStopped) {

            TUtil.logError(NWAdManager.TAG, "Search Ad :: load() invalid input data, cancel action");
            return;
        }

        // Read on every call, so each load uses whatever query adParam holds at that moment.
        searchQuery = adParam.getSearchQuery();
        CommonHelpers.logConcat3("load() searchQuery:[", searchQuery, "]", NWAdManager.TAG);

        // adView is non-null here whenever setAdUnitId() ran with a non-null context, which the
        // guard above ensures.
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.SEARCH);
        adView.setAdListener(adListener);
        DynamicHeightSearchAdRequest adRequest = getSearchAdRequest(searchQuery, channelId, rows);
        adView.loadAd(adRequest);
    }
    
    @Override
    public void  setAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }
    
    @Override
    public void  setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;

        // Besides storing the id, this reads the channel and rows extras and replaces adView with
        // a fresh view, so calling it again discards the earlier view.
        this.channelId = NWAdManager.getExtraStrByKey(targetAd, "channel_id");

        String rowsStr = NWAdManager.getExtraStrByKey(targetAd, "rows");
        if (rowsStr != null ) {
            try {
                rows = Integer.parseInt(rowsStr);
            } catch (NumberFormatException e) {
                rows = 1;
                e.printStackTrace();
            }
        }

        adView = createAdView();
        
        TUtil.log(NWAdManager.TAG, "      AdSense Search adUnitId >>> " + adUnitId);
        TUtil.log(NWAdManager.TAG, "      AdSense Search channel_id >>> " + channelId);
        LogStringHelpers.appendAndLog(new StringBuilder("      AdSense Search rows >>> "), rows, NWAdManager.TAG);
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
        // Lets a pool hand back a previously used view; obj must be a SearchAdView or the cast
        // throws ClassCastException.
        adView = (SearchAdView) obj;
    }

    @Override
    public Object getAdObject(){
        return adView;
    }
}
