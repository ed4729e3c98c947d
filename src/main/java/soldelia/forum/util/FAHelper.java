/*
 * Builds analytics payloads for event and screen-view tracking and sends them through one lazily
 * created FirebaseAnalytics instance that all methods share. Each public log method fills a Bundle
 * with fixed keys and runs the custom dimensions through processCustomDimension, which can also
 * set the current screen. The GTM variants then add DMP extras and common DMP parameters.
 * updateUserInfo only works once getInstance has created the shared instance, and some viewthread
 * screen views go to ABTestManager instead of being logged here.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.comm.CookieManager;
import soldelia.forum.dto.TMember;
import soldelia.forum.util.user.UserManager;

public class FAHelper {

    private static final String TAG = FAHelper.class.getSimpleName();

    public static final String GTM_EVENT_LOG_GA = "log_ga_thru_gtm";

    public static final String EVENT_GA_PAGE_VIEW = "page_view";

    /**
     * The snake_case track_type and is_prod keys are written only by the GTM methods. The
     * trackType and server keys are written only by logGAEvent and logGAScreenView.
     */
    public static final String KEY_TRACK_TYPE = "track_type";
    public static final String KEY_IS_PROD = "is_prod";
    public static final String KEY_GA_TRACK_TYPE = "trackType";
    public static final String KEY_GA_CATEGORY = "category";
    public static final String KEY_GA_ACTION = "action";
    public static final String KEY_GA_LABEL = "label";
    public static final String KEY_GA_VALUE = "value";
    public static final String KEY_GA_SERVER = "server";
    public static final String KEY_GA_SCREEN_NAME = "screenNameString";
    public static final String KEY_GAID = "GAID";

    // DMP Lotame specified Keys
    public static final String KEY_LOTAME_DMP_NWTC = "dmp_nwtc";
    public static final String KEY_LOTAME_DMP_UID = "dmp_uid";
    public static final String KEY_LOTAME_DMP_FID = "dmp_fid";
    public static final String KEY_LOTAME_DMP_FID_NAME = "dmp_fid_name";
    public static final String KEY_LOTAME_DMP_SUBFID = "dmp_subfid";
    public static final String KEY_LOTAME_DMP_SUBFID_NAME = "dmp_subfid_name";
    public static final String KEY_LOTAME_DMP_GID = "dmp_gid";
    public static final String KEY_LOTAME_DMP_GID_NAME = "dmp_gid_name";
    public static final String KEY_LOTAME_DMP_TYPES = "dmp_types";
    public static final String KEY_LOTAME_DMP_IS_FIRST_API_CALL = "dmp_isfirstapicall";

    /**
     * Created only inside the synchronized getInstance; updateUserInfo reads it directly and does
     * nothing while it is still null.
     */
    private static FirebaseAnalytics _instance;

    /**
     * Swaps every " : " for " - " before URL-encoding, so "Home : Feed" is encoded as "Home -
     * Feed"; a null value is returned unchanged.
     */
    public static String convertBehaviorValueForDmpLotame(String value) {
        return value != null ? StringCodec.urlencode(value.replace(" : ", " - ")) : value;
    }

    /**
     * Unknown tokens pass through unchanged, and a null context or null token returns the token as
     * given.
     */
    public static String getScreenNameForLogging(Context context, String token) {
        String screenNameString = token;
        if (context != null) {
            if (screenNameString != null) {
                switch (screenNameString) {
                    case "custom":
                        screenNameString = "Home - Custom";
                        break;
                    case "hottopic":
                        screenNameString = "Home - Hottopic";
                        break;
                    case "group_hottopic":
                        screenNameString = "Home - Group Hottopic";
                        break;
                    case "latest_threads":
                        screenNameString = "Home - Latest Threads";
                        break;
                    case "hotrank":
                        screenNameString = "Home - Hotrank";
                        break;
                    case "hotrankfollower":
                        screenNameString = "Home - Hotrank Follower";
                        break;
                    case "videochannel":
                        // The same token maps to different names depending on which app build is
                        // running.
                        if (AppUtil.isUwantsApp()) {
                            screenNameString = "Home - Uwants TV";
                        } else {
                            screenNameString = "Home - Videochannel";
                        }
                        break;
                    case "uwants_tv":
                        screenNameString = "Home - Uwants TV";
                        break;
                    case "Uwants Latest Feed":
                        screenNameString = "Home - Uwants Latest Feed";
                        break;
                    case "Uwants Blow Water":
                        screenNameString = "Home - Uwants Blow Water";
                        break;
                    case "search":
                        screenNameString = "Search";
                        break;
                    case "history":
                        screenNameString = "History";
                        break;
                    case "history_recent":
                        screenNameString = "History - Recent";
                        break;
                    case "history_my_polled":
                        screenNameString = "History - My Polled";
                        break;
                    case "history_my_poll":
                        screenNameString = "History - My Poll";
                        break;
                    case "history_my_thread":
                        screenNameString = "History - My Thread";
                        break;
                    case "history_my_reply":
                        screenNameString = "History - My Reply";
                        break;
                    case "thread_list":
                        screenNameString = "Thread List";
                        break;
                    case "post_list":
                        screenNameString = "Post List";
                        break;
                }
                // Runs after the switch, but no mapped name starts with "fid", so only raw tokens
                // reach this branch. "fid123" becomes "Home - Fid123"; replace removes every
                // "fid", so "fid7fid" becomes "Home - Fid7".
                if (screenNameString.startsWith("fid")) {
                    screenNameString = "Home - Fid" + screenNameString.replace("fid", "");
                }
            }
        }
        return screenNameString;
    }

    /**
     * Synchronized so that concurrent first calls build and configure a single instance.
     * updateUserInfo runs after _instance is assigned because it skips its work while _instance is
     * null.
     */
    public synchronized static FirebaseAnalytics getInstance(@NonNull Context context) {
        if (_instance == null) {
            _instance = FirebaseAnalytics.getInstance(context);
            _instance.setUserId(NWUuidManager.getUUID(context));
            FAHelper.updateUserInfo(context);
            TUtil.log(TAG, "init FirebaseAnalytics done");
        }
        return _instance;
    }

    public static void addCommonDmpParams(Context context, Bundle logParams) {
        // Leaves the bundle untouched when either argument is null; parameters whose source value
        // fails isValidStr are also left out.
        if (logParams == null || context == null) return;
        String cookieNWTC = CookieManager.getInstance().getCookie("nwtc");
        String userID = UserManager.getUid();
        if (AppUtil.isValidStr(cookieNWTC)) {
            logParams.putString(KEY_LOTAME_DMP_NWTC, convertBehaviorValueForDmpLotame(cookieNWTC));
        }
        if (AppUtil.isValidStr(userID)) {
            // Zero-pads the parsed uid to nine digits, so "1234" is stored as "000001234".
            logParams.putString(KEY_LOTAME_DMP_UID, String.format("%09d", NumberUtil.parseInt(userID)));
        }
    }

    /**
     * Overwrites every user property on each call; with no member info, uid, group and login flags
     * are sent as empty strings.
     */
    public static void updateUserInfo(Context context) {
        if (context != null && _instance != null) {
            _instance.setUserProperty("uuid", NWUuidManager.getUUID(context));
            TMember member = MyInfoManager.getMemberInfo();
            String uid = "";
            String groupId = "";
            String groupTitle = "";
            String isFacebookUser = "";
            String isGoogleUser = "";
            if (member != null) {
                uid = TUtil.Null2Str(member.getUid());
                groupId = TUtil.Null2Str(member.getGroupid());
                groupTitle = TUtil.Null2Str(member.getGrouptitle());
                // Outside the Uwants app the Facebook flag starts at "0"; linkage records, when
                // present, replace it below.
                isFacebookUser = AppUtil.isUwantsApp() ? TUtil.Null2Str(member.getIsFacebookUser()) : "0";
                if (member.getLinkageRecords() != null) {
                    isFacebookUser = member.getLinkageRecords().getFacebook() != null ? "1" : "0";
                    isGoogleUser = member.getLinkageRecords().getGoogle() != null ? "1" : "0";
                } else {
                    isGoogleUser = "0";
                }
            }
            String isHmsUser = NWUuidManager.isInstallFromHuaweiAppGallery(context) ? "1" : "0";

            _instance.setUserProperty("uid", uid);
            _instance.setUserProperty("group_id", groupId);
            _instance.setUserProperty("group_title", groupTitle);
            _instance.setUserProperty("is_facebook_user", isFacebookUser);
            _instance.setUserProperty("is_google_user", isGoogleUser);
            _instance.setUserProperty("is_hms", isHmsUser);
        }
    }

    private static void trackCurrentScreen(Context context, String tag, String screenName) {
        // Only tags starting with "GA_FA" qualify, so the GTM paths, tagged "GA_GTM_...", never
        // change the current screen. setCurrentScreen also needs an Activity, hence the instanceof
        // check before the cast.
        if (tag != null && tag.startsWith("GA_FA") && context != null && context instanceof Activity) {
            String screenNameString = FAHelper.getScreenNameForLogging(context, screenName);
            getInstance(context).setCurrentScreen((Activity) context, screenNameString, null);
        }
    }

    /**
     * Maps each integer dimension id to its key name through GAHelper.CustomDimension.id2Str and
     * stores the value as a string. Nothing happens when params or dimensions is null.
     */
    public static void processCustomDimension(Context context, String tag, Bundle params, HashMap<Integer, String> dimensions) {
        if (params != null && dimensions != null) {
            for (Map.Entry<Integer, String> entry : dimensions.entrySet()) {
                String key = GAHelper.CustomDimension.id2Str(entry.getKey());
                String value = entry.getValue();
                if ("screen".equals(key)) {
                    // Report the 'screen' dimension as the current screen as well
                    FAHelper.trackCurrentScreen(context, tag, value);
                }
                // Skip the 'images' dimension when its value is empty
                if (!"images".equals(key) || AppUtil.isValidStr(value)) {
                    params.putString(key, TUtil.Null2Str(value));
                }
            }
        }
    }

    /**
     * Extras are copied first and the common DMP parameters after them. An extra using the
     * dmp_nwtc or dmp_uid key is therefore replaced whenever a valid cookie or uid exists.
     */
    private static void processDmpExtras(Context context, Bundle logData, Map<String, String> dmpExtras) {
        if (context == null || logData == null) return;
        if (dmpExtras != null) {
            for (Map.Entry<String, String> entry : dmpExtras.entrySet()) {
                logData.putString(TUtil.Null2Str(entry.getKey()), TUtil.Null2Str(entry.getValue()));
            }
        }
        addCommonDmpParams(context, logData);
    }

    /**
     * Nothing is logged unless context, category and action are all non-null. The event name is
     * the category with spaces turned into underscores, so "Thread List" is logged as
     * "Thread_List".
     */
    public static void logGAEvent(Context context, String category, String action, String label, long value, HashMap<Integer, String> dimensions) {
        if (context != null && category != null && action != null) {
            String eventKey = category.replace(" ", "_");
            Bundle logData = new Bundle();
            logData.putString(KEY_GA_TRACK_TYPE, "event");
            logData.putString(KEY_GA_CATEGORY, category);
            logData.putString(KEY_GA_ACTION, action);
            logData.putString(KEY_GA_LABEL, label);
            logData.putString(KEY_GA_SERVER, AppUtil.getApiBaseUrl());
            FAHelper.processCustomDimension(context, "GA_FA_Event", logData, dimensions);

            FAHelper.getInstance(context).logEvent(eventKey, logData);
        }
    }

    public static void logGAScreenViewThruGTM(Context context, String screenName, HashMap<Integer, String> dimensions, Map<String, String> dmpExtras) {
        Bundle logData = new Bundle();
        // Marks the payload "0" in debugging builds and "1" otherwise, so both can be told apart
        // downstream.
        logData.putString(KEY_IS_PROD, TUtil.isDebugging() ? "0" : "1");
        logData.putString(KEY_TRACK_TYPE, "screenView");
        logData.putString(KEY_GA_SCREEN_NAME, screenName);
        logData.putString(KEY_GAID, NWUuidManager.getUUID(context));
        FAHelper.processCustomDimension(context, "GA_GTM_ScreenView", logData, dimensions);
        FAHelper.processDmpExtras(context, logData, dmpExtras);

        // Reads the name back from the bundle rather than the argument, because dimensions or DMP
        // extras may have replaced it.
        String name = logData.getString(FAHelper.KEY_GA_SCREEN_NAME);
        // Only screens starting with "section=viewthread" on devices without Google Play services
        // are handed to ABTestManager. Such screens are not logged to Firebase here; every other
        // screen goes out as the shared GTM event.
        if (!NWUuidManager.isGmsDevice(context) && name != null && name.startsWith("section=viewthread")) {
            ABTestManager.addRequestForLotameTrack(context, logData);
        } else {
            FAHelper.getInstance(context).logEvent(GTM_EVENT_LOG_GA, logData);
        }
    }

    public static void logGAEventThruGTM(Context context, String category, String action, String label, long value, HashMap<Integer, String> dimensions, Map<String, String> dmpExtras) {
        Bundle logData = new Bundle();
        logData.putString(KEY_IS_PROD, TUtil.isDebugging() ? "0" : "1");
        logData.putString(KEY_TRACK_TYPE, "event");
        logData.putString(KEY_GA_CATEGORY, category);
        logData.putString(KEY_GA_ACTION, action);
        logData.putString(KEY_GA_LABEL, label);
        // The long is stored as text, so 5 becomes "5", matching the other string-valued keys.
        logData.putString(KEY_GA_VALUE, value + "");
        logData.putString(KEY_GAID, NWUuidManager.getUUID(context));
        FAHelper.processCustomDimension(context, "GA_GTM_Event", logData, dimensions);
        FAHelper.processDmpExtras(context, logData, dmpExtras);

        FAHelper.getInstance(context).logEvent(GTM_EVENT_LOG_GA, logData);
    }

    /**
     * Requires a non-null context and screen name. The payload is logged under the page_view event
     * name rather than the GTM event.
     */
    public static void logGAScreenView(Context context, String screenName, HashMap<Integer, String> dimensions) {
        if (context != null && screenName != null) {
            Bundle logData = new Bundle();
            logData.putString(KEY_GA_TRACK_TYPE, "screenView");
            logData.putString(KEY_GA_SCREEN_NAME, screenName);
            logData.putString(KEY_GA_SERVER, AppUtil.getApiBaseUrl());
            FAHelper.processCustomDimension(context, "GA_FA_ScreenView", logData, dimensions);

            FAHelper.getInstance(context).logEvent(EVENT_GA_PAGE_VIEW, logData);
        }
    }

    /**
     * Prefixes the key with "Answers_", so "share" is logged as "Answers_share". A null bundle is
     * replaced by an empty one so that printBundle and logEvent always receive a bundle.
     */
    public static void logLegacyEvent(Context context, String eventKey, Bundle logParams) {
        if (context != null && eventKey != null) {
            String eventName = "Answers_" + eventKey;
            if (logParams == null) {
                logParams = new Bundle();
            }
            TUtil.log(TAG, "*** logFA --> logLegacyEvent[" + eventName + "] ***");
            ABTestManager.printBundle(logParams);
            FAHelper.getInstance(context).logEvent(eventName, logParams);
        }
    }
}
