// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.LorveraAdEvent (outside code, not served): the events an ad reports.
package com.lorvera.sdk.ad

enum class LorveraAdEvent {
    START_LOADING, LOADED, SHOW, HIDE, CLICK, NO_AD, RESIZE, VIDEO_MUTE, VIDEO_UNMUTE
}
