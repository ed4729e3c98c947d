/*
 * Carries one analytics event's EventTime, a string and two long values so that an ExoPlayer
 * ListenerSet can deliver them to each AnalyticsListener. invoke forwards all four values plus the
 * listener to one of two static DefaultAnalyticsCollector methods, chosen by kind.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker2
implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String name;
    public final long timestamp;
    public final long duration;

    @Override
    public final void invoke(Object object) {
        // Kind 0 leaves the switch through its empty case and reaches n0 below, while every other
        // value, for example 1, goes to o0. The listener argument is cast to AnalyticsListener, so
        // any other object throws ClassCastException.
        switch (this.kind) {
            default: {
                DefaultAnalyticsCollector.o0(this.eventTime, this.name, this.timestamp, this.duration, (AnalyticsListener)object);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.n0(this.eventTime, this.name, this.timestamp, this.duration, (AnalyticsListener)object);
    }

    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, String string, long l, long l2, int n) {
        this.kind = n;
        this.eventTime = eventTime;
        this.name = string;
        this.timestamp = l;
        this.duration = l2;
    }
}
