/*
 * Carries one event time plus a selector so the analytics collector can deliver a single kind of
 * callback through a ListenerSet, which calls invoke with each registered listener in turn.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatcher3 implements ListenerSet.Event {
    public final int index;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventDispatcher3(AnalyticsListener.EventTime eventTime, int index) {
        this.index = index;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object object) {
        // Indices 0 to 4 each map to a fixed static collector method, and any other value,
        // including negatives, goes to M. The same instance therefore always delivers the same
        // event type to every listener.
        switch (this.index) {
            case 0: {
                DefaultAnalyticsCollector.a0(this.eventTime, (AnalyticsListener)object);
                break;
            }
            case 1: {
                DefaultAnalyticsCollector.m0(this.eventTime, (AnalyticsListener)object);
                break;
            }
            case 2: {
                DefaultAnalyticsCollector.H(this.eventTime, (AnalyticsListener)object);
                break;
            }
            case 3: {
                DefaultAnalyticsCollector.y(this.eventTime, (AnalyticsListener)object);
                break;
            }
            case 4: {
                DefaultAnalyticsCollector.B(this.eventTime, (AnalyticsListener)object);
                break;
            }
            default: {
                DefaultAnalyticsCollector.M(this.eventTime, (AnalyticsListener)object);
            }
        }
    }
}
