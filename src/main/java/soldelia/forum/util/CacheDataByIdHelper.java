/*
 * Keeps an in-memory, two-level cache (main key, then sub key) of any objects, each stamped with
 * an absolute expiry time. The map and the expiry interval are static, so every caller shares
 * them. init() sets the interval and returns the single instance, and saveIntoCache() stores
 * entries. Callers ask isCacheCanBeExtract() before getDataFromCache(), because getDataFromCache()
 * ignores expiry. Expired entries are never evicted; they are only replaced by a later save or
 * dropped by clearAllCache().
 */
package soldelia.forum.util;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

public class CacheDataByIdHelper {
    public static final String KEY_EXTENDED_READING = "KEY_EXTENDED_READING";
    public static final String KEY_FORUM_DETAILS = "KEY_FORUM_DETAILS";
    private static CacheDataByIdHelper mCacheDataByIdHelper;
    /**
     * The outer key groups entries (for example KEY_FORUM_DETAILS) and the inner key picks one
     * item; saveIntoCache() never stores null keys or null data.
     */
    private static HashMap<String, HashMap<String, TIdCacheDataWrapper>> mCache = new HashMap<>();

    /**
     * One hour, 1000 * 60 * 60 = 3,600,000 ms; it applies until init() sets another value and is
     * init()'s final fallback.
     */
    private static int defaultTimeIntervalmillis = 1000 * 60 * 60;
    private static long timeIntervalmillis = defaultTimeIntervalmillis;

    /**
     * Holds one cached object together with the wall-clock millisecond at which it stops counting
     * as fresh.
     */
    public static class TIdCacheDataWrapper implements Serializable {
        private long expiryTime;
        private Object cacheData;

        public TIdCacheDataWrapper(long expiryTime, Object data) {
            this.expiryTime = expiryTime;
            this.cacheData = data;
        }

        public Object getCacheData() {
            return cacheData;
        }

        public long getExpiryTime() {
            return expiryTime;
        }
    }

    public static void clearAllCache() {
        if(mCache == null) {
            mCache = new HashMap<>();
        } else {
            mCache.clear();
        }
    }

    private TIdCacheDataWrapper getSpecificCache(String mainKey, String subKey) {
        if(mCache != null) {
            if (mCache.containsKey(mainKey)) {
                if (mCache.get(mainKey).containsKey(subKey)) {
                    return mCache.get(mainKey).get(subKey);
                }
            }
        }
        return null;
    }

    /**
     * Initial the class and set the cache expiry interval. An interval of zero or less
     * falls back to the config value, then to the default.
     */
    public static CacheDataByIdHelper init(Context context, String featureName, String configKey, int timeIntervalSec){
        if(mCacheDataByIdHelper == null){
            mCacheDataByIdHelper = new CacheDataByIdHelper();
        }
        if(AppUtil.isValidStr(featureName)) {
            // When the feature is off, the interval keeps its previous value: either one from an
            // earlier init() or the one-hour default.
            if (!FeatureManager.shouldFeatureOn(context, featureName)) {
                return mCacheDataByIdHelper;
            }
        }

        if(timeIntervalSec > 0){
            // Example: timeIntervalSec 30 gives 30,000 ms for entries saved from now on; entries
            // already stored keep the expiry they were given.
            timeIntervalmillis = timeIntervalSec*1000;
        } else {
            // The config value is read as seconds, with 0 passed as the fallback, so any result of
            // zero or less ends at the one-hour default below.
            long tSec = NumberUtil.parseLong(ConfigSettingManager.getValueByKey(
                    context, configKey), 0);

            if(tSec > 0){
                timeIntervalmillis = tSec*1000L;
            } else {
                timeIntervalmillis = defaultTimeIntervalmillis;
            }
        }
        return mCacheDataByIdHelper;
    }

    private boolean isCacheExpired(String mainKey, String subKey) {
        TIdCacheDataWrapper wrapper = getSpecificCache(mainKey, subKey);
        if (wrapper == null) {
            return true;
        }

        // The >= means an entry saved at T with a 30,000 ms interval counts as expired at exactly
        // T + 30,000; a missing entry also counts as expired.
        return System.currentTimeMillis() >= wrapper.getExpiryTime();
    }

    /**
     * Saves data under the given keys; it expires after the interval set by init().
     */
    public static void saveIntoCache(String mainKey, String subKey, Object data) {
        // Null keys or null data are silently ignored, so lookups never meet a null-key entry.
        if(mainKey == null || subKey == null || data == null) {
            return;
        }

        if(mCache == null) {
            mCache = new HashMap<>();
        }

        // Expiry is fixed now, from the interval in force at save time; saving again under the
        // same keys replaces the entry and restarts its lifetime.
        TIdCacheDataWrapper wrapper = new TIdCacheDataWrapper(System.currentTimeMillis() + timeIntervalmillis, data);
        if (mCache.containsKey(mainKey)) {
            mCache.get(mainKey).put(subKey, wrapper);
        } else {
            HashMap<String, TIdCacheDataWrapper> subCache = new HashMap<>();
            subCache.put(subKey, wrapper);
            mCache.put(mainKey, subCache);
        }
    }

    /**
     * Get cache data. It does not check the expiry time
     */
    public Object getDataFromCache(String mainKey, String subKey) {
        TIdCacheDataWrapper wrapper = getSpecificCache(mainKey, subKey);
        if (wrapper != null) {
            return wrapper.getCacheData();
        }
        return null;
    }

    /**
     * Checking the cache can be extracted
     */
    public boolean isCacheCanBeExtract(String mainKey, String subKey) {
        // Returns false for an empty cache, a missing key pair, or an entry whose expiry has
        // passed, so a true result means getDataFromCache() will hand back an unexpired entry.
        if(mCache != null && !mCache.isEmpty()){
            if (!isCacheExpired(mainKey, subKey)) {
                if(mCache.containsKey(mainKey)) {
                    if(mCache.get(mainKey).containsKey(subKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
