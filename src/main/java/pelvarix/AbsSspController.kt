/*
 * Requests and tracks one native ad payload at a time from a fixed HTTPS ad endpoint. doAdRequest
 * gathers device, network, location, display and request data through buildRequestParams, turns it
 * into a URI with buildUri, and enqueues it on a background thread. onAdReceived stores the
 * returned payload, tags it with an "ad system" string and tells the listener under adLock. Clicks
 * and impressions read that stored payload. The companion counters are shared by every instance,
 * and each new controller resets the start time.
 */
package pelvarix

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import com.evrerio.ads.VponAdRequest
import com.evrerio.view.VponVideoView
import okhttp3.ResponseBody
import retrofit2.Callback
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.TimeZone

abstract class AbsSspController(context: Context, licenseKey: String) : AbsVponAdController<NativeAdPayload>(context, licenseKey), NativeVideoController {
    /**
     * Latest payload. Each onAdReceived call replaces it, and hasSession, getAdData and
     * onAdClicked all read it.
     */
    private var adData: NativeAdPayload? = null
    /**
     * Nothing shown here resets this flag, so a controller reports at most one impression, even
     * after it receives later ads.
     */
    private var impressionFired = false
    var videoView: VponVideoView? = null

    fun currentAdData() = adData

    override fun setAdData(vponAdData: NativeAdPayload) {
        this.adData = vponAdData
    }

    /**
     * This writes the shared companion field, so creating any controller changes the tag prefix
     * for every instance.
     */
    init { startTimeMillis = System.currentTimeMillis(); }

    open fun onAdReceived(vponAdData: NativeAdPayload) {
        AdLogger.logger.debug("AbsSspController", "onReceived--> " + vponAdData.getFirstMediaFile()?.url)
        // The tag is start time, a dash, then the running count. With startTimeMillis 1000 and
        // adCount 2 it is "1000-2", and the increment below makes the next tag "1000-3".
        vponAdData.addAdSystem("""$startTimeMillis-$adCount""")
        setAdData(vponAdData)
        adCount++
        adReady = true
        // The listener is fetched and invoked while holding adLock. When no listener is set, the
        // ad is stored silently.
        synchronized(adLock) {
            val listener = getAdListener()
            if (listener != null) {
                listener.onAdLoaded()
            }
        }
    }

    public override fun notifyError(error: VponAdRequest.VponErrorCode) {
        notifyAdFailedToLoad(error)
    }

    override fun onAdClicked() {
        AdLogger.logger.debug(AbsVponAdController.lifecycleTag, "###onClick invoked!!")
        // Opens the payload's adParameters value. When no payload has been set, loadUrl receives
        // null.
        loadUrl(adData?.adParameters)
    }

    override fun onAdOpened() {
        AdLogger.logger.debug(AbsVponAdController.lifecycleTag, "###onOpened invoked!!")
    }

    override fun onAdImpression() {
        AdLogger.logger.debug(AbsVponAdController.lifecycleTag, "###onImpression invoked!!")
        // Later calls only log, so the listener and the verification session each hear about at
        // most one impression.
        if (!impressionFired) {
            var listener = getAdListener()
            listener?.onAdImpression()
            // A session is used only when the payload has at least one verification and
            // getAdSession returns one.
            if (hasSession()) {
                val session = getAdSession()
                if (session != null) {
                    session.onImpression()
                }
            }
            impressionFired = true
        } else {
            AdLogger.logger.debug(AbsVponAdController.lifecycleTag, "###onImpression fired, skipped!!")
        }
    }

    /**
     * Every entry with a non-null value becomes a query parameter under the fixed scheme, host and
     * "mob" path. HashMap iteration sets the parameter order, so that order is not fixed.
     */
    fun buildUri(params: java.util.HashMap<String, String>): Uri {
        val builder = Uri.Builder()
        builder.scheme("https").authority("api-ssp.acmeads.example").appendPath("mob")
        for (key in params.keys) {
            val value = params[key]
            if (value != null) {
                builder.appendQueryParameter(key, value)
            }
        }
        return builder.build()
    }

