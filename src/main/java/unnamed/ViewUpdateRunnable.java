/*
 * Runs a static method on a stored player view: DefaultTimeBar.b for classId 0, or
 * StyledPlayerControlView.a for any other value.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class ViewUpdateRunnable implements Runnable {
   public final int classId;
   public final View view;

   /**
    * The view must be a DefaultTimeBar when classId is 0 and a StyledPlayerControlView otherwise,
    * or run throws on the cast.
    */
   public ViewUpdateRunnable(View view, int classId) {
      this.classId = classId;
      this.view = view;
   }

   @Override
   public final void run() {
      switch (this.classId) {
         case 0:
            DefaultTimeBar.b((DefaultTimeBar)this.view);
            return;
         default:
            StyledPlayerControlView.a((StyledPlayerControlView)this.view);
      }
   }
}
