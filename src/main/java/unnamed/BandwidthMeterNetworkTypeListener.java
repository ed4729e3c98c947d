/*
 * Forwards network-type changes from NetworkTypeObserver to a bandwidth meter; the code tells
 * whether that meter is a DefaultBandwidthMeter or an ExperimentalBandwidthMeter.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.experimental.ExperimentalBandwidthMeter;
import com.google.android.exoplayer2.util.NetworkTypeObserver;

public final class BandwidthMeterNetworkTypeListener implements NetworkTypeObserver.Listener {
    /**
     * Typed as Object so one class can hold either meter. The code must match the meter's real
     * type, because onNetworkTypeChanged casts it on that basis.
     */
    public final Object meter;
    public final int value;

    public BandwidthMeterNetworkTypeListener(Object meter, int value) {
        this.value = value;
        this.meter = meter;
    }

    public final void onNetworkTypeChanged(int networkType) {
        switch (this.value) {
            case 0:
                DefaultBandwidthMeter.a((DefaultBandwidthMeter) this.meter, networkType);
                return;
            default:
                ExperimentalBandwidthMeter.a((ExperimentalBandwidthMeter) this.meter, networkType);
                return;
        }
    }
}
