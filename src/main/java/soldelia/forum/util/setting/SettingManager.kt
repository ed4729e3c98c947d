/*
 * Keeps the app's user settings (notification switches, text-size levels, image loading and
 * display modes) in one process-wide instance and saves every change to DataStore. init(context)
 * creates that instance once. Its constructor loads the size and image-mode tables from resources,
 * then reads every setting from DataStore in the background, with values from the old shared
 * preferences as defaults, and posts true to an observable when the read is done. Companion
 * properties are the only way in: getters return the instance field, or a fixed fallback when no
 * instance exists, and setters update the field and write it out. Text-size setters also post a
 * change message on a dedicated EventBus, and the notification switches are synced with the server
 * as a full set.
 */
package soldelia.forum.util.setting

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soldelia.forum.app.R
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.dto.TNotificationSettingWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.service.BaseErrorListener
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.Feature
import soldelia.forum.util.PrefUtil
import soldelia.forum.util.datastore.DataStoreUtil
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.user.UserManager

/**
 * The companion's init creates the one instance that every companion property reads and writes,
 * and it passes the application context; an object built directly here is never seen by the
 * companion.
 */
class SettingManager constructor(private val context: Context) {
    /**
     * Starts false and becomes true once, when the DataStore read in the init block finishes;
     * observableInited exposes it so callers can wait for loaded values.
     */
    private val inited = MutableLiveData(false)
    private var darkMode = false
    private var nightMode = false
    private var ppid = false
    private var powerSaveMode = false
    private var imgWatermark = false
    private var extendedReadings = false
    private var dataSaveMode = false
    /**
     * Index into imgLoadModeVals, and the mode that isImgAutoLoad switches on: 1 loads only on
     * Wi-Fi, 2 never loads, and any other value always loads.
     */
    private var imgLoadMode = 0
    private val imgLoadModeVals: Array<String>
    private var threadSwipe = false
    /**
     * All fields keep these initial values until the background read overwrites them, so code that
     * reads them early gets these values.
     */
    private var notiMarketing = true
    private var notiSubscription = true
    private var notiQuote = true
    private var notiPM = true
    private var notiFollow = true
    private var notiNewFan = true
    private var notiAchievement = true
    private var notiGift = true
    private var notiTag = true
    /**
     * Levels are indices into the size tables below; the initial 3 and 1 match the companion
     * getter fallbacks and the old-preference defaults.
     */
    private var textSizeLevelThreadSubject = 3
    private var textSizeLevelPostContent = 1
    private val textSizeValsThreadSubject: IntArray
    private val textSizeValsPostContent: IntArray

