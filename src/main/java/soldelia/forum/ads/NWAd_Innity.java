/*
 * Loads an Innity Engage ad into an NWInnityEngageAdView and relays its lifecycle to an
 * NWAdListener. The constructor records the key as the ad unit id unless the ad is null or its
 * source network is stopped. setAdListener should be called before load, because load hands the
 * current listener to both the pool request and any new view. load first asks NWAdPoolManager for
 * a pending pooled view and falls back to loadAd, which builds a view, attaches a new
 * CusAdLoadCallback and the shared adEventCallback, and starts loading.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class NWAd_Innity extends NWAd {

    Context context;
    EngageAd banner;
    NWInnityEngageAdView adView;
    String adUnitId;
    NWAdListener nwAdListener;
    private TAd targetAd;
    private TAdParam adParam;

    public NWAd_Innity(Context context, TAd ad, TAdParam param) {
        this.context = context;
        this.targetAd = ad;
        this.adParam = param;

        // A null ad leaves adUnitId unset and skips the stop check.
        if (ad == null) return;

        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(ad.getSource());
        if (isThisAdNetworkStopped){
            return;
        }

        setAdUnitId(ad.getKey());
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        TUtil.log(NWAdManager.TAG, "      " + targetAd.getSource() + " adUnitId >>> " + adUnitId);
    }

    @Override
    public void setAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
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
    public void load() {
        if (isThisAdNetworkStopped){
            return;
        }
        if(context == null || !(context instanceof Activity)){
            return;
        }

        // The target ad's sizes are copied onto adParam before adParam is packed into adParamBase
        // for the pool request.
        adParam.setPoolUseAdSize(targetAd.getAdSizes());

        NWAdParamBase adParamBase= new NWAdParamBase();
        adParamBase.setAdUnitId(adUnitId);
        adParamBase.setAdParam(adParam);
        adParamBase.setNWAdListener(nwAdListener);
        adParamBase.setTargetAd(targetAd);

        // The pool may hand back a view that is already loaded. Only an NWInnityEngageAdView is
        // kept; null or any other type triggers a fresh load.
        View adView = NWAdPoolManager.newInstance(context.getApplicationContext()).pendingLoadAd("innity", adParamBase);
        if (adView != null && adView instanceof NWInnityEngageAdView){
            this.adView = (NWInnityEngageAdView)adView;

        }else {
            loadAd();
        }
    }

    @Override
    public void setObjForPool(Object obj) {
        adView = (NWInnityEngageAdView) obj;
    }

    public void loadAd() {
        if (isThisAdNetworkStopped){
            return;
        }
        // Both load paths need an Activity context; with a null or non-Activity context nothing is
        // created and no listener callback fires.
        if(context == null || !(context instanceof Activity)){
            return;
        }

        adView = new NWInnityEngageAdView(context, adParam);
        adView.setAdUnitId(this.adUnitId);

        adView.setNwAdListener(this.nwAdListener);

        // Each load gets its own CusAdLoadCallback, so each request starts its own independent
        // 4000 ms timeout.
        adView.setAdLoadCallback(new CusAdLoadCallback());

        adView.setAdEventCallback(adEventCallback);
        adView.loadAd();
    }

    /**
     * Reads nwAdListener at the moment each event fires, so a listener set after loading still
     * receives click, leave-application and close events.
     */
    private IMAdEngage.AdEventCallback adEventCallback = new IMAdEngage.AdEventCallback() {

        @Override public void adActionWillLeaveApplication(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adActionWillLeaveApplication");
            if(nwAdListener!= null) nwAdListener.onNWAdLeftApplication();
        }

        @Override public void adWasClicked(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adWasClicked");
            if(nwAdListener!= null) nwAdListener.onNWAdClicked();
        }

        @Override public void adActionWillBegin(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adActionWillBegin");
        }

        @Override
        public void adActionDidEnd(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adActionDidEnd");
        }

        @Override
        public void adDidBeginPreview(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adDidBeginPreview");
        }

        @Override
        public void adDidEndPreview(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adDidEndPreview");
        }

        @Override
        public void adDidExpand(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adDidExpand");
        }

        @Override
        public void adDidCancelExpand(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adDidCancelExpand");
        }

        @Override
        public void adDidCloseExpanded(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adDidCloseExpanded");
        }

        @Override
        public void adDidUnload(EngageAd ad) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity::adDidUnload");
            // On unload the view is destroyed first and the listener then hears onNWAdClosed; the
            // adView field keeps referring to the destroyed view.
            if(adView != null){
                adView.destroy();
            }
            if(nwAdListener!= null) nwAdListener.onNWAdClosed();

        }
    };

    /**
     * As an inner class it reads the outer nwAdListener and adView. The two flags make a timeout
     * and a failure report at most one error between them, whichever happens first.
     */
    public class CusAdLoadCallback implements AdExecutor.AdLoadCallback {

        private boolean  isTimeOutOccur  = false;
        private boolean  isResponseRecived  = false;
        private final int THRESHOLD_RESPONSE_RECEIVED=4000;

        /**
         * new Handler() binds to the constructing thread's Looper, so this must run on a thread
         * that has one. Example: with no response by 4000 ms, error -1 is sent and isTimeOutOccur
         * is set, so an adFailed arriving at 5000 ms only logs and returns.
         */
        public CusAdLoadCallback(){
            // Report a timeout error if no response arrives in time
            new Handler().postDelayed(() -> {
                if(!isResponseRecived){

                    TUtil.logError(NWAdManager.TAG, "Innity failed to fetch Ad time out => fallback ...");
                    isTimeOutOccur=true;
                    if(nwAdListener!= null)  nwAdListener.onNWAdError( -1,"Innity fetch Ad time out!", NWAd_Innity.this);
                }
            }, THRESHOLD_RESPONSE_RECEIVED);

        }

        @Override public void adFailed(String id, Exception exception) {
            TUtil.logError(NWAdManager.TAG, String.format("NWAd_Innity === adFailed === id:[%s] reason:[%s]", id, exception));
            if(isTimeOutOccur){
                TUtil.log(NWAdManager.TAG, "Time out error handled >>> onError() need not handle");
                return;
            }
            // Setting this flag before the timer fires keeps the timeout check from sending a
            // second error.
            isResponseRecived=true;

            if(nwAdListener!= null) nwAdListener.onNWAdError( -1,exception.toString(), NWAd_Innity.this);

        }

        @Override public void adReady(AdUnit unit) {
            TUtil.log(NWAdManager.TAG, "NWAd_Innity === adReady ===");
            // Setting the flag here keeps the pending timeout from reporting an error for this
            // request.
            isResponseRecived=true;
            // unit must be an EngageAd, or this cast throws ClassCastException.
            banner = (EngageAd) unit;

            if(nwAdListener!= null) nwAdListener.onNWAdLoaded(NWAd_Innity.this);
            // The listener is told about the load first; the view is then shown only if it exists
            // and reports its ad as ready.
            if(adView!= null && adView.isAdReady()){
                adView.show();
            }
        }

    }
}
