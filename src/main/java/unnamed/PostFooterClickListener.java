/*
 * Routes clicks from a post footer's controls to one of four PostFooterView handlers, passing the
 * stored layout, the footer and the clicked view. Kind 0 selects the quote-list handler, 1 magic,
 * 2 quote, and any other value quote-now. The second constructor always sets kind to 0, so it
 * builds only quote-list listeners.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import soldelia.forum.app.post.PostFooterView;

public final class PostFooterClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    public final LinearLayout layout;
    public final PostFooterView footer;

    public PostFooterClickListener(LinearLayout linearLayout, PostFooterView postFooterView, int kind) {
        this.kind = kind;
        this.footer = postFooterView;
        this.layout = linearLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PostFooterView postFooterView = this.footer;
        LinearLayout linearLayout = this.layout;
        switch (kind) {
            case 0:
                PostFooterView.onQuoteListClick(linearLayout, postFooterView, view);
                return;
            case 1:
                PostFooterView.onMagicClick(linearLayout, postFooterView, view);
                return;
            case 2:
                PostFooterView.onQuoteClick(linearLayout, postFooterView, view);
                return;
            default:
                PostFooterView.onQuoteNowClick(linearLayout, postFooterView, view);
                return;
        }
    }

    /**
     * The arguments come in the reverse order of the three-argument constructor, footer before
     * layout. The assignments match them by name, so both constructors give the same state for
     * kind 0.
     */
    public PostFooterClickListener(PostFooterView postFooterView, LinearLayout linearLayout) {
        kind = 0;
        this.footer = postFooterView;
        this.layout = linearLayout;
    }
}
