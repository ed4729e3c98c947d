/*
 * Answers permission questions for the app through PackageManager.checkPermission. It holds the
 * context only weakly, so a collected context or any exception yields false. isPermissionGranted
 * counts granted permissions and needs either all or at least one of them. The single-permission
 * helpers call it with needAll set to true. The storage and location methods add step values from
 * the companion object, so each sum shows which of the two permissions are granted.
 */
package pelvarix

import android.content.Context
import android.content.pm.PackageManager
import java.lang.ref.WeakReference

class PermissionHelper constructor(context: Context?) {
    val PERMISSION_TAG = "PermissionHelper"
    /**
     * The weak reference lets the context be collected; every check returns false once that has
     * happened.
     */
    val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * With needAll false, one grant is enough; with needAll true, all must be granted. An empty
     * permission list returns true either way, since 0 granted equals the length 0.
     */
    fun isPermissionGranted(needAll: Boolean, vararg permissions: String): Boolean {
        var granted = false
        try {
            if (contextRef.get() != null) {
                val packageMgr = contextRef.get()!!.packageManager
                if (packageMgr != null && contextRef.get() != null) {
                    val packageName = contextRef.get()!!.packageName
                    if (packageName != null) {
                        var grantedCounts = 0
                        val permissionLength = permissions.size
                        for (permission in permissions) {
                            // The log line calls checkPermission again, so each permission is
                            // queried twice.
                            LOGGER.debug(PERMISSION_TAG, "packageManager.checkPermission($permission, $packageName) : ${packageMgr.checkPermission(permission, packageName)}")
                            if (packageMgr.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
                                grantedCounts++
                            }
                        }
                        LOGGER.debug(PERMISSION_TAG, "grantedCounts : $grantedCounts")
                        LOGGER.debug(PERMISSION_TAG, "permissionLength : $permissionLength")
                        // With needAll false and zero grants, the else branch compares 0 with the
                        // length, which is false for any non-empty list.
                        if (0 < grantedCounts && !needAll) {
                            granted = true
                        } else {
                            granted = grantedCounts == permissionLength
                        }
                    }
                }
            }
        } catch (non: Exception) {
            LOGGER.debug(PERMISSION_TAG, "isPermissionGranted exception, return false")
        }

        return granted
    }

    fun hasPhoneStatePermission(): Boolean {
        return isPermissionGranted(true, "android.permission.READ_PHONE_STATE")
    }

    fun hasBasicPhoneStatePermission(): Boolean {
        return isPermissionGranted(true, "android.permission.READ_BASIC_PHONE_STATE")
    }

    fun hasNetworkStatePermission(): Boolean {
        return isPermissionGranted(true, "android.permission.ACCESS_NETWORK_STATE")
    }

    fun hasWifiStatePermission(): Boolean {
        return isPermissionGranted(true, "android.permission.ACCESS_WIFI_STATE")
    }

    fun hasAccountsPermission(): Boolean {
        return isPermissionGranted(true, "android.permission.GET_ACCOUNTS")
    }

    fun hasWifiChangePermission(): Boolean {
        return isPermissionGranted(true, "android.permission.CHANGE_WIFI_STATE")
    }

    /**
     * Starts at 0, adds 1 for read and 2 for write. Only write gives 2, and both give 3, which
     * equals maxStep.
     */
    fun getStoragePermissionCount(): Int {
        var storageCounts = baseStep
        if (isPermissionGranted(true, "android.permission.READ_EXTERNAL_STORAGE")) {
            storageCounts += readStep
        }

        if (isPermissionGranted(true, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            storageCounts += writeStep
        }

        return storageCounts
    }

    /**
     * Same scheme as storage: coarse adds 1 and fine adds 2, so fine alone gives 2 and both give
     * 3, which equals locationMaxStep.
     */
    fun getLocationPermissionCount(): Int {
        var locationCount = locationBaseStep
        if (isPermissionGranted(true, "android.permission.ACCESS_COARSE_LOCATION")) {
            locationCount += locationCoarseStep
        }

        if (isPermissionGranted(true, "android.permission.ACCESS_FINE_LOCATION")) {
            locationCount += locationFineStep
        }

        return locationCount
    }

    /**
     * The lowest storage score that allows saving a picture: write access.
     */
    object ScoreThreshold {
        /**
         * Equals 2, so read alone (1) stays below it, while write alone (2) or both (3) reach it.
         */
        const val threshold = writeStep
    }

    companion object {
        /**
         * The steps are 1 and 2, so each possible sum from 0 to 3 maps to exactly one combination
         * of grants.
         */
        const val baseStep = 0
        const val readStep = 1
        const val writeStep = 2
        const val maxStep = readStep + writeStep
        const val locationBaseStep = 0
        const val locationCoarseStep = 1
        const val locationFineStep = 2
        const val locationMaxStep = locationCoarseStep + locationFineStep
    }
}
