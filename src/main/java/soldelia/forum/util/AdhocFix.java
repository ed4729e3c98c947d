package soldelia.forum.util;

import android.view.View;

/**
 * Fixer helper class for low-risk ad hoc fixes.
 */
public class AdhocFix {

    /**
     * @param rootView GUI Root View
     */
    public void fixPostListFragmentAnimation(View rootView) {
    }

}
