// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.LoadTask (outside code,
// not served): handles the ad page's "noAdFill" command. Reports that no ad was filled.
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class LoadTask extends Task {
    private AdExecutor.AdLoadCallback callback;
    private final String zoneId;

    public LoadTask(AdExecutor.AdLoadCallback callback, String zoneId) {
        super("noAdFill");
        this.callback = callback;
        this.zoneId = zoneId;
    }

    @Override
    public boolean handleUrl(android.net.Uri uri, com.evlerio.imadsdk.engage.view.AdWebView2 adWebView) {
        if (callback != null) {
            callback.adFailed(zoneId, new com.evlerio.imadsdk.internal.exception.NoAdException());
        }
        return true;
    }

    @Override
    public void destroy() {
        callback = null;
    }
}
