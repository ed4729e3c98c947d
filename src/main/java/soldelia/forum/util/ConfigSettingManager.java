/*
 * Keeps the app's server-driven configuration: one cached TConfigSettingWrapper, persisted as JSON
 * under the "setting" key of DataStoreManager, plus public static fields copied from its setting
 * list. The cache loads lazily from the store on first getWrapper call, or is replaced by save()
 * after a sync response or after the bundled asset is read. save() always stores and caches the
 * wrapper first and then runs initSettingPerPage, so the static fields are re-derived from the new
 * list. sync() fetches a fresh wrapper through TPhoneService and reports the outcome through
 * Callbacks, on success after the fields are refreshed.
 */
package soldelia.forum.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import soldelia.forum.app.R;
import soldelia.forum.dto.TConfigSetting;
import soldelia.forum.dto.TConfigSettingWrapper;
import soldelia.forum.dto.TLocalization;
import soldelia.forum.dto.TSearchSetting;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;

/**
 * Every member is static, so the whole process shares one configuration and one cached wrapper.
 */
public class ConfigSettingManager {

    // =============================================================================================
    // Class Members
    // =============================================================================================
    private static final String TAG = ConfigSettingManager.class.getSimpleName();

    // Expose the values to outside
    public static int THREADS_PERPAGE = 25;

    /**
     * Like THREADS_PERPAGE above, these start at built-in defaults that apply until
     * initSettingPerPage finds a matching key; being public and non-final, any code can also
     * reassign them.
     */
    public static int POSTS_PERPAGE = 15;

    public static int MY_PERPAGE = 25;

    public static int PM_PERPAGE = 25;

    public static int SEARCH_PERPAGE = 50;

    /**
     * Starts at 0 and falls back to 0 when its setting cannot be parsed.
     */
    public static int THREAD_EXPOSURE = 0;

    public static int EXTENDEDREADING_POSTS = 15;

    public static int EXTENDEDREADING_DISMISS_SECS = 20;

    public static int EXTENDEDREADING_MULTI_FLOOR = 10;

    public static int EXTENDEDREADING_COOLDOWN_SECS = 20;

    public static int THREAD_POLL_EXPIRY_DAYS_DEFAULT = 7;

    public static int THREAD_POLL_EXPIRY_DAYS_MAX = 90;

    public static int POSTS_IMAGE_MAX_HEIGHT = 1600;

    /**
     * The only float field; it is parsed with parseFloat and a 0.0F fallback, unlike the int
     * fields.
     */
    public static float POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO = 0f;

    public static int POST_HEIGHT_LIMIT = 2000;

    public static int POST_HEIGHT_MAX_HEIGHT = 270;

    /**
     * For this field and the four after it, initSettingPerPage passes the field's current value as
     * the fallback, so an unparseable value keeps whatever was set before instead of resetting to
     * the literal default.
     */
    public static int STORE_POPUP_PROMOTION_COOLDOWN_HOURS = 24;

    public static int SUBSCRIPTION_MODAL_VIEW_VARIATION = 1;

    public static int HOT_LIVE_LOGGING_INTERVAL_SECS = 30;

    public static int APP_RESUME_RESTART_MINS = 480;

    public static int CREDENTIAL_MANAGER_MIGRATION_COOLDOWN_HOURS = 24;

    /**
     * In-memory cache of the last loaded or saved wrapper; it stays null until getWrapper finds
     * stored JSON or setWrapper assigns one.
     */
    private static TConfigSettingWrapper sWrapper;

    /**
     * initSettingPerPage has no case for this key, so its value stays a raw string in the setting
     * list, reachable through getValueByKey.
     */
    public static final String CONFIG_USER_TAG_TIME_INTERVAL = "tag_user_interval";

    // setmultiprogress API config settings
    public static final String CONFIG_SETTING_LIST_MAX_MULTIPLE_READING_PROGRESS  = "setmultiprogress_max";
    /**
     * Neither setmultiprogress key is copied into a field; both stay raw strings in the setting
     * list.
     */
    public static final String CONFIG_SETTING_LIST_MULTIPLE_READING_PROGRESS_SECS = "setmultiprogress_secs";

