/*
 * A Guava Supplier for ExoPlayer.Builder that applies one of four static Builder methods to a
 * captured RenderersFactory: v for variant 0, q for 1, h for 2 and f otherwise. Nothing is cached,
 * so each get repeats the call.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.common.base.Supplier;

public final class RenderersFactorySupplier implements Supplier {
    public final int variant;
    public final RenderersFactory renderersFactory;

    public RenderersFactorySupplier(RenderersFactory renderersFactory, int variant) {
        this.variant = variant;
        this.renderersFactory = renderersFactory;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return ExoPlayer.Builder.v(this.renderersFactory);
            case 1:
                return ExoPlayer.Builder.q(this.renderersFactory);
            case 2:
                return ExoPlayer.Builder.h(this.renderersFactory);
            default:
                return ExoPlayer.Builder.f(this.renderersFactory);
        }
    }
}
