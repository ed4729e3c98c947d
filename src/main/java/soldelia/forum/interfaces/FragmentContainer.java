/*
 * Contract for a host exposing its active Fragment and a back-stack pop that returns a boolean.
 */
package soldelia.forum.interfaces;

import androidx.fragment.app.Fragment;

public interface FragmentContainer {

    Fragment getActiveFragment();
    boolean onPopBackStack();

}
