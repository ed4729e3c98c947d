// Stand-in for the elmefen ad SDK's com.elmefen.Config (outside code, not served):
// SDK-wide settings and debug logging.
package com.elmefen;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

public final class Config {

    public enum Language {
        TRADITIONAL_CHINESE, SIMPIFIED_CHINESE, ENGLISH
    }

    /** Time (seconds) of the last social-media login; 0 when none. */
    public static long MediaLoginTimeStamp = 0;

    private static boolean debug = false;
    private static String userAgent;

    private Config() {}

    public static void LogDebug(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void initDebug(TextView debugView, EditText debugInput, Handler handler) {
        debug = true;
    }

    public static void setUserAgent(Context context) {
        if (userAgent == null && context != null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                userAgent = System.getProperty("http.agent", "");
            }
        }
    }

    public static String getSavedUserAgent(Context context) {
        setUserAgent(context);
        return userAgent == null ? "" : userAgent;
    }
}
