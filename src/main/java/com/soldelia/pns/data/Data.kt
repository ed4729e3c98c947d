/*
 * Keeps the push-notification settings (application id, device id, player id, default channel id)
 * in one Preferences DataStore file and reads them back. Writes go through putPreference, which
 * the store functions run inside CoroutinesFun.launchSuspendFun so that callers need not suspend.
 * Reads either expose one key as a Flow or take the current value with first(). getPnsPreferences
 * packs the values into a Bundle under the key names, but only while both the application id and
 * the device id are set.
 */
package com.soldelia.pns.data

import android.content.Context
import android.os.Bundle
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.soldelia.pns.utils.CoroutinesFun
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.properties.ReadOnlyProperty

class Data {

    companion object {
        /**
         * Created once in the companion so that every Context gets the same DataStore instance for
         * this file; DataStore does not allow two active instances on one file in a process.
         */
        private val dataStoreDelegate: ReadOnlyProperty<Context, DataStore<Preferences>> = preferencesDataStore(name = "pns_preferences")

        private val Context.dataStore: DataStore<Preferences> by dataStoreDelegate

        private val applicationIdKey = stringPreferencesKey("pns_preferences_application_id")
        private val deviceIdKey = stringPreferencesKey("pns_preferences_device_id")
        private val playerIdKey = stringPreferencesKey("pns_preferences_player_id")

        val notificationChannelIdKey = stringPreferencesKey("pns_preferences_default_notification_channel_id")

        /**
         * The same stored key as notificationChannelIdKey: the channel id kept there is the default
         * one, which the messaging services load back into PNS when they start.
         */
        val defaultNotificationChannelIdKey: Preferences.Key<String> get() = notificationChannelIdKey

        /**
         * The stored value of one key as a flow; it emits null while the key is unset.
         */
        fun <T> read(context: Context, key: Preferences.Key<T>): Flow<T?> =
            context.dataStore.data.map { it[key] }

        /**
         * The stored player id, or null while none has been stored.
         */
        fun getStoredPnsPlayerId(context: Context): Flow<String?> = read(context, playerIdKey)

        /**
         * Each edit call is its own atomic transaction and suspends until the change is written.
         */
        internal suspend fun<T> putPreference(context: Context, key: Preferences.Key<T>, value: T) {
            context.dataStore.edit {
                it[key] = value
            }
        }

        suspend fun getPnsPreferences(context: Context?): Bundle? {

            if (context == null) return null

            // Each line reads its own snapshot, so a write landing between these reads can mix old
            // and new values.
            val applicationId = context.dataStore.data.map { it[applicationIdKey] }.first()
            val deviceId = context.dataStore.data.map { it[deviceIdKey] }.first()
            val playerId = context.dataStore.data.map { it[playerIdKey] }.first()

            // A missing player id still yields a Bundle: for example, stored ids "a" and "d" with
            // no player id give player id "".
            if (!applicationId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
                return Bundle().apply {
                    putString(applicationIdKey.name, applicationId)
                    putString(deviceIdKey.name, deviceId)
                    putString(playerIdKey.name, if (!playerId.isNullOrEmpty()) playerId else "")
                }
            }

            return null
        }

        fun storePnsPlayerId(context: Context?, playerId: String?) {

            // Null or empty input is dropped silently, so an empty id never replaces a stored one.
            if (context == null || playerId.isNullOrEmpty()) return

            CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
                putPreference(context, playerIdKey, playerId)
            }
        }

        fun storePnsPreferences(context: Context?, applicationId: String?, deviceId: String?) {

            if (context == null) return
            if (applicationId.isNullOrEmpty() || deviceId.isNullOrEmpty()) return

            CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
                // These are two separate transactions, so a reader in between can see the new
                // application id beside the old device id.
                putPreference(context, applicationIdKey, applicationId)
                putPreference(context, deviceIdKey, deviceId)
            }
        }
    }
}
