/*
 * Reads the device's last known location for callers that pass a permission score check. It does
 * this through one shared instance created on the first request.
 */
package pelvarix

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import java.lang.ref.WeakReference

class LocationHelper(context: Context?): ContextHolder(WeakReference(context)) {
    private val locationManager: LocationManager? = context?.getSystemService(
        Context.LOCATION_SERVICE) as? LocationManager

    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Location? {
        if (locationManager != null) {
            // The score comes from the inherited permission state. Any value at or below
            // PermissionHelper's lowest score falls through to the null return below.
            val score = permissionState().locationScore()

            if (score > PermissionHelper.lowestScore()) {
                logger.info("AdLocation", "getLastKnownLocation.score-1 : $score")

                // A score of 2 or more reads the passive provider. A score that passes the check
                // but is under 2 reads the network provider.
                val provider = if (score >= 2) {
                    LocationManager.PASSIVE_PROVIDER
                } else {
                    LocationManager.NETWORK_PROVIDER
                }

                return locationManager.getLastKnownLocation(provider)
            }
        }

        logger.info("AdLocation", "getLastKnownLocation.score-0 : 0")
        return null
    }

    companion object {
        @Volatile
        private lateinit var singletonInstance: LocationHelper

        fun getInstance(context: Context?): LocationHelper {
            return synchronized(this) {
                // Only the first caller's context is kept; later contexts are ignored once the
                // instance exists.
                if (!::singletonInstance.isInitialized) {
                    singletonInstance = LocationHelper(context)
                }

                singletonInstance
            }
        }
    }
}
