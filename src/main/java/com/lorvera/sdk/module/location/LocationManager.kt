/*
 * Keeps the most recent device location for the SDK through a lazily created singleton.
 * startLocationTracking stores a weak context and an interval, then starts a timer that polls for
 * coarse or fine location permission. Once permission is granted, the timer stops and a
 * GoogleApiClientManager connects for the location API. Its listener callbacks choose the path:
 * onConnected requests fused-provider updates on the main looper, while onFailed falls back to a
 * timer that reads the last known GPS or network fix. Both paths write lastLocation, which
 * getCurrentLocation returns, and stopLocationTracking tears down the timers, the updates and the
 * client.
 */
package com.lorvera.sdk.module.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.lorvera.sdk.google.GoogleApiClientManager
import com.lorvera.sdk.utils.debugLog
import com.lorvera.sdk.utils.errorLog
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class LocationManager private constructor() : GoogleApiClientManager.Listener {

    private var permissionTimer: Timer? = null
    private var permissionTask: TimerTask? = null
    private var legacyTimer: Timer? = null
    private var legacyTask: TimerTask? = null
    private var apiClientManager: GoogleApiClientManager? = null
    private var fusedClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var lastLocation: Location? = null
    private var tracking = false
    /**
     * Held weakly so tracking does not keep the caller's Context alive; once it is cleared,
     * permission polling stops and the other paths log and skip their work.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Set in milliseconds from a timeout given in seconds, e.g. 30 gives 30000. It is the period
     * of both timers and the fused request interval, and Timer.schedule rejects a period of zero
     * or less, so the timeout must be positive.
     */
    private var intervalMs = 0L

    /**
     * Cancels the task, then the timer, and nulls both, because a cancelled Timer cannot schedule
     * again and a later start must create a fresh one.
     */
    private fun stopLegacyUpdates() {
        legacyTask?.cancel()
        legacyTask = null
        legacyTimer?.let {
            it.purge()
            it.cancel()
        }
        legacyTimer = null
    }

    private fun stopPermissionChecking() {
        permissionTask?.cancel()
        permissionTask = null
        permissionTimer?.let {
            it.purge()
            it.cancel()
        }
        permissionTimer = null
    }

    /**
     * Runs on the permission timer thread on each tick; synchronization with stopLocationTracking
     * keeps a tick and a stop from interleaving.
     */
    @Synchronized
    private fun checkLocationPermission() {
        contextRef?.get().let { context ->
            if (context != null) {
                // Either permission is enough; polling continues to the next tick only when both
                // are missing.
                if (ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED
                ) {
                    debugLog(this, "checkLocationPermission() no permission")
                } else {
                    debugLog(this, "checkLocationPermission() permission granted")
                    // Polling stops before connecting, so a grant leads to a single connect
                    // request, and an existing manager is reused rather than replaced.
                    stopPermissionChecking()
                    if (apiClientManager == null) {
                        apiClientManager = GoogleApiClientManager().also {
                            it.setListener(this)
                        }
                    }
                    apiClientManager?.connect(context, LocationServices.API)
                }
            } else {
                debugLog(this, "checkLocationPermission() context = null, stop refresh location schedule")
                stopPermissionChecking()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun legacyLocationUpdate() {
        try {
            contextRef?.get().let { context ->
                if (context != null) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
                    // The GPS fix is preferred and the network fix is used only when GPS has none;
                    // when both are null, lastLocation keeps its previous value.
                    val gpsLocation = lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
                    if (gpsLocation != null) {
                        debugLog(this, "legacyLocationUpdate() GPS")
                        lastLocation = gpsLocation
                    } else {
                        val networkLocation = lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
                        if (networkLocation != null) {
                            debugLog(this, "legacyLocationUpdate() Network")
                            lastLocation = networkLocation
                        } else {
                            debugLog(this, "legacyLocationUpdate() no provider")
                        }
                    }
                } else {
                    errorLog(this, "legacyLocationUpdate() context == null")
                }
            }
        } catch (e: NullPointerException) {
            errorLog(this, "legacyLocationUpdate()", e)
        }
    }

    /**
     * Replaces any running legacy timer; the first read happens immediately with delay 0 and then
     * every intervalMs.
     */
    private fun startLegacyLocationUpdate() {
        stopLegacyUpdates()
        legacyTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                legacyLocationUpdate()
            }
        }
        legacyTask = task
        legacyTimer?.schedule(task, 0, intervalMs)
    }

    private fun startLocationPermissionChecking() {
        stopPermissionChecking()
        permissionTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                checkLocationPermission()
            }
        }
        permissionTask = task
        permissionTimer?.schedule(task, 0, intervalMs)
    }

    @SuppressLint("MissingPermission")
    private fun startUpdateLocation() {
        contextRef?.get().let { context ->
            if (context != null) {
                // The client and callback are created once and kept, so stopLocationTracking can
                // remove the same callback instance that was registered.
                if (fusedClient == null) {
                    fusedClient = LocationServices.getFusedLocationProviderClient(context)
                }
                // Uses balanced power accuracy and the same interval as the polling timers.
                val request = LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                    interval = intervalMs
                }
                if (locationCallback == null) {
                    locationCallback = object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            val tmp = result?.lastLocation
                            if (tmp != null) {
                                lastLocation = tmp
                                debugLog(this@LocationManager, "onLocationResult() ${lastLocation?.latitude},${lastLocation?.longitude}")
                            }
                        }
                    }
                }
                // Results arrive on the main looper, so here lastLocation is written from the main
                // thread, whereas the legacy path writes it from a timer thread.
                locationCallback?.let { fusedClient?.requestLocationUpdates(request, it, Looper.getMainLooper()) }
            } else {
                debugLog(this, "startUpdateLocation() context = null")
            }
        }
    }

    /**
     * Never returns null: when there is no fix yet, it returns a freshly constructed Location with
     * default coordinates.
     */
    fun getCurrentLocation(): Location {
        return if (lastLocation != null) {
            lastLocation!!
        } else {
            Location("")
        }
    }

    companion object {
        /**
         * The lazy delegate reads Holder.INSTANCE on first access; with the default lazy mode,
         * initialization is synchronized, so only one instance exists.
         */
        @get:JvmStatic
        val instance: LocationManager by lazy { Holder.INSTANCE }
    }

    override fun onConnected() {
        debugLog(this, "GoogleApiClientManager connected")
        startUpdateLocation()
    }

    override fun onFailed() {
        debugLog(this, "GoogleApiClientManager failed, use old way to get location passively")
        startLegacyLocationUpdate()
    }

    /**
     * The timeout is in seconds. Calling this again without stopping replaces the context and
     * interval and restarts permission polling.
     */
    fun startLocationTracking(context: Context, timeout: Long) {
        debugLog(this, "start tracking location.")
        tracking = true
        intervalMs = timeout * 1000
        contextRef = WeakReference(context)
        startLocationPermissionChecking()
    }

    /**
     * Does nothing unless tracking is set, so repeated calls are no-ops; it clears every resource
     * so that a later start begins from scratch.
     */
    @Synchronized
    fun stopLocationTracking() {
        if (tracking) {
            debugLog(this, "stop tracking location.")
            tracking = false
            stopPermissionChecking()
            stopLegacyUpdates()
            // Updates are removed before the callback reference is cleared, because removal needs
            // the exact instance passed to requestLocationUpdates.
            locationCallback?.let { fusedClient?.removeLocationUpdates(it) }
            fusedClient = null
            locationCallback = null
            apiClientManager?.disconnect()
            apiClientManager = null
            contextRef = null
        }
    }

    /**
     * Creates the single instance when Holder is first loaded, on the first access through
     * instance.
     */
    private object Holder {
        val INSTANCE = LocationManager()
    }

}
