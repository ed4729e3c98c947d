/*
 * A Kotlin Function0 that calls one of two static CandyPackRewardDialogFragment actions on the
 * stored fragment when invoked and returns that action's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.donate.CandyPackRewardDialogFragment;

public final class CandyPackRewardInvoker implements Function0 {
   public final int classId;
   public final CandyPackRewardDialogFragment fragment;

   public CandyPackRewardInvoker(CandyPackRewardDialogFragment fragment, int classId) {
      this.classId = classId;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      // classId 0 picks onCreateViewAction, and every other value picks onCreateViewNestedAction.
      switch (this.classId) {
         case 0:
            return CandyPackRewardDialogFragment.onCreateViewAction(this.fragment);
         default:
            return CandyPackRewardDialogFragment.onCreateViewNestedAction(this.fragment);
      }
   }
}
