/*
 * Acts as one click listener for five unrelated screens. kind chooses a static handler, which
 * receives the four stored values and the clicked view. The secondary constructors fix kinds 2 and
 * 3, so any other kind needs the primary constructor. What each field holds depends on kind, and
 * only the casts in each branch show it.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import soldelia.forum.app.IconView
import soldelia.forum.app.QuotedByListNewFragment
import soldelia.forum.app.bookmark.BookmarksItemAdapter
import soldelia.forum.app.post.PostWebViewHeaderView
import soldelia.forum.app.post.PostWebViewListAdapter
import soldelia.forum.app.search.SearchUsersRecyclerViewAdapter
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.ui.simple_webview.SimpleWebView

// kind selects which click handler runs; the other values are passed on as its arguments
class ViewActionClickListener(val kind: Int, val target: Any?, val item: Any?, val container: Any?, val holder: Any?) : View.OnClickListener {

    /**
     * holder is the third argument here but is stored last, so the kind 2 branch reads holder
     * before container.
     */
    constructor(target: PostWebViewHeaderView, item: PostWebViewActivityViewModel, holder: View, container: IconView) : this(2, target, item, container, holder)

    /**
     * The post arrives last but is stored as item. The kind 3 branch unpacks container, holder and
     * item in that order.
     */
    constructor(target: PostWebViewListAdapter, container: FrameLayout, holder: PostWebViewListAdapter.PostViewHolder, item: TPost) : this(3, target, item, container, holder)

    override fun onClick(view: View) {
        when (kind) {
            0 -> QuotedByListNewFragment.invokeLongContentClick(target as QuotedByListNewFragment, item as TPost, container as SimpleWebView, holder as View, view)
            // For kind 1, item holds an IconView and container holds the ObjectRef.
            1 -> BookmarksItemAdapter.confirmDeletePost(target as BookmarksItemAdapter, item as IconView, container as Ref.ObjectRef<BookmarksItemAdapter?>, holder as BookmarksItemAdapter.ViewHolder, view)
            2 -> PostWebViewHeaderView.showMoreMenuFromButton(target as PostWebViewHeaderView, item as PostWebViewActivityViewModel, holder as View, container as IconView, view)
            // Every kind other than 0 to 3 casts target to GiftViewModel, and item and container
            // to String.
            3 -> PostWebViewListAdapter.onSelectPostClick(target as PostWebViewListAdapter, container as FrameLayout, holder as PostWebViewListAdapter.PostViewHolder, item as TPost, view)
            else -> SearchUsersRecyclerViewAdapter.handleGiftClick(target as GiftViewModel, item as String, container as String, holder as SearchUsersRecyclerViewAdapter, view)
        }
    }
}
