/*
 * Delivers an event time, an int and a boolean to each AnalyticsListener in a ListenerSet. The
 * type picks which of three DefaultAnalyticsCollector helpers does the delivery.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker3 implements ListenerSet.Event {
    public final int type;
    public final boolean flag;
    public final int value;
    public final AnalyticsListener.EventTime eventTime;

    /**
     * This constructor fixes type at 2, so its events always take the default branch to e0.
     */
    public AnalyticsEventInvoker3(AnalyticsListener.EventTime eventTime, int i, boolean z) {
        this.type = 2;
        this.eventTime = eventTime;
        this.value = i;
        this.flag = z;
    }

    @Override
    public final void invoke(Object obj) {
        // Types 0 and 1 pick P and m. Type 2 and every other value reach e0.
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.P(this.eventTime, this.value, this.flag, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.m(this.eventTime, this.value, this.flag, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.e0(this.eventTime, this.value, this.flag, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * Here the caller chooses the route. The boolean comes before the int, the reverse of the
     * other constructor's order.
     */
    public AnalyticsEventInvoker3(AnalyticsListener.EventTime eventTime, boolean z, int i, int i2) {
        this.type = i2;
        this.eventTime = eventTime;
        this.flag = z;
        this.value = i;
    }
}
