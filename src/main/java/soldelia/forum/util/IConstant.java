/*
 * Shared constants for the forum app, grouped in an interface so any class can use them by name.
 * They cover server result strings, request and result codes for activity calls, intent and
 * preference keys, search-source tags, badge and push values, and layout tuning numbers. Most
 * fields are compile-time constants that the compiler copies into each class using them. A few are
 * computed when the interface is first initialized, and two of them read the application context
 * through BaseApplication.
 */
package soldelia.forum.util;

import soldelia.forum.app.BaseApplication;

import java.util.Locale;

public interface IConstant {
    String SUCCESS = "success";
    String FAIL = "error";
    /**
     * Flags travel as the strings "1" and "0", so compare them with equals, not as numbers or
     * booleans.
     */
    String TRUE = "1";
    String FALSE = "0";
    String INBOX = "inbox";
    String TRACK = "track";
    String APIVERSION = "na";
    String USER = "forumv3_android";
    String USER_HUAWEI = "forumv3_android_huawei";

    String DEBUG_TAG = "[DEBUG]";
    /**
     * These are not constant expressions, so they are evaluated when a non-constant field of this
     * interface is first accessed; BaseApplication.getAppContext() must already return a usable
     * context by then, and the values then stay fixed for the process.
     */
    String APP_VERSION = TUtil.getVersion(BaseApplication.getAppContext());
    int APP_BUILD_CODE = TUtil.getVersionCode(BaseApplication.getAppContext());
    String DEVICE = "android";

    /** Action */
    String ACTION_PM_REPLY = "reply";
    String ACTION_PM_FORWARD = "forward";

    /** Admin Action */
    String ADMIN_ACTION_THREAD = "adminThread";
    String ADMIN_ACTION_REMOVE_THREAD = "adminRemoveThread";
    String ADMIN_ACTION_CLOSE_THREAD = "adminCloseThread";
    String ADMIN_ACTION_BAN_MEMBER = "adminBanMember";
    String ADMIN_ACTION_HIDE_REPLY = "adminHideReply";
    String ADMIN_ACTION_RATE_POST = "adminRatePost";
    String ADMIN_ACTION_MOVE_FOCUS_THREAD = "adminMoveFocsuThread";
    String ADMIN_ACTION_BUMP_THREAD = "adminBumpThread";
    String ADMIN_ACTION_BAN_POST = "adminBanPost";

    /** Request */
    int REQ_HAND_DRAW = 2;
    int REQ_CROP = 3;
    int REQ_PIC_TEXT = 4;
    int REQ_PIC_TEXT_ADD = 5;
    int REQ_PIC_TEXT_EDIT = 6;
    int REQ_ROTATE = 8;
    int REQ_CROP_ROTATE = 9;

    int CAMERA_PICTURE = 101;
    int SELECT_VIDEO = 102;
    int CAMERA_VIDEO = 103;
    int QUOTE_LIST_QUOTE = 4;
    int VIDEO_EDIT = 104;

    String BOLD = "bold";

    int REQUEST_POST_REPLY_REFRESH_ACTION = 601;

    float SCALE_FACTOR_FOR_PADDING = .9f;
    int VIDEO_MAX_DURATION = 30;

    // Server parameters
    String PARAM_IS_LIVE_VIDEO = "isLive";

    String PACKAGE_BROWSER_CHROME= "com.android.chrome";
    String PACKAGE_LINE = "jp.naver.line.android";
    String PACKAGE_WHATSAPP = "com.whatsapp";
    String PACKAGE_WECHAT = "com.tencent.mm";

    /**
     * Kept as a string, so a group id must be compared with equals rather than as an int.
     */
    String MEMBER_GROUP_ID_ACCOUNT_NOT_VERIFIED = "8";

    String HOME_FOCUS_SLIDE_MESSAGE_TYPE_WEB = "web";
    // 5 seconds
    int HOME_FOCUS_SLIDE_PAUSE_MILLI = 5000;

    int REQUEST_PM_LIST = 550;
    int REQUEST_PM_BUDDY_LIST_ADD = 551;
    int REQUEST_PM_LIST_REFRESH = 552;

    // Crop
    int QUALITY = 80;
    int MAXSELLCARUPLOADBITMAPRETRIES = 3;

    String SEARCH_TIME_RANGE_NO_LIMIT = "";
    String SEARCH_FROM_NORMAL_SEARCH = "search";
    String SEARCH_FROM_HOT_KEYWORD = "hot_keyword";
    String SEARCH_FROM_FID_SEARCH = "fidsearch";
    String SEARCH_FROM_FID_LABEL_SEARCH = "fidlabelsearch";
    String SEARCH_FROM_AUTOCOMPLETE_KEYWORD = "autocomplete_keyword";
    String SEARCH_FROM_SEARCH_HISTORY = "search_history";
    String SEARCH_FROM_VT_TITLE_MENU = "vt_title_menu";
    String SEARCH_FROM_VT_CONTENT_MENU = "vt_content_menu";
    String SEARCH_FROM_TID_HASHTAG_STYLE = "tid_hashtag_style";
    String SEARCH_FROM_TID_HASHTAG = "tid_hashtag";
    String SEARCH_FROM_SEARCH_V2_RESULT_HASHTAG = "search_v2_result_hashtag";
    String SEARCH_FROM_TID_HASHTAG_BOTTOM = "tid_hashtag_bottom";

    // Reply List Action
    int POST_REPLY = 1;
    int POST_EDIT = 3;
    int POST_QUOTE = 2;
    int POST_SEARCH_QUOTE = 5;

