/*
 * Always shows exactly one empty-state row, inflated from its binding. With a non-empty
 * filteringText, the title becomes a search-empty message containing that text and the description
 * is hidden. With null or empty text, the layout's own texts stay unchanged.
 */
package soldelia.forum.app.menu.forums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentForumsMenuFidEmptyBinding

/**
 * [RecyclerView.Adapter] that shows a single empty-state item
 */
class ForumsMenuFidsEmptyRecyclerViewAdapter(
    private val filteringText: String? = null
) : RecyclerView.Adapter<ForumsMenuFidsEmptyRecyclerViewAdapter.ViewHolder>() {

    override fun getItemId(position: Int): Long {
        return "forums_gid_bookmarked_fids_empty".toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null or empty filteringText leaves the layout's default title and description as
        // inflated.
        filteringText?.let {
            if (it.isNotEmpty()) {
                // For example, filteringText "abc" is passed as the format argument of
                // xd_forum_menu_search_empty.
                holder.forumsMenuFidEmptyTitle.text = holder.forumsMenuFidEmptyTitle.resources
                    .getString(R.string.xd_forum_menu_search_empty, filteringText)
                holder.forumsMenuFidEmptyDesc.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            FragmentForumsMenuFidEmptyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int { return 1 }

    /**
     * Holds the title and description views so binding does not look them up again.
     */
    inner class ViewHolder(binding: FragmentForumsMenuFidEmptyBinding) : RecyclerView.ViewHolder(binding.root) {

        val forumsMenuFidEmptyTitle: TextView = binding.forumsMenuFidEmptyTitle
        val forumsMenuFidEmptyDesc: TextView = binding.forumsMenuFidEmptyDesc
    }
}
