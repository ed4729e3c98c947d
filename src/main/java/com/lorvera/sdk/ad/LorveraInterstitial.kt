/*
 * Runs one interstitial ad from request to dismissal. loadAd checks whether a load may start,
 * moves to LOADING, gets an advertising id and requests an ad. renderAd then builds HTML, video or
 * Google-mediated content, depending on the returned type. The content reports back through the
 * implemented listener callbacks, and every state change goes through updateState, which sends
 * listener events, notifies the reload manager and keeps the shared set of showing interstitial
 * hash codes. showAd registers this controller in InterstitialControllerCache under its hashCode
 * string and passes that key to InterstitialActivity. With autoShow the ad shows as soon as it
 * loads; otherwise the host calls showAd within the nine-minute expiry window.
 */
package com.lorvera.sdk.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView

import com.lorvera.sdk.LorveraSDKApplication
import com.lorvera.sdk.R
import com.lorvera.sdk.ad.activity.InterstitialActivity
import com.lorvera.sdk.ad.content.AdContent
import com.lorvera.sdk.ad.content.HTMLInterstitial
import com.lorvera.sdk.ad.content.VideoInterstitial
import com.lorvera.sdk.ad.mediation.google.MediateGoogleInterstitial
import com.lorvera.sdk.ad.videoview.AdVideoView
import com.lorvera.sdk.ad.webview.AdWebView
import com.lorvera.sdk.google.GoogleAdvertisingId
import com.lorvera.sdk.model.LorveraAd
import com.lorvera.sdk.module.reload.LorveraReloadManager
import com.lorvera.sdk.network.NetworkManager
import com.lorvera.sdk.utils.AdSizeHelper
import com.lorvera.sdk.utils.ClickAction
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.LorveraAdTracker
import com.lorvera.sdk.utils.InterstitialControllerCache
import com.lorvera.sdk.utils.OverlayManager
import com.lorvera.sdk.utils.UrlResolver
import com.lorvera.sdk.utils.debugLog
import com.lorvera.sdk.utils.errorLog
import com.lorvera.sdk.utils.getScreenAbsoluteWidth
import com.lorvera.sdk.utils.getScreenSize
import com.lorvera.sdk.utils.warningLog

import java.util.Calendar
import java.util.Date

/**
 * The interstitial controller manages Lorvera interstitial's lifecycle.
 */
