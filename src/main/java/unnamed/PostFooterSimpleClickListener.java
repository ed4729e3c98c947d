/*
 * Routes a click on a post footer control to the footer's like or dislike handler, chosen by kind
 * at construction. Kind 0 selects like; every other value, including negative ones, selects
 * dislike. The clicked view is passed along with the footer.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.post.PostFooterView;

public final class PostFooterSimpleClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    public final PostFooterView footer;

    public PostFooterSimpleClickListener(PostFooterView postFooterView, int kind) {
        this.kind = kind;
        this.footer = postFooterView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PostFooterView postFooterView = this.footer;
        switch (kind) {
            case 0:
                PostFooterView.onLikeClick(postFooterView, view);
                return;
            default:
                PostFooterView.onDislikeClick(postFooterView, view);
                return;
        }
    }
}
