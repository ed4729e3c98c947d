// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.content.VideoBanner (outside code, not
// served): the content of a video banner, one video view. Nothing creates it here (banners show no
// ad).
package com.lorvera.sdk.ad.content

import android.content.Context
import com.lorvera.sdk.ad.videoview.AdVideoView
import com.lorvera.sdk.ad.videoview.HKAdVideoView

class VideoBanner(context: Context) : AdContent(context) {

    val videoView: AdVideoView = HKAdVideoView(context)

    private val closeButton = CloseButton(this)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun destroy() {
        videoView.listener = null
        videoView.destroy()
    }

    override fun getCloseButton(): CloseButton = closeButton

    override fun showWithSize(width: Int, height: Int) {
        videoView.layoutParams = (videoView.layoutParams as LayoutParams).apply {
            this.width = width
            this.height = height
        }
    }
}
