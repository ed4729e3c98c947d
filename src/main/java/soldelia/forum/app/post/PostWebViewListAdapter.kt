/*
 * Turns a thread's posts into a RecyclerView list that mixes post rows with ad rows.
 * PostWebViewUtil maps each adapter position to either an ad slot or a post index. Binding a post
 * row runs a fixed series of update steps on one PostViewHolder: collapse state, header, moderator
 * reminder, web content, footer, poll and selection. Binding an ad row hands its container to
 * NWAdManager, with targeting taken from the view model's thread. The posts list, the page maps,
 * the ad cache and the view model are shared with the caller, and the view model must hold a
 * thread before any row is bound.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import soldelia.forum.ads.NWAdManager
import soldelia.forum.ads.TAdParam
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentPostAdBinding
import soldelia.forum.app.databinding.FragmentPostWebViewBinding
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.ui.VoteView
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.post.PostActionUtil
import soldelia.forum.util.post.PostWebViewItemViewType
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.user.AuthenticationFun

/**
 * posts is read on every count, id and bind, so the caller must notify the adapter after changing
 * it; adViewsCache and googleAdBlockMap are only read or passed on here.
 */
class PostWebViewListAdapter(
    private val context: Context,
    private val postWebViewList: RecyclerView,
    private val viewModel: PostWebViewActivityViewModel,
    private val posts: ArrayList<TPost>,
    private val pagePosts: ArrayMap<Int, ArrayList<TPost>>,
    private val adViewsCache: LruCache<Int, LinearLayout>,
    private val googleAdBlockMap: ArrayMap<Int, Boolean>,
    private val currentTime: Long
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as a single instance so that removeCallbacks in onBindViewHolder cancels the report
     * already scheduled; a new lambda on each bind would leave earlier reports pending.
     */
    private val trackRenderTimeRunnable = Runnable { viewModel.trackRenderTime() }

    init {
        // Stable ids come from getItemId, which turns either a post pid or an ad key into a Long,
        // so every pid must parse as a decimal number.
        setHasStableIds(true)
    }

    // 初始化加载多少楼的快取
    private var initPostSize = 0

    init {
        // Initializers run in declaration order, so initPostSize is still 0 here and always takes
        // the post count at construction; render timing is tracked only while the list keeps that
        // size.
        if (initPostSize == 0) {
            initPostSize = posts.size
        }
    }

    /**
     * Throws ClassCastException if the adapter was built with a non-Activity context; the activity
     * is used for the validity check and for the poll.
     */
    private val activity get() = context as Activity

    private val thread: TThread
        get() {
            // The !! throws while the view model has no thread, so binding rows and loading ads
            // both require the thread to be loaded.
            return viewModel.thread.value!!
        }

    /**
     * Recomputed from the current thread on every access; callers read it through ?. so a null
     * result gives null ids.
     */
    private val threadIds get() = PostWebViewUtil.getThreadIds(thread)

    /**
     * True only when the map holds true for the current page; a page with no entry counts as not
     * excluded.
     */
    private val isGoogleAdsExcluded: Boolean
        get() = googleAdBlockMap[viewModel.page.value] == true

    // Ad key is derived from the pid of the post following the ad, or "lastPos" at the end
    private fun getAdKey(position: Int): Int {
        var nextPos = "lastPos"
        // A slot counts as mid-thread only when it is not the final adapter item and
        // PostWebViewUtil does not flag it as the last position.
        val isAdAfterThreadPost =
            getItemCount() - 1 != position && !PostWebViewUtil.isLastPos(position, posts.size)
        if (isAdAfterThreadPost) {
            val postIdx = getPostIndex(position + 1)
            nextPos = posts[postIdx].pid
        }
        // abs keeps the key non-negative for use as cache key and item id; every end-of-list ad
        // hashes the same "lastPos" string and so shares one key.
        return abs(nextPos.hashCode())
    }

    /**
     * Holds the binding's child views so the update steps can reach them without looking them up
     * again on each bind.
     */
    inner class PostViewHolder(binding: FragmentPostWebViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val postWebViewWrap = binding.postWebViewWrap
        val postWebViewViolationWrap = binding.postWebViewViolationWrap
        val postWebViewViolationPostNo = binding.postWebViewViolationPostNo
        val postWebViewViolationPostInfo = binding.postWebViewViolationPostInfo
        val postWebViewViolationIndicator = binding.postWebViewViolationIndicator
        val postWebViewViolationIcon = binding.postWebViewViolationIcon
        val postWebViewHeaderView = binding.postWebViewHeaderView
        val postWebViewViolationRemindWrap = binding.postWebViewViolationRemindWrap
        val postWebViewViolationRemindMsg = binding.postWebViewViolationRemindMsg
        val postWebView = binding.postWebView
        val postWebViewFooterView = binding.postWebViewFooterView
        val postWebViewPollWrap = binding.postWebViewPollWrap
        val postWebViewSelectWrap = binding.postWebViewSelectWrap
        val postWebViewSelectImg = binding.postWebViewSelectImg
    }

    inner class AdViewHolder(binding: FragmentPostAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val postWebViewAdWrap = binding.postWebViewAdWrap
    }

    /**
     * Any view type other than AD, as reported by getItemViewType, gets a post row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder

        if (viewType == PostWebViewItemViewType.AD.value) {
            vh = AdViewHolder(
                FragmentPostAdBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            vh = PostViewHolder(
                FragmentPostWebViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        return vh
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PostViewHolder) {
            val postIndex = getPostIndex(position)
            val post = posts[postIndex]

            // Stores the current adapter position on the shared post object; it is overwritten on
            // every bind of that post.
            post.position = position
            // Runs first because it decides whether the post body or the collapsed bar is visible;
            // the later steps fill in the content either way.
            updatePostViolation(viewHolder, post)
            updatePostHeader(viewHolder, post, position)
            updatePostViolationRemind(viewHolder, post)
            updatePostContent(viewHolder, post)
            updatePostFooter(viewHolder, post, position)
            updatePostPoll(position, viewHolder, post)
            updateSelectPosts(viewHolder, post)

            // Timing is tracked only while the post count still equals the count at construction.
            if (initPostSize == posts.size) {
                val now = System.currentTimeMillis()
                val timeFromStart =
                    ((now - viewModel.renderTime.startTime) / 1000.0).toFloat()
                val timeFromLastOnBindViewHolder =
                    timeFromStart - viewModel.renderTime.getTime("onBindViewHolder")
                // Example: 10 s since start and a recorded bind at 6 gives a gap of 4, which is
                // over 3, so this bind neither updates the record nor reschedules the report.
                if (timeFromLastOnBindViewHolder > 3) {
                    return
                }
                viewModel.renderTime.updateTime("onBindViewHolder")
                viewModel.renderTime.updateOnBindViewHolderPos(position)
                // Debounce: each tracked bind cancels the pending report and posts it again 3 s
                // later, so trackRenderTime runs only once binding has paused for 3 seconds.
                postWebViewList.removeCallbacks(trackRenderTimeRunnable)
                postWebViewList.postDelayed(trackRenderTimeRunnable, 3 * 1000L)
            }
        } else if (viewHolder is AdViewHolder) {
            // The ad is requested first, and the wrap is then made visible even if no ad has
            // filled it yet.
            showAd(viewHolder.postWebViewAdWrap, position)
            viewHolder.postWebViewAdWrap.visibility = View.VISIBLE
        }
    }

    /**
     * Clamps to the last post, so a mapped index past the end reuses that post; with 20 posts, an
     * index of 23 becomes 19.
     */
    private fun getPostIndex(position: Int) =
        PostWebViewUtil.getPostIndex(position)
            .coerceAtMost(posts.size - 1)

    /**
     * Rebinds one row; the header and footer callbacks call it after they change a post's state.
     */
    fun refreshPostUi(position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        // The total is the post count plus the number of ad slots that PostWebViewUtil derives
        // from that same count.
        return posts.size + PostWebViewUtil.getAdCountForThread(posts.size)
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = PostWebViewItemViewType.POST.value
        if (PostWebViewUtil.isAdPos(position, posts.size)) {
            viewType = PostWebViewItemViewType.AD.value
        }
        return viewType
    }

    override fun getItemId(position: Int): Long {
        // The ad branch yields a numeric string from getAdKey, so both branches end in the same
        // toLong parse.
        val pid = if (PostWebViewUtil.isAdPos(position, posts.size)) {
            getAdKey(position).toString()
        } else {
            val postIdx = getPostIndex(position)
            posts[postIdx].pid
        }

        return pid.toLong()
    }

    private fun showAd(layout: LinearLayout, position: Int) {
        val context = layout.context
        // tid is read once and reused for the content URL and the neighbouring URLs; the other ids
        // re-read threadIds.
        val tid = threadIds?.getString("tid")
        val adParam = TAdParam().apply {
            adContainer = layout
            pageClassName = "POST_LIST"
            val floor1Number = posts[0].number
            // If the first loaded post is floor 1, the position is passed as is; otherwise 1 is
            // added, so an ad at position 5 is sent as 6.
            this.position =
                if (floor1Number.toInt() == 1) position else position + 1
            // Uses the same key as getItemId, so the cache entry and the row id follow the same
            // post.
            this.cacheKey = getAdKey(position)
            gid = threadIds?.getString("gid")
            fid = threadIds?.getString("fid")
            fup = threadIds?.getString("fupid")
            this.tid = tid
            authorId = thread.author.uid
            // All ads are disabled only when disableAd is exactly the string "1".
            isAllAdsDisabled = "1" == thread.disableAd
            isGoogleAdsExcluded = this@PostWebViewListAdapter.isGoogleAdsExcluded
            // When the thread has no key-values, dfpKvTargeting keeps whatever default TAdParam
            // gives it.
            if (thread.dfpKv != null) {
                dfpKvTargeting = thread.dfpKv
            }
            // The page number comes from the adapter position and is used to build the content URL
            // of this ad slot.
            val page = PostListUtil.getTargetPageByPosition(position)
            contentUrl = String.format(
                "https://www.forum.example/viewthread.php?tid=%s&page=%s", tid, page
            )
            neighboringContentUrls = NWAdManager.getNeighboringContentUrlsForPostList(
                tid, pagePosts, position, posts.size
            )
        }
        // The shared LRU cache goes with the request, and NWAdManager decides whether to reuse a
        // cached ad view.
        NWAdManager.getInstance(context).showAd(adParam, adViewsCache)
    }

    private fun updatePostContent(vh: PostViewHolder, post: TPost) {
        // When the activity is invalid, the web view is left untouched and keeps whatever it
        // showed on its last bind.
        if (AuthenticationFun.isActivityInvalid(activity)) return

        val contentView = vh.postWebView
        contentView.displayContent(thread, post, false, currentTime)
    }

    private fun updatePostFooter(vh: PostViewHolder, post: TPost, position: Int) {
        val footerView = vh.postWebViewFooterView
        // The callback rebinds the position captured at bind time.
        footerView.updatePostFooterView(thread, post, null) {
            refreshPostUi(position)
        }
        footerView.visibility = View.VISIBLE
    }

    private fun updatePostHeader(vh: PostViewHolder, post: TPost, position: Int) {
        val headerView = vh.postWebViewHeaderView
        // The header receives the list and the post count, and its callback names the position
        // that should be rebound.
        headerView.setPostAndThread(
            thread, post, viewModel, postWebViewList, posts.size, position
        ) {
            refreshPostUi(it)
        }
    }

    fun updatePostViolation(vh: PostViewHolder, post: TPost) {
        // Cleared first because holders are recycled; otherwise a listener from an earlier post
        // would stay attached when this post is not minimized.
        vh.postWebViewViolationWrap.setOnClickListener(null)
        if (PostListUtil.shouldPostBeMinimized(post).not()) {
            vh.postWebViewViolationWrap.visibility = View.GONE
            vh.postWebViewWrap.visibility = View.VISIBLE
        } else {
            vh.postWebViewViolationPostNo.text =
                String.format("#%s", post.number)
            vh.postWebViewViolationPostInfo.text = post.author.username
            // Admins can open any minimized post, even one that PostListUtil reports as not
            // openable.
            val isPostOpenable = PostListUtil.isPostOpenable(post) || MyInfoManager.admin
            vh.postWebViewViolationWrap.isClickable = isPostOpenable
            vh.postWebViewViolationIndicator.text = if (PostListUtil.isPostAuthorBlockedByMe(post))
                vh.postWebViewViolationIndicator.context.getString(R.string.xd_postlist_userBlacklist_blocked)
            else
                vh.postWebViewViolationIndicator.context.getString(R.string.xd_postlist_violationPost_hidden)
            vh.postWebViewViolationIcon.apply {
                if (isPostOpenable) {
                    // A collapsed post starts with its body hidden, so the icon shows the
                    // collapsed state.
                    updateIcon(context, getCollapseIconDrawable(true))
                } else {
                    updateIcon(null)
                }
            }
            vh.postWebViewViolationWrap.setOnClickListener {
                // Toggle the hidden post content and its expand/collapse icon
                if (isPostOpenable) {
                    // Example: a visible body is hidden and true is passed, giving the down icon;
                    // a hidden body is shown and false is passed, giving the up icon.
                    val isExpanded = vh.postWebViewWrap.visibility == View.VISIBLE
                    vh.postWebViewWrap.visibility = if (isExpanded) View.GONE else View.VISIBLE
                    vh.postWebViewViolationIcon.updateIcon(
                        vh.postWebViewViolationWrap.context, getCollapseIconDrawable(isExpanded)
                    )
                }
            }
            // Set on every bind, so a post the user expanded collapses again whenever it is
            // rebound.
            vh.postWebViewViolationWrap.visibility = View.VISIBLE
            vh.postWebViewWrap.visibility = View.GONE
        }
    }

    fun updatePostViolationRemind(vh: PostViewHolder, post: TPost) {
        // Shown only to moderators, and only when the post has a non-empty violation message.
        if (PostListUtil.isModerator(thread) && !post.violationMessage.isNullOrEmpty()) {
            vh.postWebViewViolationRemindMsg.text = post.violationMessage
            vh.postWebViewViolationRemindWrap.visibility = View.VISIBLE
        } else {
            vh.postWebViewViolationRemindWrap.visibility = View.GONE
        }
    }

    private fun getCollapseIconDrawable(isCollapsed: Boolean): Int {
        return if (isCollapsed) {
            R.drawable.icon_down
        } else {
            R.drawable.icon_up
        }
    }

    private fun updatePostPoll(position: Int, vh: PostViewHolder, post: TPost) {
        // The poll appears only when the thread has one, the position is at or before getMinPos,
        // and the post's author is the thread's author; a new VoteView is built on each bind.
        if (thread.poll != null && position <= PostWebViewUtil.getMinPos() && thread.author.uid == post.author.uid) {
            val postWebViewPollWrap = vh.postWebViewPollWrap
            val vv = VoteView(postWebViewPollWrap.context)
            vv.setActivity(activity)
            vv.setData(thread.poll, thread.archived)
            val fid = threadIds?.getString("fid")
            if (fid.isNullOrEmpty().not()) {
                vv.ga_fid = threadIds?.getString("fid")
                vv.tidWithSubject = threadIds?.getString("tid") + thread.subject
            }
            vv.setVoteChoiceListener { list ->
                PostActionUtil.submitPollResult(activity, thread, list!!) {
                    // After submitting, the poll is rebuilt only if the holder still sits at the
                    // same position, so a recycled holder is not filled with this post's poll.
                    if (vh.bindingAdapterPosition == position) {
                        updatePostPoll(position, vh, post)
                    }
                }
            }
            if (vv.parent != null) {
                (vv.parent as ViewGroup).removeAllViews()
            }
            vv.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Converts 10 dp into pixels for the current screen density.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                postWebViewPollWrap.context.resources.displayMetrics
            ).toInt()
            vv.setPadding(padding, padding, padding, padding)
            // Cleared before adding so that rebinding does not stack one poll on top of another.
            postWebViewPollWrap.removeAllViews()
            val divider = View(postWebViewPollWrap.context).apply {
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_vote_divider, null
                )
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(context, 1).toInt()
                )
            }

            postWebViewPollWrap.addView(divider)
            postWebViewPollWrap.addView(vv)
            postWebViewPollWrap.visibility = View.VISIBLE
        } else {
            vh.postWebViewPollWrap.removeAllViews()
            vh.postWebViewPollWrap.visibility = View.GONE
        }
    }

    private fun updateSelectPosts(vh: PostViewHolder, post: TPost) {
        // Cleared for the same reason as in updatePostViolation: recycled holders would otherwise
        // keep the last post's listener.
        vh.postWebViewSelectWrap.setOnClickListener(null)
        // Only a value of true shows the selector; false or null hide it.
        if (viewModel.selectPosts.value == true) {
            val wrap = vh.postWebViewSelectWrap
            updateSelectPost(
                wrap,
                vh.postWebViewSelectImg,
                viewModel.isSelectedPost(post)
            )
            wrap.setOnClickListener { view ->
                onSelectPostClick(this, wrap, vh, post, view)
            }
            wrap.visibility = View.VISIBLE
        } else {
            vh.postWebViewSelectWrap.visibility = View.GONE
        }
    }

    private fun updateSelectPost(
        wrap: FrameLayout,
        img: ImageView,
        isSelected: Boolean
    ) {
        if (isSelected) {
            // Selected posts get the dimmed background and the "on" image; unselected posts get a
            // transparent background and the "off" image.
            wrap.background = ContextCompat.getDrawable(wrap.context, R.color.layerDim)
            img.setImageResource(R.drawable.boardmaster_hidepost_on)
        } else {
            wrap.background = ContextCompat.getDrawable(wrap.context, R.color.transparent)
            img.setImageResource(R.drawable.boardmaster_hidepost_off)
        }
    }

    companion object {
        /**
         * A tap on a post in select mode: updateSelectedPosts returns the post's new selected
         * state, which then drives the highlight.
         */
        @JvmStatic
        fun onSelectPostClick(adapter: PostWebViewListAdapter, wrap: FrameLayout, vh: PostViewHolder, post: TPost, view: View?) {
            // updateSelectedPosts changes the selection and returns the post's new state, which is
            // then passed straight to updateSelectPost to redraw the highlight.
            adapter.updateSelectPost(wrap, vh.postWebViewSelectImg, adapter.viewModel.updateSelectedPosts(post))
        }
    }
}
