/*
 * Holds every stored setting in one concurrent map keyed by preference name, loads that map once
 * in the background, and writes each change through to the preferences DataStore. Construction
 * starts the load: shared-preference values serve as defaults, DataStoreUtil.readBundle fills the
 * map, the app usages are added from their preference object, and then loaded and inited are set.
 * Typed private get and put pairs work on the map; objects pass through Gson as JSON strings, and
 * keyOf decides whether a put also goes to the DataStore. The companion offers a getter and setter
 * per setting; most getters go through loadedInstance, while most setters need only the instance.
 */
package soldelia.forum.util.datastore

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import soldelia.forum.dto.PostDraft
import soldelia.forum.dto.TAdConfigWrapper
import soldelia.forum.dto.TAppUsages
import soldelia.forum.dto.TConfigSmiliesGroup
import soldelia.forum.dto.TForumItemWrapper
import soldelia.forum.dto.TFullReplyPostDraftWrapper
import soldelia.forum.dto.THomeLivePersonalizedWrapper
import soldelia.forum.dto.TMembersRewardedVideoConfig
import soldelia.forum.dto.TQuickReplyPostDraftWrapper
import soldelia.forum.dto.TVisitedThreadsWrapper
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.PrefUtil
import soldelia.forum.util.TUtil

/**
 * Keeps the app's stored data (configs, histories, drafts, cookies, timestamps) in memory and
 * persists each change to the preferences DataStore. The single instance comes from init(); all
 * access goes through the companion. Until the stored values are loaded (inited), getters answer
 * their defaults.
 *
 * Values kept as objects are stored as Gson JSON strings. The member cookies, the uuid, the user
 * agent and the app usages are written by their savers into the shared preferences, which are
 * also the fallback for every key the DataStore does not hold yet.
 */
class DataStoreManager private constructor(val context: Context) {

    /**
     * Observable form of the load state, posted from the load coroutine, so observers learn when
     * getters start answering stored values.
     */
    private val inited = MutableLiveData(false)

    @Volatile
    private var loaded = false

    /**
     * Stored values by preference key name.
     */
    private val values = ConcurrentHashMap<String, Any>()

    /**
     * Values from the shared preferences, used as defaults for the keys of prefKeys in the same
     * order.
     */
    val defaultPrefKeyVals: List<Any>
        get() = prefKeys.map { key ->
            when (key) {
                in booleanKeys -> PrefUtil.getBoolean(context, key.name, false)
                in longKeys -> PrefUtil.getLong(context, key.name, 0L)
                in intKeys -> PrefUtil.getInt(context, key.name, 0)
                else -> PrefUtil.getString(context, key.name) ?: ""
            }
        }

    /**
     * The load is handed to DataStoreUtil.runInCoroutine and the flags are set at its end, so
     * construction itself does not wait for storage.
     */
    init {
        DataStoreUtil.runInCoroutine {
            try {
                val defaults = DefaultPrefKeyValsLoader(this).invoke()
                // readBundle gets prefKeys with their defaults; each non-null bundle value is
                // copied into values under its key name, so a null value leaves the key absent and
                // its getter answers the default.
                val bundle = DataStoreUtil.readBundle(context, prefKeys, defaults)
                for (key in bundle.keySet()) {
                    @Suppress("DEPRECATION")
                    bundle.get(key)?.let { values[key] = it }
                }
                // The app usages are kept by their saver as a preference object only.
                (PrefUtil.getClass(context, DataStorePrefKey.AppUsages.value, TAppUsages::class.java) as TAppUsages?)
                    ?.let { values[DataStorePrefKey.AppUsages.value] = gson.toJson(it) }
            } catch (e: Exception) {
                // A failed load is only logged; the flags below are still set, so getters answer
                // defaults for what was not loaded instead of staying blocked.
                TUtil.log(TAG, "load failed: $e")
            }
            // loaded is set before inited is posted, so an observer reacting to inited already
            // finds loadedInstance non-null.
            loaded = true
            inited.postValue(true)
        }
    }

    /**
     * as? String answers null both for a missing key and for a key holding another type.
     */
    private fun getString(key: DataStorePrefKey): String? = values[key.value] as? String

    private fun putString(key: DataStorePrefKey, value: String?) {
        // Null is stored as "", which getObject treats as no value.
        val str = value ?: ""
        // The map is updated first, so a getter sees the new value at once whatever the DataStore
        // write is still doing.
        values[key.value] = str
        // keyOf answers null for the keys written by savers and for names not in prefKeys; then
        // the change lives in memory only.
        keyOf(key)?.let {
            @Suppress("UNCHECKED_CAST")
            DataStoreUtil.edit(context, it as Preferences.Key<String>, str)
        }
    }

    private fun getBoolean(key: DataStorePrefKey, default: Boolean = false): Boolean =
        values[key.value] as? Boolean ?: default

