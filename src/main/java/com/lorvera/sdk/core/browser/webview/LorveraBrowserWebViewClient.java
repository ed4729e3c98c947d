/*
 * Decides, for each navigation in the in-app browser's web view, whether the web view loads the
 * URL itself or hands it on. URLs classified as in-app browser, plain HTTP, banner action, YouTube
 * or error links return false and load in place. Every other action type goes to the registered
 * LorveraBrowserWebViewClientCallback and returns true, so the web view does not load it.
 */
package com.lorvera.sdk.core.browser.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.lorvera.sdk.core.browser.LorveraBrowserActivity;
import com.lorvera.sdk.core.util.LorveraClickHandler;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.webview.LorveraWebViewClient;

public class LorveraBrowserWebViewClient  extends LorveraWebViewClient {
    private LorveraBrowserWebViewClientCallback callback;
    private LorveraBrowserActivity browserActivity;

    public LorveraBrowserWebViewClient(Activity activity) {
        super(activity);
    }

    public void setBrowserActivity(LorveraBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    public void setCallback(LorveraBrowserWebViewClientCallback callback) {
        this.callback = callback;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LorveraLog.debug("shouldOverrideUrlLoading() url: " + url, this);

        boolean result = false;
        LorveraConstant.LorveraWebRequestActionType requestActionType = LorveraClickHandler.getLorveraWebRequestActionType(url);

        switch (requestActionType) {
            case LORVERA_WEB_REQUEST_ACTION_TYPE_INAPP_BROWSER_LINK:
            // Unlike LorveraController.handleUrlAction, which sends plain HTTP and YouTube links
            // to an external browser, this client keeps them inside the web view.
            case LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK:
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK", this);
                result = false;
                break;
            case LORVERA_WEB_REQUEST_ACTION_TYPE_BANNER_ACTION_LINK:
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_BANNER_ACTION_LINK", this);
                result = false;
                break;
            case LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK:
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK", this);
                result = false;
                break;
            case LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR:
                LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR", this);
                result = false;
                break;
            default:
                // With no callback set, the URL is still blocked: true is returned and nothing
                // acts on it.
                if (callback != null) {
                    callback.browserUrlRequest(url);
                }
                result = true;
        }


        return result;
    }


}
