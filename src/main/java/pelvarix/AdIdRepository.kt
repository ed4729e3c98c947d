/*
 * Caches the Google advertising ID, its limit-ad-tracking flag, the App Set ID and its scope in
 * one private SharedPreferences file, and refreshes each at most once every 24 hours. A read uses
 * the cached value when it is present and fresh. Otherwise a worker thread asks Play services,
 * then writes the result back with a timestamp. For the advertising ID the caller joins that
 * thread and gets the new value at once. The App Set fetch is not joined: its listener stores the
 * result later, so only a later read sees it. The context is held weakly, and with no preferences
 * object most reads fall back to null, empty or true.
 */
package pelvarix

import android.content.Context
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * A null context opens no preferences file, and both fetch runnables then stop before asking Play
 * services for anything.
 */
class AdIdRepository(context: Context?) : ContextPrefsHolder() {

    init {
        setContextRef(WeakReference<Context?>(context))
        // The file is named after the advertising ID key, and every key this class reads or writes
        // lives in this one file.
        setPrefs(context?.getSharedPreferences("_vpon_advertisingId", Context.MODE_PRIVATE))
    }

    /**
     * Takes the cached ID when one is stored and was checked less than a day ago, otherwise blocks
     * on a fresh fetch; a null from either path becomes an empty string, so the result is never
     * null.
     */
    fun getGoogleAdId(): String {
        val id = if (isAdIdAvailable() && !shouldRefreshAdId()) {
            getAdIdFromPrefs()
        } else {
            fetchGoogleAdId()
        }
        AdLogger.debug(logTag, "google ad id : ${id ?: ""}")
        return id ?: ""
    }

    /**
     * The lookup runs on a new thread that the caller joins, because the runnable skips the query
     * on the main thread; the call therefore blocks until Play services answers, and yields null
     * if interrupted or if the lookup failed.
     */
    override fun fetchGoogleAdId(): String? {
        AdLogger.debug(logTag, "updateGoogleAdId invoked!!")
        val adIdRunnable = AdIdFetchRunnable()
        val adIdThread = Thread(adIdRunnable)
        adIdThread.start()
        try {
            adIdThread.join()
            return adIdRunnable.getAdId()
        } catch (ignored: InterruptedException) {}
        return null
    }

    fun getAdIdFromPrefs(): String? {
        AdLogger.debug(logTag, "getAdIdFromSP invoked!!")
        // Gives an empty string when the key was never written, and null only when there is no
        // preferences object.
        return if (getPrefs() == null) null else getPrefs()!!.getString("_vpon_advertisingId", "")
    }

    override fun isAdIdAvailable(): Boolean {
        // A stored empty value counts as absent, which matches the default used when the key is
        // missing.
        if (getPrefs() != null && "" != getPrefs()!!.getString("_vpon_advertisingId", "")) {
            AdLogger.debug(logTag, "Ad Id Available")
            return true
        }
        AdLogger.debug(logTag, "Ad Id not Available")
        return false
    }

    override fun shouldRefreshAdId(): Boolean {
        var isExpired = true
        if (getPrefs() != null) {
            val lastTimeMark = getPrefs()!!.getLong("_vpon_last_check_time", 0L)
            AdLogger.debug(logTag, "getAdidThread.lastTimeMark : $lastTimeMark")
            // 86,400,000 ms is 24 hours; a missing timestamp defaults to 0, so now minus 0 is far
            // over a day and the entry counts as expired.
            if (System.currentTimeMillis() - lastTimeMark < 86400000L) {
                isExpired = false
            }
        }
        return isExpired
    }

    override fun getOrCreateCtid(): String {
        // On first use this builds v1_, a random UUID, a dot and the current time in ms, then
        // saves it so that every later call returns the same string.
        var defaultSp: String? = getPrefs()!!.getString("_vpon_ctid", null)
        if (defaultSp == null) {
            defaultSp = "v1_" + UUID.randomUUID() + "." + System.currentTimeMillis()
            getPrefs()!!.edit().putString("_vpon_ctid", defaultSp).apply()
        }
        return defaultSp
    }

