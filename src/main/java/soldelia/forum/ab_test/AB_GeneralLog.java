/*
 * Defines the strings used for event logging: event names, parameter keys such as tr_ref and
 * tr_des, and the values written under those keys, several of them String.format templates that
 * take one argument. Compound values are built by formatting a template and joining parts with the
 * '|' separator. Two lists single out some action and description values, and one static helper
 * turns a zero-based position into click-position text. No state is kept besides these fields, but
 * static initialization order matters because the lists read fields declared above them.
 */
package soldelia.forum.ab_test;

import java.util.ArrayList;

/**
 * All members are fields except getClickPos, and all are static except PATTERN_GENERAL and
 * EVENT_LOG_GENERAL, which need an instance to be read.
 */
public class AB_GeneralLog {
    // ============================================================= Events ========================================================
    public final static String BUNDLE_KEY_AB_TR_REF = "BUNDLE_KEY_AB_TR_REF";
    public final static String BUNDLE_KEY_AB_SESSION_CODE = "BUNDLE_KEY_AB_SESSION_CODE";

    /**
     * These event names are static but not final, so they are not compile-time constants: they
     * cannot be switch case labels, and every read fetches the field's current value at run time.
     */
    public static String EVENT_GENERAL_SCREENTIME = "general_screen_time";
    public static String EVENT_GENERAL_APPSTART = "general_app_start";
    public static String EVENT_GENERAL_DISPLAY_THREADLIST = "general_display_thread_list";
    public static String EVENT_GENERAL_VIEWTHREAD = "general_view_thread";
    public static String EVENT_GENERAL_EXTENDED_THREADLIST = "general_extended_thread_list";
    public static String EVENT_GENERAL_WATER_POST_BUTTON_CLICK = "general_water_post_button_click";
    public static String EVENT_GENERAL_WATER_POST_TOTAL = "general_water_post_total";
    public static String EVENT_GENERAL_NEW_THREAD_POST_WARNING = "general_new_thread_post_warning";
    public static String EVENT_GENERAL_AB_COVER_PHOTO = "general_ab_cover_photo";
    public static String EVENT_GENERAL_POST_LIST_SWIPE_FEATURE_ON_OFF = "general_post_list_swipe_feature_on_off";


    /**
     * Like the keys above, each value repeats the constant's name.
     */
    public static String LOC_THREADLIST = "LOC_THREADLIST";// List
    public static String LOC_POSTLIST = "LOC_POSTLIST";// List

    /**
     * These hold their own names as values, unlike the lowercase tr_ keys below.
     */
    public static String TID = "TID";
    public static String FID = "FID";
    public static String GID = "GID";

    public static String PARAM_TR_TID = "tr_tid";
    public static String PARAM_TR_FID = "tr_fid";
    public static String PARAM_TR_GID = "tr_gid";

    /**
     * Same string as PARAM_TR_DES, so both constants name one key, and writing both into one keyed
     * map or bundle keeps only the later value.
     */
    public static String PARAM_TR_DURATION = "tr_des";
    public static String PARAM_TR_START_TIME = "tr_evtm";

    /**
     * A separate key from tr_ref, so a second reference value can be stored beside the first.
     */
    public static String PARAM_TR_REF = "tr_ref";
    public static String PARAM_TR_REF2 = "tr_ref2";

    /**
     * Final, unlike most keys here, so these three are compile-time constants.
     */
    public final static String PARAM_TR_DATA = "tr_data";
    public final static String PARAM_TR_DATA2 = "tr_data2";
    public final static String PARAM_TR_DATA3 = "tr_data3";

    public static String PARAM_TR_CP = "tr_cp";
    public static String PARAM_TR_UIDS = "tr_uids";

    public static String PARAM_TR_ACTION = "tr_act";
    public static String PARAM_TR_DES = "tr_des";
    public final static String PARAM_TR_DETAIL = "tr_detail";
    public static String PARAM_TR_ERR = "tr_err";
    public static String PARAM_TR_NETWORK = "tr_network";
    public static String PARAM_TR_NETWORK_SPEED = "tr_network_speed";

