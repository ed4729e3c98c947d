/*
 * Backs a RecyclerView that lists bookmarked forums, threads or posts, with one kind per adapter
 * chosen by type. Forum rows are copied from ForumsManager's bookmarked fids. Thread and post rows
 * arrive page by page through the update methods, and for those two kinds ad rows are mixed in,
 * with BookmarksFun mapping each adapter position to a list index or an ad slot. Binding fills one
 * shared layout and hides the parts a row does not use. Row taps go through the companion
 * functions, which look the item up again by the holder's current position when tapped. Edit mode
 * and the ids marked for removal live in BookmarksViewModel.
 */
package soldelia.forum.app.bookmark

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.LruCache
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.ads.NWAdManager
import soldelia.forum.ads.TAdParam
import soldelia.forum.app.IconView
import soldelia.forum.app.ImageViewerActivity
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentBookmarksItemBinding
import soldelia.forum.app.menu.forums.FidBookmarkBtnView
import soldelia.forum.dto.TForum
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.dto.menu.TForumFid
import soldelia.forum.navigation.NaviManager
import soldelia.forum.ui.PostImageGridListView
import soldelia.forum.ui.simple_webview.MyImageGetter
import soldelia.forum.util.AppUtil
import soldelia.forum.util.Feature
import soldelia.forum.util.GAHelper
import soldelia.forum.util.MyCollectionHelper
import soldelia.forum.util.TUtil
import soldelia.forum.util.UserUtil
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus
import soldelia.forum.util.bookmark.BookmarksViewModel
import soldelia.forum.util.forum.BookmarksFun
import soldelia.forum.util.forum.BookmarksItemType
import soldelia.forum.util.forum.ForumsFun
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.post.PostWebViewItemViewType
import soldelia.forum.util.user.AuthenticationFun

/**
 * Adapter for bookmarked forums, threads or posts.
 *
 * @param fetchedAllData Boolean flag for checking if all the data on the server have been
 *                       fetched and shown in this RecyclerView.
 * @param fetchData Function called for fetching more data.
 */
