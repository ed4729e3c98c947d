/*
 * Runs a two-pane forum picker: this adapter lists forum groups, and choosing one fills a second
 * RecyclerView with that group's fids. A group gets chosen in three ways: the forums-loaded
 * observer, the displayed-fid observer, and a tap on a row. Taps call selectGid directly, and the
 * two observers go through initAdapter first. selectGid repaints the old and new rows, stores the
 * gid on the view model, and swaps or updates the fids adapter. The visited and bookmarked group
 * lists are pushed in later through the two update methods.
 */
package soldelia.forum.app.menu.forums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentForumsMenuGidBinding
import soldelia.forum.dto.menu.TForumGid
import soldelia.forum.util.forum.ForumsFun
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.forum.ForumsPickerViewModel

/**
 * [RecyclerView.Adapter] that can display a group of [TForumGid].
 */
class ForumsMenuGidsRecyclerViewAdapter(
    private val viewModel: ForumsPickerViewModel,
    private var forumGids: List<TForumGid>,
    private val forumsMenuGidsList: RecyclerView,
    private val forumsMenuFidsList: RecyclerView
) : RecyclerView.Adapter<ForumsMenuGidsRecyclerViewAdapter.ViewHolder>() {
    private val TAG = javaClass.simpleName
    /**
     * Index of the highlighted row, where -1 means none. onBindViewHolder compares each position
     * against it to pick the tint.
     */
    private var selectedPos = -1
    /**
     * Stays -1 until updateVisitedFidsGid first gets a positive size, so only that first call
     * refreshes rows.
     */
    private var prevVisitedFidsSize: Int = -1

    init {
        // If no lifecycle owner is found for the fids list when the adapter is built, neither
        // observer is registered.
        forumsMenuFidsList.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            ForumsManager.observableInited?.observe(lifecycleOwner, { inited ->
                onForumsInited(this, viewModel, ForumsManager, inited)
            })

            // In create-thread mode the displayed forum never moves the selection.
            if (!viewModel.isCreateThread()) {
                ForumsManager.observableForumDisplayFid?.observe(lifecycleOwner, { fid ->
                    onForumStringResult(this, ForumsManager, fid)
                })
            }
        }

    }

    private fun initAdapter(gid: String?, fid: String? = null) {
        if (gid.isNullOrEmpty()) return
        // Outside create-thread mode, the selection stays put while the visited group is chosen,
        // or while the bookmarked group is chosen and fid is bookmarked. For example, with the
        // bookmarked group selected and an unbookmarked fid, the adapter jumps to that fid's
        // group.
        if (viewModel.isCreateThread() || (viewModel.selectedGid != "forums_gid_visited_fids" &&
                    !(viewModel.selectedGid == "forums_gid_bookmarked_fids" &&
                            ForumsManager.isFidBookmarked(fid)))
        ) {
            // indexOfFirst gives -1 when the gid is not listed, and selectGid then returns without
            // changes.
            selectGid(forumGids.indexOfFirst { it.gid == gid }, ForumsManager.getForumGid(gid))
        }
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list map to -1.
        return forumGids.getOrNull(position)?.gid?.toLong() ?: -1L
    }

    override fun getItemCount(): Int = forumGids.size

    fun updateBookmarkedFidsGid(forumGids: List<TForumGid>) {
        this.forumGids = forumGids
        // Uses a full refresh because the new list may differ in length.
        notifyDataSetChanged()
        // The fids pane is refreshed only while the bookmarked group is the one shown.
        if (viewModel.selectedGid == "forums_gid_bookmarked_fids") {
            updateFidsListAdapter(
                this.forumGids.firstOrNull { it.gid == "forums_gid_bookmarked_fids" }?.fids
                    ?: emptyList()
            )
        }
    }

    fun updateVisitedFidsGid(prevVisitedFidsSize: Int, forumGids: List<TForumGid>) {
        this.forumGids = forumGids
        // Ignores non-positive sizes and every call after the first accepted one. For example, a
        // first call with 3 stores 3 and refreshes, while a later call with 5 only swaps the list.
        if (prevVisitedFidsSize <= 0 || this.prevVisitedFidsSize != -1) return
        this.prevVisitedFidsSize = prevVisitedFidsSize
        notifyDataSetChanged()
        // Only when row 0 is selected does the visited group become the view model's selection and
        // fill the fids pane.
        if (selectedPos == 0) {
            viewModel.selectedGid = "forums_gid_visited_fids"
            updateFidsListAdapter(
                this.forumGids.firstOrNull { it.gid == "forums_gid_visited_fids" }?.fids
                    ?: emptyList()
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The selected row gets the gift-alert background tint, and every other row gets the
        // primary background.
        holder.gidWrap.setBackgroundTintList(
            ResourcesCompat.getColorStateList(
                holder.gidWrap.resources,
                if (selectedPos != position) {
                    R.color.primaryBackground
                } else {
                    R.color.magic_item_purchase_alert_gift_background
                },
                null
            )
        )
        // The listener captures the position at bind time. selectGid's notifyItemChanged calls
        // rebind the affected rows.
        holder.gidWrap.setOnClickListener { view -> onGidClick(this, position, view) }
        forumGids.getOrNull(position)?.let { gidInfo ->
            holder.gidIcon.setImageDrawable(
                ForumsFun.getGidDrawable(holder.gidIcon, gidInfo.gid)
            )
            holder.gidName.setText(gidInfo.name)
        }
    }

    private fun selectGid(position: Int, gidInfo: TForumGid?) {
        // Rejects the -1 that indexOfFirst returns for an unknown gid.
        if (position < 0) return
        val gid = gidInfo?.gid
        val prevPos = selectedPos
        selectedPos = position

        // Rebinding both rows removes the highlight from the old row and draws it on the new one.
        notifyItemChanged(prevPos)
        notifyItemChanged(selectedPos)
        forumsMenuGidsList.scrollToPosition(selectedPos)

        viewModel.selectedGid = gid
        val fids = gidInfo?.fids ?: emptyList()
        // In create-thread mode the create-thread filter applies. The visited and bookmarked
        // groups pass their fids through unfiltered, and any other group goes through the menu
        // filter.
        updateFidsListAdapter(
            if (viewModel.isCreateThread()) ForumsManager.filterCreateThreadFids(fids)
            else if (!listOf(
                    "forums_gid_visited_fids",
                    "forums_gid_bookmarked_fids"
                ).contains(gid)
            ) ForumsManager.filterForumsMenuFids(fids)
            else fids
        )
    }

    private fun updateFidsListAdapter(fids: List<String>) {
        val recyclerView = forumsMenuFidsList
        // For an empty list, the bookmarked group gets a placeholder adapter, and any other group
        // detaches the adapter by setting null.
        if (fids.isEmpty()) {
            var wrap: RecyclerView.Adapter<*>? = null
            if (forumGids.isNotEmpty() && selectedPos > -1) {
                if (forumGids.getOrNull(selectedPos)?.gid == "forums_gid_bookmarked_fids") {
                    wrap = ForumsMenuFidsEmptyRecyclerViewAdapter()
                }
            }
            recyclerView.adapter = wrap
        } else {
            // An existing fids adapter is updated in place, and a new one is built only when a
            // different adapter (or none) is attached.
            if (recyclerView.adapter !is ForumsMenuFidsRecyclerViewAdapter) {
                recyclerView.adapter = ForumsMenuFidsRecyclerViewAdapter(
                    viewModel, forumsMenuFidsList, fids
                )
            } else {
                (recyclerView.adapter as ForumsMenuFidsRecyclerViewAdapter).updateFids(fids)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FragmentForumsMenuGidBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    companion object {
        /**
         * The forums tree finished loading: opens the first group. Browsing opens the visited
         * group when it has fids, otherwise the bookmarked group.
         */
        @JvmStatic
        fun onForumsInited(adapter: ForumsMenuGidsRecyclerViewAdapter, viewModel: ForumsPickerViewModel,
                           forumsManager: ForumsManager.Companion, inited: Boolean) {
            // A false value means loading is still in progress, so nothing is selected yet.
            if (!inited) return
            var initGid: String? = null
            if (!viewModel.isCreateThread()) {
                val visitedFidsGid =
                    adapter.forumGids.firstOrNull { it.gid == "forums_gid_visited_fids" }
                // An empty or missing visited group falls back to the bookmarked group.
                initGid =
                    if (visitedFidsGid?.fids.isNullOrEmpty()) "forums_gid_bookmarked_fids" else "forums_gid_visited_fids"
            } else {
                // Prefer the thread-created group unless the user already changed the fid.
                if (forumsManager.threadCreatedFids.isNotEmpty() && !viewModel.changedFid) {
                    initGid = "forums_gid_thread_created_fids"
                } else {
                    // Without thread-created fids, or once the fid was changed, the group holding
                    // the current create-thread fid is opened.
                    val fid = forumsManager.createThreadFid
                    initGid = forumsManager.getGidByFid(fid)
                }
            }
            adapter.initAdapter(initGid)
        }

        /**
         * The forum shown changed to fid: opens its group, or resets the fids list without one.
         */
        @JvmStatic
        fun onForumStringResult(adapter: ForumsMenuGidsRecyclerViewAdapter, forumsManager: ForumsManager.Companion, fid: String?) {
            if (!fid.isNullOrEmpty()) {
                adapter.initAdapter(forumsManager.getGidByFid(fid), fid)
            } else {
                // Reset the FidList adapter
                if (adapter.forumsMenuFidsList.adapter is ForumsMenuFidsRecyclerViewAdapter) {
                    (adapter.forumsMenuFidsList.adapter as ForumsMenuFidsRecyclerViewAdapter?)?.resetData()
                }
            }
        }

        @JvmStatic
        fun onGidClick(adapter: ForumsMenuGidsRecyclerViewAdapter, position: Int, view: View?) {
            // An out-of-range position yields a null group, so selectGid stores a null gid and
            // shows empty fids.
            adapter.selectGid(position, adapter.forumGids.getOrNull(position))
        }
    }

    /**
     * Caches the row's wrapper, icon and name views so onBindViewHolder avoids repeated lookups.
     */
    inner class ViewHolder(binding: FragmentForumsMenuGidBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val gidWrap: LinearLayout = binding.gidWrap
        val gidIcon: IconView = binding.gidIcon
        val gidName: TextView = binding.gidName
    }
}
