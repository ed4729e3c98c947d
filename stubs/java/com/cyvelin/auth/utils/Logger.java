// Stand-in for the sign-in SDK's logger (com.cyvelin.auth.utils.Logger), which is not served. It
// writes to the Android log; the minified statics a..d give nothing.
package com.cyvelin.auth.utils;

import android.util.Log;

import kotlin.jvm.functions.Function0;

public class Logger {
    public static Object a() { return null; }
    public static Object b() { return null; }
    public static Object c() { return null; }
    public static Object d() { return null; }

    public void i(String tag, Function0<String> message) {
        Log.i(tag, String.valueOf(message.invoke()));
    }

    public void e(String tag, Function0<String> message) {
        Log.e(tag, String.valueOf(message.invoke()));
    }

    public void e(String tag, Throwable throwable, Function0<String> message) {
        Log.e(tag, String.valueOf(message.invoke()), throwable);
    }
}
