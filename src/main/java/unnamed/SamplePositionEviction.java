/*
 * Wraps one fixed position value so it can serve both as an ExoPlayer position supplier and as a
 * bandwidth-sample eviction test. Each interface method forwards that value to a static helper.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class SamplePositionEviction implements SimpleBasePlayer.PositionSupplier, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    /**
     * Set once and read by both methods, so the supplier and the eviction test always see the same
     * number.
     */
    public final long positionUs;

    public SamplePositionEviction(long positionUs) {
        this.positionUs = positionUs;
    }

    @Override
    public final long get() {
        return SimpleBasePlayer.PositionSupplier.b(this.positionUs);
    }

    @Override
    public final boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic.b(this.positionUs, deque);
    }
}
