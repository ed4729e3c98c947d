/*
 * Adapts one captured object and int to two callback interfaces. Used as a listener-set event,
 * target must be an analytics event time, and each delivery passes it, the int and the listener to
 * a collector method picked by kind. Used as an accessibility command, target must be a side sheet
 * behavior and kind plays no part. The fields are final, so one instance makes the same call every
 * time.
 */
package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.sidesheet.SideSheetBehavior;

// Forwards a listener event to the analytics callback chosen by kind; also acts as a side sheet accessibility command.
public final class AnalyticsEventAdapter implements ListenerSet.Event, AccessibilityViewCommand {
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * Argument order differs from field order: target comes first, then argument, then kind.
     */
    public AnalyticsEventAdapter(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void invoke(Object listener) {
        int kind = this.kind;
        int argument = this.argument;
        // The cast happens before the switch, so any kind throws ClassCastException if target is
        // not an event time; the listener cast on the next line works the same way.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
        AnalyticsListener analyticsListener = (AnalyticsListener)listener;
        switch (kind) {
            // Catches any kind outside 0 to 4, for example 5 or -1.
            default: {
                DefaultAnalyticsCollector.z(eventTime, argument, analyticsListener);
                break;
            }
            case 4: {
                DefaultAnalyticsCollector.n(eventTime, argument, analyticsListener);
                break;
            }
            case 3: {
                DefaultAnalyticsCollector.T(eventTime, argument, analyticsListener);
                break;
            }
            case 2: {
                DefaultAnalyticsCollector.q(eventTime, argument, analyticsListener);
                break;
            }
            case 1: {
                DefaultAnalyticsCollector.h(eventTime, argument, analyticsListener);
                break;
            }
            case 0: {
                DefaultAnalyticsCollector.L(eventTime, argument, analyticsListener);
            }
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Returns the side sheet's boolean as the command's outcome; target must be a
        // SideSheetBehavior on this path.
        return SideSheetBehavior.a((SideSheetBehavior)this.target, this.argument, view, commandArguments);
    }
}
