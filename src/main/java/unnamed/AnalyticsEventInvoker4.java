/*
 * Carries boolean-valued analytics events through the listener set. For each listener, invoke
 * passes the stored event time, the boolean and the listener to K, d, F or v on
 * DefaultAnalyticsCollector, chosen by the selector.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker4 implements ListenerSet.Event {
    public final int variant;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Captured at construction and passed unchanged to every listener the event reaches.
     */
    public final boolean value;

    public AnalyticsEventInvoker4(AnalyticsListener.EventTime eventTime, int variant, boolean value) {
        this.variant = variant;
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        // Only 0, 1 and 2 are matched explicitly; for example variant 7 goes to v, and so does -1.
        switch (this.variant) {
            case 0:
                DefaultAnalyticsCollector.K(this.eventTime, this.value, (AnalyticsListener) listener);
                return;
            case 1:
                DefaultAnalyticsCollector.d(this.eventTime, this.value, (AnalyticsListener) listener);
                return;
            case 2:
                DefaultAnalyticsCollector.F(this.eventTime, this.value, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.v(this.eventTime, this.value, (AnalyticsListener) listener);
                return;
        }
    }
}
