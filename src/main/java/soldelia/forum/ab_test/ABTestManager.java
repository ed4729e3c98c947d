/*
 * Builds analytics events and answers experiment-variant lookups for the app. Each event starts
 * from makeBaseParams, which carries cookie identifiers, app version and build, a production flag
 * and the device form. The event is then either passed to FAHelper.logEvent when isGMS is true, or
 * turned into a GET request (tracking base from getTrackingUrl plus genQueryString) and queued in
 * SendLogManager through addLogRequest. Read-time tracking keeps per-location start records in
 * hmLogParam, so generalLog_ReadStart must run before generalLog_ReadStop for the same location.
 * The static mContext and isGMS are set by getInstance, so paths that read them depend on
 * getInstance having run at least once.
 */
package soldelia.forum.ab_test;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import soldelia.forum.ads.TAdParam;
import soldelia.forum.ads.workers.SendLogManager;
import soldelia.forum.ads.workers.SendLogWorker;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.comm.CookieManager;
import soldelia.forum.dto.TAudienceTr;
import soldelia.forum.dto.TFeatureABTest;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTrackingUrl;
import soldelia.forum.dto.TTrackingUrlItem;
import soldelia.forum.dto.ThreadsBankViewModel;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FAHelper;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.StringCodec;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.post.PostWebViewRenderTime;

/**
 * Process-wide singleton; the instance state is only the read-time map, while context and the GMS
 * flag live in static fields shared with the static helpers.
 */
public class ABTestManager {

    public static final String TAG = "FA";
    public static final String EXPERIMENT_DELIMITER = "-";
    /**
     * Application context stored by getInstance; it stays null until the first getInstance call,
     * and getTrackingUrl skips the remote config lookup while it is null.
     */
    private static Context mContext;
    /**
     * Starts as true and is recomputed from NWUuidManager.isGmsDevice on every getInstance call;
     * it picks FAHelper events (true) or queued URL requests (false).
     */
    private static boolean isGMS = true;

    private static ABTestManager ourInstance;
    /**
     * One start record per location key; a second ReadStart for the same key replaces the earlier
     * start time and bundle.
     */
    private HashMap<String, TLogParam> hmLogParam = new HashMap<>();
    public static final String TAG_GENERAL_LOG = "general";

    /**
     * Synchronized so the lazy creation runs once; a null context falls back to BaseApplication's
     * app context, and mContext and isGMS are refreshed on every call, not just the first.
     */
    public static synchronized ABTestManager getInstance(@NonNull final Context context) {

        if (context == null) {
            mContext = BaseApplication.getAppContext();
        } else {
            mContext = context.getApplicationContext();
        }
        isGMS = NWUuidManager.isGmsDevice(mContext);
        if (ourInstance == null) {
            ourInstance = new ABTestManager();
        }
        return ourInstance;

    }

    /**
     * Each non-empty URL is handed to SendLogManager.add, and the request string it returns goes
     * to SendLogWorker.sendNow for immediate dispatch; a null context or an invalid list sends
     * nothing.
     */
    private static void addRequestForAudienceTrackByUrl(Context context, List<String> trackUrls) {

        if ((context == null) || (!AppUtil.isValidList(trackUrls))) {
            return;
        }

        for (String url : trackUrls) {

            if (TextUtils.isEmpty(url)) {continue;}

            TUtil.log(TAG, "\t>>> addRequestForAudienceTrackByUrl url:>" + url);

            if (!TextUtils.isEmpty(url)) {
                SendLogManager sendLogManager = SendLogManager.getInstance(BaseApplication.getAppContext());
                String reqUrl = sendLogManager.add(url);
                SendLogWorker.sendNow(context, reqUrl);
            }

        }

    }

    public static void addRequestForLotameTrack(Context context, Bundle params) {}

    public static void addGeneralLog_Backpack(Context context, String subType, String detail) {}

    public static void addGeneralLog_Candy(Context context, String subType, String giver, @Nullable String receiver, @Nullable String display, @Nullable String value, @Nullable String extra) {}