    /**
     * These names are compared with TConfigSetting.getName() in the initSettingPerPage switch,
     * which only compiles because they are constant strings initialised with literals.
     */
    public static final String CONFIG_SETTING_LIST_THREADS_PERPAGE              = "threads_perpage";
    public static final String CONFIG_SETTING_LIST_POSTS_PERPAGE                = "posts_perpage";
    public static final String CONFIG_SETTING_LIST_MY_PERPAGE                   = "my_perpage";
    public static final String CONFIG_SETTING_LIST_PM_PERPAGE                   = "pm_perpage";
    public static final String CONFIG_SETTING_LIST_SEARCH_PERPAGE               = "search_perpage";
    public static final String CONFIG_SETTING_LIST_THREAD_EXPOSURE              = "exposure_report_interval";
    public static final String CONFIG_SETTING_LIST_EXTENDEDREADING_POSTS        = "extendedreading_posts";
    public static final String CONFIG_SETTING_LIST_EXTENDEDREADING_DISMISS_SECS = "extendedreading_dismiss_secs";
    public static final String CONFIG_SETTING_LIST_EXTENDEDREADING_MULTI_FLOOR  = "extendedreading_multi_floor";
    public static final String CONFIG_SETTING_LIST_EXTENDEDREADING_COOLDOWN_SECS = "extendedreading_cooldown_secs";
    public static final String CONFIG_SETTING_LIST_POSTS_IMAGE_MAX_HEIGHT       = "posts_image_max_height";
    public static final String CONFIG_SETTING_LIST_POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO = "posts_image_max_height_width_ratio";
    /**
     * The three cache-duration keys have no case in initSettingPerPage and no field, so their
     * values are only available as strings from the setting list.
     */
    public static final String CONFIG_SETTING_LIST_EXTENDED_READING_CACHE_SECS  = "extendedreadinglocalcache_secs";
    public static final String CONFIG_SETTING_LIST_FORUMDETAILS_CACHE_SECS      = "forumdetailslocalcache_secs";
    public static final String CONFIG_SETTING_LIST_REMOTE_NOTIFICATION_COUNTS_SECS = "getremotenotificationcountcache_secs";
    public static final String CONFIG_SETTING_LIST_THREAD_POLL_EXPIRY_DEFAULT   = "thread_poll_expiry_default";
    public static final String CONFIG_SETTING_LIST_THREAD_POLL_EXPIRY_MAX       = "thread_poll_expiry_max";
    public static final String CONFIG_SETTING_LIST_POST_HEIGHT_LIMIT            = "postheight_limit";
    public static final String CONFIG_SETTING_LIST_POST_HEIGHT_MAX_HEIGHT       = "postheight_maxheight";
    public static final String CONFIG_SETTING_LIST_STORE_POPUP_PROMOTION_COOLDOWN_HOURS = "store_popup_promotion_cooldown_hours";
    public static final String CONFIG_SETTING_LIST_SUBSCRIPTION_MODAL_VIEW_VARIATION = "subscription_modal_view_variation";
    public static final String CONFIG_SETTING_LIST_HOT_LIVE_LOGGING_INTERVAL_SECS = "hot_live_logging_interval_secs";
    public static final String CONFIG_SETTING_LIST_APP_RESUME_RESTART_MINS = "app_resume_restart_mins";
    public static final String CONFIG_SETTING_LIST_CREDENTIAL_MANAGER_MIGRATION_COOLDOWN_HOURS = "credential_manager_migration_cooldown_hours";

    // =============================================================================================
    // Public Methods
    // =============================================================================================
    public static String getTag() { return TAG; }

    /** Handles the response of sync() */
    public static void onSyncResponse(Context context, final Callbacks callbacks, TConfigSettingWrapper wrapper) {
        // All validation and saving happens in handleSyncResult; this public entry point only
        // forwards its arguments.
        handleSyncResult(context, callbacks, wrapper);
    }

