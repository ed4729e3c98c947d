/*
 * Constants that decide which features run. The String fields are keys of server-side feature
 * switches: FeatureManager.shouldFeatureOn compares them with the names in the loaded feature list
 * and treats a value of "1" as on. The boolean fields are local flags that stay fixed for the life
 * of the process. Flags set from AppUtil.isDiscussApp() or AppUtil.isUwantsApp() turn a feature on
 * for one app build, or for both. Flags set to a literal apply to every build. Interface fields
 * are implicitly public static final, so none of these values can change at run time.
 */
package soldelia.forum.util;

public interface Feature {
    /**
     * Computed once, when the interface is first initialized; every reader after that sees the
     * same value.
     */
    boolean ENABLE_RECENTLY_VISITED_FIDS_SECTION = AppUtil.isDiscussApp();

    /**
     * The lookup compares the key string, not the constant's name. Renaming a constant is
     * harmless, but editing a string changes which server entry it reads.
     */
    String ACHIEVEMENT = "achievement";
    String AVATAR_OVERLAY = "avatar_overlay";
    String TAG_USER = "user_tag";
    String BOOKMARK_PID = "bookmark_pid";
    String POST_REACTION = "post_reaction";
    String POST_POPULAR = "post_popular";
    String NATIVE_AD_PROCESSING = "native_ad_processing";
    String VIEWTHREAD_GUEST_BANNER = "viewthread_guest_banner";

    String FOLLOW = "follow";
    /**
     * FeatureManager.shouldFeatureOn returns false for this key before it reads the feature list,
     * so the server's value for it is never used.
     */
    String LOCATION_TAG = "location_tag";
    String NEARD_IM_SYSTEM = "nd_im_system";
    String EARN_PT_TUTORIAL = "user_new_tutorial";
    String SIGNIN_WITH_GOOGLE = "signin_with_google";
    String LOG_LOTAME_TO_FB = "log_lotame_to_fb";
    String LOG_GA_TO_FB = "log_ga_to_fb";
  String POST_WEBVIEW = "post_webview";
    String ADMIN_DISABLE_FREETEXT_OPTION = "admin_disable_freetext_option";
    /**
     * True when the build is either of the two apps checked, and false for any other build.
     */
    boolean RESTRICT_ACCESS_BY_FID = AppUtil.isDiscussApp() || AppUtil.isUwantsApp();

    String LIST_HOME_THREADS_PERSONALIZE = "list_home_threads_personalize";

    String POST_LIST_BACK_NAV = "postlist_back_nav";
    String POST_LIST_SWIPE = "postlist_swipe";
    String POST_LIST_SWIPE_SETTING_ON = "postlist_swipe_setting_on";
    String POST_LEVEL_SHARE_A_REPLY = "postlist_sharepost";

    String HOME_FEED_TIMESTAMP = "home_feed_timestamp";
    String THREADLIST_SAVE_THREADMODE_FOR_GUEST = "threadlist_save_threadmode_for_guest";

    String STARTUP_SUBSCRIPTION_POPUP = "startup_subscription_popup";
    String REGISTER_SUBSCRIPTION_POPUP = "register_subscription_popup";
    String EXTENDED_READING_POPUP = "extendedreading_popup";
    String THERAD_EXPOSURE = "exposure";
    String COOKIE_CONSENT_POPUP = "cookieconsent_popup";
    String ADREQUEST_NEIGHBORING_URLS = "adrequest_neighboring_urls";
    String ADREQUEST_CONTENT_URL = "adrequest_content_url";
    String USE_MULTIPLE_READING_PROGRESS = "usesetmultiprogress";
    String AB_GENERAL_THREAD_TRACE = "ab_general_thread_trace";
    String AB_GENERAL_HOME_THREADS_VIEW_INFO = "ab_general_home_threads_view_info";
    String AB_GENERAL_SCREEN_TIME = "ab_general_screen_time";
    String USE_UID2 = "use_uid2";
    String IAP_DISCUSS_PLUS_ENTRY = "iap_discuss_plus_entry";
    String IAP_DISCUSS_PLUS_ALLOW_FREE_TRIAL = "iap_discuss_plus_allow_free_trial";
    String STORE_POPUP_PROMOTION = "store_popup_promotion";
    String CANDY = "candy";
    String PROMO_CODE = "promo_code";
    String CNY_CANDY_2024 = "cny_candy_2024";
    String GIF_KEYBOARD = "gif_keyboard";
    String VIDEO_UPLOAD = "video_upload";
    /**
     * A server key that is separate from the local flag ENABLE_LIVE_RAMP_ID further down; nothing
     * in this interface ties the two together.
     */
    String USE_LIVE_RAMP_ID = "use_live_ramp_id";

