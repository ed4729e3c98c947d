// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.util.RequestUtils (outside code, not served):
// request parameters. No advertising identity is read: the id is always empty.
package com.evlerio.imadsdk.engage.util;

import android.content.Context;

public final class RequestUtils {
    private RequestUtils() {}

    public static String getAdvertisingId(Context context) {
        return "";
    }

    public static String getCacheBuster() {
        return Long.toString(System.currentTimeMillis() / 1000L);
    }
}