    private fun putBoolean(key: DataStorePrefKey, value: Boolean) {
        values[key.value] = value
        keyOf(key)?.let {
            @Suppress("UNCHECKED_CAST")
            DataStoreUtil.edit(context, it as Preferences.Key<Boolean>, value)
        }
    }

    /**
     * Read as Number and converted, so a value held as Int or Long both work, e.g. an Int 5
     * answers 5L.
     */
    private fun getLong(key: DataStorePrefKey, default: Long = 0L): Long =
        (values[key.value] as? Number)?.toLong() ?: default

    private fun putLong(key: DataStorePrefKey, value: Long) {
        values[key.value] = value
        keyOf(key)?.let {
            @Suppress("UNCHECKED_CAST")
            DataStoreUtil.edit(context, it as Preferences.Key<Long>, value)
        }
    }

    /**
     * Number.toInt truncates, so a Long outside the Int range does not keep its value.
     */
    private fun getInt(key: DataStorePrefKey, default: Int = 0): Int =
        (values[key.value] as? Number)?.toInt() ?: default

    private fun putInt(key: DataStorePrefKey, value: Int) {
        values[key.value] = value
        keyOf(key)?.let {
            @Suppress("UNCHECKED_CAST")
            DataStoreUtil.edit(context, it as Preferences.Key<Int>, value)
        }
    }

