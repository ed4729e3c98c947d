/*
 * Exposes native device and ad-controller operations to ad JavaScript through methods marked
 * @JavascriptInterface, each called from the web content with string or primitive arguments. Query
 * methods gather values from AdController, DeviceInfoProvider and LocationHelper and return them
 * as JSON text. Action methods parse JSON arguments, then launch intents, write to MediaStore or
 * call back into the controller. The context is held only through a weak reference, so any use may
 * find it gone. Parsing failures are caught and mostly swallowed, which leaves the call without
 * effect or returns a partial or empty result.
 */
package pelvarix

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.webkit.JavascriptInterface
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.text.ParsePosition
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject
import pelvarix.AdController.Orientation
import pelvarix.JsBridgeNames.BridgeFeature
import pelvarix.JsBridgeNames.SupportResult

class VponNativeBridgeImpl(vponAdController: AdController) : JsBridgeNames {
    private val adController: AdController = vponAdController

    private val tag = "VponNativeBridgeImpl"

    /**
     * Held weakly so the bridge does not keep the context from being collected; each get() may
     * return null once it is.
     */
    private val contextRef = WeakReference(adController.context)

    /**
     * Built once from the context present at construction; storePicture and supports both compare
     * its storage permission count with the same threshold.
     */
    private var storageChecker = PermissionHelper(contextRef.get())

    private val emptyString = ""

    /**
     * Maps the ad's JSON to a calendar edit intent: "description" becomes the event title,
     * "summary" the event description, and start and end become epoch milliseconds. A missing
     * start or end leaves an empty string that parse rejects with ParseException, so no activity
     * is started at all; invalid JSON is dropped the same way. Nothing is launched if the context
     * has been collected.
     */
    @JavascriptInterface
    override fun createCalendarEvent(parameters: String?) {
        val logger = AdLogger
        logger.info(tag, "createCalendarEvent invoked!!")
        logger.info(tag, "parameters : $parameters")
        try {
            val jsonObject = JSONObject(parameters)
            logger.debug(tag, "jsonObject : $jsonObject")
            // Each optional key falls back to an empty value, and empty values are not added as
            // extras below.
            val description = if (jsonObject.has("description")) jsonObject.getString("description") else ""
            val location = if (jsonObject.has("location")) jsonObject.getString("location") else ""
            val start = if (jsonObject.has("start")) jsonObject.getString("start") else ""
            val end = if (jsonObject.has("end")) jsonObject.getString("end") else ""
            val summary = if (jsonObject.has("summary")) jsonObject.getString("summary") else ""
            val isoDateFormat = IsoDateFormat()
            val startDate = isoDateFormat.parse(start)
            val endDate = isoDateFormat.parse(end)
            val intent = Intent(Intent.ACTION_EDIT)
            intent.type = "vnd.android.cursor.item/event"
            if (description.isNotEmpty())
                intent.putExtra("title", description)
            if (summary.isNotEmpty())
                intent.putExtra("description", summary)
            if (location.isNotEmpty())
                intent.putExtra("eventLocation", location)
            if (startDate != null)
                intent.putExtra("beginTime", startDate.time)
            if (endDate != null)
                intent.putExtra("endTime", endDate.time)
            val context = contextRef.get()
            context?.startActivity(intent)
        } catch (e: JSONException) {
        } catch (e: ParseException) {
        }
    }

    @JavascriptInterface
    override fun expand(url: String?) {
    }

    @JavascriptInterface
    override fun enableBackButton(enable: Boolean) {
        val logger = AdLogger
        logger.info(tag, "enableBackButton :$enable")
        adController.setInteractionEnabled(enable)
    }

    @JavascriptInterface
    override fun getDefaultPosition(): String? {
        return null
    }

