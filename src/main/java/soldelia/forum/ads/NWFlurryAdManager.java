/*
 * Keeps a pool of prefetched Flurry native ads for each ad unit in a shared LRU cache.
 * fetchNativeAdFromPool serves a view in one of two ways. With no pool or an empty pool, the view
 * fetches directly. Otherwise null and expired entries are pruned and the oldest remaining ad is
 * shown at once. In both cases scheduleFetch then queues delayed fetches that append to that
 * unit's pool.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.os.Handler;
import android.util.LruCache;

import com.flurry.android.ads.FlurryAdNative;

import java.util.ArrayList;

public class NWFlurryAdManager {
    private static NWFlurryAdManager instance;
    private static Context appContext;
    private NWFlurryAdManager() {

    }

    /**
     * Holds at most 10 ad units, each counting as one entry. When a unit is evicted, its whole
     * pool of ads goes with it.
     */
    private static LruCache<String, ArrayList<FlurryAdNative>> adPool = new LruCache<String, ArrayList<FlurryAdNative>>(10);

    public synchronized static NWFlurryAdManager getInstance(Context context) {
        if(instance == null) {
            instance = new NWFlurryAdManager();
        }
        // Replaced on every call. The context must not be null, or getApplicationContext throws.
        appContext = context.getApplicationContext();
        return instance;
    }

    public static final String ERR_NOT_ENOUGH_DATA_FOR_RENDER = "ERROR :: Not enough data to render ad";

    public synchronized void fetchNativeAdFromPool(final String adUnitId, final NWBaseFlurryNativeAdView nativeAdView) {

        ArrayList<FlurryAdNative> pool = adPool.get(adUnitId);

        if(pool == null || pool.size() == 0) {

            if(pool == null) {
                pool = new ArrayList<>(5);
                adPool.put(adUnitId, pool);
            }

            nativeAdView.fetchNativeAd(adUnitId, true);
            scheduleFetch(adUnitId, pool, nativeAdView);
        }
        else {
            FlurryAdNative flurryAdNative = null;

            if(pool.size() > 0) {
                // Iterates backwards so removals do not shift entries that are still to be
                // visited.
                for(int i=pool.size()-1; i>=0; i--) {
                    FlurryAdNative ad = pool.get(i);
                    if(ad == null  || ad.isExpired()) pool.remove(ad);
                }
                if(pool.size() > 0) {
                    // Index 0 is the entry added earliest among those that survived pruning.
                    flurryAdNative = pool.get(0);
                    pool.remove(flurryAdNative);
                }
            }

            if(flurryAdNative != null) {
                nativeAdView.showNow(flurryAdNative);
            }
            else {
                // Every pooled entry was null or expired, so the view falls back to a direct
                // fetch.
                nativeAdView.fetchNativeAd(adUnitId, true);
            }

            scheduleFetch(adUnitId, pool, nativeAdView);
        }

    }

    private void scheduleFetch(final String adUnitId, final ArrayList<FlurryAdNative> pool, final NWBaseFlurryNativeAdView nativeAdView) {
        final int DO_TIME = 3000;
        // At most two fetches are queued. For example, an empty pool gives 5 - 0 = 5, capped to 2,
        // and a pool of 4 gives 1. A pool of 5 or more gives zero or less, so nothing is queued.
        int fetchNum = 5 - pool.size();
        if(fetchNum > 2) fetchNum = 2;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        Handler handler = new Handler();
        for(int i=0; i<fetchNum;i++) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlurryAdNative nativeAd = nativeAdView.fetchNativeAd(adUnitId, false);
                    // Whatever fetchNativeAd returns is appended, even null. The pruning pass in
                    // fetchNativeAdFromPool removes nulls later. Fetches run at 3000 ms, 6000 ms
                    // and so on after scheduling.
                    pool.add(nativeAd);
                }
            }, ((i+1) * DO_TIME));
        }
    }

}
