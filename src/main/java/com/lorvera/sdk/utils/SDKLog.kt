package com.lorvera.sdk.utils

import android.util.Log
import com.lorvera.sdk.settings.LorveraSettingsManager

/**
 * Every message from these helpers goes out under this single tag, so filtering logcat on it
 * catches all SDK output.
 */
private const val TAG = "Lorvera-5.3.2-13"



// Normal log with tag
fun Any.debugLog(message: String) {
    // Debug messages are not printed
}

fun Any.infoLog(message: String) {
    // Info messages are not printed
}

/**
 * Only warning and error levels reach logcat; the debug and info overloads drop the message. With
 * remoteDebug on, the receiver's simple class name is prefixed, e.g. "[UrlResolver] text". An
 * anonymous receiver has an empty simple name, giving "[] text".
 */
fun Any.warningLog(message: String) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.w(TAG, "[${this::class.java.simpleName}] $message")
    } else {
        Log.w(TAG, message)
    }
}

fun Any.errorLog(message: String) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.e(TAG, "[${this::class.java.simpleName}] $message")
    } else {
        Log.e(TAG, message)
    }
}



// Normal log with tag and function tag
fun Any.debugLog(message: String, tag: FunctionTag) {
    // Debug messages are not printed
}

fun Any.infoLog(message: String, tag: FunctionTag) {
    // Info messages are not printed
}

/**
 * The function-tag variants add the enum name in both modes, e.g. "<NETWORK> text".
 */
fun Any.warningLog(message: String, tag: FunctionTag) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.w(TAG, "[${this::class.java.simpleName}] <${tag.name}> $message")
    } else {
        Log.w(TAG, "<${tag.name}> $message")
    }
}

fun Any.errorLog(message: String, tag: FunctionTag) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.e(TAG, "[${this::class.java.simpleName}] <${tag.name}> $message")
    } else {
        Log.e(TAG, "<${tag.name}> $message")
    }
}



// Exception log with tag
fun Any.infoLog(message: String, exception: Exception) {
    // Info messages are not printed
}

fun Any.warningLog(message: String, exception: Exception) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.w(TAG, "[${this::class.java.simpleName}] $message", exception)
    } else {
        Log.w(TAG, message, exception)
    }
}

/**
 * The error variants accept any Throwable; the warning ones take only Exception.
 */
fun Any.errorLog(message: String, exception: Throwable) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.e(TAG, "[${this::class.java.simpleName}] $message", exception)
    } else {
        Log.e(TAG, message, exception)
    }
}



// Exception log with tag and function tag
fun Any.infoLog(message: String, exception: Exception, tag: FunctionTag) {
    // Info messages are not printed
}

fun Any.warningLog(message: String, exception: Exception, tag: FunctionTag) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.w(TAG, "[${this::class.java.simpleName}] <${tag.name}> $message", exception)
    } else {
        Log.w(TAG, "<${tag.name}> $message", exception)
    }
}

fun Any.errorLog(message: String, exception: Throwable, tag: FunctionTag) {
    if(LorveraSettingsManager.remoteDebug) {
        Log.e(TAG, "[${this::class.java.simpleName}] <${tag.name}> $message", exception)
    } else {
        Log.e(TAG, "<${tag.name}> $message", exception)
    }
}
