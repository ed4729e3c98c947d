/*
 * Shows exactly one fixed row inflated from fragment_search_user_empty. The row has no data, and
 * binding does nothing.
 */
package soldelia.forum.app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.R

class SearchUsersRecyclerViewEmptyAdapter : RecyclerView.Adapter<SearchUsersRecyclerViewEmptyAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Nothing to bind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.fragment_search_user_empty,
                        parent,
                        false
                )
        )
    }

    /**
     * Returns 1 in every case, so this adapter always shows its single row.
     */
    override fun getItemCount(): Int = 1

    /**
     * Keeps no view references, because nothing in the row changes after it is inflated.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Nothing to bind
    }
}