    /**
     * Short codes; VALUE_TR_ACTION_VIEWTHREAD "vt" equals VALUE_TR_REF_POSTLIST, so a bare "vt"
     * has meaning only together with the key it was stored under.
     */
    public static String VALUE_TR_ACTION_FORUMDISPLAY = "fdtm";
    public static String VALUE_TR_ACTION_POSTLIST = "pltm";
    public static String VALUE_TR_ACTION_JTVW = "jtvw";
    public static String VALUE_TR_ACTION_VIEWTHREAD = "vt";
    public static String VALUE_TR_ACTION_WBON = "wbon";
    public static String VALUE_TR_ACTION_WBOFF = "wboff";

    public static String VALUE_TR_REF_PUSH = "push";
    public static String VALUE_TR_REF_LATEST_THREADS = "latest_threads";
    public static String VALUE_TR_REF_FOCUS = "focus";
    public static String VALUE_TR_REF_NOTIFICATION_CENTER = "notification_center";
    public static String VALUE_TR_REF_MY = "my";
    /**
     * Marked deprecated, so uses draw a compiler warning; its value "h" also equals
     * VALUE_EXTENDED_READING_FROM_HOTTOPIC.
     */
    @Deprecated
    public static String VALUE_TR_REF_HOME = "h";
    public static String VALUE_TR_REF_GROUP_HOTTOPIC = "group_hottopic";
    public static String VALUE_TR_REF_HOTTOPIC = "hottopic";
    public static String VALUE_TR_REF_HOTRANK = "hotrank";
    /**
     * "fd" and "vt" are abbreviated codes; VALUE_TR_REF_POSTLIST_SWIPE is "vt" with "_swipe"
     * added.
     */
    public static String VALUE_TR_REF_THREADLIST = "fd";
    public static String VALUE_TR_REF_POSTLIST = "vt";
    public static String VALUE_TR_REF_CUSTOM = "custom";
    public static String VALUE_TR_REF_SEARCH = "search";
    public static String VALUE_TR_REF_VIDEOCHANNEL = "videochannel";
    public static String VALUE_TR_REF_POSTLIST_SWIPE = "vt_swipe";

    /**
     * Template whose leading '|' matches VALUE_SEPARATOR, so concatenating it after another value
     * yields a separated pair: "fd" + String.format(VALUE_TR_ABP, "x") gives "fd|abp_x".
     */
    public static String VALUE_TR_ABP = "|abp_%s";

    public static String VALUE_TR_DES_ON = "on";
    public static String VALUE_TR_DES_OFF = "off";

    /**
     * Templates with one %s slot for String.format; any object is accepted through its toString,
     * e.g. String.format(VALUE_TR_DES_HP, 2) gives "hp_2".
     */
    public static String VALUE_TR_DES_ACTION = "action_%s";
    public static final String VALUE_TR_DES_MISSION_ACTION = "mission_action";
    public static final String VALUE_TR_DES_BUTTON_GO_TO_HOTTOPIC_CLICK = "button_go_to_hottopic_click";
    public static final String VALUE_TR_DES_AUR_SHOW = "aur_show";
    public static final String VALUE_TR_DES_AUR_UPDATE = "aur_update";
    public static final String VALUE_TR_DES_AUR_CANCEL = "aur_cancel";
    public static final String VALUE_TR_DES_MY_THREADS_MORE = "my_threads_more";
    public static String VALUE_TR_DES_HP = "hp_%s";
    public static String VALUE_TR_DES_D = "d_%s";
    public static String VALUE_TR_DES_P = "p_%s";
    public static String VALUE_TR_DES_WATER = "water_%s";
    public static String VALUE_TR_DES_PID = "pid_%s";
    /**
     * These use %d, so String.format needs an integral argument: String.format(VALUE_TR_DES_EXNH,
     * 3) gives "exnh_3", while passing a String throws IllegalFormatConversionException.
     */
    public static String VALUE_TR_DES_EXNH = "exnh_%d";
    public static String VALUE_TR_DES_EXNM = "exnm_%d";
    /**
     * Fixed counterparts of the two %d templates above, with no number slot.
     */
    public static String VALUE_TR_DES_EXOH = "exh";
    public static String VALUE_TR_DES_EXOM = "exm";
    /**
     * One-letter values; "h" also equals the deprecated VALUE_TR_REF_HOME.
     */
    public static final String VALUE_EXTENDED_READING_FROM_HOTTOPIC = "h";
    public static final String VALUE_EXTENDED_READING_FROM_MATCH = "m";
    public static String VALUE_TR_DES_EX_MIDDLE_SINGLE = "ex_middle_single";
    public static String VALUE_TR_DES_EX_MIDDLE_SINGLE_IMAGE = "ex_middle_single_image";
    public static String VALUE_TR_DES_EX_MIDDLE_FULL = "ex_middle_full";
    public static final String VALUE_TR_DES_EXTENDED_READING_SUGGEST_SINGLE_CLOSE = "extended_reading_suggest_single_close";
    public static final String VALUE_TR_DES_EXTENDED_READING_SUGGEST_FULL_CLOSE = "extended_reading_suggest_full_close";

