/*
 * Keeps the app's settings and cached values in one Preferences DataStore file and exposes typed
 * keys plus helpers to write and read them. Writes go through edit, which hands the DataStore
 * update to runInCoroutine and moves it onto the IO dispatcher. Reads come from the first emission
 * of the DataStore's data flow, so each read returns a single snapshot instead of watching for
 * changes. The suspend functions read and readBundle do the actual lookups. readAsync and
 * readAsyncBundle wrap them in CompletableFuture so that callers who cannot suspend can still
 * read.
 */
package soldelia.forum.util.datastore

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.soldelia.pns.utils.CoroutinesFun
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import soldelia.forum.app.setting.utils.SettingsNotificationStatus

/**
 * A singleton, so every caller shares the one set of key objects and the single DataStore delegate
 * declared below.
 */
object DataStoreUtil {
    private val TAG = "DataStoreUtil"

    /**
     * The preferencesDataStore delegate holds one DataStore per process for the file
     * "discuss_preferences". Because it is declared once inside this object, no second instance is
     * created for the same file.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "discuss_preferences")

    // Preference keys
    val prefKeyNotiMarketing = booleanPreferencesKey(SettingsNotificationStatus.Marketing.status)
    /**
     * Each notification switch is a Boolean stored under the status string of its
     * SettingsNotificationStatus entry. If two entries had the same status string, their keys
     * would share one stored value.
     */
    val prefKeyNotiSubscription = booleanPreferencesKey(SettingsNotificationStatus.Subscription.status)
    val prefKeyNotiQuote = booleanPreferencesKey(SettingsNotificationStatus.Quote.status)
    val prefKeyNotiPM = booleanPreferencesKey(SettingsNotificationStatus.PM.status)
    val prefKeyNotiFollow = booleanPreferencesKey(SettingsNotificationStatus.Follow.status)
    val prefKeyNotiNewFan = booleanPreferencesKey(SettingsNotificationStatus.NewFan.status)
    val prefKeyNotiAchievement = booleanPreferencesKey(SettingsNotificationStatus.Achievement.status)
    val prefKeyNotiGift = booleanPreferencesKey(SettingsNotificationStatus.Gift.status)
    val prefKeyNotiTag = booleanPreferencesKey(SettingsNotificationStatus.Tag.status)

    /**
     * Int keys, so reads through them return Int?. Callers comparing levels or modes must store
     * and read these with the same Int type.
     */
    val prefKeyTextSizeLevelThreadSubject = intPreferencesKey(DataStorePrefKey.TextSizeLevelThreadSubject.value)
    val prefKeyTextSizeLevelPostContent = intPreferencesKey(DataStorePrefKey.TextSizeLevelPostContent.value)
    val prefKeyImgLoadMode = intPreferencesKey(DataStorePrefKey.ImgLoadMode.value)
    val prefKeyDataSaveMode = booleanPreferencesKey(DataStorePrefKey.DataSaveMode.value)
    val prefKeyNightMode = booleanPreferencesKey(DataStorePrefKey.NightMode.value)
    val prefKeyDarkMode = booleanPreferencesKey(DataStorePrefKey.DarkMode.value)
    val prefKeyPowerSaveMode = booleanPreferencesKey(DataStorePrefKey.PowerSaveMode.value)
    val prefKeyThreadSwipe = booleanPreferencesKey(DataStorePrefKey.ThreadSwipe.value)
    val prefKeyExtendedReadings = booleanPreferencesKey(DataStorePrefKey.ExtendedReadings.value)
    val prefKeyPPID = booleanPreferencesKey(DataStorePrefKey.PPID.value)
    val prefKeyImgWatermark = booleanPreferencesKey(DataStorePrefKey.ImgWatermark.value)

