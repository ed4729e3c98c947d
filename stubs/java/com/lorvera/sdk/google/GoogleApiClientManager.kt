// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.google.GoogleApiClientManager (outside code, not
// served): connects a Google API client for the SDK. No client is connected here: every connect
// reports failure to the listener, so callers fall back to their own way.
package com.lorvera.sdk.google

import android.content.Context
import com.google.android.gms.common.api.Api

class GoogleApiClientManager {

    interface Listener {
        fun onConnected()
        fun onFailed()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun connect(context: Context, api: Api<*>) {
        listener?.onFailed()
    }

    fun disconnect() {}
}
