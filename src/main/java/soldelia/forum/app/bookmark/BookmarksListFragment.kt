/*
 * Shows one list of bookmarks (forums, threads or posts, chosen by the type argument) and lets the
 * user select bookmarked threads or posts to delete, or threads to change their notification
 * status. fetchData starts each load: forum bookmarks come from ForumsManager at once, while
 * thread and post pages come back through getBookmarksDataCb, which stores the paging state, feeds
 * the adapter and rebuilds the edit header. The fetchingData flag allows one load at a time, and
 * refreshData and filter changes reset paging before loading again. Click listeners, dialogs and
 * the selection-count observer call back in through the static companion functions, and the
 * selection itself lives in viewModel.
 */
package soldelia.forum.app.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import soldelia.forum.ads.NWAdManager
import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentBookmarksListBinding
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.dto.TMyBookmark
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.bookmark.BookmarksViewModel
import soldelia.forum.util.forum.BookmarkedThreadFilter
import soldelia.forum.util.forum.BookmarksFun
import soldelia.forum.util.forum.BookmarksItemType
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.user.AuthenticationFun

class BookmarksListFragment: AppFragment() {

  companion object {
    /* ---- Entry points for the listener classes that act on this fragment. ---- */

    @JvmStatic
    fun onRefreshRequested(fragment: BookmarksListFragment) {
      // If a load is already running, refreshData only stops the spinner and reloads nothing.
      fragment.refreshData()
    }

    @JvmStatic
    fun onAllFilterClicked(fragment: BookmarksListFragment, view: View?) {
      // Passing a filter makes fetchData reset paging and reload from page 1; choosing the current
      // filter again, or changing filter within a second of the last change, is ignored.
      fragment.fetchData(BookmarkedThreadFilter.ALL)
    }

    @JvmStatic
    fun onSubscribedFilterClicked(fragment: BookmarksListFragment, view: View?) {
      fragment.fetchData(BookmarkedThreadFilter.NOTI_SUBSCRIBED)
    }

    @JvmStatic
    fun onNotSubscribedFilterClicked(fragment: BookmarksListFragment, view: View?) {
      fragment.fetchData(BookmarkedThreadFilter.NOTI_NOT_SUBSCRIBED)
    }

    @JvmStatic
    fun onNotiStatusClicked(fragment: BookmarksListFragment, view: View?) {
      fragment.updateNotiStatus()
    }

    @JvmStatic
    fun onRemoveClicked(fragment: BookmarksListFragment, view: View?) {
      fragment.removeIds()
    }

    /** The header checkbox selects or clears every id loaded so far. */
    @JvmStatic
    fun onCheckboxClicked(checkbox: BookmarksItemCheckboxView, fragment: BookmarksListFragment, view: View?) {
      checkbox.toggleCheckbox { toggled -> onRemoveAllToggled(fragment, toggled) }
    }

    @JvmStatic
    fun onRemoveAllToggled(fragment: BookmarksListFragment, checked: Boolean): Unit {
      // The fragment hands viewModel the ids from every page loaded since the last reset, not only
      // the visible rows, then redraws the list.
      fragment.toggleRemoveIds(checked)
    }

    /** The footer buttons are enabled while at least one id is selected. */
    @JvmStatic
    fun onSelectedCountChanged(binding: FragmentBookmarksListBinding, fragment: BookmarksListFragment, count: Int): Unit {
      binding.bookmarksTidEditFooterRemove.run {
        // Enabled state and tint change together: a count of 0 gives bg_btn_disabled, and any
        // count of 1 or more gives app_orange.
        isEnabled = (count > 0)
        backgroundTintList = ContextCompat.getColorStateList(
          fragment.requireContext(), if (count > 0) R.color.app_orange else R.color.bg_btn_disabled)
      }
      binding.bookmarksTidEditFooterNoti.run {
        isEnabled = (count > 0)
        backgroundTintList = ContextCompat.getColorStateList(
          fragment.requireContext(), if (count > 0) R.color.app_orange else R.color.bg_btn_disabled)
      }
    }

    /** The chosen notification status is applied to the selected threads, then edit mode ends. */
    @JvmStatic
    fun onNotiStatusResult(fragment: BookmarksListFragment, pids: List<*>, status: BookmarksItemNotiStatus): Unit {
      with(fragment.binding) {
        // The unchecked cast relies on the ids being the String tids or pids collected into
        // dataIds; no new page is fetched here.
        @Suppress("UNCHECKED_CAST")
        (bookmarksList.adapter as BookmarksItemAdapter?)?.updateTidsNotiStatus(pids as List<String>, status)
        // Clicking cancel runs the exit listener set in updateBookmarksIdEditNoti, which hides the
        // footer, clears the header checkbox and empties the selection.
        bookmarksTidEditNotiCancel.performClick()
      }
    }

    /** The removal was confirmed: the selected bookmarks are deleted. */
    @JvmStatic
    fun applyBookmarkList(fragment: BookmarksListFragment, ids: List<*>): Unit {
      val activity = fragment.activity
      // The wait dialog stays up until onRemoveSucceeded or the error listener below closes it.
      AppUtil.showWaitDialog(activity)
      // The kind sent to the server follows the fragment type: THREAD sends "thread", and any
      // other type sends "post"; the ids are copied into a new ArrayList.
      @Suppress("UNCHECKED_CAST")
      TPhoneService.newInstance(fragment)
        .deleteMyBookmark(
          { wrapper -> onRemoveSucceeded(fragment, wrapper) },
          object : ToastErrorListener(activity) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
              // The wait dialog is closed on failure too, before the error dialog is shown.
              AppUtil.closeWaitDialog()
              return AppUtil.showSimpleErrorDialog(fragment.activity, error)
            }
          },
          if (fragment.isThreadType) "thread" else "post",
          ArrayList(ids as List<String>)
        )
    }

    @JvmStatic
    fun onRemoveSucceeded(fragment: BookmarksListFragment, wrapper: TStatusWrapper?) {
      AppUtil.closeWaitDialog()
      AppUtil.toastStatusMsg(fragment.activity, wrapper)
      // Edit mode ends first, then refreshData resets paging and reloads page 1, so the deleted
      // rows leave the list; if a load is already running, the reload is skipped.
      fragment.binding.bookmarksTidEditNotiCancel.performClick()
      fragment.refreshData()
    }

    /** The removal confirmation's cancel: nothing to undo. */
    @JvmStatic
    fun onRemoveCancelled(): Unit {
    }

    /**
     * newInstance stores the BookmarksItemType under this key, and onCreate reads it back.
     */
    const val ARGS_KEY_TYPE = "type"

    fun newInstance(type: BookmarksItemType): BookmarksListFragment {
      val fragment = BookmarksListFragment()

      Bundle().run {
        putSerializable(ARGS_KEY_TYPE, type)
        fragment.arguments = this
      }

      return fragment
    }
  }

  /**
   * Set in onCreateView; the binding getter below throws if it is read while this is null.
   */
  private var _binding: FragmentBookmarksListBinding? = null
  internal lateinit var type: BookmarksItemType
  /**
   * Next page to request. While it is 1, the incoming response replaces the id list instead of
   * adding to it; after each response it becomes the server's page plus one.
   */
  private var dataPage = 1
  /**
   * Threads or posts received since the last reset; the scroll listener compares it with the last
   * visible position to decide when to load more.
   */
  internal var dataSize = 0
  /**
   * True from the start of a load until its response is handled; while set, fetchData returns at
   * once and refreshData does nothing.
   */
  private var fetchingData = false
  /**
   * Set in getBookmarksDataCb when a page is empty or its last index reaches the reported total;
   * stops scroll-driven paging.
   */
  internal var fetchedAllData = false
  /**
   * Tids or pids of every loaded row. It feeds select-all and decides whether the edit header is
   * shown.
   */
  private val dataIds = ArrayList<String>()
  /**
   * Current thread filter. It stays null until the first filter is applied, and only thread
   * requests send it.
   */
  private var tidFilter: BookmarkedThreadFilter? = null
  /**
   * Time of the last accepted filter change, used for the one-second guard in fetchData.
   */
  private var tidFilterTimestamp = 0L
  private val viewModel = BookmarksViewModel()
  /**
   * Ad layouts are shared with the adapters. Every removal, including evictAll in onDestroyView,
   * passes the old layout to NWAdManager.recycleAdView.
   */
  private val adViewsCache =
    object: LruCache<Int, LinearLayout>(PostWebViewManager.adCacheSize) {
      override fun entryRemoved(evicted: Boolean, key: Int, oldValue: LinearLayout,
                                newValue: LinearLayout?) {
        NWAdManager.recycleAdView(oldValue)
        super.entryRemoved(evicted, key, oldValue, newValue)
      }
    }
  private val isThreadType
    get() = (type == BookmarksItemType.THREAD)
  private val isPostType
    get() = (type == BookmarksItemType.POST)
  private val binding
    get() = _binding!!

  /*
   * [Override Functions]
   */

  @Suppress("DEPRECATION")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing argument falls back to FORUM.
    type = (arguments?.getSerializable(ARGS_KEY_TYPE) ?: BookmarksItemType.FORUM) as BookmarksItemType
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    _binding = FragmentBookmarksListBinding.inflate(inflater, container, false)
    return binding.root
  }

  @Suppress("DEPRECATION")
  override fun onDestroyView() {
    // Each cached ad layout is recycled through entryRemoved before the view is torn down.
    adViewsCache.evictAll()
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // Forum bookmarks are reread on every resume; thread and post lists are not reloaded here.
    if (type == BookmarksItemType.FORUM) fetchData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(binding) {
      // Runs before any data arrives, so dataIds is empty. For THREAD on first creation, tidFilter
      // is still null, which is not ALL, so the header shows at once.
      updateEditWrap()
      bookmarksListRefresh.setOnRefreshListener {
        onRefreshRequested(this@BookmarksListFragment)
      }
      bookmarksList.let { recyclerView ->
        recyclerView.adapter = when (type) {
          BookmarksItemType.FORUM -> {
            if (ForumsManager.bookmarkedFidsSize > 0) {
              BookmarksItemAdapter(activity, type, viewModel, adViewsCache)
            } else {
              BookmarksFidItemEmptyAdapter(activity)
            }
          }
          BookmarksItemType.THREAD, BookmarksItemType.POST -> {
            BookmarksItemAdapter(
              activity, type, viewModel, adViewsCache, fetchedAllData) {
              fetchData()
            }
          }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = (recyclerView.layoutManager as LinearLayoutManager?)
            // With no layout manager, the position falls back to 0.
            val lastVisibleItem = (layoutManager?.findLastVisibleItemPosition() ?: 0)

            if (type == BookmarksItemType.FORUM) return // No page
            if (fetchedAllData) return

            // Loads ahead of the end. With 20 rows loaded, a last visible position of 10 gives 20
            // <= 20 and fetches, while 9 gives 20 <= 19 and does not. Calls during a load return
            // early in fetchData.
            if (dataSize <= (lastVisibleItem + 10)) {
              fetchData()
            }
          }
        })
        recyclerView.addItemDecoration(
          DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL).apply {
            setDrawable(
              ContextCompat.getDrawable(requireContext(), R.drawable.drawable_indicator_thin_inset)!!)
          })
      }

      // THREAD starts with ALL, which sets tidFilter, resets paging and highlights the ALL button.
      // POST and FORUM load with no filter.
      fetchData(if (isThreadType) BookmarkedThreadFilter.ALL else null)

      AppFragment.applyInsetsBottom(bookmarksTidEditFooterWrap)
    }
  }

  /*
   * [Private Functions]
   */

  private fun getBookmarksDataCb(tMyBookmark: TMyBookmark?) {
    with(binding) {
      // A null response skips every paging update, but the in-flight flag and the spinner are
      // still cleared below.
      tMyBookmark?.run {
        // Example: with totalThreads 45, a page ending at to 40 gives 45 <= 40, so more remains;
        // the next page ending at 45 gives 45 <= 45 and ends paging. An empty page also ends it.
        fetchedAllData = (thread.isNullOrEmpty() && post.isNullOrEmpty()) ||
            (if (isThreadType) totalThreads!!.toInt() else totalPosts!!.toInt()) <= to!!.toInt()

        bookmarksList.let { recyclerView ->
          if (thread.isNullOrEmpty() && post.isNullOrEmpty()) { // Nothing
            // An empty page after the first keeps the rows already shown; only an empty first page
            // swaps in the empty adapter.
            if (dataPage == 1) recyclerView.adapter = BookmarksItemEmptyAdapter(type)
            // Null for both clears dataIds on page 1 and disables the edit button.
            updateBookmarksIdEditNoti(null, null)
          } else {
            // Replaces an empty adapter once rows arrive, such as when a refresh follows an empty
            // list.
            if (recyclerView.adapter !is BookmarksItemAdapter) {
              recyclerView.adapter =
                BookmarksItemAdapter(
                  activity, type, viewModel, adViewsCache, fetchedAllData) {
                  fetchData()
                }
            }
            with((recyclerView.adapter) as BookmarksItemAdapter) {
              if (isThreadType) {
                // dataPage still holds the page just requested here, because it advances only
                // after this block.
                updateBookmarksIdEditNoti(thread, null)
                updateDataThreads(dataPage, thread!!)
              } else {
                updateBookmarksIdEditNoti(null, post)
                // The post adapter also gets a refresh callback and the next-page callback.
                updateDataPosts(dataPage, post!!, {
                  refreshData()
                }, fetchedAllData,
                  {
                    fetchData()
                  })
              }
            }
          }
        }

        // The next page comes from the server's page number, not from a local counter.
        dataPage = page!!.toInt() + 1
        // Example: a page of 20 posts adds 20 to dataSize.
        dataSize += (if (isThreadType) thread else post)?.size ?: 0
      }

      fetchingData = false
      bookmarksListRefresh.isRefreshing = false
      // The header is re-evaluated against the new dataIds and filter.
      updateEditWrap()
    }
  }

  internal fun refreshData() {
    // The pull gesture has already started the spinner, so it is stopped here when the reload is
    // skipped.
    if (fetchingData) {
      binding.bookmarksListRefresh.isRefreshing = false
      return
    }

    // Reset comes first so the response is handled as page 1 and replaces dataIds.
    resetData()
    fetchData()
  }

  private fun fetchData(tidFilter: BookmarkedThreadFilter? = null) {
    if (fetchingData) return
    // A null filter, used for paging and refresh, skips both filter checks.
    if ((tidFilter != null) && (this@BookmarksListFragment.tidFilter == tidFilter)) return
    // Ignore filter changes within 1s of the last filter change
    if ((tidFilter != null) && (System.currentTimeMillis() - tidFilterTimestamp) < 1000) return

    // Set for FORUM as well; that branch clears it again before returning.
    fetchingData = true

    if (tidFilter != null) {
      this@BookmarksListFragment.tidFilter = tidFilter
      // A new filter restarts paging from page 1.
      resetData()
      updateTidFilterBtn()
      tidFilterTimestamp = System.currentTimeMillis()
    }

    with(binding) {
      when (type) {
        BookmarksItemType.FORUM -> {
          bookmarksList.let { recyclerView ->
            if (ForumsManager.bookmarkedFidsSize <= 0) {
              // The adapter is replaced only if it is not already the empty forum adapter.
              if (recyclerView.adapter == null ||
                recyclerView.adapter !is BookmarksFidItemEmptyAdapter) {
                recyclerView.adapter = BookmarksFidItemEmptyAdapter(activity)
              }
            } else {
              (recyclerView.adapter as? BookmarksItemAdapter)?.updateDataForums()
                ?: run {
                  // Reached when the current adapter is not a BookmarksItemAdapter, such as the
                  // empty adapter shown before the first forum was bookmarked.
                  recyclerView.adapter = BookmarksItemAdapter(activity, type, viewModel, adViewsCache)
                }
            }
          }

          // Forum data needs no request, so the load ends here.
          fetchingData = false
          bookmarksListRefresh.isRefreshing = false
        }
        // The response arrives in getBookmarksDataCb. Threads send the current filter and posts
        // send none.
        BookmarksItemType.THREAD ->
          BookmarksFun.getBookmarksData("thread", dataPage,
            this@BookmarksListFragment::getBookmarksDataCb, this@BookmarksListFragment.tidFilter)
        BookmarksItemType.POST ->
          BookmarksFun.getBookmarksData("post", dataPage,
            this@BookmarksListFragment::getBookmarksDataCb, null)
      }
    }
  }

  /**
   * dataIds and the adapter's rows are left as they are; they are replaced when the page-1
   * response arrives.
   */
  private fun resetData() {
    dataPage = 1
    dataSize = 0
    fetchedAllData = false
  }

  private fun resetRemoveData() {
    // Leaves edit mode in the view model and deselects every loaded id.
    viewModel.editIds = false
    toggleRemoveIds(false)
  }

  private fun removeIds() {
    with(viewModel) {
      // A snapshot of the selection is taken; with nothing selected, no dialog opens.
      val ids = removeIds
      if (ids.isEmpty()) return

      // applyBookmarkList runs only when the user confirms the dialog.
      AuthenticationFun.showAuthAlertDialog(activity,
        resources.getString(R.string.xd_bookmark_confirm_del_thread), true, null,
        { applyBookmarkList(this@BookmarksListFragment, ids) }, { onRemoveCancelled() }
      )
    }
  }

  private fun updateTidFilterBtn() {
    binding.run {
      updateTidFilterTextView(bookmarksTidFilterNotiAll)
      updateTidFilterTextView(bookmarksTidFilterNotiSubscribed)
      updateTidFilterTextView(bookmarksTidFilterNotiNotSubscribed)
      // tidFilter is set just before this call in fetchData. All three buttons are first drawn
      // unselected, then the current one is highlighted.
      when (tidFilter!!) {
        BookmarkedThreadFilter.ALL -> updateTidFilterTextView(binding.bookmarksTidFilterNotiAll, true)
        BookmarkedThreadFilter.NOTI_SUBSCRIBED -> updateTidFilterTextView(binding.bookmarksTidFilterNotiSubscribed, true)
        BookmarkedThreadFilter.NOTI_NOT_SUBSCRIBED -> updateTidFilterTextView(binding.bookmarksTidFilterNotiNotSubscribed, true)
      }
    }
  }

  private fun updateTidFilterTextView(tv: TextView, selected: Boolean = false) {
    tv.setTextColor(tv.resources.getColor(if (selected) R.color.white else R.color.row_item_title, null))
    tv.background = ResourcesCompat.getDrawable(tv.resources,
      if (selected) R.drawable.bookmarked_tid_btn_selected else R.drawable.bookmarked_tid_btn, null)
  }

  /**
   * Besides collecting ids, this rebuilds the edit controls, which are active only when the page
   * has rows.
   */
  private fun updateBookmarksIdEditNoti(threads: ArrayList<TThread>?, posts: ArrayList<TPost>?) {
    with(dataIds) {
      // Example: page 1 with 20 tids then page 2 with 20 more leaves 40 ids.
      if (dataPage == 1) clear()

      if (isThreadType) {
        addAll((threads?.map { it.tid } ?: emptyList()))
      } else {
        addAll((posts?.map { it.pid } ?: emptyList()))
      }
    }

    with(binding) {
      bookmarksTidEditNoti.run {
        // Enabled only when this page has rows of the fragment's type.
        isEnabled = if (isThreadType) (!threads.isNullOrEmpty()) else (!posts.isNullOrEmpty())
        setTextColor(
          resources.getColor(
            if (isEnabled) R.color.app_orange else R.color.row_item_title, null))
      }

      if (bookmarksTidEditNoti.isEnabled) {
        // Entering edit mode swaps the edit button for the checkbox and cancel, hides the filters
        // and shows the footer.
        bookmarksTidEditNoti.setOnClickListener { _ ->
          // Show "Edit Icon"
          bookmarksTidEditNoti.visibility = GONE
          bookmarksTidEditCheckbox.run {
            visibility = VISIBLE
            setOnClickListener { view ->
              onCheckboxClicked(this, this@BookmarksListFragment, view)
            }
          }
          bookmarksTidFilterNotiWrap.visibility = GONE
          bookmarksTidEditNotiCancel.visibility = VISIBLE

          // Add footer wrap
          with(viewModel) {
            // The null check is needed because viewLifecycleOwner throws when the fragment has no
            // view.
            if (view != null) {
              // The observer sends every change in the selection count to the footer buttons;
              // cancel removes it.
              removeIdsSize.observe(
                viewLifecycleOwner) { count ->
                onSelectedCountChanged(binding, this@BookmarksListFragment, count)
              }
            }
            bookmarksTidEditFooterRemove.setOnClickListener { view ->
              onRemoveClicked(this@BookmarksListFragment, view)
            }

            // Only threads can change their notification status; posts can only be removed.
            if (isThreadType) {
              bookmarksTidEditFooterNoti.run {
                visibility = VISIBLE
                setOnClickListener { view ->
                  onNotiStatusClicked(this@BookmarksListFragment, view)
                }
              }
            } else {
              bookmarksTidEditFooterNoti.run {
                visibility = GONE
                setOnClickListener(null)
              }
            }

            // Rows are redrawn after editIds is set, so rows bound afterwards see edit mode in the
            // shared viewModel.
            bookmarksTidEditFooterWrap.visibility = VISIBLE

            // Start Edit
            editIds = true
            (bookmarksList.adapter as BookmarksItemAdapter?)?.notifyDataSetChanged()
          }
        }

        // Cancel undoes each step of entering edit mode and clears the selection. It is also
        // clicked in code after a removal or a status change.
        bookmarksTidEditNotiCancel.setOnClickListener { _ ->
          // Show "Normal Icon"
          bookmarksTidEditNotiCancel.visibility = GONE
          with(bookmarksTidEditNoti) {
            visibility = VISIBLE
          }
          with(bookmarksTidEditCheckbox) {
            setOnClickListener(null)
            setCheckbox(false)
            visibility = GONE
          }
          // Posts keep the filter row hidden.
          bookmarksTidFilterNotiWrap.visibility = if (!isThreadType) GONE else VISIBLE
          bookmarksTidEditFooterWrap.visibility = GONE
          if (view != null) {
            viewModel.removeIdsSize.removeObservers(viewLifecycleOwner)
          }
          bookmarksTidEditFooterRemove.setOnClickListener(null)
          bookmarksTidEditFooterNoti.setOnClickListener(null)

          resetRemoveData()
        }
      } else { // Not clickable
        // With no rows, the same controls are reset as on cancel, but the selection is not cleared
        // here.
        with(bookmarksTidEditNoti) {
          setOnClickListener(null)
          visibility = VISIBLE
        }
        bookmarksTidEditCheckbox.visibility = GONE
        // For posts, updateEditWrap runs after each response and hides this row again.
        bookmarksTidFilterNotiWrap.visibility = VISIBLE
        with(bookmarksTidEditNotiCancel) {
          setOnClickListener(null)
          visibility = GONE
        }
        bookmarksTidEditFooterWrap.visibility = GONE
        if (view != null) {
          viewModel.removeIdsSize.removeObservers(viewLifecycleOwner)
        }
        bookmarksTidEditFooterRemove.setOnClickListener(null)
        bookmarksTidEditFooterNoti.setOnClickListener(null)
      }
    }
  }

  private fun updateEditWrap() {
    binding.run {
      bookmarksTidEditWrap.run {
        // Example: THREAD filtered to NOTI_SUBSCRIBED with no rows keeps the header, so the user
        // can switch back, while ALL with no rows hides it. POST shows the header only when rows
        // exist.
        if ((isThreadType && ((tidFilter != BookmarkedThreadFilter.ALL) || dataIds.isNotEmpty())) ||
          (isPostType && dataIds.isNotEmpty())) {

          if (isThreadType) { // Noti subscribed type filter: ALL, Noti, Not Noti
            bookmarksTidFilterNotiAll.setOnClickListener { view ->
              onAllFilterClicked(this@BookmarksListFragment, view)
            }
            bookmarksTidFilterNotiSubscribed.setOnClickListener { view ->
              onSubscribedFilterClicked(this@BookmarksListFragment, view)
            }
            bookmarksTidFilterNotiNotSubscribed.setOnClickListener { view ->
              onNotSubscribedFilterClicked(this@BookmarksListFragment, view)
            }
            // The filter row is hidden while editing.
            bookmarksTidFilterNotiWrap.visibility = if (viewModel.editIds) GONE else VISIBLE
          } else {
            bookmarksTidFilterNotiAll.setOnClickListener(null)
            bookmarksTidFilterNotiSubscribed.setOnClickListener(null)
            bookmarksTidFilterNotiNotSubscribed.setOnClickListener(null)
            bookmarksTidFilterNotiWrap.visibility = GONE
          }

          visibility = VISIBLE
        } else {
          visibility = GONE
        }
      }
    }
  }

  private fun toggleRemoveIds(checked: Boolean) {
    with(viewModel) {
      toggleRemoveIds(checked, dataIds)

      with(binding) {
        (bookmarksList.adapter as? BookmarksItemAdapter)?.notifyDataSetChanged()
      }
    }
  }

  private fun updateNotiStatus() {
    val pids = viewModel.removeIds
    if (pids.isEmpty()) return
    // Nothing opens when the activity is no longer usable.
    if (AuthenticationFun.isActivityInvalid(activity)) return

    // The chosen status is applied to the same id list that was selected when the dialog opened.
    val bottomSheetDialog = BookmarksItemNotiBottomSheetDialogFragment(pids) { status ->
      onNotiStatusResult(this, pids, status)
    }

    bottomSheetDialog.show(requireActivity().supportFragmentManager, TAG)
  }
}