    init {
        // The resource tables are read once here; a level picks one entry, so a table's size sets
        // the highest valid level.
        textSizeValsThreadSubject =
            context.resources.getIntArray(R.array.subjectTextSizes)
        // Devices for which PostWebViewUtil.requireContentScaling() is true get a separate content
        // size table.
        textSizeValsPostContent =
            context.resources.getIntArray(
                if (PostWebViewUtil.requireContentScaling()) R.array.contentTextSizesForOldDevices
                else R.array.contentTextSizes
            )
        imgLoadModeVals =
            context.resources.getStringArray(R.array.autoImageLoadingMode)

        // The settings read runs inside DataStoreUtil.runInCoroutine, so the constructor returns
        // before these fields are filled.
        DataStoreUtil.runInCoroutine {
            // The key list and the default list come from two methods and must match index for
            // index; both hold 20 entries.
            val prefKeys = getPrefKeys()
            DataStoreUtil.readBundle(
                context, prefKeys,
                defaultVals = withContext(Dispatchers.IO) {
                    // The shared-preference reads run on Dispatchers.IO; because the result is an
                    // argument, it is fully computed before readBundle is called.
                    getDefaultPrefKeyVals()
                }
            ).run {
                // Notification flags are looked up by their status strings, and every other
                // setting by its DataStore key's name.
                notiMarketing = getBoolean(
                    SettingsNotificationStatus.Marketing.status
                )
                notiSubscription = getBoolean(
                    SettingsNotificationStatus.Subscription.status
                )
                notiQuote = getBoolean(
                    SettingsNotificationStatus.Quote.status
                )
                notiPM = getBoolean(
                    SettingsNotificationStatus.PM.status
                )
                notiFollow = getBoolean(
                    SettingsNotificationStatus.Follow.status
                )
                notiNewFan = getBoolean(
                    SettingsNotificationStatus.NewFan.status
                )
                notiAchievement = getBoolean(
                    SettingsNotificationStatus.Achievement.status
                )
                notiGift = getBoolean(
                    SettingsNotificationStatus.Gift.status
                )
                notiTag = getBoolean(
                    SettingsNotificationStatus.Tag.status
                )
                // Stored levels are taken as they are, with no check against the bounds of the
                // size tables that textSizeThreadSubject and textSizePostContent index.
                textSizeLevelThreadSubject = getInt(
                    DataStoreUtil.prefKeyTextSizeLevelThreadSubject.name
                )
                textSizeLevelPostContent = getInt(
                    DataStoreUtil.prefKeyTextSizeLevelPostContent.name
                )
                imgLoadMode = getInt(
                    DataStoreUtil.prefKeyImgLoadMode.name
                )
                dataSaveMode = getBoolean(
                    DataStoreUtil.prefKeyDataSaveMode.name
                )
                nightMode = getBoolean(
                    DataStoreUtil.prefKeyNightMode.name
                )
                darkMode = getBoolean(
                    DataStoreUtil.prefKeyDarkMode.name
                )
                powerSaveMode = getBoolean(
                    DataStoreUtil.prefKeyPowerSaveMode.name
                )
                threadSwipe = getBoolean(
                    DataStoreUtil.prefKeyThreadSwipe.name
                )
                extendedReadings = getBoolean(
                    DataStoreUtil.prefKeyExtendedReadings.name
                )
                ppid = getBoolean(
                    DataStoreUtil.prefKeyPPID.name
                )
                // Default is True (keep watermark on photos) for user
                imgWatermark = getBoolean(
                    DataStoreUtil.prefKeyImgWatermark.name
                )
            }

            // postValue, not setValue, is used so this may run off the main thread.
            inited.postValue(true)
        }
    }

