/*
 * Pairs a video flag with an optional video controller, and hasVideoContent reports the flag as it
 * was given.
 */
package com.evrerio.pojo

import com.evrerio.ads.VponVideoController

class MediaContent(private val isVideoContent: Boolean, val videoController: VponVideoController?) {
    fun hasVideoContent(): Boolean {
        return isVideoContent
    }
}
