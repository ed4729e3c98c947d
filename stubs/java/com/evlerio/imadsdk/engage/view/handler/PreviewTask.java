// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.PreviewTask (outside code,
// not served): handles the ad page's "preview" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class PreviewTask extends Task {
    public PreviewTask(AdListener2 listener, Activity activity, boolean isUrl) {
        super("preview");
    }
}
