/*
 * Wraps a Vpon banner behind the NWAd contract. The constructor checks whether the ad's source
 * network is stopped and records the ad key as the unit id. load() first asks the ad pool for a
 * pending "vpon" banner, and calls loadAd() to build a fresh request only when the pool returns no
 * VponBanner. loadAd() disables auto refresh, registers friendly obstructions, picks a size
 * through determineAdSize and attaches adListener, which forwards Vpon callbacks to the
 * NWAdListener given to setAdListener and logs analytics events. The banner kept in adView is the
 * object passed to and from the pool.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrerio.ads.VponAdListener;
import com.evrerio.ads.VponAdRequest;
import com.evrerio.ads.VponAdSize;
import com.evrerio.ads.VponBanner;

import java.util.List;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

import unnamed.LogStringHelpers;

public class NWAd_Vpon extends NWAd {

    Context         context;
    VponBanner      adView;
    String          adUnitId;
    NWAdListener    nwAdListener;
    private TAd targetAd;
    private TAdParam adParam;

    public NWAd_Vpon(Context context, TAd targetAd, TAdParam adParam) {
        this.context     = context;
        this.targetAd    = targetAd;
        this.adParam     = adParam;

        // With a null targetAd the constructor returns before the stop check, so adUnitId stays
        // null and the stop flag keeps the value NWAd gave it.
        if ( targetAd == null ) return;
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
        if ( isThisAdNetworkStopped ) return;

        setAdUnitId(targetAd.getKey());
    }

    public static void enableTestDevice( VponAdRequest.Builder b){
    }

    /**
     * Returns without touching the builder when the builder or adParam is null or the covered-view
     * list is null or empty. Otherwise each non-null view is registered with purpose OTHER and a
     * label built from "CoveredView" and the view's id.
     */
    public static void addFriendlyObstruction(VponAdRequest.Builder b, TAdParam adParam){
        if(null == b){
            return;
        }
        if(null == adParam){
            return;
        }
        // covered views
        List<View> coveredViews = adParam.getVponCoveredViews();
        if((null != coveredViews)&&(!coveredViews.isEmpty())){
            for(View v : coveredViews) {
                if(null != v) {
                    String purpose = LogStringHelpers.appendIntToString("CoveredView",v.getId());
                    b.addFriendlyObstruction(v, VponAdRequest.FriendlyObstructionPurpose.OTHER, purpose);
                }
            }
        }
    }

    /**
     * The first name in adSizes that maps to a Vpon size wins. Failing that, the size starts as
     * BANNER, becomes M_RECT on BROWSER pages, and also becomes M_RECT on THREAD_LIST, POST_LIST
     * or "my" pages at a position above 0 when adParam's sizes include "admob_medium_rectangle".
     * For example, an empty list on THREAD_LIST gives BANNER at position 0 and M_RECT at position
     * 3 when that size is listed. The context argument is not read.
     */
    public static VponAdSize determineAdSize(Context context, List<String> adSizes, TAdParam adParam){
        if(null != adSizes){ // and adSizes.Size() > 0
            if(adSizes.size() > 0) {
                VponAdSize vponAdSize = getValidAdSize(adSizes);
                if (null != vponAdSize) {
                    return vponAdSize;
                }
            }
        }

        String adSize = NWAdSize.BANNER;
        if("BROWSER".equals(adParam.getPageClassName())){
            adSize = NWAdSize.M_RECT;
        }

        // Reaching this fallback requires a non-null adParam whose getAdSizes() is also non-null.
        if(adParam.getAdSizes().contains("admob_medium_rectangle")) {
            if ("THREAD_LIST".equals(adParam.getPageClassName()) && adParam.getPosition() > 0) {
                adSize = NWAdSize.M_RECT;
            } else if ("POST_LIST".equals(adParam.getPageClassName()) && adParam.getPosition() > 0) {
                adSize = NWAdSize.M_RECT;
            } else if (NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName()) && adParam.getPosition() > 0) {
                adSize = NWAdSize.M_RECT;
            }
        }
        VponAdSize baseSize = getVponAdSizeBySizeName(adSize);
        return baseSize;
    }

    /**
     * Each name is normalised by NWAdSize.parseAdSizeName before mapping, and names that map to
     * nothing are skipped. The result is null only when no name maps.
     */
    private static VponAdSize getValidAdSize(List<String> sizeNames){
        VponAdSize vponAdSize = null;
        if((null == sizeNames)||(sizeNames.size() == 0)){
            return null;
        }
        for(String sizeName : sizeNames){
            String adSizeName = NWAdSize.parseAdSizeName(sizeName);
            vponAdSize = getVponAdSizeBySizeName(adSizeName);
            if(null != vponAdSize){
                break;
            }
        }
        return vponAdSize;
    }

    /**
     * Only M_RECT and BANNER map to Vpon sizes; any other name yields null, which makes
     * getValidAdSize try the next name.
     */
    private static VponAdSize getVponAdSizeBySizeName(String sizeName){
        VponAdSize vponAdSize = null;
        if(NWAdSize.M_RECT.equals(sizeName)){
            vponAdSize = VponAdSize.IAB_MRECT ;
        } else if(NWAdSize.BANNER.equals(sizeName)){
            vponAdSize = VponAdSize.BANNER ;
        }
        return vponAdSize;
    }

    @Override
    public void setAdUnitId(String value) {
        this.adUnitId = value;
        // The log line dereferences targetAd, so this runs only after targetAd is set; the
        // constructor's null check ensures that.
        TUtil.log(NWAdManager.TAG, "      " + targetAd.getSource() + " adUnitId >>> " + value);
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        this.nwAdListener = listener;
    }

    @Override
    public void load() {
        // With a stopped network, a null context or a non-Activity context, nothing is requested
        // and no "beginLoad" event is logged.
        if(isThisAdNetworkStopped) return;
        if ( this.context == null ) return;
        if ( !(this.context instanceof Activity) ) return;

        // Copies the target's sizes onto adParam before it is handed to the pool, so the pool sees
        // the sizes this ad wants.
        this.adParam.setPoolUseAdSize(this.targetAd.getAdSizes());
        NWAdParamBase adParamBase = new NWAdParamBase();
        adParamBase.setAdUnitId(adUnitId);
        adParamBase.setAdParam(adParam);
        adParamBase.setPelvarixAdListener(adListener);
        adParamBase.setNWAdListener(nwAdListener);
        adParamBase.setTargetAd(targetAd);
        // A VponBanner already pending in the pool is adopted as adView and no new request is
        // sent. Any other result, including null, triggers a fresh loadAd().
        Object obj = NWAdPoolManager.newInstance(this.context.getApplicationContext()).pendingLoadAd("vpon",adParamBase);

        if ( obj != null && obj instanceof VponBanner){
            this.adView = (VponBanner)obj;
        } else {
            loadAd();
        }
        GAHelper.log_track_adnetwork_ad_request_event(this.context, targetAd.getSource(), this.adParam.getPageClassName(), "beginLoad");
    }

    /**
     * Repeats load()'s guards because the method is public and can be called directly.
     */
    public void loadAd(){
        if(isThisAdNetworkStopped) return;
        if ( this.context == null ) return;
        if ( !(this.context instanceof Activity) ) return;

        VponAdRequest.Builder b = new VponAdRequest.Builder();

        // disable auto refresh
        b.setAutoRefresh(false);

        enableTestDevice(b);

        addFriendlyObstruction(b, adParam);

        VponAdRequest req = b.build();

        // The size is resolved from the target's own sizes first, with adParam used as the
        // fallback.
        VponAdSize size = determineAdSize(this.context, targetAd.getAdSizes(), adParam);
        this.adView = new VponBanner(this.context, this.adUnitId, size);

        // The listener is attached before loadAd so that this request's callbacks reach
        // adListener.
        this.adView.setAdListener(this.adListener);
        this.adView.loadAd(req);
    }

    /**
     * Every callback checks nwAdListener for null, so without a listener only the analytics events
     * for failure and success are logged.
     */
    private VponAdListener adListener = new VponAdListener() {

        public void onAdClosed() {
            if (nwAdListener != null)
                nwAdListener.onNWAdClosed();
        }

        public void onAdFailedToLoad(int errCode) {
            if (nwAdListener != null)
                nwAdListener.onNWAdError(errCode, "", NWAd_Vpon.this);
            GAHelper.log_track_adnetwork_ad_request_event(context, NWAd_Vpon.this.targetAd.getSource(), NWAd_Vpon.this.adParam.getPageClassName(), "Failed");
        }

        // Leaving the application is reported twice: once as left-application and once as a click.
        public void onAdLeftApplication() {
            if (nwAdListener != null)
                nwAdListener.onNWAdLeftApplication();
            if (nwAdListener != null)
                nwAdListener.onNWAdClicked();
        }

        // A successful load is reported as loaded, then as opened, and then logged as a "Success"
        // event.
        public void onAdLoaded() {
            if (nwAdListener != null)
                nwAdListener.onNWAdLoaded(NWAd_Vpon.this);
            if (nwAdListener != null)
                nwAdListener.onNWAdOpened(NWAd_Vpon.this);
            GAHelper.log_track_adnetwork_ad_request_event(context, NWAd_Vpon.this.targetAd.getSource(), NWAd_Vpon.this.adParam.getPageClassName(), "Success");
        }
    };

    @Override
    public Object getObjForPool() {
        return this.adView;
    }

    @Override
    public void setObjForPool(Object newObj) {
        // A pooled object that is not a VponBanner throws ClassCastException here.
        this.adView = (VponBanner)newObj;
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    @Override
    public Object getAdObject() {
        return this.adView;
    }
}
