/*
 * Reports API failures whose response body shows a Cloudflare block page to ABTestManager, at most
 * once every five seconds. handleCloudflareErr checks the throttle, extracts the Ray ID from the
 * response headers, and logs the status code, that ID and the request URL's query string.
 */
package soldelia.forum.app.common

import com.android.volley.VolleyError
import soldelia.forum.ab_test.ABTestManager
import java.net.URL

class CloudflareErrDetection {
    companion object {
        /**
         * Shared by every call in the process; 0 lets the first call through.
         */
        private var throttleTime = 0L

        private fun extractCloudflareRayId(error: VolleyError?): String? {
            error?.let {
                it.networkResponse?.let { res ->
                    if (res.data.isNotEmpty() && String(res.data).contains("Cloudflare Ray ID")) {
                        res.headers?.let {
                            it["cf-ray"]?.let { v ->
                                if (v.isNotEmpty()) {
                                    // Keeps the part before the first dash, for example
                                    // "abc123-XYZ" becomes "abc123".
                                    return v.split("-")[0]
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

        private fun extractUrlQuery(url: String?): String {
            val query = if (url.isNullOrEmpty()) {
                ""
            } else {
                // A non-empty string that java.net.URL cannot parse makes this constructor throw,
                // and the exception reaches the caller of handleCloudflareErr.
                val parsedUrl = URL(url.toString())
                parsedUrl.query ?: ""
            }
            return query
        }

        @JvmStatic
        fun handleCloudflareErr(error: VolleyError?, url: String?) {
            val now = System.currentTimeMillis()
            // The timestamp is updated before the error is checked, so any call, whether it is a
            // Cloudflare error or not, starts a new five-second window.
            if (now - throttleTime < 5000) return
            throttleTime = now
            val id = extractCloudflareRayId(error)
            id?.let {
                // A non-null id is only returned when error and its networkResponse are both
                // non-null, so these dereferences hold.
                val httpCode = error!!.networkResponse.statusCode
                ABTestManager.generalLog_api_blocked_by_cloudflare(httpCode, it, extractUrlQuery(url))
            }
        }
    }
}
