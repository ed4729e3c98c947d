/*
 * Follows HTTP redirects from a starting URL and passes the final URL to a callback. resolve makes
 * one instance per chain, so redirectCount counts hops for that chain only. Each followRedirects
 * call either invokes the callback or calls itself again from the response handler.
 */
package com.lorvera.sdk.utils

import com.lorvera.sdk.network.NetworkManager
import retrofit2.Response
import java.net.URI

class UrlResolver private constructor(private val originUrl: String, private val callback: (String) -> Unit) {
    companion object {
        const val MAX_REDIRECT_COUNT = 10

        fun resolve(url: String, callback: (String) -> Unit) {
            UrlResolver(url, callback).followRedirects(url)
        }
    }

    var redirectCount: Int = 0

    private fun followRedirects(url: String) {
        // After ten redirects the next URL is never requested, and the callback gets an empty
        // string.
        if (redirectCount >= MAX_REDIRECT_COUNT) {
            errorLog(
                "Redirect action reaches limit of $MAX_REDIRECT_COUNT.",
                FunctionTag.NETWORK
            )
            callback.invoke("")
            return
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            debugLog(
                "Url $url not an HTTP request, origin: $originUrl.",
                FunctionTag.NETWORK
            )
            callback.invoke(url)
            return
        }

        NetworkManager.getResolveUrlRequestCaller(url)
            .exec {
                if (it is Response<*>) {
                    val response = it
                    val code = response.code()
                    // Any status outside 3xx, including 404 or 500, makes this URL the final one.
                    if (code !in 300..399) {
                        debugLog("Final url $url, origin: $originUrl.", FunctionTag.NETWORK)
                        callback.invoke(url)
                        return@exec
                    }

                    // Location is resolved against the current url, so a relative value becomes
                    // absolute before the next call.
                    val location = response.headers()["Location"]
                    if (location.isNullOrBlank()) {
                        errorLog(
                            "Invalid redirection from $url, status ${response.code()}, " +
                                    "origin: $originUrl.", FunctionTag.NETWORK
                        )
                        // A 3xx with no usable Location ends the chain at the current URL.
                        callback.invoke(url)
                        return@exec
                    }

                    // If resolving against the current URL throws, the raw Location value is
                    // followed instead.
                    redirectCount++
                    followRedirects(
                        runCatching { URI(url).resolve(location).toString() }.getOrDefault(location)
                    )
                } else {
                    // A result that is not a Response also ends the chain at the current URL.
                    errorLog("No response from $url, origin: $originUrl.", FunctionTag.NETWORK)
                    callback.invoke(url)
                }
            }
    }
}