    /**
     * One %s slot, e.g. String.format(VALUE_TR_DES_FESTIVAL, "a") gives "festival_a".
     */
    public static String VALUE_TR_DES_FESTIVAL = "festival_%s";
    /**
     * Names and values differ here (discuss-plus in the names, store_popup in the values), so
     * search by value when tracing these strings.
     */
    public static final String VALUE_TR_DES_DISCUSS_PLUS_PROMOTE_DIALOG_CLICK = "store_popup_click";
    public static final String VALUE_TR_DES_DISCUSS_PLUS_PROMOTE_DIALOG_DISMISS = "store_popup_dismiss";
    public static final String VALUE_TR_DES_DISCUSS_PLUS_PROMOTE_DIALOG_SHOWN = "store_popup_shown";

    /**
     * Deprecated template with one %s slot; uses draw a compiler warning.
     */
    @Deprecated
    public static final String VALUE_TR_DES_HC = "hc_%s";
    /**
     * One-slot templates; VALUE_TR_DES_TYPE takes the "t"/"p" values below and VALUE_TR_DES_REASON
     * takes the numeric reason strings further down.
     */
    public static String VALUE_TR_DES_DEFAULT = "default_%s";
    public static String VALUE_TR_DES_TYPE = "type_%s";
    public static String VALUE_TR_DES_REASON = "reason_%s";

    /**
     * When splitting a joined value, note that String.split takes a regex in which "|" alone
     * matches the empty string and splits between every character; Pattern.quote(VALUE_SEPARATOR)
     * or "\\|" splits on the bar itself.
     */
    public static final String VALUE_SEPARATOR = "|";
    /**
     * Single letters meant for VALUE_TR_DES_TYPE: String.format(VALUE_TR_DES_TYPE,
     * VALUE_TR_DES_TYPE_NEW_THREAD) gives "type_t".
     */
    public static String VALUE_TR_DES_TYPE_NEW_THREAD = "t";
    public static String VALUE_TR_DES_TYPE_NEW_POST = "p";

    /**
     * The keyword is inserted verbatim; format interprets only the template, so a '%' in the
     * keyword is harmless, but a '|' in it adds a separator inside the value.
     */
    public static String VALUE_TR_DES_SEARCH_KEYWORD = "srchtxt_%s";
    public static final String VALUE_TR_DES_SEARCH_IN_FID_ACTION_CLICK = "search_in_fid_action_click";
    public static final String VALUE_TR_DES_SEARCH_IN_FID_ENTRY_CLICK = "search_in_fid_entry_click";
    public static final String VALUE_TR_DES_POST_QUOTE_LIST = "quote_list";
    public static final String VALUE_TR_DES_POST_QUOTE_MORE_CLICK = "post_quote_more_click";
    public static final String VALUE_TR_DES_POST_QUOTE_BUTTON_CLICK = "post_quote_button_click";
    public static final String VALUE_TR_DES_POST_QUOTE_DOUBLE_CLICK = "post_quote_double_click";
    public static final String VALUE_TR_DES_POST_MAGIC_CARD_SELECT = "post_magic_card_select";
    public static final String VALUE_TR_DES_POST_LONG_CONTENT_CLICK = "post_long_content_click";
    public static final String VALUE_TR_DES_POST_LONG_CONTENT_SHOW = "post_long_content_show";

