/*
 * Builds a Huawei native ad view whose layout is chosen by the page the ad will appear on. The
 * constructor checks whether the huawei_native network is stopped and whether HMS is available. If
 * both checks pass, it derives the ad unit id through NWAdManager.extractAdUnitId, and setting
 * that id creates the view through createAdView. The same view object is returned as the ad
 * object, the view and the pool object, and setObjForPool replaces it with a pooled one.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.HuaweiHmsSdkUtil;
import soldelia.forum.util.TUtil;

/**
 * It's the Huawei Native Ad class which extended the @NWAd abstract
 */
public class NWAd_HuaweiNative extends NWAd {

    Context context;
    NWAdListener nwAdListener;
    NWBaseHuaweiNativeAdView adView;
    String adUnitId;
    private TAdParam adParam;
    private TAd targetAd;

    public NWAd_HuaweiNative(Context context, TAd ad, TAdParam param, NWAdListener nwAdListener) {
        this.context = context;
        this.targetAd = ad;
        this.adParam = param;
        this.nwAdListener = nwAdListener;

        // The stop check uses the fixed name huawei_native, not the target ad's source.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("huawei_native");
        if (isThisAdNetworkStopped){
            return;
        }

        // param must be non-null, because both the error log below and createAdView read it.
        if (!HuaweiHmsSdkUtil.isHmsAvailable(context)) {
            TUtil.logError(NWAdManager.TAG, "NWAd_HuaweiNative HMS is unavailable! pageClass[" + adParam.getPageClassName()+ "] adParam:" + adParam.toString());
            isThisAdNetworkStopped = true;
            if(nwAdListener != null) nwAdListener.onNWAdError(0, "HMS is unavailable", this);
            return;
        }

        // Reached only when the network is running and HMS is available; otherwise adUnitId and
        // adView both stay null.
        String key = NWAdManager.extractAdUnitId(ad.getKey(), adParam);
        setAdUnitId(key);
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

    @Override
    public void setAdListener(NWAdListener adListener) {
        this.nwAdListener = adListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        // Each call builds a new view from the current adParam and replaces adView with it.
        this.adUnitId = adUnitId;
        adView = createAdView();
    }

    @Override
    public void setObjForPool(Object obj) {
        // obj must be an NWBaseHuaweiNativeAdView or null; any other type throws
        // ClassCastException.
        adView = (NWBaseHuaweiNativeAdView) obj;
    }

    /**
     * Picks the view class from adParam's page class name, and the first matching branch wins. A
     * null context gives a null view, so getAdView and the pool getter then return null.
     */
    private NWBaseHuaweiNativeAdView createAdView(){
        if(context == null){
            return null;
        }

        if ("HOME_FOCUS".equals(adParam.getPageClassName()) || "HOME_PERSONALIZE".equals(adParam.getPageClassName()) || "VIDEO_CHANNEL".equals(adParam.getPageClassName())
                || "VIDEO_CHANNEL".equals(adParam.getPageClassName())|| "NEWS".equals(adParam.getPageClassName())|| "HOME_THEMATIC".equals(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellThreadGallery(context, adParam);

        }else if("THREAD_LIST".equals(adParam.getPageClassName())){

            // THREAD_LIST is split by view mode: 0 or 1 give the gallery cell and any other value
            // gives the text cell. For example, viewMode 2 skips both checks and ends at
            // CellThreadText.
            if(adParam.getViewMode() == 1){
                return new NWHuaweiNativeAdView_CellThreadGallery(context, adParam);

            }else{
                if (adParam.getViewMode() == 0) {
                    return new NWHuaweiNativeAdView_CellThreadGallery(context, adParam);

                } else {
                    return new NWHuaweiNativeAdView_CellThreadText(context, adParam);
                }
            }
        }else if ("POST_LIST".equals(adParam.getPageClassName())) {

            // The view_type extra is read from the target ad and stored on adParam before the view
            // is built from that same adParam.
            String view_type = NWAdManager.getExtraStrByKey(this.targetAd, "view_type");
            adParam.setExtra(view_type);

            return new NWHuaweiNativeAdView_CellPostList_2(context, adParam);

        }else if ("RANK_TOPIC".equals(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellRankTopic(context, adParam);

        }else if (NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellMine(context, adParam);

        }else if ("BROWSER".equals(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellBrowser(context, adParam);

        }else if ("IMAGE_VIEWER".equals(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellImageViewer(context, adParam);

        }else if ("EXTENDED_READING".equals(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellExtendedReading(context, adParam);

        }else if ("INFO_BAR".equals(adParam.getPageClassName())){
            return new NWHuaweiNativeAdView_CellInfoBar(context, adParam);

        }else{
            // Any page class not matched by the branches above falls back to the thread text cell.
            return new NWHuaweiNativeAdView_CellThreadText(context, adParam);
        }
    }
}
