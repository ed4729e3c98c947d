/*
 * Fills a thread header for a post list from the thread held in a view model, which is found
 * through this view's view tree. setParams is the entry point: it stores the post, list, toolbar
 * and quick-reply references, then refreshes the banner, toolbar, title, icon rows, admin button
 * and highlights from that thread. The click listeners are wired on attach and read the stored
 * fields, so they do nothing until setParams has supplied a thread. The toolbar has two states,
 * normal and select-posts, and updateSelectPosts switches between them from the view model's
 * selectPosts flag.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import soldelia.forum.app.PostListControlPanelFragment
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.app.databinding.ViewPostWebViewThreadHeaderBinding
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.keyboard.QuickReplyView
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.ForumAdminUtil
import soldelia.forum.util.post.PostAdminActionUtil
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface
import soldelia.forum.interfaces.EventBusMsg

class PostWebViewThreadHeaderView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    PostWebViewThreadHeaderActionInterface {
    private val TAG = PostWebViewThreadHeaderView::class.java.simpleName
    private var _binding: ViewPostWebViewThreadHeaderBinding? = null
    /**
     * lazy caches its first result, null included, so if no view model store owner is found on
     * first access, the view model stays null for the life of this view.
     */
    private val viewModel: PostWebViewActivityViewModel? by lazy { findViewTreeViewModelStoreOwner()?.let { ViewModelProvider(it)[PostWebViewActivityViewModel::class.java] } }
    /**
     * Throws if _binding is null; init sets it and nothing here clears it.
     */
    private val binding get() = _binding!!
    /**
     * The cast runs at construction, so inflating this view with a non-Activity context throws
     * ClassCastException.
     */
    override val activity: Activity = context as Activity
    override var threadBookmarkInProgress: Boolean = false
    override var threadBookmarked: Boolean = false
    override var toolbar: AppToolbar? = null
    private var thread: TThread? = null
    private var post: TPost? = null
    private var postSize: Int = 0
    private var listView: RecyclerView? = null
    private var postQuickReply: QuickReplyView? = null
    /**
     * Holds the last scheduled more-panel task so that a later tap or child removal can cancel it.
     */
    private var runnable: Runnable? = null
    /**
     * Kept as one instance so that removeObserver in updateToolbar detaches exactly this observer
     * before it is observed again.
     */
    private val selectedPostsSizeObserver = Observer<Int?> { count ->
        toolbar?.let { onSelectedPostCountChanged(it, this, count) }
    }

    init {
        // Inflates the layout with this LinearLayout as parent and attaches it immediately.
        _binding = ViewPostWebViewThreadHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        // doOnAttach runs its block once, either right away if already attached or on the next
        // attach, so the listeners are set a single time.
        doOnAttach {
            binding.run {
                postModIcon.setOnClickListener {
                    // thread is only assigned in setParams; before that every icon tap is ignored.
                    if (thread == null) return@setOnClickListener
                    // The two flags choose the record kind: moderation here, rating on the rate
                    // icon below.
                    toAdminControlRecord(activity, thread!!, true, false)
                }

                postRateIcon.setOnClickListener {
                    if (thread == null) return@setOnClickListener
                    toAdminControlRecord(activity, thread!!, false, true)
                }

                postImgIconText.setOnClickListener {
                    if (thread == null) return@setOnClickListener
                    toImgViewer(activity, thread!!)
                }

                postShareIcon.setOnClickListener {
                    // Sharing needs the list as well as the thread, so both must be set.
                    if (null != thread && null != listView)
                        shareThread(activity, thread!!, post, postSize, listView!!)
                }

                postBookmarkIcon.setOnClickListener {
                    if (thread == null) return@setOnClickListener
                    updateThreadBookmark(activity, thread!!, post, "bookmark")
                }

                postAdminBtn.setOnClickListener { _ ->
                    if (null == thread || null == postQuickReply) return@setOnClickListener
                    // The panel opens only when the thread marks the user as moderator and the
                    // admin session check passes; the message object is handed to that check.
                    if (PostListUtil.isModerator(thread) && ForumAdminUtil.checkIfAdminSessionActive(activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminThread")))
                        PostAdminActionUtil.showPanel(activity, thread!!, postQuickReply)
                }
            }
        }
    }

    private fun updateSuicideBanner() {
        thread?.run {
            // The banner is driven by the thread's suicideStats relation flag and hotline.
            binding.suicideBanner.handleSuicideBanner(suicideStats.isRelated, suicideStats.hotline)
        }
    }

    private fun handleToolbarMenuItem(it: Int) {
            // Menu taps arriving after the activity has started finishing are dropped.
            if (activity.isFinishing || activity.isDestroyed) return
            when (it) {
                R.id.postBookmark -> updateThreadBookmark(activity, thread!!, post, "bookmark")
                R.id.postShare -> shareThread(activity, thread!!, post, postSize, listView!!)
                // Opens the more panel only when no fragment tagged with the control panel class
                // name exists. The 100 ms delay, with the previous pending task removed first,
                // means quick repeated taps schedule one panel.
                R.id.postMore -> if (((activity as? FragmentActivity)?.supportFragmentManager
                        ?.findFragmentByTag(PostListControlPanelFragment::class.java.name) as PostListControlPanelFragment?) == null) {
                    removeCallbacks(runnable)
                    postDelayed(Runnable {
                        showMorePanel(activity, thread!!, viewModel?.authorId?.value)
                    }.also { runnable = it }, 100)
                }
                R.id.postMy -> {
                    postQuickReply?.hideAndroidKeyboard()
                    showMyDrawer(activity)
                }
                // Bans the posts currently selected in the view model, used only while in
                // select-posts mode.
                R.id.action_admin_confirm -> PostAdminActionUtil.banPosts(activity, thread, viewModel?.selectedPosts?.value)
            }
    }

    private fun updateToolbar() {
        // All three are needed by the menu actions, so the toolbar is left untouched until
        // setParams has supplied them.
        if (thread == null || post == null || listView == null) return
        // Menu taps are routed through the companion function back to handleToolbarMenuItem on
        // this view.
        toolbar?.addMenu(R.menu.menu_post_web_view_header, {
            onToolbarMenuItem(this, it)
        })

        // Select-posts mode: admin background, close icon that posts SelectPostsMsg, live title
        // with the selected count, and only the confirm item visible.
        if (viewModel?.selectPosts?.value == true) {
            // Update color
            toolbar?.run {
                this.background = ContextCompat.getDrawable(context, R.color.bgTopBarAdmin)
                this.setOnClickListener(null)
                updateNavIcon(R.drawable.icon_close)
                updateNavCb({ EventBus.getDefault().post(PostWebViewListFragment.Companion.SelectPostsMsg()) }, true)
                findViewTreeLifecycleOwner()?.let { owner ->
                    viewModel!!.selectedPostsSize.removeObserver(selectedPostsSizeObserver)
                    viewModel!!.selectedPostsSize.observe(owner, selectedPostsSizeObserver)
                }
                // Update menus
                toolbarMenu.run {
                    findItem(R.id.postBookmark).isVisible = false
                    findItem(R.id.postShare).isVisible = false
                    findItem(R.id.postMore).isVisible = false
                    findItem(R.id.postMy).isVisible = false
                    findItem(R.id.action_admin_confirm).isVisible = true
                }
            }

            // Returns so the normal-mode setup below does not overwrite the select-posts toolbar.
            return
        }

        // Outside select mode the selected count no longer drives the title.
        viewModel?.selectedPostsSize?.removeObserver(selectedPostsSizeObserver)
        // The thread stores its bookmark state as a string; only "1" counts as bookmarked.
        threadBookmarked = "1" == thread!!.isBookmarked
        toolbar?.run {
            val act = context as Activity
            // Update color
            this.background = ContextCompat.getDrawable(context, AppUtil.getAppToolbarBackgroundColor(R.color.primary))
            // Tapping the toolbar opens the thread's forum and records "topbar" as the source.
            this.setOnClickListener {
                thread?.navigation?.run {
                    NaviManager.viewThread(act, forum, null)
                    GAHelper.setGa_from("topbar")
                }
            }
            updateNavIcon(R.drawable.icon_side_menu)
            updateNavCb({
                showFidDrawer(act)
            }, true)
            updateTitle(thread!!.navigation.forum.name)

            // Update menus
            toolbarMenu.run {
                findItem(R.id.action_admin_confirm).isVisible = false
                val it = findItem(R.id.postBookmark)
                it.run {
                    // The fill icon marks a bookmarked thread, so this icon follows
                    // threadBookmarked.
                    setIcon(if (threadBookmarked) R.drawable.icon_bookmark_fill else R.drawable.icon_bookmark)
                    isVisible = true
                }
                findItem(R.id.postShare).isVisible = true
                findItem(R.id.postMore).isVisible = true
                findItem(R.id.postMy).isVisible = true
            }
        }
    }

    private fun hideView(v: View) {
        v.visibility = View.GONE
    }

    private fun showView(v: View) {
        v.visibility = View.VISIBLE
    }

    private fun updateThreadHighlights() {
        binding.threadHighlightsView.setThread(thread)
    }

    private fun updateLeftIcons() {
        if (thread == null) return
        // Both flags are strings where only "1" means true.
        val hasMod: Boolean = "1" == thread!!.hasMod
        val hasRate: Boolean = "1" == thread!!.hasRate
        val imageModeCount = NumberUtil.parseInt(thread!!.imageModeCount)

        binding.run {
            if (hasMod) {
                showView(postModIcon)
            } else {
                hideView(postModIcon)
            }

            if (hasRate) {
                val rateNum = NumberUtil.parseInt(thread!!.rate)
                // A negative rate shows the dislike icon; zero or positive shows like.
                val icon = if (rateNum < 0) R.drawable.icon_dislike else R.drawable.icon_like
                postRateIcon.updateIcon(context, icon)
                showView(postRateIcon)
            } else {
                hideView(postRateIcon)
            }

            if (imageModeCount > 0) {
                // The count is capped for display: 12 shows "+12", 1500 shows "+999". The text is
                // set on postImgIconText while visibility is toggled on postImgIcon.
                postImgIconText.text = String.format("+%s", imageModeCount.coerceAtMost(999))
                showView(postImgIcon)
            } else {
                hideView(postImgIcon)
            }
        }
    }

    private fun updatePostTitle() {
        if (thread == null) return
        binding.run {
            val weight = PostListUtil.getThreadSubjectWeight(thread)
            val color = PostListUtil.getThreadSubjectColor(thread)

            // When the thread has a type, its string from the type template is prepended to the
            // subject before display.
            var subject = thread?.subject
            val type = thread?.type?.value
            if (!type.isNullOrEmpty())
                subject = postTitle.resources.getString(R.string.xd_postList_typeTemplate, type) + subject

            postTitle.text = PostListUtil.getDisplaySubject(thread, subject)
            // Only the weight "bold" gives a bold face; empty or any other value stays normal.
            postTitle.typeface = Typeface.create(Typeface.DEFAULT, if (weight.isNullOrEmpty()) Typeface.NORMAL else
                when (weight) {
                    "bold" -> Typeface.BOLD
                    else -> Typeface.NORMAL
                })
            // Color.parseColor throws on an unrecognised colour string; the catch leaves the title
            // at its previous colour.
            try {
                postTitle.setTextColor(if (color.isNullOrEmpty()) postTitle.resources.getColor(R.color.primaryText) else Color.parseColor(color))
            } catch (e : Exception) {
            }
        }
    }

    private fun updateRightIcons() {
        if (thread == null || post == null) return
        // 1. Process data
        // View count
        val viewCount: String = AppUtil.formatLongNumber(context, thread!!.views)
        // Reply count
        val replyCount: String = AppUtil.formatLongNumber(context, thread!!.replies)
        // Bookmark Count
        val bookmarkCount: String = AppUtil.formatLongNumber(context, thread!!.numOfBookmarks)
        // Share Count
        val shareCount: String = AppUtil.formatLongNumber(context, thread!!.numOfShares)
        binding.run {
            // 2. Update UI components
            // View count
            if (viewCount != "0") {
                postViewIconText.text = viewCount
                showView(postViewIcon)
            } else {
                hideView(postViewIcon)
            }
            // Reply count
            if (replyCount != "0") {
                postReplyIconText.text = replyCount
                showView(postReplyIcon)
            } else {
                hideView(postReplyIcon)
            }
            // Share count
            if (shareCount != "0") {
                postShareIconText.text = shareCount
                showView(postShareIcon)
            } else {
                hideView(postShareIcon)
            }
            // Bookmark count
            if (bookmarkCount != "0") {
                postBookmarkIconText.text = bookmarkCount
                showView(postBookmarkIcon)
            } else {
                hideView(postBookmarkIcon)
            }
        }
    }

    private fun updateAdminBtn() {
        binding.run {
            val v: View = postAdminWrap
            // The admin button wrapper is shown only when the thread marks the user as moderator.
            v.isVisible = PostListUtil.isModerator(thread)
        }
    }

    /**
     * Called when select-posts mode changes: rebuilds the toolbar for the new state, then shows
     * the header overlay only in that mode.
     */
    fun updateSelectPosts() {
        updateToolbar()
        findViewById<LinearLayout>(R.id.threadHeaderOverlay).isVisible = viewModel?.selectPosts?.value == true
    }

    /**
     * The thread comes from the view model, not from the arguments; it must be set before the
     * update calls, which all read it.
     */
    fun setParams(post: TPost?, postSize: Int, toolbar: AppToolbar, listView: RecyclerView, postQuickReply: QuickReplyView) {
        thread = viewModel?.thread?.value
        this.post = post
        this.postSize = postSize
        this.toolbar = toolbar
        this.listView = listView
        this.postQuickReply = postQuickReply
        updateSuicideBanner()
        // Also installs the toolbar menu, which needs thread, post and listView to be non-null.
        updateToolbar()
        updatePostTitle()
        updateLeftIcons()
        updateRightIcons()
        updateAdminBtn()
        updateThreadHighlights()
    }

    /**
     * Runs whenever a child view is removed from this layout, and cancels any pending more-panel
     * task at that point.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        removeCallbacks(runnable)
    }

    companion object {
        /** A toolbar menu item of the thread header. */
        @JvmStatic
        fun onToolbarMenuItem(view: PostWebViewThreadHeaderView, itemId: Int): Unit {
            // Gives the toolbar callback a static entry point into the private menu handler.
            view.handleToolbarMenuItem(itemId)
        }

        /** The number of selected posts changed: the admin toolbar title follows it. */
        @JvmStatic
        fun onSelectedPostCountChanged(toolbar: AppToolbar, view: PostWebViewThreadHeaderView, selectedCount: Int?): Unit {
            // Builds the admin title as the ban-post string, a space, then the selected-count
            // string formatted with the count's toString value.
            toolbar.updateTitle(view.activity.getString(R.string.xd_postList_ban_post) + " " +
                    view.activity.getString(R.string.xd_admin_num_selected_item, selectedCount.toString()))
        }
    }
}
