/*
 * Returns to Guava whatever DefaultPlaybackSessionManager.a produces on each get call; the class
 * holds no state of its own.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;
import com.google.common.base.Supplier;

public final class PlaybackSessionSupplier implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return DefaultPlaybackSessionManager.a();
    }
}
