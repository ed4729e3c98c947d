/*
 * Defers a Context-bound factory call for ExoPlayer.Builder until the Supplier is queried, with
 * the index picking one of six static Builder methods, each given the captured Context.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.common.base.Supplier;

public final class ExoPlayerBuilderSupplier implements Supplier {
    public final int index;
    public final Context context;

    public ExoPlayerBuilderSupplier(Context context, int index) {
        this.index = index;
        this.context = context;
    }

    @Override
    public final Object get() {
        // Indices 0 to 4 are explicit and all others reach k. Each get() repeats the chosen call,
        // so nothing is cached between calls.
        switch (this.index) {
            case 0: {
                return ExoPlayer.Builder.b(this.context);
            }
            case 1: {
                return ExoPlayer.Builder.j(this.context);
            }
            case 2: {
                return ExoPlayer.Builder.m(this.context);
            }
            case 3: {
                return ExoPlayer.Builder.i(this.context);
            }
            case 4: {
                return ExoPlayer.Builder.p(this.context);
            }
            default: {
                return ExoPlayer.Builder.k(this.context);
            }
        }
    }
}
