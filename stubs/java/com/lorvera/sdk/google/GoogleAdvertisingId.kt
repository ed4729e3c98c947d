// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.google.GoogleAdvertisingId (outside code, not served).
// No advertising identity is read: callers get an empty id with ad tracking limited.
package com.lorvera.sdk.google

import android.content.Context

object GoogleAdvertisingId {
    @JvmStatic
    fun get(context: Context?, callback: (advertisingId: String, isLimitAdTrackingEnabled: Boolean) -> Unit) {
        callback("", true)
    }
}
