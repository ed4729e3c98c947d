/*
 * Runs one of two static FirebaseMessaging methods on the stored instance, chosen by classId: 0
 * picks c, and any other value picks i.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingRunnable implements Runnable {
   public final int classId;
   public final FirebaseMessaging messaging;

   public FirebaseMessagingRunnable(FirebaseMessaging messaging, int classId) {
      this.classId = classId;
      this.messaging = messaging;
   }

   @Override
   public final void run() {
      switch (this.classId) {
         case 0:
            FirebaseMessaging.c(this.messaging);
            return;
         default:
            FirebaseMessaging.i(this.messaging);
      }
   }
}
