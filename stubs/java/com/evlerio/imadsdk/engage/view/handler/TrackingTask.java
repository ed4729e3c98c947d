// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.TrackingTask (outside code,
// not served): handles the ad page's "tracking" command. Nothing is sent.
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class TrackingTask extends Task {
    public TrackingTask(AdListener2 listener, Activity activity, boolean isUrl, AdCallback callback) {
        super("tracking");
    }
}
