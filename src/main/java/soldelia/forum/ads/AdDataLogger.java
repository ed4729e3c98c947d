/*
 * Turns native-ad impressions and clicks into tracking URLs, queues them, and batches their
 * submission through WorkManager. logData_NativeAd dispatches on ad source and runtime type to a
 * per-network builder. The builder fills an AdDataLog and adds page, floor and id data through
 * setAdParam. addLogRequest then appends the encoded query to the tracking URL and queues it in
 * SendLogManager. sendLog schedules a send only when the added count reaches a multiple of ten, or
 * at once through sendLogNow, for example two seconds after onApplicationInBackground when the app
 * is not in the foreground. The singleton reads its tracking URL and feature flag once, in its
 * constructor.
 */
package soldelia.forum.ads;

import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.evrerio.ads.VponNativeAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import soldelia.forum.ads.workers.SendLogManager;
import soldelia.forum.ads.workers.SendLogWorker;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.dto.AdDataLog;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.StringCodec;
import soldelia.forum.util.TUtil;

/**
 * A singleton logger class for logging ads.
 */
public class AdDataLogger
{
    private static final String TAG = "AdDataLogger";
    /**
     * Created lazily by getInstance and cleared by destroy; the next getInstance after destroy
     * builds a fresh logger that rereads the URL and the feature flag.
     */
    private static AdDataLogger ourInstance = null;

    /**
     * Written into the type query parameter of every logged ad, because all three builders use it.
     */
    public static final String AD_TYPE_NATIVE_AD = "nad";

    /**
     * Action codes passed as action and sent as decimal text, so ACTION_CLICKED produces click=1
     * in the query.
     */
    public static final int ACTION_IMPRESSION   = 0;
    public static final int ACTION_CLICKED      = 1;

    /**
     * Base URL that each query is appended to. The query always begins with '?', so a base that
     * already carried a query would end up with a second '?'.
     */
    private String mTrackUrl        = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * the delayed background check runs on that thread.
     */
    private Handler mHandler        = new Handler();
    /**
     * Requests queued since the last send attempt that passed the batch check; sendLog compares it
     * against multiples of ten and resets it.
     */
    private int mNumLogAdded        = 0;

    /**
     * Obtained during field initialization, which happens before the constructor body runs.
     */
    private WorkManager mWorkManager = WorkManager.getInstance(BaseApplication.getAppContext());

    /**
     * Read once in the constructor; while it is false, logData_NativeAd drops every event.
     */
    boolean isFeatureEnabled        = false;

    /**
     * Posted by onApplicationInBackground. It holds this instance, so it still runs against it
     * after destroy clears the singleton reference.
     */
    private final Runnable mSendLogNowAction = new Runnable() {
        public void run() {
            runBackgroundSendCheck(AdDataLogger.this);
        }
    };
    public static void runBackgroundSendCheck(AdDataLogger logger){
        logger.checkAppInBackground();
    }

