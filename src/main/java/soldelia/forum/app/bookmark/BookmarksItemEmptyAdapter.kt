/*
 * A one-row RecyclerView adapter that shows an empty-list message for a bookmark page. The text is
 * chosen by the BookmarksItemType given to the constructor.
 */
package soldelia.forum.app.bookmark

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentBookmarksItemEmptyBinding
import soldelia.forum.util.forum.BookmarksItemType

class BookmarksItemEmptyAdapter(private val type: BookmarksItemType) :
    RecyclerView.Adapter<BookmarksItemEmptyAdapter.ViewHolder>() {

    inner class ViewHolder(view: FragmentBookmarksItemEmptyBinding) : RecyclerView.ViewHolder(view.root) {
        val bookmarksItemEmptyText: TextView = view.bookmarksItemEmptyText
    }

    /**
     * The same fixed id is returned for every position, and with a single item there is only one
     * id.
     */
    override fun getItemId(position: Int): Long = 1323920370L

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FragmentBookmarksItemEmptyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bookmarksItemEmptyText.apply {
            // THREAD and POST get their own empty messages, while any other type gets blank text,
            // leaving the row empty.
            text = when (type) {
                BookmarksItemType.THREAD -> resources.getString(R.string.xd_bookmark_tids_empty)
                BookmarksItemType.POST -> resources.getString(R.string.xd_bookmark_pids_empty)
                else -> ""
            }
        }
    }

}
