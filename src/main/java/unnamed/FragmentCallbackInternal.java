package unnamed;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function1;
import soldelia.forum.app.UwantsLiveVideoFragment;

/**
 * Left out of the build (listed in the unnamed README list): kind 3 of FragmentCallback, which
 * calls
 * UwantsLiveVideoFragment.onToolbarMenuItemClick that does not exist.
 * No own code builds these: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes do not have.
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
        }
    }
}
