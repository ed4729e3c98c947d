/*
 * A Kotlin Function0 that, when invoked, calls one of three adapter callbacks with a stored
 * adapter, view holder, position and post, and returns that callback's result. classId is fixed by
 * which constructor runs. The two PostListAdapter constructors differ only in argument order, with
 * post before or after the view holder, giving 0 and 1. The PostWebViewListAdapter constructor
 * gives 2.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.PostListAdapter;
import soldelia.forum.app.post.PostWebViewListAdapter;
import soldelia.forum.dto.TPost;

public final class PostAdapterInvoker implements Function0 {
    public final int classId;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder viewHolder;
    public final TPost post;
    public final int position;

    public PostAdapterInvoker(PostListAdapter adapter, TPost post, PostListAdapter.ViewHolder viewHolder, int position) {
        this.classId = 0;
        this.adapter = adapter;
        this.post = post;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    /**
     * Same types as the constructor above in a different order; swapping post and viewHolder at
     * the call site selects showTooltipAfterDelay instead of onFooterUiUpdate.
     */
    public PostAdapterInvoker(PostListAdapter adapter, PostListAdapter.ViewHolder viewHolder, TPost post, int position) {
        this.classId = 1;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.post = post;
        this.position = position;
    }

    public PostAdapterInvoker(PostWebViewListAdapter adapter, int position, PostWebViewListAdapter.PostViewHolder viewHolder, TPost post) {
        this.classId = 2;
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
        this.post = post;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int classId = this.classId;
        TPost post = this.post;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        RecyclerView.Adapter adapter = this.adapter;
        int position = this.position;
        // Each branch casts back to exactly the types its constructor took. The PostListAdapter
        // handlers take position after the view holder, while refreshPostPoll takes it before.
        switch (classId) {
            case 0:
                return PostListAdapter.onFooterUiUpdate((PostListAdapter) adapter, (PostListAdapter.ViewHolder) viewHolder, position, post);
            case 1:
                return PostListAdapter.showTooltipAfterDelay((PostListAdapter) adapter, (PostListAdapter.ViewHolder) viewHolder, position, post);
            default:
                return PostWebViewListAdapter.refreshPostPoll((PostWebViewListAdapter) adapter, position, (PostWebViewListAdapter.PostViewHolder) viewHolder, post);
        }
    }
}
