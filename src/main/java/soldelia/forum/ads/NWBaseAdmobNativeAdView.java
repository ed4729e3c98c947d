/*
 * Loads Google Mobile Ads native ads into an abstract RelativeLayout whose ad layout comes from
 * the subclass. fetchNativeAd starts a request with its own CusAdmobNativeListener. The loaded ad
 * goes through CusOnNativeAdLoadedListener and dispatchOnFetched to onFetched, which either
 * renders it now or appends it to a caller-supplied pool. Two static maps shared by all instances
 * link each request's listener to the ad it produced (filled in onFetched) and that ad to a
 * trimmed copy of the param in effect when it was rendered (filled in renderNativeAdCell). Click
 * and impression callbacks follow both maps to log against that param, falling back to mAdParam
 * when no entry exists.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Arrays;

import soldelia.forum.app.R;
import soldelia.forum.dto.SerializableSparseArray;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public abstract class NWBaseAdmobNativeAdView extends RelativeLayout {


    // Map: listener hashCode() -> NativeAd.hashCode();
    static SparseIntArray hmAdListener2NativeAd = new SparseIntArray();

    // Map: NativeAd.hashCode() -> adParam
    // store adParam used to fetch NativeAd, then we can use the same adParam to log TA data.
    static SparseArray<TAdParam> hmNativeAd2AdParam = new SerializableSparseArray<>();

    /**
     * Holds the most recent ad passed to onFetched; with several requests in flight, the last
     * arrival wins and is what click and impression logging report.
     */
    private NativeAd nativeAd;
    private AdListener adListener;
    private String adUnit;
    private NWAdListener nwAdListener;
    protected TAdParam mAdParam;

    /**
     * A dp value, converted to pixels in showAdvertiser.
     */
    protected final int MIN_MARGIN_CTA_ADVISTER = 25;
    /**
     * Passed to TextView.setTextSize(float), which treats it as scaled pixels (sp).
     */
    private final int AD_LABEL_TEXT_SIZE = 15;

    private View adLayout;

    /**
     * onCreateAdView runs inside this super-constructor chain, so a subclass override executes
     * before that subclass's own field initializers have run.
     */
    public NWBaseAdmobNativeAdView(Context context, TAdParam adParam) {
        super(context);

        mAdParam = adParam;

        // The layout stays GONE until renderNativeAdCell finds a headline and at least one image.
        adLayout = onCreateAdView();
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
    }

    /**
     * May return null; the constructor and updateSponsorLabel tolerate that.
     */
    public abstract View onCreateAdView();

    /**
     * One instance is made per fetchNativeAd call, and its hashCode is the key into
     * hmAdListener2NativeAd that ties its callbacks to the ad that request loaded.
     */
    public class CusAdmobNativeListener extends AdListener {

        @Override
        public void onAdClicked() {
            // Logged with event type 1 for a click; onAdImpression uses 0 with the same arguments.
            TAdParam actualAdParam = getActualAdParam(this);
            // Uses the adUnit field set by setAdUnit, not the adUnit argument given to
            // fetchNativeAd.
            AdDataLogger.getInstance().logData_NativeAd("admob_native", adUnit, actualAdParam, nativeAd, 1);
            super.onAdClicked();
            if (adListener != null)
                adListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (adListener != null)
                adListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (adListener != null)
                adListener.onAdFailedToLoad(loadAdError);
        }

        @Override
        public void onAdImpression() {
            TAdParam actualAdParam = getActualAdParam(this);
            AdDataLogger.getInstance().logData_NativeAd("admob_native", adUnit, actualAdParam, nativeAd, 0);
            super.onAdImpression();
            if (adListener != null)
                adListener.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (adListener != null)
                adListener.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (adListener != null)
                adListener.onAdOpened();
        }
    }

    /**
     * adListenerId must be the hashCode of the CusAdmobNativeListener built in the same
     * fetchNativeAd call, or the listener-to-ad map gets the wrong key.
     */
    public class CusOnNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

        private boolean isShowAfterLoaded;
        private ArrayList<NativeAd> adNativeArr;
        private int adListenerId;

        public CusOnNativeAdLoadedListener(boolean isShowAfterLoaded, ArrayList<NativeAd> adNativeArr, int adListenerId) {
            this.isShowAfterLoaded = isShowAfterLoaded;
            this.adNativeArr = adNativeArr;
            this.adListenerId = adListenerId;
        }

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            TUtil.log(NWAdManager.TAG, "<<< NativeAd >>>");
            dispatchOnFetched(NWBaseAdmobNativeAdView.this, unifiedNativeAd, isShowAfterLoaded, adNativeArr, adListenerId);
        }
    }

    /**
     * Records which ad this request produced, then decides between showing and pooling; the outer
     * adListener gets onAdLoaded in both cases.
     */
    private void onFetched(NativeAd iNativeAd, boolean isShowAfterLoaded, ArrayList<NativeAd> adNativeArr, int adListenerId) {
        TUtil.log(NWAdManager.TAG, "Abmob Native - onFetched (Centralize process AppInstallAd & ContentAd)");

        int nativeAdId = iNativeAd.hashCode();
        new StringBuilder("admob_native onFetched ad[@").append(nativeAdId).append("]");

        // Replaces the 0 placeholder that fetchNativeAd stored for this listener.
        hmAdListener2NativeAd.put(adListenerId, iNativeAd.hashCode());

        nativeAd = iNativeAd;
        if (nativeAd.getResponseInfo() != null && nativeAd.getResponseInfo().getMediationAdapterClassName() != null) {
            CommonHelpers.concatAndLog("admob_native onFetched, mediation adapter class name: ", nativeAd.getResponseInfo().getMediationAdapterClassName(), NWAdManager.TAG);
        }
        if (isShowAfterLoaded) {
            showNow(iNativeAd);
        } else {
            // With no pool and no immediate show, the ad is neither rendered nor kept, only
            // logged.
            if (adNativeArr != null) {
                adNativeArr.add(iNativeAd);
                TUtil.log(NWAdManager.TAG, "Abmob Native - add 1 Ad into Ad Pool >>> " + adNativeArr.size());
            } else {
                TUtil.log(NWAdManager.TAG, "Abmob Native - Ad Pool -> NULL");
            }
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Static accessors give code outside the class the view's private listener, ad unit and
     * current ad.
     */
    public static AdListener getAdListener(NWBaseAdmobNativeAdView _this) {
        return _this.adListener;
    }

    public static String getAdUnit(NWBaseAdmobNativeAdView _this) {
        return _this.adUnit;
    }

    public static NativeAd getNativeAd(NWBaseAdmobNativeAdView _this) {
        return _this.nativeAd;
    }

    public static void dispatchOnFetched(NWBaseAdmobNativeAdView _this, NativeAd iNativeAd, boolean isShowAfterLoaded, ArrayList<NativeAd> adNativeArr, int adListenerId) {
        _this.onFetched(iNativeAd, isShowAfterLoaded, adNativeArr, adListenerId);
    }

    /**
     * A null ad returns false without logging; a non-null ad lacking a headline or images logs an
     * error and returns false.
     */
    public static boolean isBasicDataExist(NativeAd ad) {
        if (ad != null) {
            if (ad.getHeadline() != null && ad.getImages() != null && ad.getImages().size() != 0) {
                return true;
            }
            TUtil.logError(NWAdManager.TAG, "NOT Enough data for NativeAd !!!");
        }
        return false;
    }

    /**
     * The adUnit argument only picks the unit for this AdLoader; callbacks log the field instead.
     * The load is asynchronous, and results arrive through the two listeners wired below.
     */
    public void fetchNativeAd(final String adUnit, final ArrayList<NativeAd> adNativeArr, final boolean isShowAfterLoaded) {
        /**
         * Generic AdListener (Because of fetch multiple ad for Adapter.)
         */
        CusAdmobNativeListener cusAdListener = new CusAdmobNativeListener();
        int adListenerId = cusAdListener.hashCode();
        // 0 marks "request started, no ad yet" until onFetched stores the real ad id.
        hmAdListener2NativeAd.put(adListenerId, 0);

        /**
         * NativeAdOptions
         */
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();

        // Only the INFO_BAR page moves AdChoices to the top-left; every other page keeps the SDK
        // default placement.
        if ("INFO_BAR".equals(mAdParam.getPageClassName())){
            builder.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT);
        }

        NativeAdOptions nativeAdOptions = builder.build();

        /**
         * AdLoader (AbmodNativeAd)
         */
        AdLoader adLoader = new AdLoader.Builder(getContext(), adUnit)
                .forNativeAd(new CusOnNativeAdLoadedListener(isShowAfterLoaded, adNativeArr, adListenerId))
                .withAdListener(cusAdListener)
                .withNativeAdOptions(nativeAdOptions).build();

        //
        // AdRequest
        //
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        /**
         * Content URL / Neighboring URL
         */
        if (NWAdManager.isFeatureOnGoogleAdRequestWithContentUrl(getContext())
                && AppUtil.isValidStr(mAdParam.getContentUrl())) {
            // The content URL is added only when its feature flag is on and the param holds a
            // valid URL; neighboring URLs are nested under that check, so they are never sent
            // without a content URL.
            adRequestBuilder.setContentUrl(mAdParam.getContentUrl());
            TUtil.log(NWAdManager.TAG, "admob_native AdRequest with contentUrl:>" + mAdParam.getContentUrl());
            if (NWAdManager.isFeatureOnGoogleAdRequestWithNeighboringUrl(getContext())
                    && AppUtil.isValidList(mAdParam.getNeighboringContentUrls())){
                adRequestBuilder.setNeighboringContentUrls(mAdParam.getNeighboringContentUrls());
                LogStringHelpers.concatAndLog(
                        "admob_native AdRequest with contentUrl:>", mAdParam.getContentUrl(),
                        ", added NeighboringContentUrls: ", Arrays.toString(mAdParam.getNeighboringContentUrls().toArray()),
                        NWAdManager.TAG);
            }
        }

        AdRequest adRequest = adRequestBuilder.build();

        adLoader.loadAd(adRequest);
    }

    /**
     * Return real AdParam for caller. It may be different with current AdParam.
     */
    public TAdParam getActualAdParam(@NonNull CusAdmobNativeListener cusAdmobNativeListener) {
        // Example: listener 123 still mapped to placeholder 0 gives a lookup of key 0, which
        // normally finds nothing, so mAdParam is returned; after ad 456 is rendered, the clone
        // stored under 456 is returned.
        int nativeAdId = hmAdListener2NativeAd.get(cusAdmobNativeListener.hashCode());
        TAdParam adParam = hmNativeAd2AdParam.get(nativeAdId);
        new StringBuilder("admob_native CusAdmobNativeListener ad[@").append(nativeAdId).append("], adParam: ").append(adParam != null ? adParam.toString() : "NULL");
        return adParam != null ? adParam : mAdParam;
    }

    public View getAdView() {
        return adLayout;
    }

    /**
     * Saves the param for later logging, normalizes label text sizes and shows or hides the view
     * by data completeness; assigning the ad's assets to views is not done here.
     */
    public void renderNativeAdCell(final NativeAd iNativeAd) {

        int nativeAdId = iNativeAd.hashCode();
        new StringBuilder("admob_native renderNativeAdCell ad[@").append(nativeAdId).append("], adParam: ").append(mAdParam.toString());

        // Storing here is what lets getActualAdParam find this param when the ad is later clicked
        // or shown.
        saveAdParamByNativeAdId(iNativeAd.hashCode(), mAdParam);

        if (nwAdListener != null)
            nwAdListener.setAdUnit(adUnit);

        // patch
        Button btnCta = (Button) adLayout.findViewById(R.id.btnFbCallToAction);
        if (btnCta != null)
            btnCta.setTextSize(AD_LABEL_TEXT_SIZE);

        // patch label ad size
        TextView tvSponsorLabel = (TextView) adLayout.findViewById(R.id.tvSponsorLabel);
        if (tvSponsorLabel != null) {
            tvSponsorLabel.setTextSize(AD_LABEL_TEXT_SIZE);
        }

        // When data is insufficient, the whole view goes GONE and the outer listener receives
        // onAdFailedToLoad with null as the error.
        if (!isBasicDataExist(iNativeAd)) {
            setVisibility(View.GONE);
            if (adListener != null)
                adListener.onAdFailedToLoad(null);

        } else {
            setVisibility(View.VISIBLE);
            adLayout.setVisibility(VISIBLE);
            if (nwAdListener != null)
                nwAdListener.onNWAdOpened(null);
        }

        // Vice Proxy View Setup
        View viceProxyTvAdLabel = adLayout.findViewById(R.id.tvAdLabel);
        // tvAdLabel is hidden whether or not the ad had enough data.
        if(viceProxyTvAdLabel != null){
            viceProxyTvAdLabel.setVisibility(GONE);
        }
    }

    /**
     * Swaps dstView into srcView's slot once srcView has been laid out, freezing the slot at
     * srcView's measured pixel size.
     */
    public void replaceView(View srcView, View dstView) {
        // Returns silently when srcView is not attached, because there is no parent to insert
        // into.
        if (srcView == null
                || dstView == null
                || srcView.getParent() == null)
            return;

        ViewTreeObserver vto = srcView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the swap run on one layout pass only.
                srcView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup parent = (ViewGroup) srcView.getParent();
                if (parent != null) {
                    int width = srcView.getWidth();
                    int height = srcView.getHeight();
                    ViewGroup.LayoutParams srcLayoutParams = srcView.getLayoutParams();
                    // These params are srcView's own object, shared with dstView. Example: a
                    // source measured at 300x120 px gives dstView exactly 300x120, replacing any
                    // wrap or match values.
                    srcLayoutParams.width = width;
                    srcLayoutParams.height = height;

                    int srcViewIndex = parent.indexOfChild(srcView);

                    parent.addView(dstView, srcViewIndex, srcLayoutParams);

                    // In a RelativeLayout the source is kept as INVISIBLE rather than removed, so
                    // sibling rules that reference it can still resolve.
                    if (parent instanceof RelativeLayout) {
                        srcView.setVisibility(View.INVISIBLE);
                    } else {
                        parent.removeView(srcView);
                    }
                }
            }
        });
    }

    /**
     * Stores a trimmed copy of the ad param, keyed by the native ad id.
     */
    public void saveAdParamByNativeAdId(int nativeAdId, TAdParam adParam) {
        // A null param stores nothing, so lookups for that ad fall back to the view's current
        // param.
        if (adParam != null) {
            // Container, DFP info and source history are cleared on the clone before storing; the
            // caller's param keeps its values.
            TAdParam adParamClone = adParam.clone();
            adParamClone.setAdContainer(null);
            adParamClone.setHmDfpInfo(null);
            adParamClone.setAdSourceHistory(null);

            // Keyed by the NativeAd hashCode, the same value onFetched writes into
            // hmAdListener2NativeAd.
            hmNativeAd2AdParam.put(nativeAdId, adParamClone);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdParam(TAdParam adParam) {
        this.mAdParam = adParam;
    }

    public void setAdUnit(String adUnit) {

        // Null or empty units are ignored and the previous unit is kept.
        if (TUtil.Null2Str(adUnit).length() == 0) return;

        this.adUnit = adUnit;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    public void show() {
        // Does nothing until an ad unit is set; otherwise hands this view and its param to
        // AdmobNativeManager.
        if (TUtil.isEmpty(adUnit)) return;

        AdmobNativeManager.getInstance(getContext()).fetchNativeAdFromPool(adUnit, mAdParam, this);
    }

    /**
     * Adjust left/right-margin for ad label
     * In order to ensure the ad label is NOT overlaped with CTA label
     */
    public void showAdvertiser(String advertiser, final View btnCTA, final TextView tvAdvertiser) {
        // Fits the advertiser label into the space left of the CTA button, keeping a gap of
        // MIN_MARGIN_CTA_ADVISTER dp.
        ViewTreeObserver vto = btnCTA.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] coordAdvisterLabel = {0, 0};
                int[] coordBtnCTA = {0, 0};
                tvAdvertiser.getLocationInWindow(coordAdvisterLabel);
                btnCTA.getLocationInWindow(coordBtnCTA);

                // While the button has no positive x yet, the listener stays registered and
                // retries on the next layout pass.
                if (coordBtnCTA[0] <= 0) return;

                btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int minMargin = Math.round(DeviceUtil.dp2px(NWBaseAdmobNativeAdView.this.getContext(), MIN_MARGIN_CTA_ADVISTER));
                // Example: CTA at x=900, 25 dp at density 2 gives 50 px, label at x=100, so the
                // label width becomes 900-50-100 = 750 px.
                int adjustedAdvertiserWidth = (coordBtnCTA[0] - minMargin) - coordAdvisterLabel[0];
                tvAdvertiser.getLayoutParams().width = adjustedAdvertiserWidth;
                tvAdvertiser.setWidth(adjustedAdvertiserWidth);

                if (tvAdvertiser != null) {
                    // The label text is replaced only by a non-empty advertiser; otherwise its
                    // current text stays.
                    if (TUtil.isNotEmpty(advertiser)) {
                        tvAdvertiser.setText(HtmlUtils.fromHtml(getContext(), advertiser));
                    }
                }

            }
        });
    }

    public void showNow(NativeAd iNativeAd) {
        // A null ad is ignored, so nothing is rendered and no listener is called.
        if (iNativeAd == null) return;
        renderNativeAdCell(iNativeAd);
    }

    /**
     * Modify Sponsorship UI
     */
    public void updateSponsorLabel() {
        // Restyles the sponsorship badge: colored wrapper, logo image hidden, and a bold white
        // "Ad" label.
        if (adLayout == null)
            return;

        ViewGroup vgWrapperAdLogo = (ViewGroup) adLayout.findViewById(R.id.wrapperAdLogo);
        if (vgWrapperAdLogo == null)
            return;

        // Wrapper
        vgWrapperAdLogo.setBackgroundColor(getResources().getColor(R.color.bgSponsorAdmobNative));

        // Ad logo image
        View v = vgWrapperAdLogo.findViewById(R.id.imgAdLogo);
        if (v != null) {
            v.setVisibility(GONE);
        }

        // Label
        TextView tvSponsorLabel = (TextView) vgWrapperAdLogo.findViewById(R.id.tvSponsorLabel);
        if (tvSponsorLabel != null) {
            tvSponsorLabel.setText("Ad");
            tvSponsorLabel.setTextColor(Color.WHITE);
            tvSponsorLabel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            // The cast requires the label's parent to be a LinearLayout; 3 dp is then set as the
            // left and right margin.
            LinearLayout.LayoutParams lpSponsorLabel = (LinearLayout.LayoutParams) tvSponsorLabel.getLayoutParams();
            int sMarginSponsorLabel = Math.round(DeviceUtil.dp2px(getContext(), 3));
            lpSponsorLabel.setMargins(sMarginSponsorLabel, 0, sMarginSponsorLabel, 0);
            tvSponsorLabel.setLayoutParams(lpSponsorLabel);
        }
    }
}
