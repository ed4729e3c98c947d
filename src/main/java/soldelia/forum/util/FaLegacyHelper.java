/*
 * Builds analytics event bundles for forum actions and passes each one to FAHelper.logLegacyEvent
 * under a fixed event name. Each logging method first calls isFeatureOn and returns without doing
 * anything when it is false. Most methods read the current user's group title and registration
 * date from MyInfoManager and write them to the debug log through TUtil. They then copy those
 * values, and most optional arguments, into the Bundle only when AppUtil.isValidStr accepts them,
 * so a rejected value leaves its key out of the event entirely.
 */
package soldelia.forum.util;

import android.content.Context;
import android.os.Bundle;

public class FaLegacyHelper {
    /**
     * Tag passed to every TUtil.log call in this class, so all debug lines from these events can
     * be filtered together.
     */
    private static final String TAG = "FaLegacyHelper";

    /**
     * Plain string values defined next to the key constants. METHOD_CONTENT and
     * SEARCH_TYPE_CONTENT hold the same text, so a logged bundle cannot show which of the two
     * constants a caller passed.
     */
    public static final String
            METHOD_FACEBOOK = "facebook",
            METHOD_GOOGLE = "google",
            METHOD_PUSH = "push",
            METHOD_CONTENT = "content",
            SEARCH_TYPE_CONTENT = "content",
            SEARCH_TYPE_FORUM = "forum",
            TYPE_THREAD = "thread",
            TYPE_FID = "fid";

    public static String EVENT_LORE_FROM = "";

    /**
     * Exact Bundle keys that reach FAHelper.logLegacyEvent, so renaming a value changes the
     * parameter name the analytics side receives. The casing is mixed on purpose of the strings
     * themselves: code, message, error and from are lowercase while the rest are capitalised, and
     * that difference is sent as is.
     */
    public static final String
            KEY_CONTENT_NAME = "ContentName",
            KEY_CONTENT_TYPE = "ContentType",
            KEY_CONTENT_ID = "ContentId",
            KEY_USER_LEVEL = "User_Level",
            KEY_REG_MONTH = "Reg_Month",
            KEY_GID = "GID",
            KEY_FID = "FID",
            KEY_METHOD = "Method",
            KEY_SUCCESS = "Success",
            KEY_STATUS_CODE = "code",
            KEY_STATUS_MESSAGE = "message",
            KEY_ERROR = "error",
            KEY_QUERY = "Query",
            KEY_SEARCH_TYPE = "Search_Type",
            KEY_POST_QUOTE = "Quote",
            KEY_GROUP_FROM = "from";

    /**
     * Every logging method below checks this before reading user data or building a bundle. While
     * it returns false, no debug line is written and FAHelper is never called.
     */
    public static boolean isFeatureOn() {
        return Feature.ENABLE_FA_LEGACY_LOGGING;
    }

    /**
     * Sends View_PM with at most the two profile fields; if neither passes isValidStr the event is
     * still sent, with an empty bundle.
     */
    public static void logViewPM(Context context){
        if (!isFeatureOn()) return;

        // Both profile values are read once per call, so the debug line and the bundle describe
        // the same snapshot.
        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        // String concatenation prints a null profile value as "null" here, even though the same
        // value is left out of the bundle below.
        TUtil.log(TAG, "logViewPM >> user_level: " + groupTitle
                + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        FAHelper.logLegacyEvent(context, "View_PM", bundle);
    }

    /**
     * Same bundle shape as logViewPM; only the event name Send_PM differs, so changes to one
     * should usually be made to both.
     */
    public static void logSendPM(Context context){
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logSendPM >> user_level: " + groupTitle
                + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        FAHelper.logLegacyEvent(context, "Send_PM", bundle);
    }

    /**
     * Each of the four fields is tested on its own, so the bundle holds any subset of them. For
     * example, valid profile data with gidName "News" and an empty fidName gives User_Level,
     * Reg_Month and GID, but no FID.
     */
    public static void logUnsubscribeContent(Context context, String gidName, String fidName){
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logUnsubscribeContent >> gidName: " + gidName + ", fidName: " + fidName
                + ", user_level: " + groupTitle + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);
        FAHelper.logLegacyEvent(context, "Unsubscribe_Content", bundle);
    }

