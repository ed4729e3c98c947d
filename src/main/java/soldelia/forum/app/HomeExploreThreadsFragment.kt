/*
 * Shows the explore tab as a staggered grid of threads that one API call fills. updateFragmentView
 * runs once per created view and calls updateContentViews, which calls reload when no data is
 * held. reload clears the paging state and calls loadNextPage, which first rebuilds the grid and
 * adapter in notifyAdapter and then requests the threads in fireGetThreads. Each response shuffles
 * the threads, appends an empty footer item and switches paging off. The list state is stored in a
 * view-model bundle on save and read back in onViewCreated.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import de.greenrobot.event.EventBus
import java.util.Collections
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.databinding.FragmentHomeExploreThreadsBinding
import soldelia.forum.dto.THomeExploreWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorSwipeRefreshListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.HomeTabManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper

/**
 *
 * Tab page on the home screen which contains a gallery of the explore threads.
 *
 */

class HomeExploreThreadsFragment : HomeListBaseFragment() {
    companion object {
        val TAG: String = HomeExploreThreadsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(pageIndex: Int): HomeExploreThreadsFragment {
            return HomeExploreThreadsFragment()
                .apply {
                    arguments = bundleOf(
                        "BUNDLE_KEY_CURRENT_PAGE_INDEX" to pageIndex
                    )
                }
        }
    }

    // -------------------- Configurations --------------------
    private val KEY_PAGE_TITLE = "page_title"
    /**
     * Keys for the bundle that onSaveInstanceState writes and restoreStates reads; both methods
     * must use the same keys.
     */
    private val KEY_RESTORE_THREAD_LIST = "thread_list"
    private val KEY_RESTORE_THREAD_LIST_LAST_POS = "thread_list_last_pos"
    private val SAVED_ISEND = "SAVED_ISEND"
    private val SAVED_PAGE_NUM = "SAVED_PAGE_NUM"

    var TEXT_MODE = 0
        private set
    val GALLERY_MODE = 1
    // -----------------------------------------------------

    var listAdapter: GalleryThreadListAdapter? = null

    var mAppbar: AppBarLayout? = null
    var mDataset: ArrayList<TThread>? = null
    var mIsEndOfList: Boolean = false
    var mPageNum = 1
    /**
     * Starts at 1, the same value as GALLERY_MODE; getViewMode returns it, and
     * handleThreadItemClick passes it to the display-thread log.
     */
    var mViewMode = 1

    private var _binding: FragmentHomeExploreThreadsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; a read outside that span throws, so
     * callers first check isBindingNotReady.
     */
    private val binding get() = _binding!!

    var mProgressView: View? = null
    var mSwipeLayout: SwipeRefreshLayout? = null
    var mThreadListLastPos = -1
    var mPageTitle: String? = null

    override fun getScreenName(): String? = null

    override fun getTabType(): String = "explore"

    override fun getViewMode(): Int = mViewMode

    /**
     * Returns -1 when the fragment is not attached. Otherwise it clamps the position to the last
     * item, so a content position of 25 with 20 items gives 19. The item count includes the footer
     * placeholder.
     */
    override fun getLastVisibleListContentPos(): Int {
            if (isBindingNotReady) { return -1 }

            val contentPos =
                AppUtil.getActualContentPosForThreadList(binding.rvHomeThread)
            val contentTotal = listAdapter?.getItems()?.size ?: 0

            if (contentPos > 0 && contentTotal > 0 && contentPos >= contentTotal) {
                return contentTotal - 1
            }

            return contentPos
        }

    override fun getListDataSet(): List<TThread>? = listAdapter?.getItems()

    var isDataLoading = false


    /**
     * Fire an API call to load the explore threads.
     */
    @Synchronized
    private fun fireGetThreads() {
        if (activity == null ||
            isDataLoading ||
            !isContentViewInitialized
        ) {
            return
        }

        // Set before the request is sent; the success, empty and error paths each reset it, so a
        // later reload can fetch again.
        isDataLoading = true

        val turApiService = TPhoneService.newInstance(this)

        val errorListener =
            object: ToastErrorSwipeRefreshListener(activity, mSwipeLayout) {
                // Clears the loading flag and stops the paging spinner, the pull-to-refresh
                // spinner and the progress view, then returns whatever the superclass handler
                // returns.
                override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                    TUtil.logError(TAG, String.format("getLatestThreadList error: %s",
                        VolleyErrorHelper.getMessage(volleyError, getContext()))
                    )

                    isDataLoading = false
                    if (!isBindingNotReady) {
                        binding.rvHomeThread.completeLoadingPage()
                    }
                    mSwipeLayout?.isRefreshing = false
                    mProgressView?.visibility = View.GONE

                    return super.handleErrorResponse(volleyError)
                }
            }

