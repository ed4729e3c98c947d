package com.soldelia.pns

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import com.soldelia.pns.data.Data
import com.soldelia.pns.network.Network
import com.soldelia.pns.utils.CoroutinesFun
import com.soldelia.pns.utils.PermissionFun
import com.soldelia.pns.utils.Platform
import com.soldelia.pns.utils.internal.TokenFun
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.flow.first

/**
 * Public Pns initialization class
 */
class PNS {

    private val tag = "PNS"

    var intentActivityClass: Class<*>? = null
        private set
    var defaultNotificationChannelId: String = ""
        private set
    private var initialized: Boolean = false
    private var playerId: String? = null

    /**
     * retrieve current push player Key Id (AppId + DeviceId)
     * @param context: application Context
     * @return The PlayerId of the application. If string is empty or unknown, it is null.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun getPlayerIdAsync(context: Context?): CompletableFuture<String> {
        // The future completes with whatever getPlayerId returns, including null.
        val result = CompletableFuture<String>()
        val coroutineScope = CoroutinesFun.createCoroutineScope()
        CoroutinesFun.launchSuspendFun(coroutineScope) {
            val id = getPlayerId(context = context)
            result.complete(id)
        }
        return result
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun getPlayerIdAsync(
        context: Context?,
        platform: Platform,
        token: String? = null
    ): CompletableFuture<String> {
        val result = CompletableFuture<String>()
        val coroutineScope = CoroutinesFun.createCoroutineScope()
        CoroutinesFun.launchSuspendFun(coroutineScope) {
            val id = getPlayerId(
                context = context,
                platform = platform,
                token = token
            )
            result.complete(id)
        }
        return result
    }


    /**
     * retrieve current push player Key Id (AppId + DeviceId) persisted
     * @param context: application Context
     * @return The PlayerId of the application. If string is empty or unknown, it is null.
     */
    suspend fun getPlayerId(
        context: Context?,
    ): String? {
        if (context == null) return null
        // A non-empty player id held in memory is returned without reading storage, so a stored
        // value is read at most once per process once it is non-empty.
        if (playerId.isNullOrEmpty() == false)
            return playerId
        // An empty stored value is kept but not treated as cached, so later calls read storage
        // again.
        playerId = Data.getStoredPnsPlayerId(context).first()
        log(tag, "getPlayerId persisted playerId ${Data.getStoredPnsPlayerId(context).first()}")
        return playerId
    }



    /**
     * retrieve current push player Key Id (AppId + DeviceId)
     * @param context: application Context
     * @return The PlayerId of the application. If string is empty or unknown, it is null.
     */

    suspend fun getPlayerId(
        context: Context?,
        platform: Platform,
        token: String? = null
    ): String? {

        if (context == null) return null
        // Returns null until init has accepted an application id and device id, before any token
        // lookup or network call.
        if (initialized == false) return null
        // Without notification permission, no token is fetched and the stored player id is left
        // untouched.
        if (PermissionFun.checkNotificationPermission(context) == false) return null

        val pushToken =
            token ?: when (platform) {
                Platform.Huawei -> {
                    // stays empty when the HMS token cannot be fetched
                    var ptoken = ""
                    try {
                        val config =
                            AGConnectOptionsBuilder().build(context)
                        // The app id from the AGConnect configuration is the scope passed to
                        // HmsInstanceId.getToken.
                        val appId = config.getString("client/app_id")
                        val tokenmgr = HmsInstanceId.getInstance(context)
                        val hmsToken: String? = tokenmgr.getToken(appId, "HCM")
                        if (!TextUtils.isEmpty(hmsToken)) {
                            log(
                                tag, "Huawei Push: get token succeeded"
                            )
                        }
                        ptoken = if (TextUtils.isEmpty(hmsToken)) "" else hmsToken!!
                    } catch (e: Exception) {
                        log(
                            tag, "Huawei Push: get token failed, " + e.message
                        )
                    }
                    ptoken
                }

                else -> {
                   TokenFun.getFcmToken(context)
                }
            }

        // The returned id, even if null, replaces the in-memory value and is persisted for the
        // context-only overload.
        playerId = Network.getPlayerIdByToken(context, platform, pushToken)
        Data.storePnsPlayerId(context, playerId)

        return playerId
    }

    /**
     * initialises push service with provided push app id and device id
     * intentActivityClass: the activity class used for notification intents
     */
    fun init(
        context: Context?,
        applicationId: String,
        deviceId: String,
        intentActivityClass: Class<*>? = null
    ) {
        // Only the first call with a non-null context and non-empty ids takes effect; later calls,
        // including ones with a different activity class, are ignored.
        if (context == null || applicationId.isEmpty() || deviceId.isEmpty() || initialized)
            return

        log(tag, "PNS init with activity class $intentActivityClass")
        initialized = true

        this.intentActivityClass = intentActivityClass

        Data.storePnsPreferences(
            context = context,
            applicationId = applicationId,
            deviceId = deviceId
        )
    }

    private fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    internal fun updateDefaultNotificationChannelId(context: Context?, channelId: String?) {
        // A null or empty channel id leaves the previous default unchanged.
        if (context == null || channelId.isNullOrEmpty())
            return
        defaultNotificationChannelId = channelId
    }

    companion object {
        /**
         * Lets Java callers use PNS.getInstance().
         */
        @JvmStatic
        val instance = PNS()
    }
}
