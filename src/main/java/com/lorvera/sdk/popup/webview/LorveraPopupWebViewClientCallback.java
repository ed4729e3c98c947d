/*
 * Callback type for the popup web view client; it declares no members beyond its parent interface.
 */
package com.lorvera.sdk.popup.webview;

import com.lorvera.sdk.core.webview.LorveraWebViewClientCallback;

public interface LorveraPopupWebViewClientCallback extends LorveraWebViewClientCallback {
}
