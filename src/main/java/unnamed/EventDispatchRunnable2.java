/*
 * A Runnable holding a long time plus a target. On run it passes both to one of two
 * ActivityLifecycleTracker methods or to an audio EventDispatcher method.
 */
package unnamed;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class EventDispatchRunnable2 implements Runnable {
   public final int classId;
   public final long time;
   public final Object target;

   public EventDispatchRunnable2(long time, String target, int classId) {
      this.classId = classId;
      this.time = time;
      this.target = target;
   }

   /**
    * This overload fixes classId at 2, which reaches the default branch and treats target as the
    * dispatcher.
    */
   public EventDispatchRunnable2(AudioRendererEventListener.EventDispatcher target, long time) {
      this.classId = 2;
      this.target = target;
      this.time = time;
   }

   @Override
   public final void run() {
      // The String constructor must be given 0 or 1, because any other id lands in the default
      // branch and fails the dispatcher cast.
      switch (this.classId) {
         case 0:
            ActivityLifecycleTracker.e(this.time, (String)this.target);
            return;
         case 1:
            ActivityLifecycleTracker.b(this.time, (String)this.target);
            return;
         default:
            AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher)this.target, this.time);
      }
   }
}
