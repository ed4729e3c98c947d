/*
 * Lets the user pick a recipient from their buddies and from a server name search, shown in one
 * list under section headers, in a gift flow when a GiftViewModel argument is supplied. Creating
 * the view loads the buddy list. Typing updates searchKey and, after a debounce delay, requests
 * matching users. Each response replaces the buddies, buddyIds or users lists, and updateUI
 * rebuilds the adapter from them. The row adapters' callback opens the gift confirmation dialog,
 * and if its callback never ran, onDestroy logs a cancel event.
 */
package soldelia.forum.app.search

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.App
import soldelia.forum.app.R
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentSearchUsersListBinding
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TBuddy
import soldelia.forum.dto.TBuddyListWrapper
import soldelia.forum.dto.TUserNameTag
import soldelia.forum.dto.TUserNameTagWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.MagicUtil
import unnamed.ParcelExtras
import kotlin.jvm.JvmStatic

class SearchUsersFragment : AppFragment() {
    /**
     * Null when opened without a gift argument; then the plain search title is shown and
     * triggerLog does nothing.
     */
    private var giftViewModel: GiftViewModel? = null

    private var _binding: FragmentSearchUsersListBinding? = null
    /**
     * The !! throws if a network callback or listener uses it before onCreateView has set
     * _binding.
     */
    private val binding get() = _binding!!

    /**
     * Set only by the gift confirmation dialog's callback and read in onDestroy.
     */
    private var sentGift: Boolean = false

    private val buddies: MutableList<TBuddy> = ArrayList()
    /**
     * uids of the loaded buddies, used by updateUI to drop search results for users who are
     * already buddies.
     */
    private val buddyIds: MutableList<String> = ArrayList()

    /**
     * shouldSearchUser is true only from pull-to-refresh, so a refresh also reruns the current
     * query once the buddies have reloaded.
     */
    private fun getBuddies(shouldSearchUser: Boolean = false) {
        binding.searchUsersRefresh.isRefreshing = true

        TPhoneService.newInstance(this).getMyBuddyList(getBuddiesSuccessListener(shouldSearchUser),
                getErrorListener(), "1", "", "")
    }
    private fun getBuddiesSuccessListener(shouldSearchUser: Boolean): Response.Listener<TBuddyListWrapper> {
        return Response.Listener { buddyWrapper -> onBuddyListLoaded(shouldSearchUser, buddyWrapper) }
    }
    private fun onBuddyListLoaded(shouldSearchUser: Boolean, buddyWrapper: TBuddyListWrapper?) {
        binding.searchUsersRefresh.isRefreshing = false

        // A null wrapper or a missing list stops the spinner but keeps the old data and does not
        // redraw. Otherwise both lists are replaced rather than appended, so repeated refreshes
        // never duplicate entries.
        buddyWrapper?.buddyList?.buddies?.let { buddies ->
            this.buddies.clear()
            this.buddyIds.clear()
            this.buddies.addAll(buddies)

            this.buddyIds.addAll(
                buddies
                .map { buddy ->
                    buddy.uid
                })

            // The search response calls updateUI itself, so the new buddies are drawn at that
            // point.
            if (shouldSearchUser && searchKey.isNotEmpty()) {
                searchUsers()
            } else {
                updateUI()
            }
        }
    }

