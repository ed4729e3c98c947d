/*
 * Packs a media-source EventDispatcher, one listener and the load event data into a Runnable, so
 * that one listener notification can be run later as a unit.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaLoadEventRunnable implements Runnable {
   public final int classId;
   public final MediaSourceEventListener.EventDispatcher dispatcher;
   public final MediaSourceEventListener listener;
   public final LoadEventInfo loadEventInfo;
   public final MediaLoadData mediaLoadData;

   /**
    * All four references are kept exactly as passed. Nothing here checks them for null.
    */
   public MediaLoadEventRunnable(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int classId) {
      this.classId = classId;
      this.dispatcher = dispatcher;
      this.listener = listener;
      this.loadEventInfo = loadEventInfo;
      this.mediaLoadData = mediaLoadData;
   }

   @Override
   public final void run() {
      // 0 picks f, 1 picks c, and every other value picks a. Each receives the same four arguments
      // in the same order.
      switch (this.classId) {
         case 0:
            MediaSourceEventListener.EventDispatcher.f(this.dispatcher, this.listener, this.loadEventInfo, this.mediaLoadData);
            return;
         case 1:
            MediaSourceEventListener.EventDispatcher.c(this.dispatcher, this.listener, this.loadEventInfo, this.mediaLoadData);
            return;
         default:
            MediaSourceEventListener.EventDispatcher.a(this.dispatcher, this.listener, this.loadEventInfo, this.mediaLoadData);
      }
   }
}
