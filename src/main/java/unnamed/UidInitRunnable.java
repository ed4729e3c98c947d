package unnamed;

import android.content.Context;

import soldelia.forum.app.ad.Uid2;
import soldelia.forum.util.NWUuidManager;

public final class UidInitRunnable implements Runnable {
   public final int classId;
   public final Context context;

   public UidInitRunnable(Context context, int classId) {
      this.classId = classId;
      this.context = context;
   }

   @Override
   public final void run() {
      // Same context drives three calls: 0 and 1 use Uid2.Companion, every other value goes to
      // NWUuidManager.
      // Ids 0 and 1 are in UidInitRunnableInternal, out of the build; every other id goes to
      // NWUuidManager.
      switch (this.classId) {
         default:
            NWUuidManager.fetchAdTrackingId(this.context);
      }
   }
}
