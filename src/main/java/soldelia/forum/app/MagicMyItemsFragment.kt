/*
 * Shows the user's magic items as a paged list with a total/max weight counter, and sends each
 * row's use, gift and remove taps to the matching screen. Loading runs from initViews or reload
 * into loadNextPage, which calls notifyAdapter to make sure an adapter exists and then
 * fireApiMagicMyItems to request the next page. A successful reply appends to the adapter and
 * either ends paging or finishes the page. mLoadGeneration drops replies from requests made before
 * the last reload, and isDataLoading allows one request at a time. Using an item posts a sticky
 * MagicItemActionDoneMsg, which this fragment receives and answers by reloading.
 */
package soldelia.forum.app

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.greenrobot.event.EventBus
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.databinding.FragmentMagicMyItemsBinding
import soldelia.forum.app.databinding.ViewEmptyMagicMyItemsBinding
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.MagicItemType
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemAction
import soldelia.forum.dto.TMagicItemUseWrapper
import soldelia.forum.dto.TMagicUserWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.service.ToastErrorSwipeRefreshListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.common.AnimUtil

class MagicMyItemsFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, which
     * is why most methods test _binding before touching views.
     */
    private var _binding: FragmentMagicMyItemsBinding? = null
    private val binding: FragmentMagicMyItemsBinding get() = _binding!!

    /**
     * Bound onto the same root view as _binding and cleared with it.
     */
    private var _bindingEmpty: ViewEmptyMagicMyItemsBinding? = null
    private val bindingEmpty: ViewEmptyMagicMyItemsBinding get() = _bindingEmpty!!

    /**
     * The item to open on its own once it appears in a loaded page; both values are cleared after
     * the first use tap.
     */
    private var initMagicItemId: String? = null
    private var initGiftStr: String? = null

    /**
     * Once notifyAdapter has made it non-null, this list is handed to the adapter as its backing
     * list, so appended pages land here and onSaveInstanceState can save them.
     */
    var mDataset: ArrayList<TMagicItem>? = null
    /**
     * Raw strings from the reply; updateWeightViews parses them on each redraw.
     */
    var mTotalWeight: String? = null
    var mMaxWeight: String? = null
    private val SAVED_PAGE_NUM = "SAVED_PAGE_NUM"
    private val SAVED_TOTAL_WEIGHT = "SAVED_TOTAL_WEIGHT"
    private val SAVED_MAX_WEIGHT = "SAVED_MAX_WEIGHT"
    private val SAVED_DATASET = "SAVED_DATASET"
    var listAdapter: ItemsListAdapter? = null

    var mIsEndOfList = false
    /**
     * True while a page request is in flight; fireApiMagicMyItems returns without queuing anything
     * while it is set.
     */
    var isDataLoading = false
    /**
     * Bumped by reload; each request captures the value it started with and ignores its reply if
     * the value has since changed.
     */
    private var mLoadGeneration = 0
    /**
     * The 1-based page that the next request asks for; it goes up by one after each non-empty
     * page.
     */
    var mPageNum = 1

    /**
     * -1 means no click yet, so the first click always passes.
     */
    private var lastClickedTimeForAnyButton = -1L
    private val viewModel: MagicItemActivityViewModel by viewModels()

    companion object {
        val TAG: String = MagicMyItemsFragment::class.java.simpleName
        const val ARGS_MAGIC_ITEM_ID = "ARGS_MAGIC_ITEM_ID"
        const val ARGS_GIFT_STR = "ARGS_GIFT_STR"

        // Puts both values into the arguments so that onCreate can read them back, including after
        // the fragment is recreated.
        @JvmStatic
        fun newInstance(initMagicItemId: String, initGiftStr: String): MagicMyItemsFragment {
            val fragment = MagicMyItemsFragment()
            val args = Bundle()
            args.putString(ARGS_MAGIC_ITEM_ID, initMagicItemId)
            args.putString(ARGS_GIFT_STR, initGiftStr)
            fragment.arguments = args
            return fragment
        }
    }

    // Blocks a click that comes within one second of the previous one
    private fun checkIfAnyButtonClickIsAvailable(from: String): Boolean {
        if (lastClickedTimeForAnyButton > 0 && System.currentTimeMillis() - lastClickedTimeForAnyButton <= 1000) {
            // A blocked click still restarts the one-second window, so taps that keep coming less
            // than a second apart all stay blocked.
            lastClickedTimeForAnyButton = System.currentTimeMillis()
            TUtil.logError(DailyMissionFragment.TAG, "checkIfAnyButtonClickIsAvailable($from) BLOCK double click!!!!")
            return false
        }
        lastClickedTimeForAnyButton = System.currentTimeMillis()
        TUtil.log(DailyMissionFragment.TAG, "checkIfAnyButtonClickIsAvailable($from) lastClickedTimeForButtonAction: $lastClickedTimeForAnyButton")
        return true
    }

    /**
     * Ends a page load: stops the pull-to-refresh spinner and the list's paging loader, hides the
     * progress view and updates the empty view.
     */
    private fun completeLoadingPage() {
        isDataLoading = false
        // isDataLoading is cleared before the view check, so a reply that arrives after the view
        // is destroyed does not block later loads.
        if (!isAdded || _binding == null) return

        binding.swipeLayout.isRefreshing = false
        binding.rvList.completeLoadingPage()

        binding.progressView.visibility = View.GONE

        showEmptyView()
    }

    /**
     * Requests page mPageNum and sends the reply through the success or error listener below.
     */
    private fun fireApiMagicMyItems() {
        TUtil.log(TAG, "fireApiMagicMyItems()")
        if (isDataLoading || activity == null || _binding == null) return

        isDataLoading = true
        // Captured now and compared in both listeners, so a reply to a request superseded by
        // reload changes nothing.
        val generation = mLoadGeneration

        TPhoneService.newInstance(this).getMagicMyItemsList(
            Response.Listener<TMagicUserWrapper> { response ->
                TUtil.log(TAG, " >> fireApiMagicMyItems [page: $mPageNum] SUCCESS, response:>" + GsonHelper.getGson().toJson(response))
                // A reply to a request made before the last reload is ignored.
                if (generation != mLoadGeneration) return@Listener
                // The weights are taken from any non-null reply, even one whose page is empty.
                if (response != null) {
                    mTotalWeight = response.totalWeight
                    mMaxWeight = response.maxWeight
                    updateWeightViews()
                }
                // Only a non-empty page is appended; listAdapter exists here because loadNextPage
                // runs notifyAdapter before sending the request.
                if (activity != null && response != null && response.magicList != null && response.magicList.size != 0) {
                    listAdapter?.update(response.magicList)
                    val total = NumberUtil.parseInt(response.realTotal)
                    // Paging ends once returned reaches realTotal: with realTotal 25, returned 25
                    // ends the list and returned 20 keeps paging enabled.
                    if (NumberUtil.parseInt(response.returned) >= total) {
                        endOfListPaging()
                    } else {
                        completeLoadingPage()
                    }
                    // The page number advances on both branches, so the next paging request asks
                    // for the following page.
                    mPageNum++
                } else {
                    // A null or empty list counts as the end. The flag is cleared here because
                    // endOfListPaging reaches completeLoadingPage only while the view exists.
                    isDataLoading = false
                    endOfListPaging()
                }
            },
            object : ToastErrorSwipeRefreshListener(activity, binding.swipeLayout) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    VolleyErrorHelper.getMessage(error, context)
                        .apply {
                            TUtil.logError(TAG, "  >> fireApiMagicMyItems ERROR: $this")
                            AppUtil.showToastStatusMsg(context, this, null)
                        }
                    // A stale error still shows its toast but leaves the current load's state
                    // alone.
                    if (generation == mLoadGeneration) completeLoadingPage()
                    return super.handleErrorResponse(error)
                }
            },
            mPageNum.toString()
        )
    }

    /**
     * Error path for the use-item request: closes the wait dialog and shows the API error alert.
     */
    private fun getErrorListener(): Response.ErrorListener {
        return object : ToastErrorListener(activity) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                hideLoading()
                TPhoneServiceBase.apiErrAlert(childFragmentManager, activity, error, false, null, null, null)
                return super.handleErrorResponse(error)
            }
        }
    }

    /**
     * Builds the success handler for using item; item is captured so its local count can be
     * lowered.
     */
    private fun getUseMagicItemsSuccessListener(item: TMagicItem): Response.Listener<TMagicItemUseWrapper> {
        return Response.Listener<TMagicItemUseWrapper> { response ->
            hideLoading()
            if (response != null) {
                triggerLog("magic_card_use", item, "use_success")
                viewModel.resetState()
                // Passes the coin result and remaining count to the view model that the result
                // screen reads.
                viewModel.setCoinMagicItemResult(response.coinMagicItemResult.toInt(), response.remainingCoinMagicItem.toInt())
                // The shown count drops by one locally: "3" becomes "2", and "1" becomes 0, which
                // is stored as null.
                if (item.num != null) {
                    val num = item.num.toInt() - 1
                    item.num = if (num <= 0) null else num.toString()
                }
                NaviManager.viewMagicItem(requireActivity(), item, MagicItemActivityMode.USE_COIN, viewModel)
                // The posted sticky message comes back to this fragment's onEventMainThread, which
                // reloads the list from the server.
                refreshData()
            }
        }
    }

    private fun hideLoading() {
        AppUtil.closeWaitDialog()
    }

    /**
     * Wires the click handlers, the pull-to-refresh and the list, then either reuses restored
     * items or starts a fresh load.
     */
    private fun initViews() {
        if (!isAdded || _binding == null || _bindingEmpty == null) return

        binding.swipeLayout.setOnRefreshListener { reload() }

        AnimUtil.makeViewScalableAndClickable(binding.btnBanner) {
            if (checkIfAnyButtonClickIsAvailable("binding.btnBanner")) {
                NaviManager.viewMagicMyItemsHistory(activity)
            }
        }
        AnimUtil.makeViewScalableAndClickable(bindingEmpty.btnStore) {
            if (checkIfAnyButtonClickIsAvailable("bindingEmpty.btnStore")) {
                ABTestManager.addGeneralLog_Backpack(context, "backpack_buy", null)
                NaviManager.viewMagicItemStore(activity)
            }
        }

        binding.progressView.visibility = View.GONE

        updateWeightViews()

        // Paging stays off until notifyAdapter turns it on; each paging request calls
        // loadNextPage.
        with(binding.rvList) {
            setHasFixedSize(true)
            enablePaging(false)
            setPagingListener { this@MagicMyItemsFragment.loadNextPage() }
        }
        binding.rvList.layoutManager = LinearLayoutManager(context)

        // Restored items are shown without a request, and the restored mPageNum lets the next
        // paging request carry on from where loading stopped.
        if (mDataset != null) {
            TUtil.log(TAG, "initViews existing data found, skip api calling...")

            notifyAdapter()
            showEmptyView()
        } else {
            reload()
        }
    }

    private fun refreshData() {
        EventBus.getDefault().postSticky(TMagicItemAction.MagicItemActionDoneMsg("magic_item_activity"))
    }

    /**
     * Each value is restored only when its key is present; the list key is absent when the saved
     * list was empty, and then initViews reloads.
     */
    private fun restoreStates(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        if (savedInstanceState.containsKey(SAVED_PAGE_NUM)) {
            mPageNum = savedInstanceState.getInt(SAVED_PAGE_NUM)
        }
        if (savedInstanceState.containsKey(SAVED_TOTAL_WEIGHT)) {
            mTotalWeight = savedInstanceState.getString(SAVED_TOTAL_WEIGHT)
        }
        if (savedInstanceState.containsKey(SAVED_MAX_WEIGHT)) {
            mMaxWeight = savedInstanceState.getString(SAVED_MAX_WEIGHT)
        }
        if (savedInstanceState.containsKey(SAVED_DATASET)) {
            mDataset = savedInstanceState.getSerializable(SAVED_DATASET) as ArrayList<TMagicItem>
        }
    }

    /**
     * The empty view is shown when the list has no adapter or the adapter has no items.
     */
    private fun showEmptyView() {
        if (!isAdded || _binding == null) return

        if (binding.rvList.adapter != null && binding.rvList.adapter!!.itemCount != 0) {
            binding.emptyView.rootEmpty.visibility = View.GONE
        } else {
            binding.emptyView.rootEmpty.visibility = View.VISIBLE
        }
    }

    private fun showLoading() {
        AppUtil.showWaitDialog(context)
    }

    /**
     * The source value sent with the log depends on whether the fragment was opened with a gift
     * string.
     */
    private fun triggerLog(eventName: String, item: TMagicItem, action: String? = null) {
        ABTestManager.addGeneralLog_MagicItem(activity, eventName, null, null, null,
            MagicUtil.getLogFrom(activity?.componentName, AppUtil.isValidStr(initGiftStr)),
            MagicUtil.getLogId(item), action,  null)
    }

    /**
     * Draws "total/max" and colours the total when it is over the limit. With total "120" and max
     * "100" the text is "120/100", and the "120" is coloured.
     */
    private fun updateWeightViews() {
        if (!isAdded || _binding == null) return

        val weight = NumberUtil.parseInt(mTotalWeight)
        val maxWeight = NumberUtil.parseInt(mMaxWeight)
        val str = TUtil.Null2Str(weight.toString()) + "/" + TUtil.Null2Str(maxWeight.toString())
        binding.tvWeight.text = str
        // No colour is applied when max parses to 0 or less, or when the total is at or under the
        // limit.
        if (maxWeight > 0 && weight > maxWeight) {
            val overColor = resources.getColor(R.color.text_magic_items_overweight)
            val weightStr = TUtil.Null2Str(weight.toString())
            val textWeightIndex = str.indexOf(weightStr)
            if (textWeightIndex != -1) {
                val spWeights = SpannableString(TUtil.Null2Str(str))
                spWeights.setSpan(ForegroundColorSpan(overColor), textWeightIndex, textWeightIndex + weightStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                binding.tvWeight.text = spWeights
            }
        }
    }

    /**
     * The wait dialog opened here is closed by either listener.
     */
    private fun useCoinMagicItem(item: TMagicItem) {
        showLoading()

        val wrapper = TMagicItemAction()
        wrapper.magicItemId = item.id

        TPhoneService.newInstance(this).useMagicItem(getUseMagicItemsSuccessListener(item), getErrorListener(), wrapper)
    }

    /**
     * The end flag is set even without a view; paging is turned off and the load is finished only
     * while the view exists.
     */
    fun endOfListPaging() {
        mIsEndOfList = true

        if (isAdded && _binding != null) {
            binding.rvList.enablePaging(false)
            completeLoadingPage()
            TUtil.logError(TAG, ">>>> END OF LIST <<<<")
        }
    }

    override fun getScreenName(): String {
        return "magic_my_items"
    }

    /**
     * notifyAdapter must come first so the adapter exists before the reply calls
     * listAdapter?.update; with a null adapter the page would be dropped.
     */
    fun loadNextPage() {
        TUtil.log(TAG, "loadNextPage() page: $mPageNum")

        notifyAdapter()

        fireApiMagicMyItems()
    }

    /**
     * Makes mDataset non-null, builds the adapter over it when there is none or it is empty, and
     * turns paging back on.
     */
    fun notifyAdapter() {
        if (_binding == null) return

        if (mDataset == null) {
            mDataset = ArrayList(0)
        }

        TUtil.log(TAG, "notifyAdapter() data size: ${mDataset?.size}")

        // reload sets listAdapter to null, so the next call builds a new adapter over the new
        // empty mDataset.
        if (listAdapter == null || listAdapter!!.itemCount == 0) {
            listAdapter = ItemsListAdapter(initMagicItemId, mDataset, object : OnItemClickListener {
                override fun OnItemButtonGiftClick(item: TMagicItem?) {
                    if (item == null || !checkIfAnyButtonClickIsAvailable("OnItemButtonGiftClick")) return

                    // Opens user search with the item in a gift model, tagged for logging as
                    // coming from the backpack.
                    NaviManager.viewSearchUsersList(
                        context as Activity, GiftViewModel().apply {
                            magicItem = item
                            setLogDes("magic_card_use")
                            setLogFromPage("backpack")
                        }
                    )

                    triggerLog("magic_card_use", item, "send_gift")
                }

                override fun OnItemButtonRemoveClick(item: TMagicItem?) {
                    TUtil.log(TAG,"  >> OnItemButtonRemoveClick item[${item?.id}]")
                    if (!checkIfAnyButtonClickIsAvailable("OnItemButtonRemoveClick")) return

                    // The drop log is written only when there is an item, but the drop screen
                    // opens in both cases.
                    item?.let {
                        triggerLog("magic_card_drop", it)
                    }
                    NaviManager.viewMagicItem(requireActivity(), item, MagicItemActivityMode.DROP)
                }

                override fun OnItemButtonUseClick(item: TMagicItem?) {
                    TUtil.log(TAG, "  >> OnItemButtonUseClick item[${item?.id}]: " + GsonHelper.getGson().toJson(item))
                    if (item == null || !checkIfAnyButtonClickIsAvailable("OnItemButtonUseClick")) return

                    // The log action defaults to "receive_gift" when the fragment was opened for a
                    // specific item.
                    var action: String? = if (AppUtil.isValidStr(initMagicItemId)) "receive_gift" else null

                    // The screen chosen depends on the item type: SELF items are used at once
                    // through the service, THREAD items open the user's thread list, and USER
                    // items open by kind.
                    if (item.type == MagicItemType.SELF.type) {
                        useCoinMagicItem(item)

                    } else if (item.type == MagicItemType.THREAD.type) {
                        NaviManager.viewMagicListMyThreads(requireActivity(), item)

                    } else if (item.type == MagicItemType.USER.type) {
                        if (MagicUtil.isCandyPack(item)) {
                            NaviManager.viewMagicItem(requireActivity(), item, MagicItemActivityMode.HOW_TO_USE)
                            action = "how_to_use"

                        } else if (MagicUtil.isDiscussPlusGiftCard(item)) {
                            viewModel.resetState()
                            // The gift string given at start goes only to this card screen; null
                            // becomes an empty string.
                            viewModel.giftStr = initGiftStr ?: ""
                            NaviManager.viewMagicItem(requireActivity(), item, MagicItemActivityMode.USE, viewModel)
                        }
                    } else {
                        NaviManager.viewMagicItem(requireActivity(), item, MagicItemActivityMode.USE)
                    }

                    triggerLog("magic_card_use", item, action)
                    // Cleared after the first use tap, so later taps are neither logged as
                    // "receive_gift" nor given the gift string.
                    initMagicItemId = null
                    initGiftStr = null
                }
            })

            binding.rvList.adapter = listAdapter
        }

        // Runs on every call, so paging comes back on after a reload even if endOfListPaging had
        // turned it off.
        binding.rvList.enablePaging(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            initMagicItemId = requireArguments().getString(ARGS_MAGIC_ITEM_ID)
            initGiftStr = requireArguments().getString(ARGS_GIFT_STR)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMagicMyItemsBinding.inflate(inflater, container, false)

        val view = binding.root
        _bindingEmpty = ViewEmptyMagicMyItemsBinding.bind(view)

        return view
    }

    /**
     * Both bindings are dropped so no view is held after the view is destroyed; later callbacks
     * see null and return.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _bindingEmpty = null
    }

    /**
     * Because of the sticky registration in onStart, a message posted while this fragment was
     * stopped is delivered when it registers again, and then the list reloads.
     */
    fun onEventMainThread(msg: TMagicItemAction.MagicItemActionDoneMsg) {
        TUtil.log(MagicListMyThreadsFragment.TAG, "onEventMainThread(MagicItemActionDoneMsg) from: ${msg.from}")
        reload()
    }

    /**
     * State is kept in a separate bundle stored through saveBundleViewModel, not in outState. The
     * item list is saved only when it is non-empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val bundle = Bundle()
        bundle.putInt(SAVED_PAGE_NUM, mPageNum)
        bundle.putString(SAVED_TOTAL_WEIGHT, mTotalWeight)
        bundle.putString(SAVED_MAX_WEIGHT, mMaxWeight)
        if (AppUtil.isValidList(mDataset)) {
            bundle.putSerializable(SAVED_DATASET, mDataset)
        }

        super.onSaveInstanceState(outState)

        saveBundleViewModel(bundle)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().registerSticky(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view-model bundle must be set up before restoreStates reads it, and restoring must
        // come before initViews so that initViews sees any saved items.
        super.initBundleViewModel(this)
        restoreStates(savedBundleFromViewModel)
        initViews()
    }

    /**
     * Starts over from page 1 with no items and shows the progress view; it does nothing without a
     * view.
     */
    fun reload() {
        TUtil.log(TAG, "reload()")
        if (isAdded && _binding != null) {
            binding.progressView.visibility = View.VISIBLE

            mPageNum = 1
            mIsEndOfList = false

            // Nulling both the list and the adapter makes notifyAdapter build a new adapter over a
            // new empty list.
            mDataset = null
            listAdapter = null
            // The generation bump makes replies already in flight stale; isDataLoading is then
            // cleared so the new request is not blocked by them.
            mLoadGeneration++
            isDataLoading = false

            loadNextPage()
        }
    }

    /**
     * Appends pages into mItems and binds rows that pass their button taps to the fragment's
     * listener.
     */
    class ItemsListAdapter(private var initMagicItemId: String?, list: ArrayList<TMagicItem>?,
                           onItemClickListener: OnItemClickListener
    ) : RecyclerView.Adapter<ItemsListAdapter.ItemViewHolder>() {

        /**
         * When a list is passed, its instance is used as the backing store rather than a copy, so
         * appends change the caller's list too.
         */
        var mItems: ArrayList<TMagicItem> = list ?: ArrayList(0)
        val mOnItemClickListener: OnItemClickListener = onItemClickListener

        fun clear() {
            mItems = ArrayList(0)
            notifyDataSetChanged()
        }

        fun displayUrlImage(imageView: ImageView?, url: String?) {
            // A missing view or context leaves the previous image in place. A missing URL clears
            // the image so a recycled row does not keep another item's icon.
            if (imageView == null || imageView.context == null) return
            if (!AppUtil.isValidStr(url)) {
                Glide.with(imageView.context.applicationContext).clear(imageView)
                imageView.setImageDrawable(null)
                return
            }

            // Loading through the application context makes the request follow the application's
            // lifecycle instead of an activity's.
            Glide.with(imageView.context.applicationContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .into(imageView)
        }

        override fun getItemCount(): Int = mItems.size

        fun getItem(i: Int): TMagicItem = mItems[i]

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.cell_magic_my_item, parent, false)
            return ItemViewHolder(view, mOnItemClickListener)
        }

        /**
         * Appends one page after the current items and, if an initial item id is still set, opens
         * that item.
         */
        fun update(newItems: List<TMagicItem>) {
            if (!AppUtil.isValidList(newItems)) {
                TUtil.logError(TAG, "update() empty items!")
                return
            }

            // New items go in after the last one: with 20 items and a page of 10, they are
            // inserted at 20 with a count of 10.
            val prevSize = itemCount
            val offset = prevSize
            val count = newItems.size
            mItems.addAll(offset, newItems)
            notifyItemRangeInserted(offset, count)

            val total = itemCount
            TUtil.log(TAG, "update() Total: $total")

            // Runs after every appended page until the initial item is found, so the initial
            // item opens once when it first appears in a loaded page.
            if (AppUtil.isValidStr(initMagicItemId)) {
                // All loaded items are searched, not just the new page, and the first item with a
                // matching id wins.
                val initItem = mItems.firstOrNull { it.id == initMagicItemId }
                if (initItem != null) {
                    initMagicItemId = null
                    // The item opens through the same handler as a use tap, including that
                    // handler's click throttle and logging.
                    mOnItemClickListener.OnItemButtonUseClick(initItem)
                }
            }
        }

        /**
         * Holds the row's views and routes its three buttons to the listener; tapping the row
         * itself does nothing.
         */
        inner class ItemViewHolder(itemView: View, listener: OnItemClickListener
        ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

            val tvName: TextView = itemView.findViewById(R.id.tvName)
            val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
            val tvNum: TextView = itemView.findViewById(R.id.tvNum)
            val tvWeight: TextView = itemView.findViewById(R.id.tvWeight)
            val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
            val btnUse: TextView = itemView.findViewById(R.id.btnUse)
            val btnGift: IconView = itemView.findViewById(R.id.btnGift)
            val btnRemove: View = itemView.findViewById(R.id.btnRemove)
            val listener: OnItemClickListener? = listener
            /**
             * Set by bind and read when a button is tapped, so a recycled row always acts on the
             * item it last showed.
             */
            lateinit var dataItem: TMagicItem

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            override fun onClick(v: View) {
            }

            override fun onLongClick(v: View): Boolean = false

            fun bind(item: TMagicItem) {
                dataItem = item

                tvName.text = dataItem.name
                tvDesc.text = dataItem.description
                val context = itemView.context
                // The count and weight are put into format strings from resources; a null count is
                // passed through as is.
                tvNum.text = String.format(context.getString(R.string.xd_magic_items_num), dataItem.num)
                tvWeight.text = String.format(context.getString(R.string.xd_magic_items_weight), dataItem.weight)

                this@ItemsListAdapter.displayUrlImage(imgIcon, dataItem.pic)

                // Candy packs get the "how to use" label, matching the screen the use handler
                // opens for them.
                btnUse.text = btnUse.resources.getString(
                    if (MagicUtil.isCandyPack(item)) R.string.xd_redeem_store_purchase_alert_btn_how_to_use
                    else R.string.xd_magic_items_use
                )

                AnimUtil.makeViewScalableAndClickable(btnUse) {
                    listener?.OnItemButtonUseClick(dataItem)
                }

                // The gift button shows only when giftable is exactly "1".
                btnGift.visibility = if (item.giftable == "1") View.VISIBLE else View.GONE
                btnGift.setOnClickListener {
                    listener?.OnItemButtonGiftClick(dataItem)
                }

                btnRemove.setOnClickListener {
                    listener?.OnItemButtonRemoveClick(dataItem)
                }
            }
        }

    }

    /**
     * Every method takes a nullable item; the fragment's handlers check for null before acting,
     * except the remove handler.
     */
    interface OnItemClickListener {
        fun OnItemButtonUseClick(item: TMagicItem?)
        fun OnItemButtonGiftClick(item: TMagicItem?)
        fun OnItemButtonRemoveClick(item: TMagicItem?)
    }
}
