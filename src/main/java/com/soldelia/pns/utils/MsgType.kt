/*
 * Enum of message type strings; its only entry, Silent, has value silent.
 */
package com.soldelia.pns.utils

enum class MsgType(val value: String) {
    Silent("silent")
}
