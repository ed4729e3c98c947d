/*
 * A Guava Supplier that gives an ExoPlayer.Builder the result of one of four static Builder
 * methods applied to a captured MediaSource.Factory: e for variant 0, l for 1, r for 2 and c for
 * anything else. Nothing is cached here, so each get repeats the call.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier implements Supplier {
    public final int variant;
    public final MediaSource.Factory factory;

    public MediaSourceFactorySupplier(MediaSource.Factory factory, int variant) {
        this.variant = variant;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return ExoPlayer.Builder.e(this.factory);
            case 1:
                return ExoPlayer.Builder.l(this.factory);
            case 2:
                return ExoPlayer.Builder.r(this.factory);
            default:
                return ExoPlayer.Builder.c(this.factory);
        }
    }
}
