/*
 * Builds a Retrofit builder on an OkHttp client that sends a fixed user agent, keeps cookies and
 * does not follow redirects. It checks certificate dates before the platform's trust checks. It
 * then GETs absolute URLs either asynchronously or blocking. getInstance7 keeps one instance and
 * replaces it when a different user agent is requested.
 */
package pelvarix

import android.net.Uri
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

class RetrofitClient @Throws(KeyManagementException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
constructor(uAgent: String){
    private var retrofitBuilder: Retrofit.Builder? = null
    val hostnameVerifier: HostnameVerifier = HostnameVerifier { hostname, session ->
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    init {
        // Records the user agent this instance was built with; getInstance7 compares against it to
        // decide whether to rebuild.
        Companion.userAgent = uAgent
        retrofitBuilder = Retrofit.Builder()
        val interceptor =
            UserAgentInterceptor(uAgent)
        val cookieJar = ClientCookieJar()
        retrofitBuilder?.client(createClient(interceptor, false, cookieJar))
    }

    fun wrapTrustManagers(trustManagers: Array<out TrustManager>): Array<TrustManager> {
        // Only the first platform trust manager is wrapped. An empty array throws an index error,
        // and a non-X509 first entry throws a cast error.
        return arrayOf<TrustManager>(ValidityTrustManager(trustManagers[0] as X509TrustManager))
    }

    @Throws(NoSuchAlgorithmException::class, KeyStoreException::class, KeyManagementException::class)
    private fun createClient(
        interceptor: Interceptor,
        isFollowRedirect: Boolean,
        cookieJar: CookieJar
    ): OkHttpClient {
        logger.debug(TAG, "getDefaultClient(isFollowRedirect:$isFollowRedirect) invoked!!")
        val trustManagerFactory: TrustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers

        val finalTrustManagers =
            wrapTrustManagers(trustManagers)

        // This check passes whenever wrapTrustManagers returns, since that method builds exactly
        // one X509TrustManager.
        if (finalTrustManagers.size != 1 || finalTrustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(finalTrustManagers))
        }

        val sslContext: SSLContext = SSLContext.getInstance("TLS")
        sslContext.init(null, finalTrustManagers, null)
        val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory

        // The same wrapped trust manager goes to both the SSL context and OkHttp, so certificate
        // checks run through ValidityTrustManager. Both timeouts are 3000 ms.
        return OkHttpClient.Builder()
            .addInterceptor(interceptor).followRedirects(isFollowRedirect)
            .sslSocketFactory(sslSocketFactory, finalTrustManagers[0] as X509TrustManager)
            .cookieJar(cookieJar)
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .hostnameVerifier(hostnameVerifier)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS).build()
    }

    fun toBaseUrl(url: String?): String {
        if (url == null) {
            return ""
        }

        val uri: Uri = Uri.parse(url)
        return "${uri.scheme}://${uri.host}"
    }

    fun enqueueResponse(url: String?, callback: Callback<ResponseBody>) {
        if (retrofitBuilder != null) {
            try {
                val baseUrl =
                    toBaseUrl(url)

                // Each call builds a new Retrofit from the shared builder, and the full URL passed
                // through @Url replaces the base, so the base only needs to parse. A null URL
                // gives an empty base, which Retrofit rejects, and the catch reports that to the
                // callback.
                retrofitBuilder!!.baseUrl(baseUrl).build().create(ResponseService::class.java)
                    .fetch(url).enqueue(callback)
            } catch (ex: Exception) {
                logger.info(TAG, "getResponse(String url, Callback<ResponseBody> callback) fail")
                // No call was made, so the failure reaches the callback without one.
                callback.onFailure(null, ex)
            }
        }
    }

    fun getResponse2(url: String?): Response<ResponseBody>? {
        var response: Response<ResponseBody>? = null

        if (retrofitBuilder != null) {
            try {
                val baseUrl =
                    toBaseUrl(url)

                // execute blocks the calling thread until the response arrives or a timeout
                // occurs. Any exception yields null, while HTTP error statuses still return a
                // Response.
                response = retrofitBuilder!!.baseUrl(baseUrl).build().create(ResponseService::class.java)
                    .fetch(url).execute()
            } catch (ex: Exception) {
                logger.info(TAG, "Response<ResponseBody> getResponse(String url) fail")
            }
        }

        return response
    }

    interface ResponseService {
        @GET
        fun fetch(@Url url: String?): Call<ResponseBody>
    }

    companion object {
        const val TAG: String = "RetrofitClient"
        const val READ_TIMEOUT_MS: Long = 3000
        const val CONNECT_TIMEOUT_MS: Long = 3000

        private var userAgent : String? = null

        @Volatile
        private lateinit var singletonInstance: RetrofitClient

        @Throws(NoSuchAlgorithmException::class, KeyStoreException::class, KeyManagementException::class)
        fun getInstance7(userAgent: String): RetrofitClient {
            return synchronized(this) {
                // A user agent differing from the last constructed one replaces the shared
                // instance, so callers holding the old one keep its old client.
                if(!::singletonInstance.isInitialized || Companion.userAgent != userAgent) {
                    singletonInstance = RetrofitClient(userAgent)
                    logger.info(TAG, "create a new instance")
                }

                singletonInstance
            }
        }

    }
}
