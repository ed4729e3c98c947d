/*
 * Reports notification delivery and opening through Network.trackNotificationEvent, tagging each
 * call with a NotificationEvent value. The opened path reads the notification id from the
 * launching intent and then removes it from that intent.
 */
package com.soldelia.pns.utils

import android.content.Context
import android.content.Intent
import com.soldelia.pns.network.Network
import com.soldelia.pns.utils.internal.NotificationEvent

class TrackingFun {
    companion object {

        private const val TAG = "TrackingFun"

        /**
         * 发送推送消息送达音讯
         *
         * @param context 内容
         * @param pnsNotificationId 推播音讯 ID
         */
        @JvmStatic
        fun trackNotificationEventDelivered(context: Context, pnsNotificationId: String?) {
            Network.trackNotificationEvent(
                context, pnsNotificationId, NotificationEvent.Delivered
            )
        }

        /**
         * 发送推送消息打开音讯
         *
         * @param context 内容
         * @param intent Intent 对象
         */
        @JvmStatic
        fun trackNotificationEventOpened(context: Context, intent: Intent) {
            // The let block runs even when the extra is absent, so a null id is still reported;
            // removing the extra makes a repeat call on the same intent report null instead of the
            // id.
            intent.getStringExtra(IntentKey.NotificationID.value).let { s ->
                Network.trackNotificationEvent(
                    context, s, NotificationEvent.Opened
                )
                intent.removeExtra(IntentKey.NotificationID.value)
            }
        }
    }
}