class BookmarksItemAdapter(
    private val activity: FragmentActivity?,
    private val type: BookmarksItemType,
    private val viewModel: BookmarksViewModel,
    private val adViewsCache: LruCache<Int, LinearLayout>,
    private var fetchedAllData: Boolean = false,
    private var fetchData: (() -> Unit)? = null
) : RecyclerView.Adapter<BookmarksItemAdapter.ViewHolder>() {

    /**
     * Also used as the fragment tag when showNotiSheetClick shows the notification sheet.
     */
    private val TAG = "BookmarksItemAdapter"

    /**
     * Forum rows are a copy of ForumsManager's bookmarked fids taken at construction, so later
     * changes there only show after updateDataForums; for thread and post adapters this list
     * starts empty.
     */
    private val dataForums = if (isForumType()) {
        ForumsManager.bookmarkedForumFids.toMutableList()
    } else {
        mutableListOf()
    }
    /**
     * These lists hold only data entries; ad rows exist only as adapter positions, so every lookup
     * by position goes through getPostIndex.
     */
    private val dataThreads: MutableList<TThread> = mutableListOf()
    private val dataPosts: MutableList<TPost> = mutableListOf()

    /**
     * Set by updateDataPosts together with fetchedAllData and fetchData, and read after a post
     * bookmark is deleted to decide whether to reload or fetch more.
     */
    private var refreshData: (() -> Unit)? = null

    /**
     * Time in milliseconds of the last accepted notification-sheet or delete tap; both actions
     * share it, so either one blocks the other inside the throttle window.
     */
    private var actionTimestamp = 0L
    /**
     * Window in milliseconds: with the last accepted tap at 5000, a tap at 5600 is ignored because
     * 600 is under 1000, and a tap at 6100 goes through.
     */
    private val actionTimestampThrottle = 1000L

    /**
     * Counts data entries without ad rows; thread adapters read dataThreads, and both other types
     * read dataPosts.
     */
    private fun getDataSize(): Int {
        return if (isThreadType()) this.dataThreads.size else this.dataPosts.size
    }

    /**
     * Forum lists have no ad rows, so the position indexes dataForums directly.
     */
    private fun getForum(pos: Int): TForumFid {
        return dataForums[pos]
    }
    /**
     * The adapter position may count ad rows above it, so it is mapped to a list index before
     * reading.
     */
    private fun getThread(pos: Int): TThread {
        return dataThreads[getPostIndex(pos)]
    }
    private fun getPost(pos: Int): TPost {
        return dataPosts[getPostIndex(pos)]
    }

    // Return the index in the data list for the given adapter position.
    private fun getPostIndex(pos: Int): Int {
        // Prevent the index from reaching over the max. data size.
        return BookmarksFun.getPostIndex(pos)
            .coerceAtMost(getDataSize() - 1)
    }

    /**
     * These type checks pick the data list, the padding, the ad handling and the kind of id used
     * throughout.
     */
    private fun isForumType(): Boolean {
        return this.type == BookmarksItemType.FORUM
    }
    private fun isThreadType(): Boolean {
        return this.type == BookmarksItemType.THREAD
    }

    /**
     * Timestamps arrive as seconds in a string and are turned into milliseconds before formatting,
     * so "90" becomes 90000; a string that is not a whole number makes toLong throw.
     */
    private fun getTimeStr(timestamp: String): String {
        return TUtil.getViewDayWithTime(this.activity, timestamp.toLong() * 1000, true)
    }

    /**
     * Fills the given container with an ad for this row position. The page name and content URL
     * tell NWAdManager which list the ad sits in, thread or post, and the shared LRU cache is
     * passed along with the request.
     */
    private fun showAd(adWrap: LinearLayout, pos: Int) {
        val adParam = TAdParam()
        adParam.adContainer = adWrap
        adParam.pageClassName = "MY"
        adParam.position = pos
        adParam.contentUrl = if (isThreadType()) "https://www.forum.example/my.php?item=favorites&type=thread" else "https://www.forum.example/my.php?item=favorites&type=post"

        NWAdManager.getInstance(this.activity).showAd(adParam, adViewsCache)
    }

    /**
     * Forum lists show no ads. Thread and post lists add the ad rows that BookmarksFun counts for
     * the data size, so the row count is larger than the list whenever that count is above zero.
     */
    override fun getItemCount(): Int {
        return when (type) {
            BookmarksItemType.FORUM -> {
                dataForums.size
            }
            BookmarksItemType.THREAD -> {
                dataThreads.size + BookmarksFun.getAdCountForThread(dataThreads.size)
            }
            BookmarksItemType.POST -> {
                dataPosts.size + BookmarksFun.getAdCountForThread(dataPosts.size)
            }
        }
    }

    /**
     * Data rows use their fid, tid or pid, and ad rows use the key from getAdKey. The value is
     * turned into a string and parsed back as a Long, so an id that is not all digits throws
     * NumberFormatException.
     */
    override fun getItemId(pos: Int): Long {
        return when {
            isForumType() ||
                    !BookmarksFun.isAdPos(pos, getDataSize()) ->
                when (this.type) {
                    BookmarksItemType.FORUM -> getForum(pos).fid
                    BookmarksItemType.THREAD -> getThread(pos).tid
                    BookmarksItemType.POST -> getPost(pos).pid
                }
            else ->
                // For ad
                getAdKey(pos)
        }.toString().toLong()
    }

    /**
     * Ad rows and data rows report different view types, so RecyclerView does not recycle a holder
     * across them, even though onCreateViewHolder inflates the same layout for both.
     */
    override fun getItemViewType(pos: Int): Int {
        return when {
            BookmarksFun.isAdPos(pos, getDataSize()) ->
                // For ad
                PostWebViewItemViewType.AD.value
            else ->
                PostWebViewItemViewType.POST.value
        }
    }

    /**
     * Reloads the forum rows from ForumsManager and redraws the whole list.
     */
    fun updateDataForums() {
        this.dataForums.clear()
        this.dataForums.addAll(ForumsManager.bookmarkedForumFids)
        notifyDataSetChanged()
    }

    /**
     * pageNav is the number of the page just fetched, and data holds only that page's threads.
     */
    fun updateDataThreads(pageNav: Int, data: List<TThread>) {
        // Page 1 replaces the whole list. Later pages append, and the insert starts at the
        // previous item count, ad rows included.
        if (pageNav == 1) {
            this.dataThreads.clear()
            this.dataThreads.addAll(data)
            notifyDataSetChanged()
        } else {
            val oldItemCount = itemCount
            this.dataThreads.addAll(data)
            // Example: with 12 rows before the page and 25 after, rows 12 through 24 are announced
            // as inserted; both counts include any ad rows the longer list adds.
            notifyItemRangeInserted(oldItemCount, itemCount - oldItemCount)
            // With ads on, the old last row was the trailing ad slot and may be a data row now.
            if (oldItemCount > 0) notifyItemChanged(oldItemCount - 1)
        }
    }

    /**
     * Pages work as in updateDataThreads. This method also stores the reload and fetch callbacks
     * and the fetched-all flag that removePostAfterDeleteNow reads after a delete; all three are
     * replaced on every call, page 1 included.
     */
    fun updateDataPosts(pageNav: Int, data: List<TPost>, refreshData: () -> Unit, fetchedAllData: Boolean, fetchData: () -> Unit) {
        if (pageNav == 1) {
            this.dataPosts.clear()
            this.dataPosts.addAll(data)
            notifyDataSetChanged()
        } else {
            val oldItemCount = itemCount
            this.dataPosts.addAll(data)
            notifyItemRangeInserted(oldItemCount, itemCount - oldItemCount)
            // With ads on, the old last row was the trailing ad slot and may be a data row now.
            if (oldItemCount > 0) notifyItemChanged(oldItemCount - 1)
        }
        this.refreshData = refreshData
        this.fetchedAllData = fetchedAllData
        this.fetchData = fetchData
    }

    /**
     * Update the notification status of the threads with the tids in the given list.
     *
     * @param tids The list of tids to change the status of.
     * @param status The [BookmarksItemNotiStatus].
     */
    fun updateTidsNotiStatus(tids: List<String>, status: BookmarksItemNotiStatus?) {
        // An empty id list or a null status changes nothing and skips the redraw.
        if (tids.isEmpty() || status == null) return

        // Threads are matched by tid and changed in place; threads whose ids are not in the list
        // are left alone, and a duplicate in tids has no further effect.
        for (thread in dataThreads) {
            if (tids.contains(thread.tid)) {
                thread.subscription = status.value
            }
        }
        // Redraws every row so each bell icon picks up its new colour.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // One layout serves both ad rows and data rows; viewType is not read here, and
        // onBindViewHolder decides which wrap is visible.
        val binding = FragmentBookmarksItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Forum lists are checked first, so they never do an ad lookup. On other types an ad
        // position hides the item wrap and shows the ad wrap instead.
        if (!isForumType() && BookmarksFun.isAdPos(position, getDataSize())) {
            // For ad
            holder.bookmarksItemWrap.visibility = View.GONE
            showAd(holder.bookmarksAdWrap, position)
            holder.bookmarksAdWrap.visibility = View.VISIBLE
        } else {
            when (type) {
                BookmarksItemType.FORUM -> {
                    val forum = getForum(position)
                    // The item is wrapped in a Ref holder and read through element below. The
                    // click listener does not use it: it fetches the forum again by the holder's
                    // position at tap time, so a row that has moved still opens the right forum.
                    val forumObj = Ref.ObjectRef<TForumFid?>()
                    forumObj.element = forum

                    // Sets the padding, the group icon and, in edit mode, the selection checkbox
                    // before the rest of the row is filled.
                    updateGidIcon(holder, position, forum.gid)

                    holder.bookmarksItemWrap.setOnClickListener { view ->
                        openForumClick(Ref.ObjectRef<BookmarksItemAdapter?>().apply { element = this@BookmarksItemAdapter }, this, holder, view)
                    }
                    holder.bookmarksItemTitle.let { titleView ->
                        val forumName = forumObj.element!!.name
                        // A forum with an empty name hides the title view instead of showing a
                        // blank line.
                        if (forumName.isEmpty()) {
                            titleView.visibility = View.GONE
                        } else {
                            titleView.text = forumName
                            titleView.visibility = View.VISIBLE
                        }
                    }
                    // Forum rows show only the icon, the name and the bookmark toggle, so the
                    // other parts of the shared layout are hidden.
                    holder.bookmarksItemTitleImgs.visibility = View.GONE
                    holder.bookmarksItemDesc.visibility = View.GONE
                    holder.bookmarksItemInfoWrap.visibility = View.GONE

                    holder.bookmarksItemIconAction.visibility = View.GONE
                    holder.bookmarksItemIconBookmark.let {
                        // The bookmark toggle gets the forum's fid so that it acts on this forum.
                        it.setParams(forumObj.element!!.fid)
                        it.visibility = View.VISIBLE
                    }
                }
                BookmarksItemType.THREAD -> {
                    val thread = getThread(position)
                    // Tags the thread object with the MY reference value before this row can open
                    // it.
                    thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY)
                    val threadObj = Ref.ObjectRef<TThread?>()
                    threadObj.element = thread

                    // Thread rows carry a forum name, not a gid, so the gid for the icon is looked
                    // up from that name.
                    updateGidIcon(holder, position, ForumsManager.getGidByFidName(thread.fname))

                    // editIds is read once per bind and captured by the click listener, so a
                    // switch of edit mode only affects taps once the rows are bound again.
                    val editIds = viewModel.editIds
                    holder.bookmarksItemWrap.setOnClickListener { view ->
                        onThreadItemClick(Ref.ObjectRef<BookmarksItemAdapter?>().apply { element = this@BookmarksItemAdapter }, this, holder, editIds, holder, view)
                    }
                    holder.bookmarksItemTitle.let { titleView ->
                        val subject = threadObj.element!!.subject
                        if (subject.isNullOrEmpty()) {
                            titleView.visibility = View.GONE
                        } else {
                            titleView.text = threadObj.element!!.subject
                            titleView.visibility = View.VISIBLE
                        }
                    }
                    holder.bookmarksItemTitleImgs.visibility = View.GONE

                    // The description line of a thread row shows its forum name.
                    holder.bookmarksItemDesc.let { descView ->
                        descView.text = threadObj.element!!.fname
                        descView.visibility = View.VISIBLE
                    }
                    // Thread rows show the last poster, that poster's badge and the time of the
                    // last post.
                    holder.bookmarksItemInfoUser.text = threadObj.element!!.lastposter

                    var drawableResId = AppUtil.getUserBadgeDrawableResId(
                        threadObj.element!!.lastposterBadge)
                    // A result of -1 means the badge has no drawable, and the badge view is then
                    // hidden so a recycled row does not keep an old badge.
                    if (drawableResId != -1) {
                        holder.bookmarksItemInfoBadge.setImageResource(drawableResId)
                        holder.bookmarksItemInfoBadge.visibility = View.VISIBLE
                        UserUtil.makeBadgeClickable(
                            holder.bookmarksItemInfoBadge,
                            threadObj.element!!.lastposterBadgeUrl,
                            activity)
                    } else {
                        holder.bookmarksItemInfoBadge.visibility = View.GONE
                    }

                    holder.bookmarksItemInfoDate.text = getTimeStr(threadObj.element!!.lastpost)
                    holder.bookmarksItemInfoWrap.visibility = View.VISIBLE

                    holder.bookmarksItemIconAction.let { iconView ->
                        // Subscribed unless the status is DISABLED.
                        val subscribed = threadObj.element!!.subscription != BookmarksItemNotiStatus.DISABLED.value
                        // The icon is always the bell, and only its colour shows the state: orange
                        // when subscribed, the title colour when DISABLED.
                        iconView.updateIcon(
                            context = iconView.context,
                            drawableResId = R.drawable.icon_notification
                        )
                        iconView.updateIconColor(
                            context = iconView.context,
                            colorResId = if (subscribed) R.color.tooltip_orange else R.color.row_item_title
                        )
                        iconView.setOnClickListener { view ->
                            showNotiSheetClick(Ref.ObjectRef<BookmarksItemAdapter?>().apply { element = this@BookmarksItemAdapter }, this, holder, view)
                        }
                        // The icon is hidden in edit mode, where a tap on the row selects it
                        // instead.
                        iconView.visibility = if (editIds) View.GONE else View.VISIBLE
                    }
                    holder.bookmarksItemIconBookmark.visibility = View.GONE
                }
                BookmarksItemType.POST -> {
                    val post = getPost(position)
                    val postObj = Ref.ObjectRef<TPost?>()
                    postObj.element = post

                    // Post rows look up the gid from the post's fid.
                    updateGidIcon(holder, position, ForumsManager.getGidByFid(post.fid))

                    val editIds = viewModel.editIds
                    holder.bookmarksItemWrap.setOnClickListener { view ->
                        onPostItemClick(Ref.ObjectRef<BookmarksItemAdapter?>().apply { element = this@BookmarksItemAdapter }, this, holder, editIds, holder, view)
                    }
                    holder.bookmarksItemTitle.let { titleView ->
                        val content = postObj.element!!.content
                        if (content.isNullOrEmpty()) {
                            titleView.visibility = View.GONE
                        } else {
                            // Post content is HTML. Legacy mode renders it, images load through
                            // MyImageGetter sized from the title view's current width, and no tag
                            // handler is given.
                            titleView.text = HtmlCompat.fromHtml(
                                postObj.element!!.content,
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                                MyImageGetter(titleView, titleView.width),
                                null
                            )
                            titleView.visibility = View.VISIBLE
                        }
                    }
                    holder.bookmarksItemTitleImgs.let { imgView ->
                        if (postObj.element!!.images.isNotEmpty()){
                            imgView.setData(
                                postObj.element!!.images,
                                postObj.element!!.images
                            )
                            imgView.setCallbacks(object: PostImageGridListView.Callbacks {
                                override fun onItemClicked(
                                    postImageGridListView: PostImageGridListView?,
                                    position: Int,
                                    imageUrl: String?
                                ) {
                                    // A tap opens the image viewer with every image URL of the
                                    // grid and the tapped one selected. CLEAR_TOP together with
                                    // SINGLE_TOP brings an existing viewer to the front with the
                                    // new extras instead of stacking another one.
                                    if (postImageGridListView != null) {
                                        val allImageUrls = postImageGridListView.allImageUrls
                                        if (allImageUrls != null) {
                                            val intent = Intent(activity, ImageViewerActivity::class.java)
                                            val bundle = Bundle().apply {
                                                this.putSerializable("ARGS_IMAGE_URLS", allImageUrls)
                                                // position here is the grid index from the callback,
                                                // which shadows the row position of
                                                // onBindViewHolder.
                                                this.putString("ARGS_SELECTED_IMG", allImageUrls[position])
                                            }
                                            intent.apply {
                                                this.putExtras(bundle)
                                                this.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            }
                                            NaviManager.startActivity(activity, intent)
                                        }
                                    }
                                }

                                // Long presses on images do nothing.
                                override fun onItemLongClicked(
                                    postImageGridListView: PostImageGridListView?,
                                    position: Int,
                                    imageUrl: String?
                                ) {}
                            })
                            imgView.visibility = View.VISIBLE
                        } else {
                            imgView.visibility = View.GONE
                        }
                    }
                    // The description line of a post row shows the thread subject.
                    holder.bookmarksItemDesc.let { descView ->
                        descView.text = postObj.element!!.subject
                        descView.visibility = View.VISIBLE
                    }
                    holder.bookmarksItemInfoUser.text = postObj.element!!.author.username

                    var drawableResId = AppUtil.getUserBadgeDrawableResId(
                        postObj.element!!.author.badge)
                    if (drawableResId != -1) {
                        holder.bookmarksItemInfoBadge.setImageResource(drawableResId)
                        holder.bookmarksItemInfoBadge.visibility = View.VISIBLE
                        UserUtil.makeBadgeClickable(
                            holder.bookmarksItemInfoBadge,
                            postObj.element!!.author.badgeUrl,
                            activity)
                    } else {
                        holder.bookmarksItemInfoBadge.visibility = View.GONE
                    }

                    holder.bookmarksItemInfoDate.text = getTimeStr(postObj.element!!.dateline)
                    holder.bookmarksItemInfoWrap.visibility = View.VISIBLE

                    // Post rows use the action icon as a delete button instead of the bell.
                    holder.bookmarksItemIconAction.let { iconView ->
                        iconView.setImageDrawable(
                            AppCompatResources.getDrawable(
                                iconView.context,
                                R.drawable.icon_delete
                            )
                        )
                        iconView.setOnClickListener { view ->
                            confirmDeletePost(this, iconView, Ref.ObjectRef<BookmarksItemAdapter?>().apply { element = this@BookmarksItemAdapter }, holder, view)
                        }
                        iconView.visibility = if (editIds) View.GONE else View.VISIBLE
                    }
                    holder.bookmarksItemIconBookmark.visibility = View.GONE
                }
            }
        }

    }

    // Set the key as the hash of the id of the item following the ad.
    private fun getAdKey(pos: Int): Int {
        // An ad row takes its key from the row after it: an ad at position 6 keys on the id at
        // position 7, mapped through getPostIndex, while the final row, or the position
        // BookmarksFun marks as last, uses the fixed text. Math.abs makes a negative hash positive
        // before getItemId parses it.
        return Math.abs(
            // If showing an ad after the post at the last position, use text "lastPos" for its key.
            (if (itemCount - 1 == pos ||
                BookmarksFun.isLastPos(pos, getDataSize())) "lastPos"
            else if (isThreadType()) getThread(pos + 1).tid
            else getPost(pos + 1).pid).hashCode()
        )
    }

    /**
     * These handlers take the adapter as a parameter and reach its private members, which a
     * companion object is allowed to do.
     */
    companion object {
        /**
         * A forum row: remembers its gid for the ads and opens the forum.
         */
        @JvmStatic
        fun openForumClick(state: Ref.ObjectRef<BookmarksItemAdapter?>, adapter: BookmarksItemAdapter, holder: ViewHolder, view: View?) {
            // The forum is looked up by the holder's position at tap time. Its gid goes to
            // NWAdManager as the last visited group, and then the forum opens through a TForum
            // that carries only the fid.
            val forum = adapter.getForum(holder.bindingAdapterPosition)
            NWAdManager.getInstance(adapter.activity).visitedGid = forum.gid
            GAHelper.log_action_on_forumlist_recent_event(adapter.activity, "click")
            NaviManager.viewThread(adapter.activity, TForum().apply { fid = forum.fid }, null)
        }

        /**
         * A thread row: in edit mode the tap selects the row for removal, otherwise it opens the
         * thread.
         */
        @JvmStatic
        fun onThreadItemClick(state: Ref.ObjectRef<BookmarksItemAdapter?>, adapter: BookmarksItemAdapter, holder: ViewHolder,
                              editIds: Boolean, otherHolder: ViewHolder, view: View?) {
            val thread = adapter.getThread(holder.bindingAdapterPosition)
            // editIds is the value captured when the row was bound, not the view model's current
            // one.
            if (editIds) {
                adapter.toggleCheckbox(holder, thread.tid)
            } else {
                adapter.logViewThread(thread)
                NaviManager.viewThread(adapter.activity, thread)
            }
        }

        /**
         * A post row: in edit mode the tap selects the row for removal, otherwise the thread opens
         * at this post.
         */
        @JvmStatic
        fun onPostItemClick(state: Ref.ObjectRef<BookmarksItemAdapter?>, adapter: BookmarksItemAdapter, holder: ViewHolder,
                            editIds: Boolean, otherHolder: ViewHolder, view: View?) {
            val post = adapter.getPost(holder.bindingAdapterPosition)
            if (editIds) {
                adapter.toggleCheckbox(holder, post.pid)
            } else {
                // A thread stub with the post's tid, pid, fid and gid is built, so the thread
                // opens at this post and the view is logged with the MY reference.
                val threadData = TThread().apply {
                    this.tid = post.tid
                    this.pid = post.pid
                    this.fid = post.fid
                    this.gid = ForumsManager.getGidByFid(post.fid)
                    this.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY)
                }
                adapter.logViewThread(threadData)
                NaviManager.viewThread(adapter.activity, threadData)
            }
        }

        /**
         * The notification icon of a thread row opens the notification choices for it. Taps are
         * throttled so a fast second tap opens nothing.
         */
        @JvmStatic
        fun showNotiSheetClick(state: Ref.ObjectRef<BookmarksItemAdapter?>, adapter: BookmarksItemAdapter, holder: ViewHolder, view: View?) {
            val activity = adapter.activity
            // The timestamp is set only once a tap is accepted, so ignored taps do not stretch the
            // window.
            if (AuthenticationFun.isActivityInvalid(activity) ||
                System.currentTimeMillis() - adapter.actionTimestamp < adapter.actionTimestampThrottle) return
            val thread = adapter.getThread(holder.bindingAdapterPosition)
            adapter.actionTimestamp = System.currentTimeMillis()
            // The sheet gets a one-element tid list and the current subscription value; the chosen
            // status comes back through onNotiStatusSelected.
            val dialog = BookmarksItemNotiBottomSheetDialogFragment(
                listOf(thread.tid),
                thread.subscription
            ) { status -> onNotiStatusSelected(state, adapter, holder, status) }
            dialog.show(activity!!.supportFragmentManager, adapter.TAG)
        }

        /**
         * Stores the chosen status on the thread at the holder's current position and rebinds only
         * that row, which recolours its bell.
         */
        @JvmStatic
        fun onNotiStatusSelected(state: Ref.ObjectRef<BookmarksItemAdapter?>, adapter: BookmarksItemAdapter, holder: ViewHolder,
                                 status: BookmarksItemNotiStatus): Unit {
            adapter.getThread(holder.bindingAdapterPosition).subscription = status.value
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
        }

        /**
         * The delete icon of a post row: after the confirmation the bookmark of the post is
         * removed and the row goes with it.
         */
        @JvmStatic
        fun confirmDeletePost(adapter: BookmarksItemAdapter, iconView: IconView, state: Ref.ObjectRef<BookmarksItemAdapter?>,
                              holder: ViewHolder, view: View?) {
            // Delay click action to prevent irritated users clicking the views too fast
            if (System.currentTimeMillis() - adapter.actionTimestamp < adapter.actionTimestampThrottle) return
            adapter.actionTimestamp = System.currentTimeMillis()

            // The confirmation dialog runs the delete on confirm. The post is read again by the
            // holder's position at that moment, because rows may shift while the dialog is open.
            AuthenticationFun.showAuthAlertDialog(
                adapter.activity,
                iconView.resources.getString(R.string.xd_bookmark_confirm_del_post),
                true,
                null,
                {
                    val post = adapter.getPost(holder.bindingAdapterPosition)
                    // Sends one pid with the row position, fid and tid plus two tracking labels.
                    // The result comes back in the trailing callback and is passed on to
                    // removePostAfterDelete.
                    MyCollectionHelper.handleBookmarkPost(
                        adapter.activity,
                        arrayListOf(post.pid),
                        holder.bindingAdapterPosition,
                        false,
                        post.fid,
                        "Bookmark Post List",
                        iconView.resources.getString(R.string.xd_ga_bookmark_post_list),
                        post.tid
                    ) { success, adapterPosition, hasNext, lastPid ->
                        removePostAfterDelete(holder, adapter, success, adapterPosition, hasNext, lastPid)
                    }
                },
                { onDeleteCancelled() }
            )
        }

        /** The confirmation's cancel: nothing to undo. */
        @JvmStatic
        fun onDeleteCancelled(): Unit {
        }

        /**
         * Forwards the delete result; the row removal itself happens in removePostAfterDeleteNow.
         */
        @JvmStatic
        fun removePostAfterDelete(holder: ViewHolder, adapter: BookmarksItemAdapter, success: Boolean, adapterPosition: Int,
                                  hasNext: Boolean, lastPid: String?) {
            adapter.removePostAfterDeleteNow(holder, adapter, success, adapterPosition, hasNext, lastPid)
        }

        /** The edit checkbox of a row. */
        @JvmStatic
        fun onBookmarkItemClick(adapter: BookmarksItemAdapter, holder: ViewHolder, id: String, view: View?) {
            adapter.toggleCheckbox(holder, id)
        }

        /**
         * On each report the view model toggles the id in its removal set.
         */
        @JvmStatic
        fun onItemSelectionChanged(adapter: BookmarksItemAdapter, id: String, checked: Boolean): Unit {
            adapter.toggleRemoveSelection(id, checked)
        }
    }

    /**
     * Holds the views of the shared row layout. Every holder has both the ad wrap and the item
     * wrap, and binding shows one of them.
     */
    inner class ViewHolder(
        binding: FragmentBookmarksItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val bookmarksAdWrap: LinearLayout = binding.bookmarksAdWrap
        val bookmarksItemWrap: LinearLayout = binding.bookmarksItemWrap
        val bookmarksItemIconGid: IconView = binding.bookmarksItemIconGid
        val bookmarksTidEditCheckbox: BookmarksItemCheckboxView = binding.bookmarksTidEditCheckbox
        val bookmarksItemTitle: TextView = binding.bookmarksItemTitle
        val bookmarksItemTitleImgs: PostImageGridListView = binding.bookmarksItemTitleImgs
        val bookmarksItemDesc: TextView = binding.bookmarksItemDesc
        val bookmarksItemInfoWrap: LinearLayout = binding.bookmarksItemInfoWrap
        val bookmarksItemInfoUser: TextView = binding.bookmarksItemInfoUser
        val bookmarksItemInfoBadge: ImageView = binding.bookmarksItemInfoBadge
        val bookmarksItemInfoDate: TextView = binding.bookmarksItemInfoDate
        val bookmarksItemIconAction: IconView = binding.bookmarksItemIconAction
        val bookmarksItemIconBookmark: FidBookmarkBtnView = binding.bookmarksItemIconBookmark
    }

    /**
     * In edit mode the left padding drops to 0, and the gid icon gives way to a checkbox whose
     * state comes from the view model's removal set; thread rows key on the tid and post rows on
     * the pid.
     */
    private fun updateGidIcon(holder: ViewHolder, position: Int, gid: String?) {
        if (viewModel.editIds) {
            holder.bookmarksItemWrap.apply {
                this.setPadding(
                    0,
                    this.paddingTop,
                    this.paddingRight,
                    this.paddingBottom
                )
            }
            holder.bookmarksItemIconGid.visibility = View.GONE
            holder.bookmarksTidEditCheckbox.let { checkbox ->
                val tid = if (isThreadType()) getThread(position).tid else getPost(position).pid

                checkbox.setOnClickListener { view ->
                    onBookmarkItemClick(this, holder, tid, view)
                }
                checkbox.setCheckbox(viewModel.removeIds.contains(tid))

                checkbox.visibility = View.VISIBLE
            }
        } else {
            holder.bookmarksItemWrap.apply {
                // Outside edit mode, forum rows get 35 dp of left padding and 23 dp of right
                // padding, and thread and post rows get 13 dp on both sides, converted to pixels
                // for this activity.
                this.setPadding(
                    if (isForumType()) AppUtil.convertDpToPx(activity, 35F) else AppUtil.convertDpToPx(activity, 13F),
                    this.paddingTop,
                    if (isForumType()) AppUtil.convertDpToPx(activity, 23F) else AppUtil.convertDpToPx(activity, 13F),
                    this.paddingBottom
                )
            }

            holder.bookmarksItemIconGid.let { iconGidImg ->
                val gidDrawable: Drawable? = ForumsFun.getGidDrawable(
                    iconGidImg,
                    gid
                )
                iconGidImg.setImageDrawable(gidDrawable)
                iconGidImg.visibility = View.VISIBLE
            }
            // The listener is cleared so that a hidden checkbox on a recycled row keeps no handler
            // for an old id.
            holder.bookmarksTidEditCheckbox.let { checkbox ->
                checkbox.setOnClickListener(null)
                checkbox.visibility = View.GONE
            }
        }
    }

    private fun logViewThread(threadData: TThread?) {
        // Logging needs an application context, the feature flag to be on and a thread; each id
        // goes through TUtil.Null2Str before it is put in the bundle.
        if (this.activity?.applicationContext != null && Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION && threadData != null) {
            val abTestManager = ABTestManager.getInstance(this.activity)
            val bundle = Bundle().apply {
                this.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(threadData.fid))
                this.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(threadData.gid))
                this.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(threadData.tid))
                this.putString(
                    AB_GeneralLog.PARAM_TR_REF,
                    AB_GeneralLog.VALUE_TR_REF_MY
                )
                this.putString(AB_GeneralLog.PARAM_TR_DES, "")
            }
            abTestManager.generalLog_ViewThread(bundle)
        }
    }

    private fun toggleRemoveSelection(tid: String, checked: Boolean) {
        viewModel.toggleRemoveId(tid)
    }

    /**
     * The checkbox flips its own state and reports the new value, which is passed on to the view
     * model's removal set.
     */
    private fun toggleCheckbox(holder: ViewHolder, id: String) {
        holder.bookmarksTidEditCheckbox.toggleCheckbox { toggledOn ->
            onItemSelectionChanged(this, id, toggledOn)
        }
    }

    private fun removePostAfterDeleteNow(
        holder: ViewHolder,
        adapter: BookmarksItemAdapter,
        success: Boolean,
        adapterPosition: Int,
        hasNext: Boolean,
        lastPid: String?
    ) {
        // A failed delete changes nothing. The position is read from the holder again instead of
        // being taken from the callback's adapterPosition.
        if (success) {
            val bindingAdapterPosition = holder.bindingAdapterPosition
            // If this post sits between two ads, remove the ad above it as well.
            val nextItemAdPos = bindingAdapterPosition - 1
            // Example: a post at position 8 with ads at 7 and 9 removes rows 7 and 8 in one
            // notification; in any other case only row 8 is removed.
            val isNextItemTypeAd = adapter.getItemViewType(nextItemAdPos) == PostWebViewItemViewType.AD.value
            if (isNextItemTypeAd && adapter.getItemViewType(bindingAdapterPosition + 1) == PostWebViewItemViewType.AD.value) {
                adapter.notifyItemRangeRemoved(nextItemAdPos, 2)
            } else {
                adapter.notifyItemRemoved(bindingAdapterPosition)
            }
            // The data entry is removed by mapping the same position through getPostIndex.
            adapter.dataPosts.removeAt(adapter.getPostIndex(bindingAdapterPosition))

            // If everything has been fetched and no posts are left, refreshData runs. If more
            // remain on the server and fewer than 10 posts are left, fetchData runs: 9 left
            // triggers a fetch, 10 left does not.
            if (adapter.fetchedAllData && adapter.dataPosts.isEmpty()) {
                adapter.refreshData?.invoke()
            } else if (!adapter.fetchedAllData && adapter.dataPosts.size < 10) {
                adapter.fetchData?.invoke()
            }
        }
    }

}
