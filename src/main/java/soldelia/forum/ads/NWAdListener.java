/*
 * Receives ad lifecycle events for one ad slot, updates the slot's container view, and then
 * forwards each event to an optional chained callback of the same type. Errors are handled once
 * per instance. The first error clears the container, asks NWAdManager to render the fallback ad
 * (with an alternative picked by bidAd when the fallback allows it), runs the browser-ad failure
 * hook, and then notifies the callback. Load and open events make the container visible and
 * refresh the debug label; on open, the divider is also rebuilt. clone and getDataObj reuse or
 * bundle the same fallback ad, params and callback.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class NWAdListener implements Serializable {

    protected TAdParam adParam;
    /**
     * Ad unit id for the debug label, used only when the loaded NWAd reports none. Neither clone
     * nor getDataObj carries it over.
     */
    String adUnit;
    protected TAd      fallbackAd;

    /**
     * One-shot guard for onNWAdError. It is set on the first error and never reset, so later
     * errors on this instance only clear the container. A clone starts with it false.
     */
    private              boolean     isErrorHandled = false;
    /**
     * Next listener in the chain. Every event method forwards to it only when it is non-null, and
     * only after doing its own work.
     */
    private NWAdListener callback;
    protected Context    context;

    public NWAdListener() {
    }

    public NWAdListener(Context ctx, TAd nwAd, TAdParam adParam) {
        context = ctx;
        this.fallbackAd = nwAd;
        this.adParam = adParam;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public NWAdListener getCallback() {
        return callback;
    }

    /**
     * Bundles the fallback ad, params and callback under fixed keys. adUnit and context are not
     * included, so code that rebuilds a listener from this bundle must supply them itself.
     */
    public Bundle getDataObj() {
        Bundle data = new Bundle();
        data.putSerializable("fallbackAd", this.fallbackAd);
        data.putSerializable("adParam", this.adParam);
        data.putSerializable("callback", this.callback);
        return data;
    }

    public TAd getFallbackAd() {
        return fallbackAd;
    }

    /**
     * Renders the stored fallback ad through NWAdManager. When its fb flag is "1" and its
     * fallbackTo list is non-empty, that list is turned into candidate ads and bidAd picks one,
     * which renderAd receives as its second ad; otherwise that argument stays null. The same
     * adParam and callback are passed on, so the chain keeps reporting to the same listener.
     */
    public void handleFallback() {
        TUtil.log("NWAd", "handleFallback()");
        TAd fallbackAdFBToAdBroker = null; //will be used if "fb_to" is "AdBroker" and the original server return "fb" == "1"
        if ("1".equals(fallbackAd.getFb())) {
            if (fallbackAd.getFallbackTo() != null && fallbackAd.getFallbackTo().size() > 0) {
                List<TAd> adList = NWAdManager.getInstance(context).extractAdList_fromFbTo(fallbackAd.getFallbackTo(), adParam);
                fallbackAdFBToAdBroker = NWAdManager.getInstance(context).bidAd(adList);
            }
        }
        if (fallbackAd != null) {
            TUtil.log("NWAd", "renderAd - fallback >>> " + fallbackAd);
        } else {
            TUtil.log("NWAd", "renderAd - fallback >>> NULL !!!!!!!!!");
        }

        NWAdManager.getInstance(context).renderAd(fallbackAd, fallbackAdFBToAdBroker, adParam, callback);
    }

    public void onNWAdClicked() {
        if (callback != null) {
            callback.onNWAdClicked();
        }
    }

    public void onNWAdClosed() {
        if (callback != null) {
            callback.onNWAdClosed();
        }
    }

    public void onNWAdError(int errorCode, String errorMsg, NWAd nwAd) {
        TUtil.logError(NWAdManager.TAG, String.format("AdError [code# %1$s]  %2$s , isErrorHandled %3$s", LogStringHelpers.concatIntString(errorCode, ""), errorMsg, isErrorHandled));
        // The container is cleared before the guard, so a repeated error still leaves the slot
        // empty.
        NWAd.clearAdContainer(adParam);

        // Example: two failures in turn on this instance produce one fallback render, one browser
        // hook call and one callback error. The second call stops here, right after clearing.
        if (isErrorHandled) {
            return;
        } else {
            isErrorHandled = true;
        }

        if (fallbackAd != null) {
            handleFallback();
        } else {
            TUtil.log(NWAdManager.TAG, "Stop fallback >>> remove all views in adContainer");
        }

        // This runs whether or not a fallback was started, so the manager's browser failure hook
        // fires on the first error even while a fallback is rendering.
        if (NWAdManager.isBrowserAd(adParam)) {
            NWAdManager.getInstance(context).closeBrowserAdOnFail();
        }

        if (callback != null) {
            callback.onNWAdError(errorCode, errorMsg, nwAd);
        }
    }

    public void onNWAdLeftApplication() {
        if (callback != null) {
            callback.onNWAdLeftApplication();
        }
    }

    public void onNWAdLoaded(NWAd nwAd) {
        // Visibility and the debug label are touched only when a container exists; the callback is
        // notified either way.
        if (adParam != null && adParam.getAdContainer() != null) {
            adParam.getAdContainer().setVisibility(View.VISIBLE);
            showDebugView(nwAd, adParam);
        }

        if (callback != null) {
            callback.onNWAdLoaded(nwAd);
        }
    }

    public void onNWAdOpened(NWAd nwAd) {
        TUtil.log(NWAdManager.TAG, "onNWAdOpened(NWAd ad) >>>>>>>");
        CommonHelpers.logBuilderBoolean(new StringBuilder("adParam == null >>>>>>>"), adParam == null, NWAdManager.TAG);

        // The early return for this slot skips the divider, the browser-ad hook and the callback
        // entirely.
        if (adParam != null) {
            if (adParam.getAdSlot() == 4 /*NWAd.NW_AD_SLOT_SCREEN_BOTTOM*/) {
                return;
            }
        }

        if (null != adParam && null != adParam.getAdContainer()) {
            // Re-render the divider when the ad is opened
            TUtil.log(NWAdManager.TAG, "    Show Divider !!!!!!");
            TUtil.setMargins(adParam.getAdContainer(), 0, 0, 0, 0);
            if (adParam.getAdContainer().getChildCount() > 0) {

                ViewGroup normalAdContainer = adParam.getAdContainer();
                if (normalAdContainer != null) {

                    View nwAdContainer = normalAdContainer.findViewById(R.id.nwAdContainer);
                    TextView tvCellAdDebug = (TextView) normalAdContainer.findViewById(R.id.tvCellAdDebug);
                    // Keep only the ad view and the debug label
                    for (int i = normalAdContainer.getChildCount() - 1; i >= 0; i--) {
                        // The loop walks from the last index down, so removing a child never
                        // shifts an index still to be visited. Example: for children [A, ad, B,
                        // debug], indexes 3, 2, 1, 0 are visited; B and A are removed, leaving
                        // [ad, debug].
                        View childAt = normalAdContainer.getChildAt(i);
                        if (childAt != nwAdContainer && childAt != tvCellAdDebug) {
                            adParam.getAdContainer().removeView(childAt);
                        }
                    }
                }
                if (normalAdContainer != null) {
                    // The divider is appended after the surviving views, so it ends up last. This
                    // happens only when the container had children to begin with.
                    normalAdContainer.addView(NWAd.getDivView(context, adParam));
                }
                showDebugView(nwAd, adParam);
            }
            TUtil.log(NWAdManager.TAG, "kevinad >>> Show Divider after adParam.getAdContainer().getChildCount() " + adParam.getAdContainer().getChildCount());
        }

        if (NWAdManager.isBrowserAd(adParam)) {
            NWAdManager.getInstance(context).openBrowserAdOnSuc();
        }

        if (callback != null) {
            callback.onNWAdOpened(nwAd);
        }
    }

    public void onNWImpressionLogged() {
        if (callback != null) {
            callback.onNWImpressionLogged();
        }
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setCallback(NWAdListener callback) {
        this.callback = callback;
    }

    /**
     * The label naming the source and ad unit is filled only when the global debug flag is on and
     * the container holds a tvCellAdDebug view. In every other case the method returns early and
     * leaves the label as it was.
     */
    public void showDebugView(NWAd nwAd, TAdParam adParam) {
        if (adParam == null || adParam.getAdContainer() == null) {
            return;
        }

        if (!NWAdManager.IS_SHOWING_AD_DEBUG_VIEW) {
            return;
        }
        TextView tvCellAdDebug = (TextView) adParam.getAdContainer().findViewById(R.id.tvCellAdDebug);
        if (tvCellAdDebug == null) {
            return;
        }
        tvCellAdDebug.setVisibility(View.GONE);

        String adUnitId = null;
        String debugString = null;
        if (nwAd != null) {
            adUnitId = nwAd.getAdUnitId();
        }
        // The NWAd's own unit id wins. The listener's adUnit is used only when the ad is null or
        // reports no id.
        if (adUnitId == null && adUnit != null) {
            adUnitId = adUnit;
        }
        String lastTag = null;
        // The tag is the last element of the source history. For example, history [adbroker, dfp]
        // gives dfp, which enables the DFP key/value block below.
        if (adParam.getAdSourceHistory() != null && adParam.getAdSourceHistory().size() > 0) {
            lastTag = adParam.getAdSourceHistory().get(adParam.getAdSourceHistory().size() - 1);
        }
        debugString = LogStringHelpers.concatFourStringsPlain("AD[", lastTag, "] ", adUnitId);
        //------- DFP KV
        if (lastTag != null && lastTag.contains("dfp")) {
            StringBuilder sbDfpKv = new StringBuilder();
            if (adParam.getDfpKvTargeting() != null && AppUtil.isValidList(adParam.getDfpKvTargeting())) {
                sbDfpKv.append("\n-- DFP k/v --\n");
                for (TDfpKv item : adParam.getDfpKvTargeting()) {
                    // Entries whose key fails isValidStr are skipped; values are printed
                    // unchecked.
                    if (AppUtil.isValidStr(item.getKey())) {
                        sbDfpKv.append(String.format("key[%s] -> %s", item.getKey(), item.getValue()));
                        sbDfpKv.append("\n");
                    }
                }
            }
            debugString = CommonHelpers.concatStringHelper(debugString).append(sbDfpKv.toString()).toString();
            sbDfpKv.setLength(0);
        }

        tvCellAdDebug.setText(debugString);
        tvCellAdDebug.setVisibility(View.VISIBLE);

        TUtil.log(NWAdManager.TAG, String.format("showDebugView(NWAd: %s) >>>>>>> enable debugMsg: %s", nwAd, debugString));
    }

    /**
     * Returns a copy sharing the same context, fallback ad, params and callback.
     */
    @Override
    public NWAdListener clone() {
        // adUnit is not copied and isErrorHandled starts false, so each clone gets its own
        // one-shot error handling. The clone still shares the same context, fallback, params and
        // callback.
        NWAdListener clone = new NWAdListener(this.context, this.fallbackAd, this.adParam);
        clone.setCallback(this.callback);
        return clone;
    }
}
