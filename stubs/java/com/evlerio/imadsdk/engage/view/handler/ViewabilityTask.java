// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.ViewabilityTask (outside code,
// not served): handles the ad page's "viewability" command. Nothing is tracked.
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class ViewabilityTask extends Task {
    public ViewabilityTask(AdListener2 listener, Activity activity, boolean isUrl, AdCallback callback) {
        super("viewability");
    }
}