    // Values from the old shared preferences, used as defaults for the keys of getPrefKeys() in the same order
    private fun getDefaultPrefKeyVals(): List<Any?> = listOf(
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Marketing.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Subscription.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Quote.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.PM.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Follow.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.NewFan.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Achievement.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Gift.status,
            true,
        ),
        PrefUtil.getBoolean(
            context,
            SettingsNotificationStatus.Tag.status,
            true,
        ),
        PrefUtil.getInt(
            context,
            "PREF_TEXT_SIZE_LEVEL_LIST_SUBJECT",
            3,
        ),
        PrefUtil.getInt(
            context,
            "PREF_TEXT_SIZE_LEVEL_POST_LIST_CONTENT",
            1,
        ),
        PrefUtil.getInt(
            context,
            "KEY_AUTO_LOAD_IMAGE_MODE",
            0,
        ),
        PrefUtil.getBoolean(
            context,
            "KEY_LOW_DATA_MODE"
        ),
        PrefUtil.getInt(
            context,
            "KEY_NIGHT_MODE",
            0,
        ) == 1,
        PrefUtil.getBoolean(
            context,
            "KEY_DARK_MODE"
        ),
        PrefUtil.getBoolean(
            context,
            "KEY_POWER_SAVE_MODE"
        ),
        PrefUtil.getBoolean(
            context,
            "KEY_SWIPE_POST_LIST"
        ),
        PrefUtil.getBoolean(
            context,
            "KEY_EXTENDED_READING_POPUP"
        ),
        PrefUtil.getBoolean(
            context,
            "KEY_AD_PPID_OPT_OUT"
        ),
        PrefUtil.getBoolean(
            context,
            "KEY_WATERMARK",
            true
        )
    )

    /**
     * Besides matching the default list, this decides what the init block can read: a new setting
     * needs a key here, a default at the same index and a read into its field.
     */
    private fun getPrefKeys(): List<Preferences.Key<*>> = listOf(
        DataStoreUtil.prefKeyNotiMarketing,
        DataStoreUtil.prefKeyNotiSubscription,
        DataStoreUtil.prefKeyNotiQuote,
        DataStoreUtil.prefKeyNotiPM,
        DataStoreUtil.prefKeyNotiFollow,
        DataStoreUtil.prefKeyNotiNewFan,
        DataStoreUtil.prefKeyNotiAchievement,
        DataStoreUtil.prefKeyNotiGift,
        DataStoreUtil.prefKeyNotiTag,
        DataStoreUtil.prefKeyTextSizeLevelThreadSubject,
        DataStoreUtil.prefKeyTextSizeLevelPostContent,
        DataStoreUtil.prefKeyImgLoadMode,
        DataStoreUtil.prefKeyDataSaveMode,
        DataStoreUtil.prefKeyNightMode,
        DataStoreUtil.prefKeyDarkMode,
        DataStoreUtil.prefKeyPowerSaveMode,
        DataStoreUtil.prefKeyThreadSwipe,
        DataStoreUtil.prefKeyExtendedReadings,
        DataStoreUtil.prefKeyPPID,
        DataStoreUtil.prefKeyImgWatermark
    )

    /**
     * Every member goes through the single instance. Before init has run, getters return fixed
     * fallbacks and setters do nothing, so nothing is stored.
     */
    companion object {
        // Passed to each TPhoneService.newInstance call below.
        private const val TAG = "SettingManager"

        // The instance holds a Context in a static field; init gives it the application context,
        // which lives as long as the process.
        @SuppressLint("StaticFieldLeak")
        private var instance: SettingManager? = null

        // Kept apart from EventBus.getDefault(), so subscribers must register on the bus returned
        // by getTextSizeChangedEventBus to receive text-size messages.
        private var textSizeChangedEventBus: EventBus? = null

        @JvmStatic
        fun getTextSizeChangedEventBus(): EventBus {
            // The first call creates the bus and later calls return that same bus.
            if (textSizeChangedEventBus == null) {
                textSizeChangedEventBus = EventBus()
            }
            return textSizeChangedEventBus!!
        }

        // Every read-write setting below follows this pattern: read the instance field with a
        // fallback, and on write update the field and then call DataStoreUtil.edit with the
        // matching key.
        @JvmStatic
        var darkMode: Boolean
            get() = instance?.darkMode ?: false
            set(enabled) {
                // Inside run the receiver is the instance, so darkMode here is its private field,
                // not this companion property, and the setter does not call itself.
                instance?.run {
                    darkMode = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyDarkMode, enabled)
                }
            }

        @JvmStatic
        var nightMode: Boolean
            get() = instance?.nightMode ?: false
            set(enabled) {
                instance?.run {
                    nightMode = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNightMode, enabled)
                }
            }

        // When Feature.ENABLE_ALLOW_PPID_TRACKING is off, the getter reports true whatever is
        // stored; the setter still stores the given value.
        @JvmStatic
        var ppid: Boolean
            get() =
                if (Feature.ENABLE_ALLOW_PPID_TRACKING) instance?.ppid ?: false
                else true
            set(enabled) {
                instance?.run {
                    ppid = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyPPID, enabled)
                }
            }

        @JvmStatic
        var powerSaveMode: Boolean
            get() = instance?.powerSaveMode ?: false
            set(enabled) {
                instance?.run {
                    powerSaveMode = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyPowerSaveMode, enabled)
                }
            }

        @JvmStatic
        var imgWatermark: Boolean
            get() = instance?.imgWatermark ?: false
            set(enabled) {
                instance?.run {
                    imgWatermark = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyImgWatermark, enabled)
                }
            }

        @JvmStatic
        var extendedReadings: Boolean
            get() = instance?.extendedReadings ?: false
            set(allowed) {
                instance?.run {
                    extendedReadings = allowed
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyExtendedReadings, allowed)
                }
            }

        @JvmStatic
        var dataSaveMode: Boolean
            get() = instance?.dataSaveMode ?: false
            set(enabled) {
                instance?.run {
                    dataSaveMode = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyDataSaveMode, enabled)
                }
            }

        @JvmStatic
        var imgLoadMode: Int
            get() = instance?.imgLoadMode ?: 0
            set(value) {
                // Values are not checked; imgLoadModeVal indexes the mode table with this value,
                // so it must be a valid index there.
                instance?.run {
                    imgLoadMode = value
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyImgLoadMode, value)
                }
            }

        @JvmStatic
        val imgLoadModeVals: Array<String>?
            get() = instance?.imgLoadModeVals

        // Throws if imgLoadMode is outside the table's indices; with no instance the fixed
        // fallback string is returned.
        @JvmStatic
        val imgLoadModeVal: String
            get() = imgLoadModeVals?.get(imgLoadMode) ?: "永遠"

        @JvmStatic
        var threadSwipe: Boolean
            get() = instance?.threadSwipe ?: false
            set(allowed) {
                instance?.run {
                    threadSwipe = allowed
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyThreadSwipe, allowed)
                }
            }

        // One less than the table size: a table of 6 sizes gives max level 5, and with no instance
        // it is 1 - 1 = 0.
        @JvmStatic
        val textSizeMaxLevelThreadSubject: Int
            get() = (textSizeValsThreadSubject?.size ?: 1) - 1

        @JvmStatic
        var textSizeLevelThreadSubject: Int
            get() = instance?.textSizeLevelThreadSubject ?: 3
            set(level) {
                instance?.run {
                    // The field is set before the message is posted, so listeners that read
                    // textSizeThreadSubject in response already get the new size.
                    textSizeLevelThreadSubject = level

                    DataStoreUtil.edit(
                        context = context,
                        preferencesKey = DataStoreUtil.prefKeyTextSizeLevelThreadSubject,
                        value = level
                    )

                    // Only the level setters post messages; the stored level reaches DataStore
                    // through the edit call just above.
                    postTextSizeChangedMsg(TextSizeType.ThreadSubject)
                }
            }

        // Picks the entry at the current level, so level 3 gives the fourth entry; 19 is returned
        // only when there is no instance.
        @JvmStatic
        val textSizeThreadSubject: Int
            get() = textSizeValsThreadSubject?.get(
                textSizeLevelThreadSubject
            ) ?: 19

        @JvmStatic
        val textSizeMaxLevelPostContent: Int
            get() = (textSizeValsPostContent?.size ?: 1) - 1

        @JvmStatic
        var textSizeLevelPostContent: Int
            get() = instance?.textSizeLevelPostContent ?: 1
            set(level) {
                instance?.run {
                    // Same order as the subject setter: field first, then storage, then the
                    // message, so listeners read the new value.
                    textSizeLevelPostContent = level

                    DataStoreUtil.edit(
                        context = context,
                        preferencesKey = DataStoreUtil.prefKeyTextSizeLevelPostContent,
                        value = level
                    )

                    postTextSizeChangedMsg(TextSizeType.PostContent)
                }
            }

        // Picks the entry at the content level, so level 1 gives the second entry; 18 is the
        // fallback with no instance.
        @JvmStatic
        val textSizePostContent: Int
            get() = textSizeValsPostContent?.get(
                textSizeLevelPostContent
            ) ?: 18

        // The subject size minus 8 on a tablet in portrait and minus 5 elsewhere: a subject size
        // of 19 gives 14 on a phone and 11 on a portrait tablet. With no instance it gives 19 - 0
        // = 19.
        @JvmStatic
        val textSizeThreadContent: Int
            get() = textSizeThreadSubject - ((instance?.run {
                if (DeviceUtil.isTablet(context) && DeviceUtil
                                .isPortraitMode(context)) 8 else 5
            } ?: 0))

        // Null before init; otherwise it holds false until the background read posts true.
        @JvmStatic
        val observableInited: MutableLiveData<Boolean>?
            get() = instance?.inited

        // Only the first call with a non-null context creates the instance and later contexts are
        // ignored; a null context before any instance exists returns null.
        @JvmStatic
        fun init(context: Context?): SettingManager? {
            if (context != null && instance == null) {
                instance = SettingManager(context.applicationContext)
            }
            return instance
        }

        @JvmStatic
        fun isImgAutoLoad(context: Context?): Boolean {
            // A null context or a disabled feature means images always auto-load, whatever mode is
            // stored.
            if (context == null || !Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING) {
                return true
            }

            return when (imgLoadMode) {
                // Compares the network class string with "WIFI"; any other class blocks
                // auto-loading in this mode.
                1 -> "WIFI" == AppUtil.getNetworkClass(context)
                2 -> false
                else -> true
            }
        }

        // Notification getters fall back to true with no instance, while isNotiEnabled returns
        // false in that case.
        @JvmStatic
        var notiMarketing: Boolean
            get() = instance?.notiMarketing ?: true
            set(enabled) {
                instance?.run {
                    notiMarketing = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiMarketing, enabled)
                }
            }

        @JvmStatic
        var notiSubscription: Boolean
            get() = instance?.notiSubscription ?: true
            set(enabled) {
                instance?.run {
                    notiSubscription = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiSubscription, enabled)
                }
            }

        @JvmStatic
        var notiQuote: Boolean
            get() = instance?.notiQuote ?: true
            set(enabled) {
                instance?.run {
                    notiQuote = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiQuote, enabled)
                }
            }

        @JvmStatic
        var notiPM: Boolean
            get() = instance?.notiPM ?: true
            set(enabled) {
                instance?.run {
                    notiPM = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiPM, enabled)
                }
            }

        @JvmStatic
        var notiFollow: Boolean
            get() = instance?.notiFollow ?: true
            set(enabled) {
                instance?.run {
                    notiFollow = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiFollow, enabled)
                }
            }

        @JvmStatic
        var notiNewFan: Boolean
            get() = instance?.notiNewFan ?: true
            set(enabled) {
                instance?.run {
                    notiNewFan = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiNewFan, enabled)
                }
            }

        @JvmStatic
        var notiAchievement: Boolean
            get() = instance?.notiAchievement ?: true
            set(enabled) {
                instance?.run {
                    notiAchievement = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiAchievement, enabled)
                }
            }

        @JvmStatic
        var notiGift: Boolean
            get() = instance?.notiGift ?: true
            set(enabled) {
                instance?.run {
                    notiGift = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiGift, enabled)
                }
            }

        @JvmStatic
        var notiTag: Boolean
            get() = instance?.notiTag ?: true
            set(enabled) {
                instance?.run {
                    notiTag = enabled
                    DataStoreUtil.edit(context, DataStoreUtil.prefKeyNotiTag, enabled)
                }
            }

        @JvmStatic
        fun isNotiEnabled(type: SettingsNotificationStatus): Boolean {
            // The checks run in order: no instance, then the per-app exclusions, then login state,
            // and only after that the stored flag.
            if (instance?.context == null) {
                return false
            }

            // When AppUtil.isUwantsApp() is true, Achievement and Gift are reported off even if
            // stored on.
            if (AppUtil.isUwantsApp() && listOf(
                    SettingsNotificationStatus.Achievement,
                    SettingsNotificationStatus.Gift
                ).contains(type)
            ) {
                return false
            }

            if (!UserManager.isLoggedIn()) {
                return false
            }

            // The when covers every constant of the enum, so adding a notification type requires a
            // branch here.
            return when (type) {
                SettingsNotificationStatus.Quote -> notiQuote
                SettingsNotificationStatus.PM -> notiPM
                SettingsNotificationStatus.Follow -> notiFollow
                SettingsNotificationStatus.NewFan -> notiNewFan
                SettingsNotificationStatus.Achievement -> notiAchievement
                SettingsNotificationStatus.Marketing -> notiMarketing
                SettingsNotificationStatus.Subscription -> notiSubscription
                SettingsNotificationStatus.Gift -> notiGift
                SettingsNotificationStatus.Tag -> notiTag
            }
        }

        @JvmStatic
        fun fetchNotiSettings(context: Context?, cb: (complete: Boolean) -> Unit) {
            // The result comes only through cb: false for a null context, a response without
            // settings or an error, and true once all nine flags have been replaced.
            context ?: run {
                cb(false)
                return
            }
            TPhoneService.newInstance(TAG).getNotificationSetting(
                    { wrapper: TNotificationSettingWrapper ->
                        // "0" means the notification is enabled
                        wrapper.notificationSetting?.run {
                            // These assignments go through the companion setters, so each flag is
                            // also written to DataStore; with no instance they are dropped, but
                            // cb(true) still runs.
                            notiMarketing = "0" == market
                            notiSubscription = "0" == sub
                            notiQuote = "0" == quote
                            notiPM = "0" == pm
                            notiFollow = "0" == follow
                            notiNewFan = "0" == newFan
                            notiAchievement = "0" == rank
                            notiGift = "0" == gift
                            notiTag = "0" == tagUser
                            // cb returns Unit, so the run block's result is non-null and cb(false)
                            // after the elvis runs only when notificationSetting is null; cb is
                            // called once either way.
                            cb(true)
                        } ?: cb(false)
                    },
                    object : BaseErrorListener(context) {
                        override fun handleErrorResponse(error: VolleyError): Boolean {
                            // cb(false) runs before the base listener handles the error, whatever
                            // that handling returns.
                            cb(false)
                            return super.handleErrorResponse(error)
                        }
                    }
            )
        }

        @JvmStatic
        fun updateNotiSetting(context: Context, type: SettingsNotificationStatus?, enabled: Boolean) {
            // Sets one flag locally and in DataStore, then sends the whole set to the server; a
            // null type returns before anything changes or is sent.
            when (type) {
                SettingsNotificationStatus.Quote -> notiQuote = enabled
                SettingsNotificationStatus.PM -> notiPM = enabled
                SettingsNotificationStatus.Follow -> notiFollow = enabled
                SettingsNotificationStatus.NewFan -> notiNewFan = enabled
                SettingsNotificationStatus.Achievement -> notiAchievement = enabled
                SettingsNotificationStatus.Marketing -> notiMarketing = enabled
                SettingsNotificationStatus.Subscription -> notiSubscription = enabled
                SettingsNotificationStatus.Gift -> notiGift = enabled
                SettingsNotificationStatus.Tag -> notiTag = enabled
                else -> return
            }

            updateNotiSettings(context)
        }

        @JvmStatic
        fun updateNotiSettings(context: Context?) {
            // Nothing is sent for a null context or a logged-out user; the local flags stay as
            // they are.
            context ?: return

            // Flags are passed by position in the service's parameter order (PM, Subscription, an
            // empty slot, Follow, Achievement, Marketing, Quote, NewFan, Gift, Tag), which is not
            // the field order; reordering them would send a flag under another type.
            if (!UserManager.isLoggedIn()) {
                return
            }

            // "0" enables a notification, "2" disables it; the response is ignored
            TPhoneService.newInstance(TAG).updateNotificationSetting(
                { _: TStatusWrapper -> },
                ToastErrorListener(context),
                if (notiPM) "0" else "2",
                if (notiSubscription) "0" else "2",
                "",
                if (notiFollow) "0" else "2",
                if (notiAchievement) "0" else "2",
                if (notiMarketing) "0" else "2",
                if (notiQuote) "0" else "2",
                if (notiNewFan) "0" else "2",
                if (notiGift) "0" else "2",
                if (notiTag) "0" else "2"
            )
        }

        // Null with no instance, which makes the max-level getters fall back to 0.
        @JvmStatic
        val textSizeValsPostContent: IntArray?
            get() = instance?.textSizeValsPostContent

        @JvmStatic
        val textSizeValsThreadSubject: IntArray?
            get() = instance?.textSizeValsThreadSubject

        // Posts on the dedicated bus, so only subscribers registered there receive it.
        private fun postTextSizeChangedMsg(type: TextSizeType) {
            getTextSizeChangedEventBus().post(
                    TextSizeChangedMsg(
                            type
                    )
            )
        }

        // Carries only which size changed; receivers read the new size from the companion getters.
        class TextSizeChangedMsg constructor(val textSizeType: TextSizeType)
    }
}
