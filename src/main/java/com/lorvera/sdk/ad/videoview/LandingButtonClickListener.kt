/*
 * Forwards landing-button taps to the video view's handleLanding, but in SHOW_WITH_OVERLAY mode
 * only while the overlay is showing.
 */
package com.lorvera.sdk.ad.videoview

import android.view.View

import com.lorvera.sdk.model.LorveraAdOptions

/**
 * Listener when the landing button is clicked
 */
internal class LandingButtonClickListener(private val options: LorveraAdOptions,
                                          private val videoView: HKAdVideoView) : View.OnClickListener{

    override fun onClick(view: View?) {
        if (options.landingButtonDisplayMode == LorveraAdOptions.ButtonDisplayMode.SHOW_WITH_OVERLAY) {
            // Unlike the audio button, no hide countdown is restarted here.
            if (videoView.overlayShowing) {
                videoView.handleLanding()
            }
        } else {
            videoView.handleLanding()
        }
    }
}
