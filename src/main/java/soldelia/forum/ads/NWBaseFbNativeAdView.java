/*
 * Shows a Facebook native ad inside a layout that a subclass builds, and links each ad's callbacks
 * back to the ad parameters that were in use when it was rendered. fetchNativeAd loads an ad with
 * a CusFbAdNativeListener and records which ad belongs to which listener. renderNativeAdCell
 * checks the ad, stores a trimmed copy of the current TAdParam under that ad, and shows or hides
 * the view. Later click and impression callbacks use getActualAdParam to find that stored copy.
 * Both lookup maps are static, so every instance of this view shares them.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.SerializableSparseArray;
import soldelia.forum.util.TUtil;

@SuppressWarnings("ALL")
public abstract class NWBaseFbNativeAdView extends NativeAdLayout {

    /**
     * Each call replaces the nativeAd field. Load and error callbacks from earlier calls are ignored
     * once a later call has replaced it.
     */
    public NativeAd fetchNativeAd(String placementId, boolean show) {

        // The listener's hash code is the key that links later callbacks back to this request.
        CusFbAdNativeListener adListener2 = new CusFbAdNativeListener(show);

        int iAdListenerHashCode = adListener2.hashCode();
        // Registering 0 first means a lookup that runs before the real ad hash is stored finds no
        // TAdParam, so getActualAdParam falls back to the view's own adParam.
        hmAdListener2NativeAd.put(iAdListenerHashCode, 0);
        nativeAd = new NativeAd(getContext().getApplicationContext(), placementId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener2).build());

        // The key is only valid once the NativeAd exists, so it is stored after construction and
        // after loadAd.
        hmAdListener2NativeAd.put(iAdListenerHashCode, nativeAd.hashCode());

        return nativeAd;
    }

    /**
     * Resolves the TAdParam in two steps, from listener hash to ad hash to the saved copy.
     * SparseIntArray.get returns 0 for an unknown key, so an unregistered listener ends at the
     * fallback.
     */
    public TAdParam getActualAdParam(@NonNull CusFbAdNativeListener adListener) {

        int iAdListenerHashCode = adListener.hashCode();
        int iNativeAdHashCode = hmAdListener2NativeAd.get(iAdListenerHashCode);
        TAdParam adParam = hmNativeAd2AdParam.get(iNativeAdHashCode);
        String adParamDebugInfo = (adParam != null) ? adParam.toString() : "NULL";

        new StringBuilder()
                .append("fb_native CusFbAdNativeListener ")
                .append("ad[@")
                .append(iNativeAdHashCode)
                .append("], ")
                .append("adParam: ")
                .append(adParamDebugInfo)
                .toString();

        // With no saved copy for that ad, for example before renderNativeAdCell has run for it,
        // the view's current adParam is used instead.
        return (adParam == null) ? this.adParam : adParam;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public View getAdView() {
        return adLayout;
    }

    public NWAdListener getNwAdListener() {
        return nwAdListener;
    }

    /**
     * If no extra clickable views are set, only the layout, media view and icon view are
     * registered with the SDK.
     */
    public void registerViewForInteraction(NativeAd nativeAd) {
        if (nativeAd != null) {
            if (clickableViews != null && clickableViews.size() > 0) {
                nativeAd.registerViewForInteraction(
                        adLayout,
                        mediaView,
                        adIconView,
                        clickableViews
                );
            } else {
                nativeAd.registerViewForInteraction(adLayout,
                        mediaView,
                        adIconView
                );
            }
        }
    }

    /**
     * The ad unit is pushed to the NW listener before any check, so error reports also carry it.
     */
    public void renderNativeAdCell(NativeAd nativeAd) {

        if (nwAdListener != null) {
            nwAdListener.setAdUnit(adUnit);
        }

        // An ad counts as renderable only if it has a headline, a call-to-action text and an
        // advertiser name.
        if (nativeAd != null && isBasicDataExist(nativeAd)) {

            int iNativeAdHashCode = nativeAd.hashCode();
            String adParamDebugInfo = (adParam != null) ? adParam.toString() : "NULL";

            new StringBuilder()
                    .append("fb_native renderNativeAdCell ")
                    .append("ad[@")
                    .append(iNativeAdHashCode)
                    .append("], ")
                    .append("adParam: ")
                    .append(adParamDebugInfo)
                    .toString();

            // Stores the parameters that are active at render time so that later click and
            // impression callbacks for this ad can report them.
            saveAdParamByNativeAdId(nativeAd.hashCode(), adParam);

            setVisibility(VISIBLE);
            adLayout.setVisibility(VISIBLE);

            if (nwAdListener != null) {
                nwAdListener.onNWAdOpened(null);
            }

            if (adParam != null && adParam.getAdContainer() != null) {
                adParam.getAdContainer().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            // The media views are created here when missing, so registerViewForInteraction, which
            // onAdLoaded calls after rendering, has views to pass.
            if (mediaView == null) {
                mediaView = new MediaView(getContext());
            }
            if (adIconView == null) {
                adIconView = new MediaView(getContext());
            }

        } else {
            // A rejected ad hides the whole view, reports error code 4 and drops the media views,
            // so the next valid render creates fresh ones.
            setVisibility(GONE);
            if (nwAdListener != null) {
                nwAdListener.onNWAdError(4, "Not enough entities", null);
            }

            mediaView = null;
            adIconView = null;
        }
    }

    /**
     * Stores a clone with the container, DFP info and source history set to null, so the stored
     * copy holds none of those references. A null source stores nothing.
     */
    public void saveAdParamByNativeAdId(int iNativeAdHashCode, TAdParam srcAdParam) {
        if (srcAdParam != null) {
            TAdParam cloneAdParam = srcAdParam.clone();
            cloneAdParam.setAdContainer(null);
            cloneAdParam.setHmDfpInfo(null);
            cloneAdParam.setAdSourceHistory(null);

            hmNativeAd2AdParam.put(iNativeAdHashCode, cloneAdParam);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnit(String adUnit) {
        // Input for which TUtil.Null2Str gives an empty string is ignored, and the previous unit
        // is kept.
        if (TUtil.Null2Str(adUnit).length() == 0) return;
        this.adUnit = adUnit;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    /**
     * The container is used only as a guard: nothing is fetched without an ad unit and a non-null
     * container. Otherwise the ad comes from the NWFbAdManager pool.
     */
    public void show(ViewGroup adContainer) {
        if (TUtil.Null2Str(adUnit).length() == 0) {
            return;
        }
        if (adContainer == null) {
            return;
        }

        NWFbAdManager.getInstance(getContext())
                .fetchNativeAdFromPool(adUnit, this);
    }

    public void showNow(NativeAd nativeAd) {
        renderNativeAdCell(nativeAd);
    }

    protected final int MIN_MARGIN_CTA_ADVISTER = 25; // in DP

    protected TAdParam adParam;
    protected List<View> clickableViews = new ArrayList<>();

    public abstract View onCreateAdView();

    protected MediaView adIconView;
    protected MediaView mediaView;
    private AdListener adListener;
    private NWAdListener nwAdListener;
    private View adLayout;
    private String adUnit;

    private NativeAd nativeAd;

    /**
     * Maps a listener's hash code to the hash code of the NativeAd it loaded, or to 0 while that
     * ad is not yet registered.
     */
    static SparseIntArray hmAdListener2NativeAd = new SparseIntArray();

    // keyed by the native ad's hash code
    static SparseArray<TAdParam> hmNativeAd2AdParam = new SerializableSparseArray<>();

    /**
     * onCreateAdView runs inside this constructor, before a subclass's own field initializers and
     * constructor body. Implementations must therefore not depend on them. The created layout
     * starts hidden until an ad is rendered.
     */
    public NWBaseFbNativeAdView(Context context, TAdParam adParam) {
        super(context);

        this.adParam = adParam;

        adLayout = onCreateAdView();
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
    }

    private boolean isBasicDataExist(NativeAd nativeAd) {

        if (nativeAd == null) {

            TUtil.log(NWAdManager.TAG,
                    "        isBasicDataExist(NativeAd nativeAd) >>> FALSE !!!!   null nativeAd");

            return false;
        }

        // An ad is rejected when any one of the three texts is empty.
        if (TUtil.isEmpty(nativeAd.getAdHeadline()) ||
                TUtil.isEmpty(nativeAd.getAdCallToAction()) ||
                TUtil.isEmpty(nativeAd.getAdvertiserName())) {

            TUtil.log(NWAdManager.TAG,
                    "        isBasicDataExist(NativeAd nativeAd) >>> FALSE !!!!   NOT enough entities");

            return false;
        }

        return true;
    }

    /**
     * Forwards SDK events to the enclosing view. isShowAfterLoaded decides whether a load renders
     * the ad and notifies the outer adListener.
     */
    public class CusFbAdNativeListener implements NativeAdListener {

        private boolean isShowAfterLoaded;

        public CusFbAdNativeListener(boolean isShowAfterLoaded) {
            this.isShowAfterLoaded = isShowAfterLoaded;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
            TUtil.log(NWAdManager.TAG, "FB: onAdClicked(Ad ad)");

            // The final argument tells the logger which event this is: 1 for a click here, 0 for
            // an impression.
            AdDataLogger.getInstance().logData_NativeAd(
                    "nwfb",
                    NWBaseFbNativeAdView.this.adUnit,
                    NWBaseFbNativeAdView.this.getActualAdParam(this),
                    ad,
                    1);

            if (NWBaseFbNativeAdView.this.adListener != null) {
                NWBaseFbNativeAdView.this.adListener.onAdClicked(ad);
            }
        }


        @Override
        public void onLoggingImpression(Ad ad) {

            TUtil.log(NWAdManager.TAG, "FB: onLoggingImpression(Ad ad)");

            AdDataLogger.getInstance().logData_NativeAd(
                    "nwfb",
                    NWBaseFbNativeAdView.this.adUnit,
                    NWBaseFbNativeAdView.this.getActualAdParam(this),
                    ad,
                    0);

            if (NWBaseFbNativeAdView.this.adListener != null) {
                NWBaseFbNativeAdView.this.adListener.onLoggingImpression(ad);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TUtil.log(NWAdManager.TAG, "FB: onAdLoaded(Ad ad)");

            // Checks identity against the view's current nativeAd, so a load from a request that a
            // later fetchNativeAd has replaced is dropped.
            if (ad != nativeAd) {
                return;
            }

            if (isShowAfterLoaded) {
                // Rendering comes first because it hides the view for incomplete ads and creates
                // the media views that registration needs.
                NWBaseFbNativeAdView.this.renderNativeAdCell(nativeAd);
                if (!isBasicDataExist(nativeAd)) {
                    // An incomplete ad is neither registered nor reported as loaded to the outer
                    // listener.
                    return;
                }
                NWBaseFbNativeAdView.this.registerViewForInteraction(nativeAd);
                NWBaseFbNativeAdView.this.adLayout.setVisibility(VISIBLE);
            }

            if (NWBaseFbNativeAdView.this.adListener != null && isShowAfterLoaded) {
                NWBaseFbNativeAdView.this.adListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            TUtil.log(NWAdManager.TAG, "FB: onError(Ad ad, AdError adError) >>> " + adError.getErrorMessage());

            // Errors from replaced requests are dropped the same way as stale loads.
            if (ad != nativeAd) {
                return;
            }

            if (NWBaseFbNativeAdView.this.adListener != null && isShowAfterLoaded) {
                NWBaseFbNativeAdView.this.adListener.onError(ad, adError);
            }
        }
    }
}
