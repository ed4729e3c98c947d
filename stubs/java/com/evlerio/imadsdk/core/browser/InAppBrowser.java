// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.browser.InAppBrowser (outside code, not served):
// opens an ad's click URL. With no ad served there is nothing to open; it opens nothing.
package com.evlerio.imadsdk.core.browser;

import android.app.Activity;

public final class InAppBrowser {
    private InAppBrowser() {}

    public static void start(Activity activity, String url) {}

    public static void startExternal(Activity activity, String url) {}
}
