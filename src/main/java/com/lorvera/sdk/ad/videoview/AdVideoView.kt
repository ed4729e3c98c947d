/*
 * An abstract RelativeLayout base for video ad views. It hands playback to the VideoAdPlayer in
 * player and keeps per-view flags for the overlay, viewability, progress reporting and user input.
 * Subclasses supply the overlay methods and videoOptions, and must assign player before any member
 * that delegates to it is used. Each constructor calls makePreview, which only draws a placeholder
 * in the layout editor. AdVideoViewListener carries events outward, but here only replay() calls
 * it directly.
 */
package com.lorvera.sdk.ad.videoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorvera.sdk.model.LorveraAdOptions
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.VideoAdPlayer
import com.lorvera.sdk.utils.debugLog

abstract class AdVideoView : RelativeLayout, VideoAdPlayer.Listener
{
    // Reads and writes go straight to player, so this property also needs player to be assigned.
    open var videoUrl: String
        get() = player.videoUrl
        set(value)
        {
            player.videoUrl = value
        }

    // Reading this before assignment throws UninitializedPropertyAccessException, which affects
    // destroy, mute, state and the other delegating members.
    lateinit var player: VideoAdPlayer

    interface AdVideoViewListener
    {
        fun onVideoAdInitiate()
        fun onVideoAdReady()
        fun onVideoAdBuffer()
        fun onVideoAdBufferEnd()
        fun onVideoAdPlay()
        fun onVideoAdPause()
        fun onVideoAdResize()
        fun onVideoAdFinish()
        fun onVideoAdFail()
        fun onVideoAdLanding()
        fun onVideoAdMute()
        fun onVideoAdUnmute()
        fun onVideoAdReplay()
        fun onVideoViewable()
        fun onVideoAdPlayProgress(progress: Int)
    }

    var listener: AdVideoViewListener? = null
    var overlayShowing = true
    var isViewable = false
    var hasPlayed25 = false               //特定進度上報 是否打過
    var hasPlayed50 = false
    var hasPlayed75 = false
    var userClickedPauseButton = false    //使用者是否按過 暫停/播放
    var userClickedAudioButton = false    //使用者是否按過 靜音/有聲
    open var noLanding = false
    get() = field

    // Read from the player on every access and never cached.
    val state: VideoAdPlayer.State get() = player.state

    abstract var videoOptions: LorveraAdOptions?
    abstract fun showOverlay()
    abstract fun hideOverlay()
    abstract fun overlayGone()
    abstract fun overlayVisible()

    constructor(context: Context) : super(context)
    {
        makePreview()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        makePreview()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    {
        makePreview()
    }

    @SuppressLint("SetTextI18n")
    fun makePreview()
    {
        // isInEditMode is true only in the layout editor preview. At runtime nothing is added
        // here, so a real view starts with no children.
        if (isInEditMode)
        {
            val textView = TextView(context)
            textView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.CENTER
            textView.textSize = 32f
            textView.setTextColor(Color.GRAY)
            // The dark background is set on this view itself, behind the gray label.
            this.setBackgroundColor(Color.DKGRAY)
            textView.text = "Video View"
            addView(textView)
        }
    }

    // Only the player is released here. The listener and all flags keep their values.
    open fun destroy()
    {
        debugLog(this, "destroy()", FunctionTag.VIDEO)
        player.destroy()
    }

    open fun mute()
    {
        player.mute()
    }

    // An automatic pause path, kept separate from user pauses. userClickedPauseButton is not
    // changed here.
    open fun pauseByAutoPause()
    {
        player.pauseByAutoPause()
    }

    open fun playByAutoPause()
    {
        player.playByAutoPause()
    }

    open fun replay()
    {
        player.replay()
        // Notified only after player.replay() has been called. The hasPlayed25/50/75 flags are not
        // reset here.
        if (listener != null) listener!!.onVideoAdReplay()
    }

    open fun unmute()
    {
        player.unmute()
    }

    open fun toggleAudioState()
    {
        // The player's current mute state picks the branch. The player is called directly, so any
        // subclass override of mute() or unmute() is bypassed.
        if (player.mute)
            player.unmute()
        else
            player.mute()
    }
}
