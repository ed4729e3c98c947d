/*
 * Serves three web resources (an open-measurement script, an MRAID script and a native video HTML
 * template) from SharedPreferences, refreshing each at most once per day on a background thread.
 * Each getter checks a stored timestamp. When it is stale, a runnable fetches the resource and
 * writes body and timestamp together. Meanwhile the getter returns whatever is cached now, or a
 * bundled asset or direct download when nothing is cached. The two script caches share key names
 * but live in separate preference files. The HTML template shares the open-measurement file under
 * its own keys.
 */
package pelvarix

import android.content.Context
import android.content.SharedPreferences
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ResourceCache(context: Context?){
    private val contextRef = WeakReference(context)

    /**
     * Returns true when prefs are missing or at least UPDATE_INTERVAL_MS has passed since the
     * stored check time. With no stored time, the default 0 makes the elapsed time huge, so a
     * first run always updates.
     */
    private fun needsJsUpdate(sharedPreferences: SharedPreferences?): Boolean {
        if (sharedPreferences == null) return true
        val lastTimeMark = sharedPreferences.getLong(jsLastCheckTimeKey, 0)
        logger.info(TAG, "js-lastTimeMark : $lastTimeMark")

        return !((System.currentTimeMillis() - lastTimeMark) < UPDATE_INTERVAL_MS)
    }

    fun getOpenMeasurementServiceResource(): String? {
        logger.info(TAG, "getOpenMeasurementServiceResource invoked!!")
        val sharedPreferences = contextRef.get()
            ?.getSharedPreferences(openMeasurementPrefsName, Context.MODE_PRIVATE)

        // The refresh thread is not awaited, so this call still returns the value stored before
        // it; a fresh download is only seen on a later call.
        if(needsJsUpdate(sharedPreferences)){
            Thread(UpdateServiceJsRunnable(sharedPreferences, "https://m.adnetwork.example/om/omsdk-latest.js")).start()
        } else {
            logger.warn(TAG, "getOpenMeasurementServiceResource.doesn't need update this time")
        }

        val lastTimeMark = sharedPreferences?.getLong(jsLastCheckTimeKey, 0) ?: 0
        logger.info(TAG, "getOpenMeasurementServiceResource.lastTimeMark : $lastTimeMark")

        val serviceJs = sharedPreferences?.getString(serviceJsKey, "") ?: ""
        logger.info(TAG, "getOpenMeasurementServiceResource.serviceJs : $serviceJs")

        // An unset timestamp or empty body means no successful download has been stored yet, so
        // the bundled asset is used instead.
        if (lastTimeMark == 0L || serviceJs.isEmpty()) {
            // 1. firstTime install
            return AdUtils.readAsset(contextRef.get(), omsdkAssetName)
        } else {
            logger.info(TAG, "------> getOpenMeasurementServiceResource from sharedPreference")
            return serviceJs
        }
    }

    @Throws(IOException::class)
    fun getMraidJsResource(): String? {
        logger.info(TAG, "getMraidJsResource invoked!!")
        val sharedPreferences = contextRef.get()
            ?.getSharedPreferences(mraidPrefsName, Context.MODE_PRIVATE)

        // Unlike the other getters, a stale cache here is answered by a download on the calling
        // thread. Any IOException from that download propagates to the caller.
        var bodyResponse: String?
        if(needsJsUpdate(sharedPreferences)){
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
            // yyyyMMdd gives an eight-digit day stamp, so the background URL changes once per
            // calendar day, while the direct download uses the URL without it.
            val dateString = sdf.format(Calendar.getInstance().time)
            val jsUrl = "https://m.adsdk.example/sdk/ad-a-mraid3.js?" + dateString

            Thread(UpdateServiceJsRunnable(sharedPreferences, jsUrl)).start()

            bodyResponse = AdUtils.fetchText(contextRef.get(), "https://m.adsdk.example/sdk/ad-a-mraid3.js")
        } else {
            logger.warn(TAG, "getMraidJsResource.doesn't need update this time")

            val lastTimeMark = sharedPreferences?.getLong(jsLastCheckTimeKey, 0) ?: 0
            logger.info(TAG, "getMraidJsResource.lastTimeMark : $lastTimeMark")

            val serviceJs = sharedPreferences?.getString(serviceJsKey, "") ?: ""
            logger.info(TAG, "getMraidJsResource.serviceJs : $serviceJs")

            // Reached only when the cache is fresh by timestamp; an empty stored body still forces
            // a direct download.
            if (lastTimeMark == 0L || serviceJs.isEmpty()) {
                // 1. firstTime install
                bodyResponse = AdUtils.fetchText(contextRef.get(), "https://m.adsdk.example/sdk/ad-a-mraid3.js")
            } else {
                bodyResponse = serviceJs
                logger.info(TAG, "------> getMraidJsResource from sharedPreference")
            }
        }

        return bodyResponse
    }

    fun getNativeVideoHtmlResource(): String {
        logger.info(TAG, "getNativeVideoHtmlResource invoked!!")
        val sharedPreferences = contextRef.get()
            ?.getSharedPreferences(openMeasurementPrefsName, Context.MODE_PRIVATE)

        // Same flow as the open-measurement getter, but with its own timestamp and body keys, so
        // the two resources age independently in one preference file.
        if(needsNativeVideoHtmlUpdate(sharedPreferences)){
            Thread(UpdateNativeVideoHtmlRunnable(sharedPreferences, "https://m.adsdk.example/tpl/nativead-video-tpl-v2.html")).start()
        } else {
            logger.warn(TAG, "getNativeVideoHtmlResource.doesn't need update this time")
        }

        val lastTimeMark = sharedPreferences?.getLong(nativeVideoHtmlLastCheckTimeKey, 0) ?: 0
        logger.info(TAG, "getNativeVideoHtmlResource.lastTimeMark : $lastTimeMark")

        val htmlResource = sharedPreferences?.getString(nativeVideoHtmlKey, "") ?: ""
        logger.info(TAG, "getNativeVideoHtmlResource.htmlResource : $htmlResource")

        if (lastTimeMark == 0L || htmlResource.isEmpty()) {
            // 1. firstTime install
            return AdUtils.readAsset(contextRef.get(), nativeVideoHtmlAssetName)
        } else {
            logger.info(TAG, "------> getNativeVideoHtmlResource from sharedPreference")
            return htmlResource
        }
    }

    /**
     * Same rule as needsJsUpdate, applied to the HTML template's timestamp key.
     */
    private fun needsNativeVideoHtmlUpdate(sharedPreferences: SharedPreferences?): Boolean {
        if (sharedPreferences == null) return true
        val lastTimeMark = sharedPreferences.getLong(nativeVideoHtmlLastCheckTimeKey, 0)
        logger.info(TAG, "native-video-html-lastTimeMark : $lastTimeMark")

        return !((System.currentTimeMillis() - lastTimeMark) < UPDATE_INTERVAL_MS)
    }

    /**
     * Uses the outer contextRef, so a collected context is passed to the fetch as null.
     */
    private inner class UpdateServiceJsRunnable(
        private val prefs: SharedPreferences?, val jsUrl: String):Runnable {
        private val logTag = "UpdateServiceJsRunnable"

        override fun run() {
            try {
                val bodyResponse = AdUtils.fetchText(contextRef.get(), jsUrl)
                logger.info(logTag, "bodyResponse.body.string : $bodyResponse")

                // Timestamp and body are written only after a non-empty download, so a failed or
                // empty fetch leaves the entry stale and the next getter call retries.
                if (bodyResponse != null && bodyResponse.isNotEmpty()) {
                    prefs?.edit()?.putLong(jsLastCheckTimeKey, System.currentTimeMillis())
                        ?.putString(serviceJsKey, bodyResponse)
                        ?.apply()
                    logger.info(logTag, "------> serviceJs updated!!")
                }
            } catch (ioex: IOException) {
                // the cached resource stays in use
            }
        }
    }

    private inner class UpdateNativeVideoHtmlRunnable(
        private val prefs: SharedPreferences?, val htmlUrl: String):Runnable {
        private val logTag = "UpdateNativeVideoHtmlRunnable"

        override fun run() {
            try {
                val bodyResponse = AdUtils.fetchText(contextRef.get(), htmlUrl)
                logger.info(logTag, "bodyResponse.body.string : $bodyResponse")

                // Same write rule as UpdateServiceJsRunnable: nothing is stored unless the
                // download returned text.
                if (bodyResponse != null && bodyResponse.isNotEmpty()) {
                    prefs?.edit()?.putLong(nativeVideoHtmlLastCheckTimeKey, System.currentTimeMillis())
                        ?.putString(nativeVideoHtmlKey, bodyResponse)
                        ?.apply()
                    logger.info(logTag, "------> htmlContent updated!!")
                }
            } catch (ioex: IOException) {
                // the cached resource stays in use
            }
        }
    }

    companion object {
        const val TAG = "ResourcesHelper"

        const val openMeasurementPrefsName = "_vpon_0pen_measurement"
        const val mraidPrefsName = "_vp0n_mraid"

        const val jsLastCheckTimeKey = "_vpon_JS_last_check_time"
        const val serviceJsKey = "_vpon_Js"
        const val nativeVideoHtmlLastCheckTimeKey = "_vpon_native_video_html_last_check_time"
        const val nativeVideoHtmlKey = "_vpon_native_video_html"

        const val omsdkAssetName = "vpon_omsdk-v1.js"
        const val nativeVideoHtmlAssetName = "vpon_native_video.html"

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        const val UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000L // 24h/1d
    }
}
