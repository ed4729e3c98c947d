/*
 * Fetches SDK settings with a Retrofit GET on the relative path settings, sends the stored map as
 * query entries and decodes the JSON reply with Gson. Call setService and setParams before exec;
 * both store state in fields and return this so they can be chained. exec reports once through its
 * callback, with the settings model unwrapped from SettingsResponse or null.
 */
package com.lorvera.sdk.network.request.settings

import com.lorvera.sdk.network.request.Request
import com.lorvera.sdk.network.response.SettingsResponse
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

internal open class SettingsRequest: Request {

    /**
     * Used only in the debug log in exec; the built Retrofit service keeps its own copy of the
     * URL.
     */
    private var baseUrl: String? = null
    private var service: Service? = null
    private var params: Map<String, String>? = null

    internal interface Service {
        @GET("settings")
        fun getSettings(@QueryMap params: Map<String, String>): Call<SettingsResponse>
    }

    override fun setService(url: String, client: OkHttpClient): SettingsRequest {
        baseUrl = url
        // Retrofit's baseUrl rejects a URL whose path does not end in a slash, and settings is
        // resolved relative to that path.
        service = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(Service::class.java)
        return this
    }

    /**
     * Passing null clears the params, so the next exec fails without a network call.
     */
    override fun setParams(params: Map<String, String>?): Request {
        this.params = params
        return this
    }

    /**
     * The callback gets the LorveraSettings model on success. It gets null on every failure path,
     * so callers cannot tell the causes apart.
     */
    override fun exec(callback: (Any?) -> Unit) {
        debugLog(this, "exec() with url: $baseUrl, params: $params", FunctionTag.NETWORK)
        if (service != null && params != null) {
            service!!.getSettings(params!!).enqueue(object : Callback<SettingsResponse> {
                override fun onResponse(call: Call<SettingsResponse>, response: Response<SettingsResponse>) {
                    // body() is null for non-2xx replies, so HTTP errors go to the else branch and
                    // not to onFailure.
                    val settingsResponse = response.body()
                    val model = settingsResponse?.settings
                    if (model != null) {
                        debugLog(this@SettingsRequest, "Success", FunctionTag.NETWORK)
                        callback(model)
                    } else {
                        errorLog(this@SettingsRequest, "Failed with no model", FunctionTag.NETWORK)
                        callback(null)
                    }
                }

                // Reached when no usable response was obtained, such as on an I/O error or a body
                // that fails to parse.
                override fun onFailure(call: Call<SettingsResponse>, t: Throwable) {
                    errorLog(this@SettingsRequest, "Failed with error", t, FunctionTag.NETWORK)
                    callback(null)
                }
            })
        } else {
            errorLog(this, "service or params is not set", FunctionTag.NETWORK)
            // Runs on the calling thread before exec returns, unlike the network paths, which call
            // back after enqueue completes.
            callback(null)
        }
    }

}
