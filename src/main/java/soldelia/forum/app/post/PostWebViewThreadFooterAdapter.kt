/*
 * Single-row RecyclerView adapter that renders a thread footer with hashtags, extended readings, a
 * refresh button and a selection overlay. On bind it shows the hashtags, then either requests
 * extended readings through TPhoneService or reuses the items already in extendedReadings. That
 * list is the caller's ArrayList and is filled only while empty, so later binds skip the request.
 * The refresh button posts a sticky RefreshPageMsg, and updateThreadFooterOverlay is public so
 * callers can re-sync the overlay with selectPosts.
 */
package soldelia.forum.app.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.greenrobot.event.EventBus

import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.databinding.FragmentPostWebViewThreadFooterBinding
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TExtendReadingWrapper
import soldelia.forum.dto.TNavigation
import soldelia.forum.dto.TThread
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener

class PostWebViewThreadFooterAdapter(
    private val viewModel: PostWebViewActivityViewModel,
    private val extendedReadings: ArrayList<TThread>
) : RecyclerView.Adapter<PostWebViewThreadFooterAdapter.ViewHolder>() {

    private val TAG = "PostWebViewThreadFooterAdapter"
    /**
     * Read once at construction, so a later change to viewModel.thread is not seen by this
     * adapter.
     */
    private val thread = viewModel.thread.value

    private fun fetchExtendedReadingsView(holder: ViewHolder) {
        TPhoneService.newInstance(TAG)
            .get_extendedReading(
                { wrapper: TExtendReadingWrapper? ->
                    if (extendedReadings.isEmpty()) {
                        // Two binds made before any response each start a request; this check lets
                        // only the first response add items, avoiding duplicates. A null wrapper
                        // or null list adds nothing, so the section stays hidden.
                        extendedReadings.addAll(wrapper?.listExtendedReading ?: ArrayList())
                    }
                    updateExtendedReadingsView(holder)
                },
                ToastErrorListener(holder.threadFooterExtendedReadingsViewWrap.context),
                this.getNavigation()?.forum?.fid, thread?.tid
            )
    }

    private fun getNavigation(): TNavigation? {
        return thread?.navigation
    }

    private fun updateExtendedReadingsView(holder: ViewHolder) {
        if (extendedReadings.isEmpty()) {
            holder.threadFooterExtendedReadingsViewWrap.visibility = View.GONE
            holder.threadFooterExtendedReadingsView.removeAllViews()
            return
        }
        holder.threadFooterExtendedReadingsView.setExtendedReadings(extendedReadings)
        holder.threadFooterExtendedReadingsViewWrap.visibility = View.VISIBLE
    }

    private fun updateHashtagsView(holder: ViewHolder) {
        val tid = thread?.tid
        val hashTags = thread?.hashTags
        // Both tid and hashtags must be non-empty; otherwise the views are cleared as well as
        // hidden, so chips from an earlier bind do not linger.
        if (tid.isNullOrEmpty() || hashTags.isNullOrEmpty()) {
            holder.threadFooterHashtagsViewWrap.visibility = View.GONE
            holder.threadFooterHashtagsView.removeAllViews()
        } else {
            holder.threadFooterHashtagsView.setHashtags(tid, hashTags)
            holder.threadFooterHashtagsViewWrap.visibility = View.VISIBLE
        }
    }

    private fun updateRefreshBtn(holder: ViewHolder) {
        holder.threadFooterRefreshBtn.setOnClickListener {
            // A sticky post keeps the message for subscribers that register later. The page and
            // floor totals are read when the button is clicked, not when the row is bound.
            EventBus.getDefault().postSticky(
                PostWebViewListFragment.Companion.RefreshPageMsg(
                    viewModel.pageIndicatorTotalPage.value,
                    viewModel.pageIndicatorTotalFloor.value
                )
            )
        }
    }

    fun updateThreadFooterOverlay(holder: ViewHolder?) {
        holder?.threadFooterOverlay?.root?.visibility =
            if (viewModel.selectPosts.value == true) View.VISIBLE else View.GONE
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        updateHashtagsView(holder)
        if (extendedReadings.isEmpty()) {
            fetchExtendedReadingsView(holder)
        } else {
            updateExtendedReadingsView(holder)
        }
        updateThreadFooterOverlay(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FragmentPostWebViewThreadFooterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // The footer is always exactly one row, whatever the list contents.
        return 1
    }

    inner class ViewHolder(binding: FragmentPostWebViewThreadFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val threadFooterHashtagsViewWrap = binding.threadFooterHashtagsViewWrap
        val threadFooterHashtagsView = binding.threadFooterHashtagsView
        val threadFooterRefreshBtn = binding.threadFooterRefreshBtn
        val threadFooterExtendedReadingsViewWrap = binding.threadFooterExtendedReadingsViewWrap
        val threadFooterExtendedReadingsView = binding.threadFooterExtendedReadingsView
        val threadFooterOverlay = binding.threadFooterOverlay

        init {
            // The click listener is attached once, when the holder is created, rather than on
            // every bind.
            updateRefreshBtn(this)
        }
    }
}