    public override fun doAdRequest(vponRequestParams: RequestParams2, callback: AdView.Callback<*>) {
        AdLogger.logger.debug("AbsSspController", "###doAdRequest invoked!!")
        // The client is created on the calling thread, so its three security exceptions are caught
        // here and reported as INTERNAL_ERROR. The parameter map is built only inside the new
        // thread.
        super.doAdRequest(vponRequestParams, callback)
        try {
            val instance = RetrofitClient.getInstance(ContextHolder.userAgent(contextWeakReference.get()))
            Thread {
                // If the callback is not also a retrofit Callback, the thread sends nothing and
                // reports no error.
                if (callback is Callback<*>) {
                    val buildUri = buildUri(buildRequestParams(vponRequestParams))
                    AdLogger.logger.debug("AbsSspController", ">>>>> uri : $buildUri")
                    instance.enqueueResponse(buildUri.toString(), callback as Callback<ResponseBody>)
                }
            }.start()
        } catch (e: NoSuchAlgorithmException) {
            notifyAdFailedToLoad(VponAdRequest.VponErrorCode.INTERNAL_ERROR)
        } catch (e: KeyStoreException) {
            notifyAdFailedToLoad(VponAdRequest.VponErrorCode.INTERNAL_ERROR)
        } catch (e: KeyManagementException) {
            notifyAdFailedToLoad(VponAdRequest.VponErrorCode.INTERNAL_ERROR)
        }
    }

    /**
     * Fetches a wrapper URL directly with the same client. The callback must be a
     * Callback<ResponseBody>, since the cast is unchecked.
     */
    public override fun loadWrapUrl(wrapUrl: String?, callback: AdView.Callback<*>?) {
        try {
            RetrofitClient.getInstance(ContextHolder.userAgent(contextWeakReference.get())).enqueueResponse(wrapUrl, callback as Callback<ResponseBody>)
        } catch (e: NoSuchAlgorithmException) {
            notifyAdFailedToLoad(VponAdRequest.VponErrorCode.INTERNAL_ERROR)
        } catch (e: KeyStoreException) {
            notifyAdFailedToLoad(VponAdRequest.VponErrorCode.INTERNAL_ERROR)
        } catch (e: KeyManagementException) {
            notifyAdFailedToLoad(VponAdRequest.VponErrorCode.INTERNAL_ERROR)
        }
    }