    /**
     * Builds fid, tid and a description, then sends through FAHelper or the URL queue. isGMS is
     * read before this method's own getInstance call, so it holds the value from the most recent
     * earlier call, or the default true if there was none.
     */
    public static void addGeneralLog_NewThreadOrPostWarning(Context context, String threadOrPost, String flag, String fid, String tid) {

        if ((context == null) || (context.getApplicationContext() == null)) {return;}

        final String PARAM_TR_ACTION = "tr_act";
        final String VALUE_TR_ACTION = "wrwn";

        Bundle bundleGbl = new Bundle();
            bundleGbl.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
            bundleGbl.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));

        // Both values come from format templates in AB_GeneralLog, filled with the post/thread
        // kind and the flag.
        final String type = String.format(AB_GeneralLog.VALUE_TR_DES_TYPE, threadOrPost);
        final String reason = String.format(AB_GeneralLog.VALUE_TR_DES_REASON, flag);
        // Joins the two parts with "|" only when the type part is non-empty. Example: type "T" and
        // reason "R" give "T|R"; an empty type gives just "R".
        String desc = new StringBuilder(type.length() > 0 ? type.concat("|") : type).append(reason).toString();

            bundleGbl.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(desc));

        if (isGMS) {
            ABTestManager.getInstance(context).generalLog_NewThreadOrPostWarning(bundleGbl);
        } else {
            // The URL endpoint has no event name, so the action code is added as tr_act only on
            // this path.
            bundleGbl.putString(PARAM_TR_ACTION, VALUE_TR_ACTION);
            ABTestManager.scheduleNewGeneralLogRequest(bundleGbl);
        }

    }

    public static void addGeneralLog_DiscussPlusPromoteDialog(Context context, String subType, String flag) {}

    public static void addGeneralLog_StoreEntry(Context context, String subType) {}

    public static void addGeneralLog_SubscriptionDetails(Context context, String subType) {}

    public static void addGeneralLog_ViewthreadMenu(Context context, String subType, String tid, String flag, Boolean member) {}

    public static void addGeneralLog_MagicItem(Context context, String subType, String action_code, String target, String item_id, String item_name, String item_no, String item_price, String extra) {}

    public static void addGeneralLog_MagicItemErr(Context context, String subType, String action_code, String target, String item_id, String item_name, String item_no, String extra) {}

    /**
     * fid becomes tr_des and an optional pg becomes tr_data; an invalid fid sends nothing. The
     * event goes through generalLog_GenericTracking, which always uses the URL queue.
     */
    public static void addGeneralLog_WhatsappSticker(Context context, String fid, String pg) {
        if ((context == null) || !AppUtil.isValidStr(fid)) {return;}
        Bundle params = new Bundle();
            params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(fid));
        if (AppUtil.isValidStr(pg)) {
            params.putString("tr_data", TUtil.Null2Str(pg));
        }
        ABTestManager.getInstance(context).generalLog_GenericTracking(params);

    }

    public static void addGeneralLog_DailyMissionClick(Context context, String subType, String taskId, String taskName) {}

    public static void addGeneralLog_NotificationDeliver(Context context, String subType, String title, String body) {}

    public static void addGeneralLog_NotificationOpen(Context context, String subType, String title, String body) {}

    /**
     * Start record for one read session: location, start time in milliseconds, and the caller's
     * bundle. timeStart has no setter, so only the constructor sets it.
     */
    public class TLogParam {
        private String loc;
        private long timeStart;
        Bundle param;

        public TLogParam(String loc, long timeStart, Bundle param) {
            this.loc = loc;
            this.timeStart = timeStart;
            this.param = param;
        }

        public String getLoc() {
            return loc;
        }

        public Bundle getParam() {
            return param;
        }

        public long getTimeStart() {
            return timeStart;
        }

        public void setLoc(String loc) {
            this.loc = loc;
        }

        public void setParam(Bundle param) {
            this.param = param;
        }
    }

    private ABTestManager() {}

    /**
     * 回刪除在熱門主題列表中所有的 LOC
     * LOC_POSTLIST ＆ LOC_THREADLIST 除外
     */
    public void delAllHomepageTabsLog() {

        if (hmLogParam == null) {return;}

        // An explicit iterator is used so that it.remove() can delete entries during the walk;
        // removing through the map inside a for-each would throw ConcurrentModificationException.
        Iterator it = hmLogParam.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, TLogParam> entry = (Map.Entry) it.next();
            if (   (!entry.getKey().equals(AB_GeneralLog.LOC_POSTLIST))
                && (!entry.getKey().equals(AB_GeneralLog.LOC_THREADLIST))) {
                it.remove();
            }
        }
    }

    /**
     * Stamps the current time; a null loc is stored too, because HashMap accepts a null key, but
     * ReadStop returns early for an empty loc, so such an entry is never consumed.
     */
    public void generalLog_ReadStart(String loc, Bundle param) {

        TLogParam params = new TLogParam(loc, System.currentTimeMillis(), param);

        TUtil.log(TAG_GENERAL_LOG, String.format("generalLog_ReadStart [ %1$s ] ", loc));

        hmLogParam.put(loc, params);


    }

    /**
     * Ends the read session for loc. It needs an earlier ReadStart with the same key, otherwise it
     * returns silently. The stop-time bundle replaces the start-time bundle, so gid, fid and tid
     * come from this call.
     */
    public void generalLog_ReadStop(String loc, Bundle param) {
        if (TextUtils.isEmpty(loc)) {return;}
        long timeStop = System.currentTimeMillis();

        TLogParam param_start = hmLogParam.get(loc);

        if (param_start == null) {return;}
        // A start of zero or less would give a bogus duration, so no event is sent.
        if (param_start.getTimeStart() <= 0) {return;}

        TUtil.log(TAG_GENERAL_LOG, "generalLog_ReadStop(String location) >>> " + loc);
        param_start.setParam(param);
        param_start.setLoc(loc);
        log_ScreenTime(timeStop, param_start);
        // The entry is removed after logging, so a second stop for the same loc finds nothing and
        // sends nothing.
        hmLogParam.remove(loc);
    }

    @Deprecated
    private void log_ScreenTime(long timeStop, TLogParam param) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_screen_time")) { return;}
        if (param == null) {return;}
        if (param.getTimeStart() <= 0) {return;}
        if (param.getParam() == null) {return;}
        if (TextUtils.isEmpty(param.getLoc())) {return;}

        Bundle bundle = makeBaseParams();
        // Only LOC_POSTLIST gets the post-list action; every other location, including thread
        // lists and home tabs, is reported as forum display.
        if (param.getLoc().equals(AB_GeneralLog.LOC_POSTLIST)) {
            bundle.putString(AB_GeneralLog.PARAM_TR_ACTION, AB_GeneralLog.VALUE_TR_ACTION_POSTLIST);
        } else {
            bundle.putString(AB_GeneralLog.PARAM_TR_ACTION, AB_GeneralLog.VALUE_TR_ACTION_FORUMDISPLAY);
        }

        // Dividing by 1000f keeps the fraction so Math.round can round to the nearest second
        // instead of truncating.
        long duration = Math.round((timeStop - param.getTimeStart()) / 1000f);
        long startTime = param.getTimeStart()/1000;

        bundle.putString(AB_GeneralLog.PARAM_TR_START_TIME, "" + startTime);
        bundle.putString(AB_GeneralLog.PARAM_TR_DURATION, "" + duration);

        // Missing keys default to empty strings, so the three tr_ keys are always present in the
        // event.
        String gid = param.getParam().getString(AB_GeneralLog.GID, "");
        bundle.putString(AB_GeneralLog.PARAM_TR_GID, gid);
        String fid = param.getParam().getString(AB_GeneralLog.FID, "");
        bundle.putString(AB_GeneralLog.PARAM_TR_FID, fid);
        String tid = param.getParam().getString(AB_GeneralLog.TID, "");
        bundle.putString(AB_GeneralLog.PARAM_TR_TID, tid);

        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_SCREENTIME, bundle);
        } else {
            ABTestManager.scheduleNewGeneralLogRequest(bundle);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [ScreenTime] >>> " + bundle.toString());

    }

    /**
     * Always goes to the URL queue, whatever isGMS is. The caller's bundle is merged last, so its
     * keys override type, tr_act, gtmcb and any base parameter.
     */
    public void generalLog_GenericTracking(Bundle bundle) {

        Bundle params = makeBaseParams();
            params.putString("type", "g");
            params.putString("tr_act", "generic");
            // gtmcb is the current epoch time in whole seconds; for example 5999 ms gives "5".
            params.putString("gtmcb", ""+(System.currentTimeMillis()/1000));
            params.putAll(bundle);

        addLogRequest(params);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [GenericTracking] >>> " + params.toString());

    }

    /**
     * Reports splash-style ad events; a null adParam sends nothing. The page class name picks a
     * tr_reason code, and only SPLASH, THREAD_LIST and POST_LIST also carry tr_gid. A name not
     * listed adds neither key. getPageClassName must not return null, because switching on a null
     * String throws NullPointerException.
     */
    public void generalLog_SplashScreenAdDisplayedTracking(TAdParam adParam, String adUnit, String eventName) {

        if (adParam == null) {return;}

        Bundle b = makeBaseParams();
        b.putString("type", "g");
        b.putString("tr_act", "splashad");
        b.putString("tr_des", TUtil.Null2Str(eventName));
        b.putString("tr_ad_unit", TUtil.Null2Str(adUnit));

        if ((adParam.getAdSourceHistory() != null) && (adParam.getAdSourceHistory().size() > 0)) {
            // The ad network reported is the last entry of the source history; an empty or null
            // history omits tr_ad_network.
            b.putString("tr_ad_network", adParam.getAdSourceHistory().get(adParam.getAdSourceHistory().size() - 1));
        }

        b.putString("gtmcb", ""+(System.currentTimeMillis()/1000));

        switch (adParam.getPageClassName()) {
            case "SPLASH":
                b.putString("tr_gid",adParam.getGid());
                b.putString("tr_reason", "3");
                break;
            case "AFTER_VIDEO":
                b.putString("tr_reason", "7");
                break;
            case "THREAD_LIST":
                b.putString("tr_gid",adParam.getGid());
                b.putString("tr_reason", "4");
                break;
            case "POST_LIST":
                b.putString("tr_gid",adParam.getGid());
                b.putString("tr_reason", "1");
                break;
            case "REWARDED_VIDEO":
                b.putString("tr_reason", "6");
                break;
            case "APP_OPEN":
                b.putString("tr_reason", "8");
                break;
        }

        addLogRequest(b);
        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [SplashScreenAdDisplayedTracking] >>> " + b.toString());
    }

    /**
     * Fixes the event name to ad_request and reuses the shared splash tracking builder.
     */
    public void generalLogAdSplashRequest(TAdParam adParam, String adUnit) {

        generalLog_SplashScreenAdDisplayedTracking(adParam, adUnit, "ad_request");

    }

    /**
     * Same as the request variant but tagged ad_inventory.
     */
    public void generalLogAdSplashInventory(TAdParam adParam, String adUnit) {

        generalLog_SplashScreenAdDisplayedTracking(adParam, adUnit, "ad_inventory");

    }

    public static void generalLog_ViewThread_by_swiping(Context context, TThread thread, ThreadsBankViewModel threadBankViewModel){return;}

    public static void generalLog_api_blocked_by_cloudflare(int response_code, String apiUrl, String baseUrl) {}

    public static void generalLog_auth_failed_accidentally(String reason, String detail) {}

    public static void generalLog_auth_failed_accidentally_restore_failed(String reason, String detail, String error) {}

    public static void generalLog_auth_failed_accidentally_restore_success(String reason, String detail) {}

    public static void generalLog_deviceSpecs() {}

    public static void generalLog_credential_manager_migrate_failed(@Nullable String reason) {}

    public static void generalLog_credential_manager_migrate_success() {}

    public static void generalLog_loginPasswordTooLong(@Nullable String reason) {}

    public static void generalLog_postWebViewLowMemory(String tid, String detail) {}

    public static void generalLog_postWebViewRenderTime(PostWebViewRenderTime renderTime) {}

    /**
     * Needs the ab_general_home_threads_view_info feature and a non-null bundle, and always uses
     * the URL queue with the JTVW action code.
     */
    @Deprecated
    public void generalLog_HomeThreadsViewInfo(Bundle bundle) {

        final String tag = "HomeThreadsViewInfo";

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_home_threads_view_info")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();
        b.putString("type", "g");
        b.putString("tr_act", AB_GeneralLog.VALUE_TR_ACTION_JTVW);
        b.putString("gtmcb", ""+(System.currentTimeMillis()/1000));
        b.putAll(bundle);

        addLogRequest(b);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle ["+tag+"] >>> " + b.toString());

    }

    /**
     * Null-tolerant: a null bundle still sends the base event with tr_act cancelnotint.
     */
    public void generalLog_HomeLivePersonalizeUserOptionCancelTracking(Bundle bundle) {

        final String tag = "generalLog_HomeLivePersonalizeUserOptionCancelTracking";

        Bundle params = makeBaseParams();
            params.putString("type", "g");
            params.putString("tr_act", "cancelnotint");
            params.putString("gtmcb", ""+(System.currentTimeMillis()/1000));
        if (bundle != null) {
            params.putAll(bundle);
        }
        addLogRequest(params);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle ["+tag+"] >>> " + params.toString());

    }

    /**
     * Counterpart of the cancel variant, sending tr_act notint; a null bundle is tolerated here as
     * well.
     */
    public void generalLog_HomeLivePersonalizeUserOptionTracking(Bundle bundle) {
        final String tag = "HomeLivePersonalizeUserOptionTracking";
        Bundle params = makeBaseParams();
            params.putString("type", "g");
            params.putString("tr_act", "notint");
            params.putString("gtmcb", ""+(System.currentTimeMillis()/1000));
        if (bundle != null) {
            params.putAll(bundle);
        }
        addLogRequest(params);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle ["+tag+"] >>> " + params.toString());
    }

    public void generalLog_IapSubscriptionTracking(String tna, String tid, String gross, String currency) {}



    /**
     * The bundle is merged before any routing; the non-GMS path adds tr_act app_st because the URL
     * endpoint has no event name.
     */
    public void generalLog_AppStart(Bundle bundle) {

        Bundle b = makeBaseParams();
        b.putAll(bundle);
        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_APPSTART, b);
        } else {
            b.putString("tr_act", "app_st");
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [AppStart] >>> " + b.toString());

    }

    /**
     * Always logs through FAHelper, whatever isGMS is; the static
     * addGeneralLog_NewThreadOrPostWarning only routes here when isGMS is true.
     */
    public void generalLog_NewThreadOrPostWarning(Bundle bundle) {

        Bundle b = makeBaseParams();
        b.putAll(bundle);
        FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_NEW_THREAD_POST_WARNING, b);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [NewThreadOrPostWarning] >>> " + b.toString());

    }

    /**
     * Gated by ab_general_thread_trace. The start time is stamped before the caller's bundle is
     * merged, so a tr_start_time in the bundle overrides it.
     */
    public void generalLog_ViewThread(Bundle bundle) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_thread_trace")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();

        long startTime = System.currentTimeMillis()/1000;

        b.putString(AB_GeneralLog.PARAM_TR_START_TIME, "" + startTime);

        b.putAll(bundle);

        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_VIEWTHREAD, b);
        } else {
            b.putString("tr_act", "vt");
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [ViewThread] >>> " + b.toString());

    }

    /**
     * Same gating and stamping as generalLog_ViewThread; the non-GMS action code is fdth.
     */
    public void generalLog_DisplayThreadList(Bundle bundle) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_thread_trace")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();

        long startTime = System.currentTimeMillis()/1000;

        b.putString(AB_GeneralLog.PARAM_TR_START_TIME, "" + startTime);

        b.putAll(bundle);

        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_DISPLAY_THREADLIST, b);
        } else {
            b.putString("tr_act", "fdth");
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [Display ThreadList] >>> " + b.toString());

    }

    /**
     * Same gate as the other thread-trace events but without a start-time stamp; the non-GMS
     * action code is extl.
     */
    public void generalLog_ExtendedThreadList(Bundle bundle) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_thread_trace")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();
            b.putAll(bundle);

        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_EXTENDED_THREADLIST, b);
        } else {
            b.putString("tr_act", "extl");
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [Extended ThreadList] >>> " + b.toString());

    }

    /**
     * Always uses the URL queue with tr_act exrd; the caller's bundle overrides the fixed keys.
     */
    public void generalLog_ExtendedReadingSuggestionSettingOnOff(Bundle bundle) {

        Bundle b = makeBaseParams();

        b.putString("type", "g");
        b.putString("tr_act", "exrd");
        b.putString("gtmcb", ""+(System.currentTimeMillis()/1000));

        b.putAll(bundle);
        addLogRequest(b);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [ExtendedReadingSuggestionSettingOnOff] >>> " + b.toString());

    }

    /**
     * Not feature-gated; the non-GMS action code is swoo.
     */
    public void generalLog_PostListSwipeFeatureSettingOnOff(Bundle bundle) {

        Bundle b = makeBaseParams();
        b.putAll(bundle);
        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_POST_LIST_SWIPE_FEATURE_ON_OFF, b);
        } else {
            b.putString("tr_act", "swoo");
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }
        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [PostListSwipeFeatureSettingOnOff] >>> " + b.toString());

    }

    /**
     * Adds the device UUID as tr_mid before merging, so a caller-supplied tr_mid wins.
     */
    public void generalLog_InformedConsentTracking(Bundle bundle) {

        Bundle params = makeBaseParams();
            params.putString("type", "g");
            params.putString("tr_act", "consent");
            params.putString("tr_mid", NWUuidManager.getUUID(mContext));
            params.putString("gtmcb", ""+(System.currentTimeMillis()/1000));

        if (bundle != null) {
            params.putAll(bundle);
        }
        addLogRequest(params);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [InformedConsentTracking] >>> " + params.toString());

    }

    /**
     * Always logs through FAHelper, even when isGMS is false; type g is set before the caller's
     * keys.
     */
    public void generalLog_CoverPhoto(Bundle bundle) {

        Bundle params = makeBaseParams();
        params.putString("type", "g");
        params.putAll(bundle);
        FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_AB_COVER_PHOTO, params);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [AB_Cover_photo] >>> " + params.toString());

    }

    /**
     * Network type and speed are added before the caller's bundle, so the caller can override
     * tr_network or its speed key.
     */
    public void generalLog_GenericError(Bundle bundle) {

        Bundle params = makeBaseParams();
            params.putString("type", "g");
            params.putString("tr_act", "err");
            params.putString("gtmcb", ""+(System.currentTimeMillis()/1000));
            addNetworkInfoIntoParams(mContext, params);
            params.putAll(bundle);

        addLogRequest(params);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [GenericError] >>> " + params.toString());

    }

    /**
     * Same thread-trace gate and start-time stamp; the non-GMS action code is wp.
     */
    public void generalLog_WaterPostTotal(Bundle bundle) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_thread_trace")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();

        long startTime = System.currentTimeMillis()/1000;

        b.putString(AB_GeneralLog.PARAM_TR_START_TIME, "" + startTime);

        b.putAll(bundle);

        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_WATER_POST_TOTAL, b);
        } else {
            b.putString("tr_act", "wp");
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [WaterPostTotal] >>> " + b.toString());

    }

    /**
     * Follows the same gate, stamp and routing pattern as generalLog_WaterPostTotal.
     */
    public void generalLog_WaterPostButtonClick(Bundle bundle) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_thread_trace")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();

        long startTime = System.currentTimeMillis()/1000;

        b.putString(AB_GeneralLog.PARAM_TR_START_TIME, "" + startTime);

        b.putAll(bundle);

        if (isGMS) {
            FAHelper.getInstance(mContext).logEvent(AB_GeneralLog.EVENT_GENERAL_WATER_POST_BUTTON_CLICK, b);
        } else {
            ABTestManager.scheduleNewGeneralLogRequest(b);
        }

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [WaterPostButtonClick] >>> " + b.toString());

    }

    /**
     * Always uses the URL queue, whatever isGMS is. tr_act is set after the merge, so srch
     * replaces any caller tr_act.
     */
    public void generalLog_Search(Bundle bundle) {

        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_thread_trace")) { return;}
        if (bundle == null) {return;}

        Bundle b = makeBaseParams();

        b.putAll(bundle);
        b.putString("tr_act", "srch");
        ABTestManager.scheduleNewGeneralLogRequest(b);

        TUtil.log(TAG_GENERAL_LOG, "   ### GTM Bundle [Search] >>> " + b.toString());

    }

    /**
     * Sends the thread's impression tracking URLs, if the thread has an impression entry; threads
     * without audience data are skipped.
     */
    public static void logAudienceTrackImpression(Context context, TThread thread) {

        if ((context == null) || (thread == null) ||(!AppUtil.isValidList(thread.getAudienceTr()))) {return;}

        TAudienceTr audienceTr = thread.getAudienceTrByAction("impression");

        if (audienceTr != null) {
            TUtil.log(TAG, "logAudienceTrackImpression --> tid[" + thread.getTid() + "]");
            ABTestManager.addRequestForAudienceTrackByUrl(mContext, audienceTr.getTrackUrls());
        }

    }

    /**
     * Sends the landing tracking URLs when the opened url starts with any match prefix. The break
     * ensures the URLs are sent once even if several prefixes match.
     */
    public static void logAudienceTrackLanding(Context context, TThread thread, String url) {

        if (   (context == null)
            || (!AppUtil.isValidStr(url))
            ||(thread == null)
            ||(!AppUtil.isValidList(thread.getAudienceTr()))) {return;}

        TAudienceTr audienceTr = thread.getAudienceTrByAction("landing");

        if (   (audienceTr != null)
            && (AppUtil.isValidList(audienceTr.getMatchUrls()))) {

            for (int i = 0 ; i < audienceTr.getMatchUrls().size() ; i++) {
                String matchUrl = audienceTr.getMatchUrls().get(i);
                if (!AppUtil.isValidStr(matchUrl)) {continue;}
                if (url.startsWith(matchUrl)) {
                    TUtil.log(TAG, new StringBuilder("logAudienceTrackLanding --> tid[")
                            .append(thread.getTid())
                            .append("], url:[").append(url)
                            .append("], match_url:[").append(matchUrl)
                            .append("]").toString());
                    ABTestManager.addRequestForAudienceTrackByUrl(context, audienceTr.getTrackUrls());
                    break;
                }
            }
        }

    }

    /**
     * Appends referral parameters when url matches a landing prefix, otherwise returns url
     * unchanged. Example: "p?x=1" with tid 123 becomes "p?x=1&ref=d_dnc&ref_extra=a_tid123"; "p"
     * becomes "p?ref=...".
     */
    public static String getExternalUrlWithDncTrackingIfApplicable(Context context, TThread thread, String url) {

        if ((context == null) || (!AppUtil.isValidStr(url)) || (thread == null) ||(!AppUtil.isValidList(thread.getAudienceTr()))) {return url;}

        TAudienceTr audienceTr = thread.getAudienceTrByAction("landing");

        if (   (audienceTr != null)
            && (AppUtil.isValidList(audienceTr.getMatchUrls()))) {

            for (int i = 0 ; i < audienceTr.getMatchUrls().size() ; i++) {
                String matchUrl = audienceTr.getMatchUrls().get(i);
                if (!AppUtil.isValidStr(matchUrl)) {continue;}
                if (url.startsWith(matchUrl)) {

                    // The separator depends only on whether a "?" already appears anywhere in the
                    // url.
                    String paramDel = url.contains("?") ? "&" : "?";

                    String newUrl = url + paramDel + "ref=d_dnc&ref_extra=a_tid" + thread.getTid();
                    TUtil.log(TAG, "getExternalUrlWithDncTrackingIfApplicable --> tid[" + thread.getTid()
                            + "], new_url:[" + newUrl + "]");
                    return newUrl;

                }
            }
        }

        return url;

    }

    /**
     * Same flow as the impression variant, for the viewthread action.
     */
    public static void logAudienceTrackViewthread(Context context, TThread thread) {

        if ((context == null) || (thread == null) ||(!AppUtil.isValidList(thread.getAudienceTr()))) {return;}

        TAudienceTr audienceTr = thread.getAudienceTrByAction("viewthread");

        if (audienceTr != null) {
            TUtil.log(TAG, "logAudienceTrackViewthread --> tid[" + thread.getTid() + "]");
            ABTestManager.addRequestForAudienceTrackByUrl(context, audienceTr.getTrackUrls());
        }

    }

    /**
     * Common fields for every event. nwu and AB_full are turned into non-null strings, but nwtc is
     * stored as returned. is_prod decides the endpoint in getTrackingUrl and is left out of the
     * query string. tr_so2 is "t" on tablets and "p" otherwise.
     */
    public static Bundle makeBaseParams() {

        /* base params */
        String nwtc = CookieManager.getInstance().getCookie("nwtc");
        String nwu = TUtil.Null2Str(CookieManager.getInstance().getCookie("nwu"));
        String pfy = TUtil.Null2Str(CookieManager.getInstance().getCookie("AB_full"));
        Bundle params = new Bundle();
        params.putString("nwtc", nwtc);
        params.putString("nwu", nwu);
        params.putString("AB_full", pfy);
        params.putString("tr_so", "a");
        params.putString("tr_ver", IConstant.APP_VERSION);
        params.putString("tr_build", String.valueOf(IConstant.APP_BUILD_CODE));
        params.putString("is_prod", TUtil.isDebugging() ? "0" : "1");

        /* device */
        params.putString("tr_so2", DeviceUtil.isTablet(BaseApplication.getAppContext()) ? "t" : "p");

        return params;

    }

    /**
     * The first entry whose exp_id matches decides the result: "exp-variation" when it has a
     * current variation, otherwise defaultPattern. Example: exp "home" with variation "B" gives
     * "home-B". An empty exp gives null.
     */
    public String getAssignPattern(String exp) {

        if (TUtil.isEmpty(exp)) {return defaultPattern(exp);}

        ArrayList<TFeatureABTest> aTests = FeatureManager.getFeatureABTest(mContext);

        if ((aTests == null) || (aTests.size() == 0)) {return defaultPattern(exp);}

        for (TFeatureABTest item : aTests) {

            if (item == null) {
                continue;
            }

            if (!exp.equals(item.getExp_id())) {
                continue;
            }

            if (!TUtil.isEmpty(item.getCurrentVariation())) {
                return new StringBuilder(exp).append(EXPERIMENT_DELIMITER).append(item.getCurrentVariation()).toString();
            } else {
                return defaultPattern(exp);
            }

        }

        return defaultPattern(exp);

    }

    /**
     * The pattern must split on "-" into exactly two parts. "home-B" gives "B"; "home-x-B" and a
     * string without "-" give null. "home-" also gives null, since split drops the trailing empty
     * part.
     */
    public static String getVariant(@NonNull String pattern) {
        if (   (pattern == null)
            || (!pattern.contains(EXPERIMENT_DELIMITER))) {return null;}

        String[] patterns = pattern.split(EXPERIMENT_DELIMITER);

        if (   (patterns == null)
            || (patterns.length != 2)) {return null;}

        return patterns[1];

    }

    /**
     * Uses the same two-part rule as getVariant but returns the first part; "home-B" gives "home".
     */
    public static String getExperiment(@NonNull String pattern) {
        if (   (pattern == null)
                || (!pattern.contains(EXPERIMENT_DELIMITER))) {return null;}

        String[] patterns = pattern.split(EXPERIMENT_DELIMITER);

        if (   (patterns == null)
                || (patterns.length != 2)) {return null;}

        return patterns[0];

    }

    /**
     * Only the first matching entry counts: the result is true when its track value is "1", and
     * false when there is no match or the list is empty.
     */
    public boolean isExptActive(String exp) {

        if (TUtil.isEmpty(exp)) {return false;}

        ArrayList<TFeatureABTest> aTests = FeatureManager.getFeatureABTest(mContext);

        if ((aTests == null) || (aTests.size() == 0)) {return false;}

        for (TFeatureABTest item : aTests) {

            if (item == null) {continue;}
            if (!exp.equals(item.getExp_id())) {continue;}

            return "1".equals(item.getTrack());

        }

        return false;

    }

    /**
     * True as soon as any non-null entry has this exp_id, whatever its variation or track value.
     */
    public boolean isExptExisting(String exp) {

        if (TUtil.isEmpty(exp)) {return false;}

        ArrayList<TFeatureABTest> aTests = FeatureManager.getFeatureABTest(mContext);

        if ((aTests == null) || (aTests.size() == 0)) {return false;}

        for (TFeatureABTest item : aTests) {

            if (item == null) {continue;}
            if (!exp.equals(item.getExp_id())) {continue;}
            TUtil.log(TAG, "isExptExisting expt[" + exp + "] found");
            return true;
        }

        return false;

    }

    /**
     * Changes the caller's bundle in place, adding type g and a gtmcb of epoch seconds, then
     * queues it as a URL.
     */
    private static void scheduleNewGeneralLogRequest(Bundle params) {

        params.putString("type", "g");
        params.putString("gtmcb", "" + (System.currentTimeMillis() / 1000));

        addLogRequest(params);

    }

    /**
     * Unique work with REPLACE keeps at most one pending sender under this tag, so repeated calls
     * do not pile up workers. It runs only on a connected network and when the battery is not low.
     */
    public static void scheduleSendLogWorkRequest() {

        final String tag = SendLogWorker.TAG;
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRead = new OneTimeWorkRequest.Builder(SendLogWorker.class)
                .setConstraints(constraints)
                .addTag(tag)
                .build();

        WorkManager.getInstance(BaseApplication.getAppContext())
                .beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, workRead)
                .enqueue();

        TUtil.log(TAG, "scheduleSendLogWorkRequest DONE, tag [" + tag + "]");

    }

    /**
     * Forwards to the app-specific logger chosen by AppUtil; when neither flavor check is true,
     * nothing is logged.
     */
    public void log(String eventName, Bundle params) {

        if (AppUtil.isDiscussApp()) {
            LogAB_Discuss.log(mContext, eventName, params);
        } else if (AppUtil.isUwantsApp()) {
            LogAB_Uwants.log(mContext, eventName, params);
        }

    }

    /**
     * The fallback variant is always A; an empty exp yields null rather than "-A".
     */
    private String defaultPattern(String exp) {
        return !TUtil.isEmpty(exp) ? exp + "-A" : null;
    }

    /**
     * Posts a homepage-tabs reload message on the default EventBus, with this class's name as the
     * sender.
     */
    public void notifyAppEventsAfterFetched() {
        TUtil.log(TAG, "notifyAppEventsAfterFetched");
        EventBusMsg.ConfigHomepageTabsReloadActionMsg bus = new EventBusMsg.ConfigHomepageTabsReloadActionMsg("ABTestManager");
        EventBus.getDefault().post(bus);
    }

    /**
     * Like getAssignPattern, but a non-empty force variation takes priority over the current
     * variation; with neither set, it returns "exp-A".
     */
    public String getShowPattern(String exp) {

        if (TUtil.isEmpty(exp)) {return defaultPattern(exp);}

        ArrayList<TFeatureABTest> aTests = FeatureManager.getFeatureABTest(mContext);

        if ((aTests == null) || (aTests.size() == 0)) {return defaultPattern(exp);}

        for (TFeatureABTest item : aTests) {

            if (item == null) {
                continue;
            }

            if (!exp.equals(item.getExp_id())) {
                continue;
            }

            if (!TUtil.isEmpty(item.getForceVariation())) {
                return new StringBuilder(exp).append(EXPERIMENT_DELIMITER).append(item.getForceVariation()).toString();
            } else if (!TUtil.isEmpty(item.getCurrentVariation())) {
                return new StringBuilder(exp).append(EXPERIMENT_DELIMITER).append(item.getCurrentVariation()).toString();
            } else {
                return defaultPattern(exp);
            }

        }

        return defaultPattern(exp);

    }

    /**
     * Hashes the device UUID plus "_" plus the current milliseconds with MD5, so each call gives a
     * new code; a null context returns null.
     */
    public static String genSessionCode(@NonNull Context context) {
        if (context == null) {return null;}
        String tmp = NWUuidManager.getUUID(context) + "_" + System.currentTimeMillis();
        String result = StringCodec.md5sum(tmp);
        TUtil.log(TAG, "genSessionCode plain:[" + tmp + "] hash:[" + result + "]");
        return result;
    }

    /**
     * Builds "?k1=v1&k2=v2" with URL-encoded values. Invalid keys and is_prod are not written.
     * Each value is cast to String, so non-String values are not accepted. Bundle key order is not
     * fixed.
     */
    private static String genQueryString(Bundle params) {

        int count = 0;
        StringBuilder sb = new StringBuilder();

        if (params == null) {return null;}

        for (String key : params.keySet()) {

            if (AppUtil.isValidStr(key)) {
                if (!"is_prod".equals(key)) {
                    // The separator depends on count, which counts every key visited; keys that
                    // were skipped are counted too.
                    sb.append(count > 0 ? "&" : "?").append(key).append("=");
                    sb.append(urlencode(TUtil.Null2Str((String) params.get(key))));
                }
            }

            count++;

        }

        return sb.toString();

    }

    private static String urlencode(String s) {

        return StringCodec.urlencode(TUtil.Null2Str(s));

    }

    /**
     * Debug builds only; prints each key and value between start and end markers.
     */
    public static void printBundle(Bundle bundle) {
        if (!TUtil.isDebugging()) return;
        TUtil.log(TAG_GENERAL_LOG, "--- START ---");
        for (String key: bundle.keySet()) {
            TUtil.log(TAG_GENERAL_LOG, String.format("%s: %s", key, bundle.get(key)));
        }
        TUtil.log(TAG_GENERAL_LOG, "--- END ---");
    }

    /**
     * Delegates the user refresh to FAHelper with the stored application context.
     */
    public void reloadDueToUserChange() {

        FAHelper.updateUserInfo(mContext);

    }

    /**
     * Maps the network class to a type code. "Disconnected" gives 0, "WIFI" gives 1, and names
     * ending in G give 2 with that letter stripped as speed ("4G" gives "4"). Any other value, or
     * null, leaves both fields as empty strings.
     */
    public static void addNetworkInfoIntoParams(Context context, Bundle params) {

        if (context == null) {return;}
        if (params == null) {return;}

        String networkClass = AppUtil.getNetworkClass(context);
        String type = "";
        String speed = "";

        if (networkClass != null) {

            if ("Disconnected".equals(networkClass)) {
                type = "0";
            } else if ("WIFI".equals(networkClass)) {
                type = "1";
            } else if (networkClass.endsWith("G")) {
                type = "2";
                speed = networkClass.replaceAll("G", "");
            }

        }

        params.putString(AB_GeneralLog.PARAM_TR_NETWORK, TUtil.Null2Str(type));
        params.putString(AB_GeneralLog.PARAM_TR_NETWORK_SPEED, TUtil.Null2Str(speed));

    }

    /**
     * Synchronized on the class, so concurrent events build and queue their URLs one at a time. A
     * null bundle or an empty query string sends nothing.
     */
    private static synchronized void addLogRequest(Bundle params) {

        if (params == null) {return;}

        String queryString = genQueryString(params);

        if ((queryString == null) || (queryString.isEmpty())) {return;}

        String req = getTrackingUrl(params) + queryString;

        SendLogManager.getInstance(BaseApplication.getAppContext()).add(req);

        TUtil.log(TAG, "addLogRequest DONE, pending (" + SendLogManager.getInstance(BaseApplication.getAppContext()).size()
                + "), [length: " + req.length() + "] reqUrl:>[" + req + "]");

        // Only one app flavor schedules the background sender here; for other flavors this method
        // only queues the request.
        if (AppUtil.isUwantsApp()) {
            ABTestManager.scheduleSendLogWorkRequest();
        }

    }

    /**
     * Picks the prod or dev URL from the remote config's general-log entry. The built-in constants
     * are used when the config, the entry or the chosen URL is missing or invalid, and that case
     * is logged as an error.
     */
    private static String getTrackingUrl(Bundle params) {

        final String TRACK_DEBUG = "https://utf8dev.forumsite.example/icon.gif";
        final String TRACK_LIVE = "https://tr.forumsite.example/icon.gif";

        // A missing is_prod key counts as non-production, so such requests go to the dev URL.
        boolean isProd = params != null && params.containsKey("is_prod") ? "1".equals(params.getString("is_prod")) : false;
        TTrackingUrl trackingUrl = null;
        TTrackingUrlItem trackingUrlItem = null;

        if (mContext != null) {
            trackingUrl = ConfigCheckManager.getTrackingUrl();
            if ((trackingUrl != null) && (trackingUrl.getGeneralLog() != null)) {
                trackingUrlItem = trackingUrl.getGeneralLog();
            }
        }

        String trackingUrlStr = null;

        if (trackingUrlItem != null) {
            trackingUrlStr = isProd ? trackingUrlItem.getProd() : trackingUrlItem.getDev();
        }

        if (!AppUtil.isValidStr(trackingUrlStr)) {
            trackingUrlStr = isProd ? TRACK_LIVE : TRACK_DEBUG;
            TUtil.logError(TAG, "getTrackingUrl() by default, tracking url:>" + trackingUrlStr);
        } else {
            TUtil.log(TAG, "getTrackingUrl() by API config, tracking url:>" + trackingUrlStr);
        }

        return trackingUrlStr;

    }

}
