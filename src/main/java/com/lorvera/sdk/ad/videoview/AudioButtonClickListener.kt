/*
 * Handles taps on the audio button: sound toggles at once, but in SHOW_WITH_OVERLAY mode only
 * while the overlay is showing.
 */
package com.lorvera.sdk.ad.videoview

import android.view.View

import com.lorvera.sdk.model.LorveraAdOptions

/**
 * Listener when the audio button is clicked
 */
internal class AudioButtonClickListener(private val options: LorveraAdOptions,
                                        private val videoView: HKAdVideoView) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Set even when the tap toggles nothing because the overlay is hidden.
        videoView.userClickedAudioButton = true
        if (options.audioButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
            if (videoView.overlayShowing) {
                // Restarts the two-second hide countdown so the overlay stays up briefly after the
                // tap.
                videoView.hideOverlayAfter(1000L * 2)
                videoView.toggleAudioState()
            }
        } else {
            videoView.toggleAudioState()
        }
    }
}
