/*
 * Click listener bound to a MagicItemActivity. It calls hideKeyboardOnClick for code 0 and
 * cancelAndFinish for any other code.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.MagicItemActivity;

public final class MagicItemActivityClickListener implements View.OnClickListener {
    public final MagicItemActivity activity;
    public final int value;

    public MagicItemActivityClickListener(MagicItemActivity magicItemActivity, int value) {
        this.value = value;
        this.activity = magicItemActivity;
    }

    /**
     * Both handlers receive the activity captured at construction and the view that was clicked.
     */
    public final void onClick(View view) {
        switch (this.value) {
            case 0:
                MagicItemActivity.hideKeyboardOnClick(this.activity, view);
                return;
            default:
                MagicItemActivity.cancelAndFinish(this.activity, view);
                return;
        }
    }
}
