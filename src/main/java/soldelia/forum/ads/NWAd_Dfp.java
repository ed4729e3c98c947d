/*
 * Wraps one Google Ad Manager banner placement behind the NWAd interface. The constructor checks
 * two stop flags and, if neither is set, takes the ad unit id from the target ad's key. load()
 * computes the banner sizes with handleAdSize, then asks NWAdPoolManager for a pending view; if it
 * gets none, loadAd builds a fresh AdManagerAdView and a request carrying PPID, audience ids,
 * key-value targeting and page targeting. The shared adListener field turns SDK callbacks into
 * NWAdListener calls, and after each load it makes the banner's WebViews unfocusable and
 * unclickable.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

public class NWAd_Dfp extends NWAd {
    public static final String CT_KEY_PAGE = "page";

    /**
     * Only one of the D-prefixed and U-prefixed key sets is sent per request:
     * addMoreCustomTargeting picks the U keys when AppUtil.isUwantsApp() is true and the D keys
     * otherwise.
     */
    public static final String CT_KEY_DGID = "dgid";//D=>DFP
    public static final String CT_KEY_DFID = "dfid";
    public static final String CT_KEY_DTID = "dtid";
    public static final String CT_KEY_DAID = "daid";

    public static final String CT_KEY_UGID = "ugid";// U => uwants
    public static final String CT_KEY_UFID = "ufid";
    public static final String CT_KEY_UTID = "utid";
    public static final String CT_KEY_UAID = "uaid";

    /**
     * Values sent under CT_KEY_PAGE, chosen from the page class name in addMoreCustomTargeting.
     */
    public static final String CT_VALUE_MY = "my";
    public static final String CT_VALUE_GID = "gid";
    public static final String CT_VALUE_FID = "fid";
    public static final String CT_VALUE_TID = "tid";
    public static final String CT_VALUE_HOME = "home";

    Context context;
    String adUnitId;
    AdManagerAdView adView;
    NWAdListener nwAdListener;
    public TAd targetAd;
    private final TAdParam adParam;

    public NWAd_Dfp(Context context, TAd targetAd, TAdParam adParam) {
        this.context = context;
        this.targetAd = targetAd;
        this.adParam = adParam;
        // If either stop check succeeds the constructor returns before setAdUnitId, so adUnitId
        // stays null and load() returns at once.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("dfp");
        if(isThisAdNetworkStopped) {
            return;
        }

        // A second, per-placement check of the Google ads block, based on adParam; a hit is logged
        // as an error.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isGoogleAdsNetworkStop(adParam);
        if(isThisAdNetworkStopped) {
            TUtil.logError(NWAdManager.TAG, String.format("Dfp AD block detected! pageClass[%s] adParam:%s", adParam.getPageClassName(), adParam));
            return;
        }

        String targetAdKey = targetAd.getKey();
        setAdUnitId(targetAdKey);
    }

    /**
     * Returns a bare view; loadAd sets its unit id, listener, id and sizes before any request is
     * made.
     */
    private AdManagerAdView createAdView() {
        AdManagerAdView result = new AdManagerAdView(context);
        return result;
    }

    @Override
    public void setAdUnitId(String key) {
        this.adUnitId = key;
    }

    @Override
    public void setAdListener(NWAdListener listener) {
        this.nwAdListener = listener;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * The pooled object must be an AdManagerAdView, or this cast throws ClassCastException.
     */
    @Override
    public void setObjForPool(Object obj) {
        adView = (AdManagerAdView) obj;
    }

    @Override
    public Object getObjForPool() {
        return adView;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public Object getAdObject() {
        return adView;
    }

    @Override
    public void load() {
        if(context == null) {
            return;
        }

        if(isThisAdNetworkStopped) {
            return;
        }

        // The param object carries everything the pool needs to load or reuse a view on this ad's
        // behalf, including the shared adListener and the R.id.dfpView id.
        NWAdParamBase nwAdParamBase = new NWAdParamBase();
        nwAdParamBase.setAdUnitId(adUnitId);
        nwAdParamBase.setAdParam(adParam);
        handleAdSize(context,adParam, targetAd,nwAdParamBase);

        nwAdParamBase.setGmsAdListener(adListener);
        nwAdParamBase.setViewId(R.id.dfpView);
        nwAdParamBase.setNWAdListener(nwAdListener);
        nwAdParamBase.setTargetAd(targetAd);

        NWAdPoolManager adPoolManager = NWAdPoolManager.newInstance(context.getApplicationContext());
        // A pooled view is adopted as is, with no new request; in any other case, including null,
        // loadAd starts a fresh request with the sizes handleAdSize stored.
        View adView = adPoolManager.pendingLoadAd("dfp", nwAdParamBase);

        if(adView != null && (adView instanceof AdManagerAdView)) {
            this.adView = (AdManagerAdView) adView;
        } else {
            loadAd(nwAdParamBase.getAdSizes());
        }
    }

    /**
     * Builds the ordered size list for a banner. It starts from the target ad's sizes that
     * getValidAdSizes keeps for this screen width, or a single size from determineAdSize if none
     * remain. Each size is then passed to useAdaptiveBanner; when the returned object differs from
     * the input (a reference check), the distinct results are inserted in front of the first size
     * that got one. Example: [A, B, C] where B and C both map to X gives firstMatchPosition 1 and
     * the final list [A, X, B, C].
     */
    public static void handleAdSize(Context context, TAdParam adParam, TAd targetAd,NWAdParamBase nwAdParamBase){
        int screenWidthPx = DeviceUtil.getScreenWidthPx(context);
        int screenWidthDp = DeviceUtil.getScreenWidthDp(context);

        List<AdSize> validAdSizeList = NWAd_AdMob.getValidAdSizes(context, targetAd.getAdSizes(), screenWidthPx);
        TUtil.log(NWAdManager.TAG, "handleAdSize START " +
                "[adSource: " + targetAd.getSource() + "]" +
                "[screenWidthDp: " + screenWidthDp + "]" +
                "[adParam.getAdSizes: " + GsonHelper.getGson().toJson(adParam.getAdSizes()) + "]" +
                "[validAdSizeList: " + GsonHelper.getGson().toJson(validAdSizeList) + "]");

        if(validAdSizeList == null || validAdSizeList.size() == 0) { //fallback to original ad size logic if validAdSizeList is null or empty
            AdSize adSize = NWAd_AdMob.determineAdSize(context, adParam,null);
            validAdSizeList = new ArrayList<>();
            validAdSizeList.add(adSize);
        }

        // After the fallback the list holds at least one size, so the sizes are always stored on
        // nwAdParamBase here.
        if(validAdSizeList.size() > 0) {
            ArrayList standardAdSizes = new ArrayList(0);
            int firstMatchPosition = -1;
            for(int c = 0; c < validAdSizeList.size(); c++) {
                AdSize adaptiveAdSize = NWAd_AdMob.useAdaptiveBanner(context, targetAd.getSource(), adParam, validAdSizeList.get(c), screenWidthDp);
                // collect the distinct adaptive sizes, to be inserted before the first size that got one
                if(adaptiveAdSize != validAdSizeList.get(c)){
                    if(standardAdSizes.size() == 0){
                        firstMatchPosition = c;
                    }
                    if(!standardAdSizes.contains(adaptiveAdSize)) {
                        standardAdSizes.add(adaptiveAdSize);
                    }
                }
            }
            if(firstMatchPosition != -1 && standardAdSizes.size() > 0) {
                validAdSizeList.addAll(firstMatchPosition, standardAdSizes);
            }
            TUtil.log(NWAdManager.TAG, "handleAdSize validAdSizeList check >> " +
                    "[adSource: " + targetAd.getSource() + "]" +
                    "[screenWidthDp: " + screenWidthDp + "]" +
                    "[FINAL validAdSizeList: " + GsonHelper.getGson().toJson(validAdSizeList) + "]");
            // The order of this array is the order in which the sizes reach the ad view in loadAd.
            nwAdParamBase.setAdSizes(validAdSizeList.toArray(new AdSize[validAdSizeList.size()]));
        }
    }

    /**
     * A single listener instance per ad object, passed both to the pool and to views created in
     * loadAd, so both paths report through nwAdListener.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            TUtil.log(NWAdManager.TAG, "NWAd_Dfp::onAdClicked");
            super.onAdClicked();
            // A click is reported as leaving the app first, then as a click, each guarded
            // separately.
            if(nwAdListener != null){
                nwAdListener.onNWAdLeftApplication();
            }
            if(nwAdListener != null){
                nwAdListener.onNWAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if(nwAdListener != null){
                nwAdListener.onNWAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError){
            super.onAdFailedToLoad(loadAdError);
            if(nwAdListener != null){
                // -999 is used when no error object is supplied; the message is then looked up
                // from whichever code was chosen.
                int errorCode = -999;
                if(loadAdError != null){
                    errorCode = loadAdError.getCode();
                }
                String errorMsg = getGoogleErrMsgByErrCode(errorCode);
                nwAdListener.onNWAdError(errorCode,errorMsg, NWAd_Dfp.this);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if(nwAdListener != null){
                nwAdListener.onNWImpressionLogged();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Searches the adView field, which on the pool path is the adopted view; the first
            // WebView found gets a random tag from TUtil.rndRangeInt(0, 999).
            List<WebView> listWeb = TUtil.findViewsByClass(adView, WebView.class);
            if(!listWeb.isEmpty()) {
                if (listWeb.get(0) != null) {
                    listWeb.get(0).setTag("" + TUtil.rndRangeInt(0, 999));
                }
                TUtil.log("kevinad >>> ranTAg dfp listWeb getTag " + listWeb.get(0).getTag());
            }

            if(nwAdListener != null){
                nwAdListener.onNWAdLoaded(NWAd_Dfp.this);
            }
            // Runs after the listener is told of the load, so the WebViews are made unfocusable
            // and unclickable after the listener has been notified.
            revokeAdView(NWAd_Dfp.this.adView);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(nwAdListener != null){
                nwAdListener.onNWAdOpened(NWAd_Dfp.this);
            }
        }
    };

    /**
     * Replaces any previous view; sizes are set on the view before requestAd calls loadAd on it.
     */
    public void loadAd(AdSize[] adSizes) {
        adView = createAdView();
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(adListener);
        adView.setId(R.id.dfpView);
        adView.setAdSizes(adSizes);

        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

        // The PPID is sent only when SettingManager.getPpid() returns false and FeatureManager
        // yields a valid string.
        if(!SettingManager.getPpid()) {
            String ppid = TUtil.Null2Str(NWAd_Dfp.getPPID(context));
            if(AppUtil.isValidStr(ppid)) {
                adRequestBuilder.setPublisherProvidedId(ppid);
                TUtil.log(NWAdManager.TAG, "DFP setPublisherProvidedId -> " + ppid);
            }
        }

        // The whole audience id list goes under the single key "lotauds"; a null or empty list
        // adds nothing.
        List<String> lotAudIdList = NWAdManager.getLotameAudienceIds();
        if(lotAudIdList != null && lotAudIdList.size() > 0) {
            adRequestBuilder.addCustomTargeting("lotauds", lotAudIdList);
        }

        if(adParam != null && adParam.getDfpKvTargeting() != null) {
            for (TDfpKv kc : adParam.getDfpKvTargeting()) {
                // Entries whose key is not a valid string are skipped; values are passed as they
                // are.
                if(AppUtil.isValidStr(kc.getKey())) {
                    adRequestBuilder.addCustomTargeting(kc.getKey(), kc.getValue());
                    TUtil.log(NWAdManager.TAG, String.format("DFP Ad custom targeting key[%s] -> value: %s", kc.getKey(), kc.getValue()));
                }
            }
        }

        addMoreCustomTargeting(adRequestBuilder);

        // The content URL is added only when the feature is on and adParam holds a valid URL.
        if(NWAdManager.isFeatureOnGoogleAdRequestWithContentUrl(context)) {
            if(AppUtil.isValidStr(adParam.getContentUrl())) {
                adRequestBuilder.setContentUrl(adParam.getContentUrl());
                TUtil.log(NWAdManager.TAG, "dfp AdRequest with contentUrl:>" + adParam.getContentUrl());
            }
        }
        requestAd(adRequestBuilder);
        // On tablets the view is fixed at 400 dp wide after the request starts, for example 800 px
        // at a density of 2, with wrapped height.
        if(DeviceUtil.isTablet(adView.getContext())) {
            int screenWidthPx = 400;
            screenWidthPx = Math.round(DeviceUtil.dp2px(adView.getContext(), screenWidthPx));
            adView.setLayoutParams(new ViewGroup.LayoutParams(screenWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addMoreCustomTargeting(AdManagerAdRequest.Builder adRequestBuilder) {
        if(adRequestBuilder == null){
            return;
        }

        // gid goes through parseInt with a default of 0, so a missing or non-numeric gid is sent
        // as "0"; fid, tid and author id fall back to "0" when not valid strings.
        String ctGroupId = "" + NumberUtil.parseInt(adParam.getGid(), 0);
        String ctFid = AppUtil.isValidStr(adParam.getFid())? adParam.getFid(): "0";
        String ctTid = AppUtil.isValidStr(adParam.getTid())? adParam.getTid(): "0";
        String ctAID = AppUtil.isValidStr(adParam.getAuthorId())? adParam.getAuthorId(): "0";

        if (AppUtil.isUwantsApp()) {
            adRequestBuilder.addCustomTargeting(CT_KEY_UGID, ctGroupId);
            adRequestBuilder.addCustomTargeting(CT_KEY_UFID, ctFid);
            adRequestBuilder.addCustomTargeting(CT_KEY_UTID, ctTid);
            adRequestBuilder.addCustomTargeting(CT_KEY_UAID, ctAID);
        } else {
            adRequestBuilder.addCustomTargeting(CT_KEY_DGID, ctGroupId);
            adRequestBuilder.addCustomTargeting(CT_KEY_DFID, ctFid);
            adRequestBuilder.addCustomTargeting(CT_KEY_DTID, ctTid);
            adRequestBuilder.addCustomTargeting(CT_KEY_DAID, ctAID);
        }

        String pageKey = null;
        String pageClass = adParam.getPageClassName();
        // A switch on a String throws NullPointerException when the value is null, so the page
        // class name must be set; unmatched names leave pageKey null and no page targeting is
        // added.
        switch (pageClass) {
            case "HOME_PERSONALIZE":
            case "HOME_FOCUS":
            case "HOME_THEMATIC":
            case "RANK_TOPIC":
            case "INFO_BAR":
            case "VIDEO_CHANNEL":
                pageKey = CT_VALUE_HOME;
                break;
            case "THREAD_LIST":
                pageKey = CT_VALUE_FID;
                break;
            case "POST_LIST":
            case "EXTENDED_READING":
            case "IMAGE_VIEWER":
                pageKey = CT_VALUE_TID;
                break;
            case "MY":
                pageKey = CT_VALUE_MY;
                break;
        }
        if(pageKey != null){
            adRequestBuilder.addCustomTargeting(CT_KEY_PAGE, pageKey);
        }

        // Logged at error level on every request, whatever the outcome.
        TUtil.logError(NWAdManager.TAG, "Dfp AD loadAd ct_page:[" + pageKey
                + "], ct_gid:[" + ctGroupId
                + "], ct_fid:[" + ctFid
                + "], ct_tid:[" + ctTid
                + "], ct_aid:[" + ctAID
                + "], adParam:" + adParam.toString());
    }

    private void requestAd(AdManagerAdRequest.Builder adRequestBuilder) {
        // Does nothing when adView is null, so it must run after createAdView.
        if(adRequestBuilder == null || adView == null) {
            return;
        }
        AdManagerAdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
    }

    public static String getPPID(Context context) {
        String result = FeatureManager.getGooglePPID(context);
        return result;
    }

    /**
     * Every WebView under the given root, at any depth that findAllWebViews reaches, is made
     * non-focusable and non-clickable.
     */
    private void revokeAdView(View rootAdView) {
        List<WebView> lstWebViews = TUtil.findAllWebViews(rootAdView);
        for (WebView wv : lstWebViews) {
            wv.setFocusable(false);
            wv.setClickable(false);
        }
    }
}
