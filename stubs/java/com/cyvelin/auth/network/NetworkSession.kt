// Stand-in for the sign-in SDK's network session types (com.cyvelin.auth.network), which are not
// served: the request kinds and the session interface that DefaultNetworkSession implements.
package com.cyvelin.auth.network

import java.net.URL

enum class NetworkRequestType {
    GET,
    POST,
}

interface NetworkSession {
    fun loadData(url: URL, request: NetworkRequest): NetworkResponse
}
