/*
 * Adapts a Kotlin single-argument callback to one of three fragment handlers, passing the captured
 * fragment, downcast to its concrete class, together with the callback argument.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.ThreadMagicItemsFragment;
import soldelia.forum.app.UserInfoUpdateVerifyFragment;
import soldelia.forum.app.UserProfileFragment;
import soldelia.forum.app.UwantsTvDetailsFragment;

public final class FragmentCallback implements Function1 {
    public final int id;
    /**
     * Declared as the base Fragment so one class covers several screens; it must be a
     * UserInfoUpdateVerifyFragment for id 1, a UserProfileFragment for id 2 and a
     * UwantsTvDetailsFragment for every other id, or the downcast throws ClassCastException.
     */
    public final Fragment fragment;

    public FragmentCallback(Fragment fragment, int i) {
        this.id = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every case here expects an Integer; id 0 (a List) is in FragmentCallbackInternal, out of
        // the build.
        switch (this.id) {
            case 1:
                return UserInfoUpdateVerifyFragment.onSecurityQuestionPicked((UserInfoUpdateVerifyFragment) this.fragment, (Integer) obj);
            case 2:
                return UserProfileFragment.onToolbarAction((UserProfileFragment) this.fragment, (Integer) obj);
            default:
                return UwantsTvDetailsFragment.handleToolbarItem((UwantsTvDetailsFragment) this.fragment, (Integer) obj);
        }
    }
}
