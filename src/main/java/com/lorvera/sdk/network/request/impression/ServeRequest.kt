/*
 * Sends a GET to the served path under a configured base URL with a query map, and passes the
 * outcome to a callback without reading any body. setService builds the Retrofit service over the
 * given OkHttp client, and setParams stores the query map. exec needs both set first, or it calls
 * back with null at once. A network failure also yields null, while any HTTP response, error
 * statuses included, reaches the callback as the Response.
 */
package com.lorvera.sdk.network.request.impression

import com.lorvera.sdk.network.request.Request
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.debugLog
import com.lorvera.sdk.utils.errorLog
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

class ServeRequest : Request {

    interface Service {
        /**
         * Relative path, resolved against the base URL passed to setService; the Void result means
         * any response body is ignored.
         */
        @GET("served")
        fun serve(@QueryMap params: Map<String, String>): Call<Void>
    }

    private var service: Service? = null
    private var serviceUrl: String? = null
    private var params: Map<String, String>? = null

    override fun setParams(params: Map<String, String>?): Request {
        this.params = params
        return this
    }

    override fun setService(url: String, client: OkHttpClient): ServeRequest {
        serviceUrl = url
        service = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(ServeRequest.Service::class.java)

        return this
    }

    override fun exec(callback: (Any?) -> Unit) {
        debugLog(this, "serve request exec() with url: $serviceUrl, params: $params", FunctionTag.NETWORK)

        // Local copies let the null check smart-cast the mutable fields and keep both values fixed
        // for this call.
        val service = service
        val params = params
        if (service == null || params == null) {
            errorLog(this, "service or params is not set", FunctionTag.NETWORK)
            callback(null)
        } else {
            service.serve(params).enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    errorLog(this@ServeRequest, "Failed with error", t, FunctionTag.NETWORK)
                    callback(null)
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    debugLog(this@ServeRequest, "Success with status: ${response.code()}", FunctionTag.NETWORK)
                    // Non-2xx statuses also arrive here rather than in onFailure, so callers must
                    // check the code themselves.
                    callback(response)
                }
            })
        }
    }
}
