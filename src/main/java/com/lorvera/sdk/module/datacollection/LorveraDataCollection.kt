/*
 * Sends analytics events to the network layer. Each captureEvent overload first asks
 * GoogleAdvertisingId for the advertising id and the limited-tracking flag. Inside that callback
 * it builds a data-collection call with the current session id and executes it, logging the
 * returned JSON. The session id is shared companion state that startNewSession replaces, so events
 * sent before the first call carry the initial value.
 */
package com.lorvera.sdk.module.datacollection

import android.content.Context
import com.google.gson.Gson
import com.lorvera.sdk.google.GoogleAdvertisingId
import com.lorvera.sdk.network.NetworkManager
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.TokenGenerator
import com.lorvera.sdk.utils.debugLog

class LorveraDataCollection {

    companion object {

        /**
         * Shared by both overloads and read only when the advertising-id callback runs, not when
         * captureEvent is called, so a session change in between is picked up.
         */
        private var sessionId = ""

        @JvmStatic
        fun captureEvent(context: Context, event: String, param: String) {
            debugLog(this, "Capture event: $event, with param: $param", FunctionTag.DATA)
            GoogleAdvertisingId.get(context) { advertisingId, limitedAdTrackingEnabled ->
                NetworkManager.getDataCollectionCaller(sessionId, event, param, advertisingId, limitedAdTrackingEnabled).exec { json ->
                    debugLog(this, "Capture event result: $json")
                }
            }
        }

        @JvmStatic
        fun captureEvent(context: Context, event: String, params: Map<String, Any>) {
            debugLog(this, "Capture event: $event, with params: $params", FunctionTag.DATA)
            GoogleAdvertisingId.get(context) { advertisingId, limitedAdTrackingEnabled ->
                val paramJson = params.let {
                    // The map is serialized to a JSON object string, e.g. mapOf("a" to 1) becomes
                    // {"a":1}, and sent in the same slot as the plain param string of the other
                    // overload.
                    Gson().toJson(it)
                }
                NetworkManager.getDataCollectionCaller(sessionId, event, paramJson, advertisingId, limitedAdTrackingEnabled).exec { json ->
                    debugLog(this, "Capture event result: $json")
                }
            }
        }

        /**
         * Internal, so only SDK code can rotate the session; each call replaces the id used by
         * every later event.
         */
        internal fun startNewSession() {
            sessionId = TokenGenerator.generateUniqueToken()
        }
    }

}
