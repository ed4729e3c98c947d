/*
 * A plain holder of the settings used to build a Google ad view: unit id, allowed ad sizes, an
 * AdListener, a view id and the page's TAdParam. Setters store references as given and getters
 * return them, with no checks.
 */
package soldelia.forum.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class NWAd_paramBase {
    private String adUnitId;
    /**
     * The array is kept by reference, so later changes the caller makes to it are visible through
     * getAdSizes.
     */
    private AdSize[] adSizes;
    private AdListener dfpAdListener;
    private int viewId;
    private TAdParam adParam;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public AdListener getDfpAdListener() {
        return dfpAdListener;
    }

    public void setDfpAdListener(AdListener dfpAdListener) {
        this.dfpAdListener = dfpAdListener;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public TAdParam getAdParam() {
        return adParam;
    }

    public void setAdParam(TAdParam adParam) {
        this.adParam = adParam;
    }
}
