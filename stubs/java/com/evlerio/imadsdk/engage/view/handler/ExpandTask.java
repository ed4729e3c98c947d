// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.ExpandTask (outside code,
// not served): handles the ad page's "expand" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class ExpandTask extends Task {
    public ExpandTask(Activity activity, AdCallback callback) {
        super("expand");
    }
}
