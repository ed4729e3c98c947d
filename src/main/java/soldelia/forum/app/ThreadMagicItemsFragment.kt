/*
 * Loads and lists the magic items available for one thread. onCreate reads the thread from the
 * arguments, and initData shows a wait dialog and requests the items. The success listener stores
 * the items and sets up a history menu entry with a capped use count. It then builds the list
 * adapter, either at once on Huawei AppGallery installs or after billing SKU details arrive. The
 * wait dialog is closed by initAdapter or by the error listener, and the event handlers reload the
 * data or close the screen after an item action.
 */
package soldelia.forum.app

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.android.volley.VolleyError
import de.greenrobot.event.EventBus
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.billing.BillingClientLifecycle
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.app.databinding.FragmentThreadMagicItemListBinding
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemAction
import soldelia.forum.dto.TMagicItemsWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.post.PostPermissionUtil

class ThreadMagicItemsFragment : BaseFragment() {

    override fun getScreenName(): String = "ThreadMagicItemsFragment"

    /**
     * Nothing shown here changes this from 1, so initAdapter takes the linear layout branch and
     * adds the divider.
     */
    private var columnCount = 1
    private lateinit var thread: TThread
    /**
     * Set only when a non-empty response arrives, so initAdapter must not run before
     * updateMagicItems has stored a list.
     */
    private lateinit var magicItems: ArrayList<TMagicItem>
    private lateinit var magicUseTotal: String
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    private var _binding: FragmentThreadMagicItemListBinding? = null
    /**
     * Throws if read while _binding is null, such as before onCreateView has run.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Must be set before initData, which reads thread.tid; if there are no arguments, the
            // lateinit access in initData throws.
            thread = it.getSerializable(ARG_THREAD) as TThread
        }
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentThreadMagicItemListBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    /**
     * The getter builds a new listener on each access.
     */
    private val successListener: Response.Listener<TMagicItemsWrapper>
        get() = Response.Listener { magicItemsWrapper -> updateMagicItems(magicItemsWrapper) }

