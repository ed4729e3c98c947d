/*
 * Shows the notification settings page: a banner for the system notification permission and a list
 * of per-category switches. Which rows appear depends on feature flags, the app variant and the
 * auth cookie. Banner and list are built in onCreateView and rebuilt in every onResume. For
 * logged-in users, onViewCreated also shows a wait dialog while settings are fetched from the
 * server. The fetch callback closes that dialog and rebuilds the list only if the view still
 * exists, because the binding is valid only between onCreateView and onDestroyView.
 */
package soldelia.forum.app.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ConcatAdapter

import com.soldelia.pns.utils.PermissionFun

import soldelia.forum.app.CustomDividerItemDecoration
import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentSettingsNotificationBinding
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.comm.CookieManager
import soldelia.forum.dto.TSettingsNotificationItem
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.UserFollowingManager
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

class SettingsNotificationFragment : AppFragment() {

    private var _binding: FragmentSettingsNotificationBinding? = null
    /**
     * Throws if read while _binding is null, so any code that can run after onDestroyView must
     * check _binding first, as the fetch callback does.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * The dialog is closed on success and failure alike. The list is rebuilt only on success
         * and only while the view is still alive, since the asynchronous fetch can finish after
         * the user has left the page.
         */
        private fun onSwitchToggledFetchNotiSettings(fragment: SettingsNotificationFragment, success: Boolean) {
            AppUtil.closeWaitDialog()
            if (success && fragment._binding != null) {
                // Fetch notification settings from server successful
                fragment.updateList()
            }
        }

        /**
         * Sends the user to the system notification settings for the button's context; onResume
         * rebuilds banner and list when they come back.
         */
        private fun handleBannerButtonClick(button: AppCompatButton, v: View) {
            PermissionFun.redirectToNotificationSettings(button.context)
        }

        /**
         * JvmStatic exposes these companion helpers as static methods to Java callers; each only
         * forwards to the private helper above it.
         */
        @JvmStatic
        fun onSwitchToggled(fragment: SettingsNotificationFragment, success: Boolean): Unit {
            onSwitchToggledFetchNotiSettings(fragment, success)
        }

