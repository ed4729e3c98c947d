/*
 * Lifecycle Observer that passes each new follow count, with the held FollowBtnView, to
 * FollowBtnView.onFollowCountChanged.
 */
package unnamed;

import androidx.lifecycle.Observer;

import soldelia.forum.app.FollowBtnView;

public final class FollowBtnObserver implements Observer {
    public final int selector;
    public final FollowBtnView view;

    public FollowBtnObserver(FollowBtnView followBtnView, int i) {
        this.selector = i;
        this.view = followBtnView;
    }

    @Override
    public final void onChanged(Object obj) {
        // The switch has only a default branch, so the selector has no effect; a non-Integer value
        // throws ClassCastException.
        switch (this.selector) {
            default:
                FollowBtnView.onFollowCountChanged(this.view, (Integer) obj);
                return;
        }
    }
}
