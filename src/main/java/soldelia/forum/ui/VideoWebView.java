/*
 * Plays a facebook or twitch video link by loading a page that holds a full-size iframe pointed at
 * an embeddable player URL. play converts the link in getConvertedUrl, HTML-encodes it into the
 * iframe markup, and loads the result as data. init sets up the settings and a WebViewClient that
 * reports completion to the OnLoadDoneListener and swaps in a no-network message for
 * NO_NETWORK_ERROR_CODE errors. The same client opens clicked links in the in-app browser, or for
 * facebook links through an external ACTION_VIEW intent.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import soldelia.forum.app.BaseActivity;
import soldelia.forum.app.BaseFragmentActivity;
import soldelia.forum.app.R;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class VideoWebView extends WebView {

    /**
     * Read by the WebViewClient in onPageFinished, so it can be set or replaced at any time before
     * a load finishes.
     */
    OnLoadDoneListener onLoadDoneListener;

    public static final String VIDEO_TYPE_FB = "facebook";
    public static final String VIDEO_TYPE_TWITCH = "twitch";
    /**
     * These markers are matched as substrings with contains or indexOf, not as parsed hosts.
     */
    public static final String FB_VIDEO_BASE_URL = "facebook.com/plugins/video.php";
    public static final String TWITCH_VIDEO_WEB_DOMAIN = "twitch.tv/";
    public static final String TWITCH_VIDEO_WEB_URL = "twitch.tv/videos/";
    public static final String TWITCH_VIDEO_BASE_URL = "player.twitch.tv/";

    private static final String TAG = "VideoWebView";

    public interface OnLoadDoneListener {
        void onLoadDone(boolean isDone);
    }

    public VideoWebView(Context context) {
        super(context);
        init();
    }

    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private String get_no_network_error_html(Context context) {
        // Builds a small HTML page with the localized no-network text in white, shown in place of
        // the failed page.
        return "<h3 style=\"text-align:center;\" \"vertical-align: middle;\" ><font color=\"white\"><br><br><br><br>" + context.getResources().getString(R.string.xd_general_noNetwork) + "</font></h3>";
    }

    private void init() {
        TUtil.log(TAG, "init()");
        getSettings().setJavaScriptEnabled(true);
        this.setWebChromeClient(new WebChromeClient());
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSaveFormData(true);
        // Every request from this view sends this fixed desktop browser user agent.
        getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
        getSettings().setDomStorageEnabled(true);
        // Media waits for a user tap; twitch URLs also get autoplay=false appended in
        // getTwitchPlayerURL.
        getSettings().setMediaPlaybackRequiresUserGesture(true);
        getSettings().setAllowFileAccess(true);

        setWebViewClient(new WebViewClient() {

            final int NO_NETWORK_ERROR_CODE = -2;
            // Set on the first resource load and never cleared, so after any resource has loaded,
            // every later page finish reports done.
            boolean isRealFinish = false;

            @Override
            public void onLoadResource(WebView webView, String url) {
                TUtil.log(TAG, "onLoadResource url " + url);
                isRealFinish = true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                TUtil.log(TAG, "onPageStarted url " + url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                TUtil.log(TAG, "onPageFinished url " + url);
                // A page finish before any resource load reports nothing; the listener is only
                // ever called with true.
                if (isRealFinish) {
                    if (onLoadDoneListener != null)
                        onLoadDoneListener.onLoadDone(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older overload covers all failures by code, while the newer one below
                // reacts only to main-frame failures; both show the same message page.
                if (errorCode == NO_NETWORK_ERROR_CODE) {
                    view.loadData(get_no_network_error_html(VideoWebView.this.getContext()), "text/html; charset=utf-8", "UTF-8");
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as scripts or images leave the page as it is.
                if (request != null && request.isForMainFrame() && error != null && error.getErrorCode() == NO_NETWORK_ERROR_CODE) {
                    view.loadData(get_no_network_error_html(VideoWebView.this.getContext()), "text/html; charset=utf-8", "UTF-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 使用自定義的 InAppBrowser 功能, 而不使用其他 App
                Activity activity = null;

                if (getContext() != null)
                    activity = (Activity) VideoWebView.this.getContext();

                // Links are only acted on when the view sits in a BaseActivity or
                // BaseFragmentActivity; in any other activity the click does nothing.
                if (activity != null && (activity instanceof BaseActivity || activity instanceof BaseFragmentActivity)) {
                    // FB link 開啟外部 App
                    if (url.contains("facebook")) {
                        // 外部 App 模式
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(browserIntent);
                    } else {
                        // In App Browser 模式
                        NaviManager.viewInAppBrowser(activity, url);
                    }
                }
                // Always returning true means the WebView itself never navigates to a clicked
                // link.
                return true;
            }
        });
        // Page zoom and background are set after the client is installed, as the last steps of
        // init.
        getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public void play(String url) {
        // The page is loaded from a string with empty base and history URLs, so the iframe src is
        // the only real address.
        loadDataWithBaseURL("", convert_to_iframe(url), "text/html", "utf-8", "");
    }

    public void setOnLoadDoneListener(OnLoadDoneListener onLoadDoneListener) {
        this.onLoadDoneListener = onLoadDoneListener;
    }

    private String convert_to_iframe(String url) {
        // Encoding stops a quote in the URL from ending the src attribute early; an & becomes
        // &amp;, and the browser reads it back as &.
        return "<html><body style=\"margin: 0; padding: 0\"><iframe src=\"" + TextUtils.htmlEncode(getConvertedUrl(url)) + '"' +
                " width=\"100%\"" +
                " height=\"100%\"" +
                " style=\"border:none;overflow:hidden; position: absolute;\"" +
                " scrolling=\"no\"" +
                " frameborder=\"0\"" +
                " allowTransparency=\"true\"" +
                " allowFullScreen=\"false\"" +
                " align=\"middle\"" +
                "></iframe>" +
                "</body></html>";
    }

    private String cropWidthHeight_fromURL(String url) {
        // Not null here, because the caller always passes a non-empty built URL.
        Bundle queryParams = getQueryParams(url);

        if (queryParams.containsKey("width") && queryParams.containsKey("height"))
            url = url.replace("&width=" + queryParams.getString("width"), "").replace("&height=" + queryParams.getString("height"), "");
        else if (queryParams.containsKey("?width") && queryParams.containsKey("height"))
            url = url.replace("?width=" + queryParams.getString("?width"), "").replace("&height=" + queryParams.getString("height"), "");

        return url;
    }

    public void setViewSize(int width, int height) {
        // Width and height are taken in dp and converted to pixels; the view gets new plain
        // ViewGroup layout params.
        setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dp2px(getContext(), width), DeviceUtil.dp2px(getContext(), height)));
    }

    private String getConvertedUrl(String url) {
        // Any link containing "facebook" that is not already a plugin URL is wrapped as the href
        // parameter of the video plugin. Links containing "twitch" are rebuilt as player URLs, and
        // all other links pass through unchanged.
        if (url.contains(VIDEO_TYPE_FB)) {
            if (!url.contains(FB_VIDEO_BASE_URL)) {
                url = "https://www." + FB_VIDEO_BASE_URL + "?href=" + url;
                url = cropWidthHeight_fromURL(url);
            }
        } else if (url.contains(VIDEO_TYPE_TWITCH)) {
            url = getTwitchPlayerURL(url);
        }
        return url;
    }

    private String getNextQueryStringSeparator(String input) {
        // Returns "&" when the string already has a query ("?"), and "?" otherwise, including for
        // an empty or invalid string.
        return AppUtil.isValidStr(input) && input.contains("?") ? "&" : "?";
    }

    private static Bundle getQueryParams(String url) {
        if (url != null && !url.isEmpty()) {
            Bundle params = new Bundle();

            // Only the last "/"-separated segment is parsed. A pair with extra "=" keeps only the
            // piece after the first one, so "a=b=c" stores "b" under "a", and a piece without "="
            // is skipped.
            String[] urlParts = url.split("/");
            String[] params_list = urlParts[urlParts.length - 1].split("&");

            for (String p : params_list) {
                String[] param_pair = p.split("=");
                if (param_pair.length >= 2)
                    params.putString(param_pair[0], param_pair[1]);
            }

            return params;
        }

        // Callers must handle null for a null or empty URL.
        return null;
    }

    /**
     * Builds the twitch player URL for a video or channel link.
     */
    private String getTwitchPlayerURL(@NonNull String url) {
        StringBuilder sbConvertedURL = new StringBuilder();
        int startIdx = -1;

        // An index greater than 0 is required, so a marker at the very start of the URL does not
        // count as a match here.
        if (url.indexOf(TWITCH_VIDEO_BASE_URL) > 0) {
            sbConvertedURL.append(url);
        } else if (url.indexOf(TWITCH_VIDEO_WEB_URL) > 0) {

            startIdx = url.indexOf(TWITCH_VIDEO_WEB_URL) + TWITCH_VIDEO_WEB_URL.length();
            String videoID = url.substring(startIdx);
            int queryParamsIdx = videoID.indexOf("/");

            if (queryParamsIdx < 0)
                queryParamsIdx = videoID.indexOf("?");

            // A cut index of 0 leaves the text whole, as does finding neither separator.
            if (queryParamsIdx > 0)
                videoID = videoID.substring(0, queryParamsIdx);

            sbConvertedURL.append("https://player.twitch.tv/?video=");
            sbConvertedURL.append("v" + videoID);

        } else if (url.indexOf(TWITCH_VIDEO_WEB_DOMAIN) > 0) {

            startIdx = url.indexOf(TWITCH_VIDEO_WEB_DOMAIN) + TWITCH_VIDEO_WEB_DOMAIN.length();
            String channel = url.substring(startIdx);
            int queryParamsIdx = channel.indexOf("/");

            if (queryParamsIdx < 0)
                queryParamsIdx = channel.indexOf("?");

            if (queryParamsIdx > 0)
                channel = channel.substring(0, queryParamsIdx);

            sbConvertedURL.append("https://player.twitch.tv/?channel=");
            sbConvertedURL.append(channel);

        } else {
            // Links that match no twitch pattern are kept but still get the query parameters
            // below.
            sbConvertedURL.append(url);
        }

        // autoplay=false is added only when the URL has no autoplay setting, so an explicit value
        // in the input wins. The video example above becomes "...?video=v123456&autoplay=false".
        if (sbConvertedURL.toString().indexOf("autoplay=") == -1) {
            sbConvertedURL.append(getNextQueryStringSeparator(sbConvertedURL.toString()));
            sbConvertedURL.append("autoplay=false");
        }

        sbConvertedURL.append(getNextQueryStringSeparator(sbConvertedURL.toString()));
        // "html5" is always appended as a bare flag after the other parameters, e.g.
        // "...&autoplay=false&html5".
        sbConvertedURL.append("html5");

        return sbConvertedURL.toString();
    }
}