        @JvmStatic
        fun onNotificationButtonClick(button: AppCompatButton, v: View) {
            handleBannerButtonClick(button, v)
        }

    }

    private fun updateBanner() {
        // Stays false when the fragment has no context, so a detached fragment shows the "off"
        // banner.
        var isGranted = false
        context?.let {
            isGranted = PermissionFun.checkNotificationPermission(it)
        }
        if (isGranted) {
            binding.settingsNotificationBannerTitle.setText(getString(R.string.xd_setting_notification_on_title))
            binding.settingsNotificationBannerBtn.apply {
                // With permission granted, the listener is cleared and the button is made
                // INVISIBLE rather than GONE, so it keeps its layout space.
                setOnClickListener(null)
                visibility = View.INVISIBLE
            }
        } else {
            binding.settingsNotificationBannerTitle.setText(getString(R.string.xd_setting_notification_off_title))
            binding.settingsNotificationBannerBtn.apply {
                setOnClickListener { v -> handleBannerButtonClick(this, v) }
                visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not on each resume.
        GAHelper.log_notification_settings_Screen_View(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager inserts the returned root into the
        // container itself.
        _binding = FragmentSettingsNotificationBinding.inflate(inflater, container, false)

        // Setup banner UI
        updateBanner()

        // Setup recycler view
        updateList()

        // Setup divider items
        ResourcesCompat.getDrawable(resources, R.drawable.drawable_indicator_thin_inset, null)?.let {
            // The divider is added once per created view, while updateList only swaps adapters, so
            // decorations do not pile up on repeated resumes.
            val dividerItemDecoration = CustomDividerItemDecoration(it)
            binding.settingsNotificationList.addItemDecoration(dividerItemDecoration)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets late callbacks see that the view is gone instead of touching a
        // destroyed one.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Update again because user may have returned from the App Settings screen.
        updateBanner()
        // A new adapter is built on each call, so every row re-reads the permission and stored
        // switch values after a return from system settings.
        updateList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (UserManager.isLoggedIn()) {
            // The wait dialog shown here is closed in onSwitchToggledFetchNotiSettings when the
            // fetch reports back.
            AppUtil.showWaitDialog(activity)
            SettingManager.fetchNotiSettings(context) { success ->
                onSwitchToggledFetchNotiSettings(this, success)
            }
        }
    }

    private fun updateList() {
        // Returns without building anything when AuthenticationFun reports the activity invalid.
        if (AuthenticationFun.isActivityInvalid(activity)) return
        context?.let {
            // Base order: Marketing, Subscription, Quote, PM, NewFan.
            val items = mutableListOf(
                TSettingsNotificationItem(
                    getString(R.string.xd_notificationsettings_mkt),
                    getString(R.string.xd_notificationsettings_mkt_subtitles),
                    SettingsNotificationStatus.Marketing
                ),
                TSettingsNotificationItem(
                    getString(R.string.xd_notificationsettings_sub),
                    getString(R.string.xd_notificationsettings_sub_subtitles),
                    SettingsNotificationStatus.Subscription
                ),
                TSettingsNotificationItem(
                    getString(R.string.xd_notificationsettings_quote),
                    getString(R.string.xd_notificationsettings_quote_subtitles),
                    SettingsNotificationStatus.Quote
                ),
                TSettingsNotificationItem(
                    getString(R.string.xd_notificationsettings_pm),
                    getString(R.string.xd_notificationsettings_pm_subtitles),
                    SettingsNotificationStatus.PM
                ),
                TSettingsNotificationItem(
                    getString(R.string.xd_notificationsettings_gotfollowed),
                    getString(R.string.xd_notificationsettings_gotfollowed_subtitles),
                    SettingsNotificationStatus.NewFan
                )
            )
            if (UserFollowingManager.isFollowEnable(it)) {
                // Index 3 puts Follow between Quote and PM, giving Marketing, Subscription, Quote,
                // Follow, PM, NewFan. This insert must come before the appends below so that index
                // 3 still refers to the base list.
                items.add(3, TSettingsNotificationItem(
                    getString(R.string.xd_notificationsettings_follow),
                    getString(R.string.xd_notificationsettings_follow_subtitles),
                    SettingsNotificationStatus.Follow
                ))
            }
            // Achievement and Gift are appended after NewFan only when AppUtil.isUwantsApp returns
            // false.
            if (!AppUtil.isUwantsApp()) {
                items.addAll(
                    arrayOf(
                        TSettingsNotificationItem(
                            getString(R.string.xd_notificationsettings_achievements),
                            getString(R.string.xd_notificationsettings_achievements_subtitles),
                            SettingsNotificationStatus.Achievement
                        ),
                        TSettingsNotificationItem(
                            getString(R.string.xd_notificationsettings_gift),
                            getString(R.string.xd_notificationsettings_gift_subtitles),
                            SettingsNotificationStatus.Gift
                        )
                    )
                )
            }
            // Tag is always appended last. With Follow, both extra rows and Tag enabled, the list
            // has nine rows, ending in Achievement, Gift, Tag.
            if (FeatureManager.shouldFeatureOn(activity, "user_tag")) {
                items.add(
                    TSettingsNotificationItem(
                        getString(R.string.xd_notificationsettings_usertag),
                        getString(R.string.xd_notificationsettings_usertag_subtitles),
                        SettingsNotificationStatus.Tag
                    )
                )
            }

            // Init list view adapter
            val recyclerViewAdapter = if (CookieManager.getInstance().isAuthCookieInvalid()) {
                // With an invalid auth cookie, a single footer row is chained after the switches
                // through ConcatAdapter; otherwise the switch adapter is used alone.
                val scrollViewAdapter = SettingsNotificationListRecyclerViewAdapter(activity, items)
                val footerViewAdapter = SettingsNotificationListRecyclerViewFooterAdapter(activity)
                ConcatAdapter(scrollViewAdapter, footerViewAdapter)
            } else {
                SettingsNotificationListRecyclerViewAdapter(activity, items)
            }
            // Setting a new adapter replaces all earlier rows at once.
            binding.settingsNotificationList.adapter = recyclerViewAdapter
        }
    }
}
