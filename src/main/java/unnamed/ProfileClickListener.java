/*
 * Binds an owner, a target and a boolean to a view click for three handlers in different
 * fragments. Owner and target are untyped and cast at click time, so each kind needs specific
 * types: a UserProfileFragment and TThread for 0, a Function0 and reward dialog for 1, and a
 * button and candy packs dialog otherwise.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.UserProfileFragment;
import soldelia.forum.app.donate.CandyPackRewardDialogFragment;
import soldelia.forum.app.donate.CandyPacksDialogFragment;
import soldelia.forum.dto.TThread;

/** Forwards clicks to profile or candy pack handlers, selected by kind. */
public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final boolean flag;
    public final Object target;

    /**
     * Takes kind as an argument and types target as DialogFragment, which suits kind 1 and higher,
     * whose handlers cast target to a dialog fragment class.
     */
    public ProfileClickListener(Object owner, boolean flag, DialogFragment target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.target = target;
    }

    /**
     * Always builds kind 0, with the profile fragment and thread type-checked at compile time.
     */
    public ProfileClickListener(UserProfileFragment fragment, TThread thread, boolean flag) {
        this.kind = 0;
        this.owner = fragment;
        this.target = thread;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        int which = kind;
        boolean flagValue = flag;
        Object targetObject = target;
        Object ownerObject = owner;
        // The view argument comes first for kind 0 but last for the other handlers.
        switch (which) {
            case 0:
                UserProfileFragment.onLatestItemClick(view, (UserProfileFragment) ownerObject, (TThread) targetObject, flagValue);
                return;
            case 1:
                CandyPackRewardDialogFragment.invokeAndDismiss((Function0) ownerObject, flagValue, (CandyPackRewardDialogFragment) targetObject, view);
                return;
            default:
                CandyPacksDialogFragment.onCandyButtonClick((AppCompatButton) ownerObject, flagValue, (CandyPacksDialogFragment) targetObject, view);
                return;
        }
    }
}
