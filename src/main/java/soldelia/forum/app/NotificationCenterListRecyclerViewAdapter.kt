/*
 * Binds a list of notifications to recycled rows: it picks the title text, its color and the read
 * styling for each item, and for subscription items it works out a new-reply count from the counts
 * stored through the notification manager. Tapping a row first marks it read locally and through a
 * new manager instance, refreshes its dot and passes it to the removal callback. It then logs the
 * tap and routes by type: hot-rank links open a rank-topics screen, candy items show a reward
 * dialog, and other items go to the URL handler. The adapter holds no state of its own beyond the
 * list it is given, but it does change the read flag on those notification objects.
 */
package soldelia.forum.app

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.databinding.FragmentNotificationCenterItemBinding
import soldelia.forum.app.donate.CandyPackRewardDialogFragment
import soldelia.forum.dto.TNotification
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.Feature
import soldelia.forum.util.GAHelper
import soldelia.forum.util.NotificationCenterManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil

/**
 * When notiManager is null, rows still bind, but subscription items skip reply counting and keep
 * the title as given.
 */
class NotificationCenterListRecyclerViewAdapter(
    private val notiManager: NotificationCenterManager?,
    private val notifications: List<TNotification>,
    private val removeNotificationFromUnreadList: (TNotification) -> Unit
) : RecyclerView.Adapter<NotificationCenterListRecyclerViewAdapter.ViewHolder>() {

    /**
     * This value is also the fragment tag for the candy dialog, so a lookup by it tells whether
     * that dialog is already showing.
     */
    private val TAG = "NotificationCenterListRecyclerViewAdapter"

    override fun getItemCount(): Int = notifications.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = notifications[position]

        holder.notiWrap.setOnClickListener(getOnClickListener(holder, item))

        val title = item.pushTitle
        val content = item.pushContent
        // A title and a description are both shown only when both strings are valid; otherwise one
        // line carries the text.
        val hasTitleAndContent = AppUtil.isValidStr(title) && AppUtil.isValidStr(content)
        // If only the content is valid, it moves up into the title line; in every other case the
        // title is used, even if it is itself invalid.
        holder.notiTitle.text = if (!hasTitleAndContent && AppUtil.isValidStr(content)) {
            content
        } else {
            title
        }
        holder.notiTitle.setTextColor(
            if (item.titleColor != null && item.titleColor?.isNotEmpty() == true) {
                Color.parseColor(item.titleColor)
            } else {
                holder.notiTitle.resources.getColor(R.color.row_item_desc)
            }
        )

        // if it is a subscription notification, update count
        if (notiManager != null && item.type == "subscription") {
            val tid = item.tid

            // Get stored total and new reply counts, and calculate the diff to get new reply count
            var totalRepliesDB = notiManager.getTotalRepliesByTid(tid)
            var newReplies = notiManager.getNewRepliesByTid(tid)

            // Get current total replies
            val currentTotalReplies = NumberUtil.parseInt(item.replies)

            // Seed the stored total when none is recorded yet, then update the new reply count
            // when the stored total is behind the current one
            if (totalRepliesDB <= 0 && currentTotalReplies > 0) {
                totalRepliesDB = currentTotalReplies - 1
                notiManager.updateTotalRepliesByTid(tid, totalRepliesDB)
            }
            // New replies are recounted only when the stored total is behind the current one.
            // Example: stored 3 and current 7 stores and shows 4; if the stored total equals or
            // exceeds the current one, the stored new count is reused.
            if (currentTotalReplies != totalRepliesDB && totalRepliesDB >= 0 && totalRepliesDB < currentTotalReplies) {
                newReplies = currentTotalReplies - totalRepliesDB
                notiManager.updateNewRepliesByTid(tid, newReplies)
            }

            // Display message
            holder.notiTitle.text = title!!.replace("<NUM>", if (newReplies > 1) newReplies.toString() else "1")
        }

        // The description is hidden whenever the title line already holds the only valid text.
        val shouldHideContent = !hasTitleAndContent
        if (!shouldHideContent) {
            holder.notiDesc.text = item.pushContent
            holder.notiDesc.visibility = View.VISIBLE
        } else {
            holder.notiDesc.visibility = View.GONE
        }

        // This runs on every bind because rows are recycled and may still carry the read or unread
        // styling of an earlier item.
        updateDotAndDesc(holder, item)

        holder.notiDate.text = item.dateTimeStr
    }

    private fun getOnClickListener(holder: ViewHolder, notification: TNotification): View.OnClickListener {
        return View.OnClickListener { view ->
            val notiType = notification.type
            val url = TUtil.Null2Str(notification.url)
            // Keep the state from before this click for the magic-link check below.
            val wasRead = "1" == notification.isread
            // The flag is set before any early return below, so a tap that opens nothing, such as
            // an empty URL or a duplicate candy dialog, still marks the item read.
            notification.isread = "1"

            NotificationCenterManager.newInstance(view.context)
                .syncMessageRead(notification.id)
            updateDotAndDesc(holder, notification)
            // The callback gets the same object whose flag was just changed.
            removeNotificationFromUnreadList(notification)

            GAHelper.log_click_on_notification_center_item(view.context, notification.type)
            GAHelper.setGa_from(view.resources.getString(R.string.xd_ga_notification_center))
            generalLog_ViewThread(view, notification)

            // A hot-rank item opens only if its URL query has a tid parameter; otherwise the tap
            // only marks it read and logs it.
            if (notiType == "hotrank") {
                val uri = Uri.parse(url)
                if (uri != null) {
                    val params = AppUtil.getQueryParams(uri.query)
                    if (params != null && params.containsKey("tid")) {
                        val tid = params.getString("tid")
                        val context = view.context
                        NaviManager.viewRankTopicsAsNewActivity(
                            context as Activity, tid, "",
                            NaviManager.getUtm_param(params)
                        )
                    }
                }
            } else {
                if (notiType == "candy") {
                    val context = view.context
                    val activity = context as AppCompatActivity
                    val fm = activity.supportFragmentManager
                    // If a dialog with this tag already exists, the tap does not stack a second
                    // one.
                    if (fm.findFragmentByTag(TAG) != null) {
                        return@OnClickListener
                    }
                    // The dialog reuses notification fields: pushContent as its title, userMsg as
                    // its blurb and url as its image.
                    val postTitle = notification.pushContent
                    val postBlurb = notification.userMsg
                    val postImg = notification.url
                    CandyPackRewardDialogFragment.newInstance(postTitle, postBlurb, postImg)
                        .show(fm, TAG)
                } else {
                    if (!AppUtil.isValidStr(url)) {
                        return@OnClickListener
                    }
                    val uri = Uri.parse(url)
                    val args = Bundle()
                    val itemId = uri.getQueryParameter("itemId")
                    args.putString(
                        "BUNDLE_KEY_AB_TR_REF",
                        AB_GeneralLog.VALUE_TR_REF_NOTIFICATION_CENTER
                    )
                    args.putString("ARGS_GIFT_STR", notification.pushContent)
                    // Strip the item id from an already read magic link
                    val destUrl = if (url.contains("magic.php") && wasRead) {
                        // Both separator positions are removed. Example:
                        // "magic.php?a=1&itemId=9&b=2" becomes "magic.php?a=1&b=2", and
                        // "magic.php?a=1&itemId=9" becomes "magic.php?a=1".
                        url.replace("itemId=$itemId&", "")
                            .replace("&itemId=$itemId", "")
                    } else {
                        url
                    }

                    // The bundle passed here carries the notification-center referrer and the push
                    // content under "ARGS_GIFT_STR".
                    NaviManager.handleUrl(
                        view.context as Activity,
                        destUrl,
                        args,
                        false,
                        view.resources.getString(R.string.xd_ga_notification_center),
                        null
                    )
                }
            }

        }
    }

    private fun generalLog_ViewThread(view: View, item: TNotification) {
        val url = item.url
        val uri = Uri.parse(url)
        val host = uri?.host
        val path = uri?.path
        val query = uri?.query

        // Logging needs a URL that parses with both a host and a path, and the feature flag turned
        // on.
        if (host != null && path != null && Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            // Only thread-view URLs on the one host checked here are logged; tid comes from the
            // query string and fid from the notification itself.
            if (host.contains("uwants.com") && path.contains("viewthread.php")) {
                val fid = item.fid
                var tid: String? = null
                val params = AppUtil.getQueryParams(query)
                if (params != null && params.containsKey("tid")) {
                    tid = params.getString("tid")
                }

                // Log the thread view as coming from the notification center
                val bundle = Bundle()
                bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid))
                bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(null))
                bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid))
                bundle.putString(
                    AB_GeneralLog.PARAM_TR_REF,
                    AB_GeneralLog.VALUE_TR_REF_NOTIFICATION_CENTER
                )
                bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null))
                ABTestManager.getInstance(view.context)
                    .generalLog_ViewThread(bundle)
            }
        }
    }

    private fun updateDotAndDesc(holder: ViewHolder, item: TNotification) {
        // Show un-read dot by default
        holder.notiDot.visibility = View.VISIBLE
        holder.notiDesc.typeface = Typeface.DEFAULT_BOLD

        // If it is read, hide it
        val isRead = "1" == item.isread
        if (isRead) {
            holder.notiDot.visibility = View.GONE
            holder.notiDesc.typeface = Typeface.DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentNotificationCenterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The row root is created without being attached; RecyclerView adds it to the parent
        // itself.
        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: FragmentNotificationCenterItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        /**
         * The holder keeps direct references to the bound views so that binding and click handling
         * do not look them up again.
         */
        val notiWrap: LinearLayout = binding.notiWrap
        val notiDot: View = binding.notiDot
        val notiTitle: TextView = binding.notiTitle
        val notiDesc: TextView = binding.notiDesc
        val notiDate: TextView = binding.notiDate

        /**
         * The text shows the row's current title, description and date, which helps tell recycled
         * holders apart when debugging.
         */
        override fun toString(): String = "${super.toString()} ${notiTitle.text} ${notiDesc.text} ${notiDate.text}"
    }
}
