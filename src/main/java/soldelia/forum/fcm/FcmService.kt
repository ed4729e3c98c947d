/*
 * Turns Firebase push messages into a DiscussMsgData and decides whether and how to show a
 * notification. onMessageReceived chooses one of two parsers based on Notification.allowPns and
 * records a badge from messages that have no title or body. It then applies type filtering and
 * live-video handling, and builds and posts the notification on a coroutine. The badge field
 * carries a count from a silent message to the next shown notification. onNewToken forwards
 * refreshed tokens unless the install-source check returns true.
 */
package soldelia.forum.fcm

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.soldelia.pns.PNSGoogleMessagingService
import com.soldelia.pns.utils.ChannelFun
import com.soldelia.pns.utils.CoroutinesFun
import com.soldelia.pns.utils.MsgDataKey
import com.soldelia.pns.utils.NotificationFun
import de.greenrobot.event.EventBus
import kotlinx.coroutines.delay
import soldelia.forum.app.BaseApplication
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.notification.utils.DiscussMsgData
import soldelia.forum.app.notification.utils.DiscussMsgDataKey
import soldelia.forum.app.notification.utils.NotificationType
import soldelia.forum.gcm.GcmNotificationUtil
import soldelia.forum.interfaces.EventBusMsg
import soldelia.forum.util.AppUtil
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.TUtil

class FcmService : PNSGoogleMessagingService() {

    /**
     * Set from the last message that had neither title nor body; the next displayed notification
     * reads it, after which it is reset to zero.
     */
    private var badge: Int = 0

    private val TAG = "FcmService"

    /**
     * Copies the string data map and re-parses the PM and Rank entries, which arrive as JSON text,
     * into nested maps so the final Gson round trip can fill DiscussMsgData's structured fields;
     * absent or empty entries stay as they were.
     */
    private fun getDiscussMsgData(message: RemoteMessage): DiscussMsgData {
        val gson = Gson()
        val map: MutableMap<String, Any?> = HashMap(NotificationFun.getGoogleMsgData(message))
        var pm = NotificationFun.getGoogleMsgData(message)[DiscussMsgDataKey.PM.value]
        var rank = NotificationFun.getGoogleMsgData(message)[DiscussMsgDataKey.Rank.value]
        if (pm != null && pm.isNotEmpty()) {
            map[DiscussMsgDataKey.PM.value] = gson.fromJson(pm, Map::class.java)
        }
        if (rank != null && rank.isNotEmpty()) {
            map[DiscussMsgDataKey.Rank.value] = gson.fromJson(rank, Map::class.java)
        }
        return gson.fromJson(gson.toJson(map), DiscussMsgData::class.java)
    }

    private fun getUwantsMsgData(message: RemoteMessage): DiscussMsgData {
        val gson = Gson()
        val map: MutableMap<String, Any?> = HashMap(NotificationFun.getGoogleMsgData(message))
        val info = gson.toJson(map)
        // The payload must carry a "data" entry of JSON text; entries of its "alert" object are
        // copied to the top level, and so are entries of "server".
        val data = gson.fromJson(map["data"] as String, Map::class.java) as Map<String, Any>
        (data["alert"] as Map<String, Any>?)?.forEach { item ->
            map[item.key] = item.value
        }
        (data["server"] as Map<String, Any>?)?.forEach { item ->
            (item.value as? String)?.let { itemValue ->
                map[item.key] = itemValue
            } ?: kotlin.run {
                // Non-string server values are objects; Gson parses JSON numbers as Double, so
                // each numeric value becomes an integer string (for example 42.0 becomes "42")
                // before the nested map is stored.
                val tmpMap =
                    gson.fromJson(gson.toJson(item.value), Map::class.java).toMutableMap()
                tmpMap.forEach { tmpMapItem ->
                    tmpMapItem.value.let { value ->
                        tmpMap[tmpMapItem.key] = if (value is Number) value.toInt().toString()
                        else value
                    }
                }
                map[item.key] = tmpMap
            }


        }

        // Drops the raw "data" text so only the flattened keys are mapped into DiscussMsgData.
        map.remove("data")
        val msg = gson.toJson(map)
        return gson.fromJson(msg, DiscussMsgData::class.java)
    }

