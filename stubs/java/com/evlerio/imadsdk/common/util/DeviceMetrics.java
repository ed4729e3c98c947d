// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.common.util.DeviceMetrics (outside code, not served):
// screen size and a short device description.
package com.evlerio.imadsdk.common.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceMetrics {
    protected DeviceMetrics() {}

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "{\"os\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\",\"screenWidth\":"
                + dm.widthPixels + ",\"screenHeight\":" + dm.heightPixels + ",\"density\":" + dm.density + "}";
    }
}
