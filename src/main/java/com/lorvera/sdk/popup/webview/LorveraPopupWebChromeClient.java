/*
 * Chrome client for popup web views that builds on the shared client from the given activity and
 * always reports that no custom view is being shown.
 */
package com.lorvera.sdk.popup.webview;

import android.app.Activity;

import com.lorvera.sdk.core.webview.LorveraWebChromeClient;
import com.lorvera.sdk.popup.LorveraPopupActivity;

public class LorveraPopupWebChromeClient extends LorveraWebChromeClient {

    public LorveraPopupWebChromeClient(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isInCustomView() {
        return false;
    }

    public void setPopupActivity(LorveraPopupActivity activity) {

    }
}