    override fun onMessageReceived(remoteMsg: RemoteMessage) {
        TUtil.log(TAG, "testing here onMessageReceived FcmService")

        // allowPns selects the payload format: flat with JSON-string PM/Rank fields, or nested
        // under "data".
        val msgData = if (Notification.allowPns) {
            getDiscussMsgData(remoteMsg)
        } else {
            getUwantsMsgData(remoteMsg)
        }

        TUtil.log(
            TAG,
            "onMessageReceived msgData.getType() ${msgData.type} msgData.title ${msgData.title} msgData.body ${msgData.body}"
        )

        // A message whose title and body are both null or empty displays nothing; it only stores
        // its badge value, or 0 if absent, for the next shown notification.
        if ((msgData.title?.isEmpty() != false) && (msgData.body?.isEmpty() != false)) {
            badge = NotificationFun.getGoogleMsgData(remoteMsg).get(MsgDataKey.Badge.value)?.toInt()
                ?: 0
            return
        }

        // Delivery tracking runs asynchronously and does not block display; if no player id exists
        // yet, one is obtained first and tracking runs in the callback.
        if (Notification.allowPns) CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val notification = Notification.instance
            notification.getPnsPlayerId()
            if (notification.getPnsPlayerId().isNullOrEmpty()) {
                notification.initPnsWithGettingPlayerId(this@FcmService) {
                    trackNotificationEventDelivered(remoteMsg)
                    Notification.splunkDeliveredTracking(
                        this@FcmService,
                        msgData,
                        NotificationFun.getGoogleMsgData(remoteMsg)[MsgDataKey.NotificationID.value]
                    )
                }
            } else {
                trackNotificationEventDelivered(remoteMsg)
                Notification.splunkDeliveredTracking(
                    this@FcmService,
                    msgData,
                    NotificationFun.getGoogleMsgData(remoteMsg)[MsgDataKey.NotificationID.value]
                )
            }
        }

        // Types the user has disabled stop here, after delivery tracking has already been started.
        if (!GcmNotificationUtil.checkIfPushNotificationIsAllowedByType(this@FcmService, msgData)) {
            TUtil.logError(
                TAG,
                "checkIfPushNotificationIsAllowedByType FAIL, not showing this notification"
            )
            return
        }

        if (AppUtil.isUwantsApp() && NotificationType.TYPE_LIVE_VIDEO.value == msgData.type) {
            var uTvUrl = msgData.url
            val uTvId = msgData.uTvId
            // Adds autoplay to non-YouTube URLs that lack it, e.g. "...?id=5" becomes
            // "...?id=5&autoplay=1".
            if (uTvUrl != null && !uTvUrl.contains("youtube") && !uTvUrl.contains("autoplay")) {
                uTvUrl = "$uTvUrl&autoplay=1"
            }

            // In the foreground the live video goes to the UI as a sticky EventBus event and no
            // notification is shown; in the background the URL is rewritten to the live page,
            // keeping the "%1" and "%2" markers.
            if (!BaseApplication.isBackGround) {
                EventBus.getDefault()
                    .postSticky(
                        EventBusMsg.CreateLiveVideoView(
                            uTvUrl,
                            uTvId,
                            BaseApplication.isBackGround
                        )
                    )
                return
            } else {
                msgData.url = "%1" + AppUtil.getApiBaseUrl() + "uwantstv.php?id=%2" + uTvId + "&isLive=1"
            }

        }

        GcmNotificationUtil.notifyToUpdateApp(this@FcmService, msgData)

        // The badge is captured before the coroutine and then reset, so it applies to only one
        // notification.
        val msgBadge = badge
        if (badge > 0) {
            badge = 0
        }

        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            ChannelFun.createNotificationChannel(BaseApplication.getAppContext())
            // Waits one second after creating the channel; a null builder means nothing is posted.
            delay(1000)
            val msgId = GcmNotificationUtil.getMsgIdByPayload(this@FcmService, msgData)
            val builder = Notification.constructNotificationBuilder(
                this@FcmService,
                msgData,
                msgBadge,
                msgId
            ) ?: return@launchSuspendFun

            NotificationFun.handleNotification(
                this@FcmService,
                msgId,
                builder,
                NotificationFun.getGoogleMsgData(remoteMsg)
            )
        }
    }

    /**
     * Tokens go to getAndLogPlayerId unless the install check returns true, in which case they are
     * ignored.
     */
    override fun onNewToken(token: String) {
        if (NWUuidManager.isInstallFromHuaweiAppGallery(applicationContext)) {
            return
        }

        Notification.instance.getAndLogPlayerId(false, token)
    }
}
