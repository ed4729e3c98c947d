/*
 * Builds the video interstitial ad view, choosing its layout, close button, web view and video
 * view by the JP locale setting. The locale is read again each time a view is looked up, so the
 * layout inflated in init and the ids the getters search must come from the same locale value. On
 * rotation it hides or shows the web view, switches sound, toggles fullscreen on the host activity
 * and tells the orientation listener. destroy tears down both child views and the close countdown
 * and drops the listener.
 */
package com.lorvera.sdk.ad.content

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorvera.sdk.R
import com.lorvera.sdk.ad.videoview.AdVideoView
import com.lorvera.sdk.ad.videoview.HKAdVideoView
import com.lorvera.sdk.ad.videoview.JPAdVideoView
import com.lorvera.sdk.ad.webview.AdWebView
import com.lorvera.sdk.settings.LorveraSettingsManager
import com.lorvera.sdk.utils.warningLog

class VideoInterstitial(context: Context) : AdContent(context) {

    private val closeButton: CloseButton

    var orientationListener: OrientationListener? = null

    /**
     * Setting this changes the web view's visibility at once, and rotation checks it, so a false
     * value keeps the web view hidden after returning to portrait.
     */
    var hasWebView: Boolean = true
        set(value) {
            field = value
            adWebView.visibility = if (field) View.VISIBLE else View.GONE
        }

    interface OrientationListener {
        fun onContentToLandscape()
        fun onContentToPortrait()
    }

    /**
     * The close button container id is picked by the same locale branch as the layout, since each
     * layout holds its own close button view.
     */
    init {
        when (LorveraSettingsManager.locale) {
            LorveraSettingsManager.Locale.JP -> LayoutInflater.from(context).inflate(R.layout.lorvera_video_interstitial_jp, this, true)
            else -> LayoutInflater.from(context).inflate(R.layout.lorvera_video_interstitial, this, true)
        }
        contentDescription = "Lorvera Interstitial"

        closeButton = when (LorveraSettingsManager.locale) {
            LorveraSettingsManager.Locale.JP -> CloseButton(findViewById<View>(R.id.jpCloseButtonView) as ViewGroup)
            else -> CloseButton(findViewById<View>(R.id.closeButtonView) as ViewGroup)
        }
    }

    /**
     * The web view is released before it is destroyed, and the video listener is cleared before
     * the video view is destroyed, so no callback reaches this view during teardown.
     */
    override fun destroy() {
        adWebView.release()
        adWebView.destroy()
        adVideoView.listener = null
        adVideoView.destroy()
        closeButton.stopCloseCountdown()
        orientationListener = null
    }

    override fun getCloseButton(): CloseButton = closeButton

    /**
     * Size comes from the inflated layout, so this override only logs a warning.
     */
    override fun showWithSize(width: Int, height: Int) {
        warningLog(this, "showWithSize() has no effect on Video Interstitial")
    }

    /**
     * Looked up with findViewById on every access rather than stored in a field.
     */
    val adWebView: AdWebView
        get() = when (LorveraSettingsManager.locale) {
            LorveraSettingsManager.Locale.JP -> findViewById(R.id.jpHTMLWebView)
            else -> findViewById(R.id.HTMLWebView)
        }

    val adVideoView: AdVideoView
        get() = when (LorveraSettingsManager.locale) {
            LorveraSettingsManager.Locale.JP -> findViewById<JPAdVideoView>(R.id.jpVideoView)
            else -> findViewById<HKAdVideoView>(R.id.videoView)
        }

    /**
     * The host is the parent's context, so fullscreen is only toggled while this view is attached
     * to a parent inside an Activity; the other steps run either way.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val parentView = parent as? View
        val hostContext = parentView?.context

        // A null configuration fails this check and takes the portrait branch.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hasWebView) {
                adWebView.visibility = View.GONE
            }

            // Sound follows orientation (landscape unmuted, portrait muted) only until the user
            // has pressed the audio button.
            if (adVideoView.userClickedAudioButton.not()) {
                adVideoView.unmute()
            }

            if (hostContext is Activity) {
                hostContext.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            orientationListener?.onContentToLandscape()
        } else {
            if (hasWebView) {
                adWebView.visibility = View.VISIBLE
            }

            if (adVideoView.userClickedAudioButton.not()) {
                adVideoView.mute()
            }

            if (hostContext is Activity) {
                hostContext.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            orientationListener?.onContentToPortrait()
        }
    }
}
