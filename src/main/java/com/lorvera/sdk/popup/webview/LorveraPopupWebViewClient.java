/*
 * Decides how a popup's web view handles each URL and reports whether the page loaded.
 * shouldOverrideUrlLoading and openUrl classify URLs with LorveraClickHandler: MRAID and Lorvera
 * command URLs go to the popup activity after a one-second delay, and ordinary links go to the
 * callback as clicks. onPageStarted arms a 10 s timeout, onPageFinished reports creation to the
 * maker unless an error was recorded, and both error handlers report failure to the maker and the
 * callback. The activity, maker and callback are set after construction and are read later by the
 * delayed tasks.
 */
package com.lorvera.sdk.popup.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lorvera.sdk.core.activity.LorveraActivity;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.util.LorveraClickHandler;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.webview.LorveraWebViewClient;
import com.lorvera.sdk.popup.LorveraPopupActivity;
import com.lorvera.sdk.popup.util.LorveraPopupWebViewMaker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LorveraPopupWebViewClient extends LorveraWebViewClient {

    private LorveraActivity popupActivity;
    private LorveraPopupWebViewMaker popupWebViewMaker;
    private LorveraPopupWebViewClientCallback callback;
    /**
     * Cleared at each page start and set at page finish; the timeout task reads it when it fires.
     */
    private boolean pageLoaded;
    /**
     * Set by either error handler and never cleared in this class, so after an error no later
     * onPageFinished reports the popup as created.
     */
    private boolean hasError = false;
    private LorveraController controller;

    /**
     * The controller supplies the log identifier in every load callback and the modal HTML and
     * campaign type in shouldOverrideUrlLoading, so it must not be null.
     */
    public LorveraPopupWebViewClient(Activity activity, LorveraController controller) {
        super(activity);
        this.controller = controller;
    }

    public void setPopupActivity(LorveraActivity popupActivity) {
        this.popupActivity = popupActivity;
    }

    public void setMaker(LorveraPopupWebViewMaker maker) {
        this.popupWebViewMaker = maker;
    }

    public void setLorveraPopupWebViewClientCallback(LorveraPopupWebViewClientCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning false lets the web view load the URL itself; returning true means the URL is
     * handled here and the load is cancelled.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        LorveraLog.debug("shouldOverrideUrlLoading() " + url, this);
        String lorveraModalHtml = controller.getLorveraModal().getHtml();
        // A URL that begins with the controller's modal HTML string is loaded in place without
        // being classified.
        if (url != null && lorveraModalHtml != null && url.startsWith(lorveraModalHtml)) {
            return false;
        }
        LorveraConstant.LorveraWebRequestActionType result = LorveraClickHandler.getLorveraWebRequestActionType(url);
        switch (result) {
            case LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION: {
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION", this);
                // new Handler() binds to the calling thread's looper, which is the UI thread for
                // WebViewClient callbacks. The task first runs after one second and then reposts
                // itself every second until popupActivity has been set, so a command that arrives
                // before the activity is attached waits for it.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        if (popupActivity != null) {
                            handleMraidCommand(url);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
                return true;
            }
            case LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION: {
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION", this);
                // Same one-second polling as the MRAID case, but the URL is passed to
                // handleLorveraCommand.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        if (popupActivity != null) {
                            handleLorveraCommand(url);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
                return true;
            }
            case LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK: {
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK", this);
                return false;
            }
            case LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK: {
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK", this);
                // In MRAID campaigns ordinary http links load inside the web view. In other
                // campaigns they are reported to the callback as clicks and the load is blocked.
                if (controller.getCampaignType() == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_MRAID) {
                    return false;
                }
                callback.webViewDidClick(url);
                return true;
            }
            case LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR: {
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR", this);
                return false;
            }
            // Every other action type is reported as a click, and the web view does not load it.
            default: {
                callback.webViewDidClick(url);
                return true;
            }
        }

    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

        pageLoaded = false;
        // Each page start posts its own 10 s (10 * 1000 ms) timer. If pageLoaded is still false
        // when the timer fires, the maker is told the popup failed, even if no error callback
        // came.
        Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!pageLoaded) {
                    LorveraLog.error(controller.getIdentifier() + " load page timeout", LorveraPopupWebViewClient.this);
                    if (popupWebViewMaker != null) {
                        popupWebViewMaker.didLorveraPopupWebViewFailed();
                    }
                }
            }
        };
        handler.postDelayed(runnable, 10 * 1000);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LorveraLog.debug(controller.getIdentifier() + " onPageFinished(" + url + ")", this);
        // The maker hears about success only when no error was recorded first. For example, if
        // onReceivedError runs before onPageFinished, the maker receives only the failure and
        // never the creation.
        pageLoaded = true;
        if (popupWebViewMaker != null && !hasError) {
            popupWebViewMaker.didLorveraPopupWebViewCreated();
        }
        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Reports failure to the maker and the callback, then records hasError so that a following
        // onPageFinished does not also report success.
        LorveraLog.debug(controller.getIdentifier() + " onReceivedError(" + errorCode + ")", this);
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (popupWebViewMaker != null) {
            popupWebViewMaker.didLorveraPopupWebViewFailed();
        }
        if (callback != null) {
            callback.webViewLoadFailed();
        }
        hasError = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed subresources such as images or scripts are ignored; only an error on the main
        // frame fails the popup.
        if (!request.isForMainFrame()) {
            return;
        }
        if (popupWebViewMaker != null) {
            popupWebViewMaker.didLorveraPopupWebViewFailed();
        }
        if (callback != null) {
            callback.webViewLoadFailed();
        }
        hasError = true;
    }


    /**
     * The URL is percent-decoded before it is classified ("%3A" becomes ":", "+" becomes a space).
     * Commands here run after 1 s without waiting for an activity. If popupActivity is not a
     * LorveraPopupActivity by then, the command is dropped.
     */
    public void openUrl(String urlString) {
        LorveraLog.debug("openUrl()", this);
        try {
            // A malformed escape such as a trailing "%" makes decode throw
            // IllegalArgumentException, which is caught below, and the URL is then dropped.
            final String url = URLDecoder.decode(urlString, "UTF-8");
            LorveraLog.debug("openUrl() Url :" + url, this);
            LorveraConstant.LorveraWebRequestActionType result = LorveraClickHandler.getLorveraWebRequestActionType(url);
            switch (result) {
                // Unlike shouldOverrideUrlLoading, this case and the next run their command once
                // after the delay, with no polling.
                case LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION: {
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION" + this);
                    Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            handleMraidCommand(url);
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                    break;
                }
                case LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION: {
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION" + this);
                    Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            handleLorveraCommand(url);
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                    break;
                }
                case LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR: {
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR" + this);
                    break;
                }
                // This link type is reported as a click, and the popup activity then receives the
                // MRAID close command string, just as if the creative had sent it.
                case LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK: {
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK" + this);
                    callback.webViewDidClick(url);
                    if (popupActivity instanceof LorveraPopupActivity) {
                        LorveraPopupActivity plugInVideoActivity = (LorveraPopupActivity) popupActivity;
                        plugInVideoActivity.handleMRAIDBannerEvent("mraid://mraidClose");
                    }
                    break;
                }
                case LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK: {
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK" + this);
                    callback.webViewDidClick(url);
                    if (popupActivity instanceof LorveraPopupActivity) {
                        ((LorveraPopupActivity) popupActivity).handleMRAIDBannerEvent("mraid://mraidClose");
                    }
                    break;
                }
                // Any other type, including the YouTube and normal http link types, is reported to
                // the callback as a click.
                default: {
                    callback.webViewDidClick(url);
                    break;
                }
            }

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }


    /**
     * The command reaches the activity only when it is a LorveraPopupActivity. Otherwise it is
     * ignored.
     */
    private void handleMraidCommand(String url) {
        if (popupActivity instanceof LorveraPopupActivity) {
            LorveraLog.debug("parseCommandUrl url: " + url, this);
            LorveraPopupActivity plugInVideoActivity = (LorveraPopupActivity) popupActivity;
            plugInVideoActivity.handleMRAIDBannerEvent(url);

        }
    }

    /**
     * Works like handleMraidCommand, but the URL is passed to handleLorveraBannerEvent.
     */
    private void handleLorveraCommand(String url) {
        if (popupActivity instanceof LorveraPopupActivity) {
            LorveraLog.debug("parseLorveraCommandUrl url: " + url, this);
            LorveraPopupActivity plugInVideoActivity = (LorveraPopupActivity) popupActivity;
            plugInVideoActivity.handleLorveraBannerEvent(url);

        }
    }

    /**
     * Runs the script in the web view held by the base client; a null or empty script does
     * nothing.
     */
    public void injectJavaScript(String js) {
        executeJavaScript(webView, js);
    }

    @SuppressLint("NewApi")
    private void executeJavaScript(final WebView webView, String javaScript) {
        if (!TextUtils.isEmpty(javaScript)) {
            // evaluateJavascript exists from API 19. Older versions run the script by loading a
            // "javascript:" URL, which gives no result back.
            if (Build.VERSION.SDK_INT >= 19) {
                LorveraLog.debug("injectJavaScript js: " + javaScript, this);
                webView.evaluateJavascript(javaScript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The script's result is ignored.
                    }
                });
            } else {
                LorveraLog.debug("injectJavaScript js: " + javaScript, this);
                webView.loadUrl("javascript:" + javaScript);
            }
        }
    }


}