    /**
     * Reason codes are strings, not ints, and fill VALUE_TR_DES_REASON:
     * String.format(VALUE_TR_DES_REASON, VALUE_TR_DES_REASON_THREAD_CLOSED) gives "reason_3".
     */
    public static String VALUE_TR_DES_REASON_NOT_ENOUGH_SCORE = "1";
    public static String VALUE_TR_DES_REASON_NO_PERMISSION = "2";
    public static String VALUE_TR_DES_REASON_THREAD_CLOSED = "3";
    public static String VALUE_TR_DES_REASON_BLOCKED_BY_AUTHOR = "4";
    public static String VALUE_TR_DES_REASON_BANNED_BY_FID = "5";
    public static String VALUE_TR_DES_REASON_SYSTEM_AUTO_CLOSED = "6";
    public static String VALUE_TR_DES_REASON_MEMBER_NOT_VERIFIED = "7";
    public static String VALUE_TR_DES_REASON_THREAD_ARCHIVED = "8";

    public static final String VALUE_TR_DES_HOMEPAGE_TAB_CLICK = "homepage_tab_click";

    /**
     * One description with several data values; "entry" also equals VALUE_TR_DATA_CANDY_ENTRY.
     */
    public static final String VALUE_TR_DES_SUBSCRIPTION_DETAILS = "subscription_details";
    public static final String VALUE_TR_DATA_SUBSCRIPTION_DETAILS_ENTRY = "entry";
    public static final String VALUE_TR_DATA_SUBSCRIPTION_DETAILS_SUBSCRIBE_LATER = "subscribe_later";
    public static final String VALUE_TR_DATA_SUBSCRIPTION_DETAILS_MANAGE = "manage";
    public static final String VALUE_TR_DATA_SUBSCRIPTION_DETAILS_RESUBSCRIBE = "resubscribe";
    public static final String VALUE_TR_DATA_SUBSCRIPTION_DETAILS_RESUBSCRIBE_SUCCESS = "resubscribe_success";
    public static final String VALUE_TR_DES_LOGIN_PASSWORD_TOO_LONG = "login_password_too_long";
    public static final String VALUE_TR_DES_CAPTCHA_START = "captcha_start";
    public static final String VALUE_TR_DES_CAPTCHA_SUCCESS = "captcha_success";
    public static final String VALUE_TR_DES_CAPTCHA_RATE_LIMIT = "captcha_rate_limit";

    public static final String VALUE_TR_DES_AUTH_FAILED_ACCIDENTALLY = "auth_failed_accidentally";
    public static final String VALUE_TR_DES_AUTH_FAILED_ACCIDENTALLY_SUCCESS = "auth_failed_accidentally_success";
    public static final String VALUE_TR_DES_AUTH_FAILED_ACCIDENTALLY_FAILED = "auth_failed_accidentally_failed";

