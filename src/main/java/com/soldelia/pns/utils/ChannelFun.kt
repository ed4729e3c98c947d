/*
 * Creates, looks up and deletes Android notification channels, and keeps chosen channel ids in
 * preferences. createNotificationChannel does its work inside a coroutine and first looks for an
 * existing channel by the settings id or by the stored default id. With settings, it builds a new
 * channel with a suffixed id and merged settings, replacing any channel it found. Without
 * settings, it creates the plain channel only when none exists. The store helpers write the id
 * under a preferences key and, for the default key, also pass it to PNS.instance.
 */
package com.soldelia.pns.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.soldelia.pns.PNS
import com.soldelia.pns.R
import com.soldelia.pns.data.Data
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ChannelFun {

    companion object {
        private val TAG = "ChannelFun"
        /**
         * True below API 26, where NotificationChannel is unavailable.
         */
        private val disallowNotificationChannel = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

        /**
         * Create notification channel.
         * 1. create default notificationChannel if not exists.
         * 2. with [channelSettings], create a new notificationChannel(based on existing one) even if the default notificationChannel exists.
         */
        @JvmStatic
        fun createNotificationChannel(
            context: Context?,
            channelId: String? = null,
            channelName: String? = null,
            channelSettings: ChannelSettings? = null,
        ) {
            // A null context or an old API level makes the call a silent no-op.
            if (context == null) return
            if (disallowNotificationChannel) return

            // Runs asynchronously, so callers return before the channel exists or its id is
            // stored.
            CoroutinesFun.createCoroutineScope().launch {
                val finalChannelId =
                        channelId ?: context.getString(R.string.default_notification_channel_id)

                val finalChannelName =
                        channelName ?: context.getString(R.string.default_notification_channel_name)

                // Only an omitted channelId counts as default, even if an explicit id equals the
                // resource default.
                val channelIsDefault = channelId == null

                // The settings id wins, else the id stored under the default key is used; a null
                // or empty id gives no existChannel.
                val existChannelId =
                        channelSettings?.id ?: getNotificationChannelId(context, Data.notificationChannelIdKey)

                // checkChannelExists
                val existChannel = getNotificationChannel(context, existChannelId)
                // With settings a new channel is always created; without settings, only when none
                // was found.
                if (channelSettings != null) {
                    // a deleted channel id cannot be used again, so the new channel gets a new id
                    val newChannelId = "${finalChannelId}_${System.currentTimeMillis()}"
                    // Example: an id alerts at time 1700000000000 becomes alerts_1700000000000, so
                    // every call yields a distinct id.
                    val newChannel = NotificationChannel(newChannelId, finalChannelName, existChannel?.importance ?: NotificationManager.IMPORTANCE_HIGH)
                    if (existChannel != null) {
                        val existChannelIdNonNull = existChannel.id
                        // The old channel is deleted first, but its values are still read from the
                        // existChannel object already fetched.
                        deleteNotificationChannel(context, existChannelIdNonNull)

                        // For each property, a non-null channelSettings value wins, else the old
                        // channel's value carries over.
                        newChannel.group = channelSettings.group ?: existChannel.group
                        newChannel.description = channelSettings.description ?: existChannel.description
                        newChannel.lockscreenVisibility = channelSettings.lockscreenVisibility ?: existChannel.lockscreenVisibility
                        newChannel.lightColor = channelSettings.lightColor ?: existChannel.lightColor
                        newChannel.enableLights(channelSettings.shouldShowLights ?: existChannel.shouldShowLights())
                        newChannel.setShowBadge(channelSettings.showBadge ?: existChannel.canShowBadge())
                        newChannel.setBypassDnd(channelSettings.bypassDnd ?: existChannel.canBypassDnd())
                        newChannel.setSound(channelSettings.sound ?: existChannel.sound, channelSettings.audioAttributes ?: existChannel.audioAttributes)

                        // Guards: blockable from API 33, bubbles from 31, conversation ids from
                        // 30.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            newChannel.setBlockable(channelSettings.isBlockable ?: existChannel.isBlockable)
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            newChannel.setAllowBubbles(channelSettings.canBubble ?: existChannel.canBubble())
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val parentChannelId = channelSettings.parentChannelId ?: existChannel.parentChannelId
                            val conversationId = channelSettings.conversationId ?: existChannel.conversationId
                            // Both merged ids must be non-empty, otherwise no conversation id is
                            // set.
                            if (parentChannelId?.isNotEmpty() == true && conversationId?.isNotEmpty() == true) {
                                newChannel.setConversationId(parentChannelId, conversationId)
                            }
                        }
                    }

                    // Applied even without an old channel; the chain ends at false, so vibration
                    // is off unless requested or inherited.
                    val shouldVibrate = channelSettings.shouldVibrate ?: existChannel?.shouldVibrate() ?: false
                    newChannel.enableVibration(shouldVibrate)
                    // Falling back to the new channel's own pattern makes the assignment a no-op
                    // when neither source has one.
                    val vibrationPattern = channelSettings.vibrationPattern ?: existChannel?.vibrationPattern ?: newChannel.vibrationPattern
                    newChannel.vibrationPattern = vibrationPattern

                    try {
                        val notificationManager = NotificationFun.getNotificationManagerCompat(context)
                        // A null manager skips creation, yet the new id is still stored below.
                        notificationManager?.createNotificationChannel(newChannel)
                        // store new channelId under the given preferences key
                        channelSettings.preferencesKeyName?.takeIf { it.isNotEmpty() }?.let {
                            // A non-empty preferencesKeyName stores the id under that key only; a
                            // null or empty name stores it as the default and updates PNS.
                            val newExperimentKey = stringPreferencesKey(it)
                            storeNotificationChannelId(context, newExperimentKey, newChannelId)
                        } ?: kotlin.run {
                            // store new channelId to default
                            storeDefaultNotificationChannelId(context, newChannelId)
                        }
                    } catch (e: Exception) {
                        // Failures are logged and swallowed; the caller never sees them.
                        Log.e(TAG, e.message ?: "")
                    }
                } else {
                    // Without settings an existing channel is never changed.
                    if (existChannel != null) return@launch
                    val channel = NotificationChannel(finalChannelId, finalChannelName, NotificationManager.IMPORTANCE_HIGH)
                    try {
                        // The id is stored before creation, so a failure while storing skips
                        // creation; explicit ids are created but never recorded.
                        if (channelIsDefault) {
                            storeDefaultNotificationChannelId(context, finalChannelId)
                        }
                        val notificationManager = NotificationFun.getNotificationManagerCompat(context)
                        notificationManager?.createNotificationChannel(channel)
                    } catch (e: Exception) {
                        Log.e(TAG, e.message ?: "")
                    }
                }
            }
        }

        /**
         * Delete notification channel. Once a channel is deleted, it cannot be created again with the same id
         */
        @JvmStatic
        fun deleteNotificationChannel(context: Context?, channelId: String) {
            if (context == null) return
            val notificationManager = NotificationFun.getNotificationManagerCompat(context)
            notificationManager?.deleteNotificationChannel(channelId)
        }

        /**
         * Get notification channel.
         */
        @JvmStatic
        fun getNotificationChannel(context: Context?, channelId: String?): NotificationChannel? {
            // A null context or a null or empty id returns null without querying the manager.
            if (context == null || channelId.isNullOrEmpty()) return null
            val notificationManager = NotificationFun.getNotificationManagerCompat(context)
            return notificationManager?.getNotificationChannel(channelId)
        }

        @JvmStatic
        suspend fun getNotificationChannelId(context: Context?, preferencesKey: Preferences.Key<String>?): String? {
            if (context == null || preferencesKey == null) return null
            // Returns only the first value Data.read emits; later changes are not observed.
            return Data.read(context, preferencesKey).first()
        }

        @JvmStatic
        private suspend fun storeNotificationChannelId(context: Context?, preferencesKey: Preferences.Key<String>?, channelId: String?) {
            // Null or empty ids are never written, so any stored value stays.
            if (context == null || preferencesKey == null || channelId.isNullOrEmpty()) return
            Data.putPreference(context, preferencesKey, channelId)
        }

        @JvmStatic
        internal suspend fun storeDefaultNotificationChannelId(context: Context?, channelId: String?) {
            if (context == null || channelId.isNullOrEmpty()) return
            // Written under the default key first, then passed to
            // PNS.instance.updateDefaultNotificationChannelId.
            storeNotificationChannelId(context, Data.notificationChannelIdKey, channelId)
            PNS.instance.updateDefaultNotificationChannelId(context, channelId)
        }

    }
}
