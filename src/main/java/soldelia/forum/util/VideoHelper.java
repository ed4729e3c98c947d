/*
 * Embeds web videos from YouTube, Facebook, Twitter and Twitch in a WebView placed inside a
 * RelativeLayout with id rlWebView, and tears them down again. setupVideoView rewrites the URL
 * into an embeddable form, sizes the player from the URL's width and height parameters, then
 * reuses or builds the WebView. Once the page has loaded, it injects site-specific JavaScript, and
 * it adds close and fullscreen buttons plus a one-time drag-to-close tutorial layer. One instance,
 * obtained through getInstance, holds the container, WebView and progress view, and closeVideoView
 * releases them. Static state caches a video exception list for up to a day and carries a
 * post-list refresh flag.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;

import soldelia.forum.app.FullScreenVideoActivity;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.dto.TVideoExceptionListWrapper;
import soldelia.forum.interfaces.OnVideoDragListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;

public class VideoHelper {

    public static final String VIDEO_TYPE_YOUTUBE = "youtube";
    public static final String VIDEO_TYPE_FB = "facebook";
    public static final String VIDEO_TYPE_TWITTER = "twitter";
    public static final String VIDEO_TYPE_TWITCH = "twitch";

    public static final String TWITCH_VIDEO_BASE_URL = "player.twitch.tv/";
    public static final String FB_VIDEO_BASE_URL = "facebook.com/plugins/video.php";
    public static final String FB_WATCH_WEB_DOMAIN = "fb.watch/";
    public static final String TWITTER_DOMAIN = "twitter.com";
    public static final String TWITCH_VIDEO_WEB_DOMAIN = "twitch.tv/";
    public static final String TWITCH_VIDEO_WEB_URL = "twitch.tv/videos/";
    public static final String COMMON_VIDEO_FLAG = "video";

    private static final String TAG = "VideoHelper";
    /**
     * Lazily created by getInstance; the container, WebView and progress view below belong to this
     * one shared object, so setting up a new video replaces the previous one.
     */
    private static VideoHelper mVideoHelper  = null;
    private RelativeLayout rlContainer = null;
    private WebView webView = null;
    private View progressBarView = null;

    int progress = 0;
    private int THRESHOLD_CLICK = 200;
    private String livePostId = null;
    private int mSwipeDirection = 0;

    private static TVideoExceptionListWrapper mExceptionListWrapper = null;
    /**
     * Set to true when the fullscreen close button finishes FullScreenVideoActivity in the discuss
     * app, and to false when the close button is used anywhere else.
     */
    public static boolean shouldRefreshPostList = false;

    public static boolean isShouldRefreshPostList() {
        return shouldRefreshPostList;
    }

    public static void setShouldRefreshPostList(boolean shouldRefreshPostList) {
        VideoHelper.shouldRefreshPostList = shouldRefreshPostList;
    }

    /**
     * Fetches a fresh exception list only when the cached one is missing or stale. The cache is
     * replaced only by a non-null response with a valid list, stamped with the current time so the
     * next expiry check starts from now. Failures go to a ToastErrorListener and leave the old
     * cache as it is.
     */
    public static void syncVideoExceptionList(final Context mContext){
        if (mContext == null){
            return;
        }

        if (isExceptionalListExpired(mContext)){

            TPhoneService.newInstance(mContext)
                    .get_video_exception_list(new Response.Listener<TVideoExceptionListWrapper>() {
                        @Override
                        public void onResponse(TVideoExceptionListWrapper response) {
                            if (response == null){
                                return;
                            }

                            if (AppUtil.isValidList(response.getVideoExceptionList())){
                                long nowMillis = System.currentTimeMillis();
                                response.setLastUpdatedTimeMillis(nowMillis);
                                mExceptionListWrapper = response;
                            }
                        }
                    }, new ToastErrorListener(mContext));
        }
    }

    /**
     * Treats the list as expired when none can be loaded, when its timestamp is not positive, or
     * when it is more than 24 hours old. 86,400,000 ms is one day, so a list stamped 25 hours ago
     * is refetched. A wrapper read from assets without a positive timestamp also counts as
     * expired.
     */
    private static boolean isExceptionalListExpired(Context mContext){
        boolean isExpired = false;
        TVideoExceptionListWrapper wrapper = getVideoExceptionList(mContext);

        if (wrapper == null){
            isExpired = true;
        } else {
            long updatedTimeMillis = wrapper.getLastUpdatedTimeMillis();
            long nowMillis = System.currentTimeMillis();
            long DAY_IN_MILLLS = 24*60*60*1000;
            if (updatedTimeMillis <= 0){
                isExpired = true;
            } else if (nowMillis - updatedTimeMillis > DAY_IN_MILLLS){
                isExpired = true;
            }
        }

        return isExpired;
    }

    /**
     * Turns a post URL into one the WebView can play directly. Facebook and fb.watch links become
     * m.facebook.com video plugin URLs, Twitch links go through getTwitchPlayerURL, and youtu.be
     * short links become watch URLs. Any other URL is returned unchanged.
     */
    private String getConvertedUrl(@NonNull Context mContext, @NonNull String baseUrl, VideoSize optimalSize){

        String realVideoUrl = baseUrl;
        TUtil.log(TAG, "getConvertedUrl base_url " + baseUrl);

        if (baseUrl.contains(VIDEO_TYPE_FB) ||
                baseUrl.contains(FB_WATCH_WEB_DOMAIN)){

            if (baseUrl.contains(FB_VIDEO_BASE_URL)){
                realVideoUrl = baseUrl;

                if (realVideoUrl.startsWith("https://www.facebook")){
                    // Need to replace www.facebook to m.facebook.
                    realVideoUrl = "https://m.facebook" + realVideoUrl.substring(20);
                }
            } else {
                // Add Mobile Version FB Video Url
                realVideoUrl = "https://m.facebook.com/plugins/video.php?href=" + StringCodec.urlencode(realVideoUrl);
                realVideoUrl = replaceWidthHeight_fromURL(mContext, realVideoUrl, optimalSize);
            }
        } else if (baseUrl.contains(VIDEO_TYPE_TWITCH)){

            realVideoUrl = getTwitchPlayerURL(baseUrl);

        } else if (baseUrl.contains("youtu.be") && baseUrl.indexOf("youtu.be/") > 0) {
            String youtubeId = baseUrl.substring(baseUrl.indexOf("youtu.be/") + 9);

            if (!TextUtils.isEmpty(youtubeId)){
                realVideoUrl = "https://www.youtube.com/watch?v=" + youtubeId;
            }
        }

        TUtil.log(TAG, "getConvertedUrl final url " + realVideoUrl);

        return realVideoUrl;
    }

    public static VideoHelper getInstance(){
        if (mVideoHelper == null) {
            mVideoHelper = new VideoHelper();
        }

        return mVideoHelper;
    }

    /**
     * Builds a Custom Tab with a black toolbar, no title and a hiding URL bar, and pins it to
     * Chrome when that package is installed. Returns false if any step throws, so the caller can
     * fall back to another way of opening the link.
     */
    public static boolean openURLByChromeCustomTabs(Activity mActivity, String url){
        boolean opened = false;
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.enableUrlBarHiding();
            builder.setShowTitle(false);
            builder.setToolbarColor(ContextCompat.getColor(mActivity, R.color.black));
            CustomTabsIntent customTabsIntent = builder.build();

            if (TUtil.isPackageInstalled(mActivity, "com.android.chrome")) {
                customTabsIntent.intent.setPackage("com.android.chrome");
            }

            customTabsIntent.launchUrl(mActivity, Uri.parse(url));
            opened = true;
        } catch (Exception e) {
            TUtil.printException(e);
        }
        return opened;
    }

    /**
     * Removes any previous progress view from the container before inflating a new centred
     * dlg_waiting view, so repeated page starts do not stack spinners. The view is returned even
     * when there is no container to add it to.
     */
    private View getProgressView(Activity mActivity){

        if (rlContainer != null && progressBarView != null){
            rlContainer.removeView(progressBarView);
        }

        progressBarView = new View(mActivity);
        progressBarView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_waiting, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBarView.setLayoutParams(params);
        progressBarView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        progressBarView.setVisibility(View.VISIBLE);
        if (rlContainer != null) {
            rlContainer.addView(progressBarView);
        }
        return progressBarView;
    }

    private void hideProgressView(){
        if (progressBarView != null){
            progressBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh the video view only when it is showing.
     */
    public void refresh_videoView(final Activity mActivity, View mView, String url) {
        if (mView == null){
            return ;
        }

        rlContainer = mView.findViewById(R.id.rlWebView);

        if (rlContainer != null && rlContainer.getVisibility() == View.VISIBLE && url != null){
            setupVideoView(mActivity, mView, url);
        }
    }

    public void setupVideoView(final Activity mActivity, View mView, final String url){
        setupVideoView(mActivity, mView, url, true, false);
    }

    /**
     * Returns at once on a null URL, activity or view. The container is emptied and resized first,
     * then the WebView is added, and the overlay buttons come last so they are drawn above the
     * video. adjustVideoSize selects the small, draggable layout and the tutorial;
     * forceRefreshWebview applies only when adjustVideoSize is false.
     */
    public void setupVideoView(final Activity mActivity, View mView, final String url, boolean adjustVideoSize, boolean forceRefreshWebview){

        if (url == null || mActivity == null || mView == null){
            return;
        }

        // YouTube links are rewritten into embed URLs before sizing, so cal_video_size and the
        // WebView both see the rewritten URL.
        String _url = handle_if_youtube_url(url);
        final VideoSize optimalSize = VideoHelper.cal_video_size(mActivity, _url, adjustVideoSize);
        rlContainer = mView.findViewById(R.id.rlWebView);
        rlContainer.removeAllViews();

        // In portrait, the container spans the full screen width and wraps the video height.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                DeviceUtil.getScreenWidthPx(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mActivity instanceof FullScreenVideoActivity) {
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // In landscape, the container fills the screen height, and its width is that height times
        // the video ratio. For example, 1080 px × 1.78 gives 1922 px. A ratio that is zero,
        // negative or NaN fails the > 0 test and falls back to 1, which gives a square.
        if (!DeviceUtil.isPortraitMode(mActivity)) {
            float ratio = optimalSize.ratio;

            if (!(ratio > 0.0f)){
                ratio = 1.0f;
            }

            params2 = new RelativeLayout.LayoutParams(
                    (int)(DeviceUtil.getScreenHeightPx(mActivity) * ratio),
                    DeviceUtil.getScreenHeightPx(mActivity));
        }

        rlContainer.setLayoutParams(params2);
        rlContainer.setVisibility(View.VISIBLE);

        // Keeps the existing WebView, and its playback, when it is only being moved into a new
        // container. The rest of the time a fresh WebView is created and loaded.
        if ( webView != null  && !adjustVideoSize && forceRefreshWebview ){

            // Empties the WebView's old parent so the same view can be added here without already
            // having a parent.
            if (webView.getParent() != null && webView.getParent() instanceof ViewGroup){
                ((ViewGroup) webView.getParent()).removeAllViews();
            }

            setWebViewLayoutParam(mActivity, optimalSize);

            // Resizes the playing video in place without clicking play, since the autoReplay
            // argument is false.
            if (optimalSize.ratio != 1.0f) {
                loadJS_to_adjust_autoplay(webView, _url, optimalSize.height, false);
            }

            rlContainer.addView(webView);
        } else {
            setupWebview_video(mActivity, optimalSize, _url);
            rlContainer.addView(webView);
        }

        // Only the small layout can be dragged away. Ending a drag marks the tutorial as seen and
        // closes the video. The listener is cleared in the other case so a reused WebView does not
        // keep it.
        if (adjustVideoSize){

            webView.setOnTouchListener(new OnVideoDragListener(webView,
                    new OnVideoDragListener.OnDragActionListener() {
                        @Override
                        public void onDragStart(View view) {

                        }

                        @Override
                        public void onDragEnd(View view) {
                            if (mActivity != null) {
                                setTutorialShown();
                            }
                            closeVideoView();
                        }
                    }));
        } else {
            webView.setOnTouchListener(null);
        }

        setupOverLayViews(mActivity, _url, adjustVideoSize, optimalSize);
    }

    public boolean closeVideoView(){
        return closeVideoView(null, false);
    }

    /**
     * Returns true if a WebView was destroyed or the container still held views. The container
     * reference is cleared afterwards, so isTutorialShowing and setupOverLayViews see nothing
     * until setupVideoView runs again. The mContext argument is not read.
     */
    public boolean closeVideoView(Context mContext, boolean showTutorial){
        boolean closed = false;
        if (webView != null){
            // Blanking and clearing the page before destroy stops playback and drops cached data
            // before the view is detached.
            this.cleanup_webview();

            TUtil.detachFromParent(webView);

            webView.destroy();
            webView = null;
            closed = true;
        }

        if (rlContainer != null){
            if (rlContainer.getChildCount() > 0){
                closed = true;
            }

            rlContainer.setVisibility(View.GONE);
            rlContainer.removeAllViews();
            rlContainer = null;
        }

        if (showTutorial){
            setTutorialShown();
        }

        return closed;
    }

    /**
     * Tracks one page load for the video WebView: it shows a spinner on start, injects the
     * autoplay script once real content has loaded, swaps in an offline message on host lookup
     * failure, and sends any navigation away to the in-app browser.
     */
    private class VideoWebClient extends WebViewClient {

        Activity activity;
        int videoHeight;
        String videoUrl;

        public VideoWebClient(Activity mActivity, final String videoUrl, int videoHeight){
            this.activity = mActivity;
            this.videoHeight = videoHeight;
            this.videoUrl = videoUrl;
        }

        /**
         * Stays false until at least one resource has loaded, so onPageFinished for an empty or
         * failed load does not inject the script or hide the spinner.
         */
        boolean isRealFinish = false;
        /**
         * -2 is the value of WebViewClient.ERROR_HOST_LOOKUP, which is reported when the device
         * has no network.
         */
        private final int NO_NETWORK_ERROR_CODE = -2;

        @Override
        public void onLoadResource(WebView view, String url) {
            isRealFinish = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity != null) {
                getProgressView(activity);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (isRealFinish) {
                loadJS_to_adjust_autoplay(view, this.videoUrl, this.videoHeight, true);
                hideProgressView();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (errorCode == NO_NETWORK_ERROR_CODE) {
                view.loadData(get_no_network_error_html(activity),
                        "text/html; charset=utf-8", "UTF-8");
            }
        }

        /**
         * Returning true cancels the navigation inside the video WebView, so links tapped in the
         * player open in the in-app browser instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            NaviManager.viewInAppBrowser(activity, url);
            return true;
        }

        /**
         * Overload for API 23 and up; it only reacts to main-frame failures, so a failing
         * subresource does not replace the player.
         */
        @RequiresApi(api = 23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if (error == null){
                return;
            }

            if (request != null && request.isForMainFrame() && error.getErrorCode() == NO_NETWORK_ERROR_CODE){
                view.loadData(get_no_network_error_html(activity), "text/html; charset=utf-8", "UTF-8");
            }
        }
    }

    private String get_no_network_error_html(Activity activity){
        return "<h3 style=\"text-align:center;\" \"vertical-align: middle;\" ><font color=\"white\"><br><br><br><br>" + activity.getResources().getString(R.string.xd_general_noNetwork) + "</font></h3>";
    }

    /**
     * Requires webView to be non-null. Loading about:blank first halts the media; clearCache(true)
     * also removes disk cache entries.
     */
    private void cleanup_webview(){
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    /**
     * Destroys any earlier WebView before building a new one, because this class keeps only one
     * reference. JavaScript and DOM storage are enabled for the players, and playback still needs
     * a user gesture.
     */
    private void setupWebview_video(final Activity mActivity, final VideoSize videoSize, final String video_url){

        if (mActivity == null){
            return;
        }

        if (this.webView != null){
            this.cleanup_webview();
            TUtil.detachFromParent(webView);
            webView.destroy();
        }

        webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);

        if (!dontUserDesktopUA(video_url)) {
            String desktopUA = "Mozilla/5.0 (X11; CrOS x86_64 8172.45.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.64 Safari/537.36";
            webView.getSettings().setUserAgentString(desktopUA);

        }

        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // The client gets the unconverted URL, which loadJS_to_adjust_autoplay later matches by
        // site name.
        VideoWebClient videoWebClient = new VideoWebClient(mActivity, video_url, videoSize.height);
        webView.setWebViewClient(videoWebClient);

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setBackgroundColor(mActivity.getResources().getColor(R.color.black));

        setWebViewLayoutParam(mActivity, videoSize);

        // Every URL outside Facebook, and twitter.com in all cases, is converted and loaded
        // directly. URLs containing "facebook" are wrapped in iframe HTML loaded with an empty
        // base URL. A fb.watch link has no "facebook" in it, so it is loaded directly as the
        // converted m.facebook.com plugin URL.
        if (dontConvertToIFrame(video_url)) {
            String _url = getConvertedUrl(mActivity, video_url, videoSize);
            webView.loadUrl(_url);
        } else {
            String html = convert_to_iframe(mActivity, video_url, videoSize);
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        }

    }

    /**
     * Calculates the video size in dp from the width/height query parameters of the URL.
     */
    public static VideoSize cal_video_size(Activity activity, final String url, boolean adjustVideoSize){
        return cal_video_size(activity, url, adjustVideoSize, -1, -1);
    }

    /**
     * Returns a size in dp. maxWidthDp or maxHeightDp values above zero replace the screen-based
     * defaults of full width and one third of the height. Example on a 360×640 dp portrait screen
     * with width=560&height=315: the ratio is 1.78, so the height becomes 360/1.78 = 202 and the
     * result is 360×202 dp.
     */
    public static VideoSize cal_video_size(Activity activity, final String url, boolean adjustVideoSize, int maxWidthDp, int maxHeightDp){

        int width = NumberUtil.parseInt(getStr_fromUrl(url, "width"), 1);

        // A width of 1, for example the fallback when no width parameter is present, is replaced
        // by 1000. With a height of 1 the ratio is then 1000, and the 16:9 branch below applies.
        if (width == 1) {
            width = 1000;
        }

        int height = NumberUtil.parseInt(getStr_fromUrl(url, "height"), 1);

        double ratio = (double)width / height;

        int desiredWidthDp = DeviceUtil.getScreenWidthDp(activity); // comes from the whole screen.
        if (maxWidthDp > 0){
            desiredWidthDp = maxWidthDp;
        }

        int desiredHeightDp = DeviceUtil.getScreenHeightDp(activity) / 3; // comes from the whole screen.
        if (maxHeightDp > 0){
            desiredHeightDp = maxHeightDp;
        }

        // On a landscape tablet outside the fullscreen activity with no explicit limits, the
        // player takes 1/2.5 of the screen width, e.g. 1280 dp becomes 512 dp.
        if (!DeviceUtil.isPortraitMode(activity) &&
                DeviceUtil.isTablet(activity) &&
                !(activity instanceof FullScreenVideoActivity)) {

            if (maxWidthDp < 0 && maxHeightDp < 0) {
                // No constraint
                desiredWidthDp  = (int) ((double)DeviceUtil.getScreenWidthDp(activity) / 2.5);
            }
        }

        // Ratios outside 0.1 to 100 are treated as unknown and replaced by 16:9. A height of 0
        // gives an infinite ratio and lands here too. Example: 360×213 dp has the longer width, so
        // the height becomes 360×9/16 = 202.
        if (ratio > 100 || ratio < 0.1) {
            if (desiredWidthDp > desiredHeightDp) {
                desiredHeightDp = (int)((desiredWidthDp * 9.0) / 16.0);
            } else {
                desiredWidthDp = (int)((desiredHeightDp * 9.0) / 16.0);
            }
            ratio = 16.0 / 9.0;

        } else if (ratio > 1 || ratio < 1) {
            desiredHeightDp = (int)(desiredWidthDp / ratio);
        } else if (ratio == 1) {

            // A square video in the small layout takes one third of the screen height on both
            // sides, e.g. 213×213 on a 640 dp screen. Otherwise the height is set to match the
            // width.
            if (height == width) {
                if (adjustVideoSize) {
                    desiredWidthDp = DeviceUtil.getScreenHeightDp(activity) / 3;
                } else {
                    desiredHeightDp = desiredWidthDp;
                }
            } else {
                if (desiredWidthDp > desiredHeightDp) {
                    desiredWidthDp = desiredHeightDp;
                } else {
                    desiredHeightDp = desiredWidthDp;
                }
            }
        }

        // The small layout is capped at one third of the screen height, and the width follows the
        // ratio. A 9:16 video at 360 dp wide would be 640 dp tall, so it is capped to 213 dp high
        // and int(213×0.5625) = 119 dp wide.
        if (adjustVideoSize && desiredHeightDp > DeviceUtil.getScreenHeightDp(activity) / 3){
            desiredHeightDp = DeviceUtil.getScreenHeightDp(activity) / 3;
            desiredWidthDp = (int)(desiredHeightDp * ratio);
        } else if (!adjustVideoSize && desiredHeightDp > DeviceUtil.getScreenHeightDp(activity) && ratio > 1.3 && ratio < 1.4){
            desiredHeightDp = DeviceUtil.getScreenHeightDp(activity);
            desiredWidthDp = (int) Math.ceil(desiredHeightDp * ratio);
        }

        VideoSize videoSize = new VideoSize(desiredWidthDp, desiredHeightDp);

        return videoSize;
    }

    /**
     * Converts the dp size to pixels and centres the WebView in its parent. It does nothing
     * without an activity, a WebView or a size.
     */
    private void setWebViewLayoutParam(Activity mActivity, VideoSize videoSize){
        if (mActivity == null || webView == null || videoSize == null){
            return;
        }
        TUtil.log(TAG, "alex >>>> setWebViewLayoutParam width " + videoSize.width + " , height " + videoSize.height + " ");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DeviceUtil.dp2px(mActivity, videoSize.width), DeviceUtil.dp2px(mActivity, videoSize.height));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(params);
    }

    /**
     * Returns the raw value of one query parameter, or an empty string when the URL has no query
     * or the key is missing.
     */
    private static String getStr_fromUrl(String url, String key){

        String value = "";
        Uri uri = Uri.parse(url);

        BaseBundle bundle = getQueryParams(uri.getQuery());

        if (bundle != null && bundle.containsKey(key)){
            value = bundle.getString(key);
        }

        return value;
    }

    /**
     * Splits on "&" and then on "=", keeping only the first two pieces. "a=b=c" stores a→b, a
     * piece without "=" is skipped, and a repeated key keeps its last value. Values are stored
     * exactly as they appear in the URL. Returns null for a null or empty query.
     */
    public static Bundle getQueryParams(String inputBuffer){

        if (inputBuffer == null || inputBuffer.isEmpty()){
            return null;
        }

        Bundle parameters = new Bundle();

        String[] split = inputBuffer.split("&");

        for (String splitter: split){
            String[] splitter2 = splitter.split("=");

            if (splitter2.length >= 2){
                String key = splitter2[0];
                String value = splitter2[1];
                parameters.putString(key, value);
            }
        }

        return parameters;
    }

    private boolean dontUserDesktopUA(String video_url){
        boolean dontUseDesktop = true;

        if (video_url.contains(TWITTER_DOMAIN)) {
            dontUseDesktop = true;
        }

        return dontUseDesktop;
    }

    /**
     * Returns false only for URLs that contain "facebook" but not twitter.com, and only those get
     * the iframe wrapper.
     */
    private boolean dontConvertToIFrame(String video_url){

        boolean dontConvert = false;

        if (video_url.contains(TWITTER_DOMAIN)) {
            dontConvert = true;
        } else if (!video_url.contains("facebook")){
            dontConvert = true;
        }

        return dontConvert;
    }

    /**
     * Wraps the converted URL in a full-size iframe on a zero-margin page. htmlEncode escapes
     * quotes and ampersands so the URL stays inside the src attribute.
     */
    private String convert_to_iframe(Context context, String video_url, VideoSize optimalSize){

        String str_video = "<html>" + "<body style=\"margin: 0; padding: 0\">"
                + "<iframe src=" + "\"" + TextUtils.htmlEncode(getConvertedUrl(context, video_url, optimalSize)) + "\"" + " width=\"100%\""
                + " height=\"100%\""
                + " style=\"border:none;overflow:hidden; position: absolute;\"" + " scrolling=\"yes\""
                + " frameborder\"=0\"" + " allowTransparency=\"true\"" + " allowFullScreen=\"false\"" + " align=\"middle\""
                + "></iframe>" + "</body>" + "</html>";

        return str_video;
    }

    /**
     * Only acts when the URL has a "?width" parameter and also contains "height". Everything from
     * "?width" to the end is replaced by the dp size, so later parameters are dropped. Example:
     * video.php?width=500&height=280&x=1 with a 360×202 size becomes
     * video.php?width=360&height=202. A size with a non-positive side writes 0 for both.
     */
    private String replaceWidthHeight_fromURL(final Context mContext, final String url, VideoSize videoSize){

        String new_url = url;

        if (mContext != null && videoSize != null) {

            int width = 0;
            int height = 0;

            if (videoSize.height > 0 && videoSize.width > 0) {
                height = videoSize.height;
                width = videoSize.width;
            }

            if (url.contains("?width") && url.contains("height")) {

                float pxWidth = DeviceUtil.dp2px(mContext, width);
                float pxHeight = DeviceUtil.dp2px(mContext, height);

                TUtil.log(TAG, "replaceWidthHeight_fromURL pxWidth " + pxWidth + " , pxHeight " + pxHeight);

                while (pxWidth > 1000) {
                    pxWidth = pxWidth / 2;
                }

                String newParameter = url.substring(url.indexOf("?width"));
                String new_parameter = "?width=" + width + "&height=" + height;

                new_url = url.replace(newParameter, new_parameter);
            }
        }

        return new_url;
    }

    /**
     * Picks one script by checking base_url for facebook, twitter, twitch and youtube in that
     * order, and the first match wins. It runs the script inside an anonymous function through a
     * javascript: URL, which runs nothing for other sites. height is in pixels in the page, and
     * autoReplay decides whether the script also starts playback.
     */
    private void loadJS_to_adjust_autoplay(WebView mWebView, String base_url, int height, boolean autoReplay){

        // For Facebook's plugin page, it sets the padding of the first i element under #root to
        // the video height, asks for inline playback, and when autoReplay is set, clicks the
        // innermost of three nested divs.
        final String video_container = "var container = document.getElementById('root');" +
                " if (typeof(container) != 'undefined' && container != null){" +
                "var video = container.childNodes[0];" +
                " var heightComponent = container.getElementsByTagName('i')[0];" +
                " heightComponent.style.paddingBottom = '"+ height + "px';" +
                " video.playsInline = 'true';" +
                " video.setAttribute('webkit-playsInline', 'true');" +
                " var button = container.getElementsByTagName('div')[0].getElementsByTagName('div')[0].getElementsByTagName('div')[0];" +
                " " + (autoReplay ? "button.click()" : "") +
                "}";

        final String video_youtube = "var vid = document.getElementsByTagName('video')[0];" +
                " if(vid != undefined){" +
                "vid.style.height = \"" + height + "px\"; " +
                (autoReplay ? "vid.click();" : "") +
                "};";

        // Polls every 100 ms until a video element exists, then sets inline playback and, when
        // autoReplay is set, calls play().
        final String video_twitter = "function playVideo(){ var video = document.getElementsByTagName('video')[0];" +
                " if (video != undefined) {" +
                "video.playsInline = 'true';" +
                " video.setAttribute('webkit-playsInline', 'true'); " +
                (autoReplay ? "video.play();" : "") +
                "} else { setTimeout(playVideo, 100); } " +
                "}; playVideo();";

        // Waits until both a video element and a page-level player object exist; this script never
        // starts playback.
        final String video_twitch = "function playVideo(){ var video = document.getElementsByTagName('video')[0];" +
                " if (video != undefined && player != undefined) {" +
                "video.playsInline = 'true';" +
                " video.setAttribute('webkit-playsInline', 'true'); " +
                "} else { setTimeout(playVideo, 100); } " +
                "}; setTimeout(playVideo, 100);";

        final String clearHeaderForFB = "var header = document.getElementById('header'); if (typeof(header) != 'undefined' && header != null){" +
                "header.parentNode.removeChild(header);" +
                "}";

        StringBuilder sb = new StringBuilder();

        if (base_url.contains(VIDEO_TYPE_FB)){
            sb.append(clearHeaderForFB);
            sb.append(video_container);
        } else if (base_url.contains(VIDEO_TYPE_TWITTER)){
            sb.append(video_twitter);
        } else if (base_url.contains(VIDEO_TYPE_TWITCH)){
            sb.append(video_twitch);
        } else if (base_url.contains(VIDEO_TYPE_YOUTUBE)){
            sb.append(video_youtube);
        }

        mWebView.loadUrl("javascript:(function(){" + sb.toString() + "})()");
    }

    /**
     * get Next Query String Separator
     */
    private String getNextQueryStringSeparator(String base_url){
        String separator = "?";
        if (AppUtil.isValidStr(base_url)) {
            if (base_url.contains("?")) {
                separator =  "&";
            } else {
                separator = "?";
            }
        }
        return separator;
    }

    /**
     * Handle youtube url.
     */
    private String handle_if_youtube_url(final String url){

        String parameters = url;
        boolean isYoutubeUrl = false;
        String key = "";

        if ((url.indexOf("www.youtube.com") > 0 || url.indexOf("youtu") > 0 || url.indexOf("youtu.be") > 0 || url.indexOf("m.youtube.com") > 0)){
            isYoutubeUrl = true;
        }

        if (!url.contains("v=") && !url.contains("youtu.be")) {
            isYoutubeUrl = false;
        }

        if (isYoutubeUrl) {
            if (url.contains("youtu.be")){
                if (url.indexOf("youtu.be/") > 0) {
                    key = url.substring(url.indexOf("youtu.be/") + 9);
                }
            } else {
                key = url.substring(url.indexOf("v=") + 2);
            }

            TUtil.log(TAG, "youtube key = " + key);

            String [] split = key.split("&");

            parameters = "";
            if (split != null && split.length > 0) {
                parameters = split[0] + "?";
                for (int i = 1; i < split.length; i++) {
                    parameters = parameters + split[i] + "&";
                }

            }

            parameters = String.format("https://www.youtube.com/embed/%1$s?modestbranding=1&autohide=1&showinfo=0", parameters);
        }

        return parameters;
    }

    private String getTwitchPlayerURL(@NonNull String baseUrl){
        // https://player.twitch.tv/?channel={video_id}
        StringBuilder sb = new StringBuilder();
        if (baseUrl.indexOf(TWITCH_VIDEO_BASE_URL) > 0) {
            sb.append(baseUrl);
        } else {
            if (baseUrl.indexOf(TWITCH_VIDEO_WEB_URL) > 0) {
                String key = baseUrl.substring(baseUrl.indexOf(TWITCH_VIDEO_WEB_URL) + TWITCH_VIDEO_WEB_URL.length());
                int endingIndex = key.indexOf("/");
                // The key ends at the first "/" or, failing that, at the first "?". An ending at
                // index 0 or none at all leaves the key whole.
                if (endingIndex < 0){
                    endingIndex = key.indexOf("?");
                }

                if (endingIndex > 0){
                    key = key.substring(0, endingIndex);
                }

                sb.append("https://").append(TWITCH_VIDEO_BASE_URL);
                sb.append("?video=");
                sb.append("v" + key);
            } else if (baseUrl.indexOf(TWITCH_VIDEO_WEB_DOMAIN) > 0){
                String key = baseUrl.substring(baseUrl.indexOf(TWITCH_VIDEO_WEB_DOMAIN) + TWITCH_VIDEO_WEB_DOMAIN.length());
                int endingIndex = key.indexOf("/");
                if (endingIndex < 0){
                    endingIndex = key.indexOf("?");
                }

                if (endingIndex > 0){
                    key = key.substring(0, endingIndex);
                }

                sb.append("https://").append(TWITCH_VIDEO_BASE_URL);
                sb.append("?channel=");
                sb.append(key);
            } else {
                sb.append(baseUrl);
            }

            TUtil.log(TAG, "VIDEO_TYPE_TWITCH converted URL[" + baseUrl + "] to player URL: " + sb.toString());
        }

        // autoplay=false is added only when no autoplay value is present. html5 is always added
        // with the right separator.
        if (sb.toString().indexOf("autoplay=") == -1){
            sb.append(getNextQueryStringSeparator(sb.toString()));
            sb.append("autoplay=false");
        }

        sb.append(getNextQueryStringSeparator(sb.toString()));
        sb.append("html5");

        return sb.toString();
    }

    /**
     * The static cache is filled from the bundled asset on first use and then kept until
     * syncVideoExceptionList replaces it.
     */
    private static TVideoExceptionListWrapper getVideoExceptionList(Context mContext){
        if (mContext == null){
            return null;
        }

        if (mExceptionListWrapper == null){
            mExceptionListWrapper = loadFromAssets(mContext);
        }

        return mExceptionListWrapper;
    }

    /**
     * Reads video_exception_list.json from the app assets and parses it with the shared Gson.
     * Returns null for a null context or an empty file.
     */
    public static TVideoExceptionListWrapper loadFromAssets(Context mContext){
        TVideoExceptionListWrapper exceptionListWrapper = null;

        if (mContext == null){
            return exceptionListWrapper;
        }

        final String keyStr =  "video_exception_list.json";

        String burnedJSON = FileUtil.getStringFromAssets(mContext, keyStr);

        TUtil.log(TAG, "loadFromAsset(): " + burnedJSON);

        if (AppUtil.isValidStr(burnedJSON)){
            exceptionListWrapper = GsonHelper.getGson().fromJson(burnedJSON, TVideoExceptionListWrapper.class);
        }

        return exceptionListWrapper;
    }

    /**
     * Builds a 20 dp close icon with 10 dp margins. With no alignment rule it sits at the top left
     * of the container. Taps are ignored while the tutorial layer is up, so the user has to
     * dismiss the tutorial first.
     */
    private IconView getExitBtn(Activity mActivity, String url, boolean showTutorial){

        IconView exitBtn = new IconView(mActivity);
        exitBtn.updateIcon(mActivity, R.drawable.icon_close);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( DeviceUtil.dp2px(mActivity, 20), DeviceUtil.dp2px(mActivity, 20));
        int margin = DeviceUtil.dp2px(mActivity, 10);
        params.setMargins(margin, margin, margin, margin);
        exitBtn.setLayoutParams(params);
        exitBtn.setVisibility(View.VISIBLE);
        exitBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                if (isTutorialShowing()){
                    return;
                }

                // Closing happens before finishing the fullscreen activity, so its WebView is
                // destroyed first. The refresh flag is raised only for the discuss app in
                // fullscreen.
                closeVideoView();
                if (mActivity instanceof FullScreenVideoActivity){
                    ((FullScreenVideoActivity) mActivity).supportFinishAfterTransition();

                    if (AppUtil.isDiscussApp()) {
                        setShouldRefreshPostList(true);
                    }
                } else {
                    setShouldRefreshPostList(false);
                }
            }
        });
        return exitBtn;
    }

    /**
     * The 20 dp fullscreen icon is aligned to the right edge of the container and opens the
     * current URL in the fullscreen video activity, unless the tutorial is showing.
     */
    private ImageView getFullScreenBtn(Activity mActivity, String url, boolean showTutorial) {

        ImageView exitBtn = new ImageView(mActivity);
        exitBtn.setImageResource(R.drawable.facebook_video_fullscreen);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( DeviceUtil.dp2px(mActivity, 20), DeviceUtil.dp2px(mActivity, 20));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int margin = DeviceUtil.dp2px(mActivity, 10);
        params.setMargins(margin, margin, margin, margin);
        exitBtn.setLayoutParams(params);
        exitBtn.setVisibility(View.VISIBLE);
        exitBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                if (isTutorialShowing()){
                    return;
                }

                NaviManager.view_fullscreen_Video(mActivity, url, false);
            }
        });
        return exitBtn;
    }

    /**
     * Adds the exit button in every case and the fullscreen button only outside
     * FullScreenVideoActivity. The tutorial is shown only for the small layout, because
     * setupVideoView passes adjustVideoSize as showTutorial.
     */
    private void setupOverLayViews(Activity mActivity, String url, boolean showTutorial, VideoSize videoSize){

        if (mActivity == null || rlContainer == null){
            return;
        }

        rlContainer.addView(getExitBtn(mActivity, url, showTutorial));

        if (!(mActivity instanceof FullScreenVideoActivity)) {
            rlContainer.addView(getFullScreenBtn(mActivity, url, showTutorial));
        }

        if (showTutorial){
            showTutorialLayer(mActivity, videoSize);
        }
    }

    public boolean getTutorialShown(){
        return DataStoreManager.getVideoTutorialShown();
    }

    public void setTutorialShown(){
        DataStoreManager.setVideoTutorialShown(true);
    }

    /**
     * The tutorial counts as showing whenever a view with id rlTutorLayer is inside the current
     * container.
     */
    public boolean isTutorialShowing(){
        if (rlContainer != null && rlContainer.findViewById(R.id.rlTutorLayer) != null){
            return true;
        } else {
            return false;
        }
    }

    private void closeTutorView(){
        if (rlContainer != null) {
            if (rlContainer.findViewById(R.id.rlTutorLayer) != null) {
                rlContainer.findViewById(R.id.rlTutorLayer).setVisibility(View.GONE);
                rlContainer.removeView(rlContainer.findViewById(R.id.rlTutorLayer));
            }
        }
    }

    /**
     * Shown only when the drag-to-close feature flag is on and the stored flag says it has not
     * been seen. The layer is as tall as the video, or 200 dp for a non-positive height. The
     * finger starts a third of the way down the layer; 202 dp at density 2 is 404 px / 3.5 = 115
     * px.
     */
    private void showTutorialLayer(Context mContext, VideoSize videoSize){

        if (mContext == null){
            return;
        }

        if (!Feature.ENABLE_UWANTS_SP36_DRAG_TO_CLOSE_VIDEO){
            return;
        }

        if (getTutorialShown()){
            return;
        }

        TUtil.log(TAG, "alex >>>> showTutorialLayer rlContainer.getMeasuredHeight() " + rlContainer.getMeasuredHeight());
        TUtil.log(TAG, "alex >>>> showTutorialLayer rlContainer.getMeasuredWidth() " + rlContainer.getMeasuredWidth());

        TUtil.log(TAG, "alex >>>> showTutorialLayer size.width " + videoSize.width);
        TUtil.log(TAG, "alex >>>> showTutorialLayer size height  " + DeviceUtil.dp2px(mContext, videoSize.height) + " dp : " + videoSize.height );

        RelativeLayout layer = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(mContext, (videoSize.height > 0 ? videoSize.height:200)));
        layer.setLayoutParams(params);
        layer.setBackgroundColor(mContext.getResources().getColor(R.color.layerDim));
        layer.setId(R.id.rlTutorLayer);

        ImageView imgFinger = new ImageView(mContext);
        imgFinger.setId(R.id.imgFinger);

        int finger_width = DeviceUtil.dp2px(mContext, 50);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(finger_width, finger_width);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        int margin = DeviceUtil.dp2px(mContext, 10);

        float finger_top = DeviceUtil.dp2px(mContext, videoSize.height) / 3.5f;
        params2.setMargins(margin, (int)finger_top , margin, margin);
        imgFinger.setLayoutParams(params2);
        imgFinger.setImageResource(R.drawable.video_tutorial_finger);

        // The finger slides from 50 dp left to 50 dp right of centre over 2 seconds and restarts
        // without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(-finger_width, finger_width, 0, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        imgFinger.startAnimation(translateAnimation);

        RelativeLayout tutorLayerContent = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams parmas3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        parmas3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        parmas3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parmas3.setMargins(0, 0, 0, DeviceUtil.dp2px(mContext, 20));
        tutorLayerContent.setLayoutParams(parmas3);

        TextView tvMsg = new TextView(mContext);
        tvMsg.setId(R.id.tvMsg);
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setLayoutParams(param4);
        tvMsg.setText(mContext.getResources().getString(R.string.xd_tutorial_stickyVideo_dismiss));
        tvMsg.setTextColor(mContext.getResources().getColor(R.color.white));

        TextView ibtnDismiss = new TextView(mContext);
        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        margin = DeviceUtil.dp2px(mContext, 10);
        param5.setMargins(margin, margin, margin, margin);
        // The dismiss button sits below the message, right-aligned with it, which needs the
        // message's id to be set beforehand.
        param5.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tvMsg);
        param5.addRule(RelativeLayout.BELOW, R.id.tvMsg);
        int padding = DeviceUtil.dp2px(mContext, 10);
        int padding_vertical = DeviceUtil.dp2px(mContext, 5);
        ibtnDismiss.setPadding(padding, padding_vertical, padding, padding_vertical);
        ibtnDismiss.setGravity(Gravity.CENTER);
        ibtnDismiss.setLayoutParams(param5);
        ibtnDismiss.setText(mContext.getResources().getString(R.string.xd_tutorial_alert_noted));
        ibtnDismiss.setTextColor(mContext.getResources().getColor(R.color.white));
        ibtnDismiss.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_app_orange));
        // Dismissing stores the flag so the tutorial never returns, and removes only the layer
        // while the video keeps playing.
        ibtnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTutorialShown();
                closeTutorView();
            }
        });

        tutorLayerContent.removeAllViews();
        tutorLayerContent.addView(tvMsg, 0);
        tutorLayerContent.addView(ibtnDismiss, 1);

        layer.removeAllViews();
        layer.addView(imgFinger, 0);
        layer.addView(tutorLayerContent, 1);

        if (rlContainer != null){
            rlContainer.addView(layer);
        }
    }

    /**
     * Holds a width and height in dp, with ratio set once as width/height in the constructor. A
     * zero height gives an infinite ratio, or NaN when both sides are zero, and setupVideoView
     * treats both as 1. Changing width or height later does not update ratio.
     */
    public static class VideoSize {
        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
            ratio = ((float) this.width / this.height);
        }

        public int width;
        public int height;
        public float ratio;
    }

}