    /**
     * An error value rather than a description, while the render-time description beside it is
     * listed in logNowDes.
     */
    public static String VALUE_TR_ERR_POST_WEBVIEW = "post_webview";
    public static final String VALUE_TR_DES_POST_WEBVIEW_RENDER_TIME = "post_webview_render_time";
    /**
     * Short codes; "search" equals VALUE_TR_REF_SEARCH and "post" equals VALUE_TR_REF_CANDY_POST.
     */
    public static String VALUE_SEARCH_TR_REF_HASHTAG = "tag";
    public static String VALUE_SEARCH_TR_REF_POST = "post";
    public static String VALUE_SEARCH_TR_REF_POSTLIST = "plist";
    public static String VALUE_SEARCH_TR_REF_SEARCH_BAR = "bar";
    public static String VALUE_SEARCH_TR_REF_SEARCH_RESULT = "search";
    public static String VALUE_SEARCH_TR_REF_SEARCH_SUGGESTED_KEYWORDS = "sgt";
    public static String VALUE_SEARCH_TR_REF_SUBJECT = "sub";
    public static String VALUE_SEARCH_TR_REF_THREADLIST = "tlist";
    public static String VALUE_SEARCH_TR_REF_MENU = "menu";
    public static String VALUE_SEARCH_TR_REF_OTHERS = "others";
    public static String VALUE_SEARCH_TR_REF_SELECTED_TEXT = "sel";


    public final static String VALUE_TR_DES_TA_HIDDEN_POST_MENU_CLICK = "ta_hidden_post_menu_click";


    /**
     * The slot comes first, so the argument becomes a prefix:
     * String.format(VALUE_TR_DES_TOOLTIP_SHOWN, "search") gives "search_tooltip_shown".
     */
    public static final String VALUE_TR_DES_TOOLTIP_SHOWN = "%s_tooltip_shown";
    public static final String VALUE_TR_DES_TOOLTIP_CLICK = "%s_tooltip_click";

    /**
     * Instance fields, not static: each object holds its own copy, and no static code here can
     * read them without one.
     */
    public String PATTERN_GENERAL = "PATTERN_GENERAL";
    public String EVENT_LOG_GENERAL = "EVENT_LOG_GENERAL";


    //candy
    public final static String VALUE_TR_REF_CANDY_MENU = "menu";
    /**
     * The candy menu value declared just above is "menu", the same string as
     * VALUE_SEARCH_TR_REF_MENU.
     */
    public final static String VALUE_TR_REF_CANDY_POST_MORE = "post_more";
    public final static String VALUE_TR_REF_CANDY_LIST = "candy_list";
    public final static String VALUE_TR_REF_CANDY_RECEIVE = "receive";
    public final static String VALUE_TR_REF_CANDY_POST = "post";

    /**
     * "cancel_system_buy" and "complete_system_buy" equal the magic item data values below, so the
     * data string alone does not tell the two flows apart.
     */
    public final static String VALUE_TR_DATA_CANDY_ENTRY = "entry";
    public final static String VALUE_TR_DATA_CANDY_CANCEL = "cancel";
    public final static String VALUE_TR_DATA_CANDY_CANCEL_SYSTEM_BUY = "cancel_system_buy";
    public final static String VALUE_TR_DATA_CANDY_COMPLETE_SYSTEM_BUY = "complete_system_buy";
    public final static String VALUE_TR_DATA_CANDY_COMPLETE_REWARD_CANDY = "complete_reward_candy";

    public static final String VALUE_TR_DES_CANDY_PACKS_DIALOG = "candy_packs_dialog";
    public static final String VALUE_TR_DES_CANDY_THREAD_HIGHLIGHT = "candy_thread_highlight";
    public static final String VALUE_TR_DES_CANDY_DASHBOARD_ENTRY = "candy_dashboard_entry";
    public static final String VALUE_TR_DES_CANDY_LIST = "candy_list";


    //store magic item
    public static final String VALUE_TR_REF_STORE_ENTRY_PROFILE = "profile";