    /**
     * Never returns null: a blank TLocalization is returned when no wrapper is cached or the
     * wrapper has no localization.
     */
    public static TLocalization getLocalization(Context context) {
        TLocalization l = null;
        // A null context yields the blank default even when a wrapper is cached.
        if (context != null && getWrapper() != null) {
            l = getWrapper().getLocalization();
        }
        if (l == null) {
            l = new TLocalization();
        }
        return l;
    }

    /**
     * Returns a new empty list when no wrapper can be loaded; otherwise the wrapper's reward list
     * is returned as is, without a null check.
     */
    public static ArrayList<TConfigSetting> getRewardSettingList(Context context) {
        TUtil.log(TAG, "getVideoSettingList()");
        ArrayList<TConfigSetting> list = new ArrayList<>();
        if (getWrapper() != null) {
            list = getWrapper().getRewardSettingList();
        }
        return list;
    }

    /**
     * Never returns null; a missing wrapper or a wrapper without search settings yields a default
     * TSearchSetting.
     */
    public static TSearchSetting getSearchSetting(Context context) {
        TUtil.log(TAG, "getSearchSetting()");
        TSearchSetting s = null;
        if (getWrapper() != null) {
            s = getWrapper().getSearchSetting();
        }
        if (s == null) {
            s = new TSearchSetting();
        }
        return s;
    }

    /**
     * The context argument is not used; the result is an empty list without a wrapper, or else the
     * wrapper's list, which handleSyncResult treats as possibly null.
     */
    public static ArrayList<TConfigSetting> getSettingList(Context context) {
        ArrayList<TConfigSetting> settingList = new ArrayList<>();
        if (getWrapper() != null) {
            settingList = getWrapper().getSettingList();
        }
        return settingList;
    }

    public static ArrayList<TConfigSetting> getSettingSrchtimeOptions(Context context) {
        TUtil.log(TAG, "getSettingSrchtimeOptions()");
        ArrayList<TConfigSetting> srchtimeOptions = new ArrayList<>();
        if (getWrapper() != null) {
            TSearchSetting setting = getWrapper().getSearchSetting();
            if (setting != null) {
                // Builds a new list from the search-time options, so callers can change the result
                // without touching the cached wrapper.
                srchtimeOptions = new ArrayList<>(setting.getSrchtimeOptions());
            }
        }
        return srchtimeOptions;
    }

    /**
     * Scans the setting list in order and returns the value of the first entry whose name equals
     * the key.
     */
    public static String getValueByKey(Context context, String settingKey) {
        ArrayList<TConfigSetting> settingList = getSettingList(context);
        if (settingList != null && !settingList.isEmpty()) {
            for (TConfigSetting setting : settingList) {
                if (setting.getName().equals(settingKey))
                    return setting.getValue();
            }
        }
        // An empty string is returned both for a missing key and for an empty list, so callers
        // cannot tell these apart from a stored empty value.
        return "";
    }

    public static ArrayList<TConfigSetting> getVideoSettingList(Context context) {
        TUtil.log(TAG, "getVideoSettingList()");
        ArrayList<TConfigSetting> list = new ArrayList<>();
        if (getWrapper() != null) {
            list = getWrapper().getVideoSettingList();
        }
        return list;
    }

    /**
     * Lazy access to the cache; the load from DataStoreManager runs only while sWrapper is null.
     */
    public static TConfigSettingWrapper getWrapper() {
        if (sWrapper == null) {
            // If nothing is stored, the Gson parse yields null, so sWrapper stays null and the
            // next call tries the store again.
            sWrapper = loadFromAssets();
        }
        return sWrapper;
    }

