package com.lorvera.sdk.core.browser;

import android.app.Activity;

/**
 * Receives in-app browser events; LorveraController implements it to route URLs and report closing.
 */
public interface LorveraBrowserActivityCallback {
    void browserUrlRequest(String urlStr, Activity activity);
    void browserWillClose();
    void browserDidClose();
}
