/*
 * Captures an event time and a MediaLoadData so a ListenerSet can deliver one load notification to
 * each AnalyticsListener it holds. Each listener is handed to invoke in turn, and invoke passes
 * the listener with both captured values to one of two static DefaultAnalyticsCollector methods,
 * chosen by kind.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsLoadEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public AnalyticsLoadEvent(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadData = mediaLoadData;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listenerObject) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        MediaLoadData mediaLoadData = this.loadData;
        AnalyticsListener listener = (AnalyticsListener) listenerObject;
        // Kind 0 goes to DefaultAnalyticsCollector.p and every other kind to
        // DefaultAnalyticsCollector.D; the same captured pair is reused for every listener.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.p(eventTime, mediaLoadData, listener);
                return;
            default:
                DefaultAnalyticsCollector.D(eventTime, mediaLoadData, listener);
                return;
        }
    }
}
