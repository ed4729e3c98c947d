// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.network.NetworkManager (outside code, not served):
// makes the SDK's requests. Nothing is sent here: every request answers null (no ad, no settings,
// no tracking), on the main thread.
package com.lorvera.sdk.network

import android.os.Handler
import android.os.Looper
import com.lorvera.sdk.network.request.Request
import okhttp3.OkHttpClient

object NetworkManager {

    private class NoNetworkRequest : Request {
        override fun setService(url: String, client: OkHttpClient): Request = this
        override fun setParams(params: Map<String, String>?): Request = this
        override fun exec(callback: (result: Any?) -> Unit) {
            Handler(Looper.getMainLooper()).post { callback(null) }
        }
    }

    @JvmStatic
    fun getAdRequestCaller(identifier: String, adCode: String, width: Int, userIdentifier: String,
                           userIdentifierLimitAdTrackingEnabled: Boolean, isRefresh: Boolean,
                           isPreload: Boolean): Request = NoNetworkRequest()

    @JvmStatic
    fun getServeImpressionRequestCaller(settingCode: String, userIdentifier: String,
                                        userIdentifierLimitAdTrackingEnabled: Boolean,
                                        creativeId: String = "", standardCreativeId: Int = 0,
                                        isTargeted: String = "0", isInternal: String = "0",
                                        isServeExtra: String = "0"): Request = NoNetworkRequest()

    @JvmStatic
    fun getSettingsRequestCaller(advertisingId: String, trackingEnabled: Boolean): Request = NoNetworkRequest()

    @JvmStatic
    fun getDataCollectionCaller(sessionId: String, event: String, param: String, advertisingId: String,
                                limitedAdTrackingEnabled: Boolean): Request = NoNetworkRequest()

    @JvmStatic
    fun getResolveUrlRequestCaller(url: String): Request = NoNetworkRequest()

    @JvmStatic
    fun getVideoTrackingCaller(adCode: String, category: String, action: String, advertisingId: String,
                               limitedAdTrackingEnabled: Boolean, creativeId: String): Request = NoNetworkRequest()
}
