/*
 * Guava Function that builds a new DefaultAnalyticsCollector from a Clock on each apply; an
 * argument that is not a Clock fails the cast.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

public final class DefaultAnalyticsCollectorFunction implements Function {
    public final Object apply(Object clock) {
        return new DefaultAnalyticsCollector((Clock) clock);
    }
}