    /**
     * Copies known numeric settings from the cached setting list into the static fields; it is
     * called from save() right after setWrapper, so it always reads the wrapper just saved.
     */
    public static void initSettingPerPage(Context context) {
        if (context == null) {
            return;
        }
        try {
            // A null setting list makes this loop throw; the catch below logs it and leaves every
            // field unchanged.
            for (TConfigSetting setting : getSettingList(context)) {
                if (null == setting) {
                    continue;
                }
                // Names without a case are ignored; if a name appears twice, the later entry wins
                // because each match overwrites the field.
                switch (setting.getName()) {
                    case ConfigSettingManager.CONFIG_SETTING_LIST_THREADS_PERPAGE:
                        // Example: a value of "40" sets THREADS_PERPAGE to 40, while "abc" falls
                        // back to 25 even if an earlier sync had set 40.
                        THREADS_PERPAGE = NumberUtil.parseInt(setting.getValue(), 25);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_POSTS_PERPAGE:
                        POSTS_PERPAGE = NumberUtil.parseInt(setting.getValue(), 15);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_MY_PERPAGE:
                        MY_PERPAGE = NumberUtil.parseInt(setting.getValue(), 25);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_PM_PERPAGE:
                        PM_PERPAGE = NumberUtil.parseInt(setting.getValue(), 25);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_SEARCH_PERPAGE:
                        SEARCH_PERPAGE = NumberUtil.parseInt(setting.getValue(), 50);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_THREAD_EXPOSURE:
                        THREAD_EXPOSURE = NumberUtil.parseInt(setting.getValue(), 0);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_EXTENDEDREADING_POSTS:
                        EXTENDEDREADING_POSTS = NumberUtil.parseInt(setting.getValue(), 15);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_EXTENDEDREADING_DISMISS_SECS:
                        EXTENDEDREADING_DISMISS_SECS = NumberUtil.parseInt(setting.getValue(), 20);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_EXTENDEDREADING_MULTI_FLOOR:
                        EXTENDEDREADING_MULTI_FLOOR = NumberUtil.parseInt(setting.getValue(), 10);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_EXTENDEDREADING_COOLDOWN_SECS:
                        EXTENDEDREADING_COOLDOWN_SECS = NumberUtil.parseInt(setting.getValue(), 20);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_THREAD_POLL_EXPIRY_DEFAULT:
                        THREAD_POLL_EXPIRY_DAYS_DEFAULT = NumberUtil.parseInt(setting.getValue(), 7);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_THREAD_POLL_EXPIRY_MAX:
                        THREAD_POLL_EXPIRY_DAYS_MAX = NumberUtil.parseInt(setting.getValue(), 90);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_POSTS_IMAGE_MAX_HEIGHT:
                        POSTS_IMAGE_MAX_HEIGHT = NumberUtil.parseInt(setting.getValue(), 1600);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO:
                        POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO = NumberUtil.parseFloat(setting.getValue(), 0.0F);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_POST_HEIGHT_LIMIT:
                        POST_HEIGHT_LIMIT = NumberUtil.parseInt(setting.getValue(), 2000);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_POST_HEIGHT_MAX_HEIGHT:
                        POST_HEIGHT_MAX_HEIGHT = NumberUtil.parseInt(setting.getValue(), 270);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_STORE_POPUP_PROMOTION_COOLDOWN_HOURS:
                        // Example: with the field at 24 and a value of "abc", the fallback is the
                        // current 24, so the field keeps its previous value.
                        STORE_POPUP_PROMOTION_COOLDOWN_HOURS = NumberUtil.parseInt(setting.getValue(), STORE_POPUP_PROMOTION_COOLDOWN_HOURS);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_SUBSCRIPTION_MODAL_VIEW_VARIATION:
                        SUBSCRIPTION_MODAL_VIEW_VARIATION = NumberUtil.parseInt(setting.getValue(), SUBSCRIPTION_MODAL_VIEW_VARIATION);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_HOT_LIVE_LOGGING_INTERVAL_SECS:
                        HOT_LIVE_LOGGING_INTERVAL_SECS = NumberUtil.parseInt(setting.getValue(), HOT_LIVE_LOGGING_INTERVAL_SECS);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_APP_RESUME_RESTART_MINS:
                        APP_RESUME_RESTART_MINS = NumberUtil.parseInt(setting.getValue(), APP_RESUME_RESTART_MINS);
                        break;
                    case ConfigSettingManager.CONFIG_SETTING_LIST_CREDENTIAL_MANAGER_MIGRATION_COOLDOWN_HOURS:
                        CREDENTIAL_MANAGER_MIGRATION_COOLDOWN_HOURS = NumberUtil.parseInt(setting.getValue(), CREDENTIAL_MANAGER_MIGRATION_COOLDOWN_HOURS);
                        break;
                    default:
                        // Nothing to do
                        break;
                }
            }
            // The summary is logged only after the whole loop finishes without an exception.
            TUtil.log(ConfigSettingManager.getTag(), "initSettingPerPage:\n" +
                    "------\n" +
                    "THREADS_PERPAGE: " + ConfigSettingManager.THREADS_PERPAGE + "\n" +
                    "POSTS_PERPAGE: " + ConfigSettingManager.POSTS_PERPAGE + "\n" +
                    "MY_PERPAGE: " + ConfigSettingManager.MY_PERPAGE + "\n" +
                    "PM_PERPAGE: " + ConfigSettingManager.PM_PERPAGE + "\n" +
                    "SEARCH_PERPAGE: " + ConfigSettingManager.SEARCH_PERPAGE + "\n" +
                    "THRED_EXPOSURE: " + ConfigSettingManager.THREAD_EXPOSURE + "\n" +
                    "EXTENDEDREADING_POSTS: " + ConfigSettingManager.EXTENDEDREADING_POSTS + "\n" +
                    "EXTENDEDREADING_DISMISS_SECS: " + ConfigSettingManager.EXTENDEDREADING_DISMISS_SECS + "\n" +
                    "EXTENDEDREADING_MULTI_FLOOR: " + ConfigSettingManager.EXTENDEDREADING_MULTI_FLOOR + "\n" +
                    "EXTENDEDREADING_COOLDOWN_SECS: " + ConfigSettingManager.EXTENDEDREADING_COOLDOWN_SECS + "\n" +
                    "THREAD_POLL_EXPIRY_DAYS_DEFAULT: " + ConfigSettingManager.THREAD_POLL_EXPIRY_DAYS_DEFAULT + "\n" +
                    "THREAD_POLL_EXPIRY_DAYS_MAX: " + ConfigSettingManager.THREAD_POLL_EXPIRY_DAYS_MAX + "\n" +
                    "POSTS_IMAGE_MAX_HEIGHT: " + ConfigSettingManager.POSTS_IMAGE_MAX_HEIGHT + "\n" +
                    "POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO: " + ConfigSettingManager.POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO + "\n" +
                    "POST_HEIGHT_LIMIT: " + ConfigSettingManager.POST_HEIGHT_LIMIT + "\n" +
                    "POST_HEIGHT_MAX_HEIGHT: " + ConfigSettingManager.POST_HEIGHT_MAX_HEIGHT + "\n" +
                    "------");
        } catch (Exception e) {
            // An exception partway through the loop leaves the fields assigned before it updated
            // and the later ones at their old values.
            TUtil.printException(e);
        }
    }

