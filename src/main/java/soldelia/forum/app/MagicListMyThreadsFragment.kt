/*
 * Lists threads page by page so that one can be chosen as the target of the magic item passed in
 * the arguments. onViewCreated reads the item and the calling activity, then restores any page
 * number and thread list kept in the view model. It then either redraws that list or reloads from
 * page one. Each page goes from TPhoneService through fireApiMagicListMyThreads into
 * ItemsListAdapter, whose list is the same ArrayList as mDataset, so the saved state grows with
 * every page. The toolbar confirm action sends the selected thread to the use-item call, and
 * dismissing the success dialog posts a sticky EventBus message and finishes the activity.
 */
package soldelia.forum.app

import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.greenrobot.event.EventBus
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.databinding.FragmentMagicListMyThreadsBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemAction
import soldelia.forum.dto.TMagicItemUseWrapper
import soldelia.forum.dto.TMagicListMyThreadsWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.service.ToastErrorSwipeRefreshListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun

/**
 * This fragment lists the user's threads so that one can be chosen to use a magic item on.<br></br>
 *
 * Bundle args:<br></br>
 * - KEY_DATA : the TMagicItem of the magic card to use.<br></br>
 * - KEY_CALLING_ACTIVITY : the ComponentName of the calling activity.<br></br>
 */

class MagicListMyThreadsFragment : BaseFragment() {
    /**
     * Keys for the page number and thread list in the bundle kept through the view model;
     * onSaveInstanceState writes them and restoreStates reads them back.
     */
    private val SAVED_PAGE_NUM = "SAVED_PAGE_NUM"
    private val SAVED_DATASET = "SAVED_DATASET"
    /**
     * Next page to request, starting at 1. It is incremented only after a non-empty page arrives,
     * so a failed request asks for the same page again.
     */
    var mPageNum = 1
    /**
     * Null means nothing has loaded yet, which makes initViews call reload. Once notifyAdapter
     * runs, this is the same list object that the adapter appends to.
     */
    var mDataset: ArrayList<TThread>? = null
    var mIsEndOfList = false
    lateinit var mMagicItem: TMagicItem
    var mCallingActivity: ComponentName? = null
    /**
     * Set while a page request is in flight; fireApiMagicListMyThreads returns early while it is
     * true, so repeated paging callbacks are dropped.
     */
    var isDataLoading = false
    /**
     * Generation counter bumped by each reload and compared by the callbacks with the value
     * captured when their request started. Example: a page-2 request starts at generation 3, the
     * user swipes to refresh so it becomes 4, and the late page-2 response is ignored.
     */
    private var mRequestGen = 0

    var listAdapter: ItemsListAdapter? = null

    /**
     * The loading flag is cleared even when the view is gone, so later requests are not blocked;
     * the view updates run only while a binding exists.
     */
    private fun completeLoadingPage() {
        isDataLoading = false
        // Handle progress view
        if (isAdded && _binding != null) {
            binding.swipeLayout.isRefreshing = false
            binding.rvList.completeLoadingPage()
            binding.progressView.visibility = View.GONE
            showEmptyView()
        }
    }

