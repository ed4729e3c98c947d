/*
 * A Runnable that passes a FirebaseMessaging instance and a TaskCompletionSource to one of three
 * static FirebaseMessaging methods, so the call happens on whichever thread or executor runs this
 * object.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingTaskRunnable implements Runnable {
   public final int classId;
   public final FirebaseMessaging messaging;
   public final TaskCompletionSource taskCompletionSource;

   public FirebaseMessagingTaskRunnable(FirebaseMessaging messaging, TaskCompletionSource taskCompletionSource, int classId) {
      this.classId = classId;
      this.messaging = messaging;
      this.taskCompletionSource = taskCompletionSource;
   }

   @Override
   public final void run() {
      // 0 picks e, 1 picks f, and every other value picks o. All three get the same two arguments.
      switch (this.classId) {
         case 0:
            FirebaseMessaging.e(this.messaging, this.taskCompletionSource);
            return;
         case 1:
            FirebaseMessaging.f(this.messaging, this.taskCompletionSource);
            return;
         default:
            FirebaseMessaging.o(this.messaging, this.taskCompletionSource);
      }
   }
}
