/*
 * Wraps an ElmeFen AdControl banner as an NWAd. The constructor checks whether the network for the
 * ad's source is stopped and, if not, takes the ad key as the unit id. load() first asks
 * NWAdPoolManager for a view already pending for that source, handing it a parameter bundle that
 * includes the internal pmAdListener. If none is returned, loadAd() builds a new
 * NWCustomElmeFenView. pmAdListener translates SDK callbacks into NWAdListener events: feed
 * completion becomes loaded, load completion becomes opened, browser close becomes clicked then
 * closed, and failure becomes error -999.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.elmefen.AdControl;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class NWAd_Pixel extends NWAd {
    private TAdParam adParam;
    NWAdListener adListener;
    String adUnitId;
    NWCustomElmeFenView adView;
    Context context;
    private TAd ad;

    /**
     * Reads adListener when each callback fires, so a listener set after load() still receives
     * later events.
     */
    private AdControl.OnPMAdListener pmAdListener = new AdControl.OnPMAdListener() {
        @Override
        public void onFeedCompleted() {
            if(adView != null) {
                TUtil.log("nwad", "\t\tPixel bannerAd banner type: " + adView.getBannerType());
            }

            if(adListener != null) adListener.onNWAdLoaded(NWAd_Pixel.this);
        }

        @Override
        public void onAdLoadCompleted() {
            if(adListener != null) {
                adListener.onNWAdOpened(NWAd_Pixel.this);
            }
        }

        @Override
        public void onBrowserClosed() {
            // Closing the browser reports a click first and then a close, both from this single
            // callback.
            if(adListener != null) {
                adListener.onNWAdClicked();
            }

            if(adListener != null) {
                adListener.onNWAdClosed();
            }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            if(adListener != null) {
                // The message is the exception's toString. For example, the failure raised by
                // loadAd() yields "java.lang.Exception: Empty adview".
                adListener.onNWAdError(-999, e.toString(), NWAd_Pixel.this);
            }
        }
    };

    public NWAd_Pixel(Context context, TAd ad, TAdParam adParam) {
        this.context = context;
        this.ad = ad;
        this.adParam = adParam;
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(ad.getSource());

        if(isThisAdNetworkStopped) {
            return;
        }

        // The key is used unchanged as the unit id, with no extraction step.
        setAdUnitId(ad.getKey());
    }


    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        TUtil.log(NWAdManager.TAG, "      Pixel adUnitId >>> " + adUnitId);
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
        // With no context or a stopped network, neither the pool lookup nor the view build
        // happens.
        if(context == null || isThisAdNetworkStopped) {
            return;
        }

        NWAdParamBase adParamBase = new NWAdParamBase();
        adParamBase.setAdUnitId(adUnitId);
        adParamBase.setAdParam(adParam);
        adParamBase.setOnPMAdListener(pmAdListener);
        adParamBase.setNWAdListener(adListener);
        adParamBase.setTargetAd(ad);
        // The pool manager receives the listeners and target ad, so a view it returns is already
        // wired to them.
        View adView = NWAdPoolManager.newInstance(context).pendingLoadAd(ad.getSource(), adParamBase);

        // A null result, or any view that is not a NWCustomElmeFenView, is ignored and a new view
        // is built instead.
        if(adView != null && adView instanceof NWCustomElmeFenView) {
            this.adView = (NWCustomElmeFenView) adView;
            TUtil.log("nwad", ">> Pixel adview loaded from AdPool");
        }
        else {
            loadAd();
            TUtil.log("nwad", ">> Pixel adview loaded by default");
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
        this.adView = (NWCustomElmeFenView) adView;
    }

    public void loadAd() {
        if(isThisAdNetworkStopped) return;

        NWCustomElmeFenView adView = null;
        // A view is built only for an Activity context, and the instanceof test also rejects null.
        // An application context therefore ends in the failure path below.
        if(context != null && context instanceof Activity) {
            adView = new NWCustomElmeFenView(context);
        }
        else {
            Log.e(NWAdManager.TAG, String.format("pixel createAdView FAIL, it is not an Activity!"));
        }

        // Assigned even when null, which replaces any view held from an earlier load.
        this.adView = adView;

        if(this.adView != null) {
            this.adView.setAdListener(pmAdListener);
            this.adView.setSID(adUnitId);
        }
        else {
            // The failure is routed through pmAdListener, so the NWAdListener receives onNWAdError
            // synchronously inside this call.
            if(pmAdListener != null) pmAdListener.onFailedToLoad(new Exception("Empty adview"));
        }
    }

}
