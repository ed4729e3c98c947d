/*
 * Hands the dialog to CandyPacksDialogFragment.onBottomSheetShow whenever that dialog reports it
 * has been shown.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.donate.CandyPacksDialogFragment;

public final class CandyPacksDialogShowListener implements DialogInterface.OnShowListener {
   @Override
   public final void onShow(DialogInterface dialog) {
      CandyPacksDialogFragment.onBottomSheetShow(dialog);
   }
}
