/*
 * Packages an analytics event as a ListenerSet.Event: the constructor fixes the event time,
 * decoder counters and a selector, and each invoke call hands those two values plus one listener
 * to one of four static DefaultAnalyticsCollector methods.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatcher2 implements ListenerSet.Event {
    /**
     * Chooses the collector method: 0, 1 and 2 each have a case, and every other value, negative
     * ones included, falls to the default.
     */
    public final int selector;
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters decoderCounters;

    public AnalyticsEventDispatcher2(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters, int i) {
        this.selector = i;
        this.eventTime = eventTime;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.selector;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        DecoderCounters decoderCounters = this.decoderCounters;
        // The listener set supplies its listener as an Object, so anything that is not an
        // AnalyticsListener throws ClassCastException here.
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        switch (i) {
            case 0:
                DefaultAnalyticsCollector.o(eventTime, decoderCounters, analyticsListener);
                return;
            case 1:
                DefaultAnalyticsCollector.k(eventTime, decoderCounters, analyticsListener);
                return;
            case 2:
                DefaultAnalyticsCollector.c(eventTime, decoderCounters, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.Z(eventTime, decoderCounters, analyticsListener);
                return;
        }
    }
}
