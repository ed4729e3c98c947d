/*
 * Shows notifications under a NotificationBannerView in one list, which switches between two lists
 * from the same server response: all notifications and personal ones. loadNotifications keeps one
 * request in flight at a time, guarded by isLoading. A response replaces both lists, rebuilds the
 * set of unread ids and calls showList, which puts a new adapter on the list for the active
 * filter. The adapter reports each opened notification to onNotificationRead, which drops it from
 * the unread set and clears the app badge once the set is empty. The filter choice survives
 * recreation through the saved state, while the lists are fetched again.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.android.volley.VolleyError

import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.app.databinding.FragmentNotificationCenterListBinding
import soldelia.forum.dto.TNotification
import soldelia.forum.dto.TNotificationWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.GAHelper
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NeardIMUtil
import soldelia.forum.util.NotificationCenterManager
import soldelia.forum.util.TUtil

/**
 * The notification center as one list under the notification banner. The filter above the list
 * switches between all notifications and the member's own (personal) ones; pull to refresh loads
 * the list again. Opening a notification marks it read and takes it out of the unread set.
 */
class NotificationCenterListFragment : AppFragment() {

    /**
     * Valid from onCreateView to onDestroyView. Callbacks that can arrive later go through
     * _binding and stop when it is null.
     */
    private var _binding: FragmentNotificationCenterListBinding? = null
    private val binding get() = _binding!!

    private var notiManager: NotificationCenterManager? = null

    /**
     * Both lists are replaced whole on each successful response and kept across filter changes, so
     * switching filters sends no request.
     */
    private var allNotifications: ArrayList<TNotification> = ArrayList()
    private var personalNotifications: ArrayList<TNotification> = ArrayList()
    /**
     * Ids of notifications not marked read in either list. Being a set, it counts a notification
     * found in both lists once.
     */
    private val unreadNotifications: MutableSet<String> = HashSet()

    /** true shows the personal notifications only. */
    private var isPersonalFilter = false
    /**
     * True from sending a request until its response or error arrives, so a load asked for
     * meanwhile is dropped.
     */
    private var isLoading = false

    fun getScreenName(): String = getString(R.string.xd_ga_notification_center)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationCenterListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notiManager = NotificationCenterManager.newInstance(requireActivity())
        // Restores only the filter. The lists themselves are loaded again below.
        isPersonalFilter = savedInstanceState?.getBoolean(SAVED_PERSONAL_FILTER) ?: false

        setupToolbar(binding.appToolbar)

        binding.notiList.layoutManager = LinearLayoutManager(context)
        binding.notiListRefresh.setOnRefreshListener { onPullToRefresh(binding, this) }
        binding.notiListFilter.setOnClickListener { anchor -> showFilterMenu(anchor) }
        updateFilterText()

