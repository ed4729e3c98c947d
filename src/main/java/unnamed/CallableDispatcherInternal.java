package unnamed;

import android.net.Uri;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Left out of the build (listed in the unnamed README list): kinds 0 to 4 of CallableDispatcher,
 * R8-merged library lambdas (Fresco, ExoPlayer, Crashlytics, Remote Config) that call minified
 * library members no published artifact has. No own code builds these kinds.
 */
final class CallableDispatcherInternal implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallableDispatcherInternal(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        // Casts are unchecked until call() runs. A wrong pairing of kind and arguments throws
        // ClassCastException on whatever thread runs the Callable, not at construction.
        switch (i) {
            case 0:
                // Here first stays an Object and the cache is second, the reverse of the other
                // branches.
                return BufferedDiskCache.e(obj2, (BufferedDiskCache) obj);
            case 1:
                return DataSourceBitmapLoader.a((DataSourceBitmapLoader) obj2, (Uri) obj);
            case 2:
                return UserMetadata.a((UserMetadata) obj2, (List) obj);
            case 3:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) obj2, (FirebaseRemoteConfigSettings) obj);
            case 4:
                return ConfigCacheClient.b((ConfigCacheClient) obj2, (ConfigContainer) obj);
        }
        throw new IllegalStateException("Unknown kind: " + i);
    }
}
