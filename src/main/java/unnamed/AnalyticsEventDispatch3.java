/*
 * Packs one load event's time, load info and media data so that a ListenerSet can later deliver it
 * to each registered AnalyticsListener through invoke. Kind picks which of three static
 * DefaultAnalyticsCollector methods receives the four values: 0 and 1 each have their own target,
 * and every other value falls to the third. The fields are final, so each listener the set passes
 * in gets the same captured values.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch3 implements ListenerSet.Event {
    /**
     * Any value other than 0 or 1, for example 2 or -1, reaches the default branch.
     */
    public final int kind;

    public final AnalyticsListener.EventTime eventTime;

    public final LoadEventInfo loadEventInfo;

    public final MediaLoadData mediaLoadData;

    public AnalyticsEventDispatch3(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        int kind = this.kind;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        // ListenerSet passes each listener as Object; the cast throws ClassCastException if a
        // listener is not an AnalyticsListener.
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.x(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
                return;
            case 1:
                DefaultAnalyticsCollector.g(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.r(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
                return;
        }
    }
}
