/*
 * Wraps a Huawei ad entry behind the NWAd interface and does all its work in the constructor. The
 * constructor checks for null inputs, asks NWAdManager whether the entry's source network is
 * stopped, and checks that HMS is available; only when all of these pass does it record the
 * entry's key as the ad unit id. No ad object or view is produced, so the three object getters
 * return null and the pool setter ignores its argument.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.HuaweiHmsSdkUtil;
import soldelia.forum.util.TUtil;

/**
 * It's the Huawei Ad class which extended the @NWAd abstract
 */
public class NWAd_Huawei extends NWAd {

    Context context;
    NWAdListener mNwAdListener;
    String adUnitId;
    private TAdParam adParam;
    private TAd targetAd;

    /**
     * Passes a null listener, so an HMS-unavailable error raised during construction reaches no
     * one.
     */
    public NWAd_Huawei(Context context, TAd targetAd, TAdParam adParam){
        this(context, targetAd, adParam, null);
    }

    public NWAd_Huawei(Context context, TAd targetAd, TAdParam adParam, NWAdListener nwAdListener) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        this.mNwAdListener = nwAdListener;

        // With either input null the constructor returns before the stop and HMS checks, leaving
        // adUnitId null.
        if (adParam == null || targetAd == null) return;

        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop(targetAd.getSource());
        if (isThisAdNetworkStopped){
            return;
        }

        if (!HuaweiHmsSdkUtil.isHmsAvailable(context)) {
            TUtil.logError(NWAdManager.TAG, "NWAd_Huawei HMS is unavailable! pageClass[" + adParam.getPageClassName()+ "] adParam:" + adParam.toString());
            isThisAdNetworkStopped = true;
            // The error is sent from inside the constructor, so only a listener given to the
            // four-argument constructor receives it; one set later through setAdListener does not.
            if(mNwAdListener != null) mNwAdListener.onNWAdError(0, "HMS is unavailable", this);
            return;
        }
        setAdUnitId(targetAd.getKey());
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setAdListener(NWAdListener adListener) {
        this.mNwAdListener = adListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        // targetAd must be non-null whenever this is called, because its source is read for the
        // log line.
        TUtil.log(NWAdManager.TAG, "      " + targetAd.getSource() + " adUnitId >>> " + adUnitId);
    }

    public void loadAd() {

    }

    @Override
    public void load()
    {
    }

    @Override
    public Object getAdObject() {
        return null;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public Object getObjForPool() {
        return null;
    }

    @Override
    public void setObjForPool(Object obj) {}
}