    private fun updateMagicItems(magicItemsWrapper: TMagicItemsWrapper?) {
        // A null wrapper, null list or empty list leaves the toolbar, the stored fields and the
        // adapter untouched.
        if (magicItemsWrapper != null && magicItemsWrapper.magicItems != null && magicItemsWrapper.magicItems.isNotEmpty()) {
            magicItems = magicItemsWrapper.magicItems
            magicUseTotal = magicItemsWrapper.magicUseTotal

            binding.appToolbar.apply {
                val useTotal = NumberUtil.parseInt(magicUseTotal)
                if (useTotal > 0) {
                    addMenu(R.menu.menu_thread_magic) { onMagicMenuItemSelected(this, it) }

                    val menuMagicHistory = toolbarMenu.findItem(R.id.magic_item_history)
                    // Large counts are capped for display: 150 becomes "99+", while 7 stays "7".
                    val displayedUseTotal = if (useTotal > 99) "99+" else useTotal.toString()
                    val menuMagicHistoryTitle = SpannableString(
                        getString(
                            R.string.xd_magic_items_history_with_count,
                            displayedUseTotal
                        )
                    )
                    // Shrinks the whole history title to 80% of the normal size.
                    menuMagicHistoryTitle.setSpan(
                        RelativeSizeSpan(0.8f),
                        0, menuMagicHistoryTitle.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    menuMagicHistory.title = menuMagicHistoryTitle
                } else {
                    // With a count of zero or less, the history entry is taken out of the menu.
                    toolbarMenu.removeItem(R.id.magic_item_history)
                }
            }
            if (NWUuidManager.isInstallFromHuaweiAppGallery(context)) {
                initAdapter()
            } else {
                // Non-Huawei installs query in-app SKU details, and the adapter is rebuilt each
                // time skusUpdateEvent emits while this fragment's lifecycle is active.
                billingClientLifecycle.querySkuDetails(BillingType.Iap)
                billingClientLifecycle.skusUpdateEvent.observe(this, ::reinitAdapter)
            }
        }
    }

    /**
     * The SKU list is ignored; the parameter only matches the observer's signature.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun reinitAdapter(skus: List<*>?) {
        initAdapter()
    }

    private fun initAdapter() {
        AppUtil.closeWaitDialog()
        // Set the layout manager and adapter
        binding.magicItemList.apply {
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            // The adapter is left null when no activity is attached; a null thread fid falls back
            // to the forum fid from the thread's navigation.
            adapter = activity?.let { activity ->
                ThreadMagicItemsRecyclerViewAdapter(
                    activity,
                    magicItems,
                    thread.fid ?: thread.navigation.forum.fid,
                    thread.tid
                )
            }

            // Checking itemDecorationCount stops repeated rebuilds, from reloads or SKU updates,
            // from stacking extra dividers.
            if (columnCount <= 1 && itemDecorationCount == 0) {
                val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                val drawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.thread_magic_item_divider
                )
                itemDecoration.setDrawable(drawable!!)
                addItemDecoration(itemDecoration)
            }
        }
    }

    private val errorListener: Response.ErrorListener
        get() = object : ToastErrorListener(activity) {
            // Shows the API error alert and closes the wait dialog, then lets the base toast
            // listener decide the return value.
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TPhoneServiceBase.apiErrAlert(
                    childFragmentManager, this@ThreadMagicItemsFragment.activity, error, false,
                    null, null, null
                )
                AppUtil.closeWaitDialog()
                return super.handleErrorResponse(error)
            }
        }

    private fun onMagicMenuItemSelected(toolbar: AppToolbar, id: Int) {
        when (id) {
            R.id.magic_item_history -> {
                // Logs the menu tap with the forum id (using the same fid fallback), the thread id
                // and whether the thread's author uid passes isAuthorUid.
                ABTestManager.addGeneralLog_ViewthreadMenu(
                    toolbar.context, "viewthread_magic_card_log", thread.fid
                        ?: thread.navigation.forum.fid,
                    thread.tid, PostPermissionUtil.isAuthorUid(thread.author.uid)
                )
                // Opens the admin control record for the thread's first post.
                NaviManager.viewAdminControlRecord(
                    activity, thread.tid, thread.firstPid, true,
                    false
                )
            }
        }
    }

    private fun initData() {
        AppUtil.showWaitDialog(context)
        // The application must be an App instance, or this cast throws.
        billingClientLifecycle = requireActivity().application.let {
            (it as App).billingClientLifecycle
        }
        val service = TPhoneService.newInstance(TAG)
        // The request is tagged with TAG, and its result goes to updateMagicItems or to the error
        // listener.
        service.getThreadMagicItems(successListener, errorListener, thread.tid)
    }

    /**
     * Reloads the items and shows the wait dialog again after a magic item action completes.
     */
    fun onEventMainThread(msg: TMagicItemAction.MagicItemActionDoneMsg) {
        initData()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(msg: TMagicItemAction.MagicItemActionPopMsg) {
        if (PostWebViewManager.getAllowPostWebView(context)) {
            // Posted as sticky, so a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(PostWebViewListFragment.Companion.UsedMagicItemMsg())
        }
        activity?.finish()
    }

    override fun onStop() {
        // Posted on every stop, so the post list refreshes whenever this screen leaves view.
        EventBus.getDefault().post(
            PostListFragment.RefreshPostListAfterBlockUserAction("ViewthreadMagicItems")
        )
        super.onStop()
    }

    companion object {
        const val TAG = "ThreadMagicItemsFragment"
        const val ARG_THREAD = "thread"

        @JvmStatic
        fun newInstance(args: Bundle) =
            ThreadMagicItemsFragment().apply {
                // Copies only the thread entry into a new bundle; any other keys in args are
                // dropped.
                arguments = Bundle().apply {
                    putSerializable(ARG_THREAD, args.getSerializable(ARG_THREAD))
                }
            }
    }
}
