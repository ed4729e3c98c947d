/*
 * A Handler.Callback that passes each message to the static b method of the wrapped concatenating
 * media source and returns whether that method reports the message as handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource2;

public final class ConcatenatingHandlerCallback implements Handler.Callback {
   public final int classId;
   public final CompositeMediaSource mediaSource;

   /**
    * The field is typed CompositeMediaSource, but classId 0 needs a ConcatenatingMediaSource and
    * any other value needs a ConcatenatingMediaSource2, or the cast in handleMessage throws.
    */
   public ConcatenatingHandlerCallback(CompositeMediaSource mediaSource, int classId) {
      this.classId = classId;
      this.mediaSource = mediaSource;
   }

   @Override
   public final boolean handleMessage(Message message) {
      switch (this.classId) {
         case 0:
            boolean handled = ConcatenatingMediaSource.b((ConcatenatingMediaSource) this.mediaSource, message);
            return handled;
         default:
            boolean handled2 = ConcatenatingMediaSource2.b((ConcatenatingMediaSource2) this.mediaSource, message);
            return handled2;
      }
   }
}
