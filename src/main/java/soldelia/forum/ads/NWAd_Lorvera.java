/*
 * Wraps a Lorvera banner behind the NWAd interface, maps Lorvera events to NWAdListener callbacks,
 * and logs each request's begin, success or failure through GAHelper. Unless the network is
 * stopped, the constructor sets the ad unit id, which calls the static createAdView to configure
 * the banner. The banner is returned as the ad object, the view and the pool object, and
 * setObjForPool can swap in a pooled banner. The two static getters give the event listener the
 * ad's source and page class for the log entries.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvera.sdk.ad.LorveraAdEvent;
import com.lorvera.sdk.ad.LorveraAdListener;
import com.lorvera.sdk.ad.LorveraBanner;
import com.lorvera.sdk.module.reload.LorveraReloadManager;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a Lorvera banner. The banner is built and starts loading as soon as the ad unit id is set,
 * so load() has nothing to do.
 */
public class NWAd_Lorvera extends NWAd {

    Context context;
    NWAdListener nwAdListener;
    LorveraBanner adView;
    String adUnitId;
    private TAdParam adParam;
    private TAd targetAd;

    /**
     * There is no listener parameter, so any event delivered while nwAdListener is still null
     * reaches no listener, although GA logging still runs for LOADED and NO_AD.
     */
    public NWAd_Lorvera(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;

        // The stop check uses the fixed name "lorvera", not the target ad's source. When stopped,
        // no ad unit id is set and adView stays null.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("lorvera");
        if(isThisAdNetworkStopped){
            return;
        }
        // targetAd must be non-null whenever the network is not stopped, because its key is read
        // here.
        setAdUnitId(targetAd.getKey());
    }

    @Override
    public Object getAdObject() {
        return adView;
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
    public void load() {}


    /**
     * Turns Lorvera events into NWAdListener callbacks. LOADED and NO_AD also log the request
     * result, which pairs with the "beginLoad" entry logged in createAdView.
     */
    private LorveraAdListener adListener = new LorveraAdListener() {
        @Override
        public void onAdEvent(@NotNull LorveraAdEvent event) {
            // Events other than the five handled cases fall to default and are ignored.
            switch (event) {

                case LOADED:
                    TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Ad LOADED >>>>>>>>>");
                    if (nwAdListener != null) nwAdListener.onNWAdLoaded(NWAd_Lorvera.this);
                    GAHelper.log_track_adnetwork_ad_request_event(context, getTargetAd(NWAd_Lorvera.this).getSource(), getAdParam(NWAd_Lorvera.this).getPageClassName(), "Success");
                    break;

                case SHOW:
                    TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Ad SHOW >>>>>>>>>");
                    if (nwAdListener!= null) nwAdListener.onNWAdOpened(NWAd_Lorvera.this);
                    break;

                case HIDE:
                    TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Ad HIDE >>>>>>>>>");
                    if (nwAdListener!= null) nwAdListener.onNWAdClosed();
                    break;

                case CLICK:
                    TUtil.log(NWAdManager.TAG, "NWAdManager Lorvera Ad CLICK >>>>>>>>>");
                    if (nwAdListener!= null) nwAdListener.onNWAdClicked();
                    break;

                case NO_AD:
                    TUtil.logError(NWAdManager.TAG, "NWAdManager Lorvera Ad NO_AD >>>>>>>>>");
                    // NO_AD reports error code -999 with an empty message.
                    if (nwAdListener!= null) nwAdListener.onNWAdError(-999, "", NWAd_Lorvera.this);
                    GAHelper.log_track_adnetwork_ad_request_event(context, getTargetAd(NWAd_Lorvera.this).getSource(), getAdParam(NWAd_Lorvera.this).getPageClassName(), "Failed");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setAdListener(NWAdListener adListener) {
        this.nwAdListener = adListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        // adListener is an instance field initializer, which Java runs before any constructor
        // body, so it is already set when the constructor reaches this call. Each call builds a
        // new banner and replaces adView, which becomes null when createAdView's checks fail.
        adView = createAdView(context, adUnitId, adParam, adListener, isThisAdNetworkStopped,targetAd);
        TUtil.log(NWAdManager.TAG, "      Lorvera adUnitId >>> " + adUnitId);
    }

    @Override
    public void setObjForPool(Object obj) {
        // The pooled object must be a LorveraBanner, or this cast throws ClassCastException.
        adView = (LorveraBanner) obj;
    }

    /**
     * Returns a configured, loading banner only when the network is not stopped, the context is an
     * Activity and adUnitId is non-null; in every other case it returns null and logs nothing.
     */
    public static LorveraBanner createAdView(Context context, String adUnitId, TAdParam adParam, LorveraAdListener adListener,boolean isThisAdNetworkStopped,TAd targetAd){

        if(!isThisAdNetworkStopped && context != null && context instanceof Activity && adUnitId != null){
            // The identifier joins the page class name and the position; for example, page NEWS at
            // position 3 gives NEWS3.
            String identifier = adParam.getPageClassName() + adParam.getPosition();

            // The reload manager is pointed at this page before the banner is constructed.
            LorveraReloadManager.getInstance().setCurrentPage(context);

            LorveraBanner adView = new LorveraBanner(context);
            adView.setIdentifier(identifier);
            adView.setAdCode(adUnitId);
            adView.setFocusableAd(false);
            adView.setAnimated(false);

            adView.setListener(adListener);
            adView.loadAd();

            // This entry is logged right after loadAd starts the request.
            GAHelper.log_track_adnetwork_ad_request_event(context, targetAd.getSource(), adParam.getPageClassName(), "beginLoad");

            return adView;
        }else{
            return null;
        }
    }

    /**
     * Static accessors that read the private fields of the given instance; the event listener uses
     * them to get the source and page class for GA logging.
     */
    public static TAdParam getAdParam(NWAd_Lorvera nwAd_lorvera){
        return nwAd_lorvera.adParam;
    }

    public static TAd getTargetAd(NWAd_Lorvera nwAd_lorvera){
        return nwAd_lorvera.targetAd;
    }
}
