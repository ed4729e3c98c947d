/*
 * Declares a native ad view's video hooks; all but loadWrapUrl have empty default bodies.
 */
package pelvarix

import com.evrerio.view.VponVideoView

interface NativeVideoController : AdView<NativeAdPayload> {
    fun bindVideoView(videoView: VponVideoView?, orientation: Int) {}
    override fun loadWrapUrl(wrapUrl: String?, callback: AdView.Callback<*>?)
    fun onVideoReady() {}
    fun onVideoStart() {}
    fun onVideoEnd() {}
}
