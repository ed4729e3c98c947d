/*
 * Packs an analytics event time and a playback error into one ListenerSet.Event, so the same pair
 * can be delivered to each registered AnalyticsListener in turn. classId picks which of two static
 * DefaultAnalyticsCollector methods receives the pair together with the current listener.
 */
package unnamed;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final int classId;
    public final AnalyticsListener.EventTime eventTime;
    public final PlaybackException error;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, PlaybackException error, int classId) {
        this.classId = classId;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        int classId = this.classId;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        PlaybackException error = this.error;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Only 0 is matched; every other classId, negative values included, falls to the default
        // branch.
        switch (classId) {
            case 0:
                DefaultAnalyticsCollector.p0(eventTime, error, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.j(eventTime, error, analyticsListener);
                return;
        }
    }
}