    String HOME_FOCUS_THREADS_VERTICAL = "focus_threads_vertical";
    String HOME_LIVE_PERSONALIZE = "home_hot_extended_options";
    /**
     * A server key; the similarly named local flag ENABLE_SEARCH_AUTOCOMPLETE_BY_GOOGLE_SUGGEST is
     * a separate constant and is set to false.
     */
    String SEARCH_AUTOCOMPLETE_BY_GOOGLE = "search_autocomplete_by_google";
    String SEARCH_IN_THREAD = "search_in_thread";
    /**
     * When the feature list has no entry with this key, shouldFeatureOn returns true. An entry
     * whose value is anything other than "1" still turns it off.
     */
    String SIGNIN_WITH_OPENPASS = "signin_with_openpass";

    // Feature list
    boolean IS_ENABLED_VIDEO_UPLOAD_ENTRY = AppUtil.isDiscussApp();
    /**
     * Flags set to a literal are compile-time constants, which the Java compiler copies into each
     * class that reads them. After changing one, recompile those classes as well.
     */
    boolean UWANTS_SP23_STORE_VIEW_THREAD_PROGRESS = true;
    boolean ENABLE_GOOGLE_AD_ADAPTIVE_BANNER = true;
    /** Crash and answer reports of the old Fabric SDK; no such reporting in this build. */
    boolean ENABLE_FABRIC_ANSWERS = false;
    /** Subscription pushes through OneSignal; push services are not part of this build. */
    boolean ENABLE_ONESIGNAL_SUBSCRIPTION_PUSH = false;
    boolean ENABLE_FACEBOOK_LIKE_BUTTON = false;
    boolean ENABLE_REDEEM_STORE = AppUtil.isDiscussApp();
    boolean UWANTS_SP22_SHOULD_SHOW_BOTH_REACTION_ICON = AppUtil.isUwantsApp();
    /**
     * A String key placed among the booleans. It is read through the server feature list, not used
     * as a local flag.
     */
    String ALLOW_EMAIL_CHANGE = "allow_email_change";
    boolean ENABLE_MULTIPLE_THREAD_TYPE = AppUtil.isDiscussApp();
    boolean UWANTS_SP23_DISMISS_AVATAR_ICON = AppUtil.isUwantsApp();
    boolean ENABLE_API_FAIL_LOG_V2 = true;
    boolean ENABLE_QR_CODE_SCAN = AppUtil.isDiscussApp() || AppUtil.isUwantsApp();
    boolean ENABLE_WHATSAPP_STICKER = AppUtil.isDiscussApp() || AppUtil.isUwantsApp();
    boolean ENABLE_USER_PROFILE_MENU_MORE = true;
    boolean ENABLE_MY_BLOCK_USER = true;
    boolean ENABLE_API_POST_MINIMIZE = true;
    boolean ENABLE_API_PASSWORD_CHECK = true;
    boolean ENABLE_SEARCH_AUTOCOMPLETE_BY_GOOGLE_SUGGEST = false;
    boolean ENABLE_DELETE_MULTIPLE_PM = AppUtil.isDiscussApp();
    boolean UWANTS_SP25_SHOULD_SHOW_QUICK_REPLY_BAR = AppUtil.isUwantsApp();
    boolean UWANTS_SP25_NEW_CREATE_POST_UI_UX = AppUtil.isUwantsApp();
    boolean ENABLE_RESTORE_LAST_SESSION_WITH_THREAD_SUBJECT = AppUtil.isDiscussApp();
    boolean ENABLE_QUICK_REPLY_QUOTE = AppUtil.isDiscussApp();
    boolean ENABLE_DISCUSS_CONTROL_PANEL_AUTHOR_ONLY = AppUtil.isDiscussApp();
    boolean UWANTS_SP27_SELECTED_THREAD_TO_FID_4 = AppUtil.isUwantsApp();
    boolean ENABLE_NOTIFICATION_CENTER_TABS = AppUtil.isDiscussApp();
    boolean ENABLE_ADMIN_VIEW_RATINGS_BY_PID = AppUtil.isDiscussApp();
    boolean ENABLE_ADMIN_HIDDEN_REPLY = AppUtil.isDiscussApp();
    boolean ENABLE_UWANTS_SP29_CLIPBOARD = AppUtil.isUwantsApp();
    /**
     * Set to true for every build, although most Uwants-named flags depend on
     * AppUtil.isUwantsApp().
     */
    boolean ENABLE_UWANTS_SP28_SCREENCAP = true;
    boolean ENABLE_POST_LIST_LARGER_CONTENT_VIEW = AppUtil.isDiscussApp();
    boolean ENABLE_UWANTS_SP34_NEW_USER_PROFILE = true;
    boolean EMABLE_UWANTS_SP30_WATERMARK = AppUtil.isUwantsApp();
    /**
     * Off for every build; code guarded by this flag runs only if the literal is changed.
     */
    boolean ENABLE_UWANTS_SP34_HOME_LATEST_FEED = false;
    boolean ENABLE_UWANTS_SP31_SHOW_UNBAN_DATE_MSG = AppUtil.isUwantsApp();
    boolean ENABLE_POST_REACTION_ALLOWED_BY_FID = AppUtil.isDiscussApp();
    boolean ENABLE_FA_LEGACY_LOGGING = AppUtil.isDiscussApp();
    boolean ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW = AppUtil.isUwantsApp();
    boolean ENABLE_POST_LIST_EXIT_SPLASH_AD = AppUtil.isDiscussApp();
    boolean ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION = AppUtil.isDiscussApp();
    boolean ENABLE_LOG_HOME_LIVE_JSON_ERROR = AppUtil.isDiscussApp();
    boolean ENABLE_HOME_BUTTON_ALWAYS_ON_TOP = AppUtil.isDiscussApp();
    boolean ENABLE_LOG_HOME_GO_TO_TOP = AppUtil.isDiscussApp();
    boolean ENABLE_ALLOW_PPID_TRACKING = AppUtil.isDiscussApp();
    boolean ENABLE_SEARCH_HOT_KEYWORDS = AppUtil.isDiscussApp();
    boolean ENABLE_LOG_LOTAME_AUDIENCE_TRACKING = true;
    boolean ENABLE_GOOGLE_AD_BLOCK = AppUtil.isDiscussApp();
    boolean ENABLE_HUAWEI_ANALYTICS = AppUtil.isDiscussApp();
    boolean ENABLE_CREATE_POST_ENHANCEMENT = AppUtil.isDiscussApp();
    boolean ENABLE_HOME_PERSONALIZE_HOT_FORUMS = AppUtil.isDiscussApp();
    boolean ENABLE_POWER_SAVE_MODE = AppUtil.isDiscussApp();
    boolean ENABLE_AUTO_LOAD_IMAGES_SETTING = AppUtil.isDiscussApp();
    boolean ENABLE_DARK_MODE = AppUtil.isDiscussApp();
    boolean ENABLE_POST_REPORT_FORCE_FILL_IN_REASON = AppUtil.isDiscussApp();
    boolean ENABLE_AVATAR_UX_NOAVATAR_SUPPORT = AppUtil.isDiscussApp();
    boolean ENABLE_AVATAR_UX_ENHANCEMENT = AppUtil.isDiscussApp();

    /**
     * The two contact-us flags share the same condition, so within a build they are both on or
     * both off.
     */
    boolean ENABLE_SETTING_CONTACTUS_ENTRY_NEW_FLOW = AppUtil.isDiscussApp();
    boolean ENABLE_CONTACTUS_FORM_TEMPLATE = AppUtil.isDiscussApp();

    boolean ENABLE_STORE_MAGIC_ITEMS  = AppUtil.isDiscussApp();
    boolean ENABLE_DAILY_MISSION = AppUtil.isDiscussApp();
    /**
     * Uwants-only, unlike most flags in this block, which depend on AppUtil.isDiscussApp().
     */
    boolean ENABLE_TUTORIAL_SPOTLIGHT_SHOWCASE = AppUtil.isUwantsApp();
    boolean ENABLE_UWANTS_SP36_DRAG_TO_CLOSE_VIDEO = AppUtil.isUwantsApp();
    boolean ENABLE_LIVE_RAMP_ID = AppUtil.isDiscussApp();
    /**
     * A local switch; the server key POST_WEBVIEW is a separate constant.
     */
    boolean ENABLE_POST_WEB_VIEW = AppUtil.isDiscussApp();
}