    /**
     * Data values for the magic item screens; "cancel" matches VALUE_TR_DATA_CANDY_CANCEL.
     */
    public final static String VALUE_TR_DATA_MAGIC_SHOP = "magic_shop";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_USE = "use";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_USE_SUCCESS = "use_success";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_USE_AGAIN = "use_again";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_CONFIRM_USE_THREAD = "confirm_use_thread";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_CANCEL_USE_THREAD = "cancel_use_thread";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_CONFIRM = "confirm";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_CANCEL_SYSTEM_BUY = "cancel_system_buy";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_COMPLETE_SYSTEM_BUY = "complete_system_buy";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_SEND_GIFT = "send_gift";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_RECEIVE_GIFT = "receive_gift";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_CANCEL = "cancel";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_CANCEL_SEND_GIFT = "cancel_send_gift";
    public final static String VALUE_TR_DATA_MAGIC_ITEM_COMPLETE_SEND_GIFT = "complete_send_gift";

    /**
     * "notification_center" is shared with VALUE_TR_REF_NOTIFICATION_CENTER and
     * VALUE_TR_DATA_NOTIFICATION_CENTER, and "profile" with VALUE_TR_REF_STORE_ENTRY_PROFILE.
     */
    public static final String VALUE_TR_REF_MAGIC_ITEM_STORE = "store";
    public static final String VALUE_TR_REF_MAGIC_ITEM_NOTIFICATION_CENTER = "notification_center";
    public static final String VALUE_TR_REF_MAGIC_ITEM_BACKPACK = "backpack";
    public static final String VALUE_TR_REF_MAGIC_ITEM_PROFILE = "profile";
    public static final String VALUE_TR_REF_MAGIC_ITEM_VIEWTHREAD = "viewthread";

    /**
     * "viewthread" here equals VALUE_TR_REF_MAGIC_ITEM_VIEWTHREAD, though one is a data value and
     * the other a reference value.
     */
    public static final String VALUE_TR_DATA_FROM_VIEWTHREAD = "viewthread";
    public static final String VALUE_TR_DATA_FROM_QUOTED_LIST = "quoted_list";
    public static final String VALUE_TR_DATA_MAGIC_ITEM_HOW_TO_USE = "how_to_use";
    public static final String VALUE_TR_DATA_MAGIC_ITEM_COIN_TRANSACTIONS = "coin_transactions";
    public static final String VALUE_TR_DATA_MAGIC_ITEM_CHECK_BACKPACK = "check_backpack";

    /**
     * Names say magic item, but every value uses the magic_card_ prefix.
     */
    public static final String VALUE_TR_DES_MAGIC_ITEM_DROP = "magic_card_drop";
    public static final String VALUE_TR_DES_MAGIC_ITEM_USE = "magic_card_use";
    public static final String VALUE_TR_DES_MAGIC_ITEM_USE_ERROR = "magic_card_use_error";
    public static final String VALUE_TR_DES_MAGIC_ITEM_HOW_TO_USE = "magic_card_how_to_use";
    public static final String VALUE_TR_DES_MAGIC_ITEM_BUY = "magic_card_buy";
    public static final String VALUE_TR_DES_MAGIC_ITEM_BUY_AND_USE = "magic_card_buy_and_use";
    public static final String VALUE_TR_DES_MAGIC_ITEM_BUY_ERROR = "magic_card_buy_error";

    public static final String VALUE_TR_DES_BLK_VISIBLE = "blk_visible";
    public static final String VALUE_TR_DES_GIF_KEYBOARD_BUTTON_CLICK = "gif_keyboard_button_click";
    public static final String VALUE_TR_DES_GIF_KEYBOARD_IMAGE_CLICK = "gif_keyboard_image_click";
    public static final String VALUE_TR_DES_EMOTICON_KEYBOARD_BUTTON_CLICK = "emoticon_keyboard_button_click";
    public static final String VALUE_TR_DES_EMOTICON_KEYBOARD_IMAGE_CLICK = "emoticon_keyboard_image_click";

    //notification center
    public static final String VALUE_TR_DES_NOTIFICATION_DELIVER = "notification_deliver";
    /**
     * Both notification descriptions are members of logNowDes.
     */
    public static final String VALUE_TR_DES_NOTIFICATION_OPEN = "notification_open";

