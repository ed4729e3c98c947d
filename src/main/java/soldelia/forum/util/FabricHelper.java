/*
 * Sends user-activity analytics events through the Answers library, one static method per kind of
 * action. Every log method first returns early unless isFeatureOn reports the
 * Feature.ENABLE_FABRIC_ANSWERS flag as set, then writes a debug line through TUtil.log, builds an
 * event object, attaches attributes and hands it to Answers.getInstance(). Most methods also read
 * the current member's group title and registration date from MemberManager at call time and
 * attach them as the "User Level" and "Reg Month" attributes. Optional attributes are attached
 * only when AppUtil.isValidStr accepts them, so the same event kind can carry a different set of
 * keys from one call to the next. The class holds no mutable state, so calls may come in any
 * order.
 */
package soldelia.forum.util;

import android.content.Context;
import androidx.annotation.NonNull;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;

/**
 * Help to log the events to Fabric Answers.
 */
public class FabricHelper {
    /**
     * Log tag for every TUtil.log call here; it is the simple class name, so it follows a rename
     * of the class.
     */
    private static final String TAG = FabricHelper.class.getSimpleName();

    /**
     * Custom attribute keys. They are the names under which values appear in the dashboard, so
     * renaming one splits old and new data under two keys.
     */
    public static final String KEY_FID = "FID";
    public static final String KEY_GID = "GID";
    public static final String KEY_POST_QUOTE = "Quote";
    public static final String KEY_REG_MONTH = "Reg Month";
    public static final String KEY_USER_LEVEL = "User Level";
    public static final String KEY_METHOD = "Method";
    public static final String KEY_SEARCH_TYPE = "Search Type";
    public static final String KEY_ACTION_TYPE = "Action Type";
    public static final String KEY_STATUS_CODE = "code";
    public static final String KEY_STATUS_MESSAGE = "message";
    public static final String KEY_ERROR = "error";
    public static final String KEY_GROUP_FROM = "from";
    /**
     * Fixed string values kept beside the keys. The log methods below take their type, method and
     * search-type values as plain String parameters.
     */
    public static final String TYPE_FID = "fid";
    public static final String TYPE_URL = "url";
    public static final String TYPE_THREAD = "thread";
    public static final String METHOD_PUSH = "push";
    public static final String METHOD_CONTENT = "content";
    public static final String METHOD_FACEBOOK = "facebook";

    public static final String SEARCH_TYPE_CONTENT = "content";
    public static final String SEARCH_TYPE_FORUM = "forum";

    /**
     * The result comes only from Feature.ENABLE_FABRIC_ANSWERS. The context parameter plays no
     * part in the decision.
     */
    public static boolean isFeatureOn(@NonNull Context context) {
        return Feature.ENABLE_FABRIC_ANSWERS;
    }

    /**
     * Records a login attempt, including failures, with optional server status and error text.
     * Member data is read at call time, so a failed login may send whatever MemberManager
     * currently returns.
     */
    public static void logLogin(Context context, String loginMethod, boolean isSuccess, String statusCode, String message, String error) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();
        // String.format renders null arguments as "null", so this debug line shows nulls that the
        // guarded attribute calls below leave off the event.
        TUtil.log(TAG, String.format("logLogin >> method: %s, success: %s, user_level: %s, reg_month: %s, statusCode: %s, statusMessage: %s, error: %s", loginMethod, isSuccess, userLevel, regDate, statusCode, message, error));

        // Method and success are built-in LoginEvent fields and are set without any validity
        // check, unlike the custom attributes that follow.
        LoginEvent loginEvent = new LoginEvent()
                .putMethod(loginMethod)
                .putSuccess(isSuccess);

