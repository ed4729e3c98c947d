/*
 * Shows Vpon native ads in a layout supplied by a subclass. The layout starts hidden. Ad data
 * arrives either through a load started by fetchNativeAd or through NWVponAdManager's pool via
 * show. renderNativeAdCell then either hides the view when the data is incomplete, or shows the
 * layout, attaches a click listener and reports the result. Two static maps, shared by every
 * instance, link each click listener to its ad data and each ad data to a saved copy of the ad
 * parameters, so a click is logged with the parameters of the ad that was rendered. destroy
 * releases the SDK object and drops the view's references.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evrerio.ads.VponAdListener;
import com.evrerio.ads.VponAdRequest;
import com.evrerio.ads.VponNativeAd;
import com.evrerio.ads.VponNativeAd.NativeAdData;

import java.util.ArrayList;

import soldelia.forum.dto.SerializableSparseArray;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

public abstract class NWBaseVponNativeAdView extends RelativeLayout {
    protected VponNativeAd nativeAd;
    protected TAdParam adParam;
    /**
     * Ad data currently rendered. renderNativeAdCell sets it on success, and it is cleared on
     * failure or by destroy.
     */
    protected VponNativeAd.NativeAdData mNativeAdData;
    private String adUnit;
    private View adLayout;
    private NWAdListener nwAdListener;
    private VponAdListener adListener;
    /**
     * Static and shared by all instances. The key is a CusVponAdNativeListener hashCode and the
     * value is the hashCode of the NativeAdData it was attached for.
     */
    static SparseIntArray hmAdListener2NativeAd = new SparseIntArray();
    /**
     * Static map from a NativeAdData hashCode to the parameter copy made by
     * saveAdParamByNativeAdId.
     */
    static SparseArray<TAdParam> hmNativeAd2AdParam = new SerializableSparseArray();

    protected final int MIN_MARGIN_CTA_ADVISTER = 25;

    public NWBaseVponNativeAdView(Context context, TAdParam adParam) {
        super(context);

        this.adParam = adParam;

        // onCreateAdView runs inside this constructor, before the subclass's own field
        // initializers, so implementations cannot rely on their fields yet; adParam is already
        // set.
        adLayout = onCreateAdView();

        if (adLayout != null) {
            // Stays hidden until renderNativeAdCell or showNow shows it.
            adLayout.setVisibility(View.GONE);
        }
    }

    public abstract View onCreateAdView();

    public VponNativeAd fetchNativeAd (String adUnit, final ArrayList<VponNativeAd.NativeAdData> adNativeArr, final boolean isShowAfterLoaded) {
        final VponNativeAd nativeAd;

        // Only loads when hosted in an Activity and the ad is to be shown on arrival; in every
        // other case nothing is requested and null is returned.
        if (getContext() != null && getContext() instanceof Activity && isShowAfterLoaded) {
            nativeAd = new VponNativeAd(getContext(), adUnit);
            // Stored before loading so that renderNativeAdCell and showNow reuse this instance
            // instead of creating one.
            this.nativeAd = nativeAd;
            nativeAd.withNativeAdLoadedListener(new CusOnNativeAdLoadedListener(isShowAfterLoaded, adNativeArr));
            VponAdRequest.Builder builder = new VponAdRequest.Builder();
            NWAd_Vpon.enableTestDevice(builder);
            // Test-device and friendly-obstruction settings go on the builder before build; the
            // result arrives in CusOnNativeAdLoadedListener.
            NWAd_Vpon.addFriendlyObstruction(builder, this.adParam);
            nativeAd.loadAd(builder.build());
        }

        else {
            nativeAd = null;
        }

        return nativeAd;
    }

    /**
     * Resolves the parameters for the ad a listener was attached to: listener hash, then ad data
     * hash, then the saved copy. SparseIntArray.get yields 0 for an unknown listener, which
     * normally matches no saved copy, so the view's current adParam is returned instead.
     */
    public TAdParam getActualAdParam(@NonNull CusVponAdNativeListener cusVponAdListener) {
        TAdParam retVal = null;

        int nativeAdId = hmAdListener2NativeAd.get(cusVponAdListener.hashCode());
        new StringBuilder("getActualAdParam vpon_native CusVponAdNativeListener ad[@").append(nativeAdId).append("]");

        retVal = hmNativeAd2AdParam.get(nativeAdId);
        new StringBuilder("vpon_native CusVponAdNativeListener ad[@").append(nativeAdId).append("], adParam: ").append(retVal != null ? retVal.toString() : "NULL");

        if (retVal == null) {
            retVal = adParam;
        }

        return retVal;
    }

    public VponAdListener getAdListener() {
        return adListener;
    }

    public View getAdView() {
        return adLayout;
    }

    public NWAdListener getNwAdListener() {
        return nwAdListener;
    }

    /**
     * Data counts as usable only when it is non-null with a non-empty title; images are checked
     * separately by isImageDataExist.
     */
    private boolean isBasicDataExist(NativeAdData nativeAd) {
        boolean isDataExist = true;

        if (nativeAd == null) {
            TUtil.log(NWAdManager.TAG, "        isBasicDataExist(NativeAd nativeAd) >>> FALSE !!!!   null nativeAd");
            isDataExist = false;
        }

        else if (TUtil.isEmpty(nativeAd.getTitle())) {
            TUtil.log(NWAdManager.TAG, "        isBasicDataExist(NativeAd nativeAd) >>> FALSE !!!!   NOT enough entities");
            isDataExist = false;
        }

        return isDataExist;
    }

    public boolean isImageDataExist(NativeAdData.Image image) {
        boolean isItExist = true;

        if (image == null || TUtil.isEmpty(image.getUrl())) {
            isItExist = false;
        }

        return isItExist;
    }

    /**
     * Detaches the load listener before destroying the SDK object. After this call both the SDK
     * object and adParam are null.
     */
    public void destroy () {
        if (nativeAd != null) {
            nativeAd.withNativeAdLoadedListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }

        mNativeAdData = null;
        adLayout = null;
        adParam.setAdContainer(null);
        adParam = null;
    }

    public void registerViewForInteraction(VponNativeAd nativeAd) {
        if (nativeAd != null && adLayout != null) {
            nativeAd.registerViewForInteraction(adLayout);
        }
    }

    /**
     * Failure (null data or no title): hide this view, report error 4, forget the data and send a
     * "Failed" GA event. Success: make sure an SDK object exists, remember and index the data,
     * show the layout, call onNWAdOpened, log the ad and send "Success".
     */
    public void renderNativeAdCell(NativeAdData nativeAd) {
        if (nwAdListener != null) {
            // The ad unit is pushed to the listener first so that both the error callback and the
            // opened callback see it.
            nwAdListener.setAdUnit(adUnit);
        }

        if (nativeAd == null || isBasicDataExist(nativeAd) == false) {
            this.setVisibility(GONE);

            if (nwAdListener != null) {
                nwAdListener.onNWAdError(4, "Not enough data to render Ad", null);
            }

            mNativeAdData = null;

            // Report when failed to load
            if (adParam != null && adParam.getAdSourceHistory() != null && adParam.getAdSourceHistory().size() > 0) {
                TUtil.log("gahelper", "load FAILED " + adParam.getPageClassName() + adParam.getPosition() + " >>>>>>>");
                // Only the last ad source in the history is reported; with a history of size 3,
                // the entry at index 2 is sent.
                GAHelper.log_track_adnetwork_ad_request_event(getContext(), adParam.getAdSourceHistory().get(adParam.getAdSourceHistory().size() - 1), adParam.getPageClassName(), "Failed");
            }
        }

        else {
            if (nativeAd != null) {
                if (this.nativeAd == null) {
                    TUtil.logError(NWAdManager.TAG, "renderNativeAdCell() Create a new VponNativeAd instance...");
                    // When the data arrives without fetchNativeAd having run in this view,
                    // this.nativeAd is still null, so one is created for this view's ad unit to
                    // carry the listener and the interaction registration.
                    this.nativeAd = new VponNativeAd(getContext(), getAdUnitOf(this));
                }

                mNativeAdData = nativeAd;
                // Keyed by the data's hashCode, the same value the listener map below points to.
                saveAdParamByNativeAdId(mNativeAdData.hashCode(), adParam);
            }

            this.setVisibility(VISIBLE);

            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }

            if (nwAdListener != null) {
                nwAdListener.onNWAdOpened(null);
            }

            if (adParam != null && adParam.getAdContainer() != null) {
                adParam.getAdContainer().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            if (this.nativeAd != null) {
                // A fresh listener is made on each render and mapped to this data, so
                // getActualAdParam can later find the parameters saved above.
                CusVponAdNativeListener cusAdListener = new CusVponAdNativeListener();
                // Here nativeAd is the NativeAdData parameter, not the field, so the stored value
                // matches the key used by saveAdParamByNativeAdId.
                hmAdListener2NativeAd.put(cusAdListener.hashCode(), nativeAd.hashCode());

                this.nativeAd.setAdListener(cusAdListener);
            }

            // Logged with 0 on render; onAdOpened logs the same ad with 1.
            AdDataLogger.getInstance().logData_NativeAd("vpon_native", adUnit, adParam, mNativeAdData, 0);

            // Report when loaded successfully
            if (adParam != null && adParam.getAdSourceHistory() != null && adParam.getAdSourceHistory().size() > 0) {
                TUtil.log("gahelper", "loaded SUCCESS " + adParam.getPageClassName() + adParam.getPosition() + " >>>>>>>");
                GAHelper.log_track_adnetwork_ad_request_event(getContext(), adParam.getAdSourceHistory().get(adParam.getAdSourceHistory().size() - 1), adParam.getPageClassName(), "Success");
            }
        }
    }

    public static String getAdUnitOf (NWBaseVponNativeAdView view) {
        return view.adUnit;
    }

    public static VponAdListener getAdListenerOf (NWBaseVponNativeAdView view) {
        return view.adListener;
    }

    /**
     * The static map outlives this view, so the stored clone has its container, DFP info and
     * source history set to null before it is kept. A null inParam stores nothing.
     */
    public void saveAdParamByNativeAdId (int nativeAdId, TAdParam inParam) {
        if (inParam != null) {
            TAdParam adParam = inParam.clone();
            adParam.setAdContainer(null);
            adParam.setHmDfpInfo(null);
            adParam.setAdSourceHistory(null);

            hmNativeAd2AdParam.put(nativeAdId, adParam);
        }
    }

    public void setAdListener(VponAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An empty unit is ignored and any earlier one is kept; show does nothing while the unit is
     * empty.
     */
    public void setAdUnit(String adUnit) {
        if (TUtil.Null2Str(adUnit).length() == 0) {
            return;
        }

        this.adUnit = adUnit;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    /**
     * Needs a non-empty ad unit and a non-null wrapper. Sends a "beginLoad" GA event for the last
     * ad source, then passes the unit and this view to NWVponAdManager's pool fetch.
     */
    public void show(ViewGroup cellWrapper) {
        if (TUtil.Null2Str(adUnit).length() == 0 || cellWrapper == null) {
            return;
        }

        // Report when request
        if (adParam != null && adParam.getAdSourceHistory() != null && adParam.getAdSourceHistory().size() > 0) {
            TUtil.log("gahelper", "load " + adParam.getPageClassName() + adParam.getPosition() + " >>>>>>>");
            GAHelper.log_track_adnetwork_ad_request_event(getContext(), adParam.getAdSourceHistory().get(adParam.getAdSourceHistory().size() - 1), adParam.getPageClassName(), "beginLoad");
        }

        NWVponAdManager.getInstance().fetchNativeAdFromPool(adUnit, this);
    }

    /**
     * Order matters: renderNativeAdCell may create this.nativeAd, which registerViewForInteraction
     * then binds to the layout.
     */
    public void showNow (NativeAdData data) {
        renderNativeAdCell(data);
        registerViewForInteraction(nativeAd);

        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards SDK events to whatever VponAdListener the view holds at callback time. The
     * constructor is private, so only the enclosing view creates these listeners.
     */
    public class CusVponAdNativeListener extends VponAdListener {
        private CusVponAdNativeListener() {}

        @Override
        public void onAdFailedToLoad(int errorCode) {
            TUtil.logError(NWAdManager.TAG, "Vpon Native Base :: onAdFailedToLoad() errorCode: " + errorCode);

            if (getAdListenerOf(NWBaseVponNativeAdView.this) != null) {
                getAdListenerOf(NWBaseVponNativeAdView.this).onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdLeftApplication() {
            TUtil.log(NWAdManager.TAG, "Vpon Native Base :: onAdLeftApplication()");

            if (getAdListenerOf(NWBaseVponNativeAdView.this) != null) {
                getAdListenerOf(NWBaseVponNativeAdView.this).onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            TUtil.log(NWAdManager.TAG, "Vpon Native Base :: onAdClicked()");

            // Logged with 1 and the parameters resolved for this listener, so opening an earlier
            // ad uses that ad's saved parameters rather than the view's current ones.
            AdDataLogger.getInstance().logData_NativeAd("vpon_native", getAdUnitOf(NWBaseVponNativeAdView.this), getActualAdParam(this), mNativeAdData, 1);

            if (getAdListenerOf(NWBaseVponNativeAdView.this) != null) {
                getAdListenerOf(NWBaseVponNativeAdView.this).onAdOpened();
            }
        }
    }

    /**
     * Receives loads started by fetchNativeAd; null data is only logged.
     */
    public class CusOnNativeAdLoadedListener implements VponNativeAd.OnNativeAdLoadedListener {
        private boolean isShowAfterLoaded;
        private ArrayList<NativeAdData> adNativeArr;

        public CusOnNativeAdLoadedListener(boolean isShowAfterLoaded, ArrayList<NativeAdData> adNativeArr) {
            this.isShowAfterLoaded = isShowAfterLoaded;
            this.adNativeArr = adNativeArr;
        }

        @Override
        public void onNativeAdLoaded(NativeAdData nativeAd) {
            TUtil.log(NWAdManager.TAG, "Vpon Native: onNativeAdLoaded(Ad ad) isShowAfterLoaded: " + isShowAfterLoaded);

            if (nativeAd == null) {
                Log.e(NWAdManager.TAG, "onNativeAdLoaded() Empty data!!!!");
                return;
            }

            new StringBuilder("vpon_native onFetched ad[@").append(nativeAd.hashCode()).append("]");

            // The ad is shown first and the outer listener is told it loaded afterwards; when the
            // flag is false, neither happens.
            if (isShowAfterLoaded) {
                showNow(nativeAd);
            }

            if (getAdListenerOf(NWBaseVponNativeAdView.this) != null && isShowAfterLoaded) {
                getAdListenerOf(NWBaseVponNativeAdView.this).onAdLoaded();
            }
        }
    }
}
