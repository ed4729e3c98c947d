/*
 * Defers one call from the bookmark, thread-header and authentication screens until a Kotlin
 * caller invokes it. The constructor stores an untyped target, an untyped argument and a selector.
 * invoke casts both objects to the types that selector expects and returns the result of the
 * matching static method. Eleven routes exist: 0 to 9 explicitly and a default for everything
 * else. Pairing a selector with objects of the wrong types fails with ClassCastException only when
 * invoke runs, not at construction.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.bookmark.BookmarksListFragment;
import soldelia.forum.app.databinding.FragmentAuthenticationAccountBindBinding;
import soldelia.forum.app.databinding.FragmentAuthenticationPasswordUpdateBinding;
import soldelia.forum.app.databinding.FragmentAuthenticationPasswordUpdateCheckBinding;
import soldelia.forum.app.databinding.FragmentAuthenticationPhoneVerifyBinding;
import soldelia.forum.app.databinding.FragmentAuthenticationStatusBindBinding;
import soldelia.forum.app.databinding.ViewAuthenticationInputsBinding;
import soldelia.forum.app.post.PostWebViewThreadHeaderView;
import soldelia.forum.app.user.AuthenticationAccountBindFragment;
import soldelia.forum.app.user.AuthenticationBottomSheetDialogFragment;
import soldelia.forum.app.user.AuthenticationPasswordUpdateCheckFragment;
import soldelia.forum.app.user.AuthenticationPasswordUpdateFragment;
import soldelia.forum.app.user.AuthenticationPhoneVerifyFragment;
import soldelia.forum.app.user.AuthenticationStatusBindFragment;
import soldelia.forum.app.user.component.AuthenticationInputsView;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.UserManager;

public final class AuthenticationSupplier implements Function0 {
    public final int variant;
    /**
     * Receiver of the delegated call: a UserManager.Companion for variants 3 and 9, a UserManager
     * for the default, and otherwise the fragment or view named in the matching case.
     */
    public final Object target;
    /**
     * Second operand, which depending on variant is a List, an Activity, a view binding, a
     * fragment or an AuthenticationPending.
     */
    public final Object argument;

    public AuthenticationSupplier(Object target, Object argument, int variant) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Object argument = this.argument;
        Object target = this.target;
        switch (variant) {
            case 0:
                return BookmarksListFragment.applyBookmarkList((BookmarksListFragment) target, (List) argument);
            case 1:
                return PostWebViewThreadHeaderView.runWithActivity((PostWebViewThreadHeaderView) target, (Activity) argument);
            case 2:
                return AuthenticationAccountBindFragment.runWithBinding((AuthenticationAccountBindFragment) target, (FragmentAuthenticationAccountBindBinding) argument);
            case 3:
                // Here the Companion is the target and the fragment the argument, the reverse of
                // the fragment-first order in the neighbouring binding cases.
                return AuthenticationBottomSheetDialogFragment.runWithUserManager((UserManager.Companion) target, (AuthenticationBottomSheetDialogFragment) argument);
            case 4:
                return AuthenticationPasswordUpdateCheckFragment.runWithBinding((AuthenticationPasswordUpdateCheckFragment) target, (FragmentAuthenticationPasswordUpdateCheckBinding) argument);
            case 5:
                return AuthenticationPasswordUpdateFragment.runWithBinding((AuthenticationPasswordUpdateFragment) target, (FragmentAuthenticationPasswordUpdateBinding) argument);
            case 6:
                return AuthenticationPhoneVerifyFragment.runWithBinding((AuthenticationPhoneVerifyFragment) target, (FragmentAuthenticationPhoneVerifyBinding) argument);
            case 7:
                return AuthenticationStatusBindFragment.runWithBinding((AuthenticationStatusBindFragment) target, (FragmentAuthenticationStatusBindBinding) argument);
            case 8:
                return AuthenticationInputsView.runWithBinding((AuthenticationInputsView) target, (ViewAuthenticationInputsBinding) argument);
            case 9:
                return AuthenticationFun.runWithActivity((UserManager.Companion) target, (Activity) argument);
            // Any variant outside 0 to 9, for example 10 or -1, reaches
            // UserManager.runWithPending.
            default:
                return UserManager.runWithPending((UserManager) target, (AuthenticationPending) argument);
        }
    }
}