    /**
     * String-typed keys. Any structure inside these values has to be encoded into and decoded from
     * the string by the callers.
     */
    val prefKeyLegacyDataAuth = stringPreferencesKey(DataStorePrefKey.LegacyAuthData.value)
    val prefKeyLegacyDataMember = stringPreferencesKey(DataStorePrefKey.LegacyMemberData.value)
    val prefKeyCookieConfirmed = booleanPreferencesKey(DataStorePrefKey.CookieConfirmed.value)
    val prefKeyUmpConsent = booleanPreferencesKey(DataStorePrefKey.UmpConsent.value)
    val prefKeyThreadExposure = stringPreferencesKey(DataStorePrefKey.ThreadExposure.value)
    val prefKeyThreadViewedAndRepliedCount = stringPreferencesKey(DataStorePrefKey.ThreadViewedAndRepliedCount.value)
    val prefKeyGlobalMsgs = stringPreferencesKey(DataStorePrefKey.GlobalMsgs.value)
    val prefKeyOpenAppPendingUrl = stringPreferencesKey(DataStorePrefKey.OpenAppPendingUrl.value)
    val prefKeySearchHistory = stringPreferencesKey(DataStorePrefKey.SearchHistory.value)
    val prefKeyTidsVisited = stringPreferencesKey(DataStorePrefKey.TidsVisited.value)
    val prefKeyAdConfig = stringPreferencesKey(DataStorePrefKey.AdConfig.value)
    val prefKeyAppUsages = stringPreferencesKey(DataStorePrefKey.AppUsages.value)
    val prefKeyIapPageViewed = booleanPreferencesKey(DataStorePrefKey.IapPageViewed.value)
    val prefKeyIapSubscribed = booleanPreferencesKey(DataStorePrefKey.IapSubscribed.value)
    val prefKeyIapHistory = stringPreferencesKey(DataStorePrefKey.IapHistory.value)
    /**
     * Long-typed keys. A missing key reads as the default, which is null unless the caller passes
     * one.
     */
    val prefKeyIapSubscribedValidationTimestamp = longPreferencesKey(DataStorePrefKey.IapSubscribedValidationTimestamp.value)
    val prefKeyIapPromoteDialogTimestamp = longPreferencesKey(DataStorePrefKey.IapPromoteDialogTimestamp.value)
    val prefKeyIapSubscriptionModalTimestamp = longPreferencesKey(DataStorePrefKey.IapSubscriptionModalTimestamp.value)
    val prefKeyIapSubscriptionModalVariation = intPreferencesKey(DataStorePrefKey.IapSubscriptionModalVariation.value)
    val prefKeyRewardedAdConfig = stringPreferencesKey(DataStorePrefKey.RewardedAdConfig.value)
    val prefKeyThreadListViewMode = stringPreferencesKey(DataStorePrefKey.ThreadListViewMode.value)
    val prefKeyPostExtendedReadingsShownTimes = longPreferencesKey(DataStorePrefKey.PostExtendedReadingsShownTimes.value)
    val prefKeyPostWebviewLastReadPid = stringPreferencesKey(DataStorePrefKey.PostWebviewLastReadPid.value)
    val prefKeyPostWebviewPageControlReminder = intPreferencesKey(DataStorePrefKey.PostWebviewPageControlReminder.value)
    val prefKeyVideoTutorialShown = booleanPreferencesKey(DataStorePrefKey.VideoTutorialShown.value)
    val prefKeyEmoticonDownloadFailed = booleanPreferencesKey(DataStorePrefKey.EmoticonDownloadFailed.value)
    val prefKeyEmoticonFrequentlyUsed = stringPreferencesKey(DataStorePrefKey.EmoticonFrequentlyUsed.value)
    val prefKeyForumRuleReminder = stringPreferencesKey(DataStorePrefKey.ForumRuleReminder.value)
    val prefKeyTidVisited = stringPreferencesKey(DataStorePrefKey.TidVisited.value)
    val prefKeyPostSearchHistory = stringPreferencesKey(DataStorePrefKey.PostSearchHistory.value)
    val prefKeyAdminMoveThreadFidFrequent = stringPreferencesKey(DataStorePrefKey.AdminMoveThreadFidFrequent.value)
    val prefKeyAdminMoveThreadFidHistory = stringPreferencesKey(DataStorePrefKey.AdminMoveThreadFidHistory.value)
    val prefKeyDraftCreateThread = stringPreferencesKey(DataStorePrefKey.DraftCreateThread.value)
    val prefKeyDraftFullReply = stringPreferencesKey(DataStorePrefKey.DraftFullReply.value)
    val prefKeyDraftQuickReply = stringPreferencesKey(DataStorePrefKey.DraftQuickReply.value)
    val prefKeyForumFidsVisited = stringPreferencesKey(DataStorePrefKey.ForumFidsVisited.value)
    val prefKeyForumFidsThreadCreated = stringPreferencesKey(DataStorePrefKey.ForumFidsThreadCreated.value)
    val prefKeyFidGamblingWarnTimestamp = longPreferencesKey(DataStorePrefKey.FidGamblingWarnTimestamp.value)

    /**
     * Member and cookie values live in the same file as the other preferences and are read and
     * written through the same generic helpers.
     */
    val prefKeyMemberIdentity = stringPreferencesKey(DataStorePrefKey.MemberIdentity.value)
    val prefKeyMemberUuid = stringPreferencesKey(DataStorePrefKey.MemberUuid.value)
    val prefKeyMemberCookie = stringPreferencesKey(DataStorePrefKey.MemberCookie.value)
    val prefKeyMemberCookieWithExpires = stringPreferencesKey(DataStorePrefKey.MemberCookieWithExpires.value)
    val prefKeyMemberHomeLivePersonalize = stringPreferencesKey(DataStorePrefKey.MemberHomeLivePersonalize.value)
    val prefKeyNotiTotalReplies = stringPreferencesKey(DataStorePrefKey.NotiTotalReplies.value)
    val prefKeyNotiNewReplies = stringPreferencesKey(DataStorePrefKey.NotiNewReplies.value)

    /**
     * Both the configs and their timestamp are kept as Strings, so any numeric comparison on the
     * timestamp needs parsing by the caller.
     */
    val prefKeyConfigsTimestamp = stringPreferencesKey(DataStorePrefKey.ConfigsTimestamp.value)
    val prefKeyConfigs = stringPreferencesKey(DataStorePrefKey.Configs.value)

