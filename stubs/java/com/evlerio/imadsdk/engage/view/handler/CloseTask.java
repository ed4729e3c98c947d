// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.CloseTask (outside code,
// not served): handles the ad page's "close" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class CloseTask extends Task {
    public CloseTask(Activity activity, AdCallback callback) {
        super("close");
    }
}
