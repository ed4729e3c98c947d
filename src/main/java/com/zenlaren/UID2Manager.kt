package com.zenlaren

import android.content.Context
import com.zenlaren.data.UID2Identity
import com.zenlaren.utils.TimeUtils

/**
 * Holds the app's UID2 identity and its state. It must be initialised once with init(context)
 * before getInstance() is called. The identity is kept in memory and in the app's own
 * preferences, so it survives a restart; it is never sent anywhere from here.
 */
class UID2Manager private constructor(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val timeUtils = TimeUtils()

    /**
     * The identity in force, or null when there is none or it can no longer be refreshed.
     */
    var currentIdentity: UID2Identity? = null
        private set

    var currentIdentityStatus: UID2ManagerState = UID2ManagerState.NoIdentity
        private set

    init {
        val stored = prefs.getString(KEY_IDENTITY, null)
        if (stored != null) {
            val identity = try {
                UID2Identity.fromJson(org.json.JSONObject(stored))
            } catch (e: Exception) {
                null
            }
            if (identity != null) applyIdentity(identity, false)
        }
    }

    /**
     * Sets a new identity, for example one the forum server issued; it is stored for later starts.
     */
    fun setIdentity(identity: UID2Identity) {
        applyIdentity(identity, true)
    }

    /**
     * Drops the identity from memory and storage.
     */
    fun resetIdentity() {
        currentIdentity = null
        currentIdentityStatus = UID2ManagerState.NoIdentity
        prefs.edit().remove(KEY_IDENTITY).apply()
    }

    /**
     * The advertising token while the identity is still valid, else null.
     */
    fun getAdvertisingToken(): String? {
        val identity = currentIdentity ?: return null
        return if (timeUtils.hasExpired(identity.identityExpires)) null else identity.advertisingToken
    }

    private fun applyIdentity(identity: UID2Identity, store: Boolean) {
        // An identity whose refresh token has also expired is of no further use.
        if (timeUtils.hasExpired(identity.refreshExpires)) {
            currentIdentity = null
            currentIdentityStatus = UID2ManagerState.RefreshExpired
            prefs.edit().remove(KEY_IDENTITY).apply()
            return
        }
        currentIdentity = identity
        currentIdentityStatus = if (timeUtils.hasExpired(identity.identityExpires)) {
            UID2ManagerState.Expired(identity)
        } else {
            UID2ManagerState.Established(identity)
        }
        if (store) prefs.edit().putString(KEY_IDENTITY, identity.toJson().toString()).apply()
    }

    companion object {
        private const val PREFS_NAME = "uid2_identity"
        private const val KEY_IDENTITY = "identity"

        @Volatile
        private var instance: UID2Manager? = null

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            if (instance != null) throw IllegalStateException("UID2Manager is already initialized")
            instance = UID2Manager(context.applicationContext ?: context)
        }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): UID2Manager =
            instance ?: throw IllegalStateException("UID2Manager must be initialized before use")
    }
}
