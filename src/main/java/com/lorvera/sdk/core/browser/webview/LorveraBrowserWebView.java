package com.lorvera.sdk.core.browser.webview;

import android.content.Context;

import com.lorvera.sdk.core.webview.LorveraWebView;

/**
 * Browser-specific WebView type with no behaviour beyond LorveraWebView.
 */
public class LorveraBrowserWebView extends LorveraWebView {

    public LorveraBrowserWebView(Context context) {
        super(context);
    }
}
