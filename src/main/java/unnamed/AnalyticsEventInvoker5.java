/*
 * Carries one analytics event's time, media format and decoder reuse evaluation to each listener a
 * ListenerSet notifies, handing all four to one of two static DefaultAnalyticsCollector methods
 * chosen by kind.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker5 implements ListenerSet.Event {
    /**
     * 0 selects f0; every other value, such as 1 or 4, selects g0.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation reuseEvaluation;

    public AnalyticsEventInvoker5(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.reuseEvaluation = reuseEvaluation;
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                // Each listener arrives as Object and is cast to AnalyticsListener, so the set
                // this event is sent through must hold only that type or invoke throws
                // ClassCastException.
                DefaultAnalyticsCollector.f0(eventTime, format, reuseEvaluation, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.g0(eventTime, format, reuseEvaluation, (AnalyticsListener) listener);
                return;
        }
    }
}
