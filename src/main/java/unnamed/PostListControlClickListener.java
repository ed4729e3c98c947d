/*
 * Click listener for the post list screen's controls. It passes the clicked view and the captured
 * PostListFragment to a static handler on that fragment. Kind selects the handler, from 0 for
 * reply through 6 for next page, and any kind from 7 upward or below 0 opens more options. The
 * fragment reference is fixed at construction, so each listener acts on the fragment it was built
 * with.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.PostListFragment;

public final class PostListControlClickListener implements View.OnClickListener {
    /**
     * The switch fixes this mapping: 0 reply, 1 page select, 2 scroll to top, 3 share, 4 bookmark,
     * 5 previous page, 6 next page.
     */
    public final int kind;

    public final PostListFragment fragment;

    public PostListControlClickListener(PostListFragment postListFragment, int kind) {
        this.kind = kind;
        this.fragment = postListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PostListFragment postListFragment = this.fragment;
        switch (kind) {
            case 0:
                PostListFragment.onReplyClick(postListFragment, view);
                return;
            case 1:
                PostListFragment.onPageSelectClick(postListFragment, view);
                return;
            case 2:
                PostListFragment.onScrollTopClick(postListFragment, view);
                return;
            case 3:
                PostListFragment.onShareClick(postListFragment, view);
                return;
            case 4:
                PostListFragment.onBookmarkClick(postListFragment, view);
                return;
            case 5:
                PostListFragment.onPreviousPageClick(postListFragment, view);
                return;
            case 6:
                PostListFragment.onNextPageClick(postListFragment, view);
                return;
            default:
                PostListFragment.onMoreOptionsClick(postListFragment, view);
                return;
        }
    }
}
