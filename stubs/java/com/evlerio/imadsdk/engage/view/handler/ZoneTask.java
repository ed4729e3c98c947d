// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.ZoneTask (outside code,
// not served): handles the ad page's "zone" command. 
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class ZoneTask extends Task {
    public ZoneTask(AdListener2 listener, Activity activity, int formatId, boolean isUrl, AdCallback callback) {
        super("zone");
    }
}