    public static final String VALUE_TR_DES_PERSONALIZED_PAGE_EMPTY = "empty_personalized_page";
    public static final String VALUE_TR_DES_PERSONALIZED_SUGGESTED_FORUMS_MORE = "personalized_suggested_forums_more";
    public static final String VALUE_TR_DES_PERSONALIZED_SUGGESTED_FORUMS_ADD = "personalized_suggested_forums_add";

    //WhatsApp sticker
    public static final String VALUE_TR_DES_WHATSAPP_STICKER_ENTRY = "whatsapp_sticker_entry";
    public static final String VALUE_TR_DES_WHATSAPP_STICKER_ADD = "whatsapp_sticker_add";

    public static final String VALUE_TR_DES_FID_PICKER_SHOW = "fid_picker_show";
    public static final String VALUE_TR_DES_FID_PICKER_HISTORY = "fid_picker_history";
    public static final String VALUE_TR_DES_FID_PICKER_LIST = "fid_picker_list";
    public static final String VALUE_TR_DES_FID_PICKER_SEARCH = "fid_picker_search";

    //store
    public static final String VALUE_TR_DES_STORE_ENTRY = "store_entry";

    //Mission
    public static final String VALUE_TR_DES_MISSION_ENTRY = "mission_entry";

    /**
     * Plain data values with no format slots.
     */
    public final static String VALUE_TR_DATA_CREATE_THREAD = "create_thread";
    public final static String VALUE_TR_DATA_REPLY_THREAD = "reply_thread";
    public final static String VALUE_TR_DATA_SUBSCRIBE_THREAD = "subscribe_thread";
    public final static String VALUE_TR_DATA_FOLLOW_USER = "follow_user";

    //members
    public final static String VALUE_TR_DATA_MY = "my";
    /**
     * "my" and "notification_center" repeat the reference values VALUE_TR_REF_MY and
     * VALUE_TR_REF_NOTIFICATION_CENTER.
     */
    public final static String VALUE_TR_DATA_NOTIFICATION_CENTER = "notification_center";
    public final static String VALUE_TR_DATA_MEMBER_REGISTER = "member_register";
    public final static String VALUE_TR_DATA_REWARD_AD = "reward_ad";

    public final static String VALUE_TR_DATA_GOTO_MAGIC_SHOP = "goto_magic_shop";

    /**
     * Double-brace initialization: an anonymous ArrayList subclass whose instance initializer adds
     * the entries. The two action fields are static but not final, so they are set in textual
     * order; if this list were moved above their declarations, the adds would store null. The
     * reference is final but the list contents can still be changed.
     */
    public final static ArrayList<String> logNowActions = new ArrayList<String>() {
        {
            add(VALUE_TR_ACTION_JTVW);
            add(VALUE_TR_ACTION_VIEWTHREAD);
        }
    };
    /**
     * All three entries are static final string constants and are inlined by the compiler, so
     * unlike logNowActions this list does not depend on declaration order. Membership checks such
     * as contains compare by equals, so any equal string matches.
     */
    public final static ArrayList<String> logNowDes = new ArrayList<String>() {
        {
            add(VALUE_TR_DES_NOTIFICATION_DELIVER);
            add(VALUE_TR_DES_NOTIFICATION_OPEN);
            add(VALUE_TR_DES_POST_WEBVIEW_RENDER_TIME);
        }
    };

    /**
     * Descriptions for the view-thread menu; only the magic-card select value carries the word
     * menu with magic_card.
     */
    public final static String VALUE_TR_DES_VIEWTHREAD_MENU_OPEN = "viewthread_menu_open";
    public final static String VALUE_TR_DES_VIEWTHREAD_MENU_MAGIC_CARD_LOG = "viewthread_magic_card_log";
    public final static String VALUE_TR_DES_VIEWTHREAD_ADMIN_LOG = "viewthread_admin_log";
    public final static String VALUE_TR_DES_VIEWTHREAD_MENU_MAGIC_CARD_SELECT = "viewthread_menu_magic_card_select";