        turApiService.getHomeExploreThreadList({ response: THomeExploreWrapper? ->
            val threads = response?.threads

            // A missing activity, a null list or an empty list all count as the end of the list;
            // paging is stopped and the adapter keeps its current items.
            if (activity == null || threads == null || threads.size == 0) {
                isDataLoading = false
                endOfListPaging()
                TUtil.logError(TAG, ">>>> END OF LIST <<<<")
            } else {
                // Shuffle (randomize) the list of threads
                Collections.shuffle(threads)

                // Add a virtual object to the list for wrapping (footer) view
                threads.add(TThread())

                // The list passed here already holds the shuffled threads plus the trailing empty
                // TThread that the adapter shows as the footer.
                listAdapter?.update(threads)

                isDataLoading = false
                // Paging is switched off after a successful load as well, so one response fills
                // the whole tab; a pull-to-refresh reload is the only way to fetch again.
                endOfListPaging()

                if (mProgressView != null) { mProgressView!!.visibility = View.GONE }

                // Logs a screen view that carries the explore tab's index from HomeTabManager.
                val screenIndex = HomeTabManager.getInstance(requireContext()).getTabIndexByType("explore")
                GAHelper.log_Home_Tab_Screen_View(activity, "explore", screenIndex)
            }
        }, errorListener)
    }

    private fun handleThreadItemClick(position: Int, item: TThread?) {
        // A null item is ignored.
        item ?: return

        val contentTotal = listAdapter?.getItems()?.size
        val threadItemJson = GsonHelper.getGson().toJson(item)

        TUtil.log("general", "handleThreadItemClick() :: HomeExploreThreadsFragment"
                + ", contentTotal: "+ contentTotal
                + " contentPos: "+ position
                + ", thread: " + threadItemJson)

        val hostActivity = activity as? ContentActivity
        // The read-stop log is written only when the host is a ContentActivity that is not showing
        // two panels.
        if (hostActivity != null && !hostActivity.isTwoPanel) { generalLog_ReadStop() }

        generalLog_DisplayThread(listAdapter?.getItems(), viewMode)

        generalLog_ViewThread(tabType, item, position)

        updateThreadsBank(listAdapter?.getItems())

        // Passes the full adapter list, footer placeholder included, and the clicked position, so
        // the thread viewer can move between neighbouring threads.
        NaviManager.viewThread(activity, listAdapter?.getItems(), position, mPageTitle)
    }

    /**
     * Indicate whether binding is not ready for access
     */
    private val isBindingNotReady: Boolean
        get() = (!isAdded || isDetached || isRemoving)

    /**
     * Restore the following states from @param savedInstanceState:
     * <ol>
     * <li>ThreadList</li>
     * <li>PageTitle</li>
     * <li>isAtFront</li>
     * <li>LastPos of thread list</li>
     * <li>isEndOfList</li>
     * <li>PageNumber</li>
     * </ol>
     */
    private fun restoreStates(savedInstanceState: Bundle?) {
        // Each key is applied only if the bundle holds it; otherwise the field keeps its current
        // value. A null bundle changes nothing.
        savedInstanceState ?: return

        if (savedInstanceState.containsKey(KEY_RESTORE_THREAD_LIST)) {
            mDataset = savedInstanceState.getSerializable(KEY_RESTORE_THREAD_LIST) as ArrayList<TThread>?
        }

        if (savedInstanceState.containsKey(KEY_PAGE_TITLE)) {
            mPageTitle = savedInstanceState.getString(KEY_PAGE_TITLE)
        }

        if (savedInstanceState.containsKey("isAtFront")) {
            setIsAtFront(savedInstanceState.getBoolean("isAtFront"))
        }

        if (savedInstanceState.containsKey(KEY_RESTORE_THREAD_LIST_LAST_POS)) {
            mThreadListLastPos = savedInstanceState.getInt(KEY_RESTORE_THREAD_LIST_LAST_POS)
        }

        if (savedInstanceState.containsKey(SAVED_ISEND)) {
            mIsEndOfList = savedInstanceState.getBoolean(SAVED_ISEND)
        }

        if (savedInstanceState.containsKey(SAVED_PAGE_NUM)) {
            mPageNum = savedInstanceState.getInt(SAVED_PAGE_NUM)
        }
    }

    /**
     * Setup OverlayBubble scrollingListener on the binding.rvHomeThread
     */
    private fun setupOverlayBubble() {
        // Adds a new scroll listener on every call; onCreateView resets isContentViewInitialized,
        // so this runs once for each new RecyclerView.
        view ?: return

        if (!isBindingNotReady) {
            val overlayBubbleOnScrollListener = createOverlayBubbleOnScrollListener()
            binding.rvHomeThread.addOnScrollListener(overlayBubbleOnScrollListener)
        }
    }

    /**
     * Disable loading the next page as the END OF LIST IS REACHED
     */
    fun endOfListPaging() {
        // When the fragment is detached this returns before setting mIsEndOfList, so the flag
        // stays unchanged.
        if (isBindingNotReady) { return }

        mIsEndOfList = true
        binding.rvHomeThread.enablePaging(false)
        binding.rvHomeThread.completeLoadingPage()
        mSwipeLayout?.isRefreshing = false
    }

    fun generalLog_ButtonGoToHotTopicClick() {
        if (context == null) { return }

        val generalLogTrackingParams = Bundle().apply {
            putString(AB_GeneralLog.PARAM_TR_DES, "button_go_to_hottopic_click")
        }

        val abTestManager = ABTestManager.getInstance(requireContext())
        abTestManager.generalLog_GenericTracking(generalLogTrackingParams)
    }

    fun loadNextPage() {
        TUtil.log(TAG, "loadNextPage() page: $mPageNum")

        // The grid and adapter are set up before the request, so after reload an empty fresh
        // adapter is attached and the response fills it.
        notifyAdapter()

        fireGetThreads()
    }

    fun notifyAdapter() {
        if (isBindingNotReady) { return }
        if (mDataset == null) { mDataset = ArrayList() }

        TUtil.log(TAG, "notifyAdapter() data size: ${mDataset?.size}")

        // Tablets in portrait mode get three columns; every other device gets two.
        val hasDualPanelOnPortraitMode = DeviceUtil.isTablet(context) &&
                DeviceUtil.isPortraitMode(context)
        val spanCount = if (hasDualPanelOnPortraitMode) 3 else 2

        binding.rvHomeThread.apply {
            setHasFixedSize(true)
            // Paging stays off here and is never switched on in this class, so the paging listener
            // below is wired but not triggered from this class.
            enablePaging(false)
            setPagingListener { this@HomeExploreThreadsFragment.loadNextPage() }
            layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            }
        }

        // A new adapter is built only when none exists or the current one has no items; otherwise
        // the existing adapter and its items are reattached.
        if (listAdapter == null || listAdapter?.itemCount == 0) {
            listAdapter = GalleryThreadListAdapter(
                    requireContext(),
                    mDataset,
                    object : OnItemClickListener {
                        override fun onItemClick(position: Int, item: TThread?) {
                            val threadId = item?.tid
                            // Items without a valid thread id are the footer placeholder. Tapping
                            // it posts a sticky event that switches the home page to the hot-topic
                            // tab, then logs the button click.
                            if (AppUtil.isValidStr(threadId)) {
                                handleThreadItemClick(position, item)
                            } else {
                                TUtil.log(TAG,"onItemClick Footer #$position, go to homepage tab!!")
                                EventBus.getDefault().postSticky(HomepageFragment.SwitchToHottpic("KEY_HOTTOPIC"))
                                generalLog_ButtonGoToHotTopicClick()
                            }
                        }
                    }
                )
        }

        binding.rvHomeThread.adapter = listAdapter

        // Hands the list to the base class through mPagingRecyclerView.
        mPagingRecyclerView = binding.rvHomeThread
    }

    // -------------------- Lifecycles of Fragment --------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the flag so that updateFragmentView sets up the newly inflated view again.
        setIsContentViewInitialized(false)
        _binding = FragmentHomeExploreThreadsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBundleViewModel(this)
        // State comes from the bundle kept in the view model, not from the savedInstanceState
        // parameter.
        restoreStates(getSavedBundleFromViewModel())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The state goes into a separate bundle kept by the view model and is not written into
        // outState.
        val SavedBundle = Bundle()

        SavedBundle.putSerializable(KEY_RESTORE_THREAD_LIST, mDataset)
        SavedBundle.putString(KEY_PAGE_TITLE, mPageTitle)
        SavedBundle.putInt(KEY_RESTORE_THREAD_LIST_LAST_POS, mThreadListLastPos)
        SavedBundle.putBoolean("isAtFront", isAtFront())
        SavedBundle.putBoolean(SAVED_ISEND, mIsEndOfList)
        SavedBundle.putInt(SAVED_PAGE_NUM, mPageNum)

        super.onSaveInstanceState(outState)
        saveBundleViewModel(SavedBundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Forcing the execution of {@code fireGetThreads()} by resetting the page num and the list adaptor
     * */
    fun reload() {
        TUtil.log(TAG, "reload()")
        setABTestSessionCode(ABTestManager.genSessionCode(requireActivity()))
        mPageNum = 1
        mThreadListLastPos = -1
        mIsEndOfList = false
        mDataset = null
        listAdapter = null

        loadNextPage()
    }

    /**
     * To scroll to the top of the gallery, IMMEDIATELY jump to position 1 and then smooth
     * scroll to the top
     * */
    override fun scrollToTop() {
        if (isBindingNotReady) { return }

        val layoutManager = binding.rvHomeThread.layoutManager as StaggeredGridLayoutManager
        layoutManager.scrollToPositionWithOffset(1, 0)

        binding.rvHomeThread.postDelayed(
            { layoutManager.smoothScrollToPosition(binding.rvHomeThread, null, 0) },
            100
        )
    }

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    fun setAppbar(appbar: AppBarLayout): HomeExploreThreadsFragment {
        mAppbar = appbar
        return this
    }

    fun setPageTitle(pageTitle: String): HomeExploreThreadsFragment {
        mPageTitle = pageTitle
        return this
    }

    /**
     * Set up the swipe layout, the progress view and the list; load the threads unless
     * existing data is found.
     */
    fun updateContentViews() {
        if (activity == null || view == null || isBindingNotReady) { return }

        TUtil.log(TAG, "updateContentViews[" +
                mPageTitle + "]", true)

        setupOverlayBubble()

        // Pull-to-refresh calls reload, which discards the current threads and fetches a new
        // shuffled list.
        mSwipeLayout = view?.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout?
        mSwipeLayout?.setOnRefreshListener { reload() }
        mProgressView = view?.findViewById<View>(R.id.progressView)
        mProgressView?.visibility = View.GONE

        // No data yet, start from the first page
        if (mDataset ==  null) {
            if (mProgressView != null) { mProgressView!!.visibility = View.VISIBLE }

            reload() // Will call fireGetThreads()

        } else {
            TUtil.log(TAG, "updateContentViews existing data found, skip api calling...")
            // Data restored from the saved bundle is shown again without calling the API.
            notifyAdapter()
        }

        // Passes the list, swipe layout and app bar to AppUtil.fixNestedScrolling together so
        // their scrolling works as one.
        AppUtil.fixNestedScrolling(binding.rvHomeThread, mSwipeLayout, mAppbar)
    }

    /**
     * Initialize the content views the first time this page is updated.
     */
    override fun updateFragmentView() {
        TUtil.log(TAG, TAG
                + "::updateFragmentView(" + currentViewPagerPage
                + "): isContentViewInitialized: "
                + isContentViewInitialized)

        if (!isContentViewInitialized) {
            currentViewPagerPage

            // The flag must be set before updateContentViews, because fireGetThreads returns early
            // while it is false.
            setIsContentViewInitialized(true)

            updateContentViews()
        }
    }
}
