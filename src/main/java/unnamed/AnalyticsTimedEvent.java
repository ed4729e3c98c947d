/*
 * Holds an event time with an int and a long as a ListenerSet event. Which constructor overload is
 * used fixes the DefaultAnalyticsCollector method that runs on invoke.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsTimedEvent implements ListenerSet.Event {
   public final int classId;
   public final AnalyticsListener.EventTime eventTime;
   public final int intValue;
   public final long longValue;

   /**
    * The (long, int) parameter order sets classId 1, so invoke routes to e.
    */
   public AnalyticsTimedEvent(AnalyticsListener.EventTime eventTime, long longValue, int intValue) {
      this.classId = 1;
      this.eventTime = eventTime;
      this.longValue = longValue;
      this.intValue = intValue;
   }

   /**
    * The (int, long) parameter order sets classId 0, so invoke routes to O. Both targets take the
    * int before the long, whatever order the constructor used.
    */
   public AnalyticsTimedEvent(AnalyticsListener.EventTime eventTime, int intValue, long longValue) {
      this.classId = 0;
      this.eventTime = eventTime;
      this.intValue = intValue;
      this.longValue = longValue;
   }

   @Override
   public final void invoke(Object listener) {
      switch (this.classId) {
         case 0:
            DefaultAnalyticsCollector.O(this.eventTime, this.intValue, this.longValue, (AnalyticsListener)listener);
            return;
         default:
            DefaultAnalyticsCollector.e(this.eventTime, this.intValue, this.longValue, (AnalyticsListener)listener);
      }
   }
}
