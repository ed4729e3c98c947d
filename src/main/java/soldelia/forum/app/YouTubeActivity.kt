/*
 * Plays one video link, passed in as intent extras, full screen, and shows an after-video ad when
 * playback ends, on back or on the close button. init sorts the link: YouTube links go to the
 * embedded YouTubePlayerView, and all others (Facebook, Twitch or anything else) go to a WebView.
 * For Facebook, an HTML embed is loaded first with automatic size. A delayed script then reports
 * the rendered size through PostVideoJsInterface into videoRatio, and that interface is also
 * handed loadVideoUrl so the embed can be rebuilt at that size. url, videoRatio and isAdShowed are
 * shared state read by most methods.
 */
package soldelia.forum.app

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import kotlin.math.floor

import soldelia.forum.ads.NWAdManager
import soldelia.forum.ads.NWVideoAd
import soldelia.forum.ads.TAdParam
import soldelia.forum.app.post.PostVideoJsInterface
import soldelia.forum.dto.TDfpKv
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.StringCodec
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.user.AuthenticationFun

class YouTubeActivity : AppCompatActivity() {
    /**
     * Set once by prepareAd during init; while it is null, showAd shows nothing.
     */
    private var mVideoAd: NWVideoAd? = null
    private var mDfpKv: List<TDfpKv>? = null
    /**
     * Taken from the intent with a nullable toString, so a missing extra becomes the literal text
     * "null" rather than an exception.
     */
    private lateinit var url: String
    private lateinit var gid: String
    private lateinit var gaScreen: String
    private lateinit var adParamContentUrl: String

    private lateinit var youTubePlayerView: YouTubePlayerView
    internal lateinit var videoWebView: WebView
    private lateinit var youTubePlayerCloseBtn: IconView
    private lateinit var videoLoading: ProgressBar
    private var player: YouTubePlayer? = null

