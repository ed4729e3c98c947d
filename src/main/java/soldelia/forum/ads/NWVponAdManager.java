/*
 * Keeps a process-wide pool of prefetched native ads keyed by ad skey and hands one to a view
 * wrapper on request. fetchNativeAdFromPool pops the first non-null pooled ad and shows it at
 * once. When the pool is missing, empty or holds only nulls, it asks the wrapper to fetch a new ad
 * and passes it the key's pool list.
 */
package soldelia.forum.ads;

import android.util.LruCache;

import com.evrerio.ads.VponNativeAd;

import java.util.ArrayList;

import soldelia.forum.util.TUtil;

public class NWVponAdManager {
	private static NWVponAdManager mAdManager;
	/**
	 * Counts entries, so at most two skeys are kept and a third key evicts the least recently used
	 * pool. Being static, it is shared by all callers.
	 */
	private static LruCache<String, ArrayList<VponNativeAd.NativeAdData>> hmAdPool = new LruCache<>(2);

	private NWVponAdManager() {
	}

	/**
	 * Lazy singleton. Synchronization ensures concurrent first calls create only one instance.
	 */
	public static synchronized NWVponAdManager getInstance() {
		if (mAdManager == null) {
			mAdManager = new NWVponAdManager();
		}
		return mAdManager;
	}

	/**
	 *
	 * @param adSKey  Vpon Native Ad skey
	 * @param vponNativeAdWrapperv New a wrapper class to hold Vpon Ad
	 */
    public synchronized void fetchNativeAdFromPool(String adSKey, NWBaseVponNativeAdView vponNativeAdWrapperv) {

		// The method is synchronized on the singleton, so concurrent callers never interleave
		// their pool reads and removals.
		ArrayList<VponNativeAd.NativeAdData> pool = hmAdPool.get(adSKey);

		if (pool == null || pool.size() == 0) {
			if (pool == null) {
				// A new empty list is cached under the key before the fetch, so later calls for
				// this key find the same list.
				pool = new ArrayList<VponNativeAd.NativeAdData>(2);
				hmAdPool.put(adSKey, pool);
			}
			vponNativeAdWrapperv.fetchNativeAd(adSKey, pool, true);
			TUtil.log(NWAdManager.TAG, "       New a Ad INSTANTLY");
		} else {
			VponNativeAd.NativeAdData nativeAd = null;
			if (pool.size() > 0) {
				// Each null found removes one null entry via remove(Object), so no nulls remain
				// after the loop.
				for (int i = pool.size() - 1; i >= 0; i--) {
					VponNativeAd.NativeAdData nad = pool.get(i);
					if (nad == null) {
						pool.remove(nad);
					}
				}
				
				if (pool.size() > 0) {
					// The entry at index 0 is taken and removed, so each pooled ad is handed out
					// only once.
					nativeAd = pool.get(0);
					pool.remove(nativeAd);
				}
			}

			if (nativeAd != null) {
                TUtil.log(NWAdManager.TAG, "       Show Ad from POOL");
                vponNativeAdWrapperv.showNow(nativeAd);
			} else {
				// Reached when the pool held only null entries.
				vponNativeAdWrapperv.fetchNativeAd(adSKey, pool, true);
			}
		}
	}
}
