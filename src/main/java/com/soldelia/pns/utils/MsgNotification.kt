/*
 * Serializable base for message fields, all nullable and null by default; imageUrl is open so
 * subclasses may override it.
 */
package com.soldelia.pns.utils

import java.io.Serializable

open class MsgNotification: Serializable {
    var messageId: String? = null
    var title: String? = null
    var body: String? = null
    open var imageUrl: String? = null
    var collapseKey: String? = null
    var channelId: String? = null
    var clickAction: String? = null
}
