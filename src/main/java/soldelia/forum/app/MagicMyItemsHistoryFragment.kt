/*
 * Shows a paged list of magic item log entries, fetched one page at a time from TPhoneService and
 * drawn by ItemsListAdapter. onViewCreated restores the page number and dataset from a bundle kept
 * by the view model. initViews then either reloads from page 1 or rebinds the restored rows. Each
 * load makes sure an adapter exists, then sends the request. A reply appends rows and either ends
 * paging or finishes the page. isDataLoading and mLoadGeneration are shared by all loads: they
 * keep one request in flight and drop replies sent before the latest reload.
 */
package soldelia.forum.app

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import de.greenrobot.event.EventBus

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.databinding.FragmentMagicMyItemsHistoryBinding
import soldelia.forum.app.databinding.ViewEmptyMagicMyItemsBinding
import soldelia.forum.dto.TMagicItemLog
import soldelia.forum.dto.TMagicLogWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorSwipeRefreshListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.common.AnimUtil

import unnamed.CommonHelpers
import unnamed.logIntMessage

/**
 * 魔法卡 - 獲得魔法物品的log
 */
class MagicMyItemsHistoryFragment : BaseFragment() {

    private val SAVED_PAGE_NUM = "SAVED_PAGE_NUM"
    private val SAVED_DATASET = "SAVED_DATASET"
    /**
     * Null means nothing is loaded yet, and initViews uses that to choose between a reload and a
     * rebind. notifyAdapter hands this same list object to the adapter, so rows appended by update
     * also land here and are saved with the state.
     */
    var mDataset: ArrayList<TMagicItemLog>? = null
    /**
     * 1-based page sent to the service as a string; it advances only after a non-empty reply to a
     * request of the current generation.
     */
    var mPageNum = 1
    var mIsEndOfList = false
    var listAdapter: ItemsListAdapter? = null
    var isDataLoading = false
    /**
     * Bumped by each reload, and each request captures it when sent. Example: a request goes out
     * at generation 2 and a swipe refresh bumps it to 3, so the late reply neither appends rows
     * nor advances the page.
     */
    private var mLoadGeneration = 0
    /**
     * The value -1 means no click yet, which lets the first click through.
     */
    private var lastClickedTimeForAnyButton: Long = -1L
    private var _binding: FragmentMagicMyItemsHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * Bound over the same root view as binding, so both are set and cleared together.
     */
    private var _bindingEmpty: ViewEmptyMagicMyItemsBinding? = null
    private val bindingEmpty get() = _bindingEmpty!!

