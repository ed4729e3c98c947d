/*
 * Produces a value on demand from a stored TrackSelector, choosing between two ExoPlayer.Builder
 * static methods by the kind fixed at construction. Each get call makes the chosen call afresh.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.common.base.Supplier;

public final class ExoPlayerBuilderSupplier2 implements Supplier {
    public final int kind;
    public final TrackSelector trackSelector;

    public ExoPlayerBuilderSupplier2(final TrackSelector trackSelector, final int kind) {
        this.kind = kind;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        // Kind 0 takes the n call, and any nonzero kind, such as 1 or -1, takes the d call.
        if (kind != 0) {
            return ExoPlayer.Builder.d(trackSelector);
        }
        return ExoPlayer.Builder.n(trackSelector);
    }
}
