/*
 * Input to loadData: method, extra headers, and a body sent only for POST.
 */
package com.cyvelin.auth.network

data class NetworkRequest(
    val type: NetworkRequestType,
    val headers: Map<String, String> = emptyMap(),
    val data: String? = null
)
