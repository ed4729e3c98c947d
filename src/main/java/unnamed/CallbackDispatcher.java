package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import soldelia.forum.app.ChangePasswordFragment;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.util.NWPasswordChecker;

/**
 * Callback bound to one screen. The kind picks the handler: 9 is ChangePasswordFragment's
 * password check result, 19 is PostListFragment's toolbar navigation button. Calling a callback
 * of the other kind throws ClassCastException on the owner.
 */
public final class CallbackDispatcher implements NWPasswordChecker.Callback, Function0<Unit> {
    public final int kind;
    public final Object owner;

    public CallbackDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckResult(boolean isValid, String emsg) {
        ChangePasswordFragment.dispatchPasswordCheckResult((ChangePasswordFragment) this.owner, isValid, emsg);
    }

    @Override
    public final Unit invoke() {
        return PostListFragment.runSetupToolbarAction((PostListFragment) this.owner);
    }
}
