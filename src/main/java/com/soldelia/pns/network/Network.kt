/*
 * Sends two kinds of HTTP request to a push-notification server: background reports of a
 * notification event, and a login call that exchanges a push token for a player id. Both read the
 * application id and device id from the bundle returned by Data.getPnsPreferences, and
 * trackNotificationEvent also reads the player id. Both build their URLs from the base given by
 * constructServerUrl and do their I/O on Dispatchers.IO. trackNotificationEvent launches its own
 * coroutine and returns at once. getPlayerIdByToken suspends until the response is parsed.
 */
package com.soldelia.pns.network

import android.content.Context
import android.content.pm.PackageInfo
import android.util.Log
import com.google.gson.Gson
import com.soldelia.pns.data.Data
import com.soldelia.pns.network.utils.APIParamKey
import com.soldelia.pns.network.utils.APIResPlayerID
import com.soldelia.pns.utils.CoroutinesFun
import com.soldelia.pns.utils.Platform
import com.soldelia.pns.utils.TokenChannel
import com.soldelia.pns.utils.internal.NotificationEvent
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only companion members and keeps no state between calls.
 */
internal class Network {
    companion object {
        private val TAG = "Network"

        @JvmStatic
        fun constructServerUrl(applicationId: String) =
            "https://pns.pushservice.example/api/v1/applications/${applicationId}"

        @JvmStatic
        fun constructPlayerIdUrl(applicationId: String) = "${constructServerUrl(applicationId)}/tokens/login"

        /**
         * For application "a1", notification "n9", device "d" and an empty player id, this yields
         * ".../applications/a1/notifications/n9/events/<event.value>?deviceId=d". A player id "p"
         * appends "&playerId=p". Values are not URL-encoded.
         */
        @JvmStatic
        fun constructNotificationEventUrl(
            applicationId: String,
            pnsNotificationId: String,
            event: NotificationEvent,
            deviceId: String,
            playerId: String
        ) = "${constructServerUrl(applicationId)}/notifications/${pnsNotificationId}/events/${event.value}?deviceId=${deviceId}" +
            "${
                if (playerId.isNotEmpty()) "&playerId=${playerId}" else ""
            }"

