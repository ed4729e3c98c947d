// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.util.Logger2 (outside code, not served): debug logging.
package com.evlerio.imadsdk.internal.util;

import android.util.Log;

public final class Logger2 {
    private Logger2() {}

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void logException(String tag, String message, Throwable t) {
        Log.w(tag, String.valueOf(message), t);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
