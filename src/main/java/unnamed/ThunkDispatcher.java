/*
 * Captures one object and, when invoked, casts it to the type the selected kind needs and returns
 * the result of a static action on it. This lets one class stand in for many zero-argument Kotlin
 * lambdas across forum screens, auth flows and user managers. The target's expected type changes
 * with kind, and a mismatch surfaces only on invoke, as a ClassCastException.
 */
package unnamed;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.cyvelin.auth.jwt.IDTokenVerifier;

import kotlin.jvm.functions.Function0;
import kotlin.time.AbstractLongTimeSource;

import soldelia.forum.app.bookmark.BookmarksFragment;
import soldelia.forum.app.common.ListItemView;
import soldelia.forum.app.menu.forums.ForumsMenuFragment;
import soldelia.forum.app.menu.forums.ForumsPickerBottomSheetDialogFragment;
import soldelia.forum.app.post.PostWebViewThreadHeaderView;
import soldelia.forum.app.search.SearchUsersFragment;
import soldelia.forum.app.user.AuthenticationAccountBindFragment;
import soldelia.forum.app.user.AuthenticationPhoneBindFragment;
import soldelia.forum.app.user.AuthenticationStatusBindFragment;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserBaseManager;
import soldelia.forum.util.user.UserManager;

// Runs the no-argument function chosen by kind on the captured target.
public final class ThunkDispatcher implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * No check here ties target to kind.
     */
    public ThunkDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        // Java matches case labels regardless of their order, so the default placed before 11 to
        // 13 still only catches values outside 0 to 13, such as 14 or -1; kind 12, for example,
        // reaches the activity route.
        switch (kind) {
            case 10: {
                return AuthenticationStatusBindFragment.onEmailBindRequested((AuthenticationStatusBindFragment)target);
            }
            case 9: {
                return AuthenticationPhoneBindFragment.navigateToStatusBind((AuthenticationPhoneBindFragment)target);
            }
            case 8: {
                return AuthenticationAccountBindFragment.navigateUpFromFragment((AuthenticationAccountBindFragment)target);
            }
            case 7: {
                return SearchUsersFragment.markGiftSent((SearchUsersFragment)target);
            }
            case 6: {
                return PostWebViewThreadHeaderView.resolveViewModel((PostWebViewThreadHeaderView)target);
            }
            case 5: {
                return ForumsPickerBottomSheetDialogFragment.dismissFragment((ForumsPickerBottomSheetDialogFragment)target);
            }
            case 4: {
                return ForumsMenuFragment.provideViewModel((ForumsMenuFragment)target);
            }
            case 3: {
                // Kind 3 needs a switch widget rather than a screen.
                return ListItemView.toggleSwitchChecked((SwitchCompat)target);
            }
            case 2: {
                return BookmarksFragment.getViewPagerTabs((BookmarksFragment)target);
            }
            case 1: {
                return AbstractLongTimeSource.a((AbstractLongTimeSource)target);
            }
            case 0: {
                // Kind 0 needs target to be a String.
                return IDTokenVerifier.c((String)target);
            }
            default: {
                // The default branch needs target to be a Kotlin Function0.
                return UserManager.invokeSetPasswordCodeCallback((kotlin.jvm.functions.Function0)target);
            }
            case 13: {
                return UserBaseManager.DefaultImpls.refreshUserAfterBind((UserBaseManager)target);
            }
            case 12: {
                return AuthenticationFun.routeQuickGenEmailBind((FragmentActivity)target);
            }
            case 11: {
                return NeoEditText_SimpleWebView.onCodeTagEditDismissed((NeoEditText_SimpleWebView)target);
            }
        }
    }
}
