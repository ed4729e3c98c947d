// Stand-in for LiteSuits' Log wrapper (com.litesuits, not served): passes straight through to android.util.Log.
package com.litesuits.android.log;

public final class Log {
    private Log() { }

    /**
     * A null message logs as "null" here, whereas android.util.Log throws NullPointerException for
     * a null message.
     */
    public static int v(String tag, String msg) { return android.util.Log.v(tag, String.valueOf(msg)); }

    public static int d(String tag, String msg) { return android.util.Log.d(tag, String.valueOf(msg)); }

    public static int i(String tag, String msg) { return android.util.Log.i(tag, String.valueOf(msg)); }

    public static int w(String tag, String msg) { return android.util.Log.w(tag, String.valueOf(msg)); }

    public static int e(String tag, String msg) { return android.util.Log.e(tag, String.valueOf(msg)); }

    public static int e(String tag, String msg, Throwable tr) { return android.util.Log.e(tag, String.valueOf(msg), tr); }
}
