/*
 * Sends a GET through Retrofit to an absolute URL, appends the query parameters by hand and
 * reports the outcome through a callback. setService must run before exec, because it stores the
 * URL and creates the service; without a service, exec never calls the callback. The ignoreBody
 * flag chooses between a call that reads the body and one typed Void.
 */
package com.lorvera.sdk.network.request.get

import com.lorvera.sdk.network.request.Request
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.debugLog

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

open class GetRequest(private val ignoreBody: Boolean = false): Request {

    var url: String? = null
    private var service: Service? = null
    private var params: Map<String, String>? = null

    interface Service {
        @GET
        fun get(@Url url: String): Call<ResponseBody>

        @GET
        fun getWithoutBody(@Url url: String): Call<Void>
    }

    override fun setService(url: String, client: OkHttpClient): Request {
        this.url = url
        // Retrofit needs a base URL to build, but the @Url argument passed in exec is absolute, so
        // it replaces this base on every request.
        service = Retrofit.Builder()
            .baseUrl("http://dummy.com/")
            .client(client)
            .build()
            .create(Service::class.java)

        return this
    }

    override fun setParams(params: Map<String, String>?): Request {
        this.params = params
        return this
    }

    override fun exec(callback: (Any?) -> Unit) {
        // A missing or blank URL is reported as null at once, the same value a network failure
        // gives.
        if (url.isNullOrBlank()) {
            callback(null)
            return
        }

        var fullUrl = url!!
        params?.run {
            fullUrl += "?"
            forEach {
                fullUrl += "${it.key}=${it.value}&"
            }
            fullUrl = fullUrl.removeSuffix("&")
        }

        debugLog(this, "exec() with url: $fullUrl, params: $params", FunctionTag.NETWORK)

        service?.run {
            fullUrl.run {
                if (ignoreBody) {
                    getWithoutBody(this).enqueue(object : Callback<Void> {
                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            // this@GetRequest is needed because a plain this here would be the
                            // anonymous Callback.
                            debugLog(this@GetRequest, "Failed with error: ${t.message}", FunctionTag.NETWORK)
                            callback(null)
                        }
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            debugLog(this@GetRequest, "Success with status: ${response.code()}", FunctionTag.NETWORK)
                            // Retrofit calls onResponse for any HTTP reply, error statuses
                            // included, so the callback can receive a non-2xx Response; null means
                            // no reply arrived.
                            callback(response)
                        }
                    })
                } else {
                    get(this).enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            debugLog(this@GetRequest, "Failed with error: ${t.message}", FunctionTag.NETWORK)
                            callback(null)
                        }
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            debugLog(this@GetRequest, "Success with status: ${response.code()}", FunctionTag.NETWORK)
                            callback(response)
                        }
                    })
                }
            }
        }
    }
}
