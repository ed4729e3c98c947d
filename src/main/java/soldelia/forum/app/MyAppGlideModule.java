/*
 * Configures Glide for the whole app so its disk cache lives in external cache storage when
 * available, falling back to internal cache otherwise.
 */
package soldelia.forum.app;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Only the disk cache is changed; every other Glide setting keeps its default.
        builder.setDiskCache(
                new ExternalPreferredCacheDiskCacheFactory(context)
        );
    }
}
