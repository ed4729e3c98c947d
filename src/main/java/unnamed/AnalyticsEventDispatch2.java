/*
 * Turns one stored event time and string into a ListenerSet event. When the set invokes it for a
 * listener, classId picks which DefaultAnalyticsCollector static method gets the three values.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch2 implements ListenerSet.Event {
   public final int classId;
   public final AnalyticsListener.EventTime eventTime;
   public final String value;

   public AnalyticsEventDispatch2(AnalyticsListener.EventTime eventTime, String value, int classId) {
      this.classId = classId;
      this.eventTime = eventTime;
      this.value = value;
   }

   @Override
   public final void invoke(Object listener) {
      // classId 0 selects b, and every other value, not only 1, falls through to k0.
      switch (this.classId) {
         case 0:
            DefaultAnalyticsCollector.b(this.eventTime, this.value, (AnalyticsListener)listener);
            return;
         default:
            DefaultAnalyticsCollector.k0(this.eventTime, this.value, (AnalyticsListener)listener);
      }
   }
}
