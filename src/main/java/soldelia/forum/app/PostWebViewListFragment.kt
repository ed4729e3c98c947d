/*
 * Shows one forum thread as a paged RecyclerView of posts. Pages are fetched over Volley through
 * TPhoneService and merged into the shared `posts`, `postsImgs` and `pagePosts` collections, which
 * the list adapter reads directly. onViewCreated first requests extended readings, then, for
 * logged-in users, reading progress, and only after that calls init. init wires the view model
 * observers and issues the first page request; later page changes flow from the `page` LiveData
 * observer into getPostList. The `apiCalling` flag keeps post-list requests from overlapping.
 * Sticky EventBus messages, registered from onStart to onStop, let other screens refresh, insert,
 * remove or scroll to posts and drive the quick reply bar and admin actions.
 */
package soldelia.forum.app

import android.animation.ValueAnimator
import android.content.ComponentCallbacks2
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.collection.LruCache
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.snackbar.Snackbar
import com.soldelia.pns.utils.CoroutinesFun
import de.greenrobot.event.EventBus
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ads.AdmobNativeManager
import soldelia.forum.ads.NWAdManager
import soldelia.forum.ads.NWSplashAd
import soldelia.forum.ads.TAdParam
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentPostWebViewListBinding
import soldelia.forum.app.post.PostFooterView
import soldelia.forum.app.post.PostInfoView
import soldelia.forum.app.post.PostWebViewHeaderView
import soldelia.forum.app.post.PostWebViewLayoutManager
import soldelia.forum.app.post.PostWebViewListAdapter
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.app.post.PostWebViewThreadFooterAdapter
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TExtendReadingWrapper
import soldelia.forum.dto.TForum
import soldelia.forum.dto.TImage
import soldelia.forum.dto.TNavigation
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TPostListWrapper
import soldelia.forum.dto.TReadingProgressWrapper
import soldelia.forum.dto.TSinglePostWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.dto.TUserNameTag
import soldelia.forum.interfaces.EventBusMsg
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.ui.NewPostFloatingActionButton
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod
import soldelia.forum.util.AppUtil
import soldelia.forum.util.Feature
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.ForumAdminUtil
import soldelia.forum.util.ForumDetailsManager
import soldelia.forum.util.HomeLatestThreadReadManager
import soldelia.forum.util.NotificationCenterManager
import soldelia.forum.util.PostListLastReadPositionManager
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VisitedThreadManager
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.post.PostAdminActionUtil
import soldelia.forum.util.post.PostPermissionUtil
import soldelia.forum.util.post.PostWebViewItemViewType
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * Implements ComponentCallbacks2 so that onTrimMemory can log memory pressure and, at the severe
 * levels, reload the list around the post currently in view.
 */
class PostWebViewListFragment : BaseFragment(), ComponentCallbacks2 {
    private val TAG = "PostWebViewListFragment"

    /**
     * Non-null only from onCreateView until the end of onDestroyView. `binding` throws outside
     * that window, which is why most view work first checks isViewNotReady or _binding.
     */
    private var _binding: FragmentPostWebViewListBinding? = null
    internal val binding
        get() = _binding!!

    internal val viewModel: PostWebViewActivityViewModel by viewModels()
    /**
     * Lazy, so the context is read on first use, after the fragment is attached, rather than at
     * construction.
     */
    private val lastReadPositionManager by lazy { PostListLastReadPositionManager.newInstance(context) }
    /**
     * Set in onCreate from the ARG_THREAD_SELECTION argument and read in onViewCreated and
     * initViewModel. The fragment must therefore be built through newInstance, or an equivalent
     * arguments bundle, or these reads fail as uninitialized.
     */
    internal lateinit var threadSelection: ContentActivity.ThreadSelection
    private var firstPost: TPost? = null
    /**
     * The post the first load should scroll to. It is taken from threadSelection.pid, else the
     * reading-progress pid, else the locally stored last-read pid. The response listener
     * overwrites it when a pid-keyed request returns.
     */
    private var lastReadPid: String? = null
    /**
     * True from the start of a post-list request until the response, the error listener or
     * updateAdapter clears it. While it is true, getPostList drops new calls instead of queueing
     * them.
     */
    internal var apiCalling = false
    /**
     * Flat list of every loaded post in display order. Earlier pages are prepended and later pages
     * appended. The adapter holds this same instance, so each change here needs a matching notify
     * call on the adapter.
     */
    internal val posts = arrayListOf<TPost>()
    private val postsImgs = arrayListOf<TImage>()
    private var extendedReadings = arrayListOf<TThread>()
    /**
     * Page number mapped to that page's posts. A forced refresh replaces the whole map. This works
     * because the same refresh also builds a new adapter that receives the new map.
     */
    private var pagePosts = ArrayMap<Int, ArrayList<TPost>>()
    /**
     * Native ad views for the list, bounded by PostWebViewManager.adCacheSize. This cache is
     * handed to the list adapter, while guestAdViewsCache serves only the guest banner.
     */
    private val adViewsCache = object : LruCache<Int, LinearLayout>(PostWebViewManager.adCacheSize) {}
    private val guestAdViewsCache = object : LruCache<Int, LinearLayout>(PostWebViewManager.adCacheSize) {}
    /**
     * Creation time of the fragment. It anchors the splash-ad screen-time window, is passed to the
     * adapter, and prefixes the web-view keys cleared in clearCache.
     */
    private val currentTime: Long = System.currentTimeMillis()
    private var splashAd: NWSplashAd? = null
    private var splashAdRunnable: Runnable? = null
    /**
     * Main-looper handler shared by the delayed splash-ad preparation and the debounced
     * reading-progress save.
     */
    internal val splashAdHandler = Handler(Looper.getMainLooper())
    private var preparedSplashAd = false
    /**
     * Page number mapped to whether Google ads are excluded for that page. Entries are filled by
     * updateGoogleAdExcluded.
     */
    private var googleAdBlockMap = ArrayMap<Int, Boolean>()
    /**
     * Snapshot of the global ad switch. onResume compares it with the current value to detect a
     * change made while the screen was away.
     */
    private var prevEnabledAd = NWAdManager.IS_AD_ENABLED
    /**
     * Adapter position, not post index, of the last visible row. PostWebViewUtil.getPostIndex
     * converts it to an index into `posts` before use.
     */
    internal var lastVisibleItem = 0
    /**
     * Reposted after every scroll with a postThrottleTime delay. Because each scroll removes the
     * pending copy first, the save runs only after scrolling has stopped for 2 seconds.
     */
    internal val readingProgressRunnable = Runnable { saveReadingProgress() }
    /**
     * Ensures the quick reply draft is loaded once per fragment instance, even though
     * updateQuickReply runs on every page load and header refresh.
     */
    private var loadedQuickReplyDraft = false
    /**
     * posts.size at the previous adapter update. The difference from the new size gives the number
     * of post rows to report as inserted.
     */
    private var lastPagePostsSize = 0
    private var isThreadClosedAlertShown = false
    internal val postThrottleTime: Long = 2000 // 2 seconds
    internal var throttleTimestamp: Long = 0
    /**
     * Created on the first touch of the quick reply input in updateQuickReplyForumRule and reused
     * after that.
     */
    var forumDetailsManager: ForumDetailsManager? = null

    internal fun quickReplyKeyboardVisibilityChangedCb(is_keyboardVisible: Boolean) {
        // Disables the thread-swipe gesture while the quick reply keyboard is showing and enables
        // it again when the keyboard hides.
        binding.postWebViewSwipeThread.updateDisabled(is_keyboardVisible)
    }