    /**
     * Backpack descriptions share the backpack_ prefix, so a prefix match on
     * "backpack_magic_card_log" also covers its two longer variants.
     */
    public final static String VALUE_TR_DES_BACKPACK_ENTRY = "backpack_entry";
    public final static String VALUE_TR_DES_BACKPACK_BUY = "backpack_buy";

    public final static String VALUE_TR_DES_BACKPACK_MAGIC_CARD_LOG = "backpack_magic_card_log";
    public final static String VALUE_TR_DES_BACKPACK_MAGIC_CARD_LOG_VIEWTHREAD = "backpack_magic_card_log_viewthread";
    public final static String VALUE_TR_DES_BACKPACK_MAGIC_CARD_LOG_CLICK = "backpack_magic_card_log_click";

    /**
     * App lifecycle and device descriptions with fixed values and no format slots.
     */
    public final static String VALUE_TR_DES_APP_RESUME_AFTER = "app_resume_after";
    public final static String VALUE_TR_DES_APP_RESUME_RESTART = "app_resume_restart";
    public final static String VALUE_TR_DES_DEVICE_SPECS = "device_specs";
    public final static String VALUE_TR_DES_APPSTART_MEASURE_COLD_START = "appstart_measure_cold_start";
    public final static String VALUE_TR_DES_APPSTART_MEASURE_WARM_START = "appstart_measure_warm_start";
    /**
     * Mixed case in the value; string equality is case-sensitive, so "cacheclean_cachedir" would
     * not match.
     */
    public final static String VALUE_TR_DES_CACHE_CLEAN_CACHE_DIR = "cacheclean_CacheDir";

    /**
     * Ad lifecycle descriptions, each prefixed ad_.
     */
    public final static String VALUE_TR_DES_AD_REQUEST = "ad_request";
    public final static String VALUE_TR_DES_AD_INVENTORY = "ad_inventory";
    public final static String VALUE_TR_DES_AD_IMPRESSION = "ad_impression";
    public final static String VALUE_TR_DES_AD_CLICK = "ad_click";
    public final static String VALUE_TR_DES_AD_ERROR = "ad_error";

    /**
     * "static final" and "final static" are the same modifiers in either order, so both constants
     * behave alike.
     */
    public static final String VALUE_TR_DES_CREDENTIAL_MANAGER_MIGRATE_SUCCESS = "credential_manager_migrate_success";
    public final static String VALUE_TR_DES_CREDENTIAL_MANAGER_MIGRATE_FAILED = "credential_manager_migrate_failed";

    public final static String VALUE_TR_DES_GLOBAL_MESSAGE_VIEW = "global_message_view";
    public final static String VALUE_TR_DES_GLOBAL_MESSAGE_CANCEL = "global_message_cancel";
    public final static String VALUE_TR_DES_GLOBAL_MESSAGE_CONFIRM = "global_message_confirm";

    /**
     * The auto-load image names contain MODE, but the values do not, e.g.
     * "setting_auto_load_image_wifi".
     */
    public final static String VALUE_TR_DES_SETTING_DARK_MODE_ON = "setting_dark_mode_on";
    public final static String VALUE_TR_DES_SETTING_DARK_MODE_OFF = "setting_dark_mode_off";
    public final static String VALUE_TR_DES_SETTING_AUTO_LOAD_IMAGE_MODE_ALWAYS = "setting_auto_load_image_always";
    public final static String VALUE_TR_DES_SETTING_AUTO_LOAD_IMAGE_MODE_WIFI = "setting_auto_load_image_wifi";
    public final static String VALUE_TR_DES_SETTING_AUTO_LOAD_IMAGE_MODE_NEVER = "setting_auto_load_image_never";

    // 1-based position as text, or empty for a negative position
    public static String getClickPos(int position) {
        // The ternary mixes an int and a String, so the int is boxed to Integer and
        // String.valueOf(Object) is chosen: 0 gives "1", 4 gives "5", -1 gives "".
        // Integer.MAX_VALUE overflows on the addition and gives "-2147483648".
        return String.valueOf(position >= 0 ? position + 1 : "");
    }
}
