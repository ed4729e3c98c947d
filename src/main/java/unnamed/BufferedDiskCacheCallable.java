/*
 * Packages a BufferedDiskCache operation as a Callable. Its three arguments are captured at
 * construction, and the operation chosen by the code runs only when call is invoked.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BufferedDiskCache;

import java.util.concurrent.Callable;

public final class BufferedDiskCacheCallable implements Callable {
    public final Object argument;
    public final BufferedDiskCache cache;
    public final CacheKey key;
    public final int value;

    public BufferedDiskCacheCallable(Object argument, BufferedDiskCache bufferedDiskCache, CacheKey cacheKey, int value) {
        this.value = value;
        this.argument = argument;
        this.cache = bufferedDiskCache;
        this.key = cacheKey;
    }

    /**
     * Returns the chosen static method's result as is. Codes 0 and 1 have fixed targets, and any
     * other value runs the third method.
     */
    public final Object call() {
        switch (this.value) {
            case 0:
                return BufferedDiskCache.d(this.argument, this.cache, this.key);
            case 1:
                return BufferedDiskCache.b(this.argument, this.cache, this.key);
            default:
                return BufferedDiskCache.f(this.argument, this.cache, this.key);
        }
    }
}
