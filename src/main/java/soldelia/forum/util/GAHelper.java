/*
 * Builds analytics events and screen views for the app and fans each one out to FAHelper,
 * FacebookHelper and CrashlyticsHelper. Most log_ methods build a dimension map with
 * createCommonCustomDimension, using a fixed section and screen plus their own ids. They then
 * compose an action or section string of key=value pairs joined by & and hand both to
 * googleStatEvent or googleStatLogging. Those two entry points drop the call when the context is
 * null, and attach the stored post-list DMP extras when the screen dimension starts with "Post
 * List". Shared static state (the launch type, the ga_from value and the DMP extras) is set
 * elsewhere and read at call time, so it must be set before the events it should tag.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.CommonHelpers;

@Deprecated
public class GAHelper implements Serializable {

    /**
     * Values for the from dimension and the ga_from field. GA_FROM_NAV is also the starting value
     * of launchType and ga_from, and the fallback that createCommonCustomDimension writes when its
     * from argument is null.
     */
    public static final String GA_FROM_NAV = "nav";
    public static final String GA_FROM_REMINDER = "return_notification";
    public static final String GA_FROM_FOLLOWING_PUSH = "following_new_topic_push";
    public static final String GA_FROM_LIVE_VIDEO_PUSH = "live_video_push";
    public static final String GA_FROM_TAG_USER_PUSH = "tag_user_push";
    public static final String GA_FROM_QUOTE_PUSH = "quote_push";
    public static final String GA_FROM_VOTE_PUSH = "vote_push";
    public static final String GA_FROM_RANK_PUSH = "rank_push";
    public static final String GA_FROM_NEW_FAN_PUSH = "new_fan_push";
    public static final String GA_FROM_PM_PUSH = "pm_push";
    public static final String GA_FROM_MARKETING_PUSH = "marketing_push";
    public static final String GA_FROM_SUBSCRIPTION_PUSH = "subscription_push";
    public static final String GA_FROM_GIFT_PUSH = "gift_push";

    public static final String GA_FROM_MENU_SLIDE = "slide";
    public static final String GA_FROM_MENU_BUTTON = "button";

    /**
     * Event categories passed as the category argument of googleStatEvent. Several methods below
     * pass the same literals, such as "behavior", "user" or "app", directly instead of these
     * constants, so a search for a constant alone misses those calls.
     */
    public static final String GA_EVENT_GROUP_BEHAVIOR = "behavior";
    public static final String GA_EVENT_GROUP_SESSION = "session";
    public static final String GA_EVENT_GROUP_AD = "ad";
    public static final String GA_EVENT_GROUP_SHARE = "share";
    public static final String GA_EVENT_GROUP_USER = "user";
    public static final String GA_EVENT_GROUP_APP = "app";

    /**
     * Title-case categories used by the home-list item methods further down. The focus, live and
     * group hottopic methods put the item name and id in the action as "name - id" text instead of
     * key=value pairs.
     */
    public static final String GA_EVENT_GROUP_FOCUS_TOPICS = "Focus Topics";
    public static final String GA_EVENT_GROUP_LIVE_TOPICS = "Live Topics";
    public static final String GA_EVENT_GROUP_RANK_TOPICS = "Rank Topics";
    public static final String GA_EVENT_GROUP_PERSONAL_TOPICS = "Personal Topics";
    public static final String GA_EVENT_GROUP_LATEST_THREAD = "Latest Thread Topics";
    public static final String GA_EVENT_GROUP_GROUP_HOTTOPIC = "Group Hottopic Topics";

    public static final String GA_STAT_KEY_FROM = "from";

    /**
     * Status strings for ad requests. log_track_adnetwork_ad_request_event prefixes its status
     * argument with load, so a status of "Success" gives an action starting with loadSuccess.
     */
    public static final String GA_AD_REQUEST_BEGIN_LOAD = "beginLoad";
    public static final String GA_AD_REQUEST_FAILED = "Failed";
    public static final String GA_AD_REQUEST_SUCCESS = "Success";

    public static final String INTENT_EXTRA_GA_FROM = "ga_from";

    /**
     * DMP extras for post-list screens. The map is stored by reference and stays null until
     * setPostListDmpExtras runs. googleStatEvent and googleStatLogging read it when they log, and
     * pass it on only when the screen dimension starts with "Post List".
     */
    private static Map<String, String> sPostListDmpExtras;
    /**
     * Current launch type. Most log methods read it through getLaunchType while building their
     * dimensions, so its value at the moment of each call is what gets recorded. It starts as
     * GA_FROM_NAV.
     */
    public static String launchType = GA_FROM_NAV;
    /**
     * Kept separate from launchType. Within this class only getGa_from reads it, so setting it
     * does not change the dimensions the log methods build.
     */
    public static String ga_from = GA_FROM_NAV;

    /**
     * Logs the new value through TUtil.log before storing it. A null argument is stored as is, and
     * later log methods write it as a null LAUNCH_TYPE dimension.
     */
    public static void setLaunchType(String launchType_) {
        TUtil.log("ga set launch type " + launchType_);
        launchType = launchType_;
    }

    /**
     * Read at call time, so events logged before setLaunchType runs carry the previous value, or
     * nav if nothing was set.
     */
    public static String getLaunchType() {
        return launchType;
    }

    public static String getGa_from() {
        return ga_from;
    }

    public static void setGa_from(String gaFrom) {
        ga_from = gaFrom;
    }

    public static void startNewGoogleAnalytic(Context context) {
    }

    public static void stopGoogleAnalytic() {
    }

    public static void log_utm(Context context, String utmFrom, String utmSource) {
    }

    public static void log_notification_center_click(Context context, String type, @Nullable String id) {
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes to it show up
     * in later post-list events. Passing null means post-list events forward null extras, the same
     * as other screens.
     */
    public static void setPostListDmpExtras(Map<String, String> dmpExtras) {
        sPostListDmpExtras = dmpExtras;
    }

    public static Map<String, String> getPostListDmpExtras() {
        return sPostListDmpExtras;
    }

    public static class CustomDimension {
        public static final int USER_TYPE = 1;
        public static final int SCREEN_ORIENTATION = 2;
        public static final int SECTION = 3;
        public static final int SCREEN = 4;
        public static final int FROM = 5;
        public static final int GID = 6;
        public static final int FID = 7;
        public static final int LAUNCH_TYPE = 8;
        public static final int IMAGE = 9;
        public static final int THREAD = 10;
        public static final int RED_MONTH = 11;
        public static final int RED_BY = 12;
        public static final int MOBILE_SERVICE = 13;

        /**
         * Maps a key back to its name through a switch in which every case returns, so there is no
         * fall-through. A number outside 1 to 13, such as 0 or 14, returns an empty string instead
         * of throwing. For example, id2Str(8) gives launchType and id2Str(9) gives images.
         */
        public static String id2Str(int n) {
            switch (n) {
                case USER_TYPE:
                    return "userType";
                case SCREEN_ORIENTATION:
                    return "screenOrientation";
                case SECTION:
                    return "section";
                case SCREEN:
                    return "screen";
                case FROM:
                    return "from";
                case GID:
                    return "gid";
                case FID:
                    return "fid";
                case LAUNCH_TYPE:
                    return "launchType";
                case IMAGE:
                    return "images";
                case THREAD:
                    return "thread";
                case RED_MONTH:
                    return "regMonth";
                case RED_BY:
                    return "regBy";
                case MOBILE_SERVICE:
                    return "mobileService";
            }
            return ("");
        }
    }

    /**
     * Builds a fresh map keyed by CustomDimension, mixing caller values with user and device
     * values looked up on each call. The parameter order differs from the key order (section 3,
     * screen 4, gid 6, fid 7, thread 10, from 5, images 9, launchType 8), so positional arguments
     * are easy to misplace. The launchType parameter shadows the static field of the same name, so
     * the map holds whatever the caller passes, usually getLaunchType().
     */
    public static HashMap<Integer, String> createCommonCustomDimension(Context context,
                                                                       String section /*3*/,
                                                                       String screen /*4*/,
                                                                       String gid /*6*/,
                                                                       String fid /*7*/,
                                                                       String thread /*10*/,
                                                                       String from /*5*/,
                                                                       String images /*9*/,
                                                                       String launchType /*8*/) {
        // When context is null the map is returned empty rather than null, so callers can hand the
        // result straight to googleStatEvent, which then drops the event on the same null context.
        HashMap<Integer, String> customDimension = new HashMap<Integer, String>();
        if (context == null) return customDimension;
        Context mContext = context;
        // USER_TYPE here, and RED_MONTH and RED_BY below, take MyInfoManager's values at the
        // moment of the call, not values cached when the helper was first used.
        customDimension.put(CustomDimension.USER_TYPE, MyInfoManager.getGroupTitle());
        // Orientation is read on each event: DeviceUtil.isPortraitMode returning true gives
        // portrait, and anything else gives landscape.
        customDimension.put(CustomDimension.SCREEN_ORIENTATION, DeviceUtil.isPortraitMode(mContext) ? "portrait" : "landscape");
        // Caller values go in unchecked. A null argument becomes a null map value, which HashMap
        // accepts, so all thirteen keys are present in the map even when most of the values are
        // null.
        customDimension.put(CustomDimension.SECTION, section);
        customDimension.put(CustomDimension.SCREEN, screen);
        customDimension.put(CustomDimension.GID, gid);
        customDimension.put(CustomDimension.FID, fid);
        customDimension.put(CustomDimension.THREAD, thread);
        // from falls back to GA_FROM_NAV, so a call with a null from records nav. No other caller
        // value gets a fallback, so a null launchType stays null.
        customDimension.put(CustomDimension.FROM, from == null ? GA_FROM_NAV : from);
        customDimension.put(CustomDimension.IMAGE, images);
        customDimension.put(CustomDimension.LAUNCH_TYPE, launchType);
        customDimension.put(CustomDimension.RED_MONTH, MyInfoManager.getRegDate());
        customDimension.put(CustomDimension.RED_BY, MyInfoManager.getRegMethod());
        // The mobile-service value comes from NWUuidManager using the same context, as the last
        // key written before the map is returned.
        String mobileService = NWUuidManager.getMobileService(mContext);
        customDimension.put(CustomDimension.MOBILE_SERVICE, mobileService);
        return customDimension;
    }

    /**
     * Despite the parameter name, label ends up as the action. This call resolves to the
     * three-string overload with category app, which fills in an empty label and a value of 1. For
     * example, googleStatEvent(ctx, "x") records category app, action x and no dimensions.
     */
    public static void googleStatEvent(Context context, String label) {
        googleStatEvent(context, "app", label);
    }

    /**
     * Builds dimensions with section App Launch and screen Opening. The from argument goes only
     * into the action string. The FROM dimension is passed as null, so it becomes nav.
     */
    public static void log_AppLaunch_event(Context context, String from) {
        HashMap<Integer, String> customDimension = createCommonCustomDimension(context, "App Launch",
                "Opening", null, null, null,
                null, null, getLaunchType());
        // Defaults to "0" and becomes "1" when PermissionManager.requestPermissionLocation returns
        // true. context must be an Activity here, or the cast throws ClassCastException. That
        // happens after the dimension map is already built, so no event is sent.
        String location_permission = "0";
        if (PermissionManager.requestPermissionLocation((Activity) context)) {
            location_permission = "1";
        }
        // With from "push" and a permission result of true, the action becomes
        // app_launch&from=push&location=1, sent under the app category with the map built above.
        googleStatEvent(context, "app", "app_launch&from=" + from + "&location=" + location_permission,
                customDimension);
    }

    /**
     * Records category user with action search; both the section and the screen dimensions are
     * Search.
     */
    public static void log_click_on_search_event(Context context) {
        googleStatEvent(context, "user",
                "search",
                createCommonCustomDimension(context, "Search", "Search", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Logout hard-codes Settings as the FROM dimension, whereas the login methods below take the
     * caller's direction for it.
     */
    public static void log_logout_event(Context context) {
        googleStatEvent(context, "user",
                "logout",
                createCommonCustomDimension(context, "Account", "Logout", null, null, null, "Settings", null, getLaunchType()));
    }

    /**
     * direction fills the FROM dimension, so a null direction records nav. Section Account and
     * screen Login are shared with the two login variants below.
     */
    public static void log_login_event(Context context, String direction) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "login",
                createCommonCustomDimension(context, "Account",
                        "Login", null, null, null,
                        direction, null, getLaunchType()));
    }

    /**
     * Same dimensions as log_login_event. Only the action differs, carrying type=facebook after
     * login.
     */
    public static void log_login_with_facebook_event(Context context, String direction) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "login&type=facebook",
                createCommonCustomDimension(context, "Account",
                        "Login", null, null, null,
                        direction, null, getLaunchType()));
    }

    /**
     * Same dimensions as log_login_event. Only the action differs, carrying type=google after
     * login.
     */
    public static void log_login_with_google_event(Context context, String direction) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "login&type=google",
                createCommonCustomDimension(context, "Account",
                        "Login", null, null, null,
                        direction, null, getLaunchType()));
    }

    /**
     * The screen is null here, so the Post List check in googleStatEvent fails and no DMP extras
     * are forwarded. Only the section Account and the launch type are caller-chosen.
     */
    public static void log_Auto_Login_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "auto login",
                createCommonCustomDimension(context, "Account",
                        null, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * status is appended as is: "on" gives prompt_user_return_notification&status=on, and a null
     * status gives status=null through Java string concatenation. Logged under behavior with
     * section User.
     */
    public static void log_display_prompt_user_return_notification(Context context, String status) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "prompt_user_return_notification&status=" + status,
                createCommonCustomDimension(context, "User", null, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Section Account and screen Quick Register are shared with the suggest-name click and the
     * quick register result below; the three differ in action and category use.
     */
    public static void log_click_on_quickgen_register(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "click_quickgen_register",
                createCommonCustomDimension(context, "Account", "Quick Register", null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Same dimensions as log_click_on_quickgen_register; only the action text changes.
     */
    public static void log_click_on_quickgen_suggestname(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "click_quickgen_suggestname",
                createCommonCustomDimension(context, "Account", "Quick Register", null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * direction fills the FROM dimension, so the quick-register result can be split by where the
     * flow started, with nav used when it is null.
     */
    public static void log_quickgen_register_successfully_event(Context context, String direction) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "register&type=quickgen",
                createCommonCustomDimension(context, "Account", "Quick Register", null, null, null,
                        direction, null, getLaunchType()));
    }

    /**
     * Section Magic Item with no screen, so the map's SCREEN key holds null and no DMP extras are
     * attached.
     */
    public static void log_magic_item_launch_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "magic_item_launch",
                createCommonCustomDimension(context, "Magic Item", null, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Do-not-disturb switched on ("y") or off ("n").
     */
    public static void log_on_off_dnd_mode(Context context, String onOff) {
        // onOff "y" gives the action dnd_mode&status=y, logged under behavior with section
        // Settings and no screen.
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "dnd_mode&status=" + onOff,
                createCommonCustomDimension(context, "Settings", null, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * The times are written into the action as given. For example, startTime 23:00 and endTime
     * 07:00 give dnd_time&from=23:00&to=07:00. This from key lives in the action string and is
     * unrelated to the FROM dimension, which stays nav.
     */
    public static void log_submit_dnd_time_successfully(Context context, String startTime, String endTime) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "dnd_time&from=" + startTime + "&to=" + endTime,
                createCommonCustomDimension(context, "Settings", null, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * A push message reached the device.
     */
    public static void log_push_reach(Context context, String type) {
        // Uses the app category rather than behavior, with section Push; type is appended after
        // push_reach&type=.
        googleStatEvent(context, GA_EVENT_GROUP_APP, "push_reach&type=" + type,
                createCommonCustomDimension(context, "Push", null, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Plain register attempt: category user, section Account, screen Register, with direction as
     * FROM.
     */
    public static void log_register_event(Context context, String direction) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "register",
                createCommonCustomDimension(context, "Account",
                        "Register", null, null, null,
                        direction, null, getLaunchType()));
    }

    /**
     * fromButton fills the FROM dimension, so a null fromButton records nav. The action has no
     * type suffix, unlike the two variants below.
     */
    public static void log_register_successfully_event(Context context, String fromButton) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "register_successfully",
                createCommonCustomDimension(context, "Account", "Register", null,
                        null, null, fromButton,
                        null, getLaunchType()));
    }

    /**
     * Same dimensions as log_register_successfully_event, with type=facebook in the action after
     * register.
     */
    public static void log_register_with_facebook_event(Context context, String fromButton) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "register&type=facebook",
                createCommonCustomDimension(context, "Account", "Register", null,
                        null, null, fromButton,
                        null, getLaunchType()));
    }

    /**
     * Same dimensions as log_register_successfully_event, with type=google in the action after
     * register.
     */
    public static void log_register_with_google_event(Context context, String fromButton) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "register&type=google",
                createCommonCustomDimension(context, "Account", "Register", null,
                        null, null, fromButton,
                        null, getLaunchType()));
    }

    /**
     * The action begins with allow_facebook_permission= followed directly by allowed. For example,
     * allowed "1" and type "read" give allow_facebook_permission=1&type=read. screen comes from
     * the caller.
     */
    public static void log_allow_facebook_permission(Context context, String screen, String allowed, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "allow_facebook_permission=" + allowed + "&type=" + type,
                createCommonCustomDimension(context, "Account", screen, null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * binding and uid go into the action only, for example facebook_binding=1&uid=42; the
     * dimensions are fixed at Account and Register.
     */
    public static void log_facebook_account_binding(Context context, String binding, String uid) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "facebook_binding=" + binding + "&uid=" + uid,
                createCommonCustomDimension(context, "Account", "Register", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Mirror of log_facebook_account_binding with the google_binding key; the dimensions are
     * identical.
     */
    public static void log_google_account_binding(Context context, String binding, String uid) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "google_binding=" + binding + "&uid=" + uid,
                createCommonCustomDimension(context, "Account", "Register", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Logged under behavior rather than user, unlike the login and register result events, so
     * button clicks and outcomes land in different categories.
     */
    public static void log_click_on_facebook_login(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=facebook_login",
                createCommonCustomDimension(context, "Account", "Login", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Behavior-category click on the register screen; it has no caller-supplied values besides
     * context.
     */
    public static void log_click_on_facebook_register(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=facebook_register",
                createCommonCustomDimension(context, "Account", "Register", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * uid is appended after the fixed click=login_with_existing_account text; screen Multiple
     * Login is shared with the next method.
     */
    public static void log_click_on_login_with_existing_account(Context context, String uid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=login_with_existing_account&uid=" + uid,
                createCommonCustomDimension(context, "Account", "Multiple Login", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Counterpart of the existing-account click, on the same Multiple Login screen, with no uid.
     */
    public static void log_click_on_login_with_other_account_button(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=login_with_other_account",
                createCommonCustomDimension(context, "Account", "Multiple Login", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * The four values are joined in a fixed order. For example, 16, y, 14, n give
     * switch=subject_font_size=16&subject_font_changed=y&content_font_size=14&content_font_changed=n,
     * where the first pair carries two equals signs.
     */
    public static void log_change_on_subject_content_font_size(Context context, String subjectFont,
                                                               String isSubjectFontChanged,
                                                               String contentFont,
                                                               String isContentFontChanged) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "switch=subject_font_size=" + subjectFont +
                        "&subject_font_changed=" + isSubjectFontChanged +
                        "&content_font_size=" + contentFont +
                        "&content_font_changed=" + isContentFontChanged,
                createCommonCustomDimension(context, "My", "FontSize", null,
                        null, null, null,
                        null, getLaunchType()));
    }

    /**
     * formUI goes after from= in the action and sourcePage becomes the screen dimension, so the
     * two arguments end up in different places.
     */
    public static void log_click_on_custom_shortcut_event(Context context, String sourcePage, String formUI) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=custom_forum_list&from=" + formUI,
                createCommonCustomDimension(context, "My", sourcePage, null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Goes through googleStatLogging, so it is recorded as a screen view whose section is the
     * search string, not as an event. keyword and result are appended unescaped.
     */
    public static void log_search_at_custom_shortcut_event(Context context, String keyword, String result) {
        googleStatLogging(context, "search=custom_forum_list&keyword=" + keyword + "&result=" + result,
                createCommonCustomDimension(context, "My", "Custom Forum List", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * add, sub and search are appended in that order under the keys add, sub and search, and the
     * event is logged under the user category.
     */
    public static void log_click_on_sumbit_at_custom_shortcut_event(Context context, String add, String sub, String search) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "button_click=submit_custom_forum_list&add=" + add + "&sub=" + sub + "&search=" + search,
                createCommonCustomDimension(context, "My", "Custom Forum List", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * The screen is Post List, so googleStatEvent attaches the stored DMP extras. The gid and fid
     * dimensions take whatever CommonHelpers.concat2 returns for each id and name pair.
     * swipeDirection becomes the button_click value and entrance becomes the from value.
     */
    public static void log_swipe_tids_on_post_list_event(Context context, String gid, String gidName,
                                                         String fid, String fidName,
                                                         String sourcePage, String swipeDirection,
                                                         String entrance) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=" + swipeDirection + "&from=" + entrance,
                createCommonCustomDimension(context, "Content", "Post List", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName),
                        null, null, null,
                        getLaunchType()));
    }

    /**
     * type is the only caller value; both section and screen are Search, under the user category.
     */
    public static void log_click_on_search_result_user_event(Context context, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_result&type=" + type,
                createCommonCustomDimension(context, "Search", "Search", null, null,
                        null,
                        null, null,
                        getLaunchType()));
    }

    /**
     * type, tid and fromKeywords are appended in that order; fromKeywords is written under the
     * tid_match key.
     */
    public static void log_click_on_search_result_threads(Context context, String type, String tid, String fromKeywords) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_result&type=" + type + "&tid=" + tid + "&tid_match=" + fromKeywords,
                createCommonCustomDimension(context, "Search",
                        "Search", null, null,
                        null,
                        null, null,
                        getLaunchType()));
    }

    /**
     * The type is fixed to forums in the action, and fid follows it; the dimensions carry no fid.
     */
    public static void log_click_on_search_result_forums(Context context, String fid) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_result&type=forums&fid=" + fid,
                createCommonCustomDimension(context, "Search",
                        "Search", null, null,
                        null,
                        null, null,
                        getLaunchType()));
    }

    /**
     * keyword is appended as is, so a keyword containing & or = adds what looks like further pairs
     * to the action string.
     */
    public static void log_click_on_search_suggest_keyword(Context context, String keyword) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_suggest_keywords&keyword=" + keyword,
                createCommonCustomDimension(context, "Search", "Search", null, null,
                        null, null, null, getLaunchType()));
    }

    /**
     * action, for example clear, gives section=search_history&action=clear.
     */
    public static void log_click_on_search_history_event(Context context, String action) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_history&action=" + action,
                createCommonCustomDimension(context, "Search", "Search", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the suggest-keyword event, but under the search_autocomplete_keywords section.
     */
    public static void log_click_on_search_autocomplete_keywords(Context context, String keyword) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_autocomplete_keywords&keyword=" + keyword,
                createCommonCustomDimension(context, "Search", "Search", null, null,
                        null, null, null, getLaunchType()));
    }

    /**
     * Autocomplete thread pick; tid is written into the action only, not into the THREAD
     * dimension.
     */
    public static void log_click_on_search_autocomplete_threads(Context context, String tid) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_autocomplete_threads&tid=" + tid,
                createCommonCustomDimension(context, "Search", "Search", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Autocomplete forum pick; fid is written into the action only, not into the FID dimension.
     */
    public static void log_click_on_search_autocomplete_forums(Context context, String fid) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "section=search_autocomplete_forums&fid=" + fid,
                createCommonCustomDimension(context, "Search", "Search", null, null, null, null, null, getLaunchType()));
    }

    /**
     * The four use flags are appended in rotate, crop, draw, text order. fromGid and fromFid fill
     * the GID and FID dimensions directly, without going through concat2.
     */
    public static void log_clicks_on_finish_edit_image(Context context, String screen, String fromGid, String fromFid,
                                                       String useRotate, String useCrop,
                                                       String useDraw, String useText) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=done_edit_image" +
                        "&use_rotate=" + useRotate +
                        "&use_crop=" + useCrop +
                        "&use_draw=" + useDraw +
                        "&use_text=" + useText,
                createCommonCustomDimension(context, "Create Content", screen,
                        fromGid, fromFid,
                        null, null,
                        null, getLaunchType()));
    }

    /**
     * useEdit is written under use_edit_function; the dimensions match the other image-editor
     * events.
     */
    public static void log_clicks_on_cancel_edit_image(Context context, String screen, String fromGid, String fromFid,
                                                       String useEdit) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "cancel_image_editor&use_edit_function=" + useEdit,
                createCommonCustomDimension(context, "Create Content", screen,
                        fromGid, fromFid,
                        null, null,
                        null, getLaunchType()));
    }

    /**
     * from goes only into the action. The FROM dimension is passed null and so becomes nav.
     */
    public static void log_clicks_on_edit_image(Context context, String screen, String fromGid, String fromFid, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=edit_image&from=" + from,
                createCommonCustomDimension(context, "Create Content", screen,
                        fromGid, fromFid,
                        null, null,
                        null, getLaunchType()));
    }

    /**
     * Same flag order and dimensions as log_clicks_on_finish_edit_image; only the button_click
     * value differs.
     */
    public static void log_clicks_on_save_edited_image(Context context, String screen, String fromGid, String fromFid,
                                                       String useRotate, String useCrop,
                                                       String useDraw, String useText) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=save_edited_image" +
                        "&use_rotate=" + useRotate +
                        "&use_crop=" + useCrop +
                        "&use_draw=" + useDraw +
                        "&use_text=" + useText,
                createCommonCustomDimension(context, "Create Content", screen,
                        fromGid, fromFid, null, null,
                        null, getLaunchType()));
    }

    /**
     * changeUsernameDirection is used twice: after from= in the action and as the screen
     * dimension.
     */
    public static void log_clicks_on_suggest_username(Context context, String changeUsernameDirection) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=suggest_username&from=" + changeUsernameDirection,
                createCommonCustomDimension(context, "My", changeUsernameDirection,
                        null, null, null, null, null, getLaunchType()));
    }

    /**
     * FROM is Post List but the screen is Control Panel, and googleStatLogging checks only the
     * screen, so no DMP extras are attached.
     */
    public static void log_control_panel_screen_view(Context context) {
        googleStatLogging(context, "section=control_panel",
                createCommonCustomDimension(context, "Content",
                        "Control Panel", null, null, null,
                        "Post List", null, getLaunchType()));
    }

    /**
     * Section Earn Points Tutorial and screen Notification Center are shared with the header click
     * that follows.
     */
    public static void log_show_earnpoints_tutorial_header(Context context, String status) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "show_earnpoints_tutorial_header&uid=" + status,
                createCommonCustomDimension(context, "Earn Points Tutorial",
                        "Notification Center",
                        null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Header click with the same dimensions as the header display event above and no caller
     * values.
     */
    public static void log_click_on_earnpoints_tutorial_header(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=earnpoints_tutorial_header",
                createCommonCustomDimension(context, "Earn Points Tutorial",
                        "Notification Center",
                        null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Completion is recorded with screen Tutorial Completed, which separates it from the header
     * and quit events.
     */
    public static void log_click_on_earnpoints_tutorial_completed_successfully(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "submit_earnpoints_tutorial_completed",
                createCommonCustomDimension(context, "Earn Points Tutorial",
                        "Tutorial Completed",
                        null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * The four tutorial flags are appended in fid, title, content, reply order under the
     * is_*_selected and is_*_filled keys.
     */
    public static void log_quit_earnpoints_tutorial(Context context, String appTutorialSelectFid,
                                                    String appTutorialAddSubject,
                                                    String appTutorialAddContent,
                                                    String appTutorialAddReply) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                "button_click=quit_earnpoints_tutorial" +
                        "&is_fid_selected=" + appTutorialSelectFid +
                        "&is_title_filled=" + appTutorialAddSubject +
                        "&is_content_filled=" + appTutorialAddContent +
                        "&is_reply_filled=" + appTutorialAddReply,
                createCommonCustomDimension(context, "Earn Points Tutorial",
                        "Quit Tutorial",
                        null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Two flags are appended under is_title_edited and is_content_edited; the screen is Create
     * Post.
     */
    public static void log_click_on_earnpoints_tutorial_createpost_successfully(Context context, String appTutorialAddSubject, String getAppTutorialAddContent) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                "button_click=earnpoints_tutorial_create_post" +
                        "&is_title_edited=" + appTutorialAddSubject + "&is_content_edited=" + getAppTutorialAddContent,
                createCommonCustomDimension(context,
                        "Earn Points Tutorial", "Create Post",
                        null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Screen view whose screen dimension is tabName itself. tabPosition is written as a decimal
     * number: tabName Hot at position 2 gives section=home&page=Hot&position=2.
     */
    public static void log_Home_Tab_Screen_View(Context context, String tabName, int tabPosition) {
        googleStatLogging(context, "section=home&page=" + tabName + "&position=" + tabPosition,
                createCommonCustomDimension(context, "Home",
                        tabName, null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * from goes into the action; the section and screen are both Home.
     */
    public static void log_click_on_home_tab_go_to_top(Context context, String from, int tabPosition) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=go_to_top&from=" + from,
                createCommonCustomDimension(context, "Home", "Home", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Despite the screen-view name, this goes through googleStatEvent under behavior rather than
     * googleStatLogging.
     */
    public static void log_followers_screen_view(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=follower",
                createCommonCustomDimension(context, "My", "Follower", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * blocked and targetUid are appended under status and uid; the dimensions match the follower
     * screen.
     */
    public static void log_block_unblock_fans_successfully(Context context, String blocked, String targetUid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "block_unblock_successfully&status=" + blocked + "&uid=" + targetUid,
                createCommonCustomDimension(context, "My", "Follower", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * filterType is written under type, after the fixed button_click text.
     */
    public static void log_click_on_follower_filter(Context context, String filterType) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=follower_fliter&type=" + filterType,
                createCommonCustomDimension(context, "My", "Follower", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Like the followers method, this is an event under behavior rather than a googleStatLogging
     * screen view.
     */
    public static void log_user_following_screen_view(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=user_following",
                createCommonCustomDimension(context, "My", "User Following", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * block_off goes under status and whereClick under from. The caller's screen argument becomes
     * the screen dimension.
     */
    public static void log_block_user_button_on_off(Context context, String screen, String whereClick, String block_off) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=black_list_user&status=" + block_off + "&from=" + whereClick,
                createCommonCustomDimension(context, "My", screen, null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * whereClick becomes the screen dimension, and follow is the only value in the action.
     */
    public static void log_follow_button_on_off(Context context, String whereClick, String follow) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button=follow_user&follow=" + follow,
                createCommonCustomDimension(context, "My", whereClick, null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * uwantstvID is appended after the fixed video_channel and type text, with section Home and
     * screen Video Channel.
     */
    public static void log_click_on_UwantsTV_thread(Context context, final String uwantstvID) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=video_channel&type=uwants_tv&uwants_tv_id=" + uwantstvID,
                createCommonCustomDimension(context, "Home", "Video Channel", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Identical to log_click_on_UwantsTV_thread except for the type value written into the action.
     */
    public static void log_click_on_UwantsTV_thread_v2(Context context, final String uwantstvID) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=video_channel&type=uwants_tv_v2&uwants_tv_id=" + uwantstvID,
                createCommonCustomDimension(context, "Home", "Video Channel", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Logged under the share category with its own section and screen, not Home and Video Channel.
     */
    public static void log_click_on_UwantsTV_share_btn_event(Context context, String uwantstvID) {
        googleStatEvent(context, GA_EVENT_GROUP_SHARE, "button_click=share_uwants_tv&uwants_tv_id=" + uwantstvID,
                createCommonCustomDimension(context, "Uwants TV", "Uwants TV Details", null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * The category is passed as the literal "user", the same value as GA_EVENT_GROUP_USER.
     */
    public static void log_home_live_removelist_menu_item_click_event(Context context, String action) {
        googleStatEvent(context, "user", "button_click=live_removelist&action=" + action,
                createCommonCustomDimension(context, "Home", "Live", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Section Notification Settings with no screen, whereas the notification-setting clicks below
     * use section My.
     */
    public static void log_activate_notification_setting_fake_bug(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "activate_notification_setting_fake_bug",
                createCommonCustomDimension(context, "Notification Settings", null, null,
                        null, null,
                        null, null, getLaunchType()));
    }

    /**
     * Screen view with section My and screen Notification Settings, which the setting clicks below
     * share.
     */
    public static void log_notification_settings_Screen_View(Context context) {
        googleStatLogging(context, "section=notification_settings",
                createCommonCustomDimension(context, "My",
                        "Notification Settings", null, null, null,
                        null, null, getLaunchType()));
    }

    /**
     * enableReceiveFollowNotify is appended after enable=, so its form (for example 1 or true) is
     * whatever the caller passes.
     */
    public static void log_click_on_receive_follow_notify(Context context, String enableReceiveFollowNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_follow_user_notify&enable=" + enableReceiveFollowNotify,
                createCommonCustomDimension(context, "My", "Notification Settings", null,
                        null, null, null, null, getLaunchType()));
    }

    /**
     * The screen dimension depends on NotificationCenterManager.isFeatureOn: true gives
     * Notification Settings, false gives Setting. The event itself is the same in both cases.
     */
    public static void log_click_on_receive_pm_notify_event(Context context, String enableReceivePMNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_pm_notify&enable=" + enableReceivePMNotify,
                createCommonCustomDimension(context, "My",
                        NotificationCenterManager.isFeatureOn(context) ? "Notification Settings" : "Setting",
                        null, null, null, null,
                        null, getLaunchType()));
    }

    /**
     * Uses the same feature check as the PM setting to choose between Notification Settings and
     * Setting for the screen.
     */
    public static void log_click_on_receive_recommend_notify_event(Context context, String enableReceiveRecommendNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_recommend_notify&enable=" + enableReceiveRecommendNotify,
                createCommonCustomDimension(context, "My",
                        NotificationCenterManager.isFeatureOn(context) ? "Notification Settings" : "Setting",
                        null, null, null, null,
                        null, getLaunchType()));
    }

    /**
     * Fixed screen Notification Settings, with no feature check.
     */
    public static void log_click_on_receive_rank_notify(Context context, String enableRankNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_rank_notify&enable=" + enableRankNotify,
                createCommonCustomDimension(context, "My", "Notification Settings", null,
                        null, null, null, null, getLaunchType()));
    }

    /**
     * endable is written under the key endable and type under type. fromFunction becomes the
     * screen dimension.
     */
    public static void log_click_on_prompt_to_enable_push_dialog(Context context, String fromFunction, String endable, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                "button_click=enable_push" +
                        "&endable=" + endable +
                        "&type=" + type,
                createCommonCustomDimension(context, "My", fromFunction, null,
                        null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the other receive_*_notify events, with a fixed Notification Settings screen.
     */
    public static void log_click_on_receive_quote_notify(Context context, String enableReceiveQuoteNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_quote_notify&enable=" + enableReceiveQuoteNotify,
                createCommonCustomDimension(context, "My", "Notification Settings", null,
                        null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the other receive_*_notify events, for the gift setting.
     */
    public static void log_click_on_receive_gift_notify(Context context, String enableReceiveGiftNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_gift_notify&enable=" + enableReceiveGiftNotify,
                createCommonCustomDimension(context, "My", "Notification Settings", null,
                        null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the other receive_*_notify events, for the new-fan setting.
     */
    public static void log_click_on_receive_new_fan_notify_event(Context context, String enableNewFanNotify) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=receive_new_fan_notify&enable=" + enableNewFanNotify,
                createCommonCustomDimension(context, "My", "Notification Settings", null,
                        null, null, null, null, getLaunchType()));
    }

    /**
     * Only enableOpen goes into the action. The gid and fid pairs go into dimensions through
     * concat2, with screen Thread List.
     */
    public static void log_click_on_open_sticky_thread_section(Context context, String enableOpen,
                                                               String gid, String gidName,
                                                               String fid, String fidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=sticky_thread&open=" + enableOpen,
                createCommonCustomDimension(context, "Content",
                        "Thread List", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        null, null, null,
                        getLaunchType()));
    }

    /**
     * indexType goes under type in the action, and the tid pair fills the THREAD dimension as well
     * as the gid and fid ones.
     */
    public static void log_click_on_sticky_thread_item(Context context, String indexType,
                                                       String gid, String gidName,
                                                       String fid, String fidName,
                                                       String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=sticky_thread_item&type=" + indexType,
                createCommonCustomDimension(context, "Content", "Thread List",
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        CommonHelpers.concat2(tid, tidName), null, null,
                        getLaunchType()));
    }

    /**
     * Screen view with FROM fixed to My and screen QR Code Scanner.
     */
    public static void log_qrcode_scanner_screen_view(Context context) {
        googleStatLogging(context, "section=qr_code_scanner",
                createCommonCustomDimension(context, "My", "QR Code Scanner",
                        null, null, null, "My", null, getLaunchType()));
    }

    /**
     * uwantstvId and from go into the section string only. The FROM dimension is null and so
     * becomes nav.
     */
    public static void log_UwantsTV_Screen_View(Context context, String uwantstvId, String from) {
        googleStatLogging(context, "section=uwants_tv&uwants_tv_id=" + uwantstvId + "&from=" + from,
                createCommonCustomDimension(context, "Uwants TV",
                        "Uwants TV Details", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same pattern as log_UwantsTV_Screen_View under a live_video section and its own screen name.
     */
    public static void log_UwantsTV_LiveVideo_Screen_View(Context context, String uwantstvId, String from) {
        googleStatLogging(context, "section=live_video&uwants_tv_id=" + uwantstvId + "&from=" + from,
                createCommonCustomDimension(context, "Uwants TV", "Uwants TV Live Video", null, null, null, null, null, getLaunchType()));
    }

    /**
     * gid appears raw in the section string and combined with gidName in the GID dimension.
     */
    public static void log_Forum_SubForum_Screen_View(Context context, String gid, String gidName) {
        googleStatLogging(context, "section=forumlist&gid=" + gid,
                createCommonCustomDimension(context, "Content", "Forum List", CommonHelpers.concat2(gid, gidName),
                        null, null, null, null, getLaunchType()));
    }

    /**
     * action is appended after section=forumlist_recent, and the screen is Forum List with no ids.
     */
    public static void log_action_on_forumlist_recent_event(Context context, String action) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=forumlist_recent&action=" + action,
                createCommonCustomDimension(context, "Content", "Forum List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from fills both the section string and the FROM dimension. A null from gives from=null in
     * the string but nav in the dimension.
     */
    public static void log_Thread_List_Screen_View(Context context, String gid, String gidName, String fid,
                                                   String fidName, String from, String subforum) {
        googleStatLogging(context, "section=forumdisplay" +
                        "&gid=" + gid +
                        "&fid=" + fid +
                        "&subforum=" + subforum +
                        "&from=" + from,
                createCommonCustomDimension(context, "Content", "Thread List",
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        null, from, null, getLaunchType()));
    }

    /**
     * isPolling picks the screen Post List - Polling or Post List. Both start with Post List, so
     * the DMP extras are attached either way.
     */
    public static void log_Post_List_Screen_View(Context context, String gid, String gidName, String fid,
                                                 String fidName, String from, boolean isPolling, String fromFid) {
        HashMap<Integer, String> customDimension = isPolling
                ? createCommonCustomDimension(context, "Content", "Post List - Polling",
                CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, from, null, getLaunchType())
                : createCommonCustomDimension(context, "Content", "Post List",
                CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, from, null, getLaunchType());
        // from_fid is added only when AppUtil.isValidStr accepts fromFid. For example, gid 1, fid
        // 2, from nav and fromFid 9 give section=viewthread&gid=1&fid=2&from=nav&from_fid=9.
        String fromFidParam = AppUtil.isValidStr(fromFid) ? "&from_fid=" + fromFid : "";
        googleStatLogging(context, "section=viewthread" +
                        "&gid=" + gid +
                        "&fid=" + fid +
                        "&from=" + from + fromFidParam,
                customDimension);
    }

    /**
     * Screen Post List - Polling starts with Post List, so this vote submission carries the DMP
     * extras too.
     */
    public static void log_submit_vote_btn_clicked_event(Context context, String gid, String gidName, String fid, String fidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=submit_vote",
                createCommonCustomDimension(context, "Content",
                        "Post List - Polling", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName),
                        null, null, null, getLaunchType()));
    }

    /**
     * type goes under type after the filter click, on the Thread List screen with no ids.
     */
    public static void log_filter_btn_clicked_event(Context context, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=filter&type=" + type,
                createCommonCustomDimension(context, "Content", "Thread List", null, null, null, null, null, getLaunchType()));
    }

    /**
     * optionId is passed in the thread position, so it lands in the THREAD dimension; the Post
     * List - Polling screen brings the DMP extras.
     */
    public static void log_submit_wedvote_btn_clicked_event(Context context, String gid, String gidName, String fid, String fidName, String optionId) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=submit_vote&type=wedpoll",
                createCommonCustomDimension(context, "Content",
                        "Post List - Polling", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName),
                        optionId, null, null, getLaunchType()));
    }

    /**
     * Same dimensions as the wedpoll submission above; only button_click=vote differs.
     */
    public static void log_WedPoll_Clicked_event(Context context, String gid, String gidName, String fid, String fidName, String optionId) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=vote&type=wedpoll",
                createCommonCustomDimension(context, "Content",
                        "Post List - Polling", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName),
                        optionId, null, null, getLaunchType()));
    }

    /**
     * voted is appended last. from goes both into the section string and into the FROM dimension,
     * as in the thread list view.
     */
    public static void log_WedPoll_Screen_View(Context context, String gid, String gidName, String fid, String fidName, String from, String voted) {
        googleStatLogging(context, "section=viewthread" +
                        "&gid=" + gid +
                        "&fid=" + fid +
                        "&from=" + from +
                        "&voted=" + voted,
                createCommonCustomDimension(context, "Content",
                        "Post List - Polling", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName),
                        null, from, null, getLaunchType()));
    }

    /**
     * from fills the FROM dimension only; the section string is fixed.
     */
    public static void log_gallery_mode_screen_view(Context context, String from) {
        googleStatLogging(context, "section=gallery_mode",
                createCommonCustomDimension(context, "Content", "Gallery Mode", null, null, null, from, null, getLaunchType()));
    }

    /**
     * FROM is fixed to Post List, but the screen is Image Viewer, so no DMP extras are attached.
     */
    public static void log_image_view_screen_view(Context context) {
        googleStatLogging(context, "section=image_viewer",
                createCommonCustomDimension(context, "Content", "Image Viewer", null, null, null, "Post List", null, getLaunchType()));
    }

    /**
     * url is appended unescaped, so any & or = inside it shows up as-is in the action string.
     */
    public static void log_click_on_download_image(Context context, String url) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=image_viewer&url=" + url,
                createCommonCustomDimension(context, "Content", "Image Viewer", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Vote click on the polling screen, which picks up the DMP extras through the Post List
     * prefix.
     */
    public static void log_Vote_btn_clicked_event(Context context, String gid, String gidName, String fid, String fidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=vote",
                createCommonCustomDimension(context, "Content",
                        "Post List - Polling", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName),
                        null, null, null, getLaunchType()));
    }

    /**
     * sortType is the only caller value in the action.
     */
    public static void log_sorting_btn_clicked_event(Context context, String sortType) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                "button_click=sorting&type=" + sortType,
                createCommonCustomDimension(context, "Content", "Thread List",
                        null, null, null, null, null, getLaunchType()));
    }

    /**
     * screen comes from the caller and FROM is fixed to History; postsHistory goes under type.
     */
    public static void log_history_Screen_View(Context context, String screen, String postsHistory) {
        googleStatLogging(context, "section=history&type=" + postsHistory,
                createCommonCustomDimension(context, "My", screen, null, null, null, "History", null, getLaunchType()));
    }

    /**
     * Fixed screen view with section My and no caller values.
     */
    public static void log_coins_history_screen_view(Context context) {
        googleStatLogging(context, "section=coins_history",
                createCommonCustomDimension(context, "My", "Coins History",
                        null, null, null, null, null, getLaunchType()));
    }

    /**
     * intoRedeem_store is written under the redeemId key of the section string.
     */
    public static void log_send_gift_screen_view(Context context, String intoRedeem_store) {
        googleStatLogging(context, "section=redeem_store&redeemId=" + intoRedeem_store,
                createCommonCustomDimension(context, "RedeemStore", "Send Gift", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * onGiftButtonClicked is written under the redeemId key of the section string.
     */
    public static void log_open_gift_screen_view(Context context, String onGiftButtonClicked) {
        googleStatLogging(context, "section=open_gift&redeemId=" + onGiftButtonClicked,
                createCommonCustomDimension(context, "RedeemStore", "Open Gift", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * currentTab goes into the section string and uwants becomes the screen dimension.
     */
    public static void log_Uwants_extra_gid_screenView(Context context, String currentTab, String uwants) {
        googleStatLogging(context, "section=home_extra_gid&page=" + currentTab,
                createCommonCustomDimension(context, "Home", uwants, null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Fixed string; the screen Home means no DMP extras.
     */
    public static void log_Home_Zhw_Banner_Click_Chinese_Zodiac_Screen_View(Context context) {
        googleStatLogging(context, "section=zhw_banner&click=chinese_zodiac",
                createCommonCustomDimension(context, "Home", "Home", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Same as the chinese_zodiac banner view except for the click value.
     */
    public static void log_Home_Zhw_Banner_Click_Zodiac_Screen_View(Context context) {
        googleStatLogging(context, "section=zhw_banner&click=zodiac",
                createCommonCustomDimension(context, "Home", "Home", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Banner view with no click value, sharing the Home dimensions of the two above.
     */
    public static void log_Home_Zhw_Banner_Screen_View(Context context) {
        googleStatLogging(context, "section=zhw_banner",
                createCommonCustomDimension(context, "Home", "Home", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * tid appears raw in the action and paired with tidName in the THREAD dimension. screen comes
     * from the caller.
     */
    public static void log_click_on_Uwants_blow_water_thread(Context context, String screen, String gid, String gidName,
                                                             String fid, String fidName, String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=uwants_blow_water_thread&tid=" + tid,
                createCommonCustomDimension(context, "Home", screen,
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        CommonHelpers.concat2(tid, tidName), null, null,
                        getLaunchType()));
    }

    /**
     * Same dimensions as the blow_water thread click; only the button_click value differs.
     */
    public static void log_click_on_Uwants_news_thread(Context context, String screen, String gid, String gidName,
                                                       String fid, String fidName, String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=uwants_news_thread&tid=" + tid,
                createCommonCustomDimension(context, "Home", screen,
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        CommonHelpers.concat2(tid, tidName), null, null,
                        getLaunchType()));
    }

    /**
     * Same dimensions as the blow_water thread click, with button_click=uwants_latest_feed_thread.
     */
    public static void log_click_on_Uwants_latest_feed_thread(Context context, String screen, String gid, String gidName,
                                                              String fid, String fidName, String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=uwants_latest_feed_thread&tid=" + tid,
                createCommonCustomDimension(context, "Home", screen,
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        CommonHelpers.concat2(tid, tidName), null, null,
                        getLaunchType()));
    }

    /**
     * Same dimensions as the blow_water thread click, with button_click=extra_gid_thread.
     */
    public static void log_click_on_Uwants_extra_gid(Context context, String screen, String gid, String gidName,
                                                     String fid, String fidName, String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=extra_gid_thread&tid=" + tid,
                createCommonCustomDimension(context, "Home", screen,
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        CommonHelpers.concat2(tid, tidName), null, null,
                        getLaunchType()));
    }

    /**
     * Category Rank Topics with the action rank=<rank>; the screen is null, so no DMP extras are
     * attached.
     */
    public static void log_click_on_ranking_item_event(Context context, String rank,
                                                       String gid, String gidName,
                                                       String fid, String fidName,
                                                       String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_RANK_TOPICS, "rank=" + rank,
                createCommonCustomDimension(context, "Ranking", null, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName),
                        null, null, getLaunchType()));
    }

    /**
     * The raw gid and fid form the action, for example gid=3&fid=7, and the pairs fill the
     * dimensions.
     */
    public static void log_click_on_personal_item_event(Context context,
                                                        String gid, String gidName,
                                                        String fid, String fidName) {
        googleStatEvent(context, GA_EVENT_GROUP_PERSONAL_TOPICS, "gid=" + gid + "&fid=" + fid,
                createCommonCustomDimension(context, "Personal", null, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), null,
                        null, null, getLaunchType()));
    }

    /**
     * Dimensions are built once and shared by both branches below.
     */
    public static void log_click_on_focus_item_event(Context context, boolean vid_id,
                                                     String gid, String gidName,
                                                     String fid, String fidName,
                                                     String tid, String tidName) {
        HashMap<Integer, String> customDimension = createCommonCustomDimension(context, "Focus", "Home",
                CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                CommonHelpers.concat2(tid, tidName), null, null, getLaunchType());
        // When vid_id is true the text is assembled directly: tidName A and tid 9 give Top - A -
        // 9. Otherwise it is whatever CommonHelpers.concat3 returns for the name, separator and
        // id.
        if (vid_id) {
            googleStatEvent(context, GA_EVENT_GROUP_FOCUS_TOPICS, "Top - " + tidName + " - " + tid, customDimension);
        } else {
            googleStatEvent(context, GA_EVENT_GROUP_FOCUS_TOPICS, CommonHelpers.concat3(tidName, " - ", tid), customDimension);
        }
    }

    /**
     * Action built by concat3 from tidName, " - " and tid, under category Live Topics with screen
     * Home.
     */
    public static void log_click_on_live_item_event(Context context,
                                                    String gid, String gidName,
                                                    String fid, String fidName,
                                                    String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_LIVE_TOPICS, CommonHelpers.concat3(tidName, " - ", tid),
                createCommonCustomDimension(context, "Live", "Home", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName),
                        null, null, getLaunchType()));
    }

    /**
     * Same action shape as the live item, under Group Hottopic Topics, with the screen left null.
     */
    public static void log_click_on_group_hottopic_item_event(Context context,
                                                              String gid, String gidName,
                                                              String fid, String fidName, String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_GROUP_HOTTOPIC, CommonHelpers.concat3(tidName, " - ", tid),
                createCommonCustomDimension(context, "Group Hottopic", null, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName),
                        null, null, getLaunchType()));
    }

    /**
     * status goes into the action. The category is Latest Thread Topics and the screen is null.
     */
    public static void log_click_on_latest_thread_item_event(Context context,
                                                             String gid, String gidName,
                                                             String fid, String fidName,
                                                             String tid, String tidName, String status) {
        googleStatEvent(context, GA_EVENT_GROUP_LATEST_THREAD, "button_click=latest_thread&status=" + status,
                createCommonCustomDimension(context, "Latest Thread", null, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName),
                        null, null, getLaunchType()));
    }

    /**
     * The action's pid key carries chosenId. The tid and pid arguments feed the THREAD dimension
     * through concat2, and the from/to pairs feed GID and FID.
     */
    public static void log_click_on_post_reaction(Context context,
                                                  String fromGid, String toGid, String fromFid,
                                                  String toFid, String tid, String pid, String reaction_type, String chosenId) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=post_reaction&reaction_type=" + reaction_type + "&pid=" + chosenId,
                createCommonCustomDimension(context, "Content", null, CommonHelpers.concat2(fromGid, toGid),
                        CommonHelpers.concat2(fromFid, toFid), CommonHelpers.concat2(tid, pid),
                        null, null, getLaunchType()));
    }

    /**
     * from is passed for both the FROM and LAUNCH_TYPE dimensions instead of getLaunchType(), so
     * the stored launch type is not recorded here.
     */
    public static void log_click_on_push_action_post_quote(Context context,
                                                           String gid, String gidName, String fid,
                                                           String fidName, String tid, String tidName,
                                                           String pid, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "push_button_click=quote&fid=" + fid + "&tid=" + tid + "&pid=" + pid,
                createCommonCustomDimension(context, "Push", null, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName),
                        from, null, from));
    }

    /**
     * Like the push quote action, from fills both the FROM and LAUNCH_TYPE dimensions.
     * reaction_type and pid go into the action.
     */
    public static void log_click_on_push_action_post_reaction(Context context,
                                                              String gid, String gidName, String fid,
                                                              String fidName, String tid, String tidName,
                                                              String reaction_type, String pid, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "push_button_click=post_reaction&reaction_type=" + reaction_type + "&pid=" + pid,
                createCommonCustomDimension(context, "Push", null, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName),
                        from, null, from));
    }

    /**
     * Screen view with no dimensions. The screen lookup then yields null, so no DMP extras are
     * attached and CrashlyticsHelper receives a null screen.
     */
    public static void googleStatLogging(Context context, String section) {
        googleStatLogging(context, section, null);
    }

    /**
     * Shared sink for screen views. It forwards the same section and map to a GTM-named FAHelper
     * call, a plain FAHelper call, FacebookHelper and CrashlyticsHelper, in that order.
     */
    public static void googleStatLogging(Context context, String section, HashMap<Integer, String> customDimension) {
        // A null context drops the screen view before any logging or forwarding.
        if (context == null)
            return;
        // Written through TUtil.logError on each call, before any forwarding, so each screen view
        // also produces this error-level log line.
        TUtil.logError("GAHelper", "googleStatLogging() Data collection and processing for those properties will stop on October 31, 2019.");
        // Reads key 4, the SCREEN dimension; a null map gives a null screen instead of an
        // exception.
        String screen = customDimension == null ? null : customDimension.get(CustomDimension.SCREEN);
        // startsWith matches both Post List and Post List - Polling. It does not match PostList
        // without the space, which several page-jump methods use.
        if (screen != null && screen.startsWith("Post List")) {
            FAHelper.logGAScreenViewThruGTM(context, section, customDimension, getPostListDmpExtras());
        } else {
            FAHelper.logGAScreenViewThruGTM(context, section, customDimension, null);
        }
        // Forwarded three more times whichever branch ran above: the plain FAHelper screen view,
        // FacebookHelper and CrashlyticsHelper.
        FAHelper.logGAScreenView(context, section, customDimension);
        FacebookHelper.logScreenView(context, section, customDimension);
        // CrashlyticsHelper gets the section string and the screen name, not the dimension map.
        CrashlyticsHelper.logGA(section, screen);
    }

    /**
     * Supplies an empty label; the next overload then adds a value of 1.
     */
    public static void googleStatEvent(Context context, String category, String action) {
        googleStatEvent(context, category, action, "");
    }

    /**
     * Sets value to 1 and passes no dimensions.
     */
    public static void googleStatEvent(Context context, String category, String action, String label) {
        googleStatEvent(context, category, action, label, 1);
    }

    /**
     * Passes a null dimension map, so the screen lookup in the main overload yields null.
     */
    public static void googleStatEvent(Context context, String category, String action, String label, long value) {
        googleStatEvent(context, category, action, label, value, null);
    }

    /**
     * Most log methods land here, with an empty label and a value of 1 added before the main
     * overload runs.
     */
    public static void googleStatEvent(Context context, String category, String action, HashMap<Integer, String> customDimension) {
        googleStatEvent(context, category, action, "", 1, customDimension);
    }

    /**
     * Shared sink for events. Each call is forwarded to a GTM-named FAHelper call, a plain
     * FAHelper call, FacebookHelper and CrashlyticsHelper, with the DMP extras included only for
     * Post List screens.
     */
    public static void googleStatEvent(Context context, String category, String action, String label, long value, HashMap<Integer, String> customDimension) {
        // A null context drops the event silently, which is also what an empty map from
        // createCommonCustomDimension leads to.
        if (context == null)
            return;
        // Emitted through TUtil.logError on each event, before any forwarding.
        TUtil.logError("GAHelper", "googleStatEvent() Data collection and processing for those properties will stop on October 31, 2019.");
        // Key 4, the SCREEN dimension, decides whether the post-list extras go along; a null map
        // means null.
        String screen = customDimension == null ? null : customDimension.get(CustomDimension.SCREEN);
        // Prefix match, so Post List - Polling qualifies and PostList without the space does not.
        if (screen != null && screen.startsWith("Post List")) {
            FAHelper.logGAEventThruGTM(context, category, action, label, value, customDimension, getPostListDmpExtras());
        } else {
            FAHelper.logGAEventThruGTM(context, category, action, label, value, customDimension, null);
        }
        // Runs regardless of the branch above, so the plain FAHelper event never carries the DMP
        // extras.
        FAHelper.logGAEvent(context, category, action, label, value, customDimension);
        FacebookHelper.logEvent(context, category, action, label, value, customDimension);
        // Only the action and screen reach CrashlyticsHelper; category, label and value are not
        // passed.
        CrashlyticsHelper.logGA(action, screen);
    }

    /**
     * Builds an unprefixed action from the ad status, a page flag and the network, and logs it
     * under session with no dimensions.
     */
    public static void log_track_adnetwork_ad_request_event(Context context, String status, String page, String network) {
        // A page equal to POST_LIST gives postlist, and any other page, including null, gives
        // forumdisplay. For example, status Success, page POST_LIST and network X give
        // loadSuccess&postlist&X.
        String action = "load" + status + "&" + ("POST_LIST".equals(page) ? "postlist" : "forumdisplay") + "&" + network;
        TUtil.log("GAHelper", action);
        // The cast picks the dimension-map overload. A bare null would match both this and the
        // label-string overload, and the call would not compile.
        googleStatEvent(context, GA_EVENT_GROUP_SESSION, action, (HashMap<Integer, String>) null);
    }

    /**
     * domain goes into the action and fromPage becomes the screen dimension.
     */
    public static void log_clicks_on_external_links(Context context, String fromPage, String domain) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=external_link&domain=" + domain,
                createCommonCustomDimension(context, "External Link", fromPage, null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Logged under behavior with section Video; domain is appended after video_started&domain=.
     */
    public static void log_video_started(Context context, String gid, String fid, String domain) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "video_started&domain=" + domain,
                createCommonCustomDimension(context, "Video", gid, fid, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Counterpart of log_video_started, built the same way with video_ended as the action prefix.
     */
    public static void log_video_ended(Context context, String gid, String fid, String domain) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "video_ended&domain=" + domain,
                createCommonCustomDimension(context, "Video", gid, fid, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * fromGid and fromFid go into the section string only; the GID and FID dimensions are null.
     */
    public static void log_edit_post_Screen_View(Context context, String fromGid, String fromFid) {
        googleStatLogging(context, "section=edit_post_form&from_gid=" + fromGid + "&from_fid=" + fromFid,
                createCommonCustomDimension(context, "Create Content",
                        "Edit post Form", null, null, null, null, null, getLaunchType()));
    }

    /**
     * entry is written under load_from_draft in the section string.
     */
    public static void log_new_thread_Screen_View(Context context, String fromGid, String fromFid, String entry) {
        googleStatLogging(context, "section=new_thread_form&from_gid=" + fromGid + "&from_fid=" + fromFid + "&load_from_draft=" + entry,
                createCommonCustomDimension(context, "Create Content",
                        "New Thread Form", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Event twin of log_new_thread_Screen_View, with the same values and screen but logged under
     * behavior.
     */
    public static void log_Display_New_Thread_Screen_event(Context context, String fromGid, String fromFid, String entry) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=new_thread&from_gid=" + fromGid + "&from_fid=" + fromFid + "&load_from_draft=" + entry,
                createCommonCustomDimension(context, "Create Content",
                        "New Thread Form", null, null, null, null, null, getLaunchType()));
    }

    /**
     * All dimension arguments are null, including the launch type. FROM still becomes nav and
     * LAUNCH_TYPE stays null.
     */
    public static void log_Draft_Delete_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=delete_draft",
                createCommonCustomDimension(context, null, null, null, null, null, null, null, null));
    }

    /**
     * Sixteen values form the action, in the order shown, after button_click=submit_thread.
     */
    public static void log_Submit_New_Thread_event(Context context, String type, String screen,
                                                   String fromGid, String fromGidName,
                                                   String fromFid, String fromFidName,
                                                   String toGid, String toFid, String images,
                                                   String idChanged, String isPolling, String isUseDraft,
                                                   String isUsePrice, String isUseTradeType,
                                                   String isUseTradeRemark, String numOfPhotosTook,
                                                   String numOfPhotosSubmit, String numOfVideosTook,
                                                   String numOfVideosSubmit, String numOfUserTag) {
        // The images argument fills the IMAGE dimension, and screen comes from the caller.
        HashMap<Integer, String> customDimension = createCommonCustomDimension(context, "Create Content", screen,
                CommonHelpers.concat2(fromGid, fromGidName), CommonHelpers.concat2(fromFid, fromFidName),
                null, null, images, getLaunchType());
        // Each value is concatenated as given, so a null counter becomes the text null rather than
        // 0.
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=submit_thread" +
                        "&type=" + type +
                        "&from_gid=" + fromGid +
                        "&from_fid=" + fromFid +
                        "&to_gid=" + toGid +
                        "&to_fid=" + toFid +
                        "&id_changed=" + idChanged +
                        "&is_polling=" + isPolling +
                        "&isUseDraft=" + isUseDraft +
                        "&is_use_price=" + isUsePrice +
                        "&is_use_trade_type=" + isUseTradeType +
                        "&is_use_trade_remark=" + isUseTradeRemark +
                        "&num_of_photos_took=" + numOfPhotosTook +
                        "&num_of_photos_sumbit=" + numOfPhotosSubmit +
                        "&num_of_videos_took=" + numOfVideosTook +
                        "&num_of_videos_sumbit=" + numOfVideosSubmit +
                        "&num_of_user_tag=" + numOfUserTag,
                customDimension);
    }

    /**
     * Success counterpart of log_Submit_New_Thread_event, using gid and fid keys and adding
     * accept_reply_notify.
     */
    public static void log_Successfully_Create_New_Thread_event(Context context, String screen, String type,
                                                                String gid, String gidName,
                                                                String fid, String fidName, String images,
                                                                String acceptReplyNotify, String idChanged,
                                                                String isPolling, String isUseDraft,
                                                                String isUsePrice, String isUseTradeType,
                                                                String isUseTradeRemark, String numOfPhotosTook,
                                                                String numOfPhotosSubmit, String numOfVideosTook,
                                                                String numOfVideosSubmit, String numOfUserTag) {
        // Same dimension layout as the submit event, including images in IMAGE.
        HashMap<Integer, String> customDimension = createCommonCustomDimension(context, "Create Content", screen,
                CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                null, null, images, getLaunchType());
        // The key order matches the submit event, so both action strings can be compared field by
        // field.
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "submit_thread_success" +
                        "&type=" + type +
                        "&gid=" + gid +
                        "&fid=" + fid +
                        "&accept_reply_notify=" + acceptReplyNotify +
                        "&id_changed=" + idChanged +
                        "&is_polling=" + isPolling +
                        "&isUseDraft=" + isUseDraft +
                        "&is_use_price=" + isUsePrice +
                        "&is_use_trade_type=" + isUseTradeType +
                        "&is_use_trade_remark=" + isUseTradeRemark +
                        "&num_of_photos_took=" + numOfPhotosTook +
                        "&num_of_photos_sumbit=" + numOfPhotosSubmit +
                        "&num_of_videos_took=" + numOfVideosTook +
                        "&num_of_videos_sumbit=" + numOfVideosSubmit +
                        "&num_of_user_tag=" + numOfUserTag,
                customDimension);
    }

    /**
     * errorMsg is appended as given, so any & inside it shows up as-is in the action string.
     */
    public static void log_Unsuccessfully_Create_New_Thread_event(Context context, String type,
                                                                  String gid, String gidName,
                                                                  String fid, String fidName,
                                                                  String images, String errorMsg) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "submit_thread_failed" +
                        "&type=" + type +
                        "&gid=" + gid +
                        "&fid=" + fid +
                        "&error_msg=" + errorMsg,
                createCommonCustomDimension(context, "Create Content", "Submit Thread Failed",
                        CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        null, null, images, getLaunchType()));
    }

    /**
     * Screen view whose section string carries from_gid and from_fid; the screen is Reply Thread
     * Form.
     */
    public static void log_full_reply_Screen_View(Context context, String fromGid, String fromFid) {
        googleStatLogging(context, "section=reply_thread_form&from_gid=" + fromGid + "&from_fid=" + fromFid,
                createCommonCustomDimension(context, "Create Content",
                        "Reply Thread Form", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Like the reply form, with entry appended under the entry key.
     */
    public static void log_quote_Screen_View(Context context, String fromGid, String fromFid, String entry) {
        googleStatLogging(context, "section=quote_post_form&from_gid=" + fromGid + "&from_fid=" + fromFid + "&entry=" + entry,
                createCommonCustomDimension(context, "Create Content",
                        "Quote Post Form", null, null, null, null, null, getLaunchType()));
    }

    /**
     * The category is the literal "behavior"; menuOpenBy goes into the action and from becomes the
     * screen dimension.
     */
    public static void log_leftMenuOpen_event(Context context, String from, String menuOpenBy) {
        googleStatEvent(context, "behavior", "show_menu_by=" + menuOpenBy,
                createCommonCustomDimension(context, "Menu", from, null, null, null, null, null, getLaunchType()));
    }

    /**
     * enabled is appended after enable=; section My and screen Setting are shared with the other
     * setting switches below.
     */
    public static void log_click_on_night_mode(Context context, String enabled) {
        googleStatEvent(context, "behavior", "button_click=night_mode&enable=" + enabled,
                createCommonCustomDimension(context, "My", "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the night mode switch, for power save mode.
     */
    public static void log_click_on_power_save_mode(Context context, String enabled) {
        googleStatEvent(context, "behavior", "button_click=power_save_mode&enable=" + enabled,
                createCommonCustomDimension(context, "My", "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the night mode switch, for reduced data mode.
     */
    public static void log_click_on_reduce_data_mode(Context context, String enabled) {
        googleStatEvent(context, "behavior", "button_click=reduce_data_made&enable=" + enabled,
                createCommonCustomDimension(context, "My", "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * The screen follows the same NotificationCenterManager.isFeatureOn choice as the PM and
     * recommend notify settings.
     */
    public static void log_click_on_receive_bookmark_notify_event(Context context, String status) {
        googleStatEvent(context, "behavior", "button_click=receive_bookmark_notify&enable=" + status,
                createCommonCustomDimension(context, "My", NotificationCenterManager.isFeatureOn(context) ? "Notification Settings" : "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed clear-cache click on the Setting screen.
     */
    public static void log_click_on_clear_cache(Context context) {
        googleStatEvent(context, "behavior", "button_click=clear_cache",
                createCommonCustomDimension(context, "My", "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * enable is appended after enable_restore_session&enable=, and both section and screen are
     * Home.
     */
    public static void log_click_on_restore_session_item(Context context, String enable) {
        googleStatEvent(context, "behavior", "button_click=enable_restore_session&enable=" + enable,
                createCommonCustomDimension(context, "Home", "Home", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed event with section and screen Home.
     */
    public static void log_triggering_restore_session(Context context) {
        googleStatEvent(context, "behavior", "triggering_restore_session",
                createCommonCustomDimension(context, "Home", "Home", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Built with String.format, where %1$s takes status.
     */
    public static void log_switch_watermark_setting(Context context, String status) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                String.format("switch=image_watermark&enable=%1$s", status),
                createCommonCustomDimension(context, "My", "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Built with String.format using positional specifiers, so %1$s and %2$s take the first and
     * second arguments after the pattern.
     */
    public static void log_switch_single_image_location(Context context, String status, String remote, String entry) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                String.format("switch=image_location&enable=%1$s&remote_image=%2$s", remote, entry),
                createCommonCustomDimension(context, "Create Content", status, null, null, null, null, null, getLaunchType()));
    }

    /**
     * String.format with %1$s filled from enable; status becomes the screen dimension.
     */
    public static void log_switch_all_image_location(Context context, String status, String enable) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                String.format("switch=all_image_location&enable=%1$s", enable),
                createCommonCustomDimension(context, "Create Content", status, null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed event under user with screen Account Verify.
     */
    public static void log_change_username_successfully(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "changed_username",
                createCommonCustomDimension(context, "My", "Account Verify", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Screen view with FROM Member Info and screen Member thread.
     */
    public static void log_view_member_history_event(Context context) {
        googleStatLogging(context, "section=member_history",
                createCommonCustomDimension(context, "Member", "Member thread", null, null, null, "Member Info", null, getLaunchType()));
    }

    /**
     * from, tid and quotePid are appended in that order, under from, tid and quote_pid.
     */
    public static void log_quote_list_Screen_View(Context context, String from, String tid, String quotePid) {
        googleStatLogging(context, "section=quote_list&from=" + from + "&tid=" + tid + "&quote_pid=" + quotePid,
                createCommonCustomDimension(context, "Content",
                        "Quote List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from goes into the section string only; the FROM dimension becomes nav.
     */
    public static void log_share_screenshot_screenView(Context context, String from) {
        googleStatLogging(context, "section=share_screenshot&from=" + from,
                createCommonCustomDimension(context, "Content",
                        "Share Screenshot", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * The raw tid fills the THREAD dimension, while the gid and fid pairs go through concat2.
     */
    public static void log_click_on_screenshot_share_button(Context context, String from,
                                                            String gid, String gidName,
                                                            String fid, String fidName, String tid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=screenshot_share&from=" + from,
                createCommonCustomDimension(context, "Screenshot",
                        "Share Screenshot", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        tid, null, null,
                        getLaunchType()));
    }

    /**
     * Screen view where from is written only into the section string.
     */
    public static void log_user_tag_search_list_screenView(Context context, String from) {
        googleStatLogging(context, "section=user_tag_search_list&from=" + from,
                createCommonCustomDimension(context, "Content",
                        "User Tag Search List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from, is_my and uid are appended in that order.
     */
    public static void log_achievement_list_screen_view(Context context, String from, String is_my, String uid) {
        googleStatLogging(context, "section=achievement_list&from=" + from + "&is_my=" + is_my + "&uid=" + uid,
                createCommonCustomDimension(context, "My",
                        "Achievement List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * achievementId is written under achievement_id, on the Achievement List screen.
     */
    public static void log_click_on_achievement_item(Context context, String achievementId) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=achievement_item&achievement_id=" + achievementId,
                createCommonCustomDimension(context, "My",
                        "Achievement List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Screen view with FROM fixed to My.
     */
    public static void log_bookmark_Screen_View(Context context) {
        googleStatLogging(context, "section=bookmark",
                createCommonCustomDimension(context, "My",
                        "Bookmark", null, null, null, "My", null,
                        getLaunchType()));
    }

    /**
     * gaEventSourceScreenName becomes the screen dimension and bookmarkType goes under type.
     */
    public static void log_bookmark_list_screen_view(Context context, String gaEventSourceScreenName, String bookmarkType) {
        googleStatLogging(context, "section=bookmark_list&type=" + bookmarkType,
                createCommonCustomDimension(context, "My",
                        gaEventSourceScreenName, null, null, null, "My", null,
                        getLaunchType()));
    }

    /**
     * Fixed screen view on Add Friends.
     */
    public static void log_add_friend_screen_view(Context context) {
        googleStatLogging(context, "section=add_friends",
                createCommonCustomDimension(context, "My", "Add Friends", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * screen comes from the caller, so the same click can be attributed to different screens.
     */
    public static void log_click_on_add_friends_event(Context context, String screen) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=add_friend",
                createCommonCustomDimension(context, "My", screen, null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Logged as a behavior event rather than through googleStatLogging.
     */
    public static void log_add_blacklist_screen_view(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=add_black_list",
                createCommonCustomDimension(context, "My", "Add Black List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Logged as a behavior event rather than through googleStatLogging.
     */
    public static void log_my_blacklist_screen_view(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=black_list",
                createCommonCustomDimension(context, "My", "Black List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Screen view recorded with screen Settings.
     */
    public static void log_live_removelist_settings_screen_view(Context context) {
        googleStatLogging(context, "section=live_removelist",
                createCommonCustomDimension(context, "My", "Settings", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Screen view with FROM fixed to My.
     */
    public static void log_friendList_Screen_View(Context context) {
        googleStatLogging(context, "section=friend_list",
                createCommonCustomDimension(context, "My", "Friend List",
                        null, null, null, "My", null,
                        getLaunchType()));
    }

    /**
     * Screen view with section and screen Ranking and FROM Home.
     */
    public static void log_ranking_Screen_View(Context context) {
        googleStatLogging(context, "section=ranking",
                createCommonCustomDimension(context, "Ranking", "Ranking", null, null, null, "Home", null,
                        getLaunchType()));
    }

    /**
     * Fixed screen view with section and screen Notification Center.
     */
    public static void log_notification_center_Screen_View(Context context) {
        googleStatLogging(context, "section=notification_center",
                createCommonCustomDimension(context, "Notification Center", "Notification Center", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * id goes under the type key after click=notification_center_item.
     */
    public static void log_click_on_notification_center_item(Context context, String id) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=notification_center_item&type=" + id,
                createCommonCustomDimension(context, "Notification Center", "Notification Center", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from becomes the screen dimension, with section Menu.
     */
    public static void log_my_btn_clicked_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=my",
                createCommonCustomDimension(context, "Menu", from, null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Fixed PM click with section Menu and screen My.
     */
    public static void log_pm_btn_clicked_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=pm",
                createCommonCustomDimension(context, "Menu", "My", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Same dimensions as the PM button click, with a different button_click value.
     */
    public static void log_whatsapp_sticker_btn_clicked_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=whatsapp_sticker",
                createCommonCustomDimension(context, "Menu", "My", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Menu click whose screen is Forum List.
     */
    public static void log_click_on_home_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=home",
                createCommonCustomDimension(context, "Menu", "Forum List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from goes under switch_by, and the screen is Personal.
     */
    public static void log_switch_to_personal_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=personal&switch_by=" + from,
                createCommonCustomDimension(context, "Home", "Personal", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from goes under switch_by, and the screen is Hot Topic.
     */
    public static void log_switch_to_hottopic_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=hot_topic&switch_by=" + from,
                createCommonCustomDimension(context, "Home", "Hot Topic", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from goes under switch_by, and the screen is Bookmark Thread List.
     */
    public static void log_switch_to_bookmark_thread_list_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=bookmark_thread&switch_by=" + from,
                createCommonCustomDimension(context, "My", "Bookmark Thread List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * from goes under switch_by, and the screen is Bookmark Post List.
     */
    public static void log_switch_to_bookmark_post_list_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=bookmark_post&switch_by=" + from,
                createCommonCustomDimension(context,
                        "My",
                        "Bookmark Post List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Inbox and outbox switches share section PM and screen PM List and differ only in the action.
     */
    public static void log_switch_to_pm_inbox_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=pm_inbox&switch_by=" + from,
                createCommonCustomDimension(context,
                        "PM",
                        "PM List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * Outbox counterpart of log_switch_to_pm_inbox_event.
     */
    public static void log_switch_to_pm_outbox_event(Context context, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=pm_outbox&switch_by=" + from,
                createCommonCustomDimension(context,
                        "PM",
                        "PM List", null, null, null, null, null,
                        getLaunchType()));
    }

    /**
     * FROM is fixed to "my section", and the caller supplies the screen.
     */
    public static void log_PMList_Screen_View(Context context, String type, String screen) {
        googleStatLogging(context, "section=pm_list&type=" + type,
                createCommonCustomDimension(context,
                        "PM",
                        screen, null, null, null, "my section", null,
                        getLaunchType()));
    }

    /**
     * from goes both into the section string and into the FROM dimension.
     */
    public static void log_PMContent_Screen_View(Context context, String type, String from) {
        googleStatLogging(context, "section=pm_content&type=" + type + "&from=" + from,
                createCommonCustomDimension(context,
                        "PM",
                        "PM Content", null, null, null, from, null,
                        getLaunchType()));
    }

    /**
     * Eight-argument form; the nine-argument overload below adds subscribe_author_only to the
     * action.
     */
    public static void log_click_on_add_remove_bookmark_thread_event(Context context, String screen,
                                                                     String gid, String gidName,
                                                                     String fid, String fidName,
                                                                     String tid, String doBookmarked) {
        googleStatEvent(context, GA_EVENT_GROUP_USER,
                "button_click=bookmark&tid=" + tid + "&do_bookmarked=" + doBookmarked,
                createCommonCustomDimension(context,
                        "Content",
                        screen, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * Same as the shorter overload plus subscribedAuthorOnly appended last.
     */
    public static void log_click_on_add_remove_bookmark_thread_event(Context context, String screen,
                                                                     String gid, String gidName,
                                                                     String fid, String fidName,
                                                                     String tid, String doBookmarked,
                                                                     String subscribedAuthorOnly) {
        googleStatEvent(context, GA_EVENT_GROUP_USER,
                "button_click=bookmark&tid=" + tid + "&do_bookmarked=" + doBookmarked + "&subscribe_author_only=" + subscribedAuthorOnly,
                createCommonCustomDimension(context,
                        "Content",
                        screen, CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * whereClick is appended last under from; section My with the caller's screen.
     */
    public static void log_click_on_add_remove_bookmark_post_event(Context context, String screen, String whereClick,
                                                                   String gid, String gidName,
                                                                   String fid, String fidName,
                                                                   String pid,
                                                                   String doBookmark) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "button_click=bookmark_post&pid=" + pid + "&do_bookmark=" + doBookmark + "&from=" + whereClick,
                createCommonCustomDimension(context,
                        "My",
                        screen, CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName),
                        null, null, null,
                        getLaunchType()));
    }

    /**
     * fid and isFav are appended in that order, on Thread List with the gid and fid pairs.
     */
    public static void log_click_on_add_remove_personal_event(Context context,
                                                              String gid, String gidName,
                                                              String fid, String fidName,
                                                              String isFav) {
        googleStatEvent(context, GA_EVENT_GROUP_USER, "button_click=personal&fid=" + fid + "&isfav=" + isFav,
                createCommonCustomDimension(context,
                        "Content",
                        "Thread List", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), null, null, null,
                        getLaunchType()));
    }

    /**
     * The GID dimension is null; only the fid pair is set.
     */
    public static void log_click_on_recommend_fid(Context context, String fid, String fidName, String added) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=recommend_customize&fid=" + fid + "&added=" + added,
                createCommonCustomDimension(context,
                        "Content",
                        "Thread List", null,
                        CommonHelpers.concat2(fid, fidName), null, null, null,
                        getLaunchType()));
    }

    /**
     * fid and type are appended in that order after click=thread_type_section.
     */
    public static void log_click_on_thread_list_thread_type(Context context, String type,
                                                            String gid, String gidName,
                                                            String fid, String fidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "click=thread_type_section&fid=" + fid + "&type=" + type,
                createCommonCustomDimension(context,
                        "Content",
                        "Thread List", CommonHelpers.concat2(gid, gidName),
                        CommonHelpers.concat2(fid, fidName), null, null, null,
                        getLaunchType()));
    }

    /**
     * from goes into the action and screen comes from the caller, with section PM.
     */
    public static void log_click_on_reply_pm_event(Context context, String screen, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=reply_pm&from=" + from,
                createCommonCustomDimension(context, "PM", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed report click on screen Pm Content.
     */
    public static void log_click_on_report_pm_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=report_pm",
                createCommonCustomDimension(context, "PM", "Pm Content", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed click on screen PM Content.
     */
    public static void log_click_on_handle_pm(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=pm_handle_report",
                createCommonCustomDimension(context, "PM", "PM Content", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the PM reply click, with forward_pm.
     */
    public static void log_click_on_forward_pm_event(Context context, String screen, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=forward_pm&from=" + from,
                createCommonCustomDimension(context, "PM", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same shape as the PM reply click, with delete_pm.
     */
    public static void log_click_on_delete_pm_event(Context context, String screen, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=delete_pm&from=" + from,
                createCommonCustomDimension(context, "PM", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * entry becomes the screen dimension and from goes into the action.
     */
    public static void log_click_on_create_pm_event(Context context, String entry, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=create_pm&from=" + from,
                createCommonCustomDimension(context, "PM", entry, null, null, null, null, null, getLaunchType()));
    }

    /**
     * type goes under type on the PM Inbox List screen.
     */
    public static void log_click_on_pm_filter(Context context, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=pm_fliter&type=" + type,
                createCommonCustomDimension(context, "PM", "PM Inbox List", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed click with section Content and screen ThreadList.
     */
    public static void log_click_on_expan_sub_forum_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=expand_sub_forum",
                createCommonCustomDimension(context, "Content", "ThreadList", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Logged under share with screen Thread List.
     */
    public static void log_click_on_share_fid_btn_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_SHARE, "button_click=share_fid",
                createCommonCustomDimension(context, "Content", "Thread List", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Defaults the screen to Post List, so the DMP extras are attached.
     */
    public static void log_click_on_share_btn_event(Context context) {
        log_click_on_share_btn_event(context, "Post List");
    }

    /**
     * screen comes from the caller; only a Post List prefix brings the DMP extras.
     */
    public static void log_click_on_share_btn_event(Context context, String screen) {
        googleStatEvent(context, GA_EVENT_GROUP_SHARE, "button_click=share",
                createCommonCustomDimension(context, "Content", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * toPid is written under pid in the action, which is logged under the share category.
     */
    public static void log_click_on_share_btn_in_post_level_event(Context context, String screen, String toPid) {
        googleStatEvent(context, GA_EVENT_GROUP_SHARE, "button_click=share_post&pid=" + toPid,
                createCommonCustomDimension(context, "Content", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * Logged under share with screen Sharing.
     */
    public static void log_click_on_share_to_event(Context context, String screen, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_SHARE, "button_click=sharing&type=" + screen + type,
                createCommonCustomDimension(context, "Content", "Sharing", null, null, null, null, null, getLaunchType()));
    }

    /**
     * whereReplyClick, fid and tid are appended in that order.
     */
    public static void log_click_on_reply_event(Context context, String screen,
                                                String gid, String gidName,
                                                String fid, String fidName,
                                                String tid,
                                                String whereReplyClick) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                "button_click=reply&type=" + whereReplyClick + "&fid=" + fid + "&tid=" + tid,
                createCommonCustomDimension(context, "Content", screen, CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * Screen Post List, so the DMP extras are attached.
     */
    public static void log_click_on_quote_event(Context context, String gid, String gidName, String fid, String fidName, String tid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                "button_click=quote&fid=" + fid + "&tid=" + tid,
                createCommonCustomDimension(context, "Content", "Post List", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * The THREAD dimension gets the tid pair, and screen Post List brings the extras.
     */
    public static void log_click_on_extended_reading_thread(Context context, String gid, String gidName, String fid, String fidName, String tid, String tidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=extended_reading",
                createCommonCustomDimension(context, "Content", "Post List", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName), null, null, getLaunchType()));
    }

    /**
     * accepted, gid, fid and whereClick are appended in that order.
     */
    public static void log_click_on_accept_reply_notify_event(Context context, String screen, String gid, String gidName, String fid, String fidName, String whereClick, String accepted) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=accept_reply_notify&accepted=" + accepted + "&gid=" + gid + "&fid=" + fid + "&from=" + whereClick,
                createCommonCustomDimension(context, "Create Content", screen, CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * type, gid, fid and from are appended in that order under the toolbar click.
     */
    public static void log_click_on_keyboard_btn_event(Context context, String screen, String type,
                                                       String gid, String gidName,
                                                       String fid, String fidName,
                                                       String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=toolbar&type=" + type + "&gid=" + gid + "&fid=" + fid + "&from=" + from,
                createCommonCustomDimension(context, "Create Content", screen, CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * String.format fills %1$s with type and %2$s with from.
     */
    public static void log_click_on_new_thread_camera_floating_button(Context context, String type, String from, String screen) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR,
                String.format("button_click=new_create_thread_camera&type=%1$s&from=%2$s", type, from),
                createCommonCustomDimension(context, "Content", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * search_keywords is passed in the thread position, so it fills the THREAD dimension.
     */
    public static void log_click_on_cancel_add_user_tag_cell(Context context, String gid, String gidName, String fid, String fidName, String search_keywords) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=cancel_add_user_tag",
                createCommonCustomDimension(context, "User Tag", "User Tag Search List", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), search_keywords, null, null, getLaunchType()));
    }

    /**
     * As with the cancel event, search_keywords fills the THREAD dimension.
     */
    public static void log_click_on_add_user_tag_cell(Context context, String isSuggestionList, String gid, String gidName, String fid, String fidName, String search_keywords) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=add_user_tag&is_suggestion_list=" + isSuggestionList,
                createCommonCustomDimension(context, "User Tag", "User Tag Search List", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), search_keywords, null, null, getLaunchType()));
    }

    /**
     * current_tid and toSearchKeywords are appended under tid and keyword.
     */
    public static void log_click_on_search_in_control_panel_event(Context context, String current_tid, String toSearchKeywords) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=control_panel_search&tid=" + current_tid + "&keyword=" + toSearchKeywords,
                createCommonCustomDimension(context, "Search", "Control Panel", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Only the fid pair is set, on Thread List.
     */
    public static void log_click_on_control_panel(Context context, String fid, String fidName) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=control_panel&fid=" + fid,
                createCommonCustomDimension(context, "Content", "Thread List", null, CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * tid goes into the action, and screen Post List brings the DMP extras.
     */
    public static void log_click_on_control_panel_event(Context context, String gid, String gidName, String fid, String fidName, String tid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=control_panel&tid=" + tid,
                createCommonCustomDimension(context, "Content", "Post List", CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * needLandTids and needLandPid are appended under tid and pid.
     */
    public static void log_click_on_land_to_post_from_control_panel_search_list_event(Context context, String needLandTids, String needLandPid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=land_to_post&tid=" + needLandTids + "&pid=" + needLandPid,
                createCommonCustomDimension(context, "Search", "Control Panel", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Both section and screen come from the caller.
     */
    public static void log_click_on_land_to_post_event(Context context, String section, String screen, String tid, String pid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=land_to_post&tid=" + tid + "&pid=" + pid,
                createCommonCustomDimension(context, section, screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed click with section My and screen Setting.
     */
    public static void log_click_on_postlist_scrollbar_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=postlist_scrollbar",
                createCommonCustomDimension(context, "My", "Setting", null, null, null, null, null, getLaunchType()));
    }

    /**
     * domain goes into the action, and the tid pair fills the THREAD dimension.
     */
    public static void log_click_on_viewthread_external_link(Context context, String screen, String gid, String gidName, String fid, String fidName, String tid, String tidName, String domain) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=viewthread_external_link&domain=" + domain,
                createCommonCustomDimension(context, "Content", screen, CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), CommonHelpers.concat2(tid, tidName), null, null, getLaunchType()));
    }

    /**
     * from goes into the action and screen comes from the caller.
     */
    public static void log_click_on_view_member_info_event(Context context, String screen, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=view_member_Info&from=" + from,
                createCommonCustomDimension(context, "My", screen, null, null, null, null, null, getLaunchType()));
    }

    /**
     * Screen PostList has no space, so it does not match the Post List prefix and no DMP extras
     * are attached.
     */
    public static void log_click_on_jump_bottom_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=jump_bottom",
                createCommonCustomDimension(context, "Content", "PostList", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same PostList screen as the jump events, so no extras are attached.
     */
    public static void log_click_on_jump_to_page(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=jump_to_page",
                createCommonCustomDimension(context, "Content", "PostList", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same PostList screen, so no extras are attached.
     */
    public static void log_click_on_next_page(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=next_page",
                createCommonCustomDimension(context, "Content", "PostList", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same PostList screen, so no extras are attached.
     */
    public static void log_click_on_previous_page(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=previous_page",
                createCommonCustomDimension(context, "Content", "PostList", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Same PostList screen, so no extras are attached.
     */
    public static void log_click_on_jump_top_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=jump_top",
                createCommonCustomDimension(context, "Content", "PostList", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Text and graphic mode clicks share section Content and screen Thread List.
     */
    public static void log_click_on_text_mode_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=text_mode",
                createCommonCustomDimension(context, "Content", "Thread List", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Counterpart of the text mode click.
     */
    public static void log_click_on_graphic_mode_event(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=graphic_mode",
                createCommonCustomDimension(context, "Content", "Thread List", null, null, null, null, null, getLaunchType()));
    }

    /**
     * clicktype goes under type and tid follows it, on Home with screen Video Channel.
     */
    public static void log_click_on_video_thread(Context context, String clicktype, String tid) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=video_channel&type=" + clicktype + "&tid=" + tid,
                createCommonCustomDimension(context, "Home", "Video Channel", null, null, null, null, null, getLaunchType()));
    }

    /**
     * type is the only value in the action; screen comes from the caller.
     */
    public static void log_click_on_water_post_filter_event(Context context, String screen, String gid, String gidName, String fid, String fidName, String tid, String type) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=water_post_fliter&type=" + type,
                createCommonCustomDimension(context, "Content", screen, CommonHelpers.concat2(gid, gidName), CommonHelpers.concat2(fid, fidName), null, null, null, getLaunchType()));
    }

    /**
     * redeemId is appended after open_gift; the screen is Open Gift.
     */
    public static void log_click_on_open_gift(Context context, String redeemId) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=open_gift&redeemId=" + redeemId,
                createCommonCustomDimension(context, "RedeemStore", "Open Gift", null, null, null, null, null, getLaunchType()));
    }

    /**
     * redeemId is appended after send_gift; the screen is Send Gift.
     */
    public static void log_click_on_send_gift_in_dialog(Context context, String redeemId) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=send_gift&redeemId=" + redeemId,
                createCommonCustomDimension(context, "RedeemStore", "Send Gift", null, null, null, null, null, getLaunchType()));
    }

    /**
     * screen is used twice: as the button_click value and as the screen dimension; from fills
     * FROM.
     */
    public static void log_click_on_redeem_store_item_purchased(Context context, String redeemId, String screen, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=" + screen + "&redeemid=" + redeemId,
                createCommonCustomDimension(context, "RedeemStore", screen, null, null, null, from, null, getLaunchType()));
    }

    /**
     * from fills the FROM dimension and screen comes from the caller.
     */
    public static void log_click_on_redeem_store_send_gift(Context context, String redeemId, String screen, String from) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=send_gift&redeemid=" + redeemId,
                createCommonCustomDimension(context, "RedeemStore", screen, null, null, null, from, null, getLaunchType()));
    }

    /**
     * Logged as a behavior event rather than a screen view.
     */
    public static void log_redeem_store_view_list(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=redeem_store_list",
                createCommonCustomDimension(context, "RedeemStore", "Store List", null, null, null, null, null, getLaunchType()));
    }

    /**
     * redeemID goes under redeemid, and the screen is Item Detail.
     */
    public static void log_redeem_store_detail_view(Context context, String redeemID) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "section=redeem_store_detail&redeemid=" + redeemID,
                createCommonCustomDimension(context, "RedeemStore", "Item Detail", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Screen view; the rewarded video events below share its section and screen.
     */
    public static void log_rewarded_video_screen_view(Context context) {
        googleStatLogging(context, "section=rewarded_video",
                createCommonCustomDimension(context, "RewardedVideo", "Rewarded Video", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed rewarded_video=completed event.
     */
    public static void log_rewarded_video_completed(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "rewarded_video=completed",
                createCommonCustomDimension(context, "RewardedVideo", "Rewarded Video", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed rewarded_video=reward_item event.
     */
    public static void log_rewarded_video_reward_item(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "rewarded_video=reward_item",
                createCommonCustomDimension(context, "RewardedVideo", "Rewarded Video", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed rewarded_video=closed event.
     */
    public static void log_rewarded_video_closed(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "rewarded_video=closed",
                createCommonCustomDimension(context, "RewardedVideo", "Rewarded Video", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Fixed click with the rewarded video dimensions.
     */
    public static void log_click_on_watch_rewarded_video(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=watch_rewarded_video",
                createCommonCustomDimension(context, "RewardedVideo", "Rewarded Video", null, null, null, null, null, getLaunchType()));
    }

    /**
     * Uses the rewarded video dimensions even though the action is forum_game.
     */
    public static void log_click_on_go_to_forum_game(Context context) {
        googleStatEvent(context, GA_EVENT_GROUP_BEHAVIOR, "button_click=forum_game",
                createCommonCustomDimension(context, "RewardedVideo", "Rewarded Video", null, null, null, null, null, getLaunchType()));
    }
}
