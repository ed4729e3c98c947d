package unnamed;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function1;
import soldelia.forum.app.UwantsLiveVideoFragment;
import java.util.List;
import soldelia.forum.app.ThreadMagicItemsFragment;
import soldelia.forum.app.UserInfoUpdateVerifyFragment;
import soldelia.forum.app.UserProfileFragment;
import soldelia.forum.app.UwantsTvDetailsFragment;

/**
 * Left out of the build (listed in the unnamed README list): kind 3 of FragmentCallback, which
 * calls
 * UwantsLiveVideoFragment.onToolbarMenuItemClick that does not exist.
 * No own code builds these: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes do not have.
 *
 * Also id 0: ThreadMagicItemsFragment now observes the SKU list with its own private reinitAdapter
 * reference, so the static bridge this case calls no longer exists. No own code builds it
 * (UwantsTvDetailsFragment builds 4).
 */
final class FragmentCallbackInternal implements Function1 {
    public final int id;
    public final Fragment fragment;

    /**
     * The fragment must be the concrete class cast in the chosen branch, or invoke throws
     * ClassCastException.
     */
    public FragmentCallbackInternal(Fragment fragment, int i) {
        this.id = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 3:
                return UwantsLiveVideoFragment.onToolbarMenuItemClick((UwantsLiveVideoFragment) this.fragment, (Integer) obj);
            // Only case 0 expects a List; every other case expects an Integer.
            case 0:
                return ThreadMagicItemsFragment.reinitAdapter((ThreadMagicItemsFragment) this.fragment, (List) obj);
        }
    }
}
