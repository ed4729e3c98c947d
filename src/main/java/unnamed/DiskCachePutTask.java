/*
 * Runnable that captures a source object, a BufferedDiskCache, a cache key and an encoded image.
 * On run it passes those four values to a static BufferedDiskCache helper, on whatever thread runs
 * the task.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.image.EncodedImage;

public final class DiskCachePutTask implements Runnable {
    public final int index;
    public final Object source;
    public final BufferedDiskCache cache;
    public final CacheKey key;
    public final EncodedImage image;

    public DiskCachePutTask(Object obj, BufferedDiskCache bufferedDiskCache, CacheKey cacheKey, EncodedImage encodedImage, int index) {
        this.index = index;
        this.source = obj;
        this.cache = bufferedDiskCache;
        this.key = cacheKey;
        this.image = encodedImage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BufferedDiskCache.c(this.source, this.cache, this.key, this.image);
    }
}
