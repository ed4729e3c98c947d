/*
 * Receives URLs that the browser web view client would not load itself.
 */
package com.lorvera.sdk.core.browser.webview;

public interface LorveraBrowserWebViewClientCallback {

    void browserUrlRequest(String url);
}