    /**
     * Shared by the buddy and user requests: it stops the spinner, shows the API error, redraws
     * with whatever data is held, then defers to the base toast handling.
     */
    private fun getErrorListener(): Response.ErrorListener {
        return object : ToastErrorListener(activity) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                binding.searchUsersRefresh.isRefreshing = false
                TPhoneServiceBase.apiErrAlert(childFragmentManager, activity, error, false, null, null, null)
                updateUI()
                return super.handleErrorResponse(error)
            }
        }
    }

    private var searchKey = ""
    private fun clearSearchUsersInputFocus() {
        binding.searchUsersInput.clearFocus()
    }

    private var searchTimeInterval = -1L

    // Read once from the config settings and cached; 500 ms when the setting is absent.
    private fun getSearchTimeInterval(): Long {
        if (searchTimeInterval >= 0L) return searchTimeInterval

        for (setting in ConfigSettingManager.getSettingList(activity)) {
            if (setting.name == "tag_user_interval") {
                // toLong throws NumberFormatException if the setting value is not a plain integer.
                searchTimeInterval = setting.value.toLong()
                return searchTimeInterval
            }
        }
        return 500L
    }

    private val users: MutableList<TUserNameTag> = ArrayList()

    private fun getUsersSuccessListener(): Response.Listener<TUserNameTagWrapper> {
        return Response.Listener { wrapper -> onUserListLoaded(wrapper) }
    }
    private fun onUserListLoaded(tUserNameTagWrapper: TUserNameTagWrapper?) {
        binding.searchUsersRefresh.isRefreshing = false
        // A response is dropped if the box was cleared while the request was running, so a late
        // reply cannot refill the list for an empty query.
        tUserNameTagWrapper?.userList?.takeIf { searchKey.isNotEmpty() }?.let {
            users.clear()
            users.addAll(it)
            updateUI()
        }
    }
    internal fun searchUsers() {
        // An empty key sends no request; afterTextChanged clears users itself in that case.
        if (searchKey.isEmpty()) return

        binding.searchUsersRefresh.isRefreshing = true
        TPhoneService.newInstance(this).getTagUserList(getUsersSuccessListener(), getErrorListener(), searchKey, "", "", "")
    }

    internal fun showGiftAlert() {
        clearSearchUsersInputFocus()

        MagicUtil.showGiftConfirmAlertDialog(activity, giftViewModel) {
            sentGift = true
        }
    }

    private fun triggerLog(logType: String, logItem: String? = null) {
        giftViewModel?.magicItem?.let { magicItem ->
            val activityViewModel = MagicItemActivityViewModel()
            // buyAsGift and the count argument are set only when the string form of purchase is
            // exactly "1".
            val shouldLogCount = "1" == giftViewModel!!.purchase.toString()
            if (shouldLogCount) {
                activityViewModel.buyAsGift = "1"
            }

            val logDes = giftViewModel!!.logDes
            // With a count, logItem is used when given; otherwise the magicItemCount of the new,
            // unfilled MagicItemActivityViewModel is logged as text.
            ABTestManager.addGeneralLog_MagicItem(
                    context,
                    logDes,
                    null,
                    null,
                    giftViewModel!!.uid,
                    giftViewModel!!.logFromPage,
                    MagicUtil.getLogId(logDes
                            , magicItem
                            , activityViewModel)
                    , logType
                    , if (shouldLogCount) logItem
                        ?: "${activityViewModel.magicItemCount}"
                      else null
            )
        }
    }

    private fun updateHeader() {
        binding.appToolbar.updateTitle(getString(if (giftViewModel != null) R.string.xd_redeem_store_purchase_alert_btn_gift else R.string.xd_search_user))
    }
    private fun updateSearchUsersInput() {
        binding.searchUsersInput.also { searchUsersInput ->
            searchUsersInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    searchKey = s.toString()

                    if (searchKey.isEmpty()) {
                        users.clear()
                        updateUI()
                    } else {
                        // Removing all pending callbacks before posting debounces input. With a
                        // 500 ms interval, typing "a", "ab" and "abc" within that time sends one
                        // request, for "abc". If the view has no handler, nothing is scheduled.
                        searchUsersInput.handler?.removeCallbacksAndMessages(null)
                        searchUsersInput.handler?.postDelayed({
                            searchUsers()
                        }, getSearchTimeInterval())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }
    private fun updateUI() {
        // contains is case-sensitive, and an empty searchKey matches every buddy, so with no query
        // all buddies are listed.
        val buddies = buddies.filter { buddy ->
            buddy.username.contains(searchKey)
        }

        val users = users.filter { user ->
            !buddyIds.contains(user.uid)
        }

        // Example: 2 matching buddies and 3 users, one of them a buddy, give a buddy header, a
        // buddy adapter with 2 rows, a user header and a user adapter with 2 rows, in one
        // ConcatAdapter.
        binding.searchUsersList.adapter = if (buddies.isEmpty() && users.isEmpty()) {
            SearchUsersRecyclerViewEmptyAdapter()
        } else {
            ArrayList<RecyclerView.Adapter<out RecyclerView.ViewHolder>>().let { adapters ->
                val shouldShowBuddiesHeader = !buddies.isEmpty()
                val shouldShowUsersHeader = !users.isEmpty()
                if (shouldShowBuddiesHeader) {
                    adapters.add(SearchUsersRecyclerViewHeaderAdapter(false))
                    adapters.add(SearchUsersRecyclerViewBuddyAdapter(giftViewModel, buddies) {
                        showGiftAlert()
                    })
                }

                if (shouldShowUsersHeader) {
                    // The user header is also told whether the buddy section was added above it.
                    adapters.add(SearchUsersRecyclerViewHeaderAdapter(true, shouldShowBuddiesHeader))
                    adapters.add(SearchUsersRecyclerViewUserAdapter(giftViewModel, users) {
                        showGiftAlert()
                    })
                }

                ConcatAdapter(adapters)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same two-way read as in the host activity: ParcelExtras on API 33 and above, and a
        // cast of the untyped getParcelable below that.
        arguments?.let { arguments ->
            giftViewModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelExtras.getGiftViewModelFromBundle(arguments) as? GiftViewModel
            else arguments.getParcelable<Parcelable>(ARG_GIFT_VIEW_MODEL) as? GiftViewModel
        }

        (requireActivity().application as App).billingClientLifecycle.let { billingClientLifecycle ->
            billingClientLifecycle.querySkuDetails(BillingType.Iap)
        }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchUsersListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Runs on every destroy, including recreation after a configuration change, so that also
        // logs cancel_send_gift if no gift was sent.
        if (!sentGift) {
            triggerLog("cancel_send_gift")
        }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateHeader()
        updateSearchUsersInput()

        binding.searchUsersRefresh.setOnRefreshListener {
            getBuddies(true)
        }

        // The first load passes false, so only the buddy list is fetched and shown.
        getBuddies()
    }

    companion object {
        const val ARG_GIFT_VIEW_MODEL = "giftViewModel"

        /**
         * Stores the gift model under ARG_GIFT_VIEW_MODEL, the key that onCreate reads.
         */
        @JvmStatic
        fun newInstance(giftViewModel: GiftViewModel) =
                SearchUsersFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_GIFT_VIEW_MODEL, giftViewModel)
                    }
                }
    }
}
