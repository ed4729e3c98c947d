/*
 * Keeps a small pool of prefetched Facebook native ads per ad unit and hands them to views.
 * fetchNativeAdFromPool shows a pooled ad through showNow when one is available; otherwise it has
 * the view fetch and show directly. Each time, it calls fillAdPool, which schedules delayed
 * fetches to bring the pool back up to two. A stack of pending entries blocks a new refill while
 * an earlier one is still outstanding, and getInstance shares a single manager.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.os.Handler;

import androidx.collection.LruCache;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Stack;

import soldelia.forum.util.TUtil;

public class NWFbAdManager {
    private static NWFbAdManager mAdManager;
    private static Context mContext;
    /**
     * One entry per scheduled fetch that has not finished yet; entries are popped as fetches
     * complete, and fillAdPool does nothing while any remain.
     */
    private Stack<Long> mPendingFetchRequestStack;

    /**
     * Holds pools for at most two ad units; LruCache evicts the least recently used unit's list
     * when a third is put.
     */
    private static LruCache<String, ArrayList<NativeAd>> hmAdPool = new LruCache<>(2);

    private NWFbAdManager() {
        mPendingFetchRequestStack = new Stack<>();

        if (mContext != null) {
            // The SDK is initialized only once, with the context from the first getInstance call.
            AudienceNetworkAds.initialize(mContext);
        }
    }

    private synchronized void fillAdPool(final String adUnit, final ArrayList<NativeAd> adNativeArr, final NWBaseFbNativeAdView adView) {
        TUtil.log(NWAdManager.TAG, "FbNative - Start to fillAdPool");

        // Number of slots needed to reach two: a pool of 1 gives 1 and an empty pool gives 2.
        int emptyCount = 2 - adNativeArr.size();
        emptyCount = emptyCount <= 2 ? emptyCount : 2;

        if (mPendingFetchRequestStack.isEmpty()) {
            for (int i=0; i<emptyCount; i++) {
                // Every pending entry is pushed before any fetch is posted, so a call arriving in
                // between sees a non-empty stack.
                mPendingFetchRequestStack.add(System.currentTimeMillis()); // Add a pending task
            }

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            for (int i=0; i<emptyCount; i++) {
                final int currentIndex = i;

                // Fetches are spaced 2 s apart: with two empty slots they run at 2000 and 4000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TUtil.log(NWAdManager.TAG, "FbNative - thread to fetch Ad");
                        // false: the result goes into the pool instead of being shown.
                        NativeAd nativeAd = adView.fetchNativeAd(adUnit, false);
                        adNativeArr.add(nativeAd);

                        mPendingFetchRequestStack.pop(); // Remove a finished task
                    }
                }, (currentIndex + 1) * 2000);
            }
        }

        else {
            TUtil.logError(NWAdManager.TAG, "FbNative - fillAdPool action CANCELLED! >> PendingFetchRequests: " + mPendingFetchRequestStack.size());
        }
    }

    public static synchronized NWFbAdManager getInstance(Context c) {
        // Each call replaces the stored context with the application context, though only
        // construction uses it.
        mContext = c.getApplicationContext();

        if (mAdManager == null) {
            mAdManager = new NWFbAdManager();
        }

        return mAdManager;
    }

    public synchronized void fetchNativeAdFromPool (final String adUnit, final NWBaseFbNativeAdView adView) {
        ArrayList<NativeAd> adNativeArr = hmAdPool.get(adUnit);

        // New or empty pool: create and register the list, let the view fetch and show at once,
        // then start refilling.
        if (adNativeArr == null || adNativeArr.size() == 0) {
            if (null == adNativeArr) {
                adNativeArr = new ArrayList<>(2);
                hmAdPool.put(adUnit, adNativeArr);
            }

            adView.fetchNativeAd(adUnit, true);
            fillAdPool(adUnit, adNativeArr, adView);
            TUtil.log(NWAdManager.TAG, "       New a Ad INSTANTLY");
        }

        else {
            NativeAd theAd = null;

            if (adNativeArr.size() > 0) {
                // Walks backwards to strip null entries before one is taken.
                for (int i=adNativeArr.size() - 1; i>=0; i--) {
                    NativeAd ad = adNativeArr.get(i);

                    if (ad == null) {
                        adNativeArr.remove(ad);
                    }
                }

                if (adNativeArr.size() > 0) {
                    // The entry at index 0 is taken and removed from the pool.
                    theAd = adNativeArr.get(0);
                    adNativeArr.remove(theAd);
                }
            }

            if (theAd != null) {
                TUtil.log(NWAdManager.TAG, "       Show Ad from POOL");
                adView.showNow(theAd);
            }

            else {
                // The pool held only nulls, so fall back to a direct fetch that shows on load.
                adView.fetchNativeAd(adUnit, true);
            }

            // The refill runs after every request, replacing the ad just taken.
            fillAdPool(adUnit, adNativeArr, adView);
        }
    }
}
