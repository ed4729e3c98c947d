/*
 * Mutable set of ad request options: test devices, keywords, targeting fields, extras and friendly
 * obstructions, each filled through the add, set and put methods.
 */
package pelvarix

import android.location.Location
import android.view.View
import com.evrerio.ads.VponAdRequest
import com.evrerio.pojo.VponObstructView
import java.util.Date

class RequestParams2 {

    /**
     * Sets drop duplicate entries silently.
     */
    internal val testDeviceIds: MutableSet<String> = HashSet()
    internal val keywords: MutableSet<String> = HashSet()
    internal var location: Location? = null
    internal var gender: VponAdRequest.Gender = VponAdRequest.Gender.UNSPECIFIED
    internal var birthday: Date? = null
    internal var personalized = true
    internal var ageFrom = -1
    internal var ageTo = -1
    internal var contentUrl = "-1"
    internal var contentTitle = ""
    internal val extras = HashMap<String, Any>()
    val obstructViews = mutableListOf<VponObstructView>()


    fun addTestDevice(testDevice: String) {
        testDeviceIds.add(testDevice)
    }

    /**
     * Null input throws because of !!, as it does in addKeywords and setExtras.
     */
    fun addTestDevices(testDevices: Set<String>?) {
        testDeviceIds.addAll(testDevices!!)
    }

    fun isTestDevice(deviceId: String): Boolean {
        return testDeviceIds.contains(deviceId)
    }

    fun addKeyword(keyword: String) {
        keywords.add(keyword)
    }

    fun addKeywords(keyWords: Set<String>?) {
        keywords.addAll(keyWords!!)
    }


    /**
     * Replaces all earlier extras rather than merging with them.
     */
    fun setExtras(contentData: HashMap<String, Any>?) {
        extras.clear()
        extras.putAll(contentData!!)
    }

    /** Adds an extra to the ad request for the main content data.  */
    fun putExtra(key: String, value: Any) {
        // An existing key is overwritten.
        extras[key] = value
    }


    /**
     * Wraps the view with its purpose and description; because this is a list, the same view can
     * be added more than once.
     */
    fun addFriendlyObstruction(obstructView: View, purpose: VponAdRequest.FriendlyObstructionPurpose, description: String?) {
        logger.debug("VponRequestParams", "addFriendlyObstruction, $obstructView, $purpose, $description")
        obstructViews.add(VponObstructView(obstructView, purpose, description))
    }
}
