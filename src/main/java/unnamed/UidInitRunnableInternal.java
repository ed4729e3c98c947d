package unnamed;

import android.content.Context;

import soldelia.forum.app.ad.Uid2;
import soldelia.forum.util.NWUuidManager;

/**
 * Left out of the build: classIds 0 and 1 of UidInitRunnable. Uid2 now runs its identity refresh
 * and verification itself, in private functions, and its companion has no refreshIdentity or
 * verifyIdentityLater. No own code builds these ids; NWUuidManager builds 2.
 */
final class UidInitRunnableInternal implements Runnable {
   public final int classId;
   public final Context context;

   public UidInitRunnableInternal(Context context, int classId) {
      this.classId = classId;
      this.context = context;
   }

   @Override
   public final void run() {
      // Same context drives three calls: 0 and 1 use Uid2.Companion, every other value goes to
      // NWUuidManager.
      switch (this.classId) {
         case 0:
            Uid2.Companion.refreshIdentity(this.context);
            return;
         case 1:
            Uid2.Companion.verifyIdentityLater(this.context);
            return;
      }
   }
}
