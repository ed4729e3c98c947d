/*
 * Wraps an AdMob native ad in a page-specific custom view. The constructor applies two stop checks
 * like the banner wrapper, resolves the unit id through NWAdManager.extractAdUnitId, and setting
 * that id builds the view chosen by the page class. load() then gives the view its SDK listener,
 * NWAdListener, unit id and param and calls show(). The anonymous adListener forwards SDK
 * callbacks to NWAdListener with this wrapper as the ad, and the pool can swap in a view through
 * setObjForPool.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class NWAd_AdMobNative extends NWAd {

    String adUnitId;
    Context context;
    NWBaseAdmobNativeAdView adView;
    NWAdListener nwAdListener;

    private TAd targetAd;
    private TAdParam adParam;

    public NWAd_AdMobNative(Context context, TAd targetAd, TAdParam adParam) {
        this.context  = context;
        this.targetAd = targetAd;
        this.adParam  = adParam;
        // Checks the fixed source "admob" rather than the source of targetAd.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("admob");
        if (isThisAdNetworkStopped) { //如果關掉了這個廣告網路，就請直接返回
            return;
        }

        isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
        if (isThisAdNetworkStopped) { //如果關掉了這個廣告網路，就請直接返回
            TUtil.logError(NWAdManager.TAG, "AdMobNative AD block detected! pageClass[" + adParam.getPageClassName() + "] adParam:" + adParam.toString());
            return;
        }

        // The id may differ from the raw key depending on adParam; a stopped network never reaches
        // here, leaving adUnitId and adView null so load() does nothing.
        String dynamicAdUnitId = NWAdManager.extractAdUnitId(targetAd.getKey(), adParam);
        setAdUnitId(dynamicAdUnitId);
    }


    /**
     * Every call rebuilds the view, discarding one made earlier or set from the pool.
     */
    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;

        // adView 需要 adParam 來決定使用哪種版面，因此 adParam 必須在此之前設定
        adView = createAdView();
    }


    /**
     * Chooses the layout from the page class name: home, video, news and thematic pages get the
     * gallery cell, and unlisted pages fall back to the text cell. Returns null when there is no
     * context.
     */
    private NWBaseAdmobNativeAdView createAdView() {
        if (context == null) {
            return null;
        }

        if ("HOME_FOCUS".equals(adParam.getPageClassName()) ||
                "HOME_PERSONALIZE".equals(adParam.getPageClassName()) ||
                "VIDEO_CHANNEL".equals(adParam.getPageClassName()) ||
                "VIDEO_CHANNEL".equals(adParam.getPageClassName()) ||
                "NEWS".equals(adParam.getPageClassName()) ||
                "HOME_THEMATIC".equals(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellThreadGallery(context, adParam);
        }
        else if ("THREAD_LIST".equals(adParam.getPageClassName())) {
            // View modes 0 and 1 both use the gallery cell; any other mode uses the text cell.
            if (adParam.getViewMode() == 1) {
                return new NWAdmobNativeAdView_CellThreadGallery(context, adParam);
            } else if (adParam.getViewMode() == 0) {
                return new NWAdmobNativeAdView_CellThreadGallery(context, adParam);
            } else {
                return new NWAdmobNativeAdView_CellThreadText(context, adParam);
            }
        }
        else if ("POST_LIST".equals(adParam.getPageClassName())) {
            // Copies the ad's view_type extra into adParam before building, so the view can read
            // it; this changes the adParam object passed to the constructor.
            adParam.setExtra(NWAdManager.getExtraStrByKey(this.targetAd, "view_type"));
            return new NWAdmobNativeAdView_CellPostList_2(context, adParam);
        }
        else if ("RANK_TOPIC".equals(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellRankTopic(context, adParam);
        }
        else if (NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellMine(context, adParam);
        }
        else if ("BROWSER".equals(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellBrowser(context, adParam);
        }
        else if ("IMAGE_VIEWER".equals(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellImageViewer(context, adParam);
        }
        else if ("EXTENDED_READING".equals(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellExtendedReading(context, adParam);
        }
        else if ("INFO_BAR".equals(adParam.getPageClassName())) {
            return new NWAdmobNativeAdView_CellInfoBar(context, adParam);
        }
        else {
            return new NWAdmobNativeAdView_CellThreadText(context, adParam);
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        this.nwAdListener = listener;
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
        // With a stopped network or no view, nothing is shown and no callback fires.
        if (!isThisAdNetworkStopped) {
            if (adView != null) {
                adView.setAdListener(adListener);
                adView.setNwAdListener(nwAdListener);
                adView.setAdUnit(adUnitId);
                adView.setAdParam(adParam);
                adView.show();
            }
        }
    }

    /**
     * Created once with the instance and reused for every load; it reads nwAdListener when a
     * callback arrives, so a listener set after construction still gets events.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Same order as the banner wrapper: leaving the app is reported before the click.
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
                // Uses -999 when no error object is present.
                int errorCode = error != null ? error.getCode() : -999;
                String errMsg = NWAd.getGoogleErrMsgByErrCode(errorCode);
                nwAdListener.onNWAdError(errorCode, errMsg, NWAd_AdMobNative.this);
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
                nwAdListener.onNWAdLoaded(NWAd_AdMobNative.this);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (nwAdListener != null) {
                nwAdListener.onNWAdOpened(NWAd_AdMobNative.this);
            }
        }
    };

    @Override
    public Object getObjForPool() {
        return adView;
    }

    @Override
    public void setObjForPool(Object obj) {
        // The cast requires pooled objects to be NWBaseAdmobNativeAdView instances.
        this.adView = (NWBaseAdmobNativeAdView)obj;
    }

}
