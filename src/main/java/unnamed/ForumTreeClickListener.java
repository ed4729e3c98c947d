package unnamed;

import android.view.View;

import soldelia.forum.app.LeftForumTreeFragment;

/**
 * Kind 0 routes to invokeHomeButtonClicked, and any other value to invokeImButtonClicked. The
 * fragment stays strongly referenced for as long as a view keeps this listener.
 */
public final class ForumTreeClickListener implements View.OnClickListener {
    public final int kind;
    public final LeftForumTreeFragment fragment;

    public ForumTreeClickListener(LeftForumTreeFragment leftForumTreeFragment, int i) {
        this.kind = i;
        this.fragment = leftForumTreeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        LeftForumTreeFragment target = this.fragment;
        switch (i) {
            case 0:
                LeftForumTreeFragment.invokeHomeButtonClicked(target, view);
                return;
            default:
                LeftForumTreeFragment.invokeImButtonClicked(target, view);
                return;
        }
    }
}
