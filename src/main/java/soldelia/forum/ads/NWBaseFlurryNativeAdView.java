package soldelia.forum.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;

import soldelia.forum.util.TUtil;

/**
 * Base of the Flurry native ad cells (one subclass per page layout), in the manner of
 * NWBaseFbNativeAdView: the subclass inflates its layout into this view and fills it from a
 * fetched FlurryAdNative in renderNativeAdCell. Ads come from NWFlurryAdManager's pool.
 */
public abstract class NWBaseFlurryNativeAdView extends FrameLayout {

    protected TAdParam adParam;
    private final View adView;
    private FlurryAdNativeListener adListener;
    private NWAdListener nwAdListener;
    private String adUnit;
    private FlurryAdNative nativeAd;

    public NWBaseFlurryNativeAdView(Context context, TAdParam adParam) {
        super(context);
        this.adParam = adParam;
        // The layout stays hidden until an ad is rendered into it.
        adView = inflateAdView();
        if (adView != null) {
            adView.setVisibility(GONE);
        }
    }

    /**
     * Inflates the cell layout into this view and returns it. Cells override this or
     * inflateView(); by default it is inflateView().
     */
    View inflateAdView() {
        return inflateView();
    }

    /** Inflates the cell layout into this view and returns it (older name of inflateAdView). */
    View inflateView() {
        return null;
    }

    /**
     * Shows the cell when the ad has the basic texts (headline and call to action), otherwise
     * hides it and reports the error; subclasses call this first and then fill their views.
     */
    public void renderNativeAdCell(FlurryAdNative nativeAd) {
        if (nwAdListener != null) {
            nwAdListener.setAdUnit(adUnit);
        }
        if (nativeAd != null && nativeAd.getAsset("headline") != null && nativeAd.getAsset("callToAction") != null) {
            setVisibility(VISIBLE);
            if (adView != null) {
                adView.setVisibility(VISIBLE);
            }
            if (nwAdListener != null) {
                nwAdListener.onNWAdOpened(null);
            }
        } else {
            setVisibility(GONE);
            if (nwAdListener != null) {
                nwAdListener.onNWAdError(4, "Not enough entities", null);
            }
        }
    }

    /** True when the ad carries a picture (the main image or its secondary version). */
    protected boolean isImgDataExist(FlurryAdNative nativeAd) {
        return nativeAd != null
                && (nativeAd.getAsset("secHqImage") != null || nativeAd.getAsset("secImage") != null);
    }

    public View getAdView() {
        return adView;
    }

    public void setAdListener(FlurryAdNativeListener adListener) {
        this.adListener = adListener;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    public NWAdListener getNwAdListener() {
        return nwAdListener;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    /** Does nothing without an ad unit; otherwise serves an ad from the pool (or fetches one). */
    public void show() {
        if (TUtil.Null2Str(adUnit).length() == 0) {
            return;
        }
        NWFlurryAdManager.getInstance(getContext()).fetchNativeAdFromPool(adUnit, this);
    }

    /**
     * Starts fetching an ad for the unit. With show true the ad is rendered into this cell once
     * fetched; with false it is only fetched (for the pool) and the caller keeps it.
     */
    public FlurryAdNative fetchNativeAd(String adUnitId, final boolean show) {
        final FlurryAdNative ad = new FlurryAdNative(getContext(), adUnitId);
        ad.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {
                if (show) {
                    showNow(flurryAdNative);
                }
                if (adListener != null) adListener.onFetched(flurryAdNative);
            }

            @Override
            public void onShowFullscreen(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onShowFullscreen(flurryAdNative);
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onCloseFullscreen(flurryAdNative);
            }

            @Override
            public void onAppExit(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onAppExit(flurryAdNative);
            }

            @Override
            public void onClicked(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onClicked(flurryAdNative);
            }

            @Override
            public void onImpressionLogged(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onImpressionLogged(flurryAdNative);
            }

            @Override
            public void onExpanded(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onExpanded(flurryAdNative);
            }

            @Override
            public void onCollapsed(FlurryAdNative flurryAdNative) {
                if (adListener != null) adListener.onCollapsed(flurryAdNative);
            }

            @Override
            public void onError(FlurryAdNative flurryAdNative, com.flurry.android.ads.FlurryAdErrorType type, int code) {
                if (adListener != null) adListener.onError(flurryAdNative, type, code);
            }
        });
        ad.fetchAd();
        return ad;
    }

    /** Renders an ad that is ready and makes the cell track its impressions and clicks. */
    public void showNow(FlurryAdNative ad) {
        if (ad == null || adView == null) {
            return;
        }
        if (nativeAd != null && nativeAd != ad) {
            nativeAd.removeTrackingView();
        }
        nativeAd = ad;
        renderNativeAdCell(ad);
        adView.setVisibility(VISIBLE);
        ad.setTrackingView(this);
    }

    /** The call-to-action button shows the ad's call to action, or stays hidden without one. */
    protected void decoCTA(FlurryAdNative ad, Button btnCTA) {
        if (btnCTA == null) {
            return;
        }
        FlurryAdNativeAsset cta = ad != null ? ad.getAsset("callToAction") : null;
        if (cta != null && TUtil.Null2Str(cta.getValue()).length() > 0) {
            btnCTA.setText(cta.getValue());
            btnCTA.setVisibility(VISIBLE);
        } else {
            btnCTA.setVisibility(GONE);
        }
    }
}
