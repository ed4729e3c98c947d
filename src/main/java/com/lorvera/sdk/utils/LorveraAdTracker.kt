/*
 * Tracks one ad's session and reports its video events. createTrackingSession must run first;
 * otherwise trackImpression and trackVideoAction only log an error, and clear ends the session so
 * another can start. trackVideoAction filters each action by its own rule, then reportVideoAction
 * records it in videoActions and sends it once per session after the advertising id lookup.
 */
package com.lorvera.sdk.utils

import android.content.Context

import com.lorvera.sdk.ad.content.AdContent
import com.lorvera.sdk.ad.content.VideoBanner
import com.lorvera.sdk.ad.content.VideoInterstitial
import com.lorvera.sdk.google.GoogleAdvertisingId
import com.lorvera.sdk.model.LorveraAd
import com.lorvera.sdk.network.NetworkManager

class LorveraAdTracker {

    /**
     * Guards the lateinit fields below, which are only read while this is true, because reading
     * them before createTrackingSession would throw UninitializedPropertyAccessException.
     */
    private var sessionCreated: Boolean = false
    private lateinit var model: LorveraAd
    private lateinit var adCode: String
    private lateinit var adContent: AdContent
    private var impressionTracked: Boolean = false
    /**
     * Actions already reported in the current session; it stops repeats and lets later actions
     * depend on earlier ones.
     */
    private val videoActions = mutableSetOf<VideoAction>()

    /**
     * Only the reported actions and the flag are reset; model, adCode and adContent keep their
     * values until the next createTrackingSession overwrites them.
     */
    fun clear() {
        if (sessionCreated) {
            debugLog(this, "$adCode-${model.token} clear()")
            videoActions.clear()
            sessionCreated = false
        }
    }

    /**
     * A second call before clear keeps the first session's model, ad code and content and only
     * logs an error.
     */
    fun createTrackingSession(model: LorveraAd, adCode: String, adContent: AdContent) {
        if (!sessionCreated) {
            sessionCreated = true
            this.model = model
            this.adCode = adCode
            this.adContent = adContent
            debugLog(this, "$adCode-${model.token} createTrackingSession()")
        } else {
            errorLog(this, "Session already created. Please check for missing tracker clear or duplicate calls.")
        }
    }

    fun getSessionCreated(): Boolean {
        return sessionCreated
    }

    fun trackImpression() {
        if (sessionCreated) {
            if (!impressionTracked) {
                impressionTracked = true
            }
        } else {
            errorLog(this, "Tracking session not created.")
        }
    }

    fun trackVideoAction(context: Context, action: VideoAction) {
        if (sessionCreated) {
            debugLog(this, "$adCode-${model.token} trackVideoAction($action)")
            try {
                when (action) {
                    VideoAction.INIT,
                    VideoAction.ERROR,
                    VideoAction.CLICK,
                    VideoAction.PORTRAIT_TO_LANDSCAPE,
                    VideoAction.REPLAY -> reportVideoAction(context, action)

                    VideoAction.PAUSE -> {
                        // Pause is reported only when the video view records a user press on its
                        // pause button; content that is neither VideoBanner nor VideoInterstitial
                        // never reports it.
                        if (when (adContent) {
                                is VideoBanner -> (adContent as VideoBanner).videoView.userClickedPauseButton
                                is VideoInterstitial -> (adContent as VideoInterstitial).adVideoView.userClickedPauseButton
                                else -> false
                            }
                        ) {
                            reportVideoAction(context, action)
                        }
                    }

                    VideoAction.UNMUTE -> {
                        // Same rule for unmute: only a user press on the audio button counts.
                        if (when (adContent) {
                                is VideoBanner -> (adContent as VideoBanner).videoView.userClickedAudioButton
                                is VideoInterstitial -> (adContent as VideoInterstitial).adVideoView.userClickedAudioButton
                                else -> false
                            }
                        ) {
                            reportVideoAction(context, action)
                        }
                    }

                    VideoAction.LANDSCAPE_TO_PORTRAIT -> {
                        // Example: a reported p2l followed by l2p sends l2p; an l2p with no
                        // earlier p2l in this session is dropped.
                        if (videoActions.contains(VideoAction.PORTRAIT_TO_LANDSCAPE)) {
                            reportVideoAction(context, action)
                        }
                    }

                    VideoAction.PLAY -> {
                        if (!videoActions.contains(VideoAction.PLAY)) {
                            reportVideoAction(context, action)
                        }
                    }

                    VideoAction.VIEWABLE,
                    VideoAction.END,
                    VideoAction.PLAYED_25,
                    VideoAction.PLAYED_50,
                    VideoAction.PLAYED_75 -> reportVideoAction(context, action)

                    // not reported
                    VideoAction.LOAD,
                    VideoAction.BUFFER_START,
                    VideoAction.BUFFER_FINISH,
                    VideoAction.MUTE,
                    VideoAction.FULLSCREEN,
                    VideoAction.INLINE -> {
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the casts, view flags or starting a report are logged and not
                // passed to the caller.
                errorLog(this, "trackVideoAction() failed.", e)
            }
        } else {
            errorLog(this, "Tracking session not created.")
        }
    }

    private fun reportVideoAction(context: Context, action: VideoAction) {
        // The action is recorded before the advertising id lookup, so a repeat is dropped even
        // when the first report has not finished or has failed.
        if (!videoActions.contains(action)) {
            videoActions.add(action)

            // get tracking info
            GoogleAdvertisingId.get(context) { advertisingId, isCoppaOn ->
                // send report
                NetworkManager.getVideoTrackingCaller(
                    adCode,
                    "mam-video",
                    action.toString(),
                    advertisingId,
                    isCoppaOn,
                    model.creativeId
                ).exec {
                    debugLog(this, "$adCode-${model.token} track Video action $action - response $it.")
                }
            }
        }
    }

    //region Inline class
    enum class VideoAction(val value: String) {
        INIT("init"),
        LOAD("load"),
        BUFFER_START("bufferStart"),
        BUFFER_FINISH("bufferFinish"),
        ERROR("error"),
        CLICK("click"),
        MUTE("mute"),
        UNMUTE("unmute"),
        PORTRAIT_TO_LANDSCAPE("p2l"),
        LANDSCAPE_TO_PORTRAIT("l2p"),
        PAUSE("pause"),
        PLAY("play"),
        REPLAY("replay"),
        END("end"),
        VIEWABLE("viewable"),
        PLAYED_25("play25"),
        PLAYED_50("play50"),
        PLAYED_75("play75"),
        FULLSCREEN("fullscreen"),
        INLINE("inline");

        /**
         * The wire value is returned, so the tracking call and the logs use "p2l" rather than
         * PORTRAIT_TO_LANDSCAPE.
         */
        override fun toString() = value
    }
    //endregion
}
