/*
 * Sends an ad request through Retrofit and reports the result through one untyped callback.
 * Callers bind a base URL and OkHttp client with setService, supply the query map with setParams,
 * then call exec; both setters return this for chaining. exec checks that both are set and
 * enqueues a GET to "adx" with the params as query. The callback gets the response model on
 * success, or null on missing setup, network failure or an absent model.
 */
package com.lorvera.sdk.network.request.ad

import com.lorvera.sdk.network.request.Request
import com.lorvera.sdk.network.response.AdResponse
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

open class AdRequest : Request {
    private var url: String? = null
    private var service: Service? = null
    private var params: Map<String, String>? = null

    /**
     * Relative path "adx" resolves against this URL; a base URL with a path must end in "/" or
     * Retrofit's builder throws.
     */
    override fun setService(url: String, client: OkHttpClient): AdRequest {
        this.url = url
        this.service = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(Service::class.java)
        return this
    }

    /**
     * Passing null clears the params, so a later exec reports null without sending anything.
     */
    override fun setParams(params: Map<String, String>?): Request {
        this.params = params
        return this
    }

    override fun exec(callback: (result: Any?) -> Unit) {
        debugLog(this, "ad request exec() with url: $url, params: $params", FunctionTag.NETWORK)
        // Local copies let the null checks smart-cast the mutable properties and keep this call
        // unaffected by later setter calls.
        val service = this.service
        val params = this.params

        if (service == null || params == null) {
            errorLog(this, "service or params is not set", FunctionTag.NETWORK)
            callback.invoke(null)
            return
        }

        service.getAd(params).enqueue(object: Callback<AdResponse?> {
            override fun onFailure(call: Call<AdResponse?>, t: Throwable) {
                errorLog(this@AdRequest, "Failed with error", t, FunctionTag.NETWORK)
                callback.invoke(null)
            }

            override fun onResponse(call: Call<AdResponse?>, response: Response<AdResponse?>) {
                // Retrofit gives a null body for non-2xx responses, so those are reported as null
                // just like a body without a model.
                val model = response.body()?.model

                if (model != null) {
                    debugLog(this@AdRequest, "Success with model: ${model.creativeId}", FunctionTag.NETWORK)
                    callback.invoke(model)
                } else {
                    errorLog(this@AdRequest, "Failed with no model", FunctionTag.NETWORK)
                    callback.invoke(null)
                }
            }
        })
    }

    internal interface Service {
        @GET("adx")
        fun getAd(@QueryMap params: Map<String, String>): Call<AdResponse?>
    }
}