        // The banner loads on its own request, so a failure there leaves the list untouched.
        binding.notiBanner.load(this)
        loadNotifications()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_PERSONAL_FILTER, isPersonalFilter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The counts of what was seen here are cleared on leaving, as in the other centers.
        notiManager?.clearNotificationCount()
        _binding = null
    }

    private fun setupToolbar(toolbar: AppToolbar) {
        toolbar.updateTitle(getString(R.string.xd_notification_center_title))
        // Going back clears the app badge and refreshes the IM item before the screen is left.
        toolbar.updateNavCb({
            refreshMenuAndBadge(toolbar)
            activity?.onBackPressed()
        }, false)
        toolbar.addMenu(R.menu.notification_center) { id -> onToolbarMenuItemSelected(toolbar, this, id) }
        refreshMenuAndBadge(toolbar)
    }

    private fun showFilterMenu(anchor: View) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(Menu.NONE, FILTER_ALL, 0, R.string.xd_notification_center_tabtitle_all)
        popup.menu.add(Menu.NONE, FILTER_PERSONAL, 1, R.string.xd_notification_center_tabtitle_self)
        popup.setOnMenuItemClickListener { item -> onFilterMenuItemClick(this, item) }
        popup.show()
    }

    private fun updateFilterText() {
        _binding?.notiListFilterText?.setText(
            if (isPersonalFilter) R.string.xd_notification_center_tabtitle_self
            else R.string.xd_notification_center_tabtitle_all
        )
    }

    private fun loadNotifications() {
        if (isLoading) return
        isLoading = true
        // Shows the spinner for loads started here as well as for those started by pull to
        // refresh.
        _binding?.notiListRefresh?.isRefreshing = true
        TPhoneService.newInstance(this).getNotification(
            Response.Listener<TNotificationWrapper> { response -> onNotificationsResponse(this, response) },
            object : ToastErrorListener(activity) {
                override fun handleErrorResponse(error: VolleyError?): Boolean {
                    isLoading = false
                    _binding?.notiListRefresh?.isRefreshing = false
                    // On failure the last lists are shown again, or empty ones on the first load,
                    // and the toast listener reports the error.
                    showList()
                    return super.handleErrorResponse(error)
                }
            })
    }

    private fun showList() {
        val binding = _binding ?: return
        val list = if (isPersonalFilter) personalNotifications else allNotifications
        // Builds a new adapter on each call, holding the list for the current filter.
        binding.notiList.adapter = NotificationCenterListRecyclerViewAdapter(notiManager, list) { item ->
            onNotificationRead(this, item)
        }
        // An empty list shows the empty view in its place.
        binding.notiListEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.notiList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val TAG = "NotificationCenterListFragment"
        private const val SAVED_PERSONAL_FILTER = "SAVED_PERSONAL_FILTER"
        private const val FILTER_ALL = 1
        private const val FILTER_PERSONAL = 2

        @JvmStatic
        fun newInstance(): NotificationCenterListFragment = NotificationCenterListFragment()

        @JvmStatic
        fun onNotificationsResponse(fragment: NotificationCenterListFragment, response: TNotificationWrapper?) {
            fragment.isLoading = false
            // Loading state ends before the activity check, so a later refresh can still start.
            fragment._binding?.notiListRefresh?.isRefreshing = false
            if (fragment.activity == null) return

            // A null response keeps the lists from the last load but still redraws them.
            if (response != null) {
                GAHelper.log_notification_center_Screen_View(fragment.activity)
                // Null lists from the server become empty ones.
                fragment.allNotifications = response.getNotification ?: ArrayList()
                fragment.personalNotifications = response.personalNotification ?: ArrayList()
                // Rebuilt from scratch each time. If ids a and b are unread in the full list and b
                // is also in the personal list, the set holds a and b.
                fragment.unreadNotifications.clear()
                (fragment.allNotifications + fragment.personalNotifications)
                    .filter { "1" != it.isread && it.id != null }
                    .forEach { fragment.unreadNotifications.add(it.id) }
            }
            fragment.showList()
        }

        /**
         * A notification was opened: it no longer counts as unread, and the app badge follows the
         * unread count left.
         */
        @JvmStatic
        fun onNotificationRead(fragment: NotificationCenterListFragment, notification: TNotification): Unit {
            // Removing an id that is not in the set, such as one already read, changes nothing.
            notification.id?.let { fragment.unreadNotifications.remove(it) }
            // The badge is cleared only when the last unread notification is opened. With 2
            // unread, opening 1 leaves the badge.
            if (fragment.unreadNotifications.isEmpty()) {
                fragment.activity?.let { MyInfoManager.getInstance(it).clearAppBadge() }
            }
        }

        @JvmStatic
        fun onPullToRefresh(binding: FragmentNotificationCenterListBinding, fragment: NotificationCenterListFragment) {
            // The spinner is set even if a load is already running. In that case loadNotifications
            // returns at once, and the running load's end hides the spinner.
            binding.notiListRefresh.isRefreshing = true
            binding.notiBanner.load(fragment)
            fragment.loadNotifications()
        }

        @JvmStatic
        fun onFilterMenuItemClick(fragment: NotificationCenterListFragment, menuItem: MenuItem): Boolean {
            // Any other id returns false, so the menu does not treat the click as handled.
            val personal = when (menuItem.itemId) {
                FILTER_PERSONAL -> true
                FILTER_ALL -> false
                else -> return false
            }
            // Choosing the filter already shown rebuilds nothing.
            if (personal != fragment.isPersonalFilter) {
                fragment.isPersonalFilter = personal
                fragment.updateFilterText()
                fragment.showList()
            }
            return true
        }

        @JvmStatic
        fun onMoreMenuItemClick(fragment: NotificationCenterListFragment, toolbar: AppToolbar, menuItem: MenuItem): Boolean {
            // Only the IM item is handled here. Every other item returns false.
            if (menuItem.itemId == R.id.action_neard_im) {
                fragment.activity?.let { NeardIMUtil.checkIMActivationStatus(it, null) }
                return true
            }
            return false
        }

        @JvmStatic
        fun onToolbarMenuItemSelected(toolbar: AppToolbar, fragment: NotificationCenterListFragment, itemId: Int?): Unit {
            // A null id, or an id not in the toolbar menu, is ignored.
            val menuItem = itemId?.let { toolbar.toolbarMenu.findItem(it) } ?: return
            onMoreMenuItemClick(fragment, toolbar, menuItem)
        }

        /**
         * Clears the app badge and hides the IM item while that feature is off.
         */
        @JvmStatic
        fun refreshMenuAndBadge(toolbar: AppToolbar): Unit {
            val context = toolbar.context ?: return
            MyInfoManager.getInstance(context).clearAppBadge()
            val imItem = toolbar.toolbarMenu.findItem(R.id.action_neard_im)
            // Only hides the IM item. Nothing here shows it again if the feature is turned on.
            if (imItem != null && !NeardIMUtil.isFeatureOn(context)) {
                imItem.isVisible = false
            }
            TUtil.log(TAG, "refreshMenuAndBadge()")
        }
    }
}