    /**
     * Mirror of logUnsubscribeContent under the event name Subscribe_Content; the two keep the
     * same keys so the events can be compared side by side.
     */
    public static void logSubscribeContent(Context context, String gidName, String fidName){
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logSubscribeContent >> gidName: " + gidName + ", fidName: " + fidName
                + ", user_level: " + groupTitle + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);
        FAHelper.logLegacyEvent(context, "Subscribe_Content", bundle);
    }

    /**
     * Follow, Unfollow, Redeem and Post_Vote all send an empty bundle, with no profile fields and
     * no arguments beyond the context.
     */
    public static void logUserFollow(Context context){
        if (!isFeatureOn()) return;
        TUtil.log(TAG, "logUserFollow >>");

        Bundle bundle = new Bundle();
        FAHelper.logLegacyEvent(context, "Follow", bundle);
    }

    public static void logUserUnfollow(Context context) {
        if (!isFeatureOn()) return;
        TUtil.log(TAG, "logUserUnfollow >>");

        Bundle bundle = new Bundle();
        FAHelper.logLegacyEvent(context, "Unfollow", bundle);
    }

    public static void logRedeem(Context context) {
        if (!isFeatureOn()) return;
        TUtil.log(TAG, "logRedeem >>");

        Bundle bundle = new Bundle();
        FAHelper.logLegacyEvent(context, "Redeem", bundle);
    }

    public static void logPostVote(Context context) {
        if (!isFeatureOn()) return;
        TUtil.log(TAG, "logPostVote >>");

        Bundle bundle = new Bundle();
        FAHelper.logLegacyEvent(context, "Post_Vote", bundle);
    }

    /**
     * Push_GG carries the same four filtered fields as the subscribe events plus Method, which is
     * also dropped when it fails isValidStr.
     */
    public static void logPushGG(Context context, String gidName, String fidName, String method) {
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logPushGG >> gidName: " + gidName + ", fidName: " + fidName
                + ", user_level: " + groupTitle + ", reg_month: " + regDate
                + ", method: " + method);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);
        // FaLegacyHelper.KEY_METHOD is the same constant the other methods reach as KEY_METHOD.
        if (AppUtil.isValidStr(method)) bundle.putString(FaLegacyHelper.KEY_METHOD, method);
        FAHelper.logLegacyEvent(context, "Push_GG", bundle);
    }

    /**
     * Post_Report uses the same four filtered fields as the subscribe events.
     */
    public static void logPostReport(Context context, String gidName, String fidName) {
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logPostReport >> gidName: " + gidName + ", fidName: " + fidName
                + ", user_level: " + groupTitle + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);

        FAHelper.logLegacyEvent(context, "Post_Report", bundle);
    }

    /**
     * Reply is the only event here that always carries Quote, whatever the other fields contain.
     */
    public static void logPostReply(Context context, String gidName, String fidName, boolean isPostQuote) {
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logPostReply >> gidName: " + gidName + ", fidName: " + fidName + ", user_level: " + groupTitle
                + ", reg_month: " + regDate + ", isPostQuote: " + isPostQuote);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);
        // Stored as the text "true" or "false" through putString, unlike Success in the sign-up
        // and login events, which is stored through putBoolean. The receiving side therefore sees
        // different value types for these two flags.
        bundle.putString(KEY_POST_QUOTE, isPostQuote?"true":"false");

        FAHelper.logLegacyEvent(context, "Reply", bundle);
    }

    /**
     * New_Thread uses the same filtered field set as Post_Report.
     */
    public static void logNewThread(Context context, String gidName, String fidName){
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logNewThread >> gidName: " + gidName + ", fidName: " + fidName + ", user_level: " + groupTitle
                + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);

        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);
        FAHelper.logLegacyEvent(context, "New_Thread", bundle);
    }

    /**
     * The three content fields are stored unconditionally, so a null or empty argument still
     * creates its key. Only the two profile fields are filtered.
     */
    public static void logContentView(Context context, String contentName, String contentType, String contentId) {
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logContentView >> contentName: " + contentName + ", contentType: " + contentType + ", contentId: " + contentId
                + ", user_level: " + groupTitle + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT_NAME, contentName);
        bundle.putString(KEY_CONTENT_TYPE, contentType);
        bundle.putString(KEY_CONTENT_ID, contentId);
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        FAHelper.logLegacyEvent(context, "ContentView", bundle);
    }


    /**
     * SignUp never reads MyInfoManager, so it carries no profile fields. Method and Success are
     * always present, while code, message and error are added only when valid. For example, a
     * failed sign-up with statusCode "400", an empty message and a null error gives Method,
     * Success=false and code="400".
     */
    public static void logSignUp(Context context, String method, boolean isSuccess, String statusCode, String statusMessage, String errorMsg) {
        if (!isFeatureOn()) return;
        TUtil.log(TAG, "logSignUp >> method: " + method + ", success: " + isSuccess + ", statusCode: " + statusCode
                + ", statusMessage: " + statusMessage + ", error: " + errorMsg);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, method);
        bundle.putBoolean(KEY_SUCCESS, isSuccess);

        if (AppUtil.isValidStr(statusCode)) bundle.putString(KEY_STATUS_CODE, statusCode);
        if (AppUtil.isValidStr(statusMessage)) bundle.putString(KEY_STATUS_MESSAGE, statusMessage);
        if (AppUtil.isValidStr(errorMsg)) bundle.putString(KEY_ERROR, errorMsg);
        FAHelper.logLegacyEvent(context, "SignUp", bundle);
    }

    /**
     * Same rules as logSignUp, plus the two filtered profile fields read at the time of the call.
     */
    public static void logLogin(Context context, String method, boolean isSuccess, String statusCode, String statusMessage, String errorMsg) {
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logLogin >> method: " + method + ", success: " + isSuccess + ", user_level: " + groupTitle
                + ", reg_month: " + regDate + ", statusCode: " + statusCode + ", statusMessage: " + statusMessage
                + ", error: " + errorMsg);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, method);
        bundle.putBoolean(KEY_SUCCESS, isSuccess);
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(statusCode)) bundle.putString(KEY_STATUS_CODE, statusCode);
        if (AppUtil.isValidStr(statusMessage)) bundle.putString(KEY_STATUS_MESSAGE, statusMessage);
        if (AppUtil.isValidStr(errorMsg)) bundle.putString(KEY_ERROR, errorMsg);
        FAHelper.logLegacyEvent(context, "Login", bundle);
    }

    /**
     * Query is stored even when keyword is null or empty. Search_Type is added only when it passes
     * isValidStr.
     */
    public static void logSearch(Context context, String searchType, String keyword) {
        if (!isFeatureOn()) return;
        TUtil.log(TAG, "logSearch >> keyword: " + keyword + ", searchType: " + searchType);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_QUERY, keyword);
        if (AppUtil.isValidStr(searchType)) bundle.putString(KEY_SEARCH_TYPE, searchType);
        FAHelper.logLegacyEvent(context, "Search", bundle);
    }

    /**
     * Method and the three content fields are always stored, even if null. The profile, GID and
     * FID fields are filtered, so a share with empty gidName and fidName still sends the five
     * unconditional keys.
     */
    public static void logShare(Context context, String contentName, String contentType, String contentId, String method, String gidName, String fidName) {
        if (!isFeatureOn()) return;

        String groupTitle = MyInfoManager.getGroupTitle(), regDate = MyInfoManager.getRegDate();
        TUtil.log(TAG, "logShare >> method: " + method + ", contentName: " + contentName + ", contentType: " + contentType + ", contentId: " + contentId
                + ", gidName: " + gidName + ", fidName: " + fidName + ", user_level: " + groupTitle + ", reg_month: " + regDate);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, method);
        bundle.putString(KEY_CONTENT_NAME, contentName);
        bundle.putString(KEY_CONTENT_TYPE, contentType);
        bundle.putString(KEY_CONTENT_ID, contentId);
        if (AppUtil.isValidStr(groupTitle)) bundle.putString(KEY_USER_LEVEL, groupTitle);
        if (AppUtil.isValidStr(regDate)) bundle.putString(KEY_REG_MONTH, regDate);
        if (AppUtil.isValidStr(gidName)) bundle.putString(KEY_GID, gidName);
        if (AppUtil.isValidStr(fidName)) bundle.putString(KEY_FID, fidName);
        FAHelper.logLegacyEvent(context, "Share", bundle);
    }

}
