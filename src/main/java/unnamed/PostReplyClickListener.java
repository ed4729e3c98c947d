/*
 * Lets one listener class serve five clickable parts of a post list, each instance bound to a
 * PostListBaseFragment and fixed to one handler by kind.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.PostListBaseFragment;

/** Forwards view clicks to PostListBaseFragment handlers, selected by kind. */
public final class PostReplyClickListener implements View.OnClickListener {
    public final int kind;
    public final PostListBaseFragment fragment;

    public PostReplyClickListener(PostListBaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int which = kind;
        PostListBaseFragment postListBaseFragment = fragment;
        // Kinds 0 to 3 select the four reply handlers; 4, any larger value and negatives go to the
        // quick-reply handler, so kind 7 behaves like kind 4.
        switch (which) {
            case 0:
                PostListBaseFragment.onPostReplyViewClicked(postListBaseFragment, view);
                return;
            case 1:
                PostListBaseFragment.onPostReplyTap(postListBaseFragment, view);
                return;
            case 2:
                PostListBaseFragment.onPostReplyButtonClick(postListBaseFragment, view);
                return;
            case 3:
                PostListBaseFragment.onPostReplyClick(postListBaseFragment, view);
                return;
            default:
                PostListBaseFragment.onQuickReplyClick(postListBaseFragment, view);
                return;
        }
    }
}