    /**
     * Reports orientation as JSON with "locked" always false. Provider value 1 becomes "portrait"
     * and 2 "landscape"; any other value leaves the key out and yields {"locked":false}.
     */
    @JavascriptInterface
    override fun getCurrentAppOrientation(): String? {
        val orientation = DeviceInfoProvider.getInstance(contextRef.get()).orientation
        var orientationStr: String
        val result = JSONObject()
        try {
            when (orientation) {
                1 -> result.put("orientation", "portrait")
                2 -> result.put("orientation", "landscape")
            }
            result.put("locked", false)
            orientationStr = result.toString()
        } catch (e: JSONException) {
            orientationStr = emptyString
        }

        return orientationStr
    }

    /**
     * Converts the controller's ad rectangle from pixels to density-independent units, rounding
     * each value; with density 2.0 a left edge of 301 px gives (301 / 2.0).roundToInt() = 151.
     * Returns emptyString when there is no rectangle or JSON building fails.
     */
    @JavascriptInterface
    override fun getCurrentPosition(): String? {
        val result = JSONObject()
        val rect = adController.adRect
        if (rect != null) {
            try {
                val density = DeviceInfoProvider.getInstance(contextRef.get()).displayMetrics.density
                result.put("x", (rect.left / density).roundToInt())
                result.put("y", (rect.top / density).roundToInt())
                result.put("width", (rect.width() / density).roundToInt())
                result.put("height", (rect.height() / density).roundToInt())
                return result.toString()
            } catch (e: JSONException) {
            }

        }
        return emptyString
    }

    @JavascriptInterface
    override fun getLastViewablePercentage(): Double {
        return adController.exposurePercent
    }

