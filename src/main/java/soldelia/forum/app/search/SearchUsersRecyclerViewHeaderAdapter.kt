/*
 * Shows a single header row whose title and separator depend on two constructor flags. When
 * isUsersSubHeader is true, the title is the found-users string. Otherwise it is the buddy list
 * title. showIndicator decides whether the separator is shown. Both flags default to false, which
 * gives the buddy list title with no separator.
 */
package soldelia.forum.app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.R

class SearchUsersRecyclerViewHeaderAdapter(private val isUsersSubHeader: Boolean = false,
                                           private val showIndicator: Boolean = false) : RecyclerView.Adapter<SearchUsersRecyclerViewHeaderAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.searchUsersListHeaderIndicator.apply {
            // GONE is used rather than INVISIBLE, so a hidden separator takes up no space in the
            // header.
            visibility = if (showIndicator) View.VISIBLE else View.GONE
        }

        holder.searchUsersListHeaderText.apply {
            text = resources.getString(if (isUsersSubHeader) { R.string.xd_search_header_userfound } else { R.string.xd_buddylist_title })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.fragment_search_users_list_header,
                        parent,
                        false
                )
        )
    }

    /**
     * Always a single row, so the header appears once wherever this adapter is placed.
     */
    override fun getItemCount(): Int = 1

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val searchUsersListHeaderText: TextView = view.findViewById(R.id.searchUsersListHeaderText)
        val searchUsersListHeaderIndicator: View = view.findViewById(R.id.searchUsersListHeaderIndicator)
    }
}
