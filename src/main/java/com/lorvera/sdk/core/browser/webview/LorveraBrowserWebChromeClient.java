/*
 * Feeds page-load progress and HTML5 full-screen video state from a web view to
 * LorveraBrowserActivity. onShowCustomView puts the page's full-screen view over the web view and
 * asks the activity to hide its own elements. onHideCustomView removes that view, releases the
 * page's callback and asks the activity to restore its elements. Both work through the customView
 * and customViewCallback state inherited from the base client, so only one full-screen view is
 * tracked at a time.
 */
package com.lorvera.sdk.core.browser.webview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorvera.sdk.core.activity.LorveraActivity;
import com.lorvera.sdk.core.browser.LorveraBrowserActivity;
import com.lorvera.sdk.core.webview.LorveraWebChromeClient;

/**
 * Browser variant that sends progress and full-screen video state to LorveraBrowserActivity.
 */
public class LorveraBrowserWebChromeClient extends LorveraWebChromeClient {

    public LorveraBrowserWebChromeClient(LorveraActivity activity) {
        super(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only a LorveraBrowserActivity shows the custom progress; any other root activity falls
        // back to the base handling.
        if (rootActivity != null && rootActivity instanceof LorveraBrowserActivity) {
            ((LorveraBrowserActivity) rootActivity).setCustomProgress(newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onHideCustomView() {
        // Nothing is showing, so nothing is removed and no callback is invoked.
        if (this.customView == null)
            return;

        customView.setVisibility(View.GONE);
        webView.removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();

        if (rootActivity != null && rootActivity instanceof LorveraBrowserActivity) {
            ((LorveraBrowserActivity) rootActivity).endHideElementsByCustomView();
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // A second full-screen request while one is showing is refused at once by telling its
        // callback it is hidden; the view already showing stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        customViewCallback = callback;

        // Only a FrameLayout is styled and attached, but any view is recorded, so onHideCustomView
        // still releases its callback later.
        if (customView instanceof FrameLayout) {
            customView.setBackgroundColor(Color.BLACK);
            customView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consumes every touch so none reaches the page under the video layer.
                    return true;
                }
            });

            // Created once and reused, so later full-screen views keep the height measured the
            // first time: the web view's height then, plus 10 pixels.
            if (videoViewLayoutParams == null) {
                videoViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.webView.getHeight() + 10, Gravity.CENTER);
            }

            if (rootActivity != null && rootActivity instanceof LorveraBrowserActivity) {
                ((LorveraBrowserActivity) rootActivity).startHideElementsByCustomView();
            }

            webView.addView((FrameLayout) customView, videoViewLayoutParams);
        }
    }

    public void closeVideoFullScreen() {
        onHideCustomView();
    }

}
