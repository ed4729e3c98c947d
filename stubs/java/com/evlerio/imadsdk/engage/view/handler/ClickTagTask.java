// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.ClickTagTask (outside code,
// not served): handles the ad page's "clicktag" command. No link is opened.
package com.evlerio.imadsdk.engage.view.handler;

import android.app.Activity;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.view.AdCallback;

public class ClickTagTask extends Task {
    public ClickTagTask(Activity activity, AdCallback callback, int clickTagMode) {
        super("clicktag");
    }
}