    companion object {
        val TAG: String = MagicMyItemsHistoryFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): MagicMyItemsHistoryFragment {
            return MagicMyItemsHistoryFragment()
        }
    }

    /**
     * Resets paging to page 1 and drops the dataset and adapter, so notifyAdapter builds a fresh,
     * empty adapter before the request goes out. Clearing isDataLoading lets the new request pass
     * the guard even while an older one is pending, and the generation bump makes that older reply
     * be ignored.
     */
    fun reload() {
        TUtil.log(TAG, "reload()")
        if (!isAdded || binding == null) {
            return
        }
        binding.progressView.visibility = View.VISIBLE
        mPageNum = 1
        mIsEndOfList = false
        mDataset = null
        listAdapter = null
        mLoadGeneration++
        isDataLoading = false
        loadNextPage()
    }

    /**
     * Runs from the paging listener and from reload. An adapter must exist before the reply
     * arrives, because the success path appends through listAdapter?.update and does nothing when
     * it is null.
     */
    fun loadNextPage() {
        TUtil.log(TAG, "loadNextPage() page: $mPageNum")
        notifyAdapter()
        fireApiMagicMyItems()
    }

    /**
     * A new adapter is built only when none exists or the current one has no rows, so a list that
     * already has rows keeps its adapter across page loads. Paging is switched on by every call,
     * even after endOfListPaging switched it off.
     */
    fun notifyAdapter() {
        if (binding == null) return
        if (mDataset == null) {
            mDataset = arrayListOf()
        }
        TUtil.log(TAG, "notifyAdapter() data size: " + mDataset?.size)
        if (listAdapter == null || listAdapter?.itemCount == 0) {
            listAdapter = ItemsListAdapter(mDataset)
            binding.rvList.adapter = listAdapter
        }
        binding.rvList.enablePaging(true)
    }

    private fun fireApiMagicMyItems() {
        TUtil.log(TAG, "fireApiMagicMyItems()")
        // Guards against overlapping requests from the paging listener and swipe refresh. The flag
        // is cleared by completeLoadingPage, on the empty-response path, or by reload, whose
        // generation bump makes replies to earlier requests ignored.
        if (isDataLoading || activity == null || binding == null) {
            return
        }
        isDataLoading = true
        // Captured so both callbacks can tell whether a reload happened after this request was
        // sent.
        val generation = mLoadGeneration
        TPhoneService.newInstance(this).getMagicMyItemsHistoryList(
            { response: TMagicLogWrapper? ->
                TUtil.log(
                    TAG,
                    " >> fireApiMagicMyItems [page: " + mPageNum + "] SUCCESS, response:>" + GsonHelper.getGson().toJson(
                        response
                    )
                )
                if (generation != mLoadGeneration) {
                    return@getMagicMyItemsHistoryList
                }
                // A missing or empty list, or a detached fragment, counts as end of list: loading
                // is cleared, paging is disabled and mPageNum is not advanced.
                if (activity == null || response == null || response.magicItemLogs == null || response.magicItemLogs.size == 0) {
                    isDataLoading = false
                    endOfListPaging()
                    return@getMagicMyItemsHistoryList
                }

                // Appends to the adapter and, through it, to mDataset, since both hold the same
                // list.
                listAdapter?.update(response.magicItemLogs)
                // Both counts arrive as strings. Example: realTotal "45" with returned "45" ends
                // paging. With returned "20", only the page is completed and paging stays on for
                // the next page.
                val total: Int = NumberUtil.parseInt(response.realTotal)

                if (NumberUtil.parseInt(response.returned) >= total) {
                    endOfListPaging()
                } else {
                    completeLoadingPage()
                }
                // Advanced on both branches, so a saved mPageNum always names the next page to
                // fetch.
                mPageNum++
            },
            object : ToastErrorSwipeRefreshListener(activity, binding.swipeLayout) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    val usrErrorMsg: String = VolleyErrorHelper.getMessage(
                        error,
                        context
                    )
                    TUtil.logError(
                        TAG,
                        "  >> fireApiMagicMyItems ERROR: $usrErrorMsg"
                    )
                    AppUtil.showToastStatusMsg(context, usrErrorMsg, null)
                    if (generation == this@MagicMyItemsHistoryFragment.mLoadGeneration) {
                        this@MagicMyItemsHistoryFragment.completeLoadingPage()
                    }
                    return super.handleErrorResponse(error)
                }
            },
            mPageNum.toString()
        )
    }

    /**
     * The in-flight flag is cleared before the view check, so a reply that arrives without a view
     * still unblocks later requests. With a view, it stops the refresh spinner, ends the list's
     * loading state, hides the progress view and recomputes the empty view.
     */
    private fun completeLoadingPage() {
        isDataLoading = false
        if (!isAdded || _binding == null) {
            return
        }
        binding.swipeLayout.isRefreshing = false
        binding.rvList.completeLoadingPage()
        binding.progressView.visibility = View.GONE
        showEmptyView()
    }

    /**
     * Reads the bundle kept by the view model, not the system saved state. The dataset key exists
     * only when onSaveInstanceState judged the list valid; otherwise mDataset stays null and
     * initViews reloads.
     */
    private fun restoreStates(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }
        if (savedInstanceState.containsKey(SAVED_PAGE_NUM)) {
            mPageNum = savedInstanceState.getInt(SAVED_PAGE_NUM)
        }
        if (savedInstanceState.containsKey(SAVED_DATASET)) {
            mDataset =
                savedInstanceState.getSerializable(SAVED_DATASET) as ArrayList<TMagicItemLog>
        }
    }

    private fun initViews() {
        if (!isAdded || binding == null || bindingEmpty == null) {
            return
        }

        binding.swipeLayout.setOnRefreshListener { reload() }

        bindingEmpty.btnStore.text = getString(R.string.xd_general_back)
        // The empty view's button closes the activity, and a click within one second of the
        // previous one is dropped.
        AnimUtil.makeViewScalableAndClickable(bindingEmpty.btnStore) {
            if (!checkIfAnyButtonClickIsAvailable("bindingEmpty.btnStore")) {
                return@makeViewScalableAndClickable
            }
            activity?.finish()
        }

        binding.progressView.visibility = View.GONE

        binding.rvList.setHasFixedSize(true)

        // Paging starts off and is turned on by notifyAdapter once an adapter is attached.
        binding.rvList.enablePaging(false)
        binding.rvList.setPagingListener { loadNextPage() }
        binding.rvList.layoutManager = LinearLayoutManager(context)

        // Check if any saved data from previous session
        if (mDataset == null) {
            reload()
        } else {
            TUtil.log(
                TAG,
                "initViews existing data found, skip api calling..."
            )
            // Rebinds the restored rows without a request. mPageNum keeps its restored value, so
            // the next scroll asks for the following page.
            notifyAdapter()
            showEmptyView()
        }
    }

    /**
     * The empty view shows when the list has no adapter or zero rows and hides otherwise, and its
     * text is set again on each call.
     */
    private fun showEmptyView() {
        if (!isAdded || binding == null) {
            return
        }
        binding.emptyView.magicItemEmptyText.text = getString(R.string.xd_magic_items_log_empty)

        if (binding.rvList.adapter == null || binding.rvList.adapter?.itemCount == 0) {
            binding.emptyView.rootEmpty.visibility = View.VISIBLE
        } else {
            binding.emptyView.rootEmpty.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMagicMyItemsHistoryBinding.inflate(inflater, container, false)
        val view = binding.root
        // Bound to the fragment's own root, so it looks up its views inside the fragment layout.
        _bindingEmpty = ViewEmptyMagicMyItemsBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once these are null, the _binding guards in completeLoadingPage and endOfListPaging skip
        // UI work for replies that arrive later.
        _binding = null
        _bindingEmpty = null
    }

    /**
     * State goes into a separate bundle held by the view model rather than into outState. The page
     * number is always stored, the dataset only when AppUtil.isValidList accepts it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val saveBundle = Bundle()
        saveBundle.putInt(SAVED_PAGE_NUM, mPageNum)
        if (AppUtil.isValidList(mDataset)) {
            saveBundle.putSerializable(SAVED_DATASET, mDataset)
        }
        super.onSaveInstanceState(outState)
        saveBundleViewModel(saveBundle)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().registerSticky(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model bundle must be set up before it is read, and state must be restored
        // before initViews decides whether to reload.
        initBundleViewModel(this)
        restoreStates(getSavedBundleFromViewModel())
        initViews()
    }

    override fun getScreenName(): String {
        return "magic_my_items_history"
    }

    /**
     * Returns false when the previous click was at most 1000 ms ago. The timestamp is updated on
     * both branches, so rapid taps keep extending the block. Example: taps at 5000, 5800 and 6600
     * ms pass, are blocked (800 ms gap) and are blocked again (800 ms gap).
     */
    private fun checkIfAnyButtonClickIsAvailable(logTag: String?): Boolean {
        return if (lastClickedTimeForAnyButton > 0 && (System.currentTimeMillis() - lastClickedTimeForAnyButton <= 1000L)) {
            lastClickedTimeForAnyButton = System.currentTimeMillis()
            CommonHelpers.logErrorConcat3(
                "checkIfAnyButtonClickIsAvailable(",
                logTag,
                ") BLOCK double click!!!!",
                DailyMissionFragment.TAG
            )
            false
        } else {
            lastClickedTimeForAnyButton = System.currentTimeMillis()
            TUtil.log(
                DailyMissionFragment.TAG,
                "checkIfAnyButtonClickIsAvailable($logTag) lastClickedTimeForButtonAction: $lastClickedTimeForAnyButton"
            )
            true
        }
    }

    /**
     * The end of list is marked even without a view. With a view, paging is disabled and
     * completeLoadingPage runs, which also clears the in-flight flag.
     */
    fun endOfListPaging() {
        mIsEndOfList = true
        if (!isAdded || _binding == null) {
            return
        }
        binding.rvList.enablePaging(false)
        completeLoadingPage()
        TUtil.logError(TAG, ">>>> END OF LIST <<<<")
    }


    /**
     * Keeps the list reference it is given, so when the fragment passes mDataset, appends here
     * also change mDataset.
     */
    class ItemsListAdapter(
        items: ArrayList<TMagicItemLog>?
    ) : RecyclerView.Adapter<ItemsListAdapter.ItemViewHolder>() {

        var mItems: ArrayList<TMagicItemLog> = items ?: arrayListOf()

        /**
         * Swaps in a new empty list and leaves the list that was passed in unchanged.
         */
        fun clear() {
            mItems = arrayListOf()
            notifyDataSetChanged()
        }

        fun getItem(position: Int): TMagicItemLog {
            return mItems[position]
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val dataItem = getItem(position)
            holder.bind(dataItem)
        }

        /**
         * Appends at the end and notifies only the inserted range. Example: with 20 rows and 20
         * new items, positions 20 to 39 are inserted. Input that AppUtil.isValidList rejects is
         * logged and ignored.
         */
        fun update(newItems: List<TMagicItemLog>) {
            if (!AppUtil.isValidList(newItems)) {
                TUtil.logError(TAG, "update() empty items!")
                return
            }
            val startPositionInserted: Int = mItems.size
            val realInsert = newItems.size
            mItems.addAll(startPositionInserted, newItems)
            notifyItemRangeInserted(startPositionInserted, realInsert)
            logIntMessage("update() Total: ", itemCount, TAG)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_magic_my_item_log, parent, false)
            return ItemViewHolder(
                view
            )
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            /**
             * Set on each bind and read by onClick.
             */
            lateinit var dataItem: TMagicItemLog

            val tvName: TextView = itemView.findViewById(R.id.tvName)
            val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
            val tvDateline: TextView = itemView.findViewById(R.id.tvDateline)
            val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)

            init {
                itemView.setOnClickListener(this)
            }

            fun bind(item: TMagicItemLog) {
                dataItem = item

                tvName.text = dataItem.name
                tvDesc.text = dataItem.desc
                // A color string that AppUtil.isValidStr accepts is parsed with Color.parseColor.
                // Otherwise a fixed color is set, which also resets the color of a recycled
                // holder.
                if (AppUtil.isValidStr(dataItem.color)) {
                    tvDesc.setTextColor(Color.parseColor(dataItem.color))
                } else {
                    tvDesc.setTextColor(tvDesc.resources.getColor(R.color.text_magic_items_black))
                }
                tvDateline.text = dataItem.datetime
                displayUrlImage(imgIcon, dataItem.pic)
            }

            /**
             * Rows without a valid url do nothing. Otherwise the click is logged, a valid uid
             * query parameter is put in the bundle, and the url goes to NaviManager with the row's
             * context cast to Activity.
             */
            override fun onClick(view: View) {
                if (!AppUtil.isValidStr(dataItem.url)) {
                    return
                }
                val bundle = Bundle()
                val uri = Uri.parse(dataItem.url)
                ABTestManager.addGeneralLog_Backpack(
                    view.context,
                    "backpack_magic_card_log_click",
                    null
                )
                uri.getQueryParameter("uid")?.let {
                    if (AppUtil.isValidStr(it)) {
                        bundle.putString("uid", it)
                    }
                }
                NaviManager.handleUrl(
                    itemView.context as Activity,
                    uri.toString(),
                    bundle,
                    true
                )
            }
        }

        /**
         * Loads through the application context and caches the decoded resource on disk. It does
         * nothing for a null view or an invalid url.
         */
        fun displayUrlImage(imgView: ImageView?, url: String?) {
            if (imgView != null && imgView.context != null && AppUtil.isValidStr(url)) {
                Glide.with(imgView.context.applicationContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .into(imgView)
            }
        }

    }


}