    // =============================================================================================
    // Private Methods
    // =============================================================================================
    private static void handleSyncResult(Context context, final Callbacks callbacks, TConfigSettingWrapper wrapper) {
        // A response is rejected when the wrapper or its setting list is null; the failure
        // callback still receives the wrapper object, if any, alongside a VolleyError.
        if (wrapper == null || wrapper.getSettingList() == null) {
            TUtil.logError(TAG, "sync(): Invalid response");
            if (callbacks != null) {
                // getString needs a non-null context, which sync guarantees by returning early on
                // null.
                callbacks.onConfigSettingFinished(false, wrapper, new VolleyError(context.getString(R.string.xd_general_noData)));
            }
        } else {
            // Save to memory and assets
            save(context, wrapper);
            // save ran before this call, so a listener reading the static fields already sees the
            // new values.
            if (callbacks != null) {
                callbacks.onConfigSettingFinished(true, wrapper, null);
            }
        }
    }

    /**
     * Copies the bundled setting.json into the store and keeps it; nothing changes when the asset
     * is missing or unreadable.
     */
    public static TConfigSettingWrapper loadFromAssets(Context context) {
        // The asset is parsed with the same Gson setup used when storing, then passed through
        // save, which also needs a non-null context to store anything.
        String json = FileUtil.getStringFromAssets(context, "setting.json");
        if (!AppUtil.isValidStr(json)) return null;
        try {
            TConfigSettingWrapper wrapper = GsonHelper.getGson().fromJson(json, TConfigSettingWrapper.class);
            if (wrapper != null) save(context, wrapper);
            return wrapper;
        } catch (Exception e) {
            TUtil.log(TAG, "loadFromAssets(context) unreadable: " + e);
            return null;
        }
    }

