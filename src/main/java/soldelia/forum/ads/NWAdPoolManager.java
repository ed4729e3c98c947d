/*
 * Keeps banner views per ad network and ad unit, already built and loading, so a request can be
 * answered with a prepared view. State is static: a map from network name to an LruCache of up to
 * 10 ad unit ids. Each unit id holds a list of ADPool entries, and each entry pairs a view with a
 * copy of its params. pendingLoadAd is the entry point. It clears everything when the request
 * comes from another page or fid, takes a matching view from the pool, and moves that view into
 * the caller's container. For networks other than admob and dfp it then renders a replacement for
 * the next request. newInstance must run first, since it sets the shared context.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import soldelia.ad.ui.AdBrokerView;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

/**
 * NWAdPoolManager mNwAdPoolManager = NWAdPoolManager.newInstance(context);
 */
public class NWAdPoolManager {

    private static NWAdPoolManager                                 mNwAdPoolManager;
    /**
     * renderNewAdIntoPool reassigns this field to the cache of the network it last rendered for.
     * From then on it aliases that entry of mAdPoolMap.
     */
    private        LruCache<String, ArrayList<ADPool>>             existCache           = new LruCache<>(10);
    private static HashMap<String, LruCache<String, ArrayList<ADPool>>> mAdPoolMap            = new HashMap();
    /**
     * Replaced on every newInstance call, so views are inflated and built with the most recent
     * caller's context.
     */
    private static Context                                         ctx;

    /**
     * Takes the chosen entry out of its list. It then moves the view found under nwAdContainer in
     * the entry's own container into the caller's nwAdContainer, or into the caller's container
     * itself when that has none. The view is detached first because an Android view can have only
     * one parent. Nothing happens when returnedPool is null.
     */
    private void attachAdViewIntoRealContainer(ArrayList<ADPool> pool, ADPool returnedPool, NWAdParamBase adParamBase) {
        if (returnedPool != null) {

            // The list comes from a cache snapshot whose values are the cache's own lists, so this
            // removal also drops the entry from the cache.
            if (pool.contains(returnedPool)) {
                pool.remove(returnedPool);
            }
            if (ADPool.getAdParam(returnedPool) != null && ADPool.getAdParam(returnedPool).getAdContainer() != null) {
                View mView = ADPool.getAdParam(returnedPool).getAdContainer().findViewById(R.id.nwAdContainer);
                if (mView != null && adParamBase != null && adParamBase.getAdParam() != null && adParamBase.getAdParam().getAdContainer() != null) {
                    TUtil.detachFromParent(mView);
                    ViewGroup mViewGroup = (ViewGroup) adParamBase.getAdParam().getAdContainer().findViewById(R.id.nwAdContainer);
                    if (mViewGroup != null) {
                        mViewGroup.addView(mView);
                    } else {
                        // No inner ad container: add the view to the container itself
                        adParamBase.getAdParam().getAdContainer().addView(mView);
                    }

                }
            }
        }
    }

    /**
     * Empties the current cache, every network's cache, and the map itself. pendingLoadAd calls
     * this when the request comes from a different page or fid.
     */
    private void clearAllCache() {
        if (existCache != null) {
            existCache.evictAll();
        }

        if (mAdPoolMap != null) {
            for (String adNetwork : mAdPoolMap.keySet()) {
                if (mAdPoolMap.get(adNetwork) != null) {
                    mAdPoolMap.get(adNetwork).evictAll();
                }
            }
        }
        mAdPoolMap.clear();
        mAdPoolMap = new HashMap<>();
    }

