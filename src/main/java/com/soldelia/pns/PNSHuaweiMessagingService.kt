/*
 * Handles Huawei Push Kit callbacks with the same flow as the Firebase service. onCreate stores
 * the default notification channel id in a background coroutine. onMessageReceived ignores null
 * messages, reports delivery, then builds and posts the notification in a coroutine. onNewToken
 * registers only non-empty tokens, tagged as Platform.Huawei. Unlike the Firebase class, this one
 * is not open, so apps cannot subclass it.
 */
package com.soldelia.pns

import android.text.TextUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.soldelia.pns.data.Data
import com.soldelia.pns.utils.ChannelFun
import com.soldelia.pns.utils.CoroutinesFun
import com.soldelia.pns.utils.MsgDataKey
import com.soldelia.pns.utils.MsgType
import com.soldelia.pns.utils.NotificationFun
import com.soldelia.pns.utils.Platform
import com.soldelia.pns.utils.TrackingFun

class PNSHuaweiMessagingService : HmsMessageService() {
    private val tag = "PNSHuaweiMessagingService"

    override fun onCreate() {
        super.onCreate()
        // The channel id is read by Data.defaultNotificationChannelIdKey first and then stored,
        // both inside one coroutine, so onCreate does not block on them.
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val defaultNotificationChannelId =
                ChannelFun.getNotificationChannelId(this@PNSHuaweiMessagingService, Data.defaultNotificationChannelIdKey)
            ChannelFun.storeDefaultNotificationChannelId(this@PNSHuaweiMessagingService, defaultNotificationChannelId)
        }
    }

    override fun onMessageReceived(remoteMsg: RemoteMessage?) {
        super.onMessageReceived(remoteMsg)
        // HMS declares the message as nullable, so a null message returns here with no tracking
        // and no notification.
        if (remoteMsg == null) return
        remoteMsg.data

        // The map comes from getHuaweiMsgData; every later check, the notification id and the
        // builder all read from this one map.
        val titleAndBodyMap = NotificationFun.getHuaweiMsgData(remoteMsg)
        val title: String? = titleAndBodyMap[MsgDataKey.Title.value]
        val body: String? = titleAndBodyMap[MsgDataKey.Body.value]
        val isEmpty = NotificationFun.isEmptyMsgData(titleAndBodyMap)
        // As in the Firebase service, silent messages are tracked before the emptiness test and
        // are never shown, even with an empty title and body.
        val isSilentNotification: Boolean = titleAndBodyMap[MsgDataKey.Type.value] == MsgType.Silent.value
        if (isSilentNotification) {
            trackNotificationEventDelivered(remoteMsg)
            return
        }
        // A non-silent message with empty data stops here, before it is tracked.
        if (NotificationFun.isEmptyMsgData(titleAndBodyMap)) return
        trackNotificationEventDelivered(remoteMsg)

        // Tracking has already run, so a failure while building or posting cannot undo the
        // delivery report.
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val notificationsId = NotificationFun.constructNotificationId(titleAndBodyMap)
            val builder =
                NotificationFun.constructNotificationBuilder(this@PNSHuaweiMessagingService, titleAndBodyMap, true)
            NotificationFun.handleNotification(this@PNSHuaweiMessagingService, notificationsId, builder, titleAndBodyMap)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // TextUtils.isEmpty treats both null and "" as empty, so only a real token starts player
        // registration.
        if (!TextUtils.isEmpty(token)) {
            CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
                PNS.instance.getPlayerId(this@PNSHuaweiMessagingService, Platform.Huawei, token)
            }
        }
    }

    /**
     * This re-reads the data map from the message, so it can be called on its own; a null message
     * is ignored, and a missing NotificationID key sends null to TrackingFun.
     */
    fun trackNotificationEventDelivered(remoteMsg: RemoteMessage?) {
        remoteMsg?.let { remoteMessage ->
            val titleAndBodyMap = NotificationFun.getHuaweiMsgData(remoteMessage)
            val notificationId: String? = titleAndBodyMap[MsgDataKey.NotificationID.value]
            TrackingFun.trackNotificationEventDelivered(this, notificationId)
        }
    }
}
