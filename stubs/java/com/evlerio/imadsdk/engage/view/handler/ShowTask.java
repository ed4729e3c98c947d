// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.ShowTask (outside code,
// not served): handles the ad page's "show" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class ShowTask extends Task {
    public ShowTask(Activity activity) {
        super("show");
    }
}