        @JvmStatic
        fun trackNotificationEvent(context: Context?, pnsNotificationId: String?, notificationEvent: NotificationEvent) {
            // Returns silently, with nothing sent, when there is no context or notification id.
            if (context == null || pnsNotificationId.isNullOrEmpty()) {
                return
            }
            // Runs in a newly created scope, so the caller never learns whether the report
            // succeeded.
            CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
                // Without a preferences bundle nothing is sent. Missing keys fall back to empty
                // strings, which still produce a request.
                val pnsPreferencesBundle = Data.getPnsPreferences(context) ?: return@launchSuspendFun
                val applicationId = pnsPreferencesBundle.getString("pns_preferences_application_id", "")
                val deviceId = pnsPreferencesBundle.getString("pns_preferences_device_id", "")
                val playerId = pnsPreferencesBundle.getString("pns_preferences_player_id", "")
                Log.d(TAG, "Push notification [$pnsNotificationId] event [${notificationEvent.value}]")
                withContext(Dispatchers.IO) {
                    val client = constructNotificationEventUrl(
                        applicationId,
                        pnsNotificationId,
                        notificationEvent,
                        deviceId,
                        playerId
                    )
                    // The safe cast means a non-HTTP connection results in no request at all.
                    val connection = URL(client).openConnection() as? HttpURLConnection

                    if (connection != null) {
                        connection.requestMethod = "GET"
                        connection.connectTimeout = 10000

                        try {
                            // Reading responseCode is what sends the GET. Only 204 is treated as
                            // success, and any other status is just logged.
                            if (connection.responseCode == 204) {
                                Log.d(TAG, connection.responseMessage)
                            } else {
                                Log.e(TAG, connection.responseMessage)
                                Log.e(TAG, connection.responseCode.toString())
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, e.message.toString())
                            // These reads are wrapped in runCatching so that a second failure
                            // inside the handler cannot escape the catch block.
                            Log.e(TAG, runCatching { connection.responseCode.toString() }.getOrElse { "" })
                            Log.e(TAG, runCatching { connection.responseMessage.toString() }.getOrElse { "" })
                        } finally {
                            // Disconnects on every path, success or failure.
                            connection.disconnect()
                        }
                    }
                }
            }
        }

        @JvmStatic
        suspend fun getPlayerIdByToken(context: Context?, platform: Platform, token: String?): String? {
            if (context == null || token.isNullOrEmpty()) {
                return null
            }
            val pnsPreferencesBundle = Data.getPnsPreferences(context) ?: return null
            val applicationId = pnsPreferencesBundle.getString("pns_preferences_application_id", "")
            val deviceId = pnsPreferencesBundle.getString("pns_preferences_device_id", "")

            val params = mutableMapOf<String, Any>()
            params[APIParamKey.DeviceID.value] = deviceId!!
            params[APIParamKey.Token.value] = token
            // Huawei maps to the Huawei channel. Every other platform is sent as Google.
            params[APIParamKey.TokenChannel.value] =
                (if (platform == Platform.Huawei) TokenChannel.Huawei else TokenChannel.Google).value
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName is sent as an empty string.
            val appVersionName: String = packageInfo.versionName ?: ""
            params[APIParamKey.AppVersion.value] = appVersionName
            params[APIParamKey.SDKVersion.value] = "1.0.25"
            // Every login request carries the hard-coded SDK version and is marked as not sandbox.
            params[APIParamKey.IsSandbox.value] = false

            val gson = Gson()
            val resStr = withContext(Dispatchers.IO) {
                var result: String? = null
                val url = URL(constructPlayerIdUrl(applicationId))
                val connection = url.openConnection() as? HttpURLConnection

                if (connection != null) {
                    connection.requestMethod = "POST"
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.setRequestProperty("Accept", "application/json")
                    connection.connectTimeout = 10000

                    // Enable input and output
                    connection.doOutput = true
                    connection.doInput = true

                    // Write the JSON object to the request body
                    connection.outputStream.use { os ->
                        val input = gson.toJson(params).toByteArray(Charsets.UTF_8)
                        os.write(input, 0, input.size)
                    }

                    // Read the response
                    val response = StringBuilder()
                    try {
                        // For error statuses HttpURLConnection throws when inputStream is opened.
                        // Such responses therefore land in the catch block and leave the body
                        // empty.
                        val reader = BufferedReader(InputStreamReader(connection.inputStream))
                        // Only 200 and 201 bodies are read. Their lines are joined without
                        // separators.
                        if (connection.responseCode == 200 || connection.responseCode == 201) {
                            Log.d(TAG, connection.responseMessage)
                            var line: String?
                            while (reader.readLine().also { line = it } != null) {
                                response.append(line)
                            }
                        } else {
                            Log.e(TAG, connection.responseMessage)
                            Log.e(TAG, connection.responseCode.toString())
                        }
                        reader.close()
                    } catch (e: Exception) {
                        Log.e(TAG, e.message.toString())
                        Log.e(TAG, runCatching { connection.responseCode.toString() }.getOrElse { "" })
                        Log.e(TAG, runCatching { connection.responseMessage.toString() }.getOrElse { "" })
                    } finally {
                        connection.disconnect()
                    }
                    // Becomes the response body, or an empty string when nothing was read.
                    result = response.toString()
                }
                result
            }

            // Gson returns null for empty or null input, so any failed request ends here with a
            // null player id.
            val responseObject = gson.fromJson(resStr, APIResPlayerID::class.java) ?: return null
            Log.d(TAG, responseObject.playerId)

            return responseObject.playerId
        }

    }


}
