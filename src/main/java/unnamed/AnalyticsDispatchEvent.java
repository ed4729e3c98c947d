/*
 * Carries one analytics event's time, an int and two longs, and replays them to each
 * AnalyticsListener that a ListenerSet passes to invoke.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsDispatchEvent implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;
    public final long first;
    public final long second;

    /**
     * The argument order differs from the field order. The trailing int picks the route, and the
     * leading int becomes value.
     */
    public AnalyticsDispatchEvent(AnalyticsListener.EventTime eventTime, int i, long j, long j2, int i2) {
        this.type = i2;
        this.eventTime = eventTime;
        this.value = i;
        this.first = j;
        this.second = j2;
    }

    @Override
    public final void invoke(Object obj) {
        // Type 0 goes to DefaultAnalyticsCollector.a and any other type goes to q0. Both get the
        // same four fields plus the listener being notified.
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.a(this.eventTime, this.value, this.first, this.second, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.q0(this.eventTime, this.value, this.first, this.second, (AnalyticsListener) obj);
                return;
        }
    }
}