    /**
     * Only one page request runs at a time. Paging, swipe refresh and reload all come through
     * here, and the isDataLoading guard drops repeated paging calls. A reload starts a new
     * request, and responses to earlier requests are then ignored.
     */
    private fun fireApiMagicListMyThreads() {
        TUtil.log(TAG, "fireApiMagicListMyThreads()")
        if (isDataLoading || activity == null || _binding == null) return

        isDataLoading = true
        // Captured here so the success and error callbacks can tell whether a reload happened
        // after this request started.
        val requestGen = mRequestGen
        val service = TPhoneService.newInstance(this)
        val errorListener = object : ToastErrorSwipeRefreshListener(activity, binding.swipeLayout) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                val errMsg = VolleyErrorHelper.getMessage(error, context)
                TUtil.logError(TAG, "  >> fireApiMagicListMyThreads ERROR: $errMsg")
                AppUtil.showToastStatusMsg(context, errMsg, null)
                // Only a current-generation error resets loading state, so a stale failure cannot
                // end the progress display of a newer request.
                if (requestGen == mRequestGen) completeLoadingPage()
                return super.handleErrorResponse(error)
            }
        }
        service.getMagicListMyThreadsList({ response: TMagicListMyThreadsWrapper? ->
            if (requestGen != mRequestGen) return@getMagicListMyThreadsList
            TUtil.log(
                TAG,
                " >> fireApiMagicListMyThreads [page: $mPageNum] SUCCESS, response.myThreads size: ${response?.myThreads?.size}"
            )
            // A missing response or an empty page is treated as the end of the list.
            if (activity != null && response != null && response.myThreads != null && response.myThreads.size != 0) {
                listAdapter?.update(response.myThreads)
                val total = NumberUtil.parseInt(response.realTotal)
                // Paging stops once the returned count reaches realTotal. For example, returned 40
                // with realTotal 40 ends paging, while returned 20 with realTotal 40 keeps it
                // enabled.
                if (NumberUtil.parseInt(response.returned) >= total)
                    endOfListPaging()
                else
                    completeLoadingPage()
                // Advanced after the page is handled, so the log above shows the page that was
                // just received.
                mPageNum++
            } else {
                // Reset here as well, because endOfListPaging reaches completeLoadingPage only
                // while the view exists.
                isDataLoading = false
                endOfListPaging()
            }
        }, errorListener, mPageNum.toString())
    }

    private fun fireApiUseMagicItems(inMagicItem: TMagicItem?, inChosenMyThread: TThread?) {
        // Needs an attached fragment and both the item and the thread; otherwise nothing is sent
        // and no dialog is shown.
        if (!isAdded || activity == null || inMagicItem == null || inChosenMyThread == null) return

        // The wait dialog is closed on both the success path and the error path below.
        AppUtil.showWaitDialog(requireActivity())

        val data = TMagicItemAction().apply {
            magicItemId = inMagicItem.getId()
            tid = inChosenMyThread.tid
        }
        val service = TPhoneService.newInstance(this)
        val errorListener = object : ToastErrorListener(activity) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                AppUtil.closeWaitDialog()
                val errMsg = VolleyErrorHelper.getMessage(error, context)
                TUtil.logError(TAG, "  >> fireApiUseMagicItems ERROR: $errMsg")

                showAlertDialog(errMsg, true) {
                    TUtil.logError("fireApiUseMagicItems::showAlertDialog ERROR err_msg: $errMsg")
                }

                val threadFid = inChosenMyThread.fid
                val threadTid = inChosenMyThread.tid
                // The failure is logged with the chosen thread's fid and tid and the error text.
                triggerErrLog(threadFid, threadTid, errMsg)
                return super.handleErrorResponse(error)
            }
        }
        service.useMagicItem({ response: TMagicItemUseWrapper? ->
            // Hide loading bar
            AppUtil.closeWaitDialog()

            TUtil.log(
                TAG,
                " >> fireApiUseMagicItems [page: $mPageNum] SUCCESS, response: ${GsonHelper.getGson().toJson(response)}"
            )

            // Logged before the dialog appears, so the success event is recorded even if the user
            // never dismisses it.
            triggerLog(inChosenMyThread, "use_success")

            // Handle status message
            val statusMsg = TUtil.Null2Str(response?.status?.message)
            // The screen closes only after the dialog callback runs, through onMagicItemUsed.
            showAlertDialog(statusMsg, false) {
                onMagicItemUsed(statusMsg, this)
            }
        }, errorListener, data)
    }

    private fun initViews() {
        if (!isAdded || _binding == null) return
        setupToolbar()

        // A swipe always restarts from page one and discards the loaded rows.
        binding.swipeLayout.setOnRefreshListener { reload() }
        binding.progressView.visibility = View.GONE
        binding.rvList.setHasFixedSize(true)
        // Paging stays off until notifyAdapter attaches an adapter and turns it on.
        binding.rvList.enablePaging(false)
        binding.rvList.setPagingListener { loadNextPage() }

        binding.rvList.layoutManager = LinearLayoutManager(context)

        // A list restored from the view model is redrawn without a network call; only a null list
        // triggers a fresh load.
        if (mDataset == null)
            reload()
        else {
            TUtil.log(TAG, "initViews existing data found, skip api calling...")
            notifyAdapter()
            showEmptyView()
        }
    }

    private fun restoreStates(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        if (savedInstanceState.containsKey(SAVED_PAGE_NUM))
            mPageNum = savedInstanceState.getInt(SAVED_PAGE_NUM)
        if (savedInstanceState.containsKey(SAVED_DATASET)) {
            // The stored value is the list written by onSaveInstanceState under the same key.
            val data = savedInstanceState.getSerializable(SAVED_DATASET) as ArrayList<TThread>
            mDataset = data
        }
    }

    private fun setupToolbar() {
        if (!isAdded || _binding == null) return
        val toolbar = binding.appToolbar
        // Leaving through the navigation button logs a cancel event with no thread attached.
        toolbar.updateNavCb({ triggerLog(null, "cancel_use_thread") })
        toolbar.addMenu(R.menu.menu_my_threads) { menuResId ->
            // Handle menu item selection
            when (menuResId) {
                R.id.confirm -> {
                    // With no row selected, the confirm action only shows a toast and sends
                    // nothing.
                    val chosenMyThread = listAdapter?.selectedItem ?:
                        return@addMenu AppUtil.showToastStatusMsg(
                            requireContext(),
                            getString(R.string.xd_magic_list_my_threads_choose_empty),
                            null
                        )

                    fireApiUseMagicItems(mMagicItem, chosenMyThread)

                    // Logged right after the request starts, before its result is known.
                    triggerLog(chosenMyThread, "confirm_use_thread")
                }
            }
        }
    }

    private fun showEmptyView() {
        if (isAdded && _binding != null) {
            val adapter = binding.rvList.adapter
            // The empty view follows the attached adapter's row count, so it stays visible until
            // an adapter with rows is set.
            if (adapter != null && adapter.itemCount != 0)
                binding.emptyView.visibility = View.GONE
            else binding.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the same event group, calling-activity label and item id as triggerLog, plus the error
     * message.
     */
    internal fun triggerErrLog(fid: String, tid: String, errMsg: String) {
        ABTestManager.addGeneralLog_MagicItemErr(
            context,
            "magic_card_use",
            fid,
            tid,
            null,
            MagicUtil.getLogFrom(mCallingActivity),
            MagicUtil.getLogId(mMagicItem),
            errMsg
        )
    }

    /**
     * A null thread, as in the cancel event, sends null fid and tid.
     */
    private fun triggerLog(thread: TThread?, event: String) {
        val fid = thread?.fid
        val tid = thread?.tid
        ABTestManager.addGeneralLog_MagicItem(
            context,
            "magic_card_use",
            fid,
            tid,
            null,
            MagicUtil.getLogFrom(mCallingActivity),
            MagicUtil.getLogId(mMagicItem),
            event,
            null
        )
    }

    private var _binding: FragmentMagicListMyThreadsBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, which is why callers check _binding
     * first.
     */
    private val binding get() = _binding!!

    /**
     * Marks the list as finished and turns off paging so the recycler stops asking for more pages.
     */
    fun endOfListPaging() {
        mIsEndOfList = true
        if (isAdded && _binding != null) {
            binding.rvList.enablePaging(false)
            completeLoadingPage()
            TUtil.logError(TAG, ">>>> END OF LIST <<<<")
        }
    }

    override fun getScreenName(): String = "magic_list_my_threads"

    fun loadNextPage() {
        TUtil.log(TAG, "loadNextPage() page: $mPageNum")
        // The adapter is prepared first so that the response handler has an adapter to append to.
        notifyAdapter()
        fireApiMagicListMyThreads()
    }

    fun notifyAdapter() {
        if (_binding == null) return

        if (mDataset == null) mDataset = ArrayList<TThread>(0)
        TUtil.log(TAG, "notifyAdapter() data size: " + mDataset?.size)
        var adapter = listAdapter
        // A new adapter is built when none exists or the current one has no rows, and it reuses
        // mDataset as its list. Because reload clears both, page one always gets a fresh adapter.
        if (adapter == null || adapter.itemCount == 0) {
            adapter =
                ItemsListAdapter(mDataset, object : OnItemClickListener {
                    override fun OnItemThreadClick(item: TThread?) {
                        TUtil.log(TAG, "  >> OnItemThreadClick item: " + item?.tid)
                        // Selection is single: the adapter keeps one selected thread, and tapping
                        // another row replaces it.
                        listAdapter?.setSelected(item)
                    }
                })
            binding.rvList.setAdapter(adapter)
            listAdapter = adapter
        }
        binding.rvList.enablePaging(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentMagicListMyThreadsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The page number is always stored, but the list is stored only when AppUtil.isValidList
     * accepts it. The bundle goes to saveBundleViewModel and is read back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val savedBundle = Bundle()
        savedBundle.putInt(SAVED_PAGE_NUM, mPageNum)
        if (AppUtil.isValidList(mDataset))
            savedBundle.putSerializable(SAVED_DATASET, mDataset)
        super.onSaveInstanceState(outState)
        saveBundleViewModel(savedBundle)
    }

    override fun onStart() {
        super.onStart()
        // Sticky registration hands this subscriber the latest sticky event of each type it
        // handles, in addition to later posts.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must be set up before the saved bundle is read. State is restored before
        // initViews so that a restored list avoids a reload.
        initBundleViewModel(this)
        restoreStates(getSavedBundleFromViewModel())
        // Both arguments must be present; a missing value makes the non-null cast fail here.
        mMagicItem = arguments?.getSerializable(KEY_DATA) as TMagicItem
        mCallingActivity = arguments?.getParcelable<ComponentName>(KEY_CALLING_ACTIVITY) as ComponentName
        TUtil.log(TAG, " >> using MagicItem: " + GsonHelper.getGson().toJson(mMagicItem))
        initViews()
    }

    fun reload() {
        TUtil.log(TAG, "reload()")
        if (isAdded && _binding != null) {
            binding.progressView.visibility = View.VISIBLE
            // Paging state, data and adapter are all reset, so the next response builds a new list
            // from page one.
            mPageNum = 1
            mIsEndOfList = false
            mDataset = null
            listAdapter = null
            // Invalidates any request still in flight, so its response or error is ignored.
            mRequestGen++
            isDataLoading = false
            loadNextPage()
        }
    }

    /**
     * Both the success dialog and the error dialog in this fragment are shown through here, with
     * cb passed on to AuthenticationFun.
     */
    fun showAlertDialog(message: String, cancelable: Boolean, cb: () -> Unit) {
        val args = Bundle().apply { putBoolean("cancelable", false) }
        AuthenticationFun.showAuthAlertDialog(activity, message, cancelable, args, cb)
    }

    class ItemsListAdapter(data: ArrayList<TThread>?, onItemClickListener: OnItemClickListener
    ) : RecyclerView.Adapter<ItemsListAdapter.ItemViewHolder>() {

        /**
         * Keeps the passed list itself rather than a copy, so appends in update also show up in
         * the caller's list; null gives a private empty list.
         */
        var mItems: ArrayList<TThread> = data ?: ArrayList(0)
        /**
         * The chosen thread; rows compare by tid, so a row counts as selected when its tid
         * matches, even if it is a different object.
         */
        var selectedItem: TThread? = null

        val mOnItemClickListener: OnItemClickListener = onItemClickListener

        inner class ItemViewHolder(itemView: View,
                                   listener: OnItemClickListener
        ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

            lateinit var dataItem: TThread

            val tvSubject: TextView = itemView.findViewById(R.id.tvSubject)
            val tvFidName: TextView = itemView.findViewById(R.id.tvFidName)
            val tvDateline: TextView = itemView.findViewById(R.id.tvDateline)
            val tvLastPoster: TextView = itemView.findViewById(R.id.tvLastPoster)
            val rbSelected: RadioButton = itemView.findViewById(R.id.rbSelected)
            val listener: OnItemClickListener? = listener

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            fun bind(item: TThread) {
                dataItem = item
                tvSubject.text = dataItem.subject
                tvFidName.text = dataItem.fname
                tvLastPoster.text = dataItem.lastposter
                tvDateline.text = dataItem.lastpostStr
                // Bound on every rebind, so setSelected's full refresh unchecks the previously
                // chosen row.
                rbSelected.isChecked = selectedItem != null && dataItem.tid == selectedItem?.tid

                rbSelected.setOnClickListener {
                    TUtil.log(
                        TAG,
                        "  >> rbSelected::OnClick tid[" + item.tid + "] isChecked: " + rbSelected.isChecked
                    )

                    // Passes the row when the button reads checked and clears the selection
                    // otherwise.
                    val selected = if (rbSelected.isChecked) dataItem else null
                    updateSelected(selected)
                }
            }

            override fun onClick(v: View) {
                updateSelected(dataItem)
            }

            /**
             * Selection goes through the fragment's listener, which calls setSelected on the
             * adapter.
             */
            fun updateSelected(item: TThread?) {
                listener?.OnItemThreadClick(item)
            }

            /**
             * Returning false leaves long presses unconsumed.
             */
            override fun onLongClick(v: View): Boolean {
                return false
            }
        }

        /**
         * Replaces the list with a new empty one, which no longer shares storage with the
         * fragment's mDataset.
         */
        fun clear() {
            mItems = ArrayList(0)
            notifyDataSetChanged()
        }

        fun displayUrlImage(imgView: ImageView?, url: String?) {
            // Does nothing for a null view, a view without a context, or a url that isValidStr
            // rejects.
            if (imgView == null || imgView.context == null || !AppUtil.isValidStr(url)) return

            // Loading through the application context ties the request to the app rather than to a
            // screen.
            Glide.with(imgView.context.applicationContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .into(imgView)
        }

        fun getItem(position: Int): TThread = mItems[position]

        override fun getItemCount(): Int = mItems.size

        /**
         * Refreshes every row so that only the newly chosen one shows as checked.
         */
        fun setSelected(thread: TThread?) {
            selectedItem = thread
            notifyDataSetChanged()
        }

        fun update(newItems: List<TThread>) {
            // A list that AppUtil.isValidList rejects is logged and dropped without notifying the
            // recycler.
            if (!AppUtil.isValidList(newItems)) {
                TUtil.logError(TAG, "update() empty items!")
                return
            }

            val curItemSize = itemCount
            val addSize = newItems.size
            // New items go in after the last existing item
            val insertPos = curItemSize
            // Example: 20 existing rows and 20 new ones are inserted at positions 20 to 39, and
            // only that range is notified.
            mItems.addAll(insertPos, newItems)
            notifyItemRangeInserted(insertPos, addSize)
            TUtil.log(TAG, "update() Total: $itemCount")
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
        ): ItemViewHolder = ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cell_magic_my_thread, parent, false),
                mOnItemClickListener
            )
    }

    interface OnItemClickListener {
        fun OnItemThreadClick(item: TThread?)
    }

    companion object {
        /**
         * The item was used: the lists behind are told to reload and this screen closes. The
         * sticky event carries this screen name, so a listener registered later still gets it.
         */
        @JvmStatic
        fun onMagicItemUsed(statusMsg: String, fragment: MagicListMyThreadsFragment): Unit {
            TUtil.log("fireApiUseMagicItems::showAlertDialog SUCCESS statusMsg: $statusMsg")
            // Posted sticky so that a subscriber that registers later still receives this screen
            // name.
            EventBus.getDefault().postSticky(TMagicItemAction.MagicItemActionDoneMsg(fragment.getScreenName()))
            // Finishes the hosting activity, with its exit transition if one is set.
            fragment.activity?.supportFinishAfterTransition()
        }

        /**
         * Log tag shared by the fragment, the adapter and the static success handler.
         */
        val TAG: String = MagicListMyThreadsFragment::class.java.simpleName

        const val KEY_DATA = "KEY_DATA"
        const val KEY_CALLING_ACTIVITY = "KEY_CALLING_ACTIVITY"

        /**
         * The parameters are nullable, but onViewCreated requires both values to be present in the
         * arguments.
         */
        @JvmStatic
        fun newInstance(data: TMagicItem?, callingActivity: ComponentName?): MagicListMyThreadsFragment = MagicListMyThreadsFragment().apply {
            arguments = bundleOf(
                KEY_DATA to data,
                KEY_CALLING_ACTIVITY to callingActivity
            )
        }
    }
}