    /**
     * Without a last known location this returns "{}". "lastfix" is whole seconds since the fix:
     * the Long division truncates first, so a fix 5999 ms old gives 5, and Math.round of that
     * float cannot change it. If a put fails, the partly filled object is logged and returned.
     */
    @JavascriptInterface
    override fun getLocation(): String? {
        val locationInfo = JSONObject()

        val lastLocation = LocationHelper.getInstance(contextRef.get()).lastKnownLocation
        if (lastLocation != null) {
            try {
                locationInfo.put("lat", lastLocation.latitude)
                locationInfo.put("lon", lastLocation.longitude)
                locationInfo.put("type", 1)
                locationInfo.put("accuracy", lastLocation.accuracy)
                val lastfix = (System.currentTimeMillis() - lastLocation.time) / 1000
                locationInfo.put("lastfix", Math.round(lastfix.toFloat()))
                return locationInfo.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        AdLogger.info(tag, "getLocation:$locationInfo")
        return locationInfo.toString()
    }

    @JavascriptInterface
    override fun getMaxSize(): String? {
        return null
    }

    /**
     * Collects app and advertising identifiers from DeviceInfoProvider; a JSONException stops at
     * the failing key, and the keys added before it are still returned.
     */
    @JavascriptInterface
    override fun getMraidEnvFromNative(): String? {
        val mraidEnv = JSONObject()
        try {
            mraidEnv.put("sdkVersion", "v5.5.2")
            mraidEnv.put("appId", DeviceInfoProvider.getInstance(contextRef.get()).packageName)
            mraidEnv.put("ifa", DeviceInfoProvider.getInstance(contextRef.get()).advertisingId)
            mraidEnv.put("limitAdTracking", DeviceInfoProvider.getInstance(contextRef.get()).isLimitAdTracking)
        } catch (e: JSONException) {
        }

        AdLogger.info(tag, "getMraidEnvFromNative:$mraidEnv")
        return mraidEnv.toString()
    }

    @JavascriptInterface
    override fun getPlacementType(): String? {
        return adController.placementType
    }

    /**
     * A null window size makes both values null, and org.json's put with a null value removes the
     * key, so the result is then "{}".
     */
    @JavascriptInterface
    override fun getScreenSize(): String? {
        val windowSize = DeviceInfoProvider.getInstance(contextRef.get()).windowSize
        val ret = JSONObject()
        try {
            ret.put("width", windowSize?.x)
            ret.put("height", windowSize?.y)
        } catch (e: JSONException) {
        }
        AdLogger.info(tag, "getScreenSize" + ret.toString())
        return ret.toString()
    }

    /**
     * Only parses and logs the event type and session ID; nothing is forwarded, and a missing key
     * ends the call silently.
     */
    @JavascriptInterface
    override fun omEventOccur(json: String?) {
        val logger = AdLogger
        logger.info(tag, "OM event occur string: $json")
        try {
            val jsonObject = JSONObject(json)
            val eventType = jsonObject.getString("eventType")
            val sessionID = jsonObject.getString("sessionID")
            logger.info(tag, "OM event occur : $eventType, SessionID : $sessionID")
        } catch (e: JSONException) {
        }

    }

    @JavascriptInterface
    override fun open(url: String?) {
        AdLogger.info(tag, "open($url) invoked!!")
        adController.loadUrl(url)
    }

    @JavascriptInterface
    override fun playVideo(uriStr: String?) {
        val uri = Uri.parse(uriStr)
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(uri, "video/*")
        contextRef.get()!!.startActivity(intent)
    }

    @JavascriptInterface
    override fun resize() {
    }

    /**
     * Copies "forceOrientation", "allowOrientationChange" and "useCustomClose" into the
     * controller's expand properties; a forceOrientation other than the landscape or portrait
     * value gives NONE. Both nested objects must exist or nothing changes, but the setters run one
     * after another, so a missing "allowOrientationChange" throws after the orientation is already
     * applied.
     */
    @JavascriptInterface
    override fun setInitialProperties(properties: String?) {
        AdLogger.info(tag, "setInitialProperties : $properties")
        try {
            val propertiesJson = JSONObject(properties)
            val expandPropertiesJson = propertiesJson.getJSONObject("expandProperties")
            val orientationPropertiesJson = propertiesJson.getJSONObject("orientationProperties")
            var orientation = Orientation.NONE
            val orientationStr = orientationPropertiesJson.getString("forceOrientation")
            if (Orientation.LANDSCAPE.value == orientationStr) {
                orientation = Orientation.LANDSCAPE
            } else if (Orientation.PORTRAIT.value == orientationStr) {
                orientation = Orientation.PORTRAIT
            }

            val expandProperties = adController.expandProperties
            expandProperties?.setOrientation(orientation)
            expandProperties?.setAllowOrientationChange(orientationPropertiesJson.getBoolean("allowOrientationChange"))
            expandProperties?.setUseCustomClose(expandPropertiesJson.getBoolean("useCustomClose"))

            // Assigns the modified object back through the controller's setter; when the getter
            // gave null, none of the values above were stored.
            expandProperties?.let { adController.expandProperties = it }
        } catch (e: JSONException) {
        }

    }

    /**
     * Saves a remote http or https image into MediaStore once the storage permission count reaches
     * the threshold. An empty image entry is inserted first and the download is then copied into
     * it, all on whichever thread invoked the bridge, which the log below records.
     */
    @JavascriptInterface
    override fun storePicture(uriStr: String?) {
        val score = storageChecker.getStoragePermissionCount()
        val logger = AdLogger
        logger.info(tag, "score(EXTERNAL_STORAGE) : $score")
        logger.info(tag, "MainThread ? " + if (Looper.myLooper() == Looper.getMainLooper()) "true" else "false")

        if (score >= PermissionHelper.ScoreThreshold.threshold) {
            if (!isHttpUrl(uriStr)) {
                logger.error(tag, "[storePicture] unsupported url : $uriStr")
                return
            }
            val contentValues = ContentValues()
            val context = contextRef.get()
            val resolver = context!!.contentResolver
            val photoUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            // A null URI means the insert failed, and nothing is downloaded.
            if (photoUri != null) {
                //declaring a stream to read image data from the internet
                var inputStream: InputStream? = null

                //declaring a stream to write data into the inserted media entry
                var outputStream: OutputStream? = null

                try {
                    inputStream = URL(uriStr).openStream()

                    //getting the output stream from the resolver
                    outputStream = resolver.openOutputStream(photoUri)

                    if (inputStream != null && outputStream != null) {
                        //copying the downloaded bytes to the output stream
                        val buffer = ByteArray(512)
                        var length: Int
                        // Copies 512-byte chunks until read returns -1 at end of stream; a
                        // 1300-byte image takes three reads of 512, 512 and 276 bytes.
                        while (true) {
                            length = inputStream.read(buffer, 0, buffer.size)
                            if (length < 0) break
                            outputStream.write(buffer, 0, length)
                        }
                    }

                } catch (e: IOException) {
                    e.message?.let { logger.exception(tag, it, e) }
                    // Deletes the inserted entry so a failed download does not leave an empty or
                    // partial image behind.
                    resolver.delete(photoUri, null, null)
                } finally {
                    //finally cleaning up the resources
                    try {
                        // Each close has its own try, so a failure closing the output still lets
                        // the input be closed.
                        outputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        } else {
            logger.error(tag, "[storePicture] not grant with writeExternalStoragePermission")
        }

    }

    @JavascriptInterface
    override fun unload() {
    }

    /**
     * CALENDAR and INLINE_VIDEO are reported as supported without any check. TEL and SMS need a
     * ready SIM, LOCATION needs a last known location, and STORE_PICTURE needs the same permission
     * threshold that storePicture checks. A failed condition or any other feature falls through to
     * unsupported.
     */
    @JavascriptInterface
    override fun supports(feature: String?): String? {

        val bridgeFeature = BridgeFeature.fromName(feature)
        when (bridgeFeature) {

            BridgeFeature.CALENDAR,
            BridgeFeature.INLINE_VIDEO -> {
                return SupportResult.supported()
            }

            BridgeFeature.TEL,
            BridgeFeature.SMS -> {
                val probe = NetworkHelper.NetworkProbe.getInstance(contextRef.get())
                if (probe.isSimReady) {
                    return SupportResult.supported()
                }
            }

            BridgeFeature.LOCATION -> {
                val location = LocationHelper.getInstance(contextRef.get()).lastKnownLocation
                if (location != null) {
                    return SupportResult.supported()
                }
            }

            BridgeFeature.STORE_PICTURE -> {
                val score = storageChecker.getStoragePermissionCount()
                if (score >= PermissionHelper.ScoreThreshold.threshold) {
                    return SupportResult.supported()
                }
            }
            else -> {
            }
        }
        return SupportResult.unsupported()
    }

    /**
     * Expects {"position":{"x":..,"y":..}} and passes the coordinates to runScript as strings, so
     * a numeric 12 arrives as "12". Unparsable input uses "-1","-1" like the no-argument click, a
     * null position skips runScript, and onAdClicked is called in every case.
     */
    @JavascriptInterface
    override fun click(position: String?) {

        if (position != null) {
            AdLogger.info(tag, position)
            try {
                val jObj = JSONObject(position)
                val pointObj = jObj.getJSONObject("position")
                adController.runScript(pointObj.getString("x"), pointObj.getString("y"))
            } catch (e: JSONException) {
                adController.runScript("-1", "-1")
            }

        }
        adController.onAdClicked()
    }

    @JavascriptInterface
    override fun click() {
        adController.runScript("-1", "-1")
        adController.onAdClicked()

    }

    /**
     * Invalidates the ad through the controller; the video bridge's onClose does the same.
     */
    @JavascriptInterface
    override fun close() {
        adController.invalidateAd()
    }

    /**
     * The URL constructor throws MalformedURLException, an IOException, for malformed or
     * unsupported URLs, which yields false; only http and https pass.
     */
    private fun isHttpUrl(uriStr: String?): Boolean {
        val protocol = try {
            URL(uriStr).protocol
        } catch (e: IOException) {
            return false
        }
        return protocol == "http" || protocol == "https"
    }

    // Drops the colon of a trailing "+hh:mm" offset so that the "Z" pattern can parse it.
    private class IsoDateFormat : SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ") {
        /**
         * DateFormat.parse(String), as used in createCalendarEvent, routes through this override,
         * so every parse there gets the rewrite. Input that still fails the pattern ends in
         * ParseException.
         */
        override fun parse(source: String, pos: ParsePosition): Date {
            val pattern = ":(?=[0-9]{2}$)".toRegex()
            val result = pattern.replaceFirst(source, "")
            return super.parse(result, pos)
        }
    }
}