    /**
     * Decodes the JSON string under key with Gson into type; a missing or empty string answers
     * null, and unreadable JSON is logged and answers null instead of throwing.
     */
    private fun <T> getObject(key: DataStorePrefKey, type: Type): T? {
        val json = getString(key)
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            TUtil.log(TAG, "getObject(${key.value}) unreadable: $e")
            null
        }
    }

    private fun putObject(key: DataStorePrefKey, value: Any?) {
        // Null is stored as "", so a later getObject answers null; anything else is stored as its
        // Gson JSON.
        putString(key, if (value == null) "" else gson.toJson(value))
    }

    /**
     * The JSON of the value is kept in memory at once; the saver writes it to the preferences.
     */
    private fun putSaved(key: DataStorePrefKey, json: String, save: suspend () -> Unit) {
        // Memory is updated first, so a get right after the put sees the new JSON; the saver runs
        // afterwards in a coroutine.
        values[key.value] = json
        DataStoreUtil.runInCoroutine { save() }
    }

    companion object {
        private const val TAG = "DataStoreManager"

        /**
         * Longest list kept of visited forums, forums posted in and search histories.
         */
        private const val MAX_HISTORY = 20

        /**
         * init stores it on the application context, so the static reference does not hold an
         * activity.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: DataStoreManager? = null

        /**
         * Fetched from GsonHelper on each use rather than kept here.
         */
        @JvmStatic
        val gson: Gson
            get() = GsonHelper.getGson()

        /**
         * TypeTokens keep the generic parameters that a class literal would lose; numbers in
         * numberMapType and anyMapType maps come back as Number values, which the getters convert
         * with toInt or toLong.
         */
        private val stringMapType: Type = object : TypeToken<HashMap<String, String>>() {}.type
        private val numberMapType: Type = object : TypeToken<HashMap<String, Number>>() {}.type
        private val anyMapType: Type = object : TypeToken<HashMap<String, Any>>() {}.type
        private val stringListType: Type = object : TypeToken<ArrayList<String>>() {}.type

        /**
         * The keys read at load time; keyOf also searches this list by name, so a key missing here
         * is neither loaded nor written to the DataStore by the put helpers.
         */
        private val prefKeys: List<Preferences.Key<*>> by lazy {
            listOf(
                DataStoreUtil.prefKeyCookieConfirmed,
                DataStoreUtil.prefKeyUmpConsent,
                DataStoreUtil.prefKeyThreadExposure,
                DataStoreUtil.prefKeyThreadViewedAndRepliedCount,
                DataStoreUtil.prefKeyGlobalMsgs,
                DataStoreUtil.prefKeyOpenAppPendingUrl,
                DataStoreUtil.prefKeySearchHistory,
                DataStoreUtil.prefKeyTidsVisited,
                DataStoreUtil.prefKeyAdConfig,
                DataStoreUtil.prefKeyIapPageViewed,
                DataStoreUtil.prefKeyIapSubscribed,
                DataStoreUtil.prefKeyIapHistory,
                DataStoreUtil.prefKeyIapSubscribedValidationTimestamp,
                DataStoreUtil.prefKeyIapPromoteDialogTimestamp,
                DataStoreUtil.prefKeyIapSubscriptionModalTimestamp,
                DataStoreUtil.prefKeyIapSubscriptionModalVariation,
                DataStoreUtil.prefKeyRewardedAdConfig,
                DataStoreUtil.prefKeyThreadListViewMode,
                DataStoreUtil.prefKeyPostExtendedReadingsShownTimes,
                DataStoreUtil.prefKeyPostWebviewLastReadPid,
                DataStoreUtil.prefKeyPostWebviewPageControlReminder,
                DataStoreUtil.prefKeyVideoTutorialShown,
                DataStoreUtil.prefKeyEmoticonDownloadFailed,
                DataStoreUtil.prefKeyEmoticonFrequentlyUsed,
                DataStoreUtil.prefKeyForumRuleReminder,
                DataStoreUtil.prefKeyTidVisited,
                DataStoreUtil.prefKeyPostSearchHistory,
                DataStoreUtil.prefKeyAdminMoveThreadFidFrequent,
                DataStoreUtil.prefKeyAdminMoveThreadFidHistory,
                DataStoreUtil.prefKeyDraftCreateThread,
                DataStoreUtil.prefKeyDraftFullReply,
                DataStoreUtil.prefKeyDraftQuickReply,
                DataStoreUtil.prefKeyForumFidsVisited,
                DataStoreUtil.prefKeyForumFidsThreadCreated,
                DataStoreUtil.prefKeyFidGamblingWarnTimestamp,
                DataStoreUtil.prefKeyMemberUuid,
                DataStoreUtil.prefKeyMemberCookie,
                DataStoreUtil.prefKeyMemberCookieWithExpires,
                DataStoreUtil.prefKeyMemberHomeLivePersonalize,
                DataStoreUtil.prefKeyNotiTotalReplies,
                DataStoreUtil.prefKeyNotiNewReplies,
                DataStoreUtil.prefKeyConfigsTimestamp,
                DataStoreUtil.prefKeyConfigs,
                DataStoreUtil.prefKeyUserAgent,
            )
        }

        /**
         * booleanKeys, longKeys and intKeys choose the shared-preference getter in
         * defaultPrefKeyVals; a key in none of them, e.g. prefKeyConfigs, is read as a string.
         */
        private val booleanKeys: Set<Preferences.Key<*>> by lazy {
            setOf(
                DataStoreUtil.prefKeyCookieConfirmed,
                DataStoreUtil.prefKeyUmpConsent,
                DataStoreUtil.prefKeyIapPageViewed,
                DataStoreUtil.prefKeyIapSubscribed,
                DataStoreUtil.prefKeyVideoTutorialShown,
                DataStoreUtil.prefKeyEmoticonDownloadFailed,
            )
        }

        private val longKeys: Set<Preferences.Key<*>> by lazy {
            setOf(
                DataStoreUtil.prefKeyIapSubscribedValidationTimestamp,
                DataStoreUtil.prefKeyIapPromoteDialogTimestamp,
                DataStoreUtil.prefKeyIapSubscriptionModalTimestamp,
                DataStoreUtil.prefKeyPostExtendedReadingsShownTimes,
                DataStoreUtil.prefKeyFidGamblingWarnTimestamp,
            )
        }

        private val intKeys: Set<Preferences.Key<*>> by lazy {
            setOf(
                DataStoreUtil.prefKeyIapSubscriptionModalVariation,
                DataStoreUtil.prefKeyPostWebviewPageControlReminder,
            )
        }

        /**
         * Keys written by the savers into the shared preferences only.
         */
        private val savedByPrefs = setOf(
            DataStorePrefKey.MemberCookie,
            DataStorePrefKey.MemberCookieWithExpires,
            DataStorePrefKey.MemberUuid,
            DataStorePrefKey.AppUsages,
        )

        /**
         * Finds the typed DataStore key by name, the first match in prefKeys; a savedByPrefs key
         * answers null so the put helpers skip the DataStore write.
         */
        private fun keyOf(key: DataStorePrefKey): Preferences.Key<*>? {
            if (key in savedByPrefs) return null
            return prefKeys.firstOrNull { it.name == key.value }
        }

        @JvmStatic
        fun init(context: Context?): DataStoreManager? {
            // Only the first call with a context creates the instance, on the application context.
            if (context != null && instance == null) {
                // Later calls return this same instance, whatever context they pass.
                instance = DataStoreManager(context.applicationContext)
            }
            // Null while every call so far had a null context.
            return instance
        }

        /**
         * Null until init has created the instance, so callers must call init before observing.
         */
        @JvmStatic
        val observableInited: MutableLiveData<Boolean>?
            get() = instance?.inited

        @JvmStatic
        val inited: Boolean
            get() = instance?.loaded == true

        /**
         * The gate used by most getters: null until the load has finished, which makes them answer
         * their defaults.
         */
        private fun loadedInstance(): DataStoreManager? = instance?.takeIf { it.loaded }

        /**
         * Forgets the signed-in member's data: cookies, personal home settings, reply counters,
         * the paid state and the forums posted in.
         */
        @JvmStatic
        fun resetData() {
            // Runs even before the load ends; the cookie maps are emptied through their savers,
            // the other entries are stored as "", false or 0.
            val dsm = instance ?: return
            setMemberCookies(HashMap())
            setMemberCookiesWithExpires(HashMap())
            dsm.putObject(DataStorePrefKey.MemberHomeLivePersonalize, null)
            dsm.putObject(DataStorePrefKey.NotiNewReplies, null)
            dsm.putObject(DataStorePrefKey.NotiTotalReplies, null)
            dsm.putObject(DataStorePrefKey.ForumFidsThreadCreated, null)
            dsm.putBoolean(DataStorePrefKey.IapSubscribed, false)
            dsm.putLong(DataStorePrefKey.IapSubscribedValidationTimestamp, 0L)
        }

        // region configs

        @JvmStatic
        fun getConfig(configName: String?): String? {
            if (configName == null) return null
            // Configs is a single JSON map of config name to JSON text, decoded whole on every
            // call.
            val map: HashMap<String, String>? = loadedInstance()?.getObject(DataStorePrefKey.Configs, stringMapType)
            return map?.get(configName)
        }

        @JvmStatic
        fun setConfig(configName: String?, json: String?) {
            // Waiting for the load keeps the map below from being built on an empty pre-load base
            // and then replacing the stored one.
            val dsm = loadedInstance() ?: return
            if (configName == null) return
            val map: HashMap<String, String> = dsm.getObject(DataStorePrefKey.Configs, stringMapType) ?: HashMap()
            // A null json removes the config, e.g. setConfig("x", null) drops x from the map.
            if (json == null) map.remove(configName) else map[configName] = json
            dsm.putObject(DataStorePrefKey.Configs, map)
        }

        /**
         * Seconds of the last sync of the config, 0 when never synced.
         */
        @JvmStatic
        fun getConfigTimestamp(configName: String?): Long {
            if (configName == null) return 0L
            val map: HashMap<String, Number>? = loadedInstance()?.getObject(DataStorePrefKey.ConfigsTimestamp, numberMapType)
            // Zero for an unknown name; the Number from the decoded map is widened with toLong.
            return map?.get(configName)?.toLong() ?: 0L
        }

        @JvmStatic
        fun setConfigTimestamp(configName: String?, timestamp: Long) {
            val dsm = loadedInstance() ?: return
            if (configName == null) return
            val map: HashMap<String, Number> = dsm.getObject(DataStorePrefKey.ConfigsTimestamp, numberMapType) ?: HashMap()
            map[configName] = timestamp
            dsm.putObject(DataStorePrefKey.ConfigsTimestamp, map)
        }

        @JvmStatic
        fun getAdConfig(): TAdConfigWrapper? =
            loadedInstance()?.getObject(DataStorePrefKey.AdConfig, TAdConfigWrapper::class.java)

        @JvmStatic
        fun setAdConfig(adConfig: TAdConfigWrapper?) {
            // Unlike setConfig, this stores even before the load has finished.
            instance?.putObject(DataStorePrefKey.AdConfig, adConfig)
        }

        @JvmStatic
        fun getRewardedVideoConfig(): TMembersRewardedVideoConfig? =
            loadedInstance()?.getObject(DataStorePrefKey.RewardedAdConfig, TMembersRewardedVideoConfig::class.java)

        @JvmStatic
        fun setRewardedVideoConfig(config: TMembersRewardedVideoConfig?) {
            instance?.putObject(DataStorePrefKey.RewardedAdConfig, config)
        }

        // endregion

        // region member

        @JvmStatic
        fun getMemberCookies(): HashMap<String, String> =
            loadedInstance()?.getObject(DataStorePrefKey.MemberCookie, stringMapType) ?: HashMap()

        @JvmStatic
        fun setMemberCookies(cookies: Map<String, String>?) {
            val dsm = instance ?: return
            // The map is copied before JSON and saver, so later changes to the caller's map reach
            // neither; null becomes an empty map, which is how resetData clears the cookies.
            val copy = HashMap(cookies ?: emptyMap())
            dsm.putSaved(DataStorePrefKey.MemberCookie, gson.toJson(copy)) {
                MemberCookiesSaver(dsm, copy).invoke()
            }
        }

        @JvmStatic
        fun getMemberCookiesWithExpires(): HashMap<String, String> =
            loadedInstance()?.getObject(DataStorePrefKey.MemberCookieWithExpires, stringMapType) ?: HashMap()

        @JvmStatic
        fun setMemberCookiesWithExpires(cookies: Map<String, String>?) {
            val dsm = instance ?: return
            val copy = HashMap(cookies ?: emptyMap())
            dsm.putSaved(DataStorePrefKey.MemberCookieWithExpires, gson.toJson(copy)) {
                MemberCookiesWithExpiresSaver(dsm, copy).invoke()
            }
        }

        /**
         * An empty stored uuid answers null, so the "" left by setMemberUuid(null) reads back as
         * null.
         */
        @JvmStatic
        fun getMemberUuid(): String? = loadedInstance()?.getString(DataStorePrefKey.MemberUuid)?.takeIf { it.isNotEmpty() }

        @JvmStatic
        fun setMemberUuid(uuid: String?) {
            val dsm = instance ?: return
            val value = uuid ?: ""
            dsm.putSaved(DataStorePrefKey.MemberUuid, value) { MemberUuidSaver(dsm, value).invoke() }
        }

        @JvmStatic
        fun getUserAgent(): String {
            // Does not wait for the load: a non-empty in-memory value is used, else the shared
            // preference is read directly, and "" when there is no instance.
            instance?.getString(DataStorePrefKey.UserAgent)?.let { if (it.isNotEmpty()) return it }
            return instance?.let { PrefUtil.getString(it.context, DataStorePrefKey.UserAgent.value) } ?: ""
        }

        @JvmStatic
        fun setUserAgent(userAgent: String?) {
            val dsm = instance ?: return
            val value = userAgent ?: ""
            // Same order as putSaved: memory now, saver later in a coroutine.
            dsm.values[DataStorePrefKey.UserAgent.value] = value
            DataStoreUtil.runInCoroutine { UserAgentSaver(dsm, value).invoke() }
        }

        @JvmStatic
        fun getMemberHomeLivePersonalize(): THomeLivePersonalizedWrapper? =
            loadedInstance()?.getObject(DataStorePrefKey.MemberHomeLivePersonalize, THomeLivePersonalizedWrapper::class.java)

        @JvmStatic
        fun setMemberHomeLivePersonalize(wrapper: THomeLivePersonalizedWrapper?) {
            instance?.putObject(DataStorePrefKey.MemberHomeLivePersonalize, wrapper)
        }

        @JvmStatic
        fun getAppUsages(): TAppUsages? =
            loadedInstance()?.getObject(DataStorePrefKey.AppUsages, TAppUsages::class.java)

        @JvmStatic
        fun setAppUsages(usages: TAppUsages?) {
            val dsm = instance ?: return
            // A null value is ignored, so stored usages cannot be cleared through this setter.
            if (usages == null) return
            dsm.putSaved(DataStorePrefKey.AppUsages, gson.toJson(usages)) { AppUsagesSaver(dsm, usages).invoke() }
        }

        @JvmStatic
        fun getCookieConfirmed(): Boolean = loadedInstance()?.getBoolean(DataStorePrefKey.CookieConfirmed) ?: false

        @JvmStatic
        fun setCookieConfirmed(confirmed: Boolean) {
            instance?.putBoolean(DataStorePrefKey.CookieConfirmed, confirmed)
        }

        @JvmStatic
        fun getUmpConsent(): Boolean = loadedInstance()?.getBoolean(DataStorePrefKey.UmpConsent) ?: false

        @JvmStatic
        fun setUmpConsent(consent: Boolean) {
            instance?.putBoolean(DataStorePrefKey.UmpConsent, consent)
        }

        // endregion

        // region paid plan

        @JvmStatic
        fun getIapPageViewed(): Boolean = loadedInstance()?.getBoolean(DataStorePrefKey.IapPageViewed) ?: false

        @JvmStatic
        fun setIapPageViewed(viewed: Boolean) {
            instance?.putBoolean(DataStorePrefKey.IapPageViewed, viewed)
        }

        @JvmStatic
        fun setIapSubscribed(subscribed: Boolean) {
            instance?.putBoolean(DataStorePrefKey.IapSubscribed, subscribed)
        }

        /**
         * Order id -> uid of the member the purchase was consumed for.
         */
        @JvmStatic
        fun getIapHistory(): HashMap<String, String> =
            loadedInstance()?.getObject(DataStorePrefKey.IapHistory, stringMapType) ?: HashMap()

        @JvmStatic
        fun setIapHistory(history: Map<String, String>?) {
            instance?.putObject(DataStorePrefKey.IapHistory, history)
        }

        /**
         * Looks the order up in the whole decoded history; null for a null order id or an unknown
         * order.
         */
        @JvmStatic
        fun getOrderIdIapHistory(orderId: String?): String? = orderId?.let { getIapHistory()[it] }

        @JvmStatic
        fun getIapSubscribedValidationTimestamp(): Long =
            loadedInstance()?.getLong(DataStorePrefKey.IapSubscribedValidationTimestamp) ?: 0L

        @JvmStatic
        fun setIapSubscribedValidationTimestamp(timestamp: Long) {
            instance?.putLong(DataStorePrefKey.IapSubscribedValidationTimestamp, timestamp)
        }

        @JvmStatic
        fun getIapPromoteDialogTimestamp(): Long =
            loadedInstance()?.getLong(DataStorePrefKey.IapPromoteDialogTimestamp) ?: 0L

        @JvmStatic
        fun setIapPromoteDialogTimestamp(timestamp: Long) {
            instance?.putLong(DataStorePrefKey.IapPromoteDialogTimestamp, timestamp)
        }

        @JvmStatic
        var iapSubscriptionModalTimestamp: Long
            get() = loadedInstance()?.getLong(DataStorePrefKey.IapSubscriptionModalTimestamp) ?: 0L
            set(value) {
                instance?.putLong(DataStorePrefKey.IapSubscriptionModalTimestamp, value)
            }

        @JvmStatic
        var iapSubscriptionModalVariation: Int
            get() = loadedInstance()?.getInt(DataStorePrefKey.IapSubscriptionModalVariation) ?: 0
            set(value) {
                instance?.putInt(DataStorePrefKey.IapSubscriptionModalVariation, value)
            }

        // endregion

        // region threads and posts

        @JvmStatic
        fun getTidsVisited(): TVisitedThreadsWrapper? =
            loadedInstance()?.getObject(DataStorePrefKey.TidsVisited, TVisitedThreadsWrapper::class.java)

        @JvmStatic
        fun setTidsVisited(wrapper: TVisitedThreadsWrapper?) {
            instance?.putObject(DataStorePrefKey.TidsVisited, wrapper)
        }

        /**
         * [tid, subject] of the last thread read; [null, null] when none.
         */
        @JvmStatic
        fun getTidVisited(): List<String?> {
            val list: ArrayList<String>? = loadedInstance()?.getObject(DataStorePrefKey.TidVisited, stringListType)
            // Fewer than two stored entries, or none, gives [null, null], so callers can read
            // index 0 and 1 without checks.
            return if (list != null && list.size >= 2) list else listOf(null, null)
        }

        @JvmStatic
        fun setTidVisited(tidAndSubject: List<*>?) {
            // Elements are stored by toString with nulls kept, e.g. [123, "Title"] becomes ["123",
            // "Title"].
            instance?.putObject(DataStorePrefKey.TidVisited, tidAndSubject?.map { it?.toString() })
        }

        @JvmStatic
        fun getThreadExposure(): ArrayList<String> =
            loadedInstance()?.getObject(DataStorePrefKey.ThreadExposure, stringListType) ?: ArrayList()

        @JvmStatic
        fun setThreadExposure(tids: List<String>?) {
            instance?.putObject(DataStorePrefKey.ThreadExposure, tids)
        }

        /**
         * tid -> reply count when the thread was last read.
         */
        @JvmStatic
        fun getThreadViewedAndRepliedCount(): HashMap<String, Number> =
            loadedInstance()?.getObject(DataStorePrefKey.ThreadViewedAndRepliedCount, numberMapType) ?: HashMap()

        @JvmStatic
        fun setThreadViewedAndRepliedCount(map: Map<String, Number>?) {
            instance?.putObject(DataStorePrefKey.ThreadViewedAndRepliedCount, map)
        }

        /**
         * -1 when the thread was never read.
         */
        @JvmStatic
        fun getTidThreadViewedAndRepliedCount(tid: String?): Int =
            tid?.let { getThreadViewedAndRepliedCount()[it]?.toInt() } ?: -1

        @JvmStatic
        fun getNotiNewReplies(): HashMap<String, Number> =
            loadedInstance()?.getObject(DataStorePrefKey.NotiNewReplies, numberMapType) ?: HashMap()

        @JvmStatic
        fun setNotiNewReplies(map: Map<String, Number>?) {
            instance?.putObject(DataStorePrefKey.NotiNewReplies, map)
        }

        @JvmStatic
        fun getTidNotiNewReplies(tid: String?): Int = tid?.let { getNotiNewReplies()[it]?.toInt() } ?: 0

        @JvmStatic
        fun resetTidNotiNewReplies(tid: String?) {
            if (tid == null) return
            // Writes back only when the tid had an entry; before the load the map is empty, so
            // nothing is written.
            val map = getNotiNewReplies()
            if (map.remove(tid) != null) setNotiNewReplies(map)
        }

        @JvmStatic
        fun getNotiTotalReplies(): HashMap<String, Number> =
            loadedInstance()?.getObject(DataStorePrefKey.NotiTotalReplies, numberMapType) ?: HashMap()

        @JvmStatic
        fun setNotiTotalReplies(map: Map<String, Number>?) {
            instance?.putObject(DataStorePrefKey.NotiTotalReplies, map)
        }

        /**
         * -1 when no total is known for the thread.
         */
        @JvmStatic
        fun getTidNotiTotalReplies(tid: String?): Int = tid?.let { getNotiTotalReplies()[it]?.toInt() } ?: -1

        /**
         * fid -> view mode of the forum's thread list.
         */
        @JvmStatic
        fun getThreadListViewMode(): HashMap<String, Number> =
            loadedInstance()?.getObject(DataStorePrefKey.ThreadListViewMode, numberMapType) ?: HashMap()

        @JvmStatic
        fun setThreadListViewMode(map: Map<String, Number>?) {
            instance?.putObject(DataStorePrefKey.ThreadListViewMode, map)
        }

        /**
         * defaultMode for a null fid, a fid with no stored mode, or before the load.
         */
        @JvmStatic
        fun getFidThreadListViewMode(fid: String?, defaultMode: Int): Int =
            fid?.let { getThreadListViewMode()[it]?.toInt() } ?: defaultMode

        @JvmStatic
        fun getPostExtendedReadingsShownTimes(): Long =
            loadedInstance()?.getLong(DataStorePrefKey.PostExtendedReadingsShownTimes, -1L) ?: -1L

        @JvmStatic
        fun setPostExtendedReadingsShownTimes(time: Long) {
            instance?.putLong(DataStorePrefKey.PostExtendedReadingsShownTimes, time)
        }

        /**
         * "tid:page:pid" records separated by commas.
         */
        @JvmStatic
        fun getPostWebviewLastReadPid(): String = loadedInstance()?.getString(DataStorePrefKey.PostWebviewLastReadPid) ?: ""

        @JvmStatic
        fun setPostWebviewLastReadPid(value: String?) {
            instance?.putString(DataStorePrefKey.PostWebviewLastReadPid, value ?: "")
        }

        @JvmStatic
        var postWebviewPageControlReminder: Int
            get() = loadedInstance()?.getInt(DataStorePrefKey.PostWebviewPageControlReminder) ?: 0
            set(value) {
                instance?.putInt(DataStorePrefKey.PostWebviewPageControlReminder, value)
            }

        @JvmStatic
        fun getVideoTutorialShown(): Boolean = loadedInstance()?.getBoolean(DataStorePrefKey.VideoTutorialShown) ?: false

        @JvmStatic
        fun setVideoTutorialShown(shown: Boolean) {
            instance?.putBoolean(DataStorePrefKey.VideoTutorialShown, shown)
        }

        @JvmStatic
        fun getDraftCreateThread(): PostDraft? =
            loadedInstance()?.getObject(DataStorePrefKey.DraftCreateThread, PostDraft::class.java)

        @JvmStatic
        fun setDraftCreateThread(postDraft: PostDraft?) {
            instance?.putObject(DataStorePrefKey.DraftCreateThread, postDraft)
        }

        /**
         * Never null once loaded: an empty wrapper when nothing is stored, so drafts can be added.
         */
        @JvmStatic
        fun getDraftFullReply(): TFullReplyPostDraftWrapper? {
            // The null before the load tells callers drafts cannot be read yet; stored JSON that
            // fails to decode also ends in a new empty wrapper.
            val dsm = loadedInstance() ?: return null
            return dsm.getObject(DataStorePrefKey.DraftFullReply, TFullReplyPostDraftWrapper::class.java)
                ?: TFullReplyPostDraftWrapper()
        }

        @JvmStatic
        fun setDraftFullReply(draftFullReply: TFullReplyPostDraftWrapper?) {
            instance?.putObject(DataStorePrefKey.DraftFullReply, draftFullReply)
        }

        @JvmStatic
        fun getDraftQuickReply(): TQuickReplyPostDraftWrapper? {
            // Same rule as getDraftFullReply: null only before the load, otherwise a wrapper.
            val dsm = loadedInstance() ?: return null
            return dsm.getObject(DataStorePrefKey.DraftQuickReply, TQuickReplyPostDraftWrapper::class.java)
                ?: TQuickReplyPostDraftWrapper()
        }

        @JvmStatic
        fun setDraftQuickReply(draftFullReply: TQuickReplyPostDraftWrapper?) {
            instance?.putObject(DataStorePrefKey.DraftQuickReply, draftFullReply)
        }

        // endregion

        // region forums

        @JvmStatic
        fun getFidsVisited(): List<String> =
            loadedInstance()?.getObject<ArrayList<String>>(DataStorePrefKey.ForumFidsVisited, stringListType) ?: emptyList()

        @JvmStatic
        fun setFidsVisited(fids: List<String>?) {
            instance?.putObject(DataStorePrefKey.ForumFidsVisited, fids)
        }

        /**
         * Puts the forum first in the visited list, once, keeping the newest MAX_HISTORY.
         */
        @JvmStatic
        fun updateFidsVisited(fid: String?) {
            if (fid.isNullOrEmpty()) return
            // The read below must see the stored list; before the load it would be empty and its
            // result would replace the stored history.
            loadedInstance() ?: return
            // E.g. [3, 7, 9] with fid 7 becomes [7, 3, 9]; with 20 stored and a new fid, the last
            // one is dropped.
            setFidsVisited((listOf(fid) + getFidsVisited().filter { it != fid }).take(MAX_HISTORY))
        }

        @JvmStatic
        fun getFidsThreadCreated(): List<String> =
            loadedInstance()?.getObject<ArrayList<String>>(DataStorePrefKey.ForumFidsThreadCreated, stringListType) ?: emptyList()

        @JvmStatic
        fun setFidsThreadCreated(fids: List<String>?) {
            instance?.putObject(DataStorePrefKey.ForumFidsThreadCreated, fids)
        }

        @JvmStatic
        fun updateFidsThreadCreated(fid: String?) {
            if (fid.isNullOrEmpty()) return
            // Same move-to-front and MAX_HISTORY cut as updateFidsVisited, e.g. [5, 6] with fid 6
            // becomes [6, 5].
            setFidsThreadCreated((listOf(fid) + getFidsThreadCreated().filter { it != fid }).take(MAX_HISTORY))
        }

        @JvmStatic
        fun getAdminMoveThreadFidFrequent(): TForumItemWrapper? =
            loadedInstance()?.getObject(DataStorePrefKey.AdminMoveThreadFidFrequent, TForumItemWrapper::class.java)

        @JvmStatic
        fun setAdminMoveThreadFidFrequent(wrapper: TForumItemWrapper?) {
            instance?.putObject(DataStorePrefKey.AdminMoveThreadFidFrequent, wrapper)
        }

        @JvmStatic
        fun getAdminMoveThreadFidHistory(): TForumItemWrapper? =
            loadedInstance()?.getObject(DataStorePrefKey.AdminMoveThreadFidHistory, TForumItemWrapper::class.java)

        @JvmStatic
        fun setAdminMoveThreadFidHistory(wrapper: TForumItemWrapper?) {
            instance?.putObject(DataStorePrefKey.AdminMoveThreadFidHistory, wrapper)
        }

        /**
         * fid -> time (seconds) the forum's rule reminder was turned off.
         */
        @JvmStatic
        fun getForumRuleReminder(): HashMap<String, Number> =
            loadedInstance()?.getObject(DataStorePrefKey.ForumRuleReminder, numberMapType) ?: HashMap()

        @JvmStatic
        fun setForumRuleReminder(map: Map<String, Number>?) {
            instance?.putObject(DataStorePrefKey.ForumRuleReminder, map)
        }

        /**
         * Null for a null fid or a reminder never turned off; the raw Number is returned, so
         * callers choose the conversion.
         */
        @JvmStatic
        fun getFidForumRuleReminder(fid: String?): Number? = fid?.let { getForumRuleReminder()[it] }

        @JvmStatic
        fun getFidGamblingWarnTimestamp(): Long = loadedInstance()?.getLong(DataStorePrefKey.FidGamblingWarnTimestamp) ?: 0L

        @JvmStatic
        fun setFidGamblingWarnTimestamp(timestamp: Long) {
            instance?.putLong(DataStorePrefKey.FidGamblingWarnTimestamp, timestamp)
        }

        // endregion

        // region misc

        @JvmStatic
        fun getGlobalMsgs(): HashMap<String, Any> =
            loadedInstance()?.getObject(DataStorePrefKey.GlobalMsgs, anyMapType) ?: HashMap()

        @JvmStatic
        fun setGlobalMsgs(map: Map<String, Any?>?) {
            instance?.putObject(DataStorePrefKey.GlobalMsgs, map)
        }

        /**
         * Values may be any JSON type; toString turns a non-string value into text.
         */
        @JvmStatic
        fun getGlobalMsg(messageId: String?): String? = messageId?.let { getGlobalMsgs()[it]?.toString() }

        @JvmStatic
        fun getOpenAppPendingUrl(): String = loadedInstance()?.getString(DataStorePrefKey.OpenAppPendingUrl) ?: ""

        @JvmStatic
        fun setOpenAppPendingUrl(url: String?) {
            // Null is stored as "", which the getter answers the same way as nothing stored.
            instance?.putString(DataStorePrefKey.OpenAppPendingUrl, url ?: "")
        }

        @JvmStatic
        fun getSearchHistory(): ArrayList<String> =
            loadedInstance()?.getObject(DataStorePrefKey.SearchHistory, stringListType) ?: ArrayList()

        @JvmStatic
        fun setSearchHistory(history: List<String>?) {
            instance?.putObject(DataStorePrefKey.SearchHistory, history)
        }

        @JvmStatic
        fun getPostSearchHistory(): ArrayList<String> =
            loadedInstance()?.getObject(DataStorePrefKey.PostSearchHistory, stringListType) ?: ArrayList()

        @JvmStatic
        fun setPostSearchHistory(history: List<String>?) {
            instance?.putObject(DataStorePrefKey.PostSearchHistory, history)
        }

        @JvmStatic
        fun getEmoticonDownloadFailed(): Boolean = loadedInstance()?.getBoolean(DataStorePrefKey.EmoticonDownloadFailed) ?: false

        @JvmStatic
        fun setEmoticonDownloadFailed(failed: Boolean) {
            instance?.putBoolean(DataStorePrefKey.EmoticonDownloadFailed, failed)
        }

        @JvmStatic
        fun getEmoticonFrequentlyUsed(): TConfigSmiliesGroup? =
            loadedInstance()?.getObject(DataStorePrefKey.EmoticonFrequentlyUsed, TConfigSmiliesGroup::class.java)

        @JvmStatic
        fun setEmoticonFrequentlyUsed(group: TConfigSmiliesGroup?) {
            instance?.putObject(DataStorePrefKey.EmoticonFrequentlyUsed, group)
        }

        // endregion
    }
}
