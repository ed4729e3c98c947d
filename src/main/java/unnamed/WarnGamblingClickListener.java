/*
 * Handles the two buttons of the gambling warning modal: each click calls a static
 * WarnGamblingModalActivity handler, chosen by kind, with the stored activity and the clicked
 * view.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.WarnGamblingModalActivity;

public final class WarnGamblingClickListener implements View.OnClickListener {
    public final int kind;
    public final WarnGamblingModalActivity activity;

    public WarnGamblingClickListener(WarnGamblingModalActivity warnGamblingModalActivity, int i) {
        this.kind = i;
        this.activity = warnGamblingModalActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        WarnGamblingModalActivity target = this.activity;
        // Only kind 0 takes the confirm path; every other value is treated as the back button.
        switch (i) {
            case 0:
                WarnGamblingModalActivity.onConfirmClicked(target, view);
                return;
            default:
                WarnGamblingModalActivity.onBackButtonClicked(target, view);
                return;
        }
    }
}
