/*
 * Mutable holder for notification channel settings: every property is nullable and starts as null,
 * so a caller can set only some of them and tell a setting left untouched apart from an explicit
 * false or zero.
 */
package com.soldelia.pns.utils

import android.media.AudioAttributes
import android.net.Uri

class ChannelSettings {
    var id: String? = null
    var group: String? = null
    var parentChannelId: String? = null
    var conversationId: String? = null
    var preferencesKeyName: String? = null
    var bypassDnd: Boolean? = null
    var showBadge: Boolean? = null
    var lockscreenVisibility: Int? = null
    var sound: Uri? = null
    var audioAttributes: AudioAttributes? = null
    var lightColor: Int? = null
    var vibrationPattern: LongArray? = null
    var shouldShowLights: Boolean? = null
    var shouldVibrate: Boolean? = null
    var canBubble: Boolean? = null
    var description: String? = null
    var isBlockable: Boolean? = null
}
