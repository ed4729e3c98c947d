/*
 * Lists message data field names through value; Type's string is pnsType, matching the property
 * name in MsgData.
 */
package com.soldelia.pns.utils

enum class MsgDataKey(val value: String) {
    MessageID("messageId"),
    Title("title"),
    Body("body"),
    ImageUrl("imageUrl"),
    CollapseKey("collapseKey"),
    ChannelID("channelId"),
    ClickAction("clickAction"),
    GroupKey("groupKey"),
    Url("url"),
    NotificationID("notificationId"),
    Badge("badge"),
    Type("pnsType")
}
