/*
 * Keeps one process-wide NWHuaweiNativeManager and, on every getInstance call, records the
 * caller's application context. fetchNativeAdFromPool is synchronized on that single instance, so
 * calls to it run one at a time.
 */
package soldelia.forum.ads;

import android.content.Context;

import java.util.Stack;

public class NWHuaweiNativeManager {

    /** Ad Manager Singleton Instance **/
    private static NWHuaweiNativeManager mAdManager;
    private static Context mContext;

    private Stack<Long> mPendingFetchRequestStack = new Stack<>();


    /**
     * Maintains a singleton for AdManager
     */
    public static synchronized NWHuaweiNativeManager getInstance(Context context) {
        if (mAdManager == null) {
            mAdManager = new NWHuaweiNativeManager();
        }

        // Refreshed on every call, not only the first; the application context is stored rather
        // than the caller's context.
        mContext =  context.getApplicationContext();
        return  mAdManager;
    }

    /**
     * Private to enforce singleton
     */
    private NWHuaweiNativeManager() {}

    public synchronized void fetchNativeAdFromPool(String adUnit, final TAdParam adParam, NWBaseHuaweiNativeAdView adView) {

    }
}
