/*
 * Backs a side menu list in which each row is one label with an icon, and the label also decides
 * the row's styling, its badge and its click action. At bind time the label is stored as the row
 * view's tag. On a click, the adapter checks login state and passes the view to either the member
 * handler or the guest handler. Each handler compares the tag with localized strings to choose a
 * screen, and calls the two constructor callbacks to close the menu or dismiss the tutorial.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.databinding.ViewListItemBinding
import soldelia.forum.app.donate.CandyUtil
import soldelia.forum.dto.TForum
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.BadgeManager
import soldelia.forum.util.ConfigCheckManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NeardIMUtil
import soldelia.forum.util.NotificationCenterManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * itemNames and itemIcons are read by the same position, so itemIcons must have at least as many
 * entries as itemNames. The two callbacks are supplied by the host; this adapter only decides when
 * each one runs.
 */
class MenuItemAdapter(
    private val itemNames: List<String>,
    private val itemIcons: List<Int>,
    private val closeSideMenu: () -> Unit,
    private val dismissTutorial: () -> Unit
) : RecyclerView.Adapter<MenuItemAdapter.ViewHolder>() {

    /**
     * Prefix for the TUtil log lines written by both click handlers.
     */
    private val TAG = "MenuItemAdapter"

    /**
     * The row count comes only from itemNames.
     */
    override fun getItemCount() : Int {
        return itemNames.size
    }

    override fun getItemId(position: Int): Long {
        return itemNames[position].toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Views are recycled, so each bind first resets the badge, the badge icon and the icon.
     * Otherwise a badge shown for one label could carry over to another row. The later branches
     * then switch on only what that label needs.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Member info is read once per bind and shared by the PM and Neard IM badge branches;
        // either branch shows nothing when it is null.
        val memberInfo = MyInfoManager.getMemberInfo()
        val text = itemNames[position]
        // The click handlers read this tag at click time, so it must be the exact localized label
        // they compare against.
        holder.itemView.tag = text
        // The listener captures the holder rather than the position, so a click uses whatever
        // label was most recently bound to that row.
        holder.wrap.setOnClickListener { onWrapClick(holder) }
        holder.icon.apply {
            updateIcon(context, itemIcons[position])
            visibility = View.VISIBLE
        }
        holder.title.text = text
        holder.badge.apply {
            setText(null)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setPadding(0, 0, 0, 0)
            background = null
            visibility = View.GONE
        }
        holder.badgeIcon.apply {
            updateIcon(null)
            visibility = View.GONE
        }
        // The discuss-plus row gets orange text and its icon's own colors with default padding.
        // Every other row gets the alert text color, an orange-tinted icon and 7dp of padding on
        // each side.
        if (text == holder.title.resources.getString(R.string.xd_iap_discuss_plus)) {
            holder.title.apply {
                setTextColor(ContextCompat.getColor(context, R.color.app_orange))
            }
            holder.icon.apply {
                resetIconColor()
                resetPadding()
            }
        } else {
            holder.title.apply {
                setTextColor(ContextCompat.getColor(context, R.color.magic_item_purchase_alert_text))
            }
            holder.icon.apply {
                updateIconColor(context, R.color.app_orange)
                // Casting the context to Activity requires the list to be inflated under an
                // Activity context; a different context would throw here.
                val iconPadding = AppUtil.convertDpToPx(context as Activity, 7f)
                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            }
        }
        // This check runs after the padding step above, so the verification and create-username
        // rows lose the 7dp icon padding again and show the verify badge icon.
        if (text == holder.badge.resources.getString(R.string.xd_menu_verification) ||
            text == holder.badge.resources.getString(R.string.xd_menu_createUsername)
        ) {
            holder.icon.resetPadding()
            holder.badgeIcon.apply {
                updateIcon(context, R.drawable.my_badge_verify)
                resetIconColor()
                visibility = View.VISIBLE
            }
        } else if (text == holder.badge.resources.getString(R.string.xd_notification_center_title)) {
            // The red dot appears only when the notification feature is on for this context and
            // the count is above zero. Its size is set to 25dp by 25dp through layoutParams.
            if (NotificationCenterManager.isFeatureOn(holder.badge.context) &&
                BadgeManager.getNotificationCount() > 0
            ) {
                holder.badgeIcon.apply {
                    updateIcon(context, R.drawable.round_red)
                    resetIconColor()
                    val params = holder.badgeIcon.layoutParams
                    params.width = AppUtil.convertDpToPx(holder.icon.context as Activity, 25f)
                    params.height = AppUtil.convertDpToPx(holder.icon.context as Activity, 25f)
                    layoutParams = params
                    visibility = View.VISIBLE
                }
            }
        } else if (text == holder.badge.resources.getString(R.string.xd_pm_title)) {
            if (memberInfo != null) {
                // The unread badge shows whenever pmNew is not the string "0". For example, a
                // getPmUnread value of 3 is shown as " (3)" after the title.
                if ("0" != memberInfo.pmNew) {
                    holder.badge.apply {
                        setText(String.format(" (%s)", BadgeManager.getPmUnread()))
                        setTextColor(
                            ContextCompat.getColor(context, R.color.magic_item_purchase_alert_text)
                        )
                        visibility = View.VISIBLE
                    }
                }


            }
        } else if (text == holder.badge.resources.getString(R.string.xd_menu_neard_im)) {
            if (memberInfo != null) {
                // The badge text is taken from the search-sort string resource and drawn on the
                // rounded Neard IM background. It shows whenever neardImStatus is not the string
                // "2".
                if ("2" != memberInfo.neardImStatus) {
                    holder.badge.apply {
                        setText(resources.getString(R.string.xd_search_sort_by_newest))
                        // setPadding takes raw pixels, so these values do not scale with screen
                        // density.
                        setPadding(4, 2, 4, 2)
                        setBackgroundResource(R.drawable.bg_round_neard_im_new)
                        visibility = View.VISIBLE
                    }
                }
            }
        } else {
            holder.badge.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Login state is checked on each click, not at bind time, so rows bound before a login or
     * logout still go to the right handler.
     */
    private fun onWrapClick(holder: ViewHolder) {
        if (UserManager.isLoggedIn()) {
            handleItemClick(holder.itemView)
        } else {
            handleGuestItemClick(holder.itemView)
        }
    }

    /**
     * The tutorial is dismissed before any matching, so it closes even when the tag matches no
     * branch. Branches are tested in order and only the first match runs.
     */
    private fun handleItemClick(v: View) {
        dismissTutorial()
        val tag = v.tag as? String
        TUtil.log(
            TAG,
            String.format("mMemberOnItemClickListener view tag: %s", tag)
        )
        val ctx = v.context
        val activity = ctx as Activity
        if (tag != null) {
            if (tag == activity.getString(R.string.xd_menu_createUsername) ||
                tag == activity.getString(R.string.xd_menu_verification)
            ) {
                if (MyInfoManager.getMemberInfo() != null) {
                    // Only runs when member info is loaded; this call handles the verification or
                    // username flow for both labels.
                    AuthenticationFun.isValidUserForAction(activity, null, null)
                }
            } else if (tag == activity.getString(R.string.xd_menu_history)) {
                val folder = TForum()
                // The history screen is opened through viewThread with a TForum whose fid selects
                // the footprint list and whose name is the menu label.
                folder.fid = "list_myFootPrint"
                folder.name = activity.getString(R.string.xd_menu_history)
                NaviManager.viewThread(activity, folder, folder.name)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_bookmark) ||
                tag == activity.getString(R.string.xd_bookmark_title_main)
            ) {
                val folder = TForum()
                folder.fid = "list_myFavorite"
                folder.name = activity.getString(R.string.xd_favorite_title)
                NaviManager.viewMyCollection(activity) //favorite
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_pm_title)) {
                GAHelper.log_pm_btn_clicked_event(activity)
                NaviManager.viewPM(activity)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_buddy)) {
                NaviManager.startActivity(activity, Intent(activity, BuddyListActivity::class.java))
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_setting)) {
                NaviManager.viewSettings(activity)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_notification_center_title)) {
                // Builds an Intent that carries a LoginDoneMsg under "actionMsg" and passes it to
                // the login check. If that check returns false, the method logs and returns early:
                // the count is not cleared and the menu stays open.
                val gaScreen: String = "Menu"
                val loginDoneMsg: Intent = Intent()
                loginDoneMsg.putExtra(
                    "actionMsg",
                    AuthenticationFun.LoginDoneMsg(
                        "NotificationCenter",
                        gaScreen,
                        null,
                        0
                    )
                )
                if (!AuthenticationFun.isLoggedInUser(activity, gaScreen, loginDoneMsg)) {
                    TUtil.logError(TAG, String.format("inApp_badgeOnClick not login yet, gaScreen: %s", gaScreen))
                    return
                }
                // The notification count is cleared before the screen opens.
                NotificationCenterManager.newInstance(activity).clearNotificationCount()
                NaviManager.viewNotificationCenter(activity)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_qrcode)) {
                // Unlike most branches, the menu is closed before the QR reader is opened.
                closeSideMenu()
                NaviManager.viewQRCodeReader(activity)
            } else if (tag == activity.getString(R.string.xd_menu_neard_im)) {
                // The activation check receives the activity and null; this branch does not close
                // the menu.
                NeardIMUtil.checkIMActivationStatus(activity, null)
            } else if (tag == activity.getString(R.string.xd_iap_discuss_plus)) {
                // Only when the App's billingClientLifecycle is non-null does it open the
                // subscription page, track the intro event and mark the IAP page as viewed. The
                // menu is closed either way.
                if ((activity.application as App).billingClientLifecycle != null) {
                    (activity.application as App).billingClientLifecycle.gotoSubscriptionPage(activity)
                    (activity.application as App).billingClientLifecycle.trackEvent("my", null, "intro", null)
                    DataStoreManager.setIapPageViewed(true)
                }
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_donate_system_candy_dialog_reward_received_btn_candy)) {
                // The dashboard call is always made, but the menu closes only when
                // UserManager.isValidUserForAction returns true; otherwise it stays open. The
                // store and my-items branches below follow the same rule.
                CandyUtil.toCandyDashboard(ctx, true)
                if (UserManager.isValidUserForAction()) {
                    closeSideMenu()
                }
            } else if (tag == activity.getString(R.string.xd_home_redeem_store)) {
                NaviManager.viewMagicItemStore(activity)
                if (UserManager.isValidUserForAction()) {
                    closeSideMenu()
                }
            } else if (tag == activity.getString(R.string.xd_home_magic_items)) {
                NaviManager.viewMagicMyItems(activity)
                if (UserManager.isValidUserForAction()) {
                    closeSideMenu()
                }
            } else if (tag == activity.getString(R.string.xd_home_daily_mission)) {
                // The daily mission screen is opened with the source "my".
                NaviManager.viewDailyMission(activity, "my")
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_promotionalcode)) {
                // The promo code URL comes from ConfigCheckManager and is handled in-app with null
                // and false as the last arguments.
                NaviManager.handleUrl(activity, ConfigCheckManager.getPromoCodeUrl(), null, false)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_whatsapp_sticker)) {
                GAHelper.log_whatsapp_sticker_btn_clicked_event(activity)
                NaviManager.viewWhatsAppSticker(activity)
                closeSideMenu()
                // The A/B log entry is written after navigating and closing the menu.
                ABTestManager.addGeneralLog_WhatsappSticker(
                    ctx,
                    "whatsapp_sticker_entry",
                    null
                )
            }
        }
    }

    /**
     * The guest handler covers fewer labels than the member handler and does not dismiss the
     * tutorial. Tags that match none of its branches do nothing.
     */
    private fun handleGuestItemClick(v: View) {
        val tag: String? = v.tag as? String
        TUtil.log(
            TAG,
            String.format("mGuestOnItemClick view tag: %s", tag)
        )
        val ctx = v.context
        val activity = ctx as Activity
        if (tag != null) {
            // This comparison reads the string through the view's resources, while the other
            // branches use the activity.
            if (tag == v.resources.getString(R.string.xd_history_recent)) {
                val folder = TForum()
                // The guest history list uses its own fid. The static
                // GuestHistoryFragment.threadId is cleared before navigating, and folder.name is
                // passed without ever being set.
                folder.fid = "list_history_threads"
                GuestHistoryFragment.threadId = null
                NaviManager.viewThread(activity, folder, folder.name)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_setting)) {
                NaviManager.viewSettings(activity)
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_qrcode)) {
                closeSideMenu()
                NaviManager.viewQRCodeReader(activity)
            } else if (tag == activity.getString(R.string.xd_iap_discuss_plus)) {
                // Same billing flow as the member handler: the steps run only when
                // billingClientLifecycle is non-null, and the menu is closed either way.
                if ((activity.application as App).billingClientLifecycle != null) {
                    (activity.application as App).billingClientLifecycle.gotoSubscriptionPage(activity)
                    (activity.application as App).billingClientLifecycle.trackEvent("my", null, "intro", null)
                    DataStoreManager.setIapPageViewed(true)
                }
                closeSideMenu()
            } else if (tag == activity.getString(R.string.xd_menu_whatsapp_sticker)) {
                GAHelper.log_whatsapp_sticker_btn_clicked_event(activity)
                // For guests, the menu is closed before the sticker screen opens; the member
                // branch closes it afterwards.
                closeSideMenu()
                NaviManager.viewWhatsAppSticker(activity)
                ABTestManager.addGeneralLog_WhatsappSticker(
                    ctx,
                    "whatsapp_sticker_entry",
                    null
                )
            } else if (tag == activity.getString(R.string.xd_home_redeem_store)) {
                // For guests, the store, my-items and candy branches open their screens but never
                // close the menu.
                NaviManager.viewMagicItemStore(activity)
            } else if (tag == activity.getString(R.string.xd_home_magic_items)) {
                NaviManager.viewMagicMyItems(activity)
            } else if (tag == activity.getString(R.string.xd_donate_system_candy_dialog_reward_received_btn_candy)) {
                CandyUtil.toCandyDashboard(ctx, true)
            }
        }
    }

    /**
     * Caches each view from the binding once per holder, so binding a row does not look up its
     * views again.
     */
    inner class ViewHolder(binding: ViewListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val wrap: FlexboxLayout = binding.wrap
        val icon: IconView = binding.icon
        val title: TextView = binding.title
        val badge: TextView = binding.badge
        val badgeIcon: IconView = binding.badgeIcon
        val desc: TextView = binding.desc
        val statusWrap: LinearLayout = binding.statusWrap
        val statusText: TextView = binding.statusText
        val statusIcon: IconView = binding.statusIcon
        val itemSwitch: SwitchCompat = binding.itemSwitch
    }
}
