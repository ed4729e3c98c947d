/*
 * Runs a NetworkRequest as a blocking OkHttp call on the calling thread and returns its status
 * code and body text as a NetworkResponse; an IOException is reported as code 500 with empty data.
 */
package com.cyvelin.auth.network

import java.io.IOException
import java.net.URL
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The default client only negotiates the MODERN_TLS connection spec; a different client can be
 * passed in.
 */
open class DefaultNetworkSession(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
        .build()
): NetworkSession {

    private companion object {
        const val REQUEST_HEADER_ACCEPT = "Accept"
        const val ACCEPT_JSON = "application/json"
    }

    override fun loadData(url: URL, request: NetworkRequest): NetworkResponse {
        return try {
            val requestBuilder = Request.Builder()
                .url(url)
                .header(REQUEST_HEADER_ACCEPT, ACCEPT_JSON)

            // header() replaces earlier values, so a caller's Accept entry overrides the JSON
            // default.
            request.headers.forEach {
                requestBuilder.header(it.key, it.value)
            }

            // Only POST requests carry a body; anything else is sent as a plain GET.
            if (request.type == NetworkRequestType.POST) {
                // A POST with null data still sends an empty body, with no content type.
                requestBuilder.post((request.data ?: "")
                    .toRequestBody(null))
            }

            val response = client.newCall(requestBuilder.build()).execute()

            NetworkResponse(
                response.code,
                response.body?.string() ?: "",
            )
        } catch (ionE: IOException) {
            NetworkResponse(500)
        }
    }

}
