/*
 * Defines the telemetry events that can be sent, each serialised to a flat JSON object whose
 * event_type is "info" or "error". Both share client_id, event_name and message keys. Being
 * sealed, a when over TelemetryEvent can list both kinds without an else branch.
 */
package com.cyvelin.auth.network.data

import org.json.JSONException
import org.json.JSONObject

sealed interface TelemetryEvent {
    @Throws(JSONException::class)
    fun toJson(): JSONObject

    data class Info(
        val clientId: String,
        val name: String,
        val message: String,
    ) : TelemetryEvent {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject {
            // put returns the same JSONObject, which allows the chain.
            return JSONObject()
                .put("event_type", "info")
                .put("client_id", clientId)
                .put("event_name", name)
                .put("message", message)
        }
    }

    /**
     * Same fields as Info plus an optional stack trace; serialises with event_type "error".
     */
    data class Error(
        val clientId: String,
        val name: String,
        val message: String,
        val stackTrace: String? = null,
    ) : TelemetryEvent {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject {
            return JSONObject()
                .put("event_type", "error")
                .put("client_id", clientId)
                .put("event_name", name)
                .put("message", message)
                .apply {
                    // A null trace omits the stack_trace key. A longer trace is cut to its first
                    // STACK_TRACE_MAX_SIZE characters, e.g. 12,000 characters become 10,000.
                    stackTrace?.let {
                        put("stack_trace", it.take(STACK_TRACE_MAX_SIZE))
                    }
                }
        }

        private companion object {
            @Deprecated("Might change in the future")
            const val STACK_TRACE_MAX_SIZE = 10_000
        }
    }
}
