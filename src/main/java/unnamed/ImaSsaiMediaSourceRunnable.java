/*
 * Runs one of three static ImaServerSideAdInsertionMediaSource methods on the stored source, so a
 * caller can schedule that call as a Runnable.
 */
package unnamed;

import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource;

public final class ImaSsaiMediaSourceRunnable implements Runnable {
   public final int classId;
   public final ImaServerSideAdInsertionMediaSource mediaSource;

   public ImaSsaiMediaSourceRunnable(ImaServerSideAdInsertionMediaSource mediaSource, int classId) {
      this.classId = classId;
      this.mediaSource = mediaSource;
   }

   @Override
   public final void run() {
      // 0 picks d, 1 picks c, and every other value picks b.
      switch (this.classId) {
         case 0:
            ImaServerSideAdInsertionMediaSource.d(this.mediaSource);
            return;
         case 1:
            ImaServerSideAdInsertionMediaSource.c(this.mediaSource);
            return;
         default:
            ImaServerSideAdInsertionMediaSource.b(this.mediaSource);
      }
   }
}
