/*
 * Sends a bookmark item click to onThreadItemClick when kind is 0 and to onPostItemClick for any
 * other kind. Every captured value is forwarded unchanged, together with the clicked view.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref
import soldelia.forum.app.bookmark.BookmarksItemAdapter

class BookmarkHolderClickListener(val state: Ref.ObjectRef<BookmarksItemAdapter?>, val adapter: BookmarksItemAdapter, val holder: BookmarksItemAdapter.ViewHolder, val flag: Boolean, val otherHolder: BookmarksItemAdapter.ViewHolder, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> BookmarksItemAdapter.onThreadItemClick(state, adapter, holder, flag, otherHolder, view)
            else -> BookmarksItemAdapter.onPostItemClick(state, adapter, holder, flag, otherHolder, view)
        }
    }
}
