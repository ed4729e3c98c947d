/*
 * Click listener that holds only an index and hands the clicked view to a static method of one of
 * three fragment classes.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.MagicItemStoreFragment;
import soldelia.forum.app.MyCollectionMainFragment;
import soldelia.forum.app.user.AuthenticationAlertDialogFragment;

public final class FragmentClickListener
implements View.OnClickListener {
    public final int index;

    public FragmentClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 falls out of the empty case and reaches MagicItemStoreFragment.j, and 1 goes to
        // MyCollectionMainFragment.c. Any other value, such as 2, goes to
        // AuthenticationAlertDialogFragment.c.
        switch (this.index) {
            default: {
                AuthenticationAlertDialogFragment.c(view);
                return;
            }
            case 1: {
                MyCollectionMainFragment.c(view);
                return;
            }
            case 0: 
        }
        MagicItemStoreFragment.j(view);
    }
}
