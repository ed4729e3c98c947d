/*
 * Turns Firebase or Huawei push messages into one flat string map, then builds, posts and groups
 * Android notifications from that map. getGoogleMsgData and getHuaweiMsgData merge the message's
 * notification fields into its data. constructNotificationBuilder builds the visible notification,
 * with an image or long-text style, a tap intent and extras. handleNotification posts it and, once
 * a group has reached groupKeyCountThreshold, posts a group summary. A companion-level map counts
 * notifications per group key: setNotificationGroupKey raises the count while a builder is built,
 * and resetGroupKey zeroes it when no active notification still carries that group, so the builder
 * must be built before handleNotification runs.
 */
package com.soldelia.pns.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soldelia.pns.PNS
import com.soldelia.pns.R
import java.lang.reflect.Type
import java.net.URL

class NotificationFun {

    companion object {
        private val TAG = NotificationFun::class.java.simpleName

        /**
         * Count at which handleNotification also posts a summary for a group. The comparison is
         * >=, so a group whose count is 3 gets one.
         */
        const val groupKeyCountThreshold: Int = 3

        // GroupKey -> NotificationCount
        private val groupKeysCountMap: MutableMap<String, Int> = mutableMapOf()

        @JvmStatic
        private fun constructBaseNotificationBuilder(context: Context?,
                                      msgData: Map<String, String?>): NotificationCompat.Builder? {
            // The message's own channel wins if it is non-empty; otherwise the channel configured
            // on PNS is used.
            var channelId: String? = null
            if (!msgData[MsgDataKey.ChannelID.value].isNullOrEmpty()) {
                channelId = msgData[MsgDataKey.ChannelID.value]
            } else {
                channelId = PNS.instance.defaultNotificationChannelId
            }

            // No usable channel means no builder, and every public builder method passes that null
            // on to its caller.
            if (context == null || channelId.isNullOrEmpty()) {
                return null
            }

            // The fields shared by single and summary notifications. Title and body may be null
            // here, and the builder accepts that.
            var builder = NotificationCompat.Builder(context, channelId!!)
                .setSmallIcon(R.drawable.ic_pns_notification)
                .setColor(ContextCompat.getColor(context, R.color.pns_notification_color))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentTitle(msgData[MsgDataKey.Title.value])
                .setContentText(msgData[MsgDataKey.Body.value])

            return builder
        }

        @JvmStatic
        fun constructDefaultIntent(context: Context?,
                                   msgData: Map<String, String?>): Intent? {
            // An activity class configured on PNS takes precedence. Otherwise the app's launcher
            // intent is used, and that is null when the package has no launchable activity.
            val cls = PNS.instance.intentActivityClass

            var defaultIntent: Intent? = null

            if (cls != null) {
                defaultIntent = Intent(context, cls)
            } else {
                defaultIntent = getLaunchIntent(context)
            }

            // With no intent to attach the extras to, null is returned, and
            // constructNotificationBuilder then sets no tap action.
            if (defaultIntent != null) {
                defaultIntent.putExtras(constructDefaultIntentBundle(msgData))
            }

            return defaultIntent
        }

        @JvmStatic
        fun constructDefaultIntentBundle(msgData: Map<String, String?>): Bundle {
            val bundle = Bundle()

            // Only a non-empty URL is copied. The second check already covers the null case.
            if (msgData[MsgDataKey.Url.value] != null &&
                !msgData[MsgDataKey.Url.value].isNullOrEmpty()) {
                bundle.putString(IntentKey.Url.value, msgData[MsgDataKey.Url.value])
            }

            // Unlike the URL, the notification ID is copied whenever the key is present, even when
            // its value is empty.
            if (msgData[MsgDataKey.NotificationID.value] != null) {
                bundle.putString(IntentKey.NotificationID.value,
                    msgData[MsgDataKey.NotificationID.value])
            }

            return bundle
        }

        @JvmStatic
        fun constructGroupSummaryNotificationBuilder(context: Context?,
            msgData: Map<String, String?>): NotificationCompat.Builder? {
            if (context == null) {
                return null
            }

            var builder = constructBaseNotificationBuilder(context, msgData)

            if (builder == null) {
                return null
            }

            // The summary reuses the message's title and body. setNotificationGroupKey below also
            // raises the group's count once more for the summary itself.
            builder.setGroupSummary(true)

            builder =
                setNotificationGroupKey(msgData, builder = builder)

            return builder
        }

        @JvmStatic
        fun constructNotificationBuilder(context: Context?,
            msgData: Map<String, String?>, allowGroupKey: Boolean? = false): NotificationCompat.Builder? {
            if (context == null) {
                return null
            }

            var builder = constructBaseNotificationBuilder(context, msgData)

            if (builder == null) {
                return null
            }

            // Use bitmap to display image if url is available
            var bitmap: Bitmap? = null
            val imageUrl = msgData[MsgDataKey.ImageUrl.value]
            // The image is fetched on the calling thread. If it fails or returns bytes
            // BitmapFactory cannot decode, bitmap stays null and the notification falls back to
            // the long-text style.
            if (!imageUrl.isNullOrEmpty()) {
                try {
                    bitmap = BitmapFactory.decodeStream(URL(imageUrl).openConnection().getInputStream())
                } catch (e: Exception) {
                    // Ignored, the text style is used instead
                }
            }

            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
                    .setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                    )
            } else {
                builder.setStyle(NotificationCompat.BigTextStyle()
                    .bigText(msgData[MsgDataKey.Body.value]))
            }