    /**
     * Class-level synchronization ensures that concurrent first calls build only one instance.
     */
    public synchronized static AdDataLogger getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdDataLogger();
        }

        return ourInstance;
    }

    /**
     * Only drops the reference; a delayed check already posted to mHandler still fires on the old
     * instance.
     */
    public synchronized static void destroy() {
        ourInstance = null;
        TUtil.logError(TAG, "destroy() DONE");
    }

    private AdDataLogger() {
        // SendLogManager is initialized here, before addLogRequest and sendLog call its
        // getInstance.
        SendLogManager.initializeInstance(BaseApplication.getAppContext());
        TUtil.isDebugging();

        NWAdManager adManager = NWAdManager.getInstance(BaseApplication.getAppContext());
        mTrackUrl = adManager.getNativeAdUrl();
        // A null or empty URL from NWAdManager falls back to the fixed default.
        if(mTrackUrl == null || mTrackUrl.isEmpty()){
            mTrackUrl = "https://stats.forum.example/icon.gif";
        }

        TUtil.logError(TAG, "init tracking url:>[" + mTrackUrl + "]");

        isFeatureEnabled  = FeatureManager.shouldFeatureOn(BaseApplication.getAppContext(), "native_ad_processing");

        // Logs this app's pending JobScheduler jobs at startup and cancels them all if there are
        // more than 80.
        checkJobSchedulerPendingJobs("init");
    }

    /**
     * Creates a new SimpleDateFormat on each call, because that class is not thread-safe.
     * Locale.US keeps the digits in yyyy-MM-dd HH:mm:ss as ASCII whatever the device locale.
     */
    private String currentTimestamp(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(calendar.getTime());
    }

    /**
     * A null adParam leaves floor, ref and ids unset. Floor is the zero-based position plus one,
     * so position 2 gives floor "3". The ref is null for any page name that getRefByPageName does
     * not list.
     */
    private AdDataLog setAdParam(AdDataLog adDataLog, TAdParam adParam){
        if(adParam == null){
            return adDataLog;
        }
        String pref = getRefByPageName(adParam.getPageClassName());
        String pref_id1 = TUtil.Null2Str(adParam.getGid());
        String pref_id2 = TUtil.Null2Str(adParam.getFid());
        adDataLog.setFloor(String.valueOf((adParam.getPosition() + 1)));
        adDataLog.setRef(pref);
        adDataLog.setGid(pref_id1);
        adDataLog.setFid(pref_id2);
        return adDataLog;
    }

    /**
     * Guards every NativeAd getter against null, using an empty string as the default. The
     * advertiser field gets the store name, falling back to the advertiser name when the store is
     * null.
     */
    private AdDataLog genAdDataLog_UnifiedNativeAd(String adSource,
                                                   String adUnitId,
                                                   TAdParam adParam,
                                                   @NonNull NativeAd nativeAd,
                                                   int action)
    {
        String adHeadline   = nativeAd.getHeadline()     != null ? nativeAd.getHeadline() : "";
        String adAdvertiser = nativeAd.getAdvertiser()   != null ? nativeAd.getAdvertiser() : "";
        String adBody       = nativeAd.getBody()         != null ? nativeAd.getBody() : "";
        String adCTA        = nativeAd.getCallToAction() != null ? nativeAd.getCallToAction() : "";
        String adStore      = nativeAd.getStore()        != null ? nativeAd.getStore() : adAdvertiser;
        // Uses only the first image, and only when the list is non-empty and its URI is non-null;
        // otherwise the banner URL is empty.
        String adBannerUrl  = nativeAd.getImages()       != null && nativeAd.getImages().size() > 0  && nativeAd.getImages().get(0).getUri() != null ? nativeAd.getImages().get(0).getUri().toString() : "";
        String adIconUrl    = nativeAd.getIcon()         != null && nativeAd.getIcon().getUri()      != null ? nativeAd.getIcon().getUri().toString() : "";

        AdDataLog adDataLog = new AdDataLog.Builder()
                .setAdInfoType(AD_TYPE_NATIVE_AD)
                .setAdInfoTitle(adHeadline)
                .setAdInfoAdvertiser(adStore)
                .setAdInfoContent(adBody)
                .setAdInfoActionButton(adCTA)
                .setAdInfoCoverUrl(adBannerUrl)
                .setAdInfoLogoUrl(adIconUrl)
                .setAdInfoAdUnitId(adUnitId)
                .setAdInfoAdSource(adSource)
                .setTimestamp(String.valueOf(currentTimestamp()))
                .setClick(String.valueOf(action))
                .build();

        adDataLog = setAdParam(adDataLog, adParam);
        return adDataLog;
    }

    /**
     * Builds the record, queues it, and then calls the batched sendLog, which may defer the actual
     * submission.
     */
    private void logAdmoUnifiedbNative(String adSource,
                                       String adUnitId,
                                       TAdParam adParam,
                                       @NonNull NativeAd nativeAd,
                                       int action)
    {
        AdDataLog adDataLog = genAdDataLog_UnifiedNativeAd(adSource, adUnitId, adParam, nativeAd, action);
        if(adDataLog == null){
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("logAdmoUnifiedbNative (@").append(nativeAd.hashCode()).append(") [")
            .append(adDataLog.getAdInfoTitle()).append("] ---> [")
            .append(action).append("]");
        TUtil.log(TAG, sb.toString());
        addLogRequest(adDataLog);
        sendLog();
    }

    private void logFacebook(String adSource,
                             String adUnitId,
                             TAdParam adParam,
                             @NonNull com.facebook.ads.NativeAd nativeAd,
                             int action)
    {
        // Unlike the AdMob path, these getters are not null-checked here; every value later passes
        // through TUtil.Null2Str before encoding.
        String adHeadline   = nativeAd.getAdHeadline();
        String adBody       = nativeAd.getAdBodyText();
        String adAdvertiser = nativeAd.getAdvertiserName();
        String adCTA        = nativeAd.getAdCallToAction();
        // Fixed placeholder strings are sent in place of cover and logo URLs for this network.
        String adUrl        = "not_available_since_SDK_5";
        String adLogoUrl    = "not_available_since_SDK_5";

        AdDataLog adDataLog = new AdDataLog.Builder()
                .setAdInfoType(AD_TYPE_NATIVE_AD)
                .setAdInfoTitle(adHeadline)
                .setAdInfoAdvertiser(adAdvertiser)
                .setAdInfoContent(adBody)
                .setAdInfoActionButton(adCTA)
                .setAdInfoCoverUrl(adUrl)
                .setAdInfoLogoUrl(adLogoUrl)
                .setAdInfoAdUnitId(adUnitId)
                .setAdInfoAdSource(adSource)
                .setTimestamp(String.valueOf(currentTimestamp()))
                .setClick(String.valueOf(action))
                .build();
        adDataLog = setAdParam(adDataLog, adParam);

        StringBuilder sb = new StringBuilder();
        sb.append("logFacebook (@").append(nativeAd.hashCode()).append(") [")
                .append(adHeadline).append("] ---> [")
                .append(action).append("]");
        TUtil.log(TAG, sb.toString());
        addLogRequest(adDataLog);
        sendLog();
    }

    private void logVponNative(String adSource,
                               String adUnitId,
                               TAdParam adParam,
                               @NonNull VponNativeAd.NativeAdData nativeAd,
                               int action)
    {
        String adTitle      = nativeAd.getTitle();
        String adBody       = nativeAd.getBody();
        String adAdvertiser = nativeAd.getSocialContent();
        String adCTA        = nativeAd.getCallToAction();
        // Cover and icon URLs default to an empty string when the image object is missing; the
        // other fields are passed on exactly as returned.
        String adBannerUrl  = nativeAd.getCoverImage() != null ? nativeAd.getCoverImage().getUrl() : "";
        String adIconUrl    = nativeAd.getIcon()       != null ? nativeAd.getIcon().getUrl()       : "";

        AdDataLog adDataLog = new AdDataLog.Builder()
                .setAdInfoType(AD_TYPE_NATIVE_AD)
                .setAdInfoTitle(adTitle)
                .setAdInfoAdvertiser(adAdvertiser)
                .setAdInfoContent(adBody)
                .setAdInfoActionButton(adCTA)
                .setAdInfoCoverUrl(adBannerUrl)
                .setAdInfoLogoUrl(adIconUrl)
                .setAdInfoAdUnitId(adUnitId)
                .setAdInfoAdSource(adSource)
                .setTimestamp(String.valueOf(currentTimestamp()))
                .setClick(String.valueOf(action))
                .build();
        adDataLog = setAdParam(adDataLog, adParam);

        StringBuilder sb = new StringBuilder();
        sb.append("logVponNative (@").append(nativeAd.hashCode()).append(") [")
                .append(adTitle).append("] ---> [")
                .append(action).append("]");
        TUtil.log(TAG, sb.toString());
        addLogRequest(adDataLog);
        sendLog();
    }

    /**
     * Public entry point. It needs the feature flag, a non-empty adSource and a non-null ad. Both
     * the source string and the instance type must match one of the three pairs; any other
     * combination, such as "nwfb" with an AdMob NativeAd, is logged and then ignored.
     */
    public void logData_NativeAd(String adSource, String adUnitId, TAdParam adParam, Object nativeAd, int action){
        if(isFeatureEnabled == false){
            TUtil.logError(TAG, "logData_NativeAd this feature is not enabled!");
            return;
        }
        TUtil.log(TAG, "logData_NativeAd ["
                + adSource + "]["
                + (nativeAd != null ? nativeAd.toString() : "NULL")
                + "] ---> [" + action + "]");
        if(TextUtils.isEmpty(adSource) || nativeAd == null){
            return;
        }

        if("nwfb".equals(adSource) && nativeAd instanceof com.facebook.ads.NativeAd){
            logFacebook(adSource, adUnitId, adParam, (com.facebook.ads.NativeAd)nativeAd, action);
            return;
        }

        if("admob_native".equals(adSource) && nativeAd instanceof NativeAd){
            logAdmoUnifiedbNative(adSource, adUnitId, adParam, (NativeAd)nativeAd, action);
            return;
        }

        if("vpon_native".equals(adSource) && nativeAd instanceof VponNativeAd.NativeAdData){
            logVponNative(adSource, adUnitId, adParam, (VponNativeAd.NativeAdData) nativeAd, action);
            return;
        }
    }

    /**
     * Synchronized like sendLog, so the counter and the queue change under the same lock. A null
     * or empty query queues nothing and leaves the count unchanged.
     */
    private synchronized void addLogRequest(AdDataLog adDataLog){
        if(adDataLog == null){
            return;
        }

        String query = genQueryString(adDataLog);
        if(query != null && query.isEmpty() == false){
            // The query starts with '?', so plain concatenation yields the full request URL.
            String reqUrl = mTrackUrl + query;

            SendLogManager.getInstance(BaseApplication.getAppContext()).add(reqUrl);
            mNumLogAdded++;

            TUtil.log(TAG, "addLogRequest DONE, pending (" + SendLogManager.getInstance(BaseApplication.getAppContext()).size()
                + "), numLogAdded: " + mNumLogAdded
                + ", reqUrl:>[" + reqUrl + "]");
        }
    }

    /**
     * Every query value passes through TUtil.Null2Str and then StringCodec.urlencode here.
     */
    private String urlencode(String str){
        return StringCodec.urlencode(TUtil.Null2Str(str));
    }

    /**
     * Parameters follow a fixed order. mid, prod, nwtc, so, app_ver and app_build are never set by
     * this class, so they carry whatever AdDataLog itself supplies. rand is the current epoch
     * millis, so two otherwise identical events still produce different URLs.
     */
    public String genQueryString(AdDataLog adDataLog){
        if(adDataLog == null){
            return null;
        }
        String queryString =  "?type="          + urlencode(adDataLog.getAdInfoType())
                + "&mid="           + urlencode(adDataLog.getMid())
                + "&ad_title="      + urlencode(adDataLog.getAdInfoTitle())
                + "&ad_logo_text="  + urlencode(adDataLog.getAdInfoAdvertiser())
                + "&ad_content="    + urlencode(adDataLog.getAdInfoContent())
                + "&ad_cta="        + urlencode(adDataLog.getAdInfoActionButton())
                + "&ad_url="        + urlencode(adDataLog.getAdInfoCoverUrl())
                + "&ad_logo_url="   + urlencode(adDataLog.getAdInfoLogoUrl())
                + "&ad_unit_id="    + urlencode(adDataLog.getAdInfoAdUnitId())
                + "&ad_network="    + urlencode(adDataLog.getAdInfoAdSource())
                + "&floor="         + urlencode(adDataLog.getFloor())
                + "&time="          + urlencode(adDataLog.getTimestamp())
                + "&click="         + urlencode(adDataLog.getClick())
                + "&ref="           + urlencode(adDataLog.getRef())
                + "&prod="          + urlencode(adDataLog.getProduct())
                + "&ref_id1="       + urlencode(adDataLog.getGid())
                + "&ref_id2="       + urlencode(adDataLog.getFid())
                + "&nwtc="          + urlencode(adDataLog.getNwtc())
                + "&so="            + urlencode(adDataLog.getPlatform())
                + "&app_ver="       + urlencode(adDataLog.getAppVersion())
                + "&app_build="     + urlencode(adDataLog.getAppBuildCode())
                + "&rand="          + urlencode(String.valueOf(System.currentTimeMillis()));
        return queryString;
    }

    /**
     * Removing before posting debounces the call: repeated calls within 2000 ms leave only one
     * pending check, which runs 2 s after the latest call.
     */
    public synchronized void onApplicationInBackground() {
        if(mHandler != null){
            mHandler.removeCallbacks(mSendLogNowAction);
            mHandler.postDelayed(mSendLogNowAction, 2000);
        }
    }

    /**
     * Batched variant; it schedules a send only when the count check in sendLog(boolean) passes.
     */
    public synchronized void sendLog()
    {
        sendLog(false);
    }

    /**
     * Bypasses the batch count and schedules a send whenever anything is queued.
     */
    public synchronized void sendLogNow(){
        sendLog(true);
    }

    private synchronized void sendLog(boolean isImmediatelySend)
    {
        TUtil.log(TAG, "sendLog() ===== START ===== ");
        int numOfPending = SendLogManager.getInstance(BaseApplication.getAppContext()).size();
        // Trace: a count of 3 with no forced send returns and leaves the requests queued. A count
        // of 10, a count of 0, or a forced send resets the count to 0 and goes on.
        if(!isImmediatelySend && mNumLogAdded > 0 && mNumLogAdded % 10 != 0){
            TUtil.logError(TAG, "sendLog() pending submission for next time. pending (" + numOfPending + ")");
            return;
        }else{
            mNumLogAdded = 0;
        }

        // numOfPending is read before the reset; an empty queue schedules no work.
        if(numOfPending > 0){
            scheduleSendLogWorkRequest();
            TUtil.log(TAG, "sendLog() request has been set!");
        }
        TUtil.log(TAG, "sendLog() ===== END ===== ");
    }

    /**
     * The work runs only with a network connection and a battery that is not low. Unique work
     * named by SendLogWorker.TAG with REPLACE cancels any existing work under that name and
     * replaces it, so requests never stack.
     */
    private void scheduleSendLogWorkRequest() {
        Constraints.Builder constraintsBuilder = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED);

        Constraints constraints = constraintsBuilder.build();

        OneTimeWorkRequest sendLogWorkRequest =
                new OneTimeWorkRequest.Builder(SendLogWorker.class)
                        .setConstraints(constraints)
                        .addTag(SendLogWorker.TAG)
                        .build();

        // Runs the same JobScheduler check as startup before each enqueue, which may cancel every
        // pending job of the app.
        checkJobSchedulerPendingJobs("scheduleSendLogWorkRequest --> " + sendLogWorkRequest.getId());
        mWorkManager.beginUniqueWork(SendLogWorker.TAG, ExistingWorkPolicy.REPLACE, sendLogWorkRequest).enqueue();
    }

    /**
     * Reads the process importance through getMyMemoryState. Anything other than
     * IMPORTANCE_FOREGROUND, such as visible or cached, counts as background and forces
     * sendLogNow.
     */
    private void checkAppInBackground(){
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);

        boolean isInBackground = (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        if(isInBackground){
            Log.d(TAG, "onApplicationInBackground isInBackground: " + isInBackground);
            sendLogNow();
        }
    }

    /**
     * Static; called at construction and before each scheduling. getAllPendingJobs lists only this
     * app's jobs, and any exception is caught and printed, so callers never see a failure.
     */
    public static void checkJobSchedulerPendingJobs(String tag){
        try {
            JobScheduler jobScheduler = (JobScheduler) BaseApplication.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(jobScheduler != null && jobScheduler.getAllPendingJobs() != null) {
                int size = jobScheduler.getAllPendingJobs().size();
                Log.d(TAG, ":: " + tag + " :: checkJobSchedulerPendingJobs size [" + size + "]");
                for(int i = 0; i < size; i++){
                    String desc = jobScheduler.getAllPendingJobs().get(i).toString();
                    Log.d(TAG, ":: " + tag + " :: Job #" + i + " [" + desc + "]");
                }

                // Too many pending jobs: clear them all
                if(size > 80){
                    // cancelAll removes every job this app has scheduled, including ones not
                    // created by this class.
                    jobScheduler.cancelAll();
                    Log.w(TAG, ":: " + tag + " :: checkJobSchedulerPendingJobs > 80, cancel all DONE! size[" + jobScheduler.getAllPendingJobs().size() + "]");
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * Maps page names to ref values. Three home-related pages share "home", and null or any
     * unlisted name yields null.
     */
    private String getRefByPageName(String class_name) {
        String rst = null;
        if(class_name == null){
            return null;
        }
        switch(class_name){
            case "HOME_THEMATIC":
            case "HOME_FOCUS":
            case "VIDEO_CHANNEL":
                rst = "home";
                break;
            case "HOME_PERSONALIZE":
                rst = "personal";
                break;
            case "RANK_TOPIC":
                rst = "ranking";
                break;
            case "THREAD_LIST":
                rst = "threadList";
                break;
            case "SEARCH":
                rst = "search";
                break;
            case "MY":
                rst = "my";
                break;
            case "POST_LIST":
                rst = "viewThread";
                break;
            case "BROWSER":
                rst = "browser";
                break;
            case "AFTER_VIDEO":
                rst = "afterVideo";
                break;
            case "REWARDED_VIDEO":
                rst = "rewardedAd";
                break;
            case "SPLASH":
                rst = "splash";
                break;
        }
        return rst;
    }
}
