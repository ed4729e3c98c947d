/*
 * Wraps an error that the analytics collector sends to its listener set. One immutable event holds
 * an event time, an exception and a selector. The listener set calls invoke once for each
 * registered listener, and invoke passes all three values to one of four static
 * DefaultAnalyticsCollector methods.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsErrorEvent implements ListenerSet.Event {
    /**
     * Chooses the target method: 0, 1 and 2 pick X, t and f, and every other value, negatives
     * included, falls through to c0.
     */
    public final int variant;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception exception;

    public AnalyticsErrorEvent(AnalyticsListener.EventTime eventTime, Exception exception, int variant) {
        this.variant = variant;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override
    public final void invoke(Object listener) {
        // Each listener is cast to AnalyticsListener here, so a listener of another type fails
        // with ClassCastException during dispatch.
        switch (this.variant) {
            case 0:
                DefaultAnalyticsCollector.X(this.eventTime, this.exception, (AnalyticsListener) listener);
                return;
            case 1:
                DefaultAnalyticsCollector.t(this.eventTime, this.exception, (AnalyticsListener) listener);
                return;
            case 2:
                DefaultAnalyticsCollector.f(this.eventTime, this.exception, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.c0(this.eventTime, this.exception, (AnalyticsListener) listener);
                return;
        }
    }
}
