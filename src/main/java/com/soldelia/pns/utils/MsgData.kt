/*
 * Adds nullable pnsType and notificationId strings to the serializable fields of MsgNotification.
 */
package com.soldelia.pns.utils

open class MsgData: MsgNotification() {
    var pnsType: String? = null
    var notificationId: String? = null
}
