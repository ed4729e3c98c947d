// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.VisibilityTask (outside code,
// not served): handles the ad page's "visibility" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class VisibilityTask extends Task {
    public VisibilityTask(AdListener2 listener, Activity activity, boolean isUrl) {
        super("visibility");
    }
}
