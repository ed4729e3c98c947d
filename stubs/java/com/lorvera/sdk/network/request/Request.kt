// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.network.request.Request (outside code, not served): one SDK request.
package com.lorvera.sdk.network.request

import okhttp3.OkHttpClient

interface Request {
    fun setService(url: String, client: OkHttpClient): Request
    fun setParams(params: Map<String, String>?): Request
    fun exec(callback: (result: Any?) -> Unit)
}
