// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.landing.LandingVideoPlayerActivity (outside
// code, not served): plays an ad's landing video (extra LANDING_VIDEO_URL). No video is played: the
// activity finishes at once.
package com.lorvera.sdk.ad.landing

import android.app.Activity
import android.os.Bundle

class LandingVideoPlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