            // A null intent leaves the notification without a content intent. Because of
            // setAutoCancel, tapping still dismisses it.
            val intent = constructDefaultIntent(context, msgData)

            if (intent != null) {
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        // A request code of its own per message, so FLAG_UPDATE_CURRENT does not
                        // give an earlier notification's tap this message's extras.
                        constructNotificationId(msgData),
                        intent,
                        constructPendingIntentFlag(false)
                    )
                )
            }

            // A missing badge counts as 0. Only a positive value is shown as the notification
            // number.
            val badge = (msgData[MsgDataKey.Badge.value] ?: "0").toInt()

            if (badge > 0) {
                builder.setNumber(badge)
            }

            // The notification ID travels in the notification's extras, so it can be read back
            // from posted notifications. setExtras replaces the builder's extras with this bundle.
            val notificationExtra = Bundle()
            notificationExtra.putString(
                IntentKey.NotificationID.value,
                msgData[MsgDataKey.NotificationID.value]
            )

            builder.setExtras(notificationExtra)

            // Grouping, and the count increment that comes with it, happens only when the caller
            // asks. The default is false, and null is treated the same way.
            if (allowGroupKey == true) {
                builder =
                    setNotificationGroupKey(msgData, builder = builder)
            }

            return builder
        }

        @JvmStatic
        fun constructNotificationId(msgData: Map<String, String?>? = null): Int {
            var notificationId: Int? = null

            var id = msgData?.get(MsgDataKey.MessageID.value)

            if (!id.isNullOrEmpty()) {
                notificationId = id!!.hashCode()
            } else {
                // With no message ID, the current time in milliseconds is cut to its low 32 bits.
                // The result can be negative, and two calls within the same millisecond collide.
                notificationId = System.currentTimeMillis().toInt()
            }

            return notificationId
        }

        @JvmStatic
        fun constructPendingIntentFlag(isMutable: Boolean): Int {
            var flag: Int? = null

            // FLAG_UPDATE_CURRENT makes a matching PendingIntent take the new intent's extras. The
            // mutability flag is chosen explicitly because newer Android versions require one of
            // the two.
            if (isMutable) {
                flag = PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_MUTABLE)
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
            }

            return flag
        }

        @JvmStatic
        fun displayNotification(context: Context?, notificationId: Int,
            notificationBuilder: NotificationCompat.Builder?) {
            // A missing context or builder makes this a silent no-op.
            if (context != null && notificationBuilder != null) {
                getNotificationManagerCompat(context)
                    ?.notify(notificationId,
                        notificationBuilder.build())
            }
        }

        /**
         * Fields from the Firebase notification block overwrite the same keys in the data map, but
         * only when they are non-empty. Otherwise the data payload's values stay.
         */
        fun getGoogleMsgData(remoteMsg: RemoteMessage): Map<String, String?> {
            val msgNotification = getGoogleMsgNotification(remoteMsg)

            if (msgNotification != null) {
                var title = msgNotification.title
                var body = msgNotification.body
                var imageUrl = msgNotification.imageUrl
                var messageId = msgNotification.messageId

                var collapseKey = msgNotification.collapseKey
                var channelId = msgNotification.channelId
                var clickAction = msgNotification.clickAction

                if (!messageId.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.MessageID.value] = messageId
                }

                if (!title.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.Title.value] = title
                }

                if (!body.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.Body.value] = body
                }

                if (!imageUrl.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.ImageUrl.value] = imageUrl
                }

                if (!collapseKey.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.CollapseKey.value] = collapseKey
                }

                if (!channelId.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.ChannelID.value] = channelId
                }

                if (!clickAction.isNullOrEmpty()) {
                    remoteMsg.data[MsgDataKey.ClickAction.value] = clickAction
                }
            }

            return remoteMsg.data
        }

        @JvmStatic
        fun resetGroupKey(context: Context?,
                          msgData: Map<String, String?>, forceReset: Boolean? = false) {
            // Resets the count when the group has no notification still showing, for example after
            // the user cleared them all. forceReset zeroes the count regardless.
            val notificationManager = getNotificationManager(context)

            val groupKey = getGroupKey(msgData)

            var needReset: Boolean? = false

            if (!groupKey.isNullOrEmpty()) {
                // activeNotifications lists this app's notifications that are still posted. The
                // group is considered alive if any one of them carries the same group key.
                val activeNotification = notificationManager?.activeNotifications?.find { notification ->
                    return@find notification.notification.group == groupKey
                }

                // A null manager also lands here, which is treated as if no notification were
                // active.
                if (activeNotification == null) {
                    needReset = true
                }
            }

            // Example: the first grouped message raises the count to 1 while it is built, then
            // finds nothing active and is reset to 0 before it is posted. The second message then
            // ends at 1, the third at 2, and the fourth at 3, which triggers the summary.
            if (forceReset == true || needReset == true) {
                getGroupKeysCountMap()[groupKey!!] = 0
            }
        }

        @JvmStatic
        fun getNotificationManager(context: Context?): NotificationManager? {
            if (context == null) {
                return null
            }

            var notificationManager: NotificationManager? = null

            context.let {
                notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            return notificationManager
        }

        @JvmStatic
        fun getNotificationManagerCompat(context: Context?): NotificationManagerCompat? {
            if (context == null) {
                return null
            }

            var notificationManagerCompat:NotificationManagerCompat? = null

            context.let {
                notificationManagerCompat = NotificationManagerCompat.from(context)
            }

            return notificationManagerCompat
        }

        fun getHuaweiMsgData(remoteMsg: com.huawei.hms.push.RemoteMessage): Map<String, String?> {
            val msgNotification = getHuaweiMsgNotification(remoteMsg)

            val gsonObj = Gson()

            // The TypeToken keeps the generic Map type at runtime, so Gson knows which map to
            // build.
            val mapType: Type = object : TypeToken<Map<String, String?>>() {}.type

            // The data arrives as a JSON string. Read as a string map, numbers and booleans come
            // back as their text, and an empty payload gives an empty map.
            var msgData = (gsonObj.fromJson<Map<String, String?>>(remoteMsg.data, mapType) ?: emptyMap()).toMutableMap()

            // The same merge as for Firebase: non-empty notification fields overwrite keys parsed
            // from the JSON data.
            if (msgNotification != null) {
                var title = msgNotification.title
                var body = msgNotification.body
                var imageUrl = msgNotification.imageUrl
                var messageId = msgNotification.messageId

                var collapseKey = msgNotification.collapseKey
                var channelId = msgNotification.channelId
                var clickAction = msgNotification.clickAction

                if (!messageId.isNullOrEmpty()) {
                    msgData[MsgDataKey.MessageID.value] = messageId
                }

                if (!title.isNullOrEmpty()) {
                    msgData[MsgDataKey.Title.value] = title
                }

                if (!body.isNullOrEmpty()) {
                    msgData[MsgDataKey.Body.value] = body
                }

                if (!imageUrl.isNullOrEmpty()) {
                    msgData[MsgDataKey.ImageUrl.value] = imageUrl
                }

                if (!collapseKey.isNullOrEmpty()) {
                    msgData[MsgDataKey.CollapseKey.value] = collapseKey
                }

                if (!channelId.isNullOrEmpty()) {
                    msgData[MsgDataKey.ChannelID.value] = channelId
                }

                if (!clickAction.isNullOrEmpty()) {
                    msgData[MsgDataKey.ClickAction.value] = clickAction
                }
            }

            return msgData

        }

        /**
         * Copies Firebase's message ID, collapse key and notification fields into one
         * MsgNotification. A missing image URI becomes an empty string, which the merge step then
         * skips.
         */
        private fun getGoogleMsgNotification(msgRemote: RemoteMessage): MsgNotification? {
            if (msgRemote.notification == null) {
                return null
            }

            val msgRemoteNotification = msgRemote.notification!!

            // Every field is copied as is, null included. Filtering out empty values is left to
            // getGoogleMsgData.
            val msgNotification = MsgNotification()

            // MessageID
            msgNotification.messageId = msgRemote.messageId

            // Title
            msgNotification.title = msgRemoteNotification.title

            // Body
            msgNotification.body = msgRemoteNotification.body

            // ImageUrl
            msgNotification.imageUrl = (msgRemoteNotification.imageUrl ?: "").toString()

            // CollapseKey
            msgNotification.collapseKey = msgRemote.collapseKey

            // ChannelID
            msgNotification.channelId = msgRemoteNotification.channelId

            // ClickAction
            msgNotification.clickAction = msgRemoteNotification.clickAction

            return msgNotification
        }

        /**
         * The Huawei counterpart of getGoogleMsgNotification, reading the same fields from the HMS
         * message.
         */
        private fun getHuaweiMsgNotification(msgRemote: com.huawei.hms.push.RemoteMessage): MsgNotification? {
            if (msgRemote.notification == null) {
                return null
            }

            val msgRemoteNotification = msgRemote.notification!!

            val msgNotification = MsgNotification()

            // MessageID
            msgNotification.messageId = msgRemote.messageId

            // Title
            msgNotification.title = msgRemoteNotification.title

            // Body
            msgNotification.body = msgRemoteNotification.body

            // ImageUrl
            msgNotification.imageUrl = (msgRemoteNotification.imageUrl ?: "").toString()

            // CollapseKey
            msgNotification.collapseKey = msgRemote.collapseKey

            // ChannelID
            msgNotification.channelId = msgRemoteNotification.channelId

            // ClickAction
            msgNotification.clickAction = msgRemoteNotification.clickAction

            return msgNotification
        }

        /**
         * Returns the shared map itself, not a copy, so callers change the counts that every other
         * method here reads.
         */
        fun getGroupKeysCountMap(): MutableMap<String, Int> {
            return groupKeysCountMap
        }

        @JvmStatic
        fun handleNotification(context: Context?, notificationId: Int?,
                               notificationBuilder: NotificationCompat.Builder?,
                               msgData: Map<String, String?>) {
            // Without an ID or a builder nothing happens, and the group count is left untouched.
            if (context == null || notificationId == null || notificationBuilder == null) {
                return
            }

            // If some notification deleted by the user, will reset groupKey count
            resetGroupKey(context, msgData)

            // Display build notification
            displayNotification(context, notificationId, notificationBuilder)

            // Handle groupSummaryNotification
            // If notification has GroupKey attribute
            val groupKey = getGroupKey(msgData)

            // Only messages that carry a non-empty group key can trigger a summary.
            if (!groupKey.isNullOrEmpty()) {
                val groupKeyCount = getGroupKeysCountMap()[groupKey]

                // The summary's ID is the group key's hash, so each new summary for a group
                // replaces the previous one instead of stacking. Building the summary raises the
                // count again, so later messages in the group keep it at or above the threshold.
                if (groupKeyCount != null && groupKeyCount >= groupKeyCountThreshold) {
                    displayNotification(context, groupKey.hashCode(),
                        constructGroupSummaryNotificationBuilder(context, msgData))
                }
            }
        }

        @JvmStatic
        private fun getGroupKey(msgData: Map<String, String?>): String? {
            val groupKey = msgData[MsgDataKey.GroupKey.value]

            return groupKey
        }

        @JvmStatic
        private fun setNotificationGroupKey(msgData: Map<String, String?>,
            builder: NotificationCompat.Builder): NotificationCompat.Builder {
            val groupKey = getGroupKey(msgData)

            // A missing key leaves the builder ungrouped and the counts unchanged.
            if (groupKey != null) {
                val oldVal = getGroupKeysCountMap()[groupKey] ?: 0

                getGroupKeysCountMap()[groupKey] = oldVal + 1

                builder.setGroup(groupKey)
            }

            return builder
        }

        @JvmStatic
        fun getLaunchIntent(context: Context?): Intent? {
            if (context == null) {
                return null
            }

            // Returns null when the package manager finds no launcher activity for this app.
            val launchIntent = context.packageManager
                .getLaunchIntentForPackage(context.packageName)

            return launchIntent
        }

        @JvmStatic
        fun isEmptyMsgData(msgData: Map<String, String?>): Boolean {
            if (msgData.isEmpty()) {
                return true
            }

            // A message counts as empty when both title and body are missing or empty. Example:
            // title "" and body null give true. Elvis binds tighter than ==, so a null body is
            // compared as length 0.
            if (msgData[MsgDataKey.Title.value].isNullOrEmpty() &&
                msgData[MsgDataKey.Body.value]?.length ?: 0 == 0) {
                return true
            }

            return false
        }

    }

}
