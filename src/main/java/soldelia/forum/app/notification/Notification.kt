package soldelia.forum.app.notification

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.android.volley.VolleyError
import com.soldelia.pns.PNS
import com.soldelia.pns.utils.CoroutinesFun
import com.soldelia.pns.utils.PermissionFun
import com.soldelia.pns.utils.Platform
import com.soldelia.pns.utils.TrackingFun
import kotlin.jvm.internal.Ref
import soldelia.forum.app.OpeningActivity
import soldelia.forum.app.R
import soldelia.forum.app.notification.utils.DiscussMsgData
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.gcm.GcmNotificationUtil
import soldelia.forum.service.TPhoneService
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.PrefUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.UserManager
import unnamed.DialogClickListener
import unnamed.PostActionClickListener

/**
 * The app's side of push notifications: it starts the push service (PNS) once the app is up,
 * keeps the push token and player id, registers the token with the forum server for a logged-in
 * member, builds the system notification for a received message, and asks the member to turn a
 * notification category back on when an action (subscribe, follow, new thread) relies on it.
 *
 * One instance per process ([instance] / [getInstance]).
 */
class Notification {

    /**
     * True once [init] has run from the opening screen, i.e. the app's UI is up in this process.
     * Push handling that reloads member info or posts events only does so while this is set.
     */
    var isAppRunning: Boolean = false
        private set

    /** Same as [isAppRunning], under the name the Java callers and the user managers use. */
    fun getIsAppRunning(): Boolean = isAppRunning

    /** Last push token handed to [getAndLogPlayerId]; shown on the settings debug panel. */
    var notificationToken: String? = null
        private set

    private var pnsPlayerId: String? = null

    fun getPnsPlayerId(): String? = pnsPlayerId

    /**
     * Called by OpeningActivity once the configuration check is done. Marks the app as running,
     * creates the notification channel and starts the push service when this build carries a
     * push application id (manifest meta-data [META_PNS_APPLICATION_ID]); without one no push
     * service is started.
     */
    fun init(activity: Activity?) {
        activity ?: return
        val context = activity.applicationContext
        isAppRunning = true
        GcmNotificationUtil.initNotificationChannel(context, null)

        if (!allowPns) return
        val applicationId = getPnsApplicationId(context)
        if (applicationId.isNullOrEmpty()) {
            TUtil.log(TAG, "init() no push application id configured, push service not started")
            return
        }
        PNS.instance.init(context, applicationId, NWUuidManager.getUUID(context), OpeningActivity::class.java)
    }

