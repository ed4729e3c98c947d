/*
 * Carries an analytics event time and media metadata to each analytics listener that a ListenerSet
 * hands it. The kind field picks which DefaultAnalyticsCollector static method receives the event
 * time, the metadata and the listener.
 */
package unnamed;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata mediaMetadata;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.mediaMetadata = mediaMetadata;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        AnalyticsListener.EventTime time = this.eventTime;
        MediaMetadata metadata = this.mediaMetadata;
        // A listener of any other type throws ClassCastException here, before the switch runs.
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        // Kind 0 goes to l, and every other value goes to b0, whether negative or large, so a kind
        // outside 0 and 1 is never rejected.
        switch (i) {
            case 0:
                DefaultAnalyticsCollector.l(time, metadata, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.b0(time, metadata, analyticsListener);
                return;
        }
    }
}
