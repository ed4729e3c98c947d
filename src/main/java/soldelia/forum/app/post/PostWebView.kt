/*
 * Renders one forum post in a WebView by building a full HTML page around the post body and
 * loading it under a fixed base URL. The init block sets a transparent background, an optional
 * hardware layer, JavaScript, cache-first loading and no zoom, and inflation registers the view
 * with PostWebViewManager as a weak reference. displayContent stops any current load, binds a
 * JavaScript interface to the given thread and post, and can install a WebViewClient. That client
 * reloads on main-frame failures and, after each page finish, wires table scrolling and a
 * double-tap quote gesture. Activity validity is checked before the client is set, after it and
 * again before loading.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.util.TUtil
import soldelia.forum.util.post.PostActionUtil
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.AuthenticationFun

class PostWebView: WebView {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    private val TAG = "PostWebView"
    /**
     * Written each time displayContent gets a non-null thread and post; the shown code never reads
     * it.
     */
    private var displayingPost: TPost? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)

        // Without this, the view keeps its default layer type.
        if (PostWebViewUtil.enableHardwareAcceleration()) {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }

        // Together with setNeedInitialFocus(false) below, this keeps the post view from taking
        // focus away from the surrounding list.
        isFocusable = false

        settings.apply {
            javaScriptEnabled = true
            // Cached resources are used even when expired, and the network is used only when
            // nothing is cached.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            setNeedInitialFocus(false)

            setSupportZoom(false);
            builtInZoomControls = false;
            displayZoomControls = false;

            allowFileAccess = true
            domStorageEnabled = true

            allowContentAccess = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        // Debug mode for dev
        WebView.setWebContentsDebuggingEnabled(TUtil.isDebugging())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Only views that are inflated get registered this way, because views built directly
        // through the constructors never reach onFinishInflate.
        PostWebViewManager.instance.addWebViewWeakRef(this)
    }

    /**
     * Display post content in PostWebView
     * @param appendPostFooter: attach the WebViewClient that handles tables, double tap quoting and reloads.
     */
    fun displayContent(
        thread: TThread?,
        post: TPost?,
        allowImageLoading: Boolean? = false,
        threadIndex: Long? = null,
        appendPostFooter: Boolean = true
    ) {
        // Skip if the activity is gone
        if (AuthenticationFun.isActivityInvalid(context as Activity)) {
            // The context is cast to Activity here and in later checks, so this view must be
            // created with an Activity context.
            return
        }

        // Runs before the null check, so an earlier load is halted even when this call has nothing
        // to show.
        stopLoading()

        if (thread == null || post == null) {
            return
        }

        // The JS interface added next is registered under the name that the table-scroll script in
        // onPageFinished calls.
        displayingPost = post

        // Add Java script interface
        addJavascriptInterface(
            PostWebViewJsInterface(this, thread, post),
            "PostWebViewJsInterface")

        // When appendPostFooter is false, no client is set, and any client from an earlier call
        // stays in place.
        if (appendPostFooter) {
            webViewClient = object: WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)

                    // Only main-frame failures trigger reload(), so a failed subresource such as
                    // one image leaves the page as it is.
                    if (request?.isForMainFrame == true) {
                        reload()
                    }
                }

                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler?,
                    host: String?,
                    realm: String?
                ) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)

                    if (request?.isForMainFrame == true) {
                        reload()
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // The default super call cancels the handler. A reload follows only when the
                    // failing URL is the page's current URL.
                    super.onReceivedSslError(view, handler, error)

                    if (error?.url != null && error.url == view?.url) {
                        reload()
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // The listeners go on each table's parent element and are added only when the
                    // raw content contains "<table". Each scroll event forwards scrollLeft,
                    // scrollWidth and offsetWidth to onTableScroll, and the scrollend event calls
                    // onTableScrollEnd.
                    if (post.content.contains("<table")) {
                        if (!AuthenticationFun.isActivityInvalid(view?.context as? Activity)) {
                            evaluateJavascript("const tables = document.getElementsByTagName('table');" +
                                    "for(var i=0;i<tables.length;i++){" +
                                        "tables[i].parentElement.addEventListener('scroll',function(){" +
                                            "PostWebViewJsInterface.onTableScroll(this.scrollLeft,this.scrollWidth,this.offsetWidth);});" +
                                        "tables[i].parentElement.addEventListener('scrollend',function(){" +
                                            "PostWebViewJsInterface.onTableScrollEnd();});" +
                                   "}",
                            null)
                        }
                    }

                    // A new detector and touch listener are built on every page finish, replacing
                    // the listener from the previous load.
                    val gestureDetector =
                        GestureDetector(context, GestureDetector.SimpleOnGestureListener())

                    gestureDetector.setOnDoubleTapListener(object: GestureDetector.OnDoubleTapListener{
                        override  fun onDoubleTap(e: MotionEvent): Boolean {
                            // Quotes the thread and post captured by this displayContent call, not
                            // displayingPost.
                            PostActionUtil.quotePost(context as Activity, thread, post)

                            return false
                        }

                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                            return false
                        }

                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            return false
                        }
                    })

                    // The listener returns the detector's result, so the WebView still gets its
                    // own touch handling for any event the detector reports as unhandled.
                    setOnTouchListener(View.OnTouchListener { _, event -> gestureDetector.onTouchEvent(event) })

                    // The callback runs asynchronously after the script, and reload() is called
                    // when the returned value is null or blank.
                    evaluateJavascript("(function(){return document.body.innerHTML;})()",
                        object: ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                // reload if body is blank
                                if (value.isNullOrEmpty() || value.isNullOrBlank()) {
                                    reload()
                                }
                            }
                        }
                    )
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Returning true cancels every navigation started from inside the page, so
                    // tapped links never load in this view.
                    return true
                }
            }
        }

        // This check runs again after the client setup, before any HTML is built.
        if (AuthenticationFun.isActivityInvalid(context as Activity)) {
            return
        }

        // author holds post.pid. With pid "12", position 3 and number 4, the title ends in ", pid:
        // 12, pos:3, no:4".
        val titlePrefix = PostWebViewUtil.constructTitlePrefix(threadIndex, thread.tid)
        val author: String? = post.pid

        val postInfo: StringBuilder = java.lang.StringBuilder()
            .append(titlePrefix).append(", pid: ").append(author)
            .append(", pos:").append(post.position)
            .append(", no:").append(post.number)

        val fontSize = PostWebViewUtil.getTextSize()
        val imgMaxWidth = PostWebViewUtil.getImgMaxWidth()

        // Derived sizes scale from fontSize; for example, 16 gives a 12.8px code-block heading and
        // 14.4px head actions. imgMaxWidth is inserted verbatim, with no unit appended.
        val baseCss = "body{" +
                "font-size:${fontSize}px;" +
                "line-break:anywhere" +
                "}" +
                "a{cursor:pointer;text-decoration:underline;}" +
                ".usertag,.usertag span{color:#039BE5 !important;text-decoration: none;}" +
                ".quote{padding:10px}" +
                "img{max-width:${imgMaxWidth} !important}" +
                ".blockcode h5{font-size:${fontSize.toDouble() * 0.8}px;margin-top:12px;margin-bottom:8px}" +
                "code{display:block;padding:8px;}" +
                ".headactions{float:right;font-size:${fontSize.toDouble() * 0.9}px;}"

        // The theme rules come first and baseCss is appended after them. For equal specificity the
        // later base rules win, while the theme's link and text colors stay in force because
        // baseCss sets no color for a or *.
        val darkCss: String = if (SettingManager.darkMode) {
            "body{background-color:#222222;}" +
                    "a{color:#5AC8FA;}" +
                    ".quote{background-color:#444444 !important;border:1px solid #444444 !important;}" +
                    "*{color:#CCCCCC;}" +
                    "code{background:#333333}" + baseCss
        } else {
            "body{background-color:#ffffff;}" +
                    "a{color:#007ABC;}" +
                    ".quote{background-color:#00000016 !important;border:1px solid #00000016 !important;}" +
                    "*{}" +
                    "code{background:#EFEDED}" + baseCss
        }

        // allowImageLoading is passed on unchanged and may be null.
        val processedPostContent =
            PostWebViewJsInterface.processPostContent(context, post.content, allowImageLoading)

        val postContent: StringBuilder = java.lang.StringBuilder()
            .append("<html>")
            .append("<head>")
                .append("<title>").append(postInfo).append("</title>")
                .append("<style>").append(darkCss).append("</style>")
            .append("</head>")
            .append("<body>").append(processedPostContent)
            .append("</body>")
            .append("</html>")


        // Load data
        if (!AuthenticationFun.isActivityInvalid(context as Activity)
            && postContent.isNotEmpty()) {
            // postContent always contains the wrapper tags, so only the activity check can skip
            // loading. Relative URLs in the post resolve against the fixed base URL.
            loadDataWithBaseURL(
                "https://www.forum.example",
                postContent.toString(),
                "text/html",
                "UTF-8",
                null
            )
        }
    }
}
