// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.ReplayTask (outside code,
// not served): handles the ad page's "replay" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class ReplayTask extends Task {
    public ReplayTask(AdListener2 listener, Activity activity, boolean isUrl, AdCallback callback) {
        super("replay");
    }
}