    private var isPortrait: Boolean = true
    /**
     * Zero means the Facebook player has not been measured yet; getFacebookVideoHtml reads any
     * other value as width divided by height.
     */
    private val videoRatio: MutableLiveData<Float> by lazy { MutableLiveData(0.0f) }
    /**
     * Set by logGa on ENDED and cleared on PLAYING; onStop uses it to re-cue a finished video.
     */
    private var isVideoEnded: Boolean = false
    /**
     * Keeps the after-video ad to a single showing, even if the video ends and then back is
     * pressed.
     */
    private var isAdShowed: Boolean = false
    private var isGoogleAdExcluded: Boolean = false
    private var isAllAdExcluded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube)

        // Anything other than landscape, including an undefined orientation, counts as portrait.
        isPortrait = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

        init()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Called again each time focus returns, so bars that reappeared after a dialog or a
            // swipe are hidden again.
            hideSystemUi()
        }
    }

    private fun init() {
        url = (intent.getStringExtra(URL) as String?).toString()
        gid = (intent.getStringExtra(GID) as String?).toString()
        gaScreen = (intent.getStringExtra(GA_SCREEN) as String?).toString()

        youTubePlayerView = findViewById(R.id.youtube_player_view)
        videoWebView = findViewById(R.id.video_web_view)
        youTubePlayerCloseBtn = findViewById(R.id.youtube_player_close_btn)
        videoLoading = findViewById(R.id.video_loading)

        // Absent extra leaves this null, and prepareAd then sets no key-value targeting.
        mDfpKv = intent.getSerializableExtra("dfp_kv") as List<TDfpKv>?
        adParamContentUrl = (intent.getStringExtra("KEY_ADPARAM_CONTENT_URL") as String?).toString()
        isGoogleAdExcluded = intent.getBooleanExtra("KEY_ADPARAM_GOOGLE_AD_EXCLUDED", false)
        isAllAdExcluded = intent.getBooleanExtra("KEY_ADPARAM_ALL_AD_DISABLED", false)

        // The layout holds both players; exactly one is made visible here.
        if (isYouTubeUrl(url)) {
            updateYoutubeWebView()
        } else {
            showLoading()
            updateVideoWebView()
        }
        updateYoutubePlayerCloseBtn()

        // Prepared before playback starts, so the ad can be ready when the video ends.
        prepareAd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        // Only the web view is rebuilt, because the Facebook embed's pixel size depends on
        // orientation; the YouTube view is left alone.
        if (!isYouTubeUrl(url)) {
            updateVideoWebView()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Back is consumed here: the ad is shown if still unshown, then the activity finishes.
            KeyEvent.KEYCODE_BACK -> {
                showAd(true)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        // Players are released before super so their views still exist while they are torn down.
        youTubePlayerView.release()
        PostWebViewUtil.destroyWebView(videoWebView)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        if (isVideoEnded) {
            // Cueing at 0 loads the video again without playing it, so a return to the screen
            // shows it ready to replay instead of in the ended state.
            player?.cueVideo(getYoutubeVideoId(url), 0f)
        }
    }

    internal fun isVideoRatioUpdated() = videoRatio.value != 0f

    private fun isVideoSquare() = videoRatio.value == 1f

    private fun convertVideoUrl() = if (isFacebookUrl(url)) {
        if (url.contains(FB_VIDEO_BASE_URL)) {
            if (url.startsWith("https://www.facebook")) {
                "https://m.facebook${url.substring(20)}"
            } else {
                url
            }
        } else {
            String.format(FB_VIDEO_FORMAT, FB_VIDEO_BASE_URL) + StringCodec.urlencode(url)
        }
    } else if (isTwitchUrl(url)) {
        getTwitchPlayerURL(url)
    } else {
        url
    }

    private fun getAudioManager() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Worked case with a 1.78 ratio: in portrait with a 360 dp wide screen, width is "360px" and
     * height is floor(360 / 1.78) = "202px". In landscape with a 360 dp screen height, width is
     * floor(1.78 × 360) = "640px" and height stays "360px". Before measurement both values are
     * "auto".
     */
    private fun getFacebookVideoHtml(): String {
        val width: String
        val height: String

        if (isVideoRatioUpdated()) {
            var widthNum = if (isPortrait) DeviceUtil.getScreenWidthDp(this) else DeviceUtil.getScreenHeightDp(this)

            width = if (isVideoSquare() || isPortrait) {
                "${widthNum}px"
            } else {
                "${floor(videoRatio.value!!.times(widthNum)).toInt()}px"
            }

            if (!isVideoSquare() && isPortrait) {
                widthNum = floor(videoRatio.value!!
                    .let { videoRatio -> widthNum / videoRatio }).toInt()
            }

            height = "${widthNum}px"
        } else {
            width = "auto"
            height = width
        }

        // HTML-encoded because the id is placed inside attribute values and link text.
        val videoId = TextUtils.htmlEncode(getFacebookVideoId(url))

        return "<style>body{display:flex;align-items:center;justify-content:center;margin:0;padding:0;background-color:#000000;}" +
                "</style><div id=\"fb-root\"></div><script async defer src=\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&version=v3.2\"></script>" +
                "<div class=\"fb-video\" data-href=\"https://www.facebook.com/facebook/videos/$videoId\" data-width=\"$width\" data-height=\"$height\">" +
                "<div class=\"fb-xfbml-parse-ignore\"><blockquote cite=\"https://www.facebook.com/facebook/videos/$videoId\"><a href=\"https://www.facebook.com/facebook/videos/$videoId\">" +
                "</a></blockquote></div></div>"
    }

    /**
     * Returns "&" once the URL already has a query, otherwise "?"; null or invalid input gets "?".
     */
    private fun getNextQueryStringSeparator(url: String): String {
        var nextQueryStringSeparator = "?"
        if (AppUtil.isValidStr(url) && url.contains("?")) {
            nextQueryStringSeparator = "&"
        }

        return nextQueryStringSeparator
    }

    private fun getTwitchPlayerURL(outer_url: String): String {
        val url_parser = StringBuilder()

        if (outer_url.indexOf(TWITCH_VIDEO_BASE_URL) > 0) {
            // url seems already the formatted twitch player url
            url_parser.append(outer_url)
        } else if (outer_url.indexOf(TWITCH_VIDEO_WEB_URL) > 0) {
            // This is for a twitch www.twitch.tv/videos/ url
            var video_id_url = outer_url.substring(
                outer_url.indexOf(TWITCH_VIDEO_WEB_URL) + TWITCH_VIDEO_WEB_URL.length
            )
            var tail_start_pos = video_id_url.indexOf("/")
            if (tail_start_pos < 0) {
                tail_start_pos = video_id_url.indexOf("?")
            }
            // A tail found at position 0 is not cut off, so the id keeps its leading slash.
            if (tail_start_pos > 0) {
                video_id_url = video_id_url.substring(0, tail_start_pos)
            }
            url_parser.append("https://" + TWITCH_VIDEO_BASE_URL + TWITCH_PARAM_VIDEO)
            url_parser.append(java.lang.String.format(TWITCH_VIDEO_ID_PATTERN, video_id_url))
        } else if (outer_url.indexOf(TWITCH_VIDEO_WEB_DOMAIN) > 0) {
            // This is for a twitch.tv/ channel url
            var channel_id_url = outer_url.substring(
                outer_url.indexOf(TWITCH_VIDEO_WEB_DOMAIN) + TWITCH_VIDEO_WEB_DOMAIN.length
            )
            var tail_start_pos = channel_id_url.indexOf("/")
            if (tail_start_pos < 0) {
                tail_start_pos = channel_id_url.indexOf("?")
            }
            if (tail_start_pos > 0) {
                channel_id_url = channel_id_url.substring(0, tail_start_pos)
            }
            url_parser.append("https://" + TWITCH_VIDEO_BASE_URL + TWITCH_PARAM_CHANNEL)
            url_parser.append(channel_id_url)
        } else {
            // not recognized url
            url_parser.append(outer_url)
        }

        val url_string = url_parser.toString()

        // An existing autoplay setting in the link is kept; only a missing one is set to false.
        if (url_string.indexOf("autoplay=") == -1) {
            url_parser.append(getNextQueryStringSeparator(url_parser.toString()))
            url_parser.append("autoplay=false")
        }

        // "html5" is always appended last, after the correct separator.
        return url_parser.append(getNextQueryStringSeparator(url_parser.toString()))
            .append("html5")
            .toString()
    }

    internal fun hideLoading() {
        videoLoading.visibility = View.GONE
    }

    private fun hideSystemUi() {
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Bars hidden this way come back briefly on a swipe and then hide again on their own.
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    internal fun loadVideoUrl() {
        videoWebView.let { webView ->
            if (isFacebookUrl(url)) {
                // Facebook is loaded from generated HTML rather than a URL, so the embed's size
                // can be set; the base URL gives that page an origin.
                webView.loadDataWithBaseURL(
                    "https://www.forum.example",
                    getFacebookVideoHtml(),
                    "text/html",
                    "UTF-8",
                    ""
                )
            } else {
                webView.loadUrl(convertVideoUrl())
            }
        }
    }

    private fun logGa(state: PlayerConstants.PlayerState) {
        val uri = android.net.Uri.parse(url)
        val type = uri.host ?: ""
        when (state) {
            // Logged on each UNSTARTED state the player reports.
            PlayerConstants.PlayerState.UNSTARTED -> GAHelper.log_video_started(
                this,
                gaScreen,
                gid,
                type
            )
            PlayerConstants.PlayerState.PLAYING -> isVideoEnded = false
            PlayerConstants.PlayerState.ENDED -> {
                isVideoEnded = true
                GAHelper.log_video_ended(this, gaScreen, gid, type)
                // Shows the ad without finishing, so the user stays on the player.
                showAd()
            }
            else -> {}
        }
    }

    private fun prepareAd() {
        val adParam = TAdParam().apply {
            setPageClassName("AFTER_VIDEO")
            setAdSlot(TAdParam.SLOT_AFTER_VIDEO)
            mDfpKv?.let { setDfpKvTargeting(it) }
            // Falls back to the video link when no separate content URL was passed.
            setContentUrl(if (AppUtil.isValidStr(adParamContentUrl)) adParamContentUrl else url)
            setGoogleAdsExcluded(isGoogleAdExcluded)
            setAllAdsDisabled(isAllAdExcluded)
        }

        mVideoAd = NWAdManager.getInstance(this).prepareAfterVideoAd(adParam)
    }

    /**
     * Finishing happens whether or not an ad exists or was already shown.
     */
    private fun showAd(finishActivity: Boolean = false) {
        mVideoAd?.let {
            if (!isAdShowed) {
                mVideoAd?.show(getAudioManager())
                isAdShowed = true
            }
        }

        if (finishActivity) {
            finish()
        }
    }

    private fun showLoading() {
        videoLoading.visibility = View.VISIBLE
    }

    internal fun updateVideoRatio() {
        if (isFacebookUrl(url)) {
            // Measures the first span inside the first "fb-video" element and passes its scroll
            // width and height to the interface registered as "PostVideoJsInterface"; other links
            // are not measured.
            videoWebView.evaluateJavascript(
                "PostVideoJsInterface.updateVideoRatio(document.getElementsByClassName(\"fb-video\")[0].getElementsByTagName(\"span\")[0].scrollWidth, document.getElementsByClassName(\"fb-video\")[0].getElementsByTagName(\"span\")[0].scrollHeight)",
                null
            )
        }
    }

    /**
     * Kept invisible with the spinner showing until the size is known. The first page finish
     * schedules a measurement 1500 ms later. The size the interface stores, together with its
     * loadVideoUrl callback, leads to a second load, and the finish of that load reveals the view.
     */
    private fun updateVideoWebView() {
        videoWebView.let { webView ->
            youTubePlayerView.visibility = View.GONE
            webView.visibility = View.INVISIBLE
            webView.apply {
                settings.javaScriptEnabled = true
                settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

                // The name given here must match the object name used in the script in
                // updateVideoRatio.
                addJavascriptInterface(
                    PostVideoJsInterface(videoRatio) { loadVideoUrl() },
                    "PostVideoJsInterface"
                )
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        if (!isVideoRatioUpdated()) {
                            // Ask the page for the rendered video size once the player has had time to lay out
                            webView.postDelayed({ updateVideoRatio() }, 1500)
                        } else {
                            hideLoading()
                            videoWebView.visibility = View.VISIBLE
                        }
                    }
                }
            }
            loadVideoUrl()
        }
    }

    private fun updateYoutubePlayerCloseBtn() {
        youTubePlayerCloseBtn.setOnClickListener {
            showAd(true)
        }
    }

    /**
     * The player view observes the activity lifecycle, and loadOrCueVideo is given that lifecycle
     * so it plays only when the activity is resumed and otherwise just cues.
     */
    private fun updateYoutubeWebView() {
        videoWebView.visibility = View.GONE

        youTubePlayerView.let { playerView ->
            playerView.visibility = View.VISIBLE
            lifecycle.addObserver(playerView)
            playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    this@YouTubeActivity.player = youTubePlayer
                    youTubePlayer.loadOrCueVideo(
                        lifecycle,
                        getYoutubeVideoId(url),
                        0f
                    )
                }

                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    super.onStateChange(youTubePlayer, state)
                    logGa(state)
                }

                override fun onError(
                    youTubePlayer: YouTubePlayer,
                    error: PlayerConstants.PlayerError
                ) {
                    super.onError(youTubePlayer, error)

                    // No dialog is shown when the activity is already invalid or its fragment
                    // state is saved, since showing one then would fail.
                    if (!AuthenticationFun.isActivityInvalid(this@YouTubeActivity) && !supportFragmentManager.isStateSaved) {
                        AuthenticationFun.showAuthAlertDialog(
                            this@YouTubeActivity,
                            getString(R.string.xd_youtube_general_err),
                            true,
                            Bundle().apply {
                                putBoolean("cancelable", false)
                            }
                        )
                    }
                }
            })
        }
    }

    companion object {
        const val URL = "URL"
        const val GID = "GID"
        const val GA_SCREEN = "GA_SCREEN"

        const val TWITCH_VIDEO_BASE_URL = "player.twitch.tv/"
        const val TWITCH_VIDEO_WEB_URL = "twitch.tv/videos/"
        const val TWITCH_VIDEO_WEB_DOMAIN = "twitch.tv/"
        const val TWITCH_VIDEO_ID_PATTERN = "v%s"
        const val TWITCH_PARAM_VIDEO = "?video="
        const val TWITCH_PARAM_CHANNEL = "?channel="

        const val FB_VIDEO_BASE_URL = "facebook.com/plugins/video.php"
        const val FB_WATCH_WEB_DOMAIN = "fb.watch/"
        const val FB_VIDEO_FORMAT = "https://m.%s?href="
        const val VIDEO_TYPE_TWITTER = "twitter"

        const val TWITTER_DOMAIN = "twitter.com"
        const val COMMON_VIDEO_FLAG = "video"

        private const val TAG = "YouTubeActivity"

        private fun getSimpleUrl(url: String?) =
            url.orEmpty().replace("(https://)?(www\\.)?(m\\.)?".toRegex(), "")

        @JvmStatic
        fun isYouTubeUrl(url: String) = getSimpleUrl(url).run {
            startsWith("youtube.com") ||
                    url.startsWith("youtu") ||
                    url.startsWith("youtu.be") ||
                    url.startsWith("m.youtube.com")
        }

        fun getYoutubeVideoId(url: String): String {
            val uri = Uri.parse(url)
            return uri.getQueryParameter("v")
                ?: uri.path?.replace("/", "")
                ?: ""
        }

        @JvmStatic
        fun isFacebookUrl(url: String) = getSimpleUrl(url).run {
            startsWith("facebook.com")
                    && (indexOf("video.php") > 0
                    || indexOf("videos") > 0
                    || indexOf("watch") > 0)
        }

        /**
         * For the path "/page/videos/123/", split gives ["", "page", "videos", "123", ""], so
         * index 3 yields "123"; shorter paths fall back to the "v" query parameter, or to empty.
         */
        fun getFacebookVideoId(url: String): String {
            val uri = Uri.parse(url)
            return (uri.path ?: "").split("/")
                .let { data ->
                    if (data.size > 3) {
                        data[3]
                    } else {
                        uri.getQueryParameter("v") ?: ""
                    }
                }
        }

        fun isTwitchUrl(url: String) =
            getSimpleUrl(url).startsWith(TWITCH_VIDEO_WEB_DOMAIN) && url.indexOf(COMMON_VIDEO_FLAG) > 0
    }
}
