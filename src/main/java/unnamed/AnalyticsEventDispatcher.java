/*
 * One object fills two ExoPlayer callback roles. As a ListenerSet event it forwards an event time
 * and a long value to one of four DefaultAnalyticsCollector static methods. As a bandwidth sample
 * eviction function it hands its time value and a Clock to
 * SlidingWeightedAverageBandwidthStatistic. Which role works depends on the constructor used,
 * since captured holds a different type in each case.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Deque;

public final class AnalyticsEventDispatcher implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    // Selects which analytics event is sent; 4 marks the sample eviction use.
    public final int kind;
    public final long timeValue;
    // Either an AnalyticsListener.EventTime or a Clock, depending on the constructor used.
    public final Object captured;

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        long j = this.timeValue;
        // The cast assumes the EventTime constructor was used; on an instance built with a Clock,
        // this line throws ClassCastException.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.captured;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        switch (i) {
            case 0:
                DefaultAnalyticsCollector.Q(eventTime, j, analyticsListener);
                return;
            case 1:
                DefaultAnalyticsCollector.A(eventTime, j, analyticsListener);
                return;
            case 2:
                DefaultAnalyticsCollector.G(eventTime, j, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.S(eventTime, j, analyticsListener);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public final boolean shouldEvictSample(Deque deque) {
        // Needs the Clock constructor, for the same cast reason. The boolean returned is the
        // eviction decision for the given deque.
        return SlidingWeightedAverageBandwidthStatistic.a(this.timeValue, (Clock) this.captured, deque);
    }

    /**
     * Kind is fixed at 4, which the invoke switch would send to its default branch; an instance
     * built this way serves shouldEvictSample.
     */
    public AnalyticsEventDispatcher(long j, Clock clock) {
        this.kind = 4;
        this.timeValue = j;
        this.captured = clock;
    }

    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.kind = i;
        this.captured = eventTime;
        this.timeValue = j;
    }
}