    /**
     * Picks one entry whose view type matches the network, moves its view into the caller's
     * container, and returns the view. It returns null when no view fits. The chosen entry is
     * still taken out of the pool and moved even when the return value is null.
     */
    private View fetchAdFromPool(String adNetwork, NWAdParamBase adParamBase, ArrayList<ADPool> pool) {
        View mTempFetchedView = null;
        ADPool mFetchedPool = null;
        switch (adNetwork) {
            case "adbroker":
                for (ADPool adPool : pool) {
                    // adbroker takes the first AdBrokerView, with no size check.
                    if (adPool != null && ADPool.getAdObjView(adPool) != null && ADPool.getAdObjView(adPool) instanceof AdBrokerView) {
                        mTempFetchedView = (AdBrokerView) ADPool.getAdObjView(adPool);
                        mFetchedPool = adPool;
                        break;
                    }
                }
                break;
            case "dfp":
                for (ADPool adPool : pool) {
                    if (adPool != null && ADPool.getAdObjView(adPool) != null && ADPool.getAdObjView(adPool) instanceof AdManagerAdView) {
                        AdManagerAdView existBannerAdView = (AdManagerAdView) ADPool.getAdObjView(adPool);
                        if (Arrays.asList(adParamBase).contains(existBannerAdView.getAdSize())) {
                            mTempFetchedView = existBannerAdView;
                        }
                        mFetchedPool = adPool;
                    }
                }
                break;
            case "admob":
                for (ADPool adPool : pool) {
                    // admob takes the first AdView. The view is returned only when no size was
                    // requested or the sizes are equal; a different requested size returns null,
                    // although the entry has already been removed.
                    if (adPool != null && ADPool.getAdObjView(adPool) != null && ADPool.getAdObjView(adPool) instanceof AdView) {
                        AdView existBannerAdView = (AdView) ADPool.getAdObjView(adPool);
                        mFetchedPool = adPool;
                        if (adParamBase.getAdSize() == null || existBannerAdView.getAdSize().equals(adParamBase.getAdSize())) {
                            mTempFetchedView = existBannerAdView;
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }

        //clear views after fetched
        attachAdViewIntoRealContainer(pool, mFetchedPool, adParamBase);
        // AdMob and DFP ads are not refilled into the pool
        if (!Arrays.asList("admob", "dfp").contains(adNetwork)) {
            // The refill runs even when nothing matched. It leaves the unit with one freshly built
            // entry.
            renderNewAdIntoPool(adNetwork, adParamBase, false);
        }
        TUtil.logError(NWAdManager.TAG, "     NWAdPool " + "fetchAdFromPool " + "adNetwork[" + adNetwork + "] returned " + "view: " + (mTempFetchedView != null));
        return mTempFetchedView;
    }

    /**
     * Callers must ensure the network key exists, or this fails on null. The returned map is a
     * copy of the cache's map.
     */
    private Map<String, ArrayList<ADPool>> getCacheInMapForm(String mAdNetWork) {
        return mAdPoolMap.get(mAdNetWork).snapshot();
    }

    /**
     * Reports a change when any pooled entry with a page class name differs from the new page, or
     * differs in fid when newFid is non-null. Example: an entry on page A with fid 7, checked
     * against page A with fid 8, returns true. Entries without a page name are ignored.
     */
    private boolean isFromDifferentPage(String newPageClassName, String newFid) {
        if (mAdPoolMap != null) {
            for (String adNetwork : mAdPoolMap.keySet()) {
                if (mAdPoolMap.get(adNetwork) != null) {
                    Map<String, ArrayList<ADPool>> snapshot = getCacheInMapForm(adNetwork);
                    for (String adUnitId : snapshot.keySet()) {
                        ArrayList<ADPool> pool = snapshot.get(adUnitId);
                        for (ADPool mADPool : pool) {
                            if (mADPool != null && ADPool.getAdParam(mADPool) != null && ADPool.getAdParam(mADPool).getPageClassName() != null) {
                                if (!ADPool.getAdParam(mADPool).getPageClassName().equals(newPageClassName)) {
                                    return true;
                                }
                                if (newFid != null && !newFid.equals(ADPool.getAdParam(mADPool).getFid())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates the single instance only once, but overwrites the shared context on every call.
     */
    public static NWAdPoolManager newInstance(Context context) {
        ctx = context;
        if (mNwAdPoolManager == null) {
            mNwAdPoolManager = new NWAdPoolManager();
        }
        return mNwAdPoolManager;
    }

    /**
     * Builds a new view for the network and stores it as the unit's only entry. It returns a view
     * only in the isRenderToCell case; otherwise it returns null.
     */
    private View renderNewAdIntoPool(String adNetwork, NWAdParamBase adParamBase, boolean isRenderToCell) {
        if (ctx != null && ctx.getApplicationContext() != null && adParamBase != null && adParamBase.getAdParam() != null) {
            TUtil.log("kevinAD >>> renderNewAdIntoPool ");
            // The entry gets its own clone of the params. When not rendering into a cell, the
            // clone's container is a freshly inflated cell_adpool layout with no parent.
            TAdParam mAdParamCopy = adParamBase.getAdParam().clone();
            if (!isRenderToCell) {
                mAdParamCopy.setAdContainer((ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.cell_adpool, null, false));
            }
            View mViewCreatedPoolObj = renderNewObjectView(adNetwork, adParamBase);

            String mAdId = adParamBase.getAdUnitId();
            TUtil.logError(NWAdManager.TAG, "         NWAdPool " + "renderNewAdIntoPool " + "adNetwork[" + adNetwork + "] adUnitId[" + mAdId + "] NEW adview created: " + (mViewCreatedPoolObj != null));
            // For an unknown network or a missing context, nothing is cached.
            if (mViewCreatedPoolObj == null) {
                return null;
            }
            ADPool mADPool = this.new ADPool(mAdParamCopy, mViewCreatedPoolObj);

            if (mAdPoolMap != null && mAdPoolMap.containsKey(adNetwork)) {
                existCache = mAdPoolMap.get(adNetwork);
                if (existCache != null && existCache.get(mAdId) != null) {
                    int poolSize_transfer = existCache.get(mAdId).size();
                    LogStringHelpers.logBuilderInt(TextHelpers.concatToBuilder("         NWAdPool renderNewAdIntoPool adNetwork[", adNetwork, "] adUnitId[", mAdId, "] CACHED poolSize: "), poolSize_transfer, NWAdManager.TAG);
                }
                // Each unit ends up with exactly one entry. An absent or empty list becomes a new
                // one-item list, and a non-empty one is cleared and refilled, so the newest view
                // replaces any older one.
                if (existCache == null || existCache.get(mAdId) == null || existCache.get(mAdId).isEmpty()) {
                    ArrayList<ADPool> mADPoolCurrentPoolToPut = new ArrayList<>();
                    mADPoolCurrentPoolToPut.add(mADPool);
                    existCache.put(mAdId, mADPoolCurrentPoolToPut);
                } else {
                    existCache.get(mAdId).clear();
                    existCache.get(mAdId).add(mADPool);
                }
            } else {
                // A network seen for the first time gets its own cache of 10 units. Each unit
                // counts as one under default sizing, so an eleventh unit evicts the least
                // recently used one.
                existCache = new LruCache(10);
                ArrayList<ADPool> mADPoolCurrentPoolToPut = new ArrayList<>();
                mADPoolCurrentPoolToPut.add(mADPool);
                existCache.put(mAdId, mADPoolCurrentPoolToPut);
                int poolSize_transferb = existCache.get(mAdId).size();
                LogStringHelpers.logBuilderInt(TextHelpers.concatToBuilder("         NWAdPool renderNewAdIntoPool adNetwork[", adNetwork, "] adUnitId[", mAdId, "] INIT poolSize: "), poolSize_transferb, NWAdManager.TAG);
            }
            mAdPoolMap.put(adNetwork, existCache);
            int poolSize_Final = existCache.get(mAdId).size();
            TUtil.logError(NWAdManager.TAG, TextHelpers.concatToBuilder("         NWAdPool renderNewAdIntoPool adNetwork[", adNetwork, "] adUnitId[", mAdId, "] ADDED an adview into the POOL! poolSize: ").append(poolSize_Final).toString());
            // With isRenderToCell, the new entry keeps the caller's container and is fetched right
            // away. For adbroker, that fetch also renders the next replacement.
            if (isRenderToCell) {
                return fetchAdFromPool(adNetwork, adParamBase, existCache.get(mAdId));
            }
        }
        return null;


    }

    /**
     * Builds and starts loading a view for adbroker, dfp or admob. It returns null for any other
     * name or when no context is set.
     */
    private View renderNewObjectView(String adNetwork, NWAdParamBase adParamBase) {
        View view = null;
        if (adParamBase != null && adParamBase.getAdParam() != null) {
            adParamBase.getAdUnitId();
            TAdParam adParam = adParamBase.getAdParam();
            TAd targetAd = adParamBase.getTargetAd();
            switch (adNetwork) {
                case "adbroker":
                    if (ctx != null) {
                        NWAd_AdBroker ad_adBroker = new NWAd_AdBroker(ctx, targetAd, adParam);
                        // Each view gets its own listener clone, so its one-shot error guard is
                        // not shared with other pooled views.
                        ad_adBroker.setAdListener(adParamBase.getNWAdListener().clone());
                        ad_adBroker.loadAd();
                        view = (AdBrokerView) ad_adBroker.getAdView();
                    }
                    break;
                case "dfp":
                    if (ctx != null) {
                        NWAd_Dfp ad_dfp = new NWAd_Dfp(ctx, targetAd, adParam);
                        ad_dfp.setAdListener(adParamBase.getNWAdListener().clone());
                        ad_dfp.loadAd(adParamBase.getAdSizes());
                        view = (AdManagerAdView) ad_dfp.getAdView();
                    }
                    break;
                case "admob":
                    if (ctx != null) {
                        NWAd_AdMob ad_adMob = new NWAd_AdMob(ctx, targetAd, adParam);
                        ad_adMob.setAdListener((adParamBase.getNWAdListener().clone()));
                        ad_adMob.loadAd();
                        view = (AdView) ad_adMob.getAdView();
                    }
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    /**
     * Returns a pooled view, or null. Example: the first adbroker request for unit X on a page
     * finds an empty map, returns null and renders one view into the pool. The next request from
     * the same page gets that view, and a new one is rendered behind it.
     */
    public View pendingLoadAd(String adNetwork, NWAdParamBase adParamBase) {
        View viewReadyToDisplay = null;
        if (ctx != null && ctx.getApplicationContext() != null && adParamBase != null && adParamBase.getAdParam() != null) {

            if (adParamBase.getAdParam().getPageClassName() != null && isFromDifferentPage(adParamBase.getAdParam().getPageClassName(), adParamBase.getAdParam().getFid()))
            {
                clearAllCache();
            }
            String mAdId = adParamBase.getAdUnitId();
            if (mAdPoolMap != null && !mAdPoolMap.isEmpty() && mAdPoolMap.containsKey(adNetwork)) {
                Map<String, ArrayList<ADPool>> mAdPoolSnapShot = getCacheInMapForm(adNetwork);
                if (mAdPoolSnapShot.containsKey(mAdId)) {
                    viewReadyToDisplay = fetchAdFromPool(adNetwork, adParamBase, mAdPoolSnapShot.get(mAdId));
                }
            }
            TUtil.logError(NWAdManager.TAG, "     NWAdPool " + "pendingLoadAd " + "adNetwork[" + adNetwork + "] adUnitId[" + mAdId + "] CACHE found: " + (viewReadyToDisplay != null));

            // On a miss, networks other than admob and dfp render one view for the next request,
            // while this call still returns null.
            if (viewReadyToDisplay == null && !Arrays.asList("admob", "dfp").contains(adNetwork)) {
                renderNewAdIntoPool(adNetwork, adParamBase, false);
            }

        }
        return viewReadyToDisplay;
    }

    /**
     * Pairs a prepared view with the params copy whose container it belongs to. The static
     * accessors dereference their argument, so callers null-check entries first.
     */
    public class ADPool {
        private View     adObjView;
        private TAdParam adParam;

        public ADPool(TAdParam mAdParamCopy, View mViewCreatedPoolObj) {
            adParam = mAdParamCopy;
            adObjView = mViewCreatedPoolObj;
        }

        public static View getAdObjView(ADPool mADPool) {
            return mADPool.adObjView;
        }

        public static TAdParam getAdParam(ADPool mADPool) {
            return mADPool.adParam;
        }
    }
}