    override fun getAdInfo(): AdvertisingInfo {
        return AdvertisingInfo(getGoogleAdId(), isLimitAdTracking)
    }

    /**
     * Defaults to true, meaning tracking is limited, when there are no preferences or the flag was
     * never stored.
     */
    val isLimitAdTracking: Boolean
        get() = if (getPrefs() != null) {
            getPrefs()!!.getBoolean("_vpon_limit_ad_tracking", true)
        } else {
            true
        }

    /**
     * The result field is volatile, so the value written on the worker thread is visible to the
     * thread that reads it after join.
     */
    inner class AdIdFetchRunnable : Runnable {
        @Volatile
        private var adId: String? = null

        private val logTag: String = "UpdateAdIdRunnable"

        override fun run() {
            AdLogger.debug(logTag, "updateAdIdThread invoked!!")
            AdLogger.debug(logTag, "getAdidThread.sp is null ? " + (getPrefs() == null))
            AdLogger.debug(logTag, "getAdidThread:enter update AdInfo process...")
            if (getContextRef() != null && getContextRef()!!.get() != null) {
                // A newly started Thread has no Looper, so this check passes when the runnable is
                // started from fetchGoogleAdId.
                if (Looper.myLooper() != Looper.getMainLooper()) { // make sure not execute in MainThread
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContextRef()!!.get()!!)
                        // adId is set before the save, so the caller still gets the value even
                        // when the preferences object is missing.
                        adId = adInfo.id
                        AdLogger.debug(logTag, ">>>> getAdidThread.adid : " + adId)
                        val isLimitTracking = adInfo.isLimitAdTrackingEnabled
                        AdLogger.debug(logTag, ">>>> getAdidThread.isLimitTracking ? $isLimitTracking")
                        if (getPrefs() != null && adId != null) {
                            // The ID, flag and timestamp go into one edit so the timestamp belongs
                            // to the stored ID; apply() writes to disk asynchronously.
                            getPrefs()!!.edit()
                                .putString("_vpon_advertisingId", adId)
                                .putBoolean("_vpon_limit_ad_tracking", isLimitTracking)
                                .putLong("_vpon_last_check_time", System.currentTimeMillis())
                                .apply()
                            AdLogger.debug(logTag, "UpdateAdIdRunnable done")
                        } else {
                            AdLogger.debug(logTag, "UpdateAdIdRunnable fail")
                            AdLogger.debug(
                                logTag,
                                "SP == null :" + (getPrefs() == null) + " adId ==" + (adId == null)
                            )
                        }
                    } catch (e: IOException) {
                        // Any of these failures leaves adId null, which getGoogleAdId then turns
                        // into an empty string.
                        AdLogger.error(logTag, e.toString())
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        AdLogger.error(logTag, e.toString())
                    } catch (e: GooglePlayServicesRepairableException) {
                        AdLogger.error(logTag, e.toString())
                    } catch (e: IllegalStateException) {
                        AdLogger.error(logTag, e.toString())
                    }
                }
            }
        }

        fun getAdId(): String? {
            return adId
        }
    }

    /**
     * Returns the cached App Set ID only when a scope is stored and the last check is under a day
     * old; otherwise it starts a background refresh and returns null for this call, so the new
     * value shows up on a later read.
     */
    override val appSetId: String?
        get() {
            if (isAppScopeAvailable() && !shouldRefreshAppSetId()) {
                val appSetId = getAppSetIdFromPrefs()
                AdLogger.debug(logTag, "app set id : ${appSetId ?: "null"}")
                return appSetId
            } else {
                updateAppScopeAndSetId()
            }
            return null
        }

    /**
     * Reads only from the cache and never starts a fetch.
     */
    override fun getAppScope(): String? {
        val appScope = getAppScopeFromPrefs()
        AdLogger.debug(logTag, "app scope : ${appScope ?: "null"}")
        return appScope
    }

    override fun shouldRefreshAppSetId(): Boolean {
        var isExpired = true
        if (getPrefs() != null) {
            val lastTimeMark = getPrefs()!!.getLong("_vpon_app_set_id_last_check_time", 0L)
            AdLogger.debug(logTag, "getAdidThread.lastTimeMark : $lastTimeMark")
            // Uses the same 24-hour window as the advertising ID but its own timestamp key, so the
            // two expire independently.
            if (System.currentTimeMillis() - lastTimeMark < 86400000L) {
                isExpired = false
            }
        }
        return isExpired
    }

    fun getAppScopeFromPrefs(): String? {
        AdLogger.debug(logTag, "getAppScopeFromSP invoked!!")
        return if (getPrefs() == null) null else getPrefs()!!.getString(
            "_vpon_app_scope",
            null
        )
    }

    fun getAppSetIdFromPrefs(): String? {
        AdLogger.debug(logTag, "getAppSetIdFromSP invoked!!")
        return if (getPrefs() == null) null else getPrefs()!!.getString(
            "_vpon_app_set_id",
            null
        )
    }

    override fun isAppSetIdAvailable(): Boolean {
        if (getPrefs() != null && "" != getPrefs()!!.getString("_vpon_app_set_id", "")) {
            AdLogger.debug(logTag, "App set id Available")
            return true
        }
        return false
    }

    override fun isAppScopeAvailable(): Boolean {
        if (getPrefs() != null && "" != getPrefs()!!.getString("_vpon_app_scope", "")) {
            AdLogger.debug(logTag, "App scope Available")
            return true
        }
        return false
    }

    /**
     * Starts the worker and returns at once without joining; results arrive later through a Task
     * listener.
     */
    override fun updateAppScopeAndSetId() {
        AdLogger.debug(logTag, "updateAppScopeAndSetId invoked!!")
        val adIdRunnable = AppSetIdFetchRunnable()
        val adIdThread = Thread(adIdRunnable)
        adIdThread.start()
    }

    inner class AppSetIdFetchRunnable : Runnable {
        @Volatile
        private var appSetId: String? = null

        @Volatile
        private var appScope: String? = null

        private val logTag = "UpdateAppScopeAndSetIdRunnable"

        override fun run() {
            AdLogger.debug(logTag, "UpdateAppScopeAndSetIdRunnable invoked!!")
            AdLogger.debug(logTag, "getAppSetIdThread.sp is null ? " + (getPrefs() == null))
            AdLogger.debug(logTag, "getAppSetIdThread:enter update id process...")
            if (Looper.myLooper() != Looper.getMainLooper()) { // make sure not execute in MainThread
                try {
                    // With no live context the run ends before any client is created.
                    val client = AppSet.getClient(getContextRef()?.get() ?: return)
                    val task = client.appSetIdInfo
                    // This listener runs after run() has returned; scope is an integer, so its
                    // string form is what gets stored.
                    task.addOnSuccessListener { appSetIdInfo ->
                        appScope = appSetIdInfo.scope.toString()
                        appSetId = appSetIdInfo.id
                        // All three values must be present for the write, and the timestamp is
                        // saved only on success, so a failed fetch leaves the entry expired and
                        // the next read tries again.
                        if (getPrefs() != null && appScope != null && appSetId != null) {
                            getPrefs()!!.edit()
                                .putString("_vpon_app_scope", appScope)
                                .putString("_vpon_app_set_id", appSetId)
                                .putLong(
                                    "_vpon_app_set_id_last_check_time",
                                    System.currentTimeMillis()
                                )
                                .apply()
                            AdLogger.debug(logTag, "UpdateAppScopeAndSetIdRunnable done")
                        } else {
                            AdLogger.debug(logTag, "UpdateAppScopeAndSetIdRunnable fail")
                            AdLogger.debug(
                                logTag,
                                "SP == null :" + (getPrefs() == null) + " appSetId ==" + (appSetId == null)
                            )
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    companion object {
        private val logTag = "AdIdRepository"
    }
}
