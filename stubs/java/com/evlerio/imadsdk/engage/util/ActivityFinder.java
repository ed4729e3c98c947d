// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.util.ActivityFinder (outside code, not served):
// finds the Activity a view belongs to.
package com.evlerio.imadsdk.engage.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ActivityFinder {
    private ActivityFinder() {}

    public static Activity findActivity(View view) {
        if (view == null) return null;
        Context c = view.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
