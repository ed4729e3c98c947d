/*
 * Binds notification setting items to ListItemView rows, each with a title, a description and a
 * switch. Every bind rechecks the system notification permission and the auth cookie. When either
 * check fails, the row is dimmed to half alpha and its switch is shown off; otherwise the switch
 * reflects SettingManager's stored flag for that category. Toggling a switch goes through the
 * companion onSwitchToggled, which stores the new value and then logs an analytics event for the
 * category, or for Tag requests notification permission.
 */
package soldelia.forum.app.setting

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.soldelia.pns.utils.PermissionFun

import soldelia.forum.app.common.ListItemView
import soldelia.forum.app.databinding.FragmentSettingsItemBinding
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.comm.CookieManager
import soldelia.forum.dto.TSettingsNotificationItem
import soldelia.forum.gcm.GcmNotificationUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.setting.SettingManager

class SettingsNotificationListRecyclerViewAdapter(private val activity: Activity?, private val settingsNotificationItems: List<TSettingsNotificationItem>) : RecyclerView.Adapter<SettingsNotificationListRecyclerViewAdapter.ViewHolder>() {
    private val TAG: String = "SettingsNotificationListRecyclerViewAdapter"

    inner class ViewHolder(binding: FragmentSettingsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The holder keeps only the list item view, which is all onBindViewHolder touches.
         */
        val listItemView: ListItemView = binding.listItemView
    }

    override fun getItemCount(): Int {
        return settingsNotificationItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = settingsNotificationItems[position]

        // Check if app-level notification permission has been granted
        val isGranted = if (activity!=null) {
            // False also when activity is null, so rows then render dimmed and switched off.
            PermissionFun.checkNotificationPermission(activity) && !CookieManager.getInstance().isAuthCookieInvalid()
        } else false

        // Show pale effect when notification is disabled on level of app
        holder.itemView.alpha = if (isGranted) 1.0f else 0.5f

        holder.listItemView.apply {
            this.updateAllowCb(isGranted)
            this.updateTitle(item.title)
            this.updateStatus(item.desc)
            // The listener is rebound on every bind with the current item, so a recycled row
            // reports toggles for the item it now shows.
            this.updateSwitch(
                // Always show toggled-off switch when notification is disabled on level of app
                if (!isGranted) false else getNotificationStatus(item.settingsNotificationStatus),
                { isChecked -> onSwitchToggled(item, this@SettingsNotificationListRecyclerViewAdapter, this, isChecked) })
        }
        // Set on every bind so that a reused row is always shown, whatever visibility it had
        // before.
        holder.itemView.visibility = View.VISIBLE
    }

    // return true if both app-level permission and client-level switch are on
    // return false if either one is turned off
    // return false if parameter is null
    private fun getNotificationStatus(status: SettingsNotificationStatus?) : Boolean {
        // Yields false when activity or status is null. For example, with permission granted but
        // SettingManager.isNotiEnabled(Quote) false, the Quote switch shows off.
        return activity?.let { activity ->
            status?.let { status ->
                PermissionFun.checkNotificationPermission(activity) && SettingManager.isNotiEnabled(status)
            }
        }?: false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentSettingsItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    companion object {
        /**
         * Internal companion function so the bind lambda can call it with the adapter, the row
         * view and the new switch state.
         */
        internal fun onSwitchToggled(item: TSettingsNotificationItem, adapter: SettingsNotificationListRecyclerViewAdapter, view: ListItemView, isChecked: Boolean) {
            val status = item.settingsNotificationStatus
            // Without an activity or a status, nothing is saved or logged.
            if (adapter.activity == null || status == null) return

            // The new value is stored before the analytics branch, so it is saved for every
            // status, including Tag.
            SettingManager.updateNotiSetting(view.context, status, isChecked)
            when (status) {
                SettingsNotificationStatus.Marketing -> {
                    // Each analytics branch passes "y" for checked and "n" for unchecked.
                    GAHelper.log_click_on_receive_recommend_notify_event(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.Subscription -> {
                    GAHelper.log_click_on_receive_bookmark_notify_event(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.Quote -> {
                    GAHelper.log_click_on_receive_quote_notify(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.PM -> {
                    GAHelper.log_click_on_receive_pm_notify_event(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.Follow -> {
                    GAHelper.log_click_on_receive_follow_notify(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.NewFan -> {
                    GAHelper.log_click_on_receive_new_fan_notify_event(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.Achievement -> {
                    GAHelper.log_click_on_receive_rank_notify(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.Gift -> {
                    GAHelper.log_click_on_receive_gift_notify(adapter.activity, if (isChecked) "y" else "n")
                }
                SettingsNotificationStatus.Tag -> {
                    // Only Tag logs no analytics event; instead it calls
                    // GcmNotificationUtil.requestNotificationPermission.
                    GcmNotificationUtil.requestNotificationPermission()
                }
            }
        }
    }
}