    /**
     * Despite its name, this reads the JSON last written by setWrapper from DataStoreManager, not
     * the bundled asset; a malformed stored string throws out of here and out of getWrapper.
     */
    public static TConfigSettingWrapper loadFromAssets() {
        TConfigSettingWrapper wrapper = null;

        Gson gson = GsonHelper.getGson();
        String jsonRaw = DataStoreManager.getConfig("setting");
        wrapper = gson.fromJson(jsonRaw, TConfigSettingWrapper.class);

        return wrapper;
    }

    /**
     * Null context or null wrapper returns silently, leaving the cache, the store and the static
     * fields as they were.
     */
    public static void save(Context context, TConfigSettingWrapper wrapper) {
        if (context == null || wrapper == null) {
            return;
        }
        // setWrapper must come first: initSettingPerPage reads through getWrapper, so calling it
        // earlier would refresh the fields from the old wrapper.
        setWrapper(wrapper);
        initSettingPerPage(context);
    }

    public static void setWrapper(TConfigSettingWrapper wrapper) { // Writes to assets and data
        TUtil.log(ConfigSettingManager.getTag(), "setWrapper()");
        Gson gson = GsonHelper.getGson();
        // The wrapper is serialised with the shared Gson; a null wrapper is stored as the JSON
        // text "null".
        String jsonRaw = gson.toJson(wrapper);
        DataStoreManager.setConfig("setting", jsonRaw);
        // setWrapper alone does not refresh the static fields; only save() follows it with
        // initSettingPerPage.
        sWrapper = wrapper;
    }

    /**
     * Returns the Volley request, or null when the context is null, in which case no callback is
     * made.
     */
    public static Request<?> sync(Context context, final Callbacks callbacks) {
        TUtil.log(TAG, "sync() w/ Callbacks");
        if (context == null) {
            return null;
        }
        TPhoneService service = TPhoneService.newInstance(TAG);
        // The success listener goes through onSyncResponse and handleSyncResult; transport and
        // service errors go to CustomErrorListener, so exactly one callback fires for each request
        // made.
        return service.configGetConfigSetting(
                wrapper -> onSyncResponse(context, callbacks, wrapper),
                new CustomErrorListener(context, callbacks)
        );
    }

    // =============================================================================================
    // Callback Interface
    // =============================================================================================
    public interface Callbacks {
        /**
         * isSuccess is true only with a saved wrapper and a null error; on failure the wrapper is
         * null for request errors and may be non-null for an invalid response.
         */
        void onConfigSettingFinished(boolean isSuccess, TConfigSettingWrapper wrapper, VolleyError error);
    }

    // =============================================================================================
    // Custom ErrorListener
    // =============================================================================================
    public static class CustomErrorListener extends ToastErrorListener {
        /**
         * May be null, in which case errors are only handled and logged.
         */
        Callbacks callbacks;
        public CustomErrorListener(Context context, Callbacks c) {
            super(context);
            callbacks = c;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            // The base listener handles the error first, then the extra logging below runs.
            super.onErrorResponse(error);

            // A service-status error carries a payload object, which is serialised to JSON for the
            // error log.
            if (error instanceof NWServiceStatusError) {
                // If it's from NWServiceStatusError, we give a better log for debugging
                NWServiceStatusError serviceStatusError = (NWServiceStatusError)error;
                TUtil.logError(ConfigSettingManager.getTag(), VolleyErrorHelper.getMessage(error, getContext()));
                if (serviceStatusError.getObject() != null) {
                    TUtil.logError(ConfigSettingManager.getTag(), "onErrorResponse: " + GsonHelper.getGson().toJson(serviceStatusError.getObject()));
                }
            }

            if (callbacks != null) {
                // Request failures always report a null wrapper, which tells them apart from
                // invalid responses.
                callbacks.onConfigSettingFinished(false, null, error);
            }
        }
    }

}
