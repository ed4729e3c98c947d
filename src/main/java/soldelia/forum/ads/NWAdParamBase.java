/*
 * Mutable holder for everything needed to request one ad: the ad unit id, key, view id, requested
 * sizes, the target ad and its params. It also holds listener slots typed for several ad SDKs,
 * plus one for the app's NWAdListener. There is no logic. Each getter returns exactly what its
 * setter stored, and unset fields stay null or 0. NWAdPoolManager reads it to key its pool, match
 * sizes and build new ad views.
 */
package soldelia.forum.ads;

import com.elmefen.AdControl;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.evrerio.ads.VponAdListener;

import soldelia.ad.AdBroker.AdBroker;
import soldelia.forum.dto.TAd;

public class NWAdParamBase {


    /**
     * An int view id, exposed through getViewId and setViewId.
     */
    private int                                adView;
    private AdListener                         mFBAdListener;
    /**
     * A slot separate from mNWAdListener. Nothing here links the two, so setting one leaves the
     * other unchanged.
     */
    private NWAdListener                       mCloneNWAdListener;
    /**
     * NWAdPoolManager clones this listener for every ad view it builds. It must be set before such
     * a build, or the clone call fails on null.
     */
    private NWAdListener                       mNWAdListener;
    private com.google.android.gms.ads.AdListener mGmsAdListener;
    /**
     * The single requested size, read through getAdSize. A pooled AdMob view is returned only when
     * this is null or equal to that view's size.
     */
    private AdSize                                mDfpAdSize;
    /**
     * The size array passed to the DFP loader when a pooled view is built. The array reference
     * itself is stored and returned.
     */
    private AdSize[]                              adSizes;
    private AdBroker                           adBroker;
    private AdBroker.OnBannerAdListener        mOnBannerAdListener;
    private String                             adKey;
    /**
     * Exposed as getAdUnitId. NWAdPoolManager uses it as the key inside each network's cache.
     */
    private String                             adId;
    /**
     * Params for the target ad. NWAdPoolManager clones them for each pooled entry and also passes
     * the original to the view builders.
     */
    private TAdParam                           adParam;
    private VponAdListener                     mPelvarixAdListener;
    private TAd                                targetAd;
    private AdControl.OnPMAdListener           mOnPMAdListener;
    public AdBroker getAdBroker() {
        return adBroker;
    }

    public String getAdKey() {
        return adKey;
    }

    public TAdParam getAdParam() {
        return adParam;
    }

    public AdSize getAdSize() {
        return mDfpAdSize;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public String getAdUnitId() {
        return adId;
    }

    public NWAdListener getCloneNWAdListener() {
        return mCloneNWAdListener;
    }


    public AdListener getFBAdListener() {
        return mFBAdListener;
    }

    public com.google.android.gms.ads.AdListener getGmsAdListener() {
        return mGmsAdListener;
    }

    public NWAdListener getNWAdListener() {
        return mNWAdListener;
    }

    public AdBroker.OnBannerAdListener getOnBannerAdListener() {
        return mOnBannerAdListener;
    }

    public TAd getTargetAd() {
        return targetAd;
    }

    public int getViewId() {
        return adView;
    }

    public VponAdListener getPelvarixAdListener() {
        return mPelvarixAdListener;
    }

    public void setAdBroker(AdBroker adBroker) {
        this.adBroker = adBroker;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdParam(TAdParam adParam) {
        this.adParam = adParam;
    }

    public void setAdSize(AdSize adSize) {
        this.mDfpAdSize = adSize;
    }

    public void setAdSizes(AdSize[] adSize) {
        this.adSizes = adSize;
    }

    public void setAdUnitId(String unitId) {
        this.adId = unitId;
    }

    public void setCloneNWAdListener(NWAdListener NWAdListener) {
        this.mCloneNWAdListener = NWAdListener;
    }

    public void setFBAdListener(AdListener AdListener) {
        this.mFBAdListener = AdListener;
    }

    public void setGmsAdListener(com.google.android.gms.ads.AdListener gmsAdListener) {
        this.mGmsAdListener = gmsAdListener;
    }

    public void setNWAdListener(NWAdListener ct) {
        this.mNWAdListener = ct;
    }

    public AdControl.OnPMAdListener getOnPMAdListener() {
        return mOnPMAdListener;
    }

    public void setOnPMAdListener(AdControl.OnPMAdListener onPMAdListener) {
        this.mOnPMAdListener = onPMAdListener;
    }

    public void setOnBannerAdListener(AdBroker.OnBannerAdListener onBannerAdListener) {
        this.mOnBannerAdListener = onBannerAdListener;
    }

    public void setTargetAd(TAd targetAd) {
        this.targetAd = targetAd;
    }

    public void setViewId(int view) {
        this.adView = view;
    }

    public void setPelvarixAdListener(VponAdListener listener) {
        this.mPelvarixAdListener = listener;
    }
}
