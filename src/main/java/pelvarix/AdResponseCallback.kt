/*
 * Handles the HTTP responses of an ad request and turns them into one parsed ad or an error code
 * for the controller. A JSON reply is unwrapped to the XML in its first ad, and a raw XML reply is
 * parsed directly. Both parse into the adData field, which is passed to every later parse. When
 * the result names a video URL that has not been recorded and fewer than 5 URLs are recorded, the
 * controller fetches that URL with this same object as callback, so onResponse runs again for each
 * hop. Most paths dereference adController with !!, so it must be non-null.
 */
package pelvarix

import com.evrerio.ads.VponAdRequest.VponErrorCode
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** <pre>
 * 1. call controller to get real VastURL
 * </pre>
 */
class AdResponseCallback(val adController: AdRequestController?) :
  AdDisplayController.AdResultCallback<AdData2>,
  Callback<ResponseBody> {

  private val TAG = "SspAdCallback"

  /**
   * Lives across wrapper hops: each parse receives it and is replaced by its result, and
   * loadWrapper records visited URLs on it.
   */
  private var adData: AdData2

  init {
    adData = AdData2()
  }

  override fun notifyAdLoaded(vponAdData: AdData2) {
    adController!!.displayAd(vponAdData)
  }

  /**
   * The URL is recorded before the request, so the next response can recognise it through
   * hasSeenUrl and not load it again.
   */
  private fun loadWrapper(wrapData: AdData2) {
    val videoUrl = wrapData.videoUrl
    if (videoUrl != null) {
      adData.addSeenUrl(videoUrl)
    }
    adController!!.loadWrapUrl(wrapData.videoUrl, this)
  }

  /**
   * Transport failures with no HTTP response are reported as NETWORK_ERROR.
   */
  override fun onFailure(
    call: Call<ResponseBody>,
    t: Throwable
  ) {
    logger.warning(TAG, "onFailure(${t.message})")
    notifyError(VponErrorCode.NETWORK_ERROR)
  }

  override fun onResponse(
    call: Call<ResponseBody>,
    response: Response<ResponseBody>
  ) {
    val body = response.body()
    if (body != null) {
      try {
        // The body can be read only once, and the finally block closes it on every path, including
        // the early returns.
        val responseStr = body.string()
        logger.info(TAG, "responseStr : $responseStr")

        // This local shadows the field and holds the result of whichever parser runs.
        var adData: AdData2? = null
        // 偵測類型
        val detector = AdDocType
        val docType = detector.detect(responseStr)
        logger.info(TAG, "docType : $docType")
        // If detect returns a value matching none of the three formats, the local stays null and
        // the reply ends as NO_FILL.
        if (docType == detector.formatJson()) {
          adData = parseAdResponse(responseStr)
        } else if (docType == detector.formatXml()) {
          adData = parseWrapperResponse(responseStr)
        } else if (docType == detector.formatInvalid()) {
          // 解析失敗 錯誤
          notifyError(VponErrorCode.INTERNAL_ERROR)
          return
        }

        if (adData == null) {
          notifyError(VponErrorCode.NO_FILL)
          return
        }

        val videoUrl = adData.videoUrl
        // A hop is followed only for an unrecorded URL while fewer than 5 are recorded. At 5 or
        // more, a media file goes through the controller's notifyAdLoaded rather than displayAd.
        // Otherwise the presence of a first media file decides between loaded and NO_FILL.
        if (videoUrl != null && !adData.hasSeenUrl(videoUrl) && adData.seenUrlCount() < 5) {
          // wrapper URL, load the wrapper
          // 1. check loop count < 5
          // 2. if Not seen before, load & parse wrapper
          // 3. if seen before, prevent loop
          loadWrapper(adData)
        } else if (adData.seenUrlCount() >= 5) {
          if (adData.firstMediaFile != null) {
            adController?.notifyAdLoaded(adData)
          } else {
            notifyError(VponErrorCode.NO_FILL)
          }
        } else if (adData.firstMediaFile != null) {
          notifyAdLoaded(adData)
        } else {
          notifyError(VponErrorCode.NO_FILL)
        }
      } catch (e: IOException) {
        notifyError(VponErrorCode.INTERNAL_ERROR)
        return
      } catch (e: JSONException) {
        notifyError(VponErrorCode.INTERNAL_ERROR)
        return
      } finally {
        body.close()
      }
    } else {
      // Retrofit leaves body() null for unsuccessful HTTP responses, so these report
      // NETWORK_ERROR.
      notifyError(VponErrorCode.NETWORK_ERROR)
    }
  }

  override fun notifyError(vponErrorCode: VponErrorCode) {
    adController!!.notifyError(vponErrorCode)
  }

  /**
   * Both "status" and "errorMessage" must exist, or getString throws and the caller reports
   * INTERNAL_ERROR. A status other than "ok" yields null, which becomes NO_FILL. With an empty ads
   * array, the field is returned unparsed. Otherwise only the first ad's "content" XML is parsed.
   */
  @Throws(JSONException::class, IOException::class)
  private fun parseAdResponse(responseStr: String): AdData2? {
    val jsonObject = JSONObject(responseStr)
    val statusVal = jsonObject.getString("status")
    jsonObject.getString("errorMessage")

    // 第一層 response 失敗，返回 fail
    if ("ok" != statusVal) {
      return null
    }

    // 取得第一個 ad
    val arrayAds = jsonObject.getJSONArray("ads")
    if (arrayAds.length() > 0) {
      val adObj = arrayAds.getJSONObject(0)
      val xmlStr = adObj.getString("content")
      adData = AdXmlParser(xmlStr).parse(adData)
    }
    return adData
  }

  @Throws(IOException::class)
  private fun parseWrapperResponse(responseStr: String): AdData2? {
    adData = AdXmlParser(responseStr).parse(adData)
    return adData
  }
}
