/*
 * A one-row RecyclerView adapter that lists suggested forums when there are no bookmarked forums
 * to show. Each bind clears and refills the row's LinearLayout: every fid from
 * ForumsManager.getSuggestForumFids() gets a compact bookmark row followed by an indicator view.
 * Tapping a row records the forum's gid with NWAdManager, logs a click event and opens that forum
 * through NaviManager. The "more" text opens the shortcut selector.
 */
package soldelia.forum.app.bookmark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.ads.NWAdManager
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentBookmarksFidItemEmptyBinding
import soldelia.forum.app.databinding.FragmentBookmarksItemBinding
import soldelia.forum.dto.TForum
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.forum.ForumsFun
import soldelia.forum.util.forum.ForumsManager

class BookmarksFidItemEmptyAdapter(private val activity: FragmentActivity?) :
    RecyclerView.Adapter<BookmarksFidItemEmptyAdapter.ViewHolder>() {

    inner class ViewHolder(view: FragmentBookmarksFidItemEmptyBinding) : RecyclerView.ViewHolder(view.root) {
        val bookmarksFidItemEmptySuggestFids: LinearLayout = view.bookmarksFidItemEmptySuggestFids
        val bookmarksFidItemEmptyMore: TextView = view.bookmarksFidItemEmptyMore
    }

    /**
     * The same fixed id is returned for every position, and with a count of one there is only ever
     * one id.
     */
    override fun getItemId(position: Int): Long = 1923622137L

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(FragmentBookmarksFidItemEmptyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        ))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bookmarksFidItemEmptySuggestFids.apply {
            // A holder can be bound more than once, so old rows are removed first; without this
            // each rebind would append a second set of suggestions.
            removeAllViews()
            // Each fid adds two children, a row and an indicator, so three suggestions leave six
            // children, with an indicator after the last row as well.
            ForumsManager.getSuggestForumFids().onEach { fid ->
                val itemView = FragmentBookmarksItemBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    false,
                )
                // Adjust padding left/right of root view.
                itemView.bookmarksItemWrap!!.apply {
                    // Horizontal padding is replaced with 35dp left and 23dp right, while the
                    // layout's own top and bottom padding is kept.
                    setPadding(
                        AppUtil.convertDpToPx(activity, 35f),
                        this.paddingTop,
                        AppUtil.convertDpToPx(activity, 23f),
                        this.paddingBottom,
                    )

                    // The listener captures this loop's fid, so each row navigates to its own
                    // forum and records the gid that fid maps to.
                    setOnClickListener {
                        NWAdManager.getInstance(activity).setVisitedGid(ForumsManager.getGidByFid(fid))
                        GAHelper.log_action_on_forumlist_recent_event(activity, "click")
                        NaviManager.viewThread(activity, TForum().apply { setFid(fid) }, null)
                    }
                }

                // Forum icon.
                itemView.bookmarksItemIconGid.apply {
                    // The icon is chosen by the group (gid) the fid belongs to, not by the fid
                    // itself.
                    setImageDrawable(ForumsFun.getGidDrawable(this, ForumsManager.getGidByFid(fid)))
                }

                // Title.
                itemView.bookmarksItemTitle.apply {
                    setText(ForumsManager.getFidName(fid))
                }

                // Forum description.
                itemView.bookmarksItemDesc.apply {
                    // This row layout is shared with the normal bookmark list, so the description,
                    // info block and action icon are hidden to leave only icon, title and bookmark
                    // icon.
                    visibility = View.GONE
                }

                // Recent days and activity.
                itemView.bookmarksItemInfoWrap.apply {
                    visibility = View.GONE
                }
                itemView.bookmarksItemIconAction.apply {
                    visibility = View.GONE
                }
                itemView.bookmarksItemIconBookmark.apply {
                    // The bookmark icon is handed the fid and made visible explicitly, regardless
                    // of the shared layout's default.
                    setParams(fid)
                    visibility = View.VISIBLE
                }

                addView(itemView.root)
                // The indicator is inflated against this parent without attaching, so it receives
                // this LinearLayout's layout params and is then added once, right after its row.
                addView((LayoutInflater.from(context).inflate(R.layout.fragment_indicator, this, false)))
            }
        }
        // The listener is set again on every bind, replacing the previous one rather than
        // stacking.
        holder.bookmarksFidItemEmptyMore.setOnClickListener {
            NaviManager.viewShortcutSelector(activity)
        }
    }

}