    val prefKeyUserAgent = stringPreferencesKey(DataStorePrefKey.UserAgent.value)

    /**
     * Stores value under preferencesKey. The type parameter ties the value's type to the key's
     * type. The function does not suspend and returns no result; the write runs in the block
     * passed to runInCoroutine.
     */
    @JvmStatic
    fun <T : Any> edit(
        context: Context?,
        preferencesKey: Preferences.Key<T>,
        value: T
    ) {
        // When context is null, the block runs but writes nothing, so the value is dropped without
        // any error.
        runInCoroutine {
            withContext(Dispatchers.IO) {
                context?.let { ctx ->
                    ctx.dataStore.edit { settings -> settings[preferencesKey] = value }
                }
            }
        }
    }

    /**
     * Returns the key's current value, or defaultVal when the context is null or the key is
     * absent. For example, read(ctx, prefKeyNightMode, false) on a fresh install gives false.
     */
    @JvmStatic
    suspend fun <T> read(
        context: Context?,
        preferencesKey: Preferences.Key<T>,
        defaultVal: T? = null
    ): T? {
        if (context == null) {
            return defaultVal
        }

        // first() takes the first emitted snapshot and stops collecting. A stored value is
        // returned as is, and defaultVal applies only when the lookup yields null.
        return context.dataStore.data
            .map { preferences ->
                preferences[preferencesKey]
            }.first() ?: defaultVal
    }

    /**
     * A CompletableFuture wrapper around read for callers that cannot suspend. It is limited to
     * API 24 and above because CompletableFuture is only available from that level.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun <T> readAsync(
        context: Context?,
        preferencesKey: Preferences.Key<T>,
        defaultVal: T? = null
    ) : CompletableFuture<T> {
        val future = CompletableFuture<T>()
        // With no context, the future is completed before returning, so callers can rely on it
        // finishing with defaultVal.
        if (context == null) {
            future.complete(defaultVal)
            return future
        }

        // Otherwise the future is completed later, from the block run by runInCoroutine, once read
        // has returned.
        runInCoroutine {
            withContext(Dispatchers.IO) {
                future.complete(read(context, preferencesKey, defaultVal))
            }
        }

        return future
    }

    /**
     * A future-returning form of readBundle. Here every key in the list shares one value type T.
     * An empty Bundle is the result when no context is given.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun <T> readAsyncBundle(
        context: Context?,
        preferencesKeys: List<Preferences.Key<T>>,
        defaultVals: List<T> = listOf()
    ) : CompletableFuture<Bundle> {
        val future = CompletableFuture<Bundle>()
        if (context == null) {
            future.complete(Bundle())
            return future
        }

        runInCoroutine {
            withContext(Dispatchers.IO) {
                future.complete(readBundle(context, preferencesKeys, defaultVals))
            }
        }

        return future
    }

    /**
     * Reads several keys into one Bundle, where each entry is stored under its key's name. The
     * defaults are matched to keys by list position.
     */
    @JvmStatic
    suspend fun <T> readBundle(
        context: Context?,
        preferencesKeys: List<Preferences.Key<*>>,
        defaultVals: List<T> = listOf()
    ): Bundle {
        val output = Bundle()
        if (context == null) {
            return output
        }

        // Keys are read one at a time, each from its own snapshot of the data flow. A write that
        // lands between two keys can therefore appear in one entry and not in another.
        preferencesKeys.forEachIndexed {index, preferencesKey ->
            val flow = context.dataStore.data
                .map { preferences ->
                    preferences[preferencesKey]
                }
            // Missing or empty string values fall back to the default at the same index
            val value = flow.first()
                .let { if (flow.first() == null || flow.first() is String && (flow.first() as String).isEmpty()) defaultVals.getOrNull(index) else it }
            // Chooses the Bundle setter by the runtime type of the value. If no default exists at
            // that index, getOrNull gives null and no entry is added. For example, with keys [A,
            // B] and defaults ["x"], a missing A becomes "x" while a missing B is left out. Values
            // of any type not listed, such as Set<String>, are also skipped.
            when (value) {
                is String -> output.putString(preferencesKey.name, value as String)
                is Boolean -> output.putBoolean(preferencesKey.name, value as Boolean)
                is Int -> output.putInt(preferencesKey.name, value as Int)
                is Long -> output.putLong(preferencesKey.name, value as Long)
                is Float -> output.putFloat(preferencesKey.name, value as Float)
                is Double -> output.putDouble(preferencesKey.name, value as Double)
            }
        }

        // The Bundle is returned after every key has been visited. Because entries can be skipped,
        // callers should check for missing names rather than assume one entry per key.
        return output
    }

    /**
     * Every call builds a new scope through CoroutinesFun.createCoroutineScope and passes
     * suspendFun to CoroutinesFun.launchSuspendFun. Calls therefore share no scope with each
     * other.
     */
    @JvmStatic
    fun runInCoroutine(suspendFun: suspend () -> Unit) {
        CoroutinesFun.launchSuspendFun(
            coroutineScope = CoroutinesFun.createCoroutineScope(),
            suspendFun = suspendFun
        )
    }
}
