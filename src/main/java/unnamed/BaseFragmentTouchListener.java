/*
 * Sends touch events to fragment-specific handlers. Code 0 targets an EditorReactBaseFragment
 * input, 1 a HomeFocusFragment cover, and any other value a PostReactBaseFragment emoji input.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import soldelia.forum.app.BaseFragment;
import soldelia.forum.app.EditorReactBaseFragment;
import soldelia.forum.app.HomeFocusFragment;
import soldelia.forum.app.PostReactBaseFragment;

public final class BaseFragmentTouchListener implements View.OnTouchListener {
    public final BaseFragment fragment;
    public final int value;

    public BaseFragmentTouchListener(BaseFragment baseFragment, int value) {
        this.value = value;
        this.fragment = baseFragment;
    }

    /**
     * Returns the handler's boolean unchanged, so the handler decides whether the touch is
     * consumed. The stored BaseFragment is cast to the subclass the code names, and the cast fails
     * if the two disagree.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.value) {
            case 0:
                return EditorReactBaseFragment.onInputTouch((EditorReactBaseFragment) this.fragment, view, motionEvent);
            case 1:
                return HomeFocusFragment.onCoverTouch((HomeFocusFragment) this.fragment, view, motionEvent);
            default:
                return PostReactBaseFragment.handleEmoInputTouch((PostReactBaseFragment) this.fragment, view, motionEvent);
        }
    }
}