    /**
     * Subclasses may override this to change the query. licenseKey must be non-null, or the !!
     * throws before any request is made.
     */
    open fun buildRequestParams(adRequest: RequestParams2): HashMap<String,String> {
        val map = HashMap<String, String>()
        map["id"] = licenseKey!!
        val context = contextWeakReference.get()
        map["ua"] = ContextHolder.userAgent(context)
        map["format"] = "json"
        val language = vponDevice.language()
        if (language != null) {
            map["language"] = language
        }
        map["st"] = "mobile_app"
        map["sdk"] = "acmeads-sdk-a"
        map["sdkv"] = "v5.5.2-20230919"
        map["os"] = "Android"
        map["osv"] = android.os.Build.VERSION.RELEASE
        map["orientation"] = vponDevice.orientation()
        map["devmake"] = android.os.Build.MANUFACTURER
        map["devmodel"] = android.os.Build.MODEL
        // Device time is in whole seconds since the epoch.
        map["devtime"] = (System.currentTimeMillis() / 1000).toString()
        map["devtz"] = TimeZone.getDefault().id
        map["connection_type"] = vponNetwork.connectionType()
        map["nis"] = vponNetwork.networkIndicator().toString()

        // SIM, app, device id, carrier and MAC fields are added only when their lookup returns
        // non-null.
        val mcc = vponNetwork.simMcc("_vpon_operator_sim")
        if (mcc != null) {
            map["mcc"] = mcc
        }
        val mnc = vponNetwork.simMnc("_vpon_operator_sim")
        if (mnc != null) {
            map["mnc"] = mnc
        }
        val appId = vponDevice.appId()
        if (appId != null) {
            map["appid"] = appId
        }
        // The hashed ids are sent only when the raw udid is present.
        val udid = vponDevice.udid()
        if (udid != null) {
            map["udid"] = udid
            val md5Udid = vponDevice.md5Udid()
            if (md5Udid != null) {
                map["md5udid"] = md5Udid
            }
            val sha1Udid = vponDevice.sha1Udid()
            if (sha1Udid != null) {
                map["sha1udid"] = sha1Udid
            }
        }
        val carrierName = vponNetwork.carrierName()
        if (carrierName != null) {
            map["carrier"] = carrierName
        }
        val aaid = vponDevice.aaid()
        // The same advertising id is sent under both "aaid" and "rdid", with "rdidtype" naming it.
        map["aaid"] = aaid
        map["rdid"] = aaid
        map["rdidtype"] = "aaid"
        val wifiInfo = vponNetwork.wifiInfo()
        if (wifiInfo != null) {
            // All double quotes are stripped from the SSID, so "\"Home\"" becomes Home. wifi_level
            // is a bucket from 0 to 3, because it is computed with 4 levels.
            map["wifi_ssid"] = "\"".toRegex().replace(wifiInfo.ssid, "")
            map["wifi_bssid"] = wifiInfo.bssid
            map["wifi_level"] = WifiManager.calculateSignalLevel(wifiInfo.rssi, 4).toString()
            map["wif_raw_level"] = wifiInfo.rssi.toString()
        }
        val mac = vponDevice.mac()
        if (mac != null) {
            map["mac"] = mac
        }
        val lastLocation = vponLocation.lastLocation()
        if (lastLocation != null) {
            // Accuracy is rounded to a whole number.
            map["loc_prec"] = java.lang.Math.round(lastLocation.accuracy).toString()
            map["loc"] = lastLocation.latitude.toString() + "," + lastLocation.longitude.toString()
            // Age is in milliseconds and capped at Int.MAX_VALUE. A fix 5000 ms old gives "5000",
            // while one older than about 24.8 days gives 2147483647.
            if (System.currentTimeMillis() - lastLocation.time > java.lang.Integer.MAX_VALUE.toLong()) {
                map["loc_age"] = Integer.MAX_VALUE.toString()
            } else {
                map["loc_age"] = (System.currentTimeMillis() - lastLocation.time).toString()
            }
        }
        val displayMetrics = vponDevice.displayMetrics()
        map["pxratio"] = displayMetrics.density.toString()
        map["s_w"] = displayMetrics.widthPixels.toString()
        map["s_h"] = displayMetrics.heightPixels.toString()
        map["gender"] = adRequest.gender.name
        // Keywords are joined with "_", so ["a","b","c"] gives "a_b_c". "kw" is left out when the
        // joined text is empty.
        val keywords = adRequest.keywords
        val stringBuilder = java.lang.StringBuilder()
        var i = 0
        for (keyword: String in keywords) {
            var x= i + 1
            stringBuilder.append(keyword)
            if (i != (keywords.size - 1)) {
                stringBuilder.append("_")
            }
            i = x
        }
        if (stringBuilder.toString().length > 0) {
            map["kw"] = stringBuilder.toString()
        }
        return map
    }

    companion object {
        /**
         * Companion state is shared across all controllers and is not synchronized.
         */
        private var startTimeMillis:Long = 0;
        private var adCount = 0;
    }

    override fun hasSession(): Boolean {
        // The session check passes only when a payload exists and it has at least one
        // verification.
        if (currentAdData() != null && currentAdData()!!.verifications.size > 0) {
            return true
        }
        return false
    }

    /**
     * Loading does nothing here. Requests go through doAdRequest instead.
     */
    override fun startLoad() { }

    override fun getAdData(): NativeAdPayload?  {
        return currentAdData()
    }
}
