/*
 * Guava Function that takes a Clock and passes it, with the held AnalyticsCollector, to one of two
 * static ExoPlayer.Builder helpers: t for action 0 and g for any other value.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

public final class ExoPlayerBuilderFunction implements Function {
    public final int action;
    public final AnalyticsCollector analyticsCollector;

    public ExoPlayerBuilderFunction(AnalyticsCollector analyticsCollector, int action) {
        this.action = action;
        this.analyticsCollector = analyticsCollector;
    }

    @Override
    public final Object apply(Object p0) {
        // The cast runs before the switch, so an input that is not a Clock fails for both actions.
        Clock clock = (Clock) p0;
        switch (this.action) {
            case 0:
                return ExoPlayer.Builder.t(analyticsCollector, clock);
            default:
                return ExoPlayer.Builder.g(analyticsCollector, clock);
        }
    }
}
