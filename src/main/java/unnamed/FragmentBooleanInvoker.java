/*
 * Binds a boolean flag to an owner and, on invoke, passes both to one of nine static callbacks:
 * eight navigation handlers on different list fragments and one phone-verification handler that
 * takes an activity. The owner is stored as Object and cast per index, so the constructor used
 * must agree with the index read later.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.BaseFragment;
import soldelia.forum.app.GuestHistoryFragment;
import soldelia.forum.app.HomepageFragment;
import soldelia.forum.app.MyFavoriteFragment;
import soldelia.forum.app.MyFootPrintFragment;
import soldelia.forum.app.MyJoinedVoteFragment;
import soldelia.forum.app.MyPostsFragment;
import soldelia.forum.app.MyTopicsFragment;
import soldelia.forum.app.MyVoteFragment;
import soldelia.forum.util.user.AuthenticationFun;

public final class FragmentBooleanInvoker implements Function0 {
    public final int index;
    public final Object owner;
    public final boolean flag;

    /**
     * Used for the fragment cases. The caller must pass the index that matches the fragment's
     * concrete class, or invoke throws ClassCastException.
     */
    public FragmentBooleanInvoker(BaseFragment owner, boolean flag, int index) {
        this.index = index;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 7 each cast the owner to a specific fragment type. Anything else, including
        // 8, treats the owner as a FragmentActivity and passes the flag first.
        switch (this.index) {
            case 0: {
                return GuestHistoryFragment.onToolbarNavCallback((GuestHistoryFragment)this.owner, this.flag);
            }
            case 1: {
                return HomepageFragment.onNavIconClicked((HomepageFragment)this.owner, this.flag);
            }
            case 2: {
                return MyFavoriteFragment.handleNavCallback((MyFavoriteFragment)this.owner, this.flag);
            }
            case 3: {
                return MyFootPrintFragment.onNavToggled((MyFootPrintFragment)this.owner, this.flag);
            }
            case 4: {
                return MyJoinedVoteFragment.callHandleNavCb((MyJoinedVoteFragment)this.owner, this.flag);
            }
            case 5: {
                return MyPostsFragment.onNavCallback((MyPostsFragment)this.owner, this.flag);
            }
            case 6: {
                return MyTopicsFragment.invokeHandleNavCb((MyTopicsFragment)this.owner, this.flag);
            }
            case 7: {
                return MyVoteFragment.invokeNavCallbackWithState((MyVoteFragment)this.owner, this.flag);
            }
        }
        return AuthenticationFun.onPhoneVerifiedDismissed(this.flag, (FragmentActivity)this.owner);
    }

    /**
     * Fixes the index at 8, so invoke always reaches the activity-based phone-verification
     * callback.
     */
    public FragmentBooleanInvoker(boolean flag, FragmentActivity owner) {
        index = 8;
        this.flag = flag;
        this.owner = owner;
    }
}
