/*
 * Remembers, per thread id, whether a post filter is switched on. The state lives in a small
 * in-memory LRU cache owned by a lazily created singleton. save records a choice, and
 * getFilterState reads it back as one of three ints. destroy empties the cache and clears the
 * static reference, so the next getInstance builds a fresh instance.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

public class WaterPostFilterManager {

    public static final int UNDEFINED = -1;
    public static final int FILTER_OFF = 0;
    public static final int FILTER_ON = 1;

    private static final String TAG = "WaterPostFilterManager";
    private static WaterPostFilterManager sManager;

    /**
     * Holds at most five thread ids. For example, saving a sixth tid evicts the least recently
     * used one, whose state then reads as UNDEFINED.
     */
    private final LruCache<String, Integer> mFilterOnCache =new LruCache<String, Integer>(5) {
        @Override
        public void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue) {
            if (oldValue != null)
                super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };

    protected Context context;

    private WaterPostFilterManager(Context context) {
        if (context == null)
            throw new IllegalStateException("init data cannot be null.");
        this.context = context.getApplicationContext();
    }


    /**
     * getInstance and destroy are synchronized, so two threads cannot both create an instance.
     */
    public synchronized static WaterPostFilterManager getInstance(@NonNull Context context) {
        if (sManager == null) {
            sManager = new WaterPostFilterManager(context);
            TUtil.log(TAG, "created new instance!");
        }
        return sManager;
    }

    public synchronized void destroy() {
        context = null;
        mFilterOnCache.evictAll();
        sManager = null;
        TUtil.logError(TAG, "destroy() done");
    }

    /**
     * Return the current state of filterOn based on the given tid.
     *
     * @param tid
     * @return UNDEFINED = key is not in the cache
     *         FILTER_OFF / FILTER_ON = cached value false / true
     */
    public int getFilterState(String tid) {
        // The cache is queried twice. A hit unboxes to FILTER_ON or FILTER_OFF, and a miss gives
        // UNDEFINED.
        return mFilterOnCache != null && mFilterOnCache.get(tid) != null ? mFilterOnCache.get(tid) : UNDEFINED;
    }

    public void save(String tid, boolean enabled) {
        // Once destroy() has cleared the context, saves through an old reference are ignored. A
        // null tid is also rejected here, before put() is reached.
        if (context == null || tid == null)
            return;

        int value = enabled ? FILTER_ON : FILTER_OFF;
        mFilterOnCache.put(tid, value);
        TUtil.log(TAG, "save() tid: " + tid + ", enabled: " + value);
    }
}