    /**
     * Installs the custom layout manager, which the scroll listener and scrollToPos later cast to.
     * Keeps roughly half a page of item views cached. Gives this list its own view pool in which
     * POST rows may be kept up to postCacheSize.
     */
    private fun applyPerformanceTuning() {
        val context = binding.postWebViewList.context
        val layoutManager = PostWebViewLayoutManager(context)
        binding.postWebViewList.layoutManager = layoutManager

        binding.postWebViewList.setItemViewCacheSize(ceil((PostWebViewManager.postsPerPage / 2).toDouble()).toInt())

        val pool = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(
                PostWebViewItemViewType.POST.value,
                PostWebViewManager.postCacheSize
            )
        }
        binding.postWebViewList.setRecycledViewPool(pool)
    }

    private fun clearCache() {
        // The find only checks whether any PostWebViewListFragment is present in the activity. The
        // prefix always comes from this fragment's own currentTime and tid; the literal fallback
        // is used when none is found.
        PostWebViewManager.instance.clearWebViewsWeakRef(activity?.supportFragmentManager?.fragments?.find {
            it is PostWebViewListFragment
        }?.let {
            PostWebViewUtil.constructTitlePrefix(currentTime, viewModel.tid.value)
        } ?: "currentTime:")
        // Only the list ad cache is evicted here. guestAdViewsCache is evicted separately in
        // onDestroyView.
        adViewsCache.evictAll()
        AdmobNativeManager.getInstance(context).emptyAdPool()
        Runtime.getRuntime().gc()
        // clearCache also runs from onDestroyView before _binding is nulled. When the view is
        // already gone, the caches are still dropped but the recycled pool is skipped.
        if (isViewNotReady) return
        binding.postWebViewList.recycledViewPool.clear()
    }

    private fun dismissQuickReply() {
        binding.postQuickReply.apply {
            closeQuote()
            hideAllKeyboards()
        }
    }

    internal fun getPidByFloor(floor: Int): String? {
        return PostWebViewUtil.getPidByFloor(floor, posts)
    }

    /**
     * Builds the success callback for getPostList. It captures the request's parameters so the
     * response can be merged (prepended, appended, or first-post replaced) and scrolled as the
     * caller asked.
     */
    private fun getApiGetPostListResponseListener(
        isFirst: Boolean,
        page: Int,
        forcedRefresh: Boolean,
        loadFolderCovers: Boolean,
        lastReadPid: String?,
        closePostFloor: Int?
    ): Response.Listener<TPostListWrapper> {
        return Response.Listener { response: TPostListWrapper? ->
            viewModel.renderTime.updateApis()
            viewModel.renderTime.updateTime("apiPost")
            // The view is gone, so nothing is merged. apiCalling is still cleared so a later view
            // can issue requests.
            if (isViewNotReady) {
                apiCalling = false
                return@Listener
            }
            val hasLastReadPidFlag = lastReadPid != null
            val thread = response?.thread
            val posts = response?.post
            val imgs = response?.image
            binding.postWebViewRefresh.isRefreshing = false
            // A response missing its thread, posts or images, or with an empty post list, ends the
            // request without touching the list. Pull-to-refresh has already been stopped on the
            // line above.
            if (thread == null || posts == null || posts.size <= 0 || imgs == null) {
                apiCalling = false
                return@Listener
            }

            viewModel.run {
                this.thread.value = thread
                // Total pages are rounded up. For example, 45 replies at 20 per page gives
                // ceil(2.25) = 3 pages.
                pageIndicatorTotalPage.value =
                    ceil((thread.total.toDouble() / PostWebViewManager.postsPerPage)).toInt()
                pageIndicatorTotalFloor.value = thread.total.toInt()
                // A pid-keyed request may land on any page, so the page reported in the response
                // is adopted. The page observer this triggers is dropped at the apiCalling guard
                // because the flag is still set.
                if (hasLastReadPidFlag) {
                    this.page.value = thread.page.toInt()
                    this@PostWebViewListFragment.lastReadPid = lastReadPid
                }
            }
            showAlertForThreadClosedIfApplicable()
            updateVisitedThread()
            // A forced refresh starts from empty collections so the incoming page becomes the only
            // loaded page.
            if (forcedRefresh) {
                this@PostWebViewListFragment.posts.clear()
                this@PostWebViewListFragment.postsImgs.clear()
                this@PostWebViewListFragment.pagePosts = ArrayMap()
            }
            // True when the loaded page comes before the current page. For example, current page 3
            // and loaded page 2 means the new posts go in front.
            val gotoPreviousPos = page < (viewModel.page.value ?: 1)
            // When true, the page is merged into the list. When false (the magic-item reload),
            // only the first post may be swapped and nothing is inserted.
            if (loadFolderCovers) {
                if (gotoPreviousPos) {
                    this@PostWebViewListFragment.posts.addAll(0, posts)
                    this@PostWebViewListFragment.postsImgs.addAll(0, imgs)
                } else {
                    this@PostWebViewListFragment.posts.addAll(posts)
                    this@PostWebViewListFragment.postsImgs.addAll(imgs)
                }
                pagePosts.put(page, posts)
            } else {
                // Only the first post is replaced
                if (!this@PostWebViewListFragment.posts.isEmpty()) {
                    val firstPostFlag = this@PostWebViewListFragment.posts.first().first
                    if (firstPostFlag == "1" && posts.first().first == "1") {
                        this@PostWebViewListFragment.posts[0] = posts.first()
                    }
                }
            }
            // Page 1 starting at floor "1" supplies the thread's first post. A first load that
            // lands on a later page fetches it separately through getThread for the header.
            if (page == 1 && posts.first().number == "1") {
                firstPost = posts.first()
            } else if (isFirst && posts.first().number != "1") {
                getThread()
            }
            // Runs asynchronously, so the following flags may be set after the rows are already
            // bound.
            updatePostFollowingStatus(posts)
            // updateAdapter is responsible for clearing apiCalling on this success path.
            updateAdapter(isFirst, gotoPreviousPos, forcedRefresh, loadFolderCovers, closePostFloor)
            // Registers the forum as visited under this fragment's hashCode. onDestroy removes the
            // registration with the same key.
            ForumsManager.getInstance()?.addVisitedFids(hashCode(), thread.navigation?.forum?.fid)
        }
    }

    /**
     * Success callback for getThread. It only refreshes the thread, first post, header and quick
     * reply, and never touches `posts` or apiCalling.
     */
    private fun getApiGetThreadResponseListener(): Response.Listener<TPostListWrapper> {
        return Response.Listener { response: TPostListWrapper? ->
            val thread = response?.thread
            val posts = response?.post
            if (thread != null && posts != null && posts.size > 0) {
                viewModel.thread.value = thread
                if (posts.first().number == "1") {
                    firstPost = posts.first()
                    updatePostFollowingStatus(posts)
                }
                updateThreadHeader()
                updateQuickReply(false)
            }
        }
    }

    /**
     * Shared error callback for post-list and thread requests. It clears apiCalling so the next
     * request is not blocked and stops the refresh spinner if the view still exists.
     */
    private fun getErrorListener(): Response.ErrorListener {
        return object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                apiCalling = false
                if (!isViewNotReady) binding.postWebViewRefresh.isRefreshing = false
                return false
            }
        }
    }

    private fun getForum(): TForum? {
        return getThreadNavigation()?.forum
    }

    /**
     * Central loader for a page of posts. The page is pageParam when positive, else the current
     * page value, else 1. The defaults load and merge the current page without a refresh or a
     * scroll target.
     */
    internal fun getPostList(
        isFirst: Boolean = false,
        pageParam: Int = 0,
        includePageIndicator: Boolean = false,
        forcedRefresh: Boolean = false,
        loadFolderCovers: Boolean = true,
        lastReadPid: String? = null,
        closePostFloor: Int? = null
    ) {
        // Duplicate calls during a request are dropped, not queued. This also swallows the page
        // observer firing that this method itself triggers.
        if (apiCalling) return
        apiCalling = true
        val page = if (pageParam > 0) pageParam else viewModel.page.value ?: 1
        // Setting the page notifies the page observer, but its nested getPostList call returns at
        // the guard above because apiCalling is already true.
        if (includePageIndicator) viewModel.page.value = page
        // A forced refresh drops web views, ad views and pooled rows before the list is rebuilt.
        if (forcedRefresh) clearCache()
        viewModel.renderTime.updateApiStartTime()
        TPhoneService.newInstance(TAG).run {
            getPostList(getApiGetPostListResponseListener(isFirst,
                page,
                forcedRefresh,
                loadFolderCovers,
                lastReadPid,
                closePostFloor),
                getErrorListener(),
                viewModel.tid.value,
                page.toString(),
                null,
                PostWebViewManager.postsPerPage.toString(),
                viewModel.authorId.value,
                lastReadPid,
                null,
                null,
                null,
                null,
                page == 1)
        }
    }

    // The exit ad is only ready once the configured screen time has passed
    private val splashAdReady: Boolean
        get() {
            // For example, a screen time of 30 keeps the ad on air until 30 000 ms after
            // currentTime. A value of 0 or less never counts as on air.
            val onAir = ((NWAdManager.getInstance(activity).adPostListScreenTime * 1000L).let {
                it > 0 && System.currentTimeMillis() < currentTime + it
            })
            return NWAdManager.getInstance(activity).canShowSplashAd() && !onAir
        }

    /**
     * Requests page 1 with a page size of "1", which fetches only the first post, for the thread
     * header. It is not guarded by apiCalling.
     */
    private fun getThread() {
        if (viewModel.tid.value.isNullOrEmpty()) return
        TPhoneService.newInstance(TAG).run {
            getPostList(getApiGetThreadResponseListener(),
                getErrorListener(),
                viewModel.tid.value,
                "1", null,"1",
                null,
                null,
                null,
                null,
                null,
                null,
                false)
        }
    }

    private fun getThreadNavigation(): TNavigation? {
        val threadValue: TThread? = viewModel.thread.value
        return threadValue?.navigation
    }

    override fun getScreenName(): String {
        return TAG
    }

    /**
     * Runs from onViewCreated once the extended-reading and reading-progress requests finish.
     * lastReadPid is the server-side progress pid, or null to fall back to threadSelection or
     * local storage.
     */
    internal fun init(lastReadPid: String? = null) {
        initViewModel(lastReadPid)
        initPostWebViewList()
        viewModel.renderTime.updateTime("init")
        // The guest banner is set up only when a thread is already known; onResume repeats the
        // same check.
        if (viewModel.thread.value != null) updateGuestBannerAd(UserManager.isLoggedIn())
    }

    private fun initPostWebViewList() {
        if (isViewNotReady) return
        applyPerformanceTuning()
        binding.run {
            // Pull-to-refresh only resets the page to 1. The page observer then performs a forced
            // reload.
            postWebViewRefresh.setOnRefreshListener {
                viewModel.page.value = 1
            }
            postWebViewList.run {
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    ), 0
                )
                // Every scroll records the last visible row and restarts the reading-progress
                // debounce on splashAdHandler.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        lastVisibleItem = (recyclerView.layoutManager as PostWebViewLayoutManager).findLastVisibleItemPosition()
                        splashAdHandler.removeCallbacks(readingProgressRunnable)
                        splashAdHandler.postDelayed(readingProgressRunnable, postThrottleTime)
                    }
                })
            }
        }
    }

    /**
     * Prepares the exit splash ad once, shortly before the screen time ends. For example, 30 s
     * gives 30000 > 10000, so preparation runs at 25 000 ms; 6 s gives 6000 / 1.2, so it runs at
     * 5000 ms.
     */
    private fun initSplashAd() {
        if (!NWAdManager.IS_AD_ENABLED || preparedSplashAd) return
        if (!Feature.ENABLE_POST_LIST_EXIT_SPLASH_AD) return
        // Records the Google-ads exclusion for the current page before the ad parameters read it.
        updateGoogleAdExcluded()
        preparedSplashAd = true
        val adDuration = (NWAdManager.getInstance(activity).adPostListScreenTime * 1000).let {
            when (it > 10000) {
                true -> it - 5000
                else -> (it / 1.20f).roundToInt()
            }
        }
        splashAdRunnable = Runnable { prepareSplashAd() }
        splashAdHandler.postDelayed(splashAdRunnable!!, adDuration.toLong())
    }

    /**
     * Copies the selected thread into the view model. It resolves lastReadPid in this order:
     * threadSelection.pid, the given progress pid, then the stored value. It then starts the first
     * load and registers the observers.
     */
    private fun initViewModel(lastReadPid: String?) {
        if (isViewNotReady) return
        viewModel.thread.value = threadSelection.thread
        viewModel.tid.value = threadSelection.thread?.tid.orEmpty()
        if (context != null) {
            val pid = threadSelection.pid
            this.lastReadPid = pid
            if (pid.isNullOrEmpty()) {
                this.lastReadPid = lastReadPid ?: PostWebViewUtil.getLastReadPid(
                    viewModel.tid.value.orEmpty()
                )
            }
        }
        // First load: isFirst so the list scrolls to lastReadPid, not forced, and merging the
        // page.
        getPostList(true, 0, false, false, true, this.lastReadPid)

        // Every page change forces a reload of that page. It passes the floor picked in the page
        // indicator as the scroll target and then resets that floor to 0.
        val pageObserver = Observer<Int> {
            getPostList(false, 0, false, true, true, null, viewModel.pageIndicatorJumpToFloor.value)
            viewModel.pageIndicatorJumpToFloor.value = 0
        }
        // A change of tid or authorId restarts at page 1. LiveData notifies even when the value is
        // unchanged, so a new author filter reloads even while already on page 1.
        val tidObserver = Observer<String> {
            if (!apiCalling) viewModel.page.value = 1
        }
        viewModel.apply {
            page.observe(viewLifecycleOwner, pageObserver)
            tid.observe(viewLifecycleOwner, tidObserver)
            authorId.observe(viewLifecycleOwner, tidObserver)
        }
        binding.postWebViewPageIndicatorView.setViewModal(viewLifecycleOwner, viewModel, ::getPidByFloor)
    }

    /**
     * Looks up the current page's entry. A page without an entry counts as not excluded.
     */
    private fun isGoogleAdsExcluded(): Boolean {
        return googleAdBlockMap.get(viewModel.page.value) == true
    }

    /**
     * True whenever the fragment is not attached, is being removed or detached, its activity is
     * finishing or destroyed, or the binding is gone. Callers skip view work in that case.
     */
    internal val isViewNotReady: Boolean
        get() = !(isAdded && !isRemoving && !isDetached && activity?.isFinishing != true && activity?.isDestroyed != true && _binding != null)

    /**
     * Completes an @-mention in the quick reply. With no tag, it only clamps the cursor; for
     * example, cursor 12 in an 8-character text is moved to 8. Otherwise, the '@' is replaced by a
     * [taguid=uid]name[/taguid] tag followed by a space.
     */
    private fun loadUserNameTagIntoViews(cursorStart: Int, userTag: TUserNameTag?) {
        val quickReplyView = binding.postQuickReply
        val contentWithAt = quickReplyView.input.editableText.toString()
        if (userTag == null) {
            val start = if (cursorStart > quickReplyView.input.text.length) quickReplyView.input.text.length else cursorStart
            quickReplyView.input.setSelection(start)
            return
        }
        val sb = StringBuilder()
        userTagList.add(userTag)
        sb.append(quickReplyView.input.editableText.toString())
        val contentLength = contentWithAt.length
        var cursorStartIndex = cursorStart
        // Find the '@' that starts the tag being completed
        if (contentWithAt[cursorStart] != '@') {
            // Scans forward from the cursor for a space or newline followed by '@'. If none is
            // found, cursorStartIndex stays at cursorStart, and the character there is the one
            // replaced.
            for (i in cursorStart until contentLength) {
                if (contentWithAt[i] == ' ' || contentWithAt[i] == '\n') {
                    if (i + 1 < contentLength && contentWithAt[i + 1] == '@') {
                        cursorStartIndex = i + 1
                        break
                    }
                }
            }
        }
        sb.deleteCharAt(cursorStartIndex)
        val userTagStr = String.format("[taguid=%1\$s]%2\$s[/taguid] ", userTag.uid, userTag.name)
        sb.insert(cursorStartIndex, userTagStr)
        // The text is reloaded with every tag collected so far in userTagList. The cursor is
        // placed at cursorStart plus the inserted tag's length.
        quickReplyView.input.loadData(sb.toString(), null, null, null, null, userTagList, cursorStart + userTagStr.length)
        TUtil.showKeyboard(quickReplyView.context)
    }

    /**
     * Builds the exit-ad parameters from the current thread and page and keeps the prepared ad
     * until showSplashAd.
     */
    private fun prepareSplashAd() {
        val threadValue: TThread? = viewModel.thread.value
        val tid: String? = threadValue?.tid
        val interstitialAdParam = TAdParam().apply {
            setPageClassName("POST_LIST")
            setGid(getThreadNavigation()?.group?.gid)
            setFid(getThreadNavigation()?.forum?.fid)
            setTid(tid)
            threadValue?.author?.let {
                setAuthorId(it.uid)
            }
            setAdSlot(TAdParam.SLOT_SPLASH)
            setContentUrl(String.format("https://www.forum.example/viewthread.php?tid=%s&page=%s", tid, viewModel.page.value))
            setGoogleAdsExcluded(isGoogleAdsExcluded())
            // A disableAd value of "1" turns every ad off; a null value counts as not disabled.
            setAllAdsDisabled("1" == (threadValue?.disableAd ?: ""))
            threadValue?.dfpKv?.let {
                setDfpKvTargeting(it)
            }
        }
        splashAd = NWAdManager.getInstance(activity).prepareExitSplashAd(interstitialAdParam)
    }

    /**
     * Maps the last visible row to a post and stores its pid together with the row position.
     * Nothing is saved while the list is empty or the tid is unknown.
     */
    private fun saveReadingProgress() {
        if (posts.isNotEmpty() && viewModel.tid.value.isNullOrEmpty().not()) {
            val tid = viewModel.tid.value!!
            val index = PostWebViewUtil.getPostIndex(lastVisibleItem, posts.size)
            val pid = posts[index].pid
            PostWebViewUtil.storeLastReadPid(tid, pid, lastVisibleItem)
        }
    }

    /**
     * pos is a ConcatAdapter position. The post adapter is the first child, so post positions are
     * the same in both.
     */
    internal fun refreshPostUi(pos: Int) {
        if (isViewNotReady) return
        binding.postWebViewList.adapter?.notifyItemChanged(pos)
    }

    internal fun showAlertDialog(message: String?, bundle: Bundle? = null, cb: (() -> Unit)? = null) {
        // The dialog is skipped after the child fragment manager is destroyed or its state is
        // saved, and when there is no message. The bundle is always forced non-cancelable.
        if (!childFragmentManager.isDestroyed && !childFragmentManager.isStateSaved && !message.isNullOrEmpty()) {
            AuthenticationFun.showAuthAlertDialog(
                activity,
                message,
                true,
                (bundle ?: Bundle()).apply {
                    putBoolean("cancelable", false)
                },
                cb
            )
        }
    }

    private fun showAlertForThreadClosedIfApplicable() {
        val thread: TThread? = viewModel.thread.value
        if (isViewNotReady) return
        // Shown at most once per fragment, even though every page response calls this.
        if (isThreadClosedAlertShown) return
        if (PostPermissionUtil.isThreadClosed(thread) && !isStateSaved) {
            isThreadClosedAlertShown = true
            PostListThreadClosedDialogFragment.newInstance(thread!!.tid, PostListUtil.isArchived(thread))
                .show(requireActivity().supportFragmentManager, "DialogPostListThreadClosed")
        }
    }

    /**
     * Runs from onDestroyView. It cancels a pending preparation first, then shows a prepared ad
     * only once its screen-time window has passed and state is not saved.
     */
    private fun showSplashAd() {
        splashAdRunnable?.run {
            splashAdHandler.removeCallbacks(splashAdRunnable!!)
            splashAdRunnable = null
        }
        if (NWAdManager.IS_AD_ENABLED && splashAd != null && splashAdReady && !isStateSaved) {
            splashAd?.show()
            splashAd = null
        }
    }

    /**
     * Reflects the merged `posts` in the list. It builds a fresh ConcatAdapter on a forced refresh
     * or the first load; otherwise it reports only the inserted rows, ads included. Then it clears
     * apiCalling and scrolls to a target when asked.
     */
    private fun updateAdapter(
        isFirst: Boolean,
        gotoPreviousPos: Boolean,
        forcedRefresh: Boolean,
        loadFolderCovers: Boolean,
        closePostFloor: Int?
    ) {
        updateQuickReply(isFirst)
        updateThreadHeader()
        // Pull-to-refresh is allowed only while the list starts at floor 1; otherwise a swipe
        // would jump back to page 1.
        binding.postWebViewRefresh.isEnabled = posts.first().number == "1"
        binding.postWebViewList.run {
            if (loadFolderCovers) {
                val postSize = posts.size
                val extra = postSize - lastPagePostsSize
                if (forcedRefresh || adapter == null) {
                    initSplashAd()
                    adapter = context?.let {
                        ConcatAdapter(PostWebViewListAdapter(it, this, viewModel, posts, pagePosts, adViewsCache, googleAdBlockMap, currentTime),
                            PostWebViewThreadFooterAdapter(viewModel, extendedReadings))
                    }
                } else {
                    // Inserted rows equal new posts plus new ad slots. For example, going from 20
                    // to 40 posts with 1 and 3 ad slots inserts 20 + 2 = 22 rows.
                    val currentAdCount = PostWebViewUtil.getAdCountBetweenPosts(postSize, true)
                    val previousAdCount = PostWebViewUtil.getAdCountBetweenPosts(lastPagePostsSize, true)
                    val addedAdCount = currentAdCount - previousAdCount
                    val extraAdCount = addedAdCount + extra
                    if (gotoPreviousPos && adapter != null) {
                        // A prepended page enters at position 0.
                        getPostListAdapter()?.notifyItemRangeInserted(0, extraAdCount)
                    } else if (adapter != null) {
                        // An appended page enters right after the old last post position.
                        getPostListAdapter()?.notifyItemRangeInserted(
                            PostWebViewUtil.getLastPos(lastPagePostsSize) + 1,
                            extraAdCount
                        )
                    }
                }
                lastPagePostsSize = postSize
                apiCalling = false
                // Scrolls only on the first load or when a floor was requested; page-by-page
                // appends keep the reader's position.
                if (isFirst || closePostFloor != null) {
                    val targetPid = when (closePostFloor) {
                        null -> lastReadPid
                        else -> getPidByFloor(closePostFloor)
                    }
                    // On page 1, scrolls to the top when there is no target or the target is the
                    // first post. Any other target uses the delayed double scroll.
                    if (viewModel.page.value == 1 && (targetPid.isNullOrEmpty() || targetPid == posts[0].pid)) {
                        scrollTo(0, 0)
                    } else if (!targetPid.isNullOrEmpty()) {
                        postWebViewListScrollToPos(
                            this,
                            PostWebViewUtil.getPostPos(targetPid, posts)
                        )
                    }
                }
            } else {
                // The first-post replacement path only rebinds the item at getMinPos.
                apiCalling = false
                refreshPostUi(PostWebViewUtil.getMinPos())
            }
            viewModel.renderTime.updateTime("updateAdapter")
        }
    }

    /**
     * true detaches the hide-on-scroll behavior so the footer stays fixed (guest mode). false
     * installs a new behavior whose listener slides the page indicator clear of the system bar.
     */
    private fun updateFooterWrapBehavior(isBottomPadding: Boolean = false) {
        val viewBinding = binding
        if (isBottomPadding) {
            (viewBinding.postWebViewFooterWrap.layoutParams as CoordinatorLayout.LayoutParams).run {
                behavior = null
            }
        } else {
            (viewBinding.postWebViewFooterWrap.layoutParams as CoordinatorLayout.LayoutParams).run {
                behavior = HideBottomViewOnScrollBehavior<View>()
            }
            (viewBinding.postWebViewFooterWrap.layoutParams as CoordinatorLayout.LayoutParams).run {
                (this.behavior as HideBottomViewOnScrollBehavior<View>).addOnScrollStateChangedListener { _, newState ->
                    // Move the page indicator above the system bar while the footer is hidden
                    val bottomInset = AppFragment.getWindowInsets(activity)?.let {
                        WindowInsetsCompat.toWindowInsetsCompat(it)
                            .getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                    } ?: 0
                    // Scrolling down hides the footer, so the indicator's bottom padding animates
                    // from 0 to the system-bar inset over 250 ms; scrolling up reverses it.
                    val animator = when (newState) {
                        HideBottomViewOnScrollBehavior.STATE_SCROLLED_DOWN -> ValueAnimator.ofInt(0, bottomInset)
                        HideBottomViewOnScrollBehavior.STATE_SCROLLED_UP -> ValueAnimator.ofInt(bottomInset, 0)
                        else -> null
                    }
                    animator?.run {
                        addUpdateListener {
                            viewBinding.postWebViewPageIndicatorView.setPadding(0, 0, 0, it.animatedValue as Int)
                        }
                        duration = 250L
                        start()
                    }
                }
            }
        }
    }

    private fun updateGoogleAdExcluded() {
        // A thread with a non-empty violateKeyword excludes Google ads for the current page.
        googleAdBlockMap.put(viewModel.page.value, AppUtil.isValidStr(viewModel.thread.value?.violateKeyword))
    }

    /**
     * Guests with the banner feature see a fixed footer, a posting FAB and a banner ad in place of
     * the quick reply. Every other case restores the quick reply and removes the FAB listener.
     * onDestroyView calls this with true to restore that default.
     */
    private fun updateGuestBannerAd(isLoggedIn: Boolean) {
        if (AuthenticationFun.isActivityInvalid(activity) || context == null || _binding == null) return
        if (!isLoggedIn && FeatureManager.shouldFeatureOn(context, "viewthread_guest_banner")) {
            binding.run {
                postQuickReplyWrap.visibility = View.GONE
                updateFooterWrapBehavior(true)
                postWebViewPageIndicatorView.findViewById<NewPostFloatingActionButton>(R.id.fab).run {
                    setOnClickListener {
                        PostPermissionUtil.allowPost(requireActivity(), "quick_reply", viewModel.thread.value, null, "Post List")
                    }
                    visibility = View.VISIBLE
                }
                postWebViewGuestAdWrap.visibility = View.VISIBLE
                val thread: TThread? = viewModel.thread.value
                val threadIds = PostWebViewUtil.getThreadIds(thread)
                val tid = threadIds?.getString("tid")
                val bannerAdParam = TAdParam().apply {
                    setAdContainer(postWebViewGuestAdWrap)
                        setPageClassName("POST_LIST_GUEST")
                        setCacheKey(1162688707)
                        setGid(threadIds?.getString("gid"))
                        setFid(threadIds?.getString("fid"))
                        setFup(threadIds?.getString("fupid"))
                        setTid(tid)
                        setAuthorId(thread?.author?.uid)
                        setAllAdsDisabled("1" == (thread?.disableAd ?: ""))
                        setGoogleAdsExcluded(isGoogleAdsExcluded())
                        thread?.dfpKv?.let {
                            setDfpKvTargeting(it)
                        }
                        setContentUrl(String.format("https://www.forum.example/viewthread.php?tid=%s&page=%s", tid, viewModel.page.value))
                        setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForPostList(tid, pagePosts, -1, posts.size))
                }
                NWAdManager.getInstance(context).showAd(bannerAdParam, guestAdViewsCache)
            }
        } else {
            binding.run {
                postWebViewGuestAdWrap.visibility = View.GONE
                updateFooterWrapBehavior(false)
                postWebViewPageIndicatorView.findViewById<NewPostFloatingActionButton>(R.id.fab).run {
                    setOnClickListener(null)
                    visibility = View.GONE
                }
                postQuickReplyWrap.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Marks each post whose author the user follows. It runs in a coroutine and issues no adapter
     * notify here.
     */
    private fun updatePostFollowingStatus(posts: ArrayList<TPost>) {
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val followingUids = UserManager.getFollowingUids()
            posts.forEach { tPost ->
                tPost.isFollowedAuthor = followingUids.contains(tPost.author?.uid)
            }
        }
    }

    /**
     * Binds the current thread to the quick reply bar and picks its placeholder. The order is: not
     * logged in, then closed or buy/sale (with an archived variant), then the permission check
     * that returns true yields an empty placeholder, otherwise the reply hint.
     */
    private fun updateQuickReply(isFirst: Boolean) {
        val thread: TThread? = viewModel.thread.value
        if (_binding == null || thread == null) return
        binding.postQuickReply.run {
            setThread(thread)
            setKeyboardVisibilityChangedCb(this@PostWebViewListFragment::quickReplyKeyboardVisibilityChangedCb)
            setGa_fid(getForum()?.fid)
            setTid(thread.tid)
            if (!getForum()?.fid.isNullOrEmpty()) {
                // The touch listener, which also loads the forum rule bar, is installed only when
                // the thread has a forum fid.
                setCustomEditTextInputOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        setInputClickedRequest(true)
                    }
                    updateQuickReplyForumRule()
                    false
                }
            }
            setFeatureGifKeyboardEnabled(FeatureManager.shouldFeatureOn(context, "gif_keyboard"))
            val notLoginHint = getString(R.string.xd_postList_nologin_placeholderReply)
            val replyingIsForbidden = getString(R.string.xd_postList_thread_closed_alert)
            val replyingIsForbiddenArchived = getString(R.string.xd_postList_thread_archived_alert)
            val replyHint = getString(R.string.xd_quickReply_reply)
            val placeholderText = when {
                UserManager.isLoggedIn().not() -> notLoginHint
                PostPermissionUtil.isThreadClosed(thread) || PostListUtil.isThreadForBuySale(thread) -> {
                    if (PostListUtil.isArchived(thread)) {
                        replyingIsForbiddenArchived
                    } else {
                        replyingIsForbidden
                    }
                }
                PostPermissionUtil.allowPost(requireActivity(), "quick_reply", thread, null, "Post List", false) -> ""
                else -> replyHint
            }
            // The callback reruns the permission check without the trailing false, and only while
            // the fragment still has an activity.
            checkIfThisPost_IsAllowedToReply(placeholderText) {
                if (this@PostWebViewListFragment.activity != null) {
                    PostPermissionUtil.allowPost(requireActivity(), "quick_reply", thread, null, "Post List")
                }
            }
            if (!loadedQuickReplyDraft) {
                loadedQuickReplyDraft = true
                loadPostDraft(isFirst)
            }
        }
    }

    /**
     * The first call only creates the ForumDetailsManager, whose callback shows the rule bar on
     * success. Later calls show its stored forumDetails straight away.
     */
    private fun updateQuickReplyForumRule() {
        if (isViewNotReady) return
        val showForumRule: (TForum?) -> Unit = { forum ->
            if (!isViewNotReady) {
                val quickReplyView = binding.postQuickReply
                quickReplyView.setForumRuleReminderBar(forum, CustomLinkMovementMethod.newInstance({ url, _ ->
                    TUtil.closeKeyboard(activity, quickReplyView)
                    NaviManager.handleUrl(activity, url, null, false)
                    true
                }, null))
            }
        }
        forumDetailsManager?.run {
            showForumRule(forumDetails)
        } ?: run {
            forumDetailsManager = ForumDetailsManager.newInstance(
                activity, getForum()?.fid
            ) { success, forum, _ ->
                if (success) showForumRule(forum)
            }
        }
    }

    /**
     * With no post given, writes the ban reminder (bannedPosts) or an empty message into every
     * selected post. In both cases it clears the selection, reselects updatedPost if given, and
     * refreshes the header, footer overlay, quick-reply overlay and the whole post list.
     */
    private fun updateSelectPosts(updatedPost: TPost? = null, bannedPosts: Boolean = false) {
        if (isViewNotReady) return
        updatedPost ?: run {
            viewModel.selectedPosts.value?.forEach { selectedPost ->
                val matchingIndex = posts.indexOfFirst { p ->
                    p.pid == selectedPost.pid
                }
                if (matchingIndex != -1) {
                    val matchingPost = posts[matchingIndex]
                    matchingPost.violationMessage = if (bannedPosts) context?.getString(R.string.xd_admin_violation_remind_ban_post) else ""
                }
            }
        }
        viewModel.resetSelectPosts()
        updatedPost?.let {
            viewModel.selectPost(it)
        }
        binding.run {
            postWebViewThreadHeaderView.updateSelectPosts()
            // The footer adapter's first item id is used to find its view holder in the list.
            val id = getFooterAdapter()?.getItemId(0)
            id?.let { itemId ->
                getFooterAdapter()?.updateThreadFooterOverlay(postWebViewList.findViewHolderForItemId(itemId) as PostWebViewThreadFooterAdapter.ViewHolder?)
            }
            postQuickReplyOverlay.root.visibility = if (viewModel.selectPosts.value == true) View.VISIBLE else View.GONE
            getPostListAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * Relies on the ConcatAdapter built in updateAdapter: the post adapter is its first child and
     * the thread footer its last.
     */
    private fun getPostListAdapter(): PostWebViewListAdapter? {
        if (isViewNotReady) return null
        return (binding.postWebViewList.adapter as ConcatAdapter?)?.adapters?.first() as PostWebViewListAdapter?
    }

    private fun getFooterAdapter(): PostWebViewThreadFooterAdapter? {
        if (isViewNotReady) return null
        return (binding.postWebViewList.adapter as ConcatAdapter?)?.adapters?.last() as PostWebViewThreadFooterAdapter?
    }

    /**
     * Every user tag inserted into the quick reply so far. The whole list is passed to loadData
     * with each new tag.
     */
    private val userTagList: ArrayList<TUserNameTag> = ArrayList()

    private fun updateThreadHeader() {
        if (isViewNotReady) return
        binding.run {
            postWebViewThreadHeaderView.run {
                setParams(firstPost, posts.size, appToolbar, postWebViewList, postQuickReply)
            }
        }
    }

    /**
     * Records the visit, the last visited tid and the notification reset on the IO dispatcher, off
     * the main thread.
     */
    private fun updateVisitedThread() {
        val thread: TThread = viewModel.thread.value ?: return
        CoroutinesFun.launchSuspendFun(
            CoroutinesFun.createCoroutineScope(
                SupervisorJob(),
                Dispatchers.IO
            )
        ) {
            lastReadPositionManager.saveLastVisitedTid(thread.tid, thread.subject)
            VisitedThreadManager.addVisitedThread(thread)
            VisitedThreadManager.updateExistingVisitedThread(thread.tid, thread)
            NotificationCenterManager.resetTidNotiNewReplies(thread.tid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate so render timing starts at the earliest point.
        viewModel.renderTime.updateStartTime()
        super.onCreate(savedInstanceState)
        arguments?.let {
            threadSelection = it.getSerializable(ARG_THREAD_SELECTION) as ContentActivity.ThreadSelection
        }
        // Only the discuss app queries in-app product details here.
        if (AppUtil.isDiscussApp()) {
            (activity?.application as App?)?.billingClientLifecycle?.querySkuDetails(BillingType.Iap)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostWebViewListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        ForumsManager.getInstance()?.clearForumDisplayFid(hashCode())
        super.onDestroy()
    }

    /**
     * Tears down in order while the binding still exists. It restores the non-guest layout, saves
     * the draft, shows a ready exit ad, and drops the adapter and caches. Only then is _binding
     * nulled.
     */
    override fun onDestroyView() {
        updateGuestBannerAd(true)
        binding.postQuickReply.saveDraftIfPossible()
        lastReadPositionManager.resetLastVisitedTid()
        showSplashAd()
        binding.postWebViewList.adapter = null
        clearCache()
        guestAdViewsCache.evictAll()
        binding.run {
            postWebViewList.adapter = null
            postWebViewPageIndicatorView.run {
                clearData()
                removeTooltip()
            }
            postQuickReply.closeQuote()
        }
        _binding = null
        // The pending scroll runnable is held in the companion, so it is cleared here.
        scrollToPosRunnable = null
        super.onDestroyView()
    }

    override fun onTrimMemory(level: Int) {
        val levelStr = when (level) {
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "TrimMemoryUiHidden"
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "TrimMemoryBackground"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "TrimMemoryRunningModerate"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "TrimMemoryRunningLow"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "TrimMemoryRunningCritical"
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "TrimMemoryModerate"
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "TrimMemoryComplete"
            else -> "TrimMemoryUnknown"
        }
        ABTestManager.generalLog_postWebViewLowMemory(viewModel.tid.value, levelStr)
        // Only the background, moderate and complete levels reload. Other levels are just logged.
        if (listOf<Int>(
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
                ComponentCallbacks2.TRIM_MEMORY_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE
            ).contains(level)
        ) {
            // A forced reload keyed by the pid of the post in view, so the rebuilt list returns to
            // the same place.
            if (posts.size > 0) getPostList(true, 0, false,  true, true, posts[PostWebViewUtil.getPostIndex(lastVisibleItem, posts.size)].pid, null)
        }
    }

    fun onEventMainThread(sticky: ToggleQuickReplyMsg?) {
        // Each handler removes its sticky event so a later registerSticky does not deliver it
        // again.
        EventBus.getDefault().removeStickyEvent(sticky)
        binding.run {
            (postWebViewFooterWrap.layoutParams as CoordinatorLayout.LayoutParams).run {
                (this.behavior as? HideBottomViewOnScrollBehavior<View>)?.run {
                    if (sticky != null && sticky.show) {
                        slideUp(postWebViewFooterWrap)
                    } else {
                        slideDown(postWebViewFooterWrap)
                    }
                }
            }
            // Quoting a post opens the quote in the quick reply and loads the forum rule bar.
            if (sticky?.post != null) {
                binding.postQuickReply.showQuoteMessage(
                    sticky.post,
                    resources.getString(R.string.xd_ga_post_more_quote_btn)
                )
                updateQuickReplyForumRule()
            }
        }
    }

    override fun onPause() {
        // Cancels the pending debounced save and saves immediately, so progress is not lost when
        // the screen pauses mid-debounce.
        splashAdHandler.removeCallbacks(readingProgressRunnable)
        saveReadingProgress()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The ad switch changed while the screen was away, so the list is force-reloaded at the
        // current post to add or remove ad rows.
        if (prevEnabledAd != NWAdManager.IS_AD_ENABLED) {
            prevEnabledAd = NWAdManager.IS_AD_ENABLED
            if (posts.isNotEmpty()) getPostList(true, 0, false, true, true, posts[PostWebViewUtil.getPostIndex(lastVisibleItem, posts.size)].pid, null)
        }

        if (!getForum()?.fid.isNullOrEmpty()) {
            ForumsManager.getInstance()?.addVisitedFids(hashCode(), getForum()?.fid)
        }

        if (viewModel.thread.value != null) updateGuestBannerAd(UserManager.isLoggedIn())
    }

    override fun onStart() {
        super.onStart()
        // registerSticky also delivers any sticky events posted while the fragment was stopped.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val thread = threadSelection.thread
        HomeLatestThreadReadManager.getInstance(requireContext()).saveThreadRead(thread)
        viewModel.renderTime.run {
            updateTid(thread?.tid)
            updateApiStartTime()
        }
        // Extended readings load first. init runs only from this callback, from the
        // reading-progress callbacks, or from the error paths, so the post list is never requested
        // before this request finishes.
        TPhoneService.newInstance(TAG).get_extendedReading(Response.Listener<TExtendReadingWrapper> { response ->
            viewModel.renderTime.updateApis()
            viewModel.renderTime.updateTime("apiExtendReading")
            extendedReadings.addAll(response?.listRelatedExtendedReading ?: ArrayList())
            // Notifies the footer on the main dispatcher, and only while the view exists and a
            // response arrived.
            CoroutinesFun.launchSuspendFun(
                CoroutinesFun.createCoroutineScope(SupervisorJob(), Dispatchers.Main)
            ) {
                if (!isViewNotReady && response != null) getFooterAdapter()?.notifyDataSetChanged()
            }
            if (UserManager.isLoggedIn()) {
                TPhoneService.newInstance(TAG).get_reading_progress(
                    Response.Listener<TReadingProgressWrapper> { readingProgressRes ->
                        val progress = readingProgressRes.progress.firstOrNull { it.tid == thread?.tid }
                        init(progress?.pid)
                    },
                    object : ToastErrorListener(context) {
                        override fun handleErrorResponse(error: VolleyError): Boolean {
                            init(null)
                            return true
                        }
                    },
                    UserManager.getUid(),
                    thread?.tid
                )
            } else {
                init()
            }
        },
            object : ToastErrorListener(context) {
                // A failed extended-reading request still records timing and starts the post list
                // without a server progress pid.
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    viewModel.renderTime.run {
                        updateApis()
                        updateTime("apiExtendReading")
                    }
                    init(null)
                    return true
                }
            },
            thread?.navigation?.forum?.fid ?: thread?.fid,
            thread?.tid)
        AppFragment.run {
            applyInsetsTop(binding.statusBarBackground)
            applyInsetsBottom(binding.postWebViewFooterWrap, true)
        }
        updateFooterWrapBehavior()
    }

    /**
     * Scrolls straight to a loaded post. Otherwise, it force-reloads the given page (0 keeps the
     * current page) keyed by the pid, with floor as the scroll target. Nothing happens before the
     * first posts arrive.
     */
    fun onEventMainThread(sticky: ScrollToPostMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        val activity = getActivity()
        val pid = sticky?.pid
        val page = sticky?.page
        val floor = sticky?.floor
        if (activity != null && (pid != null || page != null) && posts.isNotEmpty()) {
            if (PostWebViewUtil.getPostByPid(pid, posts) != null) {
                postWebViewListScrollToPos(binding.postWebViewList, PostWebViewUtil.getPostPos(pid, posts))
            } else {
                getPostList(true, page ?: 0, true,  true, true, pid, floor)
            }
        }
    }

    fun onEventMainThread(sticky: UpdateThreadHeaderMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        if (sticky?.fetchThread == true) {
            getThread()
        } else {
            updateThreadHeader()
            updateQuickReply(false)
        }
    }

    fun onEventMainThread(sticky: UpdateAuthorIdMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        // Changing authorId notifies tidObserver, which resets to page 1 and reloads.
        viewModel.authorId.value = sticky?.authorId.orEmpty()
    }

    fun onEventMainThread(sticky: UsedMagicItemMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        // Reloads page 1 without merging, so only the first post is swapped in place.
        getPostList(false, 1, false,  false, false, null, null)
    }

    /**
     * Appends the new reply only while the reader is on the last page; otherwise it just offers
     * the snackbar. The snackbar action posts a non-sticky ScrollToPostMsg, which this fragment
     * receives while registered.
     */
    fun onEventMainThread(sticky: RepliedPostMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        val repliedPid = sticky?.repliedPid
        val quotedPid = sticky?.quotedPid
        val scrollToPost = sticky?.scrollToPost ?: false
        if (sticky?.closeQuote == true) {
            dismissQuickReply()
            binding.postQuickReply.removeDraft()
        }
        val snackbar = Snackbar.make(requireView(), getString(R.string.xd_createPost_postSuccessLandToReply), Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.xd_general_yes) {
            EventBus.getDefault().post(ScrollToPostMsg(repliedPid))
        }.setActionTextColor(ResourcesCompat.getColor(resources, R.color.primaryBackground, null))

        if (viewModel.page.value == viewModel.pageIndicatorTotalPage.value && repliedPid.isNullOrEmpty().not()) {
            TPhoneService.newInstance(TAG).getSinglePost(Response.Listener<TSinglePostWrapper> { response ->
                val repliedPost = response?.post ?: return@Listener
                // If the appended reply also adds an ad slot, two items (reply and ad) are
                // inserted at the old last position, the trailing ad's (with ads off, the one after
                // the old last post). Otherwise only the reply is inserted.
                val lastPos = PostWebViewUtil.getLastPos(posts.size) + if (NWAdManager.IS_AD_ENABLED) 0 else 1
                posts.add(repliedPost)
                // The ad check runs on the new size, after the reply is added.
                if (PostWebViewUtil.isAdPos(lastPos, posts.size, true)) {
                    getPostListAdapter()?.notifyItemRangeInserted(lastPos, 2)
                } else {
                    getPostListAdapter()?.notifyItemInserted(lastPos)
                }
                val quotedIndex = PostWebViewUtil.getPostIndexByPid(quotedPid, posts)
                if (quotedIndex != -1) {
                    val quotedPost = posts[quotedIndex]
                    // Counts are strings, so they are parsed and rewritten. For example, "3"
                    // becomes "4".
                    quotedPost.quotedCount = (quotedPost.quotedCount.toInt() + 1).toString()
                    refreshPostUi(quotedPost.position)
                }
                viewModel.thread.value?.let { thread ->
                    thread.replies = (thread.replies.toInt() + 1).toString()
                    updateThreadHeader()
                }
                if (scrollToPost) snackbar.show()
            },
                object : ToastErrorListener(activity) {
                    override fun handleErrorResponse(error: VolleyError): Boolean = false
                },
                viewModel.tid.value,
                repliedPid)
            return
        }
        if (scrollToPost) snackbar.show()
    }

    /**
     * Replaces one post at its index, using the post in the message or else a freshly fetched
     * copy, and rebinds its row.
     */
    fun onEventMainThread(sticky: RefreshPostMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        sticky?.run {
            if (closeQuote) dismissQuickReply()
            // The index is computed before any fetch, so the callback writes to the slot that held
            // the post when the message arrived.
            val postIndex = PostWebViewUtil.getPostIndexByPid(pid, posts)
            post?.run {
                val pos = PostWebViewUtil.getPostPos(pid, posts)
                this.position = pos
                posts[postIndex] = this
                refreshPostUi(pos)
            } ?: run {
                TPhoneService.newInstance(TAG).getSinglePost(
                    Response.Listener<TSinglePostWrapper> { response ->
                        val singlePost = response?.post ?: return@Listener
                        val pos = PostWebViewUtil.getPostPos(pid, posts)
                        singlePost.position = pos
                        posts[postIndex] = singlePost
                        refreshPostUi(pos)
                    },
                    object : ToastErrorListener(activity) {
                        override fun handleErrorResponse(error: VolleyError): Boolean = false
                    },
                    viewModel.tid.value,
                    pid
                )
            }
        }
    }

    fun onEventMainThread(sticky: RemovePostMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        val pid = sticky?.pid
        val hidePost = sticky?.hidePost
        // Messages without a pid are ignored.
        if (pid.isNullOrEmpty()) return
        val pos = PostWebViewUtil.getPostPos(pid, posts)
        val postIndex = PostWebViewUtil.getPostIndexByPid(pid, posts)

        // reflect delete action on moderator's view
        if ((hidePost == true) && PostListUtil.isModerator(viewModel.thread.value)) {
            posts[postIndex].hiddenReply = "2"
            EventBus.getDefault().post(RefreshPostHeaderMsg(pos, posts[postIndex]))
            return
        }
        // Removes the post, then rebinds every following row so their positions update. For
        // example, removing at pos 5 with 30 rows left rebinds rows 5 to 29.
        posts.removeAt(postIndex)
        getPostListAdapter()?.run {
            notifyItemRemoved(pos)
            notifyItemRangeChanged(pos, itemCount - pos)
        }
    }

    /**
     * pos is an adapter position. The post, if given, replaces the entry at the derived index, and
     * only a visible row's header is rebound directly.
     */
    fun onEventMainThread(sticky: RefreshPostHeaderMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        sticky?.run {
            post?.run {
                posts[PostWebViewUtil.getPostIndex(pos, posts.size)] =
                    this
            }
            binding.postWebViewList.findViewHolderForAdapterPosition(pos)?.run {
                itemView?.run {
                    findViewById<PostWebViewHeaderView>(R.id.postWebViewHeaderView).setPostAndThread(
                        viewModel.thread.value!!,
                        post ?: posts[PostWebViewUtil.getPostIndex(pos, posts.size)],
                        viewModel,
                        findViewById(R.id.postWrap),
                        posts.size,
                        pos,
                        this@PostWebViewListFragment::refreshPostUi
                    )
                }
            }
        }
    }

    /**
     * Same as the header handler but rebinds the post footer. The callback refreshes the whole
     * row.
     */
    fun onEventMainThread(sticky: RefreshPostFooterMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        sticky?.run {
            post?.run {
                posts[PostWebViewUtil.getPostIndex(pos, posts.size)] =
                    this
            }
            binding.postWebViewList.findViewHolderForAdapterPosition(pos)?.run {
                itemView?.run {
                    findViewById<PostFooterView>(R.id.postWebViewFooterView).updatePostFooterView(
                        viewModel.thread.value!!,
                        post ?: posts[PostWebViewUtil.getPostIndex(pos, posts.size)],
                        null
                    ) {
                        refreshPostUi(pos)
                    }
                }
            }
        }
    }

    fun onEventMainThread(sticky: RefreshPageMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        // Missing values default to page 1 and floor 1, and the reload is forced.
        val page = sticky?.page ?: 1
        val floor = sticky?.floor ?: 1
        getPostList( true, page, true, true, true, null, floor)
    }

    fun onEventMainThread(sticky: HandleBookmarkPostMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        sticky?.run {
            // Updates the bookmark state only in a visible row; off-screen rows pick it up when
            // bound again.
            binding.postWebViewList.findViewHolderForAdapterPosition(pos)?.run {
                itemView.findViewById<PostWebViewHeaderView>(R.id.postWebViewHeaderView)
                    .findViewById<PostInfoView>(R.id.postInfoView).updatePostBookmark()
            }
        }
    }

    fun onEventMainThread(sticky: HandleUserTagMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        sticky?.run {
            val cursorStart = sticky.cursorStart
            val userTag = sticky.userTag
            // Both the cursor and the tag must be present before the mention is inserted.
            if (cursorStart != null && userTag != null) {
                loadUserNameTagIntoViews(cursorStart, userTag)
            }
        }
    }

    fun onEventMainThread(sticky: SelectPostsMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        val updatedPost = sticky?.post
        val bannedPosts = sticky?.bannedPosts ?: false
        updateSelectPosts(updatedPost, bannedPosts)
    }

    fun onEventMainThread(sticky: UpdatePostsViolationMsg?) {
        EventBus.getDefault().removeStickyEvent(sticky)
        val pid = sticky?.pid
        var authorName = sticky?.authorName
        // When only a pid is given, the author name is taken from that loaded post.
        if (pid.isNullOrEmpty().not() && authorName.isNullOrEmpty()) {
            val selectedPost = posts.firstOrNull { tPost ->
                tPost.pid == pid
            }
            authorName = selectedPost?.author?.username
        }
        if (authorName.isNullOrEmpty()) return
        // Applies the minimize flag and violation text to every loaded post by the author. Only
        // rows currently bound are updated in place.
        val filterSelectedPost = posts.filter { tPost ->
            tPost.author.username == authorName
        }
        filterSelectedPost.forEach { selectedPost ->
            selectedPost.setIsMinimize(if (sticky?.isMinimized == true) "1" else "0")
            selectedPost.violationMessage = sticky?.violationMsg.orEmpty()
            val vh = binding.postWebViewList.findViewHolderForAdapterPosition(
                PostWebViewUtil.getPostPos(
                    selectedPost.pid,
                    posts
                )
            ) as PostWebViewListAdapter.PostViewHolder?
            if (vh != null) {
                getPostListAdapter()?.run {
                    updatePostViolationRemind(vh, selectedPost)
                    updatePostViolation(vh, selectedPost)
                }
            }
        }
    }

    fun onEventMainThread(sticky: EventBusMsg.AdminPasswordVerifiedDoneActionMsg?) {
        if (sticky == null) return
        val action = TUtil.Null2Str(sticky.action)
        // These two actions keep the sticky event in place, and neither is handled by the when
        // below.
        if (action != "Action_Control_Panel_Admin_MoveAway" && action != "Action_Control_Panel_Admin_Remove") {
            EventBus.getDefault().removeStickyEvent(sticky)
        }

        ForumAdminUtil.updateAdminSession()
        when (action) {
            "Action_Control_Panel_Admin_Highlight" -> {
                PostAdminActionUtil.highlightThread(activity, viewModel.thread.value)
            }
            "Action_Control_Panel_Admin_Close" -> {
                PostAdminActionUtil.closeThread(activity, viewModel.thread.value)
            }
            "Action_Control_Panel_Admin_MoveThread" -> {
                PostAdminActionUtil.moveThread(activity, viewModel.thread.value)
            }
            "Action_Control_Panel_Admin_Bump" -> {
                PostAdminActionUtil.bumpThread(activity, viewModel.thread.value)
            }
            "adminHideReply" -> {
                // These admin actions expect sticky.data to be a TPost; the cast fails otherwise.
                PostAdminActionUtil.hideReply(activity, viewModel.thread.value, sticky.data as TPost)
            }
            "adminRatePost" -> {
                PostAdminActionUtil.ratePost(activity, viewModel.thread.value, sticky.data as TPost)
            }
            "adminBanMember" -> {
                PostAdminActionUtil.banPostAuthor(activity, viewModel.thread.value, sticky.data as TPost)
            }
            "adminBanPost" -> {
                updateSelectPosts((sticky.data as TPost), false)
            }
            "adminThread" -> {
                PostAdminActionUtil.showPanel(activity, viewModel.thread.value, binding.postQuickReply)
            }
        }
    }

    companion object {
        const val ARG_THREAD_SELECTION = "threadSelection"

        @JvmStatic
        fun newInstance(threadSelection: ContentActivity.ThreadSelection): PostWebViewListFragment = PostWebViewListFragment().apply {
            arguments = Bundle().apply {
                putSerializable(
                    ARG_THREAD_SELECTION,
                    threadSelection
                )
            }
        }

        /**
         * Offset 0 aligns the target row with the top of the list.
         */
        private fun scrollToPos(view: RecyclerView, pos: Int) {
            (view.layoutManager as PostWebViewLayoutManager).scrollToPositionWithOffset(pos, 0)
        }

        private var scrollToPosRunnable: Runnable? = null

        /**
         * Scrolls immediately, then once more after one second. Only the most recent delayed
         * scroll is kept, because the earlier pending one is removed first.
         */
        @JvmStatic
        fun postWebViewListScrollToPos(list: RecyclerView, pos: Int) {
            scrollToPos(list, pos)
            list.handler
            scrollToPosRunnable?.let { list.removeCallbacks(it) }
            // Repeat the scroll once the items have been laid out
            val runnable = Runnable { scrollToPos(list, pos) }
            scrollToPosRunnable = runnable
            list.postDelayed(runnable, 1000L)
        }

        /**
         * Payloads for the sticky EventBus messages handled by the onEventMainThread methods
         * above.
         */
        class HandleBookmarkPostMsg(val pos: Int)
        class ScrollToPostMsg(val pid: String?, val page: Int? = null, val floor: Int? = null)
        class UpdateAuthorIdMsg(val authorId: String)
        class UsedMagicItemMsg
        class RepliedPostMsg(val repliedPid: String?, val quotedPid: String?, val scrollToPost: Boolean?, val closeQuote: Boolean = false)
        class RefreshPostMsg(val pid: String, val post: TPost?, val closeQuote: Boolean = false)
        class RemovePostMsg(val pid: String, val hidePost: Boolean? = false)
        class RefreshPostHeaderMsg(val pos: Int, val post: TPost?)
        class RefreshPostFooterMsg(val pos: Int, val post: TPost?)
        /**
         * Both values default to 1, matching the defaults the handler applies when they are null.
         */
        class RefreshPageMsg(
            val page: Int? = 1, val floor: Int? =
                1
        )

        class HandleUserTagMsg(val cursorStart: Int?, val userTag: TUserNameTag?)
        class SelectPostsMsg(val post: TPost? = null, val bannedPosts: Boolean = false)
        class UpdatePostsViolationMsg(
            val pid: String,
            val authorName: String,
            val violationMsg: String? = null,
            val isMinimized: Boolean = false
        )

        class UpdateThreadHeaderMsg(val fetchThread: Boolean = false)
        /**
         * The default show = false slides the quick reply footer down.
         */
        class ToggleQuickReplyMsg(val show: Boolean = false, val post: TPost? = null)
    }

}