    /**
     * Starts the push service if needed, fetches the player id and then runs [onDone]. Used when a
     * message arrives before the app's UI has started the service.
     */
    fun initPnsWithGettingPlayerId(context: Context, onDone: () -> Unit) {
        val applicationId = getPnsApplicationId(context)
        if (!applicationId.isNullOrEmpty()) {
            PNS.instance.init(context.applicationContext, applicationId, NWUuidManager.getUUID(context), OpeningActivity::class.java)
        }
        CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            pnsPlayerId = PNS.instance.getPlayerId(context, pushPlatform(context))
            onDone()
        }
    }

    /**
     * Called when the main screen has the member loaded: asks for the notification permission
     * (Android 13+) and then fetches and registers the player id.
     */
    fun fetchPlayerIdAndRequestPermission() {
        GcmNotificationUtil.requestNotificationPermission()
        getAndLogPlayerId(true, null)
    }

    /**
     * Gets the PNS player id for [token] (or for the platform's current token when null) and,
     * for a logged-in member, registers the token with the forum server (member/log_token).
     *
     * @param isFromAppStart true when called from the main screen, false from a token refresh
     */
    fun getAndLogPlayerId(isFromAppStart: Boolean, token: String?) {
        if (token != null) {
            notificationToken = token
        }
        val context = UserManager.getInstance()?.currentActivity?.applicationContext
            ?: soldelia.forum.app.BaseApplication.getAppContext() ?: return
        TUtil.log(TAG, "getAndLogPlayerId() isFromAppStart: $isFromAppStart")

        if (allowPns) CoroutinesFun.launchSuspendFun(CoroutinesFun.createCoroutineScope()) {
            val playerId = PNS.instance.getPlayerId(context, pushPlatform(context), token)
            if (!playerId.isNullOrEmpty()) {
                pnsPlayerId = playerId
            }
        }

        val tokenToLog = notificationToken
        if (tokenToLog.isNullOrEmpty() || !UserManager.isLoggedIn()) {
            return
        }
        val listener = BoundPlayerIdListener(this)
        TPhoneService.newInstance(TAG).logToken(listener, listener, tokenToLog, NWUuidManager.getAdId())
    }

    /**
     * Compares the system setting "notifications allowed" with the value seen last time and, when
     * it changed, stores the new value and sends the member's notification settings again so the
     * server knows whether pushes can be shown.
     */
    fun checkEnabledNotificationDiff() {
        val context = soldelia.forum.app.BaseApplication.getAppContext() ?: return
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val last = PrefUtil.getInt(context, KEY_SYSTEM_NOTIFICATION_ENABLED, -1)
        val now = if (enabled) 1 else 0
        if (last == now) return
        PrefUtil.setInt(context, KEY_SYSTEM_NOTIFICATION_ENABLED, now)
        TUtil.log(TAG, "checkEnabledNotificationDiff() system notification enabled: $enabled (was $last)")
        if (last != -1) {
            SettingManager.updateNotiSettings(context)
        }
    }

    /** A notification was tapped: the push service is told it was opened. */
    fun handleNotificationOpened(intent: Intent?) {
        intent ?: return
        val context = soldelia.forum.app.BaseApplication.getAppContext() ?: return
        if (allowPns) {
            TrackingFun.trackNotificationEventOpened(context, intent)
        }
    }

    companion object {
        private const val TAG = "Notification"
        private const val KEY_SYSTEM_NOTIFICATION_ENABLED = "KEY_SYSTEM_NOTIFICATION_ENABLED"

        /** Manifest meta-data naming this build's push application id. */
        const val META_PNS_APPLICATION_ID = "soldelia.pns.APPLICATION_ID"

        private val holder: Notification by lazy { lazyValue() }

        /** The instance of the process. */
        val instance: Notification
            @JvmName("instanceValue")
            get() = holder

        @JvmStatic
        fun getInstance(): Notification = holder

        /** Creates the process instance; used by the lazy holder only. */
        @JvmStatic
        fun lazyValue(): Notification = Notification()

        /**
         * The own push service (PNS) serves the discuss app; the other flavour reads its messages
         * the old way.
         */
        @JvmStatic
        val allowPns: Boolean
            get() = AppUtil.isDiscussApp()

        private fun pushPlatform(context: Context): Platform =
            if (NWUuidManager.isHuaweiDevice(context) && !NWUuidManager.isGmsDevice(context)) Platform.Huawei else Platform.Google

        private fun getPnsApplicationId(context: Context): String? = try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.getString(META_PNS_APPLICATION_ID)
        } catch (e: Exception) {
            null
        }

        private fun labelOf(context: Context, status: SettingsNotificationStatus): String =
            context.getString(if (status == SettingsNotificationStatus.Subscription) R.string.xd_ga_subscription else R.string.xd_ga_follow)

        /**
         * After an action that relies on a notification category (subscribing to a thread,
         * following someone), a logged-in member who has that category switched off is asked
         * whether to switch it back on.
         *
         * @param from screen name for the log
         */
        @JvmStatic
        fun checkIfEnableNotificationSettingNeeded(context: Context?, status: SettingsNotificationStatus, from: String?) {
            if (context == null || !UserManager.isLoggedIn()) return
            if (SettingManager.isNotiEnabled(status)) return
            if (context is Activity && (context.isFinishing || context.isDestroyed)) return

            val label = labelOf(context, status)
            AlertDialog.Builder(context)
                .setMessage(R.string.xd_setting_notification_dlg_reenable)
                .setPositiveButton(R.string.xd_setting_notification_open_setting,
                    DialogClickListener(context, from, status, label, 1))
                .setNegativeButton(R.string.xd_setting_notification_no_need,
                    PostActionClickListener(context, from, label, 2))
                .show()
        }

        /**
         * Before the result dialog of a new thread: a buy/sell thread relies on private messages,
         * other threads on subscription notices. Returns true when that category is on (the
         * caller goes on at once); otherwise asks to switch it on, runs [onDone] after either
         * answer and returns false.
         */
        @JvmStatic
        fun checkIfEnableNotificationSettingNeededForPostCreate(context: Context?, from: String?, isBuy: Boolean, onDone: Runnable?): Boolean {
            if (context == null || AppUtil.isUwantsApp() || !UserManager.isLoggedIn()) return true
            val status = if (isBuy) SettingsNotificationStatus.PM else SettingsNotificationStatus.Subscription
            if (SettingManager.isNotiEnabled(status)) return true

            val label = Ref.ObjectRef<String>()
            label.element = context.getString(if (isBuy) R.string.xd_ga_pm else R.string.xd_ga_subscription)
            val statusRef = Ref.ObjectRef<SettingsNotificationStatus>()
            statusRef.element = status
            val message = context.getString(
                if (isBuy) R.string.xd_setting_app_notification_reenable_for_createpost_pm
                else R.string.xd_setting_app_notification_reenable_for_createpost)
            AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.xd_setting_notification_open_setting) { dialog, which ->
                    SettingManager.updateNotiSetting(context, statusRef.element, true)
                    onRunnableDialogClick(context, from, label, onDone ?: Runnable { }, dialog, which)
                }
                .setNegativeButton(R.string.xd_setting_notification_no_need) { dialog, which ->
                    onDialogClick(context, from, label.element, dialog, which)
                    onDone?.run()
                }
                .show()
            return false
        }

        /** Positive answer of [checkIfEnableNotificationSettingNeeded]: switch the category on. */
        @JvmStatic
        fun onStatusDialogClick(context: Context, status: SettingsNotificationStatus, from: String?, label: String?, dialog: DialogInterface?, which: Int) {
            SettingManager.updateNotiSetting(context, status, true)
            Toast.makeText(context, R.string.xd_setting_notification_reenabled, Toast.LENGTH_SHORT).show()
            GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "y", label)
        }

        /** Positive answer before a new thread's result: confirm, log, then go on with [runnable]. */
        @JvmStatic
        fun onRunnableDialogClick(context: Context, from: String?, label: Ref.ObjectRef<*>, runnable: Runnable, dialog: DialogInterface?, which: Int) {
            Toast.makeText(context, R.string.xd_setting_notification_reenabled, Toast.LENGTH_SHORT).show()
            GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "y", label.element as String?)
            runnable.run()
        }

        /** Negative answer: the setting stays off, only the choice is logged. */
        @JvmStatic
        fun onDialogClick(context: Context, from: String?, label: String?, dialog: DialogInterface?, which: Int) {
            GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "n", label)
        }

        /**
         * Builds the system notification for a received message: channel, icons, title, text,
         * the picture when the message has one, the tap intent (OpeningActivity with the message's
         * URL) and the quick actions its type allows. Null when there is no context.
         */
        @JvmStatic
        fun constructNotificationBuilder(context: Context?, msgData: DiscussMsgData?, badge: Int, msgId: Int): NotificationCompat.Builder? {
            if (context == null || msgData == null) return null
            val intent = GcmNotificationUtil.createIntentByPushPayload(context, msgData)
            val pendingIntent = android.app.PendingIntent.getActivity(context, msgId, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE)
            val builder = NotificationCompat.Builder(context, GcmNotificationUtil.getNotificationChannelId())
                .setSmallIcon(GcmNotificationUtil.getSmallIcon())
                .setLargeIcon(GcmNotificationUtil.getDefaultLargeIcon(context))
                .setContentTitle(msgData.title)
                .setContentText(msgData.body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)

            val picture = GcmNotificationUtil.getBitmapByUrl(msgData.imageUrl)
            if (picture != null) {
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
            } else {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(msgData.body))
            }
            if (badge > 0) {
                builder.setNumber(badge)
            }
            return GcmNotificationUtil.addActionsByPushType(context, builder, msgId, msgData)
        }

        /** A message reached the device; written to the log only, nothing is sent. */
        @JvmStatic
        fun splunkDeliveredTracking(context: Context?, msgData: DiscussMsgData?, notificationId: String?) {
            TUtil.log(TAG, "push delivered type: ${msgData?.type} typeId: ${msgData?.typeId} notificationId: $notificationId")
        }

        /** A notification was opened; written to the log only, nothing is sent. */
        @JvmStatic
        fun splunkOpenedTracking(context: Context?, type: String?, typeId: String?, notificationId: String?) {
            TUtil.log(TAG, "push opened type: $type typeId: $typeId notificationId: $notificationId")
        }

        /* ---- results of member/log_token (BoundPlayerIdListener / PlayerIdLogListener) ---- */

        @JvmStatic
        fun handlePlayerIdResponse(notification: Notification, response: TStatusWrapper?) {
            TUtil.log(TAG, "log_token done, player id: ${notification.pnsPlayerId}")
            logPlayerIdResponse(response)
        }

        @JvmStatic
        fun handlePlayerIdError(notification: Notification, error: VolleyError?) {
            logPlayerIdError(error)
        }

        @JvmStatic
        fun logPlayerIdResponse(response: TStatusWrapper?) {
            TUtil.log(TAG, "log_token response: ${response?.status?.code}")
        }

        @JvmStatic
        fun logPlayerIdError(error: VolleyError?) {
            TUtil.logError(TAG, "log_token failed: ${error?.message}")
        }
    }
}
