/*
 * Supplies an object derived from the held bandwidth meter through one of two static
 * ExoPlayer.Builder methods; each get call invokes the method again, nothing is cached here.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.common.base.Supplier;

public final class BandwidthMeterSupplier implements Supplier {
    public final int kind;
    public final BandwidthMeter bandwidthMeter;

    public BandwidthMeterSupplier(BandwidthMeter bandwidthMeter, int kind) {
        this.kind = kind;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public Object get() {
        // 0 selects o, any other value s.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.o(bandwidthMeter);
            default:
                return ExoPlayer.Builder.s(bandwidthMeter);
        }
    }
}