class LorveraInterstitial(
        var identifier: String,
        var adCode: String,
        private var autoShow: Boolean = true) :
        AdWebView.Listener,
        AdVideoView.AdVideoViewListener,
        MediateGoogleInterstitial.Listener,
        InterstitialActivity.Listener,
        VideoInterstitial.OrientationListener {

  /**
   * Data model of Lorvera ad
   */
  var model: LorveraAd? = null

  /**
   * Container for different types of ads, either [HTMLInterstitial] or [VideoInterstitial]
   */
  internal var adContentView: AdContent? = null
    /**
     * Only this class assigns it: renderAd creates it, and the HIDDEN transition, destroy,
     * onLoadFail and the inactive-app branch of showAd set it back to null.
     */
    private set

  /**
   * Google Adview instance
   */
  private var googleAdContent: MediateGoogleInterstitial? = null

  /**
   * Listener for ad events.
   */
  var listener: LorveraAdListener? = null

  /**
   * Listener for ad deep link.
   */
  var deepLinkListener: LorveraAdDeepLinkListener? = null

  /**
   * Reload manager notified of the ad state changes.
   */
  internal var reloadManager: LorveraReloadManager? = null

  /**
   * Flag for click-to-landing loading.
   */
  private var isLoadingLanding = false

  /**
   * Date for keeping loading time
   */
  private var loadedDate: Date? = null

  /**
   * Current status
   */
  var adState: LorveraAdState = LorveraAdState.INIT
    /**
     * Changed only inside updateState, which never leaves NO_AD stored because it rewrites NO_AD
     * to HIDDEN straight away.
     */
    private set

  /**
   * Pending deep link
   */
  private var pendingDeepLink = ""

  /**
   * Ad view tracking session
   */
  private val adTracker = LorveraAdTracker()

  /**
   * Carries the 10-second load timeouts posted in renderAd; onPageFinished removes every pending
   * callback, so a timeout cannot fire after a successful load.
   */
  private val handler = Handler()

  /**
   * The private function for status change
   * INIT: init with nothing;
   * LOADING: load Lorvera ad;
   * LOADED: ad is loaded and ready to show;
   * SHOWING: ad is showing on the screen;
   * HIDDEN: ad was hidden;
   * NO_AD: no ad was returned, turns into HIDDEN;
   * DESTROY: ad was destroyed;
   */
  private fun updateState(newState: LorveraAdState) {
    val oldState = adState
    // Setting the state it already has does nothing, so no event is sent twice and the showing set
    // is not touched twice.
    if (newState != oldState) {
      adState = newState
      debugLog(this, "[$identifier] ${oldState.name} -> ${adState.name}")
      // Show Interstitial status
      if (adState == LorveraAdState.LOADING) {
        // With autoShow the ad counts as showing from the start of loading, so other autoShow
        // interstitials are blocked in loadAd even before this one appears.
        if (this.autoShow) {
          showingInterstitials.add(this.hashCode())
          debugLog(this, "[$identifier] ${adState.name} ${showingInterstitials.size} Interstitials showing.", functionTag = FunctionTag.AD_LOAD)
        }
        reloadManager?.onResumeInterstitialLoading()
      }
      if (adState == LorveraAdState.LOADED) {
        // Keep the loaded time for the expiry check
        loadedDate = Date()
      }
      // NO_AD is turned into HIDDEN at once, so the HIDDEN block below also runs and releases the
      // content. Because adState is HIDDEN by the time the event is chosen, the listener receives
      // HIDE.
      if (adState == LorveraAdState.NO_AD) {
        adState = LorveraAdState.HIDDEN
        // Show Interstitial status
        showingInterstitials.remove(this.hashCode())
        debugLog(this, "[$identifier] ${adState.name} ${showingInterstitials.size} Interstitials showing.", functionTag = FunctionTag.AD_LOAD)
        reloadManager?.onResumeInterstitialNoAd()
      }
      // Releases the rendered and Google content and clears the tracker, so the next loadAd builds
      // new content and can create a new tracking session.
      if (adState == LorveraAdState.HIDDEN) {
        // Show Interstitial status
        showingInterstitials.remove(this.hashCode())
        debugLog(this, "[$identifier] ${adState.name} ${showingInterstitials.size} Interstitials showing.", functionTag = FunctionTag.AD_LOAD)
        adContentView?.destroy()
        adContentView = null
        googleAdContent = null
        adTracker.clear()
      }
      if (adState == LorveraAdState.SHOWING) {
        // Show Interstitial status
        if (!this.autoShow) {
          showingInterstitials.add(this.hashCode())
          debugLog(this, "[$identifier] ${adState.name} ${showingInterstitials.size} Interstitials showing.", functionTag = FunctionTag.AD_LOAD)
          // The let receives the model, or null when there is none, so the error is logged only
          // when no model exists.
          model?.also { model ->
            try {
              GoogleAdvertisingId.get(null) {advertisingId, isLimited ->
                NetworkManager.getServeImpressionRequestCaller(
                    settingCode = this.adCode,
                    userIdentifier = advertisingId,
                    userIdentifierLimitAdTrackingEnabled = isLimited,
                    creativeId = model.creativeId,
                    standardCreativeId = model.creativeStandardId,
                    isTargeted = if (model.isTargeted) "1" else "0",
                    isInternal = if (model.isInternal) "1" else "0",
                    isServeExtra = if (model.isServingExtra) "1" else "0")
                    .exec {
                      debugLog(this, "[$identifier] Serve Impression Request: $it")
                    }
              }
            } catch (ex: Exception) {
              errorLog(this, "[$identifier] Serve Impression Error", ex)
            }
          }.let {
            if (it == null) {
              errorLog(this, "[$identifier] Serve Impression Error: model $it")
            }
          }
        }
        // The session is created before the impression is tracked; if onVideoAdInitiate already
        // created it, this call only logs a warning.
        createTrackingSession2()
        adTracker.trackImpression()
      }

      // States without a mapping, such as INIT and DESTROY, send no event.
      var event: LorveraAdEvent? = null
      when (adState) {
        LorveraAdState.LOADING -> event = LorveraAdEvent.START_LOADING
        LorveraAdState.LOADED -> event = LorveraAdEvent.LOADED
        LorveraAdState.SHOWING -> event = LorveraAdEvent.SHOW
        LorveraAdState.HIDDEN -> event = LorveraAdEvent.HIDE
        LorveraAdState.NO_AD -> event = LorveraAdEvent.NO_AD
        else -> {}
      }

      event?.also {
        listener?.onAdEvent(it)
      }
    }
  }

  /**
   * Hide the ad if it is loaded but not shown.
   */
  internal fun clearLoadedAd() {
    // Acts only on a LOADED ad; a loading or showing ad is left as it is.
    if (adState == LorveraAdState.LOADED) {
      updateState(LorveraAdState.HIDDEN)
    }
  }

  /**
   * Destroy the ad and release its content.
   */
  internal fun destroy() {
    // DESTROY is final: loadAd refuses to run afterwards, and the delayed hide in
    // onInterstitialClose checks for it. The DESTROY transition does not touch
    // showingInterstitials, so the hash code is removed here.
    if (adState != LorveraAdState.DESTROY) {
      updateState(LorveraAdState.DESTROY)
      showingInterstitials.remove(this.hashCode())
      debugLog(this, "[$identifier] destroy. ${showingInterstitials.size} Interstitials showing.", functionTag = FunctionTag.AD_LOAD)
      adContentView?.destroy()
      adContentView = null
      adTracker.clear()
    }
  }

  /**
   * A loaded ad expires 9 minutes after it was loaded.
   */
  internal fun isLoadedAdExpired(): Boolean {
    // Copied to a local so the null check holds. An ad loaded at time t counts as expired only
    // once now is strictly after t plus 9 minutes; in any state other than LOADED this returns
    // false and logs an error.
    val loadedDate = loadedDate
    return if (adState == LorveraAdState.LOADED && loadedDate != null) {
      val cal = Calendar.getInstance()
      cal.time = loadedDate
      cal.add(Calendar.MINUTE, 9)
      Date().after(cal.time)
    } else {
      errorLog(this, "[$identifier] is not loaded. No expiry time.")
      false
    }
  }

  /**
   * Call this public function to start getting ad from the Lorvera server.
   * A Context is mandatory for acquiring Google Advertising ID.
   *
   * @param context The Context is needed for acquiring Google Advertising Id and rendering the ad.
   * @param isRefresh The refresh flag passed to the ad request.
   */
  fun loadAd(context: Context, isRefresh: Boolean = true) {
    if (adState == LorveraAdState.DESTROY) {
      warningLog(this, "[$identifier] is already destroyed", functionTag = FunctionTag.AD_LOAD)
      return
    }

    if (adCode.isBlank()) {
      errorLog(this, "[$identifier] AdCode is not set!", functionTag = FunctionTag.AD_LOAD)
      return
    }

    // Only INIT and HIDDEN can start a load; LOADING, LOADED and SHOWING fall through to the
    // warning in the else branch.
    if (adState == LorveraAdState.INIT || adState == LorveraAdState.HIDDEN) {
      if (!LorveraSDKApplication.isAppActive()) {
        warningLog(this, "[$identifier] Application is not active, ad loading blocked.", functionTag = FunctionTag.AD_LOAD)
        return
      }
      // The overlay check and the check for another interstitial apply only with autoShow; an ad
      // loaded without autoShow skips both.
      if (autoShow && OverlayManager.isOverlayShowing()) {
        warningLog(this, "[$identifier] Detected other overlay view is showing, ad loading blocked.", functionTag = FunctionTag.AD_LOAD)
        return
      }
      if (autoShow && showingInterstitials.isNotEmpty()) {
        warningLog(this, "[$identifier] Detected another Interstitial is showing, ad loading blocked.", functionTag = FunctionTag.AD_LOAD)
        return
      }

      debugLog(this, "[$identifier] loadAd() starts now!", functionTag = FunctionTag.AD_LOAD)

      // LOADING is set before the asynchronous id lookup, so a second loadAd during the lookup is
      // refused and renderAd's LOADING check passes when the response comes back.
      updateState(LorveraAdState.LOADING)
      try {
        GoogleAdvertisingId.get(context) {advertisingId, isLimited ->
          requestAd(advertisingId, isLimited, isRefresh, context)
        }
      } catch (ex: Exception) {
        errorLog(this, "[$identifier] loadAd()", t = ex, functionTag = FunctionTag.AD_LOAD)
        // A failure while starting the lookup ends in HIDDEN through NO_AD, which lets loadAd be
        // called again.
        updateState(LorveraAdState.NO_AD)
      }
    } else {
      warningLog(this, "[$identifier] loadAd() blocked, status: ${adState.name}. Need to wait for Interstitial hides before getting another ad", functionTag = FunctionTag.AD_LOAD)
    }
  }

  /**
   * When the video was switch to landscape mode.
   */
  override fun onContentToLandscape() {
    // Orientation changes of the video content are recorded only as tracker video actions.
    trackVideoAction(LorveraAdTracker.VideoAction.PORTRAIT_TO_LANDSCAPE)
  }

  /**
   * When the video was switch to portrait mode.
   */
  override fun onContentToPortrait() {
    trackVideoAction(LorveraAdTracker.VideoAction.LANDSCAPE_TO_PORTRAIT)
  }

  override fun onGoogleAdClicked() {

  }

  /**
   * A closed Google ad goes through the same close path as the activity, then releases the overlay
   * claimed in onGoogleAdShowed.
   */
  override fun onGoogleAdClosed() {
    onInterstitialClose()
    OverlayManager.hideOverlay(this)
  }

  override fun onGoogleAdFailed() {
    updateState(LorveraAdState.NO_AD)
  }

  override fun onGoogleAdLoaded() {
    // A loaded Google ad goes through the same LOADED and auto-show path as rendered content.
    onPageFinished()
  }

  override fun onGoogleAdShowed() {
    // Show Interstitial status
    OverlayManager.showOverlay(this)
    updateState(LorveraAdState.SHOWING)
  }

  override fun onInterstitialClose() {
    // With a pending deep link, the deep-link listener gets it first and hiding waits 350 ms; the
    // delayed block checks again for DESTROY, since destroy may run in between. Without a deep
    // link the ad hides at once.
    if (pendingDeepLink.isNotBlank()) {
      deepLinkListener?.onDeepLink(pendingDeepLink)
      pendingDeepLink = ""
      Handler(Looper.getMainLooper()).postDelayed({
        if (adState != LorveraAdState.DESTROY) {
          updateState(LorveraAdState.HIDDEN)
          reloadManager?.onResumeInterstitialClose()
        }
      }, 350) // Delay 350 msec before hiding
    } else {
      updateState(LorveraAdState.HIDDEN)
      reloadManager?.onResumeInterstitialClose()
    }
  }

  override fun onInterstitialShow() {
    updateState(LorveraAdState.SHOWING)
  }

  override fun onInterstitialWebVideoMute() {
    listener?.onAdEvent(LorveraAdEvent.VIDEO_MUTE)
  }

  override fun onInterstitialWebVideoUnmute() {
    listener?.onAdEvent(LorveraAdEvent.VIDEO_UNMUTE)
  }

  override fun onLoadFail() {
    // Reached from a content failure or from the renderAd timeouts; the NO_AD transition passes
    // through HIDDEN, which destroys the content.
    updateState(LorveraAdState.NO_AD)
    adContentView?.destroy()
    adContentView = null
  }

  override fun onPageFinished() {
    // Cancels the pending 10-second timeout, so it cannot later fail an ad that has loaded.
    handler.removeCallbacksAndMessages(null)
    updateState(LorveraAdState.LOADED)
    // With autoShow, rendered content is shown using its own context, and a Google ad is shown by
    // the mediation object. In practice only one of the two is set.
    if (autoShow) {
      adContentView?.also {
        showAd(context = it.context)
      }
      googleAdContent?.show()
    }
  }

  override fun onProgressChanged(view: WebView?, newProgress: Int) {
  }

  override fun onUrlLoading(url: String?): Boolean {
    if (!url.isNullOrBlank()) {
      // For HTML ads a plain HTTP navigation the user has not clicked returns false, so the
      // WebView loads it itself. The cast relies on an HTML model always rendering an
      // HTMLInterstitial.
      if (model?.adType == LorveraAd.Type.HTML && ClickAction.NORMAL_HTTP.match(url) && !(adContentView as HTMLInterstitial).adWebView.isClicked) {
        return false
      }
      // Further URLs are dropped while one is being resolved; the flag is cleared at the end of
      // the resolve callback.
      if (!isLoadingLanding) {
        isLoadingLanding = true
        UrlResolver.resolve(url) { clickUrl ->
          val action = ClickAction.resolve(clickUrl)
          debugLog(this, "[$identifier] Resolved click action: ${action.name}, url: $clickUrl")
          when (action) {
            ClickAction.MRAID_ACTION -> {
              when (val content = adContentView) {
                is HTMLInterstitial -> content.adWebView.processMRAIDEvent(action.url)
                is VideoInterstitial -> content.adWebView.processMRAIDEvent(action.url)
              }
            }
            ClickAction.LORVERA_ACTION -> {
              when (val content = adContentView) {
                is HTMLInterstitial -> content.adWebView.processLorveraEvent(action.url)
                is VideoInterstitial -> content.adWebView.processLorveraEvent(action.url)
              }
            }
            ClickAction.UNIDENTIFIED -> {
              warningLog(this, "[$identifier] Unidentified click action: $clickUrl, request cancelled.")
            }
            ClickAction.DEEP_LINK -> {
              // The deep link is stored, not opened. Closing the activity leads to
              // onInterstitialClose, which passes it to deepLinkListener and then hides the ad
              // after the delay.
              pendingDeepLink = action.url
              listener?.onAdEvent(LorveraAdEvent.CLICK)
              // Should hide the Interstitial after click
              (((adContentView?.parent as? View)?.context) as? InterstitialActivity)?.close()
            }
            else -> {
              ((adContentView?.parent as? View)?.context)?.also { context ->
                action.perform(context, model?.message)
                // Other actions run with the context of the view that holds the content, normally
                // the InterstitialActivity; CLICK is reported only when that context exists.
                listener?.onAdEvent(LorveraAdEvent.CLICK)
              } ?: run {
                errorLog(this, "[$identifier] No Interstitial context for click action")
              }
            }
          }
          isLoadingLanding = false
        }
      }
    }
    // Every URL except an unclicked plain HTTP one on an HTML ad is handled here, blank URLs
    // included, so the WebView does not navigate.
    return true
  }

  override fun onVideoAdBuffer() {
    trackVideoAction(LorveraAdTracker.VideoAction.BUFFER_START)
  }

  override fun onVideoAdBufferEnd() {
    trackVideoAction(LorveraAdTracker.VideoAction.BUFFER_FINISH)
  }

  override fun onVideoAdFail() {
    trackVideoAction(LorveraAdTracker.VideoAction.ERROR)
  }

  override fun onVideoAdFinish() {
    trackVideoAction(LorveraAdTracker.VideoAction.END)
  }

  override fun onVideoAdInitiate() {
    // Creates the tracking session when the video starts, so video actions before SHOWING are
    // still recorded.
    createTrackingSession2()
    trackVideoAction(LorveraAdTracker.VideoAction.INIT)
  }

  override fun onVideoAdLanding() {
    // A video landing uses the same click resolution as a WebView URL, with the model's url.
    onUrlLoading(model?.url)
    trackVideoAction(LorveraAdTracker.VideoAction.CLICK)
  }

  override fun onVideoAdMute() {
    listener?.onAdEvent(LorveraAdEvent.VIDEO_MUTE)
  }

  override fun onVideoAdPause() {
    trackVideoAction(LorveraAdTracker.VideoAction.PAUSE)
  }

  override fun onVideoAdPlay() {
    trackVideoAction(LorveraAdTracker.VideoAction.PLAY)
  }

  override fun onVideoAdPlayProgress(progress: Int) {
    // Only the exact values 25, 50 and 75 are tracked; any other progress value is ignored.
    when (progress) {
      25 -> trackVideoAction(LorveraAdTracker.VideoAction.PLAYED_25)
      50 -> trackVideoAction(LorveraAdTracker.VideoAction.PLAYED_50)
      75 -> trackVideoAction(LorveraAdTracker.VideoAction.PLAYED_75)
    }
  }

  override fun onVideoAdReady() {
  }

  override fun onVideoAdReplay() {
    trackVideoAction(LorveraAdTracker.VideoAction.REPLAY)
  }

  override fun onVideoAdResize() {
    listener?.onAdEvent(LorveraAdEvent.RESIZE)
  }

  override fun onVideoAdUnmute() {
    listener?.onAdEvent(LorveraAdEvent.VIDEO_UNMUTE)
    trackVideoAction(LorveraAdTracker.VideoAction.UNMUTE)
  }

  override fun onVideoViewable() {
    trackVideoAction(LorveraAdTracker.VideoAction.VIEWABLE)
  }

  override fun onWebViewLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
  }

  override fun onWebViewWindowVisibleChange(visibility: Int) {
  }

  /**
   * Public function for ad show.
   *
   * @param context The Context for starting the Interstitial Activity, or the ad content's one if null.
   */
  fun showAd(context: Context? = null) {
    // Showing is allowed only from LOADED, so a second showAd call after the ad appears does
    // nothing.
    if (adState != LorveraAdState.LOADED) {
      errorLog(this, "[$identifier] cannot be shown as state = $adState")
      return
    }
    // Google ads skip the expiry check and the activity launch; the mediation object shows them
    // itself.
    googleAdContent?.also {
      it.show()
    } ?: run {
      // An expired ad is hidden and its content released, so a new loadAd is needed before
      // anything can be shown.
      if (isLoadedAdExpired()) {
        warningLog(this, "[$identifier] is expired!")
        updateState(LorveraAdState.HIDDEN)
      } else {
        adContentView?.also {adContentView ->
          if (!LorveraSDKApplication.isAppActive()) {
            warningLog(this, "[$identifier] Application is not active, ad showing cancelled.", functionTag = FunctionTag.AD_LOAD)
            adContentView.destroy()
            this.adContentView = null
            updateState(LorveraAdState.HIDDEN)
            return
          }
          // InterstitialActivity gets the same hashCode string in the INTERSTITIAL_CONTROLLER_KEY
          // extra and uses it to find this controller in the cache.
          InterstitialControllerCache.register(this.hashCode().toString(), this)
          // Without a caller context this falls back to the content's context, which is the
          // context renderAd received from loadAd.
          val ctx = context ?: adContentView.context
          val intent = Intent(ctx, InterstitialActivity::class.java).apply {
            putExtra("INTERSTITIAL_CONTROLLER_KEY", this@LorveraInterstitial.hashCode().toString())
          }
          ctx.startActivity(intent)
          (ctx as? Activity)?.apply {
            overridePendingTransition(R.anim.lorvera_activity_show, R.anim.lorvera_activity_hold)
          }
        }
      }
    }
  }

  /**
   * Private function for requesting ad.
   */
  private fun requestAd(userIdentifier: String, userIdentifierLimitAdTrackingEnabled: Boolean, isRefresh: Boolean, context: Context) {
    // The last argument is the inverse of autoShow. A result that is not a LorveraAd, or one whose
    // id is "0", is treated as no ad.
    NetworkManager.getAdRequestCaller(identifier, adCode, getScreenAbsoluteWidth(context), userIdentifier, userIdentifierLimitAdTrackingEnabled, isRefresh, !autoShow).exec { lorveraAd ->
      if (lorveraAd is LorveraAd && lorveraAd.id != "0") {
        model = lorveraAd
        debugLog(this, "[$identifier] Ad received, start rendering", functionTag = FunctionTag.AD_LOAD)
        renderAd(context)
      } else {
        debugLog(this, "[$identifier] No ad returns", functionTag = FunctionTag.AD_LOAD)
        updateState(LorveraAdState.NO_AD)
      }
    }
  }

  /**
   * Private function for processing ad model
   */
  private fun renderAd(context: Context) {
    // If the state moved on while the request was pending, for example to DESTROY, the response is
    // not rendered.
    if (adState != LorveraAdState.LOADING) {
      warningLog(this, "[$identifier] renderAd() fail with wrong adStatus: ${adState.name}", functionTag = FunctionTag.AD_LOAD)
      return
    }

    val model = model
    if (model != null) {
      when (model.adType) {
        LorveraAd.Type.HTML -> {
          debugLog(this, "[$identifier] renderAd() render HTML ad")
          val interstitial = HTMLInterstitial(context = context)
          adContentView = interstitial
          interstitial.apply {
            adWebView.listener = this@LorveraInterstitial
            adWebView.loadUrl(html = model.html)
            adWebView.sc = model.sc
            // Scales the ad size from the model to fit the screen, centred, and sizes the HTML
            // content to match.
            AdSizeHelper.getScaledAdSize(
                context = context,
                adContainer = getScreenSize(context),
                ad = model,
                centerInsideContainer = true)
                .run {
                  debugLog(this@LorveraInterstitial, "[$identifier] Show with size: $this")
                  showWithSize(this.width, this.height)
                }
          }
          // Fails the load after 10 seconds only if it is still LOADING; onPageFinished removes
          // this callback when loading succeeds.
          handler.postDelayed({
            if (adState == LorveraAdState.LOADING) {
              warningLog(this, "Page load timeout!")
              onLoadFail()
            }
          }, 10000)
        }
        LorveraAd.Type.VIDEO -> {
          debugLog(this, "[$identifier] renderAd() render video ad")
          val interstitial = VideoInterstitial(context = context)
          adContentView = interstitial
          interstitial.apply {
            orientationListener = this@LorveraInterstitial
            adVideoView.apply {
              videoUrl = model.videoUrl
              noLanding = model.url.isBlank()
              videoOptions = model.options
              listener = this@LorveraInterstitial
            }
            // A video with no HTML needs no web view, so it counts as loaded at once; with
            // autoShow, showAd then runs inside renderAd.
            if (model.html.isBlank()) {
              hasWebView = false
              this@LorveraInterstitial.onPageFinished()
            } else {
              adWebView.apply {
                listener = this@LorveraInterstitial
                loadUrl(html = model.html)
              }
            }
          }
        }
        LorveraAd.Type.GOOGLE_AD -> {
          debugLog(this, "[$identifier] renderAd() Google Ad")
          // The mediation object reports back through the onGoogleAd callbacks, which lead to
          // LOADED, SHOWING, HIDDEN or NO_AD.
          googleAdContent = MediateGoogleInterstitial(
              context = context,
              identifier = this.identifier,
              adUnit = model.adUnit,
              autoShow = this.autoShow,
              listener = this)
          handler.postDelayed({
            if (adState == LorveraAdState.LOADING) {
              warningLog(this, "Page load timeout!")
              // The mediated ad is marked cancelled before the load is failed.
              googleAdContent?.cancelled = true
              onLoadFail()
            }
          }, 10000)
        }
        LorveraAd.Type.UNKNOWN -> {
          warningLog(this, "[$identifier] renderAd() fail as adType == UNKNOWN", functionTag = FunctionTag.AD_LOAD)
          // An unknown ad type ends the load as NO_AD, which becomes HIDDEN.
          updateState(LorveraAdState.NO_AD)
          return
        }
      }
    } else {
      warningLog(this, "[$identifier] renderAd() fail as model == null", functionTag = FunctionTag.AD_LOAD)
    }
  }

  /**
   * Private function for creating ad view tracking session for data analysis.
   */
  private fun createTrackingSession2() {
    // A session needs both content and a model; if either is missing, only a warning is logged.
    adContentView?.also { container ->
      model?.also { model ->
        if (!adTracker.getSessionCreated()) {
          adTracker.createTrackingSession(model = model, adCode = this.adCode, adContent = container)
        } else {
          warningLog(this, "[$identifier] createTrackingSession() session already created.")
        }
      } ?: warningLog(this, "[$identifier] createTrackingSession() model == null.")
    } ?: warningLog(this, "[$identifier] createTrackingSession() adContent == null.")
  }

  /**
   * Private function for tracking video action.
   */
  private fun trackVideoAction(action: LorveraAdTracker.VideoAction) {
    // Once HIDDEN or destroy has cleared the content, video actions are no longer recorded.
    adContentView?.context?.also { context ->
      adTracker.trackVideoAction(context, action)
    }
  }

  /*
   * Companion object for Interstitial status
   */
  companion object {
    /**
     * Shared by every instance in the process and keyed by hashCode; updateState, destroy and
     * loadAd all read or change it.
     */
    private var showingInterstitials = mutableSetOf<Int>()

    /**
     * Return the hash codes of the showing interstitials
     */
    fun getShowingInterstitial(): Set<Int> = showingInterstitials
  }
}
