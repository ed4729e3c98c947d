/*
 * Provides one click listener for two bookmark-row actions, and the action is fixed when the
 * listener is built. Each click passes the shared ObjectRef, the adapter, the row holder and the
 * clicked view to a static handler in BookmarksItemAdapter.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref
import soldelia.forum.app.bookmark.BookmarksItemAdapter

// kind is fixed by the constructor used and selects the click handler
class BookmarkAdapterClickListener private constructor(val kind: Int, val adapter: BookmarksItemAdapter, val state: Ref.ObjectRef<BookmarksItemAdapter?>, val holder: BookmarksItemAdapter.ViewHolder) : View.OnClickListener {

    /**
     * Putting the ObjectRef first selects kind 0, which opens the forum.
     */
    constructor(state: Ref.ObjectRef<BookmarksItemAdapter?>, adapter: BookmarksItemAdapter, holder: BookmarksItemAdapter.ViewHolder) : this(0, adapter, state, holder)

    /**
     * Putting the adapter first selects kind 1, the notification sheet, so swapping the first two
     * arguments changes the action.
     */
    constructor(adapter: BookmarksItemAdapter, state: Ref.ObjectRef<BookmarksItemAdapter?>, holder: BookmarksItemAdapter.ViewHolder) : this(1, adapter, state, holder)

    override fun onClick(view: View) {
        when (kind) {
            0 -> BookmarksItemAdapter.openForumClick(state, adapter, holder, view)
            else -> BookmarksItemAdapter.showNotiSheetClick(state, adapter, holder, view)
        }
    }
}