        // Each attribute is attached only when its value passes AppUtil.isValidStr. A value it
        // rejects leaves that key off the event entirely rather than sending it blank.
        if ( AppUtil.isValidStr(userLevel) ) loginEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) loginEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(statusCode) ) loginEvent.putCustomAttribute(KEY_STATUS_CODE, statusCode);
        if ( AppUtil.isValidStr(message) ) loginEvent.putCustomAttribute(KEY_STATUS_MESSAGE, message);
        if ( AppUtil.isValidStr(error) ) loginEvent.putCustomAttribute(KEY_ERROR, error);

        Answers.getInstance().logLogin(loginEvent);
    }

    /**
     * Same pattern as logLogin but without member level or registration month.
     */
    public static void logSignUp(Context context, String signMethod, boolean isSuccess, String statusCode, String message, String error) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, String.format("logSignUp >> method: %s, success: %s, statusCode: %s, statusMessage: %s, error: %s", signMethod, isSuccess, statusCode, message, error));

        SignUpEvent signUpEvent = new SignUpEvent()
                .putMethod(signMethod)
                .putSuccess(isSuccess);

        if ( AppUtil.isValidStr(statusCode) ) signUpEvent.putCustomAttribute(KEY_STATUS_CODE, statusCode);
        if ( AppUtil.isValidStr(message) ) signUpEvent.putCustomAttribute(KEY_STATUS_MESSAGE, message);
        if ( AppUtil.isValidStr(error) ) signUpEvent.putCustomAttribute(KEY_ERROR, error);

        Answers.getInstance().logSignUp(signUpEvent);
    }

    /**
     * Records a content view. Name, type and id are built-in fields that are always set, so each
     * goes through TUtil.Null2Str first, whereas custom attributes are guarded by isValidStr
     * instead.
     */
    public static void logContentView(Context context, String title, String type, String value) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logContentView >> contentName: %s, contentType: %s, contentId: %s, user_level: %s, reg_month: %s", title, type, value, userLevel, regDate));

        ContentViewEvent contentViewEvent = new ContentViewEvent()
                .putContentName(TUtil.Null2Str(title))
                .putContentType(TUtil.Null2Str(type))
                .putContentId(TUtil.Null2Str(value));

        if ( AppUtil.isValidStr(userLevel) ) contentViewEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) contentViewEvent.putCustomAttribute(KEY_REG_MONTH, regDate);

        Answers.getInstance().logContentView(contentViewEvent);
    }

    /**
     * The query is always set (through Null2Str). The search type is attached under "Search Type"
     * only when valid.
     */
    public static void logSearch(Context context, String type, String keyword) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, String.format("logSearch >> keyword: %s, searchType: %s", keyword, type));

        SearchEvent searchEvent = new SearchEvent().putQuery(TUtil.Null2Str(keyword));
        if ( AppUtil.isValidStr(type) ) searchEvent.putCustomAttribute(KEY_SEARCH_TYPE, type);

        Answers.getInstance().logSearch(searchEvent);
    }

    /**
     * Records a share. The four built-in fields always go through Null2Str. The group and forum
     * names are optional custom attributes under "GID" and "FID".
     */
    public static void logShare(Context context, String title, String type, String value, String method, String gidName, String fidName) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logShare >> method: %s, contentName: %s, contentType: %s, contentId: %s, gidName: %s, fidName: %s, user_level: %s, reg_month: %s", method, title, type, value, gidName, fidName, userLevel, regDate));

        ShareEvent shareEvent = new ShareEvent()
                .putMethod(TUtil.Null2Str(method))
                .putContentName(TUtil.Null2Str(title))
                .putContentType(TUtil.Null2Str(type))
                .putContentId(TUtil.Null2Str(value));

        if ( AppUtil.isValidStr(userLevel) ) shareEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) shareEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gidName) ) shareEvent.putCustomAttribute(KEY_GID, gidName);
        if ( AppUtil.isValidStr(fidName) ) shareEvent.putCustomAttribute(KEY_FID, fidName);

        Answers.getInstance().logShare(shareEvent);
    }

    /**
     * Custom event "New Thread". The gid and fid arguments are stored under the "GID" and "FID"
     * keys, the same keys logShare uses for its group and forum names.
     */
    public static void logNewThread(Context context, String gid, String fid) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logNewThread >> gidName: %s, fidName: %s, user_level: %s, reg_month: %s", gid, fid, userLevel, regDate));

        CustomEvent customEvent = new CustomEvent("New Thread");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gid) ) customEvent.putCustomAttribute(KEY_GID, gid);
        if ( AppUtil.isValidStr(fid) ) customEvent.putCustomAttribute(KEY_FID, fid);

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Reply" carrying the same optional attributes as logNewThread, plus a quote
     * flag.
     */
    public static void logPostReply(Context context, String gid, String fid, boolean isQuote) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logPostReply >> gidName: %s, fidName: %s, user_level: %s, reg_month: %s, isPostQuote: %s", gid, fid, userLevel, regDate, isQuote));

        CustomEvent customEvent = new CustomEvent("Reply");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gid) ) customEvent.putCustomAttribute(KEY_GID, gid);
        if ( AppUtil.isValidStr(fid) ) customEvent.putCustomAttribute(KEY_FID, fid);

        // The quote flag is the one attribute here attached unconditionally, encoded as the
        // literal strings "true" or "false".
        customEvent.putCustomAttribute(KEY_POST_QUOTE, isQuote ? "true" : "false");

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Push/GG". The source argument is stored under the "Method" key, not under a
     * key of its own.
     */
    public static void logPushGG(Context context, String gid, String fid, String source) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logPushGG >> gidName: %s, fidName: %s, user_level: %s, reg_month: %s, method: %s", gid, fid, userLevel, regDate, source));

        CustomEvent customEvent = new CustomEvent("Push/GG");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gid) ) customEvent.putCustomAttribute(KEY_GID, gid);
        if ( AppUtil.isValidStr(fid) ) customEvent.putCustomAttribute(KEY_FID, fid);

        if ( AppUtil.isValidStr(source) ) customEvent.putCustomAttribute(KEY_METHOD, source);

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Post Report" with member level, registration month and optional group and
     * forum.
     */
    public static void logPostReport(Context context, String gid, String fid) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logPostReport >> gidName: %s, fidName: %s, user_level: %s, reg_month: %s", gid, fid, userLevel, regDate));

        CustomEvent customEvent = new CustomEvent("Post Report");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gid) ) customEvent.putCustomAttribute(KEY_GID, gid);
        if ( AppUtil.isValidStr(fid) ) customEvent.putCustomAttribute(KEY_FID, fid);

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Send PM" with only member level and registration month attached.
     */
    public static void logSendPM(Context context) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logSendPM >> user_level: %s, reg_month: %s", userLevel, regDate));

        CustomEvent customEvent = new CustomEvent("Send PM");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "View PM", built the same way as logSendPM.
     */
    public static void logViewPM(Context context) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logViewPM >> user_level: %s, reg_month: %s", userLevel, regDate));

        CustomEvent customEvent = new CustomEvent("View PM");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Follow" with no attributes. Member data is not read here.
     */
    public static void logUserFollow(Context context) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, "logUserFollow >>");

        CustomEvent customEvent = new CustomEvent("Follow");
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Unfollow" with no attributes, the counterpart of logUserFollow.
     */
    public static void logUserUnfollow(Context context) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, "logUserUnfollow >>");

        CustomEvent customEvent = new CustomEvent("Unfollow");
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Post Vote" with no attributes.
     */
    public static void logPostVote(Context context) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, "logPostVote >>");

        CustomEvent customEvent = new CustomEvent("Post Vote");
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Redeem" with no attributes.
     */
    public static void logRedeem(Context context) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, "logRedeem >>");

        CustomEvent customEvent = new CustomEvent("Redeem");
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Use Group" whose only attribute is the caller-supplied origin.
     */
    public static void logGroup(Context context, String from) {
        if ( !isFeatureOn(context) ) return;
        TUtil.log(TAG, "log Group >>");

        CustomEvent customEvent = new CustomEvent("Use Group");

        // The from value is attached without the isValidStr check the other methods apply, so the
        // caller decides what is sent.
        customEvent.putCustomAttribute(KEY_GROUP_FROM, from);
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Subscribe Content". The body matches logUnsubscribeContent except for the
     * event name.
     */
    public static void logSubscribeContent(Context context, String gid, String fid) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logSubscribeContent >> gidName: %s, fidName: %s, user_level: %s, reg_month: %s", gid, fid, userLevel, regDate));

        CustomEvent customEvent = new CustomEvent("Subscribe Content");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gid) ) customEvent.putCustomAttribute(KEY_GID, gid);
        if ( AppUtil.isValidStr(fid) ) customEvent.putCustomAttribute(KEY_FID, fid);

        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Custom event "Unsubscribe Content" with member level, registration month and optional group
     * and forum.
     */
    public static void logUnsubscribeContent(Context context, String gid, String fid) {
        if ( !isFeatureOn(context) ) return;

        String userLevel = MemberManager.memberGroupTitle();
        String regDate = MemberManager.memberRegDate();

        TUtil.log(TAG, String.format("logUnsubscribeContent >> gidName: %s, fidName: %s, user_level: %s, reg_month: %s", gid, fid, userLevel, regDate));

        CustomEvent customEvent = new CustomEvent("Unsubscribe Content");

        if ( AppUtil.isValidStr(userLevel) ) customEvent.putCustomAttribute(KEY_USER_LEVEL, userLevel);
        if ( AppUtil.isValidStr(regDate) ) customEvent.putCustomAttribute(KEY_REG_MONTH, regDate);
        if ( AppUtil.isValidStr(gid) ) customEvent.putCustomAttribute(KEY_GID, gid);
        if ( AppUtil.isValidStr(fid) ) customEvent.putCustomAttribute(KEY_FID, fid);

        Answers.getInstance().logCustom(customEvent);
    }
}