    // Key separator
    String GOTO_KEY = "goto=findpost";
    String SUFFIX_KEY = "&";
    String REDIRECT_SUFFIX_KEY = "redirect.php";
    /** Preference key of the thread list's subject text size (sp, float). */
    String THREAD_LIST_TEXTVIEW_TEXT_SIZE_KEY = "thread_list_textview_text_size";

    // USERNAME
    int MAX_USERNAME_LENGTH = 40;
    int MAX_USERNAME_PHONE_LENGTH = 8;
    int MIN_PASSWORD_LENGTH = 8;

    String INTENT_KEY_AUTHENTICATION_PENDING = "INTENT_KEY_AUTHENTICATION_PENDING";
    String INTENT_ACTION_SERVER_MAINTENANCE = "INTENT_ACTION_SERVER_MAINTENANCE";
    String INTENT_KEY_STATUS = "INTENT_KEY_STATUS";
    String INTENT_KEY_ACTION_MSG = "actionMsg";
    String INTENT_KEY_ACTION_KILL_APP = "actionKillApp";
    String STATUS_CODE_SERVER_MAINTENANCE = "maintenance";

    // Favourite
    String FAV_TYPE_THREAD = "thread";
    String FAV_TYPE_POST = "post";
    String VISITEDTHREADLIST = "visitedthreadlist";

    String GOOGLEPLAYSTORE_PATH = "https://play.google.com/store/apps/details?id=";
    /**
     * Concatenating two string constants still gives a compile-time constant, so each store link
     * is inlined wherever it is used.
     */
    String GOOGLEMARKETWEBSITEURL_DISCUSS =  GOOGLEPLAYSTORE_PATH + "soldelia.discuss2.app";
    String GOOGLEMARKETWEBSITEURL_UWANTS =  GOOGLEPLAYSTORE_PATH + "soldelia.uwants2.app";

    // Notification
    String ACCEPT_NOTIFY = "on";
    /**
     * Push values differ from TRUE and FALSE: here "0" is on and "2" is off, so they must not be
     * mixed with those flags.
     */
    String PUSH_ON = "0";
    String PUSH_OFF = "2";

    // Magic Items
    String BADGE_NORMAL = "0";
    /**
     * Badge values run from "0" to "3" as strings; by name, "3" combines the VIP and plus badges.
     */
    String BADGE_VIP = "1";
    String BADGE_DISCUSS_PLUS = "2";
    String BADGE_VIP_DISCUSS_PLUS = "3";

    // EMOJI
    int EMOJI_LOCK = 0x1F512;
    /**
     * These are Unicode code points above 0xFFFF, so a single char cannot hold them; turn them
     * into text with Character.toChars or appendCodePoint.
     */
    int EMOJI_LIGHT_BULB = 0x1F4A1;
    int EMOJI_ARCHIVE = 0x1F5C3;

    /////////////////////////////////////////////////
    // Request Number
    /////////////////////////////////////////////////
    int REQUEST_REG = 201;
    int REQUEST_FORGET_PASSWORD = 207;
    int REQUEST_USERNAME_UPDATE = 210;

    int REQUEST_QR_CODE_SCAN = 99;

    int SELECT_PICTURE = 100;

    int REQUEST_POST_CREATE = 300;

    int REQUEST_MY_SHORTCUT = 400;

    int REQUEST_MAGIC_ITEM_ACTIVITY = 401;
    int REQUEST_REDEEM_STORE = 402;
    int REQUEST_DAILY_MISSION = 403;

    int REQUEST_MAGIC_LIST_MY_THREADS = 404;
    int REQUEST_WARN_GAMBLING = 405;

    int RESULT_WARN_GAMBLING_CANCEL = 4050;
    int RESULT_WARN_GAMBLING_CONFIRM = 4051;
    float SCALE_FACTOR_EMOTICON = 1.5f;

    String WXSHARE_DEEP_LINKING = "deep_linking";
    String WXSHARE_DEEP_LINKING_URL = "deep_linking_url";
    int WXSHARETOMOMENTMINAPILEVEL = 553779201;
    /**
     * toUpperCase(Locale.ROOT) runs at initialization, so this key is not a
     * compile-time constant.
     */
    String WXSHAREPREFERENCEISATTACHMENTKILLKEY = "isAttachmentKill".toUpperCase(Locale.ROOT);
    /**
     * Like the key above, this is computed at initialization; it uses the default locale, which
     * for this all-uppercase input still yields "HTTP".
     */
    String SELLCARSERVERIMAGEPREFIX = "HTTP".toUpperCase();

    String EXTERNAL_LINK_REMINDER_EXTRA_URL_PARAMS = "link_reminder_extra_url_params";
    String EXTERNAL_LINK_REMINDER_ENABLED = "link_reminder_enabled";

    String LOTAME_NW_CLIENT_ID = "12775";

    String LOTAME_KEY_DPF_CUSTOM_TARGETING = "lotauds";
    String KEY_DPF_KEY_VALUE_CUSTOM_TARGETING = "dfp_kv";

    /**
     * A false compile-time constant, so code inside an if guarded by it is left out of the
     * compiled class.
     */
    boolean ENABLE_VIDEO_COVER_IMAGE_FILE_WITH_LOGO = false;

    String THREAD_MEDIA_TYPE_IMAGE = "image";
    String THREAD_MEDIA_TYPE_VIDEO = "video";
    String THREAD_MEDIA_TYPE_ATTACHMENT = "attachment";
    String ATTACHMENT_UPDATE_KEY_PREFIX = "paid";

    float POST_LIST_LINE_SPACING_ADD = 0.f;
    float POST_LIST_LINE_SPACING_MULTIPLE = 1.1f;

}
