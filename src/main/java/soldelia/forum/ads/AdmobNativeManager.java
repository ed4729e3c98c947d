/*
 * Keeps a process-wide pool of preloaded AdMob native ads, keyed by ad unit id, and hands them to
 * native ad views. fetchNativeAdFromPool takes the first non-null pooled ad for a unit, or passes
 * the unit's pool list to the view to fetch into when none is usable. When a request's content URL
 * differs from the previous request's, that unit's cached ads are destroyed first. The LRU cache
 * holds two units and destroys an entry's ads when it leaves the cache.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.util.LruCache;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Stack;

import soldelia.forum.util.TUtil;

public class AdmobNativeManager {
	private static AdmobNativeManager mAdManager;
	private static Context mContext;
	/**
	 * sizeOf is not overridden, so capacity 2 counts ad units, not ads; adding a third unit evicts
	 * the least recently used one.
	 */
	private static final LruCache<String, ArrayList<NativeAd>> hmAdPool = new LruCache<String, ArrayList<NativeAd>>(2) {

		@Override
		public void entryRemoved(boolean evicted, String key, ArrayList<NativeAd> oldValue, ArrayList<NativeAd> newValue) {
			// On eviction, evictAll or remove, newValue is null, so the removed list's ads are
			// destroyed.
			ArrayList<NativeAd> avaliableAds = (newValue == null || newValue.isEmpty()) && oldValue != null ? oldValue : newValue;

			if (avaliableAds != null) {
				for (NativeAd nativeAd : avaliableAds) {
					nativeAd.destroy();
				}
			}

			if (oldValue != null) {
				super.entryRemoved(evicted, key, oldValue, newValue);
			}
		}
	};
    private final Stack<Long> mPendingFetchRequestStack = new Stack<>();
	private TAdParam mLastReqAdParam;

	private AdmobNativeManager() { }

	/**
	 * The stored context is refreshed on every call and is the application context, so no activity
	 * is held.
	 */
	public static synchronized AdmobNativeManager getInstance(Context context) {
		if (mAdManager == null) {
			mAdManager = new AdmobNativeManager();
		}
		mContext = context.getApplicationContext();
		return mAdManager;
	}

	/**
	 * evictAll runs entryRemoved for each unit, destroying every pooled ad.
	 */
	public void emptyAdPool() {
		if (hmAdPool != null)
			hmAdPool.evictAll();
	}

	public synchronized void fetchNativeAdFromPool(String adUnitId, TAdParam reqAdParam, NWBaseAdmobNativeAdView nativeAdView) {
        LruCache<String, ArrayList<NativeAd>> hmAdPool = AdmobNativeManager.hmAdPool;
		ArrayList<NativeAd> avaliableAds = hmAdPool.get(adUnitId);

		// A new content URL means a new page: that unit's ads are destroyed and the list cleared
		// in place, so the cache entry stays but is empty. A null param or null previous URL skips
		// this.
		if (mLastReqAdParam != null && reqAdParam != null
				&& mLastReqAdParam.getContentUrl() != null
				&& !mLastReqAdParam.getContentUrl().equals(reqAdParam.getContentUrl())) {
			int prevCachedAdSize = 0, currentCachedAdSize = 0;
			if (avaliableAds != null) {
				prevCachedAdSize = avaliableAds.size();
				for (NativeAd nativeAd : avaliableAds) {
					if (nativeAd != null) {
						nativeAd.destroy();
					}
				}
				avaliableAds.clear();
				currentCachedAdSize = avaliableAds.size();
			}
			TUtil.logError(NWAdManager.TAG, ">>> fetchNativeAdFromPool PAGE CHANGED!!! adUnitId[" + adUnitId + "] oldContentUrl[" + mLastReqAdParam.getContentUrl() + "] reqContentUrl[" + reqAdParam.getContentUrl() + "]"
					+ " ---> prevCachedAdSize: " + prevCachedAdSize + ", currentCachedAdSize: " + currentCachedAdSize);
		}
		// Stored even when null, in which case the next call skips the page check.
		mLastReqAdParam = reqAdParam;


		// A new unit gets an empty list cached before the fetch, so the view receives the same
		// list the pool holds.
		if (avaliableAds == null || avaliableAds.size() == 0) {
			// Start new native ad fetching request
			if (avaliableAds == null) {
				avaliableAds = new ArrayList<>(2);
				hmAdPool.put(adUnitId, avaliableAds);
			}
			TUtil.log(NWAdManager.TAG, "AdmobNative :: Empty ad pool >>> fill ad pool & make new Ad");
			nativeAdView.fetchNativeAd(adUnitId, avaliableAds, true);
			return;
		}

		TUtil.log(NWAdManager.TAG, "AdmobNative :: Search Ad");

		NativeAd targetNativeAd = null;
		if (avaliableAds.size() > 0) {
			// Each pass removes one null entry, so after size passes no null remains.
			for (int i = avaliableAds.size() - 1; i >= 0; i--) {
				NativeAd nativeAd = avaliableAds.get(i);
				if (nativeAd == null) {
					avaliableAds.remove(nativeAd);
				}
			}

			if (avaliableAds.size() > 0) {
				// Takes the oldest entry and removes it from the pool, so each pooled ad is shown
				// once.
				targetNativeAd = avaliableAds.get(0);
				avaliableAds.remove(targetNativeAd);
			}
		}

		TUtil.log(NWAdManager.TAG, "AdmobNative :: Render Ad");
		if (targetNativeAd != null) {
			TUtil.log(NWAdManager.TAG, "AdmobNativeAd - show Ad from AdPool");
			nativeAdView.showNow(targetNativeAd);
		} else {
			TUtil.log(NWAdManager.TAG, "AdmobNativeAd - generate new Ad & show instantly");
			// Every entry was null, so a fresh ad is fetched into the now empty list.
			nativeAdView.fetchNativeAd(adUnitId, avaliableAds, true);
		}
	}
}
