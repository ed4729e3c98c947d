// Stand-in for the Lorvera ad SDK's top-level log helpers in com.lorvera.sdk.utils (outside code, not served):
// debugLog(obj, message, ...) and the like, the forms the SDK's classes call. They print through the
// receiver-style helpers of SDKLog.kt, so the same tag and levels apply.
package com.lorvera.sdk.utils

fun debugLog(obj: Any, message: String, t: Throwable? = null, functionTag: FunctionTag? = null) {
    // Debug messages are not printed (as in SDKLog.kt).
}

fun debugLog(obj: Any, message: String, functionTag: FunctionTag) {
    // Debug messages are not printed (as in SDKLog.kt).
}

fun infoLog(obj: Any, message: String, t: Throwable? = null, functionTag: FunctionTag? = null) {
    // Info messages are not printed (as in SDKLog.kt).
}

fun infoLog(obj: Any, message: String, functionTag: FunctionTag) {
    // Info messages are not printed (as in SDKLog.kt).
}

fun warningLog(obj: Any, message: String, t: Throwable? = null, functionTag: FunctionTag? = null) {
    val e = t as? Exception
    when {
        e != null && functionTag != null -> obj.warningLog(message, e, functionTag)
        e != null -> obj.warningLog(message, e)
        functionTag != null -> obj.warningLog(message, functionTag)
        else -> obj.warningLog(message)
    }
}

fun warningLog(obj: Any, message: String, functionTag: FunctionTag) {
    obj.warningLog(message, functionTag)
}

fun errorLog(obj: Any, message: String, t: Throwable? = null, functionTag: FunctionTag? = null) {
    when {
        t != null && functionTag != null -> obj.errorLog(message, t, functionTag)
        t != null -> obj.errorLog(message, t)
        functionTag != null -> obj.errorLog(message, functionTag)
        else -> obj.errorLog(message)
    }
}

fun errorLog(obj: Any, message: String, functionTag: FunctionTag) {
    obj.errorLog(message, functionTag)
}
