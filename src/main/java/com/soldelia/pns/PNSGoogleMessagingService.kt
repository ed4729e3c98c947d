/*
 * Receives Firebase Cloud Messaging callbacks and turns them into delivery tracking and local
 * notifications. onCreate looks up the default notification channel id and stores it in a
 * background coroutine. onMessageReceived reads the message's data map, reports delivery through
 * trackNotificationEventDelivered, then builds and posts the notification in another coroutine.
 * onNewToken hands each refreshed token to PNS.instance.getPlayerId tagged as Platform.Google.
 */
package com.soldelia.pns

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.soldelia.pns.data.Data
import com.soldelia.pns.utils.ChannelFun
import com.soldelia.pns.utils.CoroutinesFun
import com.soldelia.pns.utils.MsgDataKey
import com.soldelia.pns.utils.MsgType
import com.soldelia.pns.utils.NotificationFun
import com.soldelia.pns.utils.Platform
import com.soldelia.pns.utils.TrackingFun

/**
 * The class is open, so an app can subclass it; an override that skips the super call loses the
 * channel setup, tracking or display done here.
 */
open class PNSGoogleMessagingService : FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
        // The lookup by Data.defaultNotificationChannelIdKey must finish before the store call, so
        // both steps run in order inside one coroutine from a new scope.
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val defaultNotificationChannelId =
                ChannelFun.getNotificationChannelId(this@PNSGoogleMessagingService, Data.defaultNotificationChannelIdKey)
            ChannelFun.storeDefaultNotificationChannelId(this@PNSGoogleMessagingService, defaultNotificationChannelId)
        }
    }

    /**
     * 當收到 firebase 的 推送訊息
     * */
    override fun onMessageReceived(remoteMsg: RemoteMessage) {
        super.onMessageReceived(remoteMsg)
        val titleAndBodyMap = NotificationFun.getGoogleMsgData(remoteMsg)
        val title: String? = titleAndBodyMap[MsgDataKey.Title.value]
        val body: String? = titleAndBodyMap[MsgDataKey.Body.value]
        // The silent check comes before the emptiness check, so a silent message is tracked as
        // delivered even with no title or body, and it is never displayed.
        val isSilentNotification: Boolean = titleAndBodyMap[MsgDataKey.Type.value] == MsgType.Silent.value
        if (isSilentNotification) {
            trackNotificationEventDelivered(remoteMsg)
            return
        }
        // A non-silent message whose data map isEmptyMsgData rejects is dropped without any
        // tracking.
        if (NotificationFun.isEmptyMsgData(titleAndBodyMap)) return
        trackNotificationEventDelivered(remoteMsg)

        // Delivery is already recorded, so building and posting run in a separate coroutine; the
        // notification id and builder both come from the same extracted map.
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val notificationsId = NotificationFun.constructNotificationId(titleAndBodyMap)
            val builder =
                NotificationFun.constructNotificationBuilder(this@PNSGoogleMessagingService, titleAndBodyMap, true)
            NotificationFun.handleNotification(this@PNSGoogleMessagingService, notificationsId, builder, titleAndBodyMap)
        }
    }

    /**
     * There is no emptiness check here, so every token is passed on.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            PNS.instance.getPlayerId(this@PNSGoogleMessagingService, Platform.Google, token)
        }
    }

    /**
     * This re-extracts the data map, so only the RemoteMessage is needed; a null message does
     * nothing, and a missing NotificationID key passes null to TrackingFun.
     */
    fun trackNotificationEventDelivered(remoteMsg: RemoteMessage?) {
        remoteMsg?.let { remoteMessage ->
            val titleAndBodyMap = NotificationFun.getGoogleMsgData(remoteMessage)
            val notificationId: String? = titleAndBodyMap[MsgDataKey.NotificationID.value]
            TrackingFun.trackNotificationEventDelivered(this, notificationId)
        }
    }
}
