// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.utils.VideoAdPlayer (outside code, not served):
// the video player behind the SDK's video ad views. No video is played: the player stays IDLE, a
// request to play reports an error to its listener, and the mute flag is only remembered.
package com.lorvera.sdk.utils

import android.content.Context
import android.view.TextureView

class VideoAdPlayer(private val context: Context, private val textureView: TextureView) {

    enum class State {
        IDLE, PLAYING, PAUSED, FINISHED
    }

    interface Listener {
        fun onVideoInitiate()
        fun onVideoReady()
        fun onVideoAutoPlay()
        fun onVideoPlay()
        fun onVideoPause()
        fun onVideoBuffer()
        fun onVideoBufferEnd()
        fun onVideoFinish()
        fun onVideoError()
        fun onVideoMute()
        fun onVideoUnmute()
        fun onVideoPlayProgress(progress: Int)
    }

    var listener: Listener? = null

    var videoUrl: String = ""

    var canAutoPlay: Boolean = false

    var state: State = State.IDLE
        private set

    var mute: Boolean = true
        private set

    /**
     * Length of the video; 1 while nothing is loaded, so callers may divide by it.
     */
    val duration: Int = 1

    fun play() {
        listener?.onVideoError()
    }

    fun pause() {}

    fun pauseByAutoPause() {}

    fun playByAutoPause() {}

    fun replay() {
        play()
    }

    fun mute() {
        mute = true
        listener?.onVideoMute()
    }

    fun unmute() {
        mute = false
        listener?.onVideoUnmute()
    }

    fun destroy() {
        listener = null
        state = State.IDLE
    }
}
