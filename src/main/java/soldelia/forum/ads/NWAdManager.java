/*
 * Chooses, builds and places the app's ads from one ad configuration held in a static field. That
 * field is loaded from the data store, or failing that from a bundled asset, and is refreshed by
 * sync. Placement first decides whether a page position gets an ad, using per-page floor lists and
 * intervals. It then pulls the slot's candidate TAd lists through a fresh AdConfig_Grabber, zeroes
 * the weights of stopped networks, and draws a weighted winner plus an optional weighted fallback
 * in extractAdObjs. The chosen pair goes to the matching factory, and banners are attached to
 * containers on the UI thread. getInstance also replaces the shared context and reloads the
 * config, so it must run before anything that reads them.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvera.sdk.ad.LorveraBanner;
import com.litesuits.common.utils.HandlerUtil;
import com.evrerio.ads.VponBanner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import soldelia.forum.ads.rewarded.NWRewardedVideoAd;
import soldelia.forum.ads.rewarded.RewardedVideoAdFactory;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.LotameAudience;
import soldelia.forum.dto.LotameAudienceWrapper;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TAdById;
import soldelia.forum.dto.TAdConfigWrapper;
import soldelia.forum.dto.TAdExtra;
import soldelia.forum.dto.TAdFallback;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TRules;
import soldelia.forum.dto.TSpecific;
import soldelia.forum.dto.TThread;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.DistributedRandom;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.FileUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.datastore.DataStoreManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.MultiplexedCallback;

public class NWAdManager {
    public static final String TAG = soldelia.forum.ads.NWAdManager.class.getSimpleName();
    /**
     * The two prefixes let redirectUrlToGooglePlay turn a store web link into a market URI by
     * replacing everything up to the end of the web prefix with the market prefix.
     */
    public static final String MARKETPREFIX = "market://details?id";
    public static final String GOOGLEPLAYPREFIX = "play.google.com/store/apps/details?id";
    public static final int DP_FLUID_ADSIZE_TABLET_PORTRAIT = 400;
    /**
     * Shared context that every getInstance call overwrites. Factories, inflaters and asset
     * loading all use whichever context was passed last, and it stays null until getInstance first
     * runs.
     */
    private static Context ctx;
    private static RequestQueue mRequestQueue;
    /**
     * Master switch read by most getters and render paths; when false they return defaults or
     * null, or return without showing anything.
     */
    public static boolean IS_AD_ENABLED = true;
    public static boolean IS_SHOWING_AD_DEBUG_VIEW = TUtil.isDebugging();
    /**
     * Offsets added to the floor before the interval test in isShowAdByPosition. With an interval
     * of 5, the first ad on these pages lands at floor 3, because (3 + 2) % 5 == 0.
     */
    public static final int START_IDX_HOME_PERSONAL = 2;
    public static final int START_IDX_VIDEO_CHANNEL = 2;
    public static final int START_IDX_HOME_FOCUS    = 2;
    public static final int START_IDX_NEWS          = 2;
    public static final int MIN_FLOOR_FOOTER_AD     = 5;
    private static NWAdManager _adman = null;
    /**
     * Static listener set by showBrowserAd and notified by openBrowserAdOnSuc and
     * closeBrowserAdOnFail; each later showBrowserAd call replaces it.
     */
    private static BrowserAdListener mBrowserAdListener;

    /**
     * The single in-memory config that every decision reads; loadAdConfig replaces it. Getters
     * such as getAdPos and makeAdSizes dereference it directly, so a config must be loaded before
     * they run.
     */
    private static TAdConfigWrapper _TAdConfig = null;

    private static boolean ignoreHomeSplashAd = false;
    /**
     * Set only when the singleton is first created with a non-null context: true when Play
     * services report success or only need an update.
     */
    private static boolean IS_GOOGLE_PLAY_SERVICES_SUPPORT_ADVERTISEMENT = false;
    private final boolean IS_ADMOB_SPLASH_AD_SUPPORTED = true;

    /**
     * Reused by getAdConfigGrabber; most extraction methods replace it with a new grabber built
     * from the current config, so it reflects the config as of the last such call.
     */
    private AdConfig_Grabber mAdConfigGrabber;
    private LinearLayout.LayoutParams adLayoutParams = null;

    public void emptyAdPool() {
    }

    /**
     * Splash throttling state: the wall-clock time in milliseconds of the latest splash, with -1
     * meaning none yet, and below it how many splashes were counted since the count was last
     * reset.
     */
    private static long sLastSplashAdShownTime = -1;
    private static int sLastSplashAdShownCount = 0;
    private static LotameAudienceWrapper sLotameAudience = null;

    public interface BrowserAdListener {
        void onSuc();
        void onFail();
    }

    /**
     * Error path for the config request: after the base listener handles the error, it logs
     * service-status errors and tells the callbacks the sync failed, passing no config.
     */
    public static class CustomErrorListener extends ToastErrorListener {
        Callbacks callbacks;

        public CustomErrorListener(Context ctx, Callbacks callbacks) {
            super(ctx);
            this.callbacks = callbacks;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            if (volleyError instanceof NWServiceStatusError) {
                TUtil.logError(TAG, VolleyErrorHelper.getMessage
                        (volleyError, this.getContext()));
            }
            if (callbacks != null) callbacks.onAdConfigFinished(false, null, volleyError);
        }
    }

    private static final String LOTAME_AUDIENCE_URL = "https://ad.crwdcntrl.net/5/e=app/c=LOTAME_CLIENT_ID/mid=" + NWUuidManager.getUUID(BaseApplication.getAppContext()) + "/pe=y/rid=y";

    public static void fetchLotameAudienceIds(Context context) {
    }

    public static LotameAudienceWrapper getLotameAudienceData() {
        return sLotameAudience;
    }

    /**
     * Flattens the stored audience data into its ids in list order. Returns null, not an empty
     * list, when the wrapper or any nested level is missing or the list is empty.
     */
    public static List<String> getLotameAudienceIds() {
        LotameAudienceWrapper audience = getLotameAudienceData();
        if (audience == null
                || audience.getProfile() == null
                || audience.getProfile().getAudiences() == null
                || audience.getProfile().getAudiences().getAudienceList() == null
                || audience.getProfile().getAudiences().getAudienceList().isEmpty()) {
            return null;
        }
        ArrayList<LotameAudience> audienceList = audience.getProfile().getAudiences().getAudienceList();
        ArrayList<String> stringList = new ArrayList<>(0);
        for (LotameAudience item : audienceList) {
            stringList.add(item.getId());
        }
        return stringList;
    }

    /**
     * Records a splash as shown now and bumps the count that canShowSplashAd compares with the
     * shown-count limit. It is synchronized like canShowSplashAd, so the time and count change
     * together.
     */
    public static synchronized void updateSplashAdShownTime() {
        sLastSplashAdShownTime = System.currentTimeMillis();
        sLastSplashAdShownCount ++;
        new StringBuilder().append("updateSplashAdShownTime --> ").append(sLastSplashAdShownTime).toString();
    }

    /**
     * Starts the network request for the ad config and returns it so the caller can hold or cancel
     * it. With a null context no request is made and null is returned; failures reach the
     * callbacks through CustomErrorListener.
     */
    public static Request<?> sync(Context context, final Callbacks callbacks) {
        TUtil.log(TAG, "sync() w/ Callbacks");
        if (context == null) return null;

        TPhoneService service = TPhoneService.newInstance(TAG);
        MultiplexedCallback response = new MultiplexedCallback(callbacks, context, 22);
        CustomErrorListener errorListener = new CustomErrorListener(context, callbacks);

        return service.getAdConfig(response, errorListener);
    }

    public boolean isAppRestart() {
        return false;
    }

    /**
     * Applies a fetched config. A non-null response is persisted first so the loadAdConfig that
     * follows picks it up, and then the callbacks get success. A null response keeps whatever
     * config is already loaded, reloads, and reports failure with a no-data error.
     */
    private static void handleAdConfigSync(Callbacks callbacks, Context context, TAdConfigWrapper response) {
        if (response != null) {
            DataStoreManager.setAdConfig(response);
            loadAdConfig();
            if (callbacks != null) callbacks.onAdConfigFinished(true, (response), null);
        }
        else {
            TUtil.logError(TAG, "sync(): Invalid response");
            loadAdConfig();
            VolleyError error = new VolleyError(context.getString(R.string.xd_general_noData));
            if (callbacks != null) callbacks.onAdConfigFinished(false, response, error);
        }
    }

    public static void onAdConfigSynced(Callbacks callbacks, Context context, final TAdConfigWrapper response) {
        handleAdConfigSync(callbacks, context, response);
    }

    /**
     * Returns the context stored by the most recent getInstance call, or null before any call.
     */
    public static Context getAdContext() {
        return ctx;
    }

    /**
     * Creates the queue on the first call and returns the same queue afterwards; the context
     * passed to later calls is not used.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if ( mRequestQueue == null ) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    public static synchronized NWAdManager getInstance(Context incomingCtx) {
        // Every call overwrites the shared context and reloads the config, even when the instance
        // already exists, so calling it also refreshes _TAdConfig from the data store.
        ctx = incomingCtx;
        if ( _adman == null ) {
            _adman = new NWAdManager();
            if (ctx != null) {
                int gpsStatue = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
                TUtil.log(TAG, "Google Play Service Status: " + gpsStatue);
                IS_GOOGLE_PLAY_SERVICES_SUPPORT_ADVERTISEMENT = gpsStatue == ConnectionResult.SUCCESS
                        || ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == gpsStatue;
            }
            TUtil.log(TAG, "NWAdManager object created");
        }
        loadAdConfig();

        return _adman;
    }

    /**
     * Config precedence: a data-store copy always wins. The bundled asset is parsed only when
     * nothing is stored and nothing is loaded yet. When the store is empty but a config is already
     * in memory, that config is kept unchanged.
     */
    public static void loadAdConfig() {
        if (DataStoreManager.getAdConfig() != null) {
            TUtil.log(TAG, "testing here NWAdManager TAdConfig Return is Not Null");
            _TAdConfig = DataStoreManager.getAdConfig();
        }
        else if ( _TAdConfig == null ) {
            TUtil.logError(TAG, "testing here NWAdManager TAdConfig Return is Null, load from assets");
            // This branch reads the asset through the shared ctx, so getInstance must have set it
            // first.
            String adConfigJsonStr = FileUtil.getStringFromAssets(ctx, ASSET_FILENAME);
            if ( AppUtil.isValidStr(adConfigJsonStr) ) {
                Gson gson = GsonHelper.getGson();
                _TAdConfig = gson.fromJson(adConfigJsonStr, TAdConfigWrapper.class);
                TUtil.log(TAG, "testing here loadFromAsset() done");
            }
        }
    }

    public static final String ASSET_FILENAME = "adconfig_default.json";

    /**
     * Reads the bundled ad config, stores it as the current config and reloads it, as the other
     * config managers' loadFromAssets do when the asset config version is newer.
     */
    public static TAdConfigWrapper loadFromAssets(Context context) {
        String adConfigJsonStr = FileUtil.getStringFromAssets(context, ASSET_FILENAME);
        TAdConfigWrapper wrapper = null;
        if ( AppUtil.isValidStr(adConfigJsonStr) ) {
            wrapper = GsonHelper.getGson().fromJson(adConfigJsonStr, TAdConfigWrapper.class);
        }
        TUtil.log(TAG, "loadFromAssets() return: " + wrapper);
        // A null result from a missing or blank asset leaves both the stored and the loaded
        // configs untouched.
        if (wrapper != null) {
            DataStoreManager.setAdConfig(wrapper);
            loadAdConfig();
        }
        return wrapper;
    }

    public static boolean isUsingGoogleAdaptiveBannerAdSize(Context context) {
        return true;
    }

    public static void setShouldIgnoreHomeSplashAd(boolean ignoreHomeSplashAd) {
        NWAdManager.ignoreHomeSplashAd = ignoreHomeSplashAd;
        CommonHelpers.logFlag("\t>> setShouldIgnoreHomeSplashAd: ", ignoreHomeSplashAd, TAG);
    }

    public static boolean shouldIgnoreHomeSplashAd() {
        CommonHelpers.logFlag("shouldIgnoreSplashAd: ", ignoreHomeSplashAd, TAG);
        return ignoreHomeSplashAd;
    }

    /**
     * True only when ads are enabled and the trimmed source exactly equals an entry of the stop
     * list. Example: " admob " matches "admob" but "admob_native" does not; the list entries
     * themselves are not trimmed.
     */
    public boolean isAdNetworkStop(String source) {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null
                    && _TAdConfig.getAdConfig().getSetting() != null
                    && _TAdConfig.getAdConfig().getSetting().getStopAdNetwork() != null
                    && _TAdConfig.getAdConfig().getSetting().getStopAdNetwork().size() != 0
                    && source != null ) {
                for (String stopAdSource : _TAdConfig.getAdConfig().getSetting().getStopAdNetwork()) {
                    if ( source.trim().equals(stopAdSource) ) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isGoogleAdsNetworkStop(TAdParam adParam) {
        // Google networks count as stopped only when the feature flag is on and this param marks
        // Google ads as excluded.
        return adParam != null && Feature.ENABLE_GOOGLE_AD_BLOCK && adParam.isGoogleAdsExcluded();
    }

    /**
     * Limit on splash shows within one cool-down window, read from the postlist cap-times setting.
     * It defaults to 2 when ads are off or the value is absent or unparsable.
     */
    private int getAdSplashShownCountLimit() {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null
                    && _TAdConfig.getAdConfig().getSetting().getAd_postlist_captimes() != null ) {
                return NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_postlist_captimes(), 2);
            }
        }
        return 2;
    }

    /**
     * Splash cool-down in seconds. The default of 0 turns off splash throttling in
     * canShowSplashAd.
     */
    public int getAdSplashCoolDownTime() {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null
                    && _TAdConfig.getAdConfig().getSetting().getAd_splash_cooldown() != null ) {
                return NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_splash_cooldown(), 0);
            }
        }
        return 0;
    }

    /**
     * Ad pops up when a user comes back to the app after a fixed time.
     * @return the cool-down time (in seconds) from the last time the app went into the background to the foreground
     */
    private int getAppResumeCooldown() {
        if (IS_AD_ENABLED) {
            if (_TAdConfig != null && _TAdConfig.getAdConfig() != null
                    && _TAdConfig.getAdConfig().getSetting().getAd_appresume_cooldown() != null) {
                return NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_appresume_cooldown(), 3600);
            }
        }
        return 3600; // Default value: 3600 seconds
    }

    /**
     * URL templates for neighbouring content: the post-list one takes a thread id and a post id,
     * the thread-list one takes only a thread id.
     */
    private static final String SUPPORT_URL_VIEWPOST_FOR_POST_LIST
                            = "https://" + AppUtil.getApiServer() + "/viewpost.php?tid=%s&pid=%s";
    private static final String SUPPORT_URL_VIEWPOST_FOR_THREAD_LIST
                            = "https://" + AppUtil.getApiServer() + "/viewpost.php?tid=%s";

    /**
     * Allows a splash unless both conditions hold: now is still inside the cool-down since the
     * last splash, and the count has reached the limit. Example: cool-down 600 s, limit 2, last
     * splash at T with count 2. At T+100 s it returns false and logs 500000 ms left; at T+700 s
     * the reset zeroes the count and it returns true.
     */
    public synchronized boolean canShowSplashAd() {
        // Must run before the check so that a window which has already expired starts a fresh
        // count.
        resetSplashAdShownCount();

        final long refractoryPeriodMillis = getAdSplashCoolDownTime() * 1000L; // convert from sec to ms
        // Holds the current time, not an elapsed time.
        final long timeSinceLastAd = System.currentTimeMillis();

        if (refractoryPeriodMillis <= 0) return true;
        if (timeSinceLastAd < sLastSplashAdShownTime + refractoryPeriodMillis
                && sLastSplashAdShownCount >= getAdSplashShownCountLimit()) {
            Log.w(TAG, "canShowSplashAd() No splash ad will be shown again by "
                    + (sLastSplashAdShownTime + refractoryPeriodMillis - timeSinceLastAd) + " ms");
            return false;
        }
        return true;
    }

    /**
     * Zeroes the count once now is at or past the last shown time plus the cool-down. With a
     * cool-down of 0 that always happens, and before any splash the -1 time makes it happen too.
     */
    private void resetSplashAdShownCount() {
        if (! (System.currentTimeMillis() < sLastSplashAdShownTime + getAdSplashCoolDownTime() * 1000L)) {
            sLastSplashAdShownCount = 0;
        }
    }

    /**
     * Ad unit ids may carry two variants joined by "###"; only THREAD_LIST in view mode 1 picks
     * the second. Example: "a###b" gives "b" in thread-list mode 1 and "a" elsewhere. An id
     * without "###" is returned whole, and null or empty gives an empty string.
     */
    public static String extractAdUnitId(String adUnitId, TAdParam adParam) {
        if (adUnitId == null || adUnitId.length() == 0) return "";
        if ( ! adUnitId.contains("###") ) return adUnitId;
        String[] sources = adUnitId.split("###");
        if ("THREAD_LIST".equals(adParam.getPageClassName())) {
            if ( adParam.getViewMode() == 0 ) return sources[0];
            if ( adParam.getViewMode() == 1 ) return sources[1];
        }
        return sources[0];
    }

    /**
     * Picks one ad by weight. It first sets the percentage of ads on stopped networks to "0",
     * which changes the passed TAd objects. It then feeds only ads with a non-empty source and a
     * percentage above zero to DistributedRandom, using that percentage as the weight. Null or
     * empty input returns null.
     */
    public TAd bidAd(List<TAd> ads) {
        if ( ads == null || ads.size() == 0 ) return null;

        stopAdIfAdNetworkStopped(ads);

        DistributedRandom distributedRandom = new DistributedRandom();
        for (TAd ad : ads) {
            if ( isValidAdObj(ad) ) {
                distributedRandom.addEntity(ad, Float.parseFloat(ad.getPercentage()));
            }
        }

        TAd bidAd = (TAd) distributedRandom.getResult();

        return bidAd;
    }

    /**
     * Matches the position against each specific's comma-separated floor list. Example: floors
     * "3,8,15" at position 8 give true. Tokens that do not parse become -1 and never match a
     * non-negative position; empty floor strings are skipped.
     */
    private boolean isShowAdByFloor(TAdParam adParam, TRules rules) {
        if ( adParam == null || rules == null || rules.getSpecifics() == null
                || rules.getSpecifics().size() == 0 ) {
            return false;
        }

        int floor = adParam.getPosition();
        for (TSpecific tSpecific : rules.getSpecifics()) {
            String floors = tSpecific.getFloors();
            if ( TUtil.isEmpty(floors) ) {
                continue ;
            }
            else {
                String[] arrayFloors = floors.split(",");
                for (String tmpFloor : arrayFloors) {
                    if ( floor == NumberUtil.parseInt(tmpFloor, -1) ) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Decides whether this position on this page gets an ad: explicit floors win first, then an
     * interval from settings. The home, video-channel, news and thematic pages test (floor + 2) %
     * interval, so interval 5 gives floors 3, 8 and 13. THREAD_LIST tests floor % interval.
     * POST_LIST, RANK_TOPIC and the SEARCH/MY pages also accept floor 0. With no config loaded the
     * answer is false.
     */
    public boolean isShowAdByPosition(TAdParam adParam) {
        if ( _TAdConfig == null ) {
            return false;
        }

        boolean result = false;
        String pageClassName = adParam.getPageClassName();
        int floor = adParam.getPosition();
        // A local grabber, separate from the mAdConfigGrabber field.
        AdConfig_Grabber mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);

        // Pages without a positive interval fall through to the checks below
        if ("HOME_FOCUS".equals(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesHome()) ) return true;
            // For these page classes the only matching branch of the second chain is the final
            // default. That branch applies the MY-page interval as floor % interval.
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_after_home());
            if ( rule > 0 ) {
                return (floor + START_IDX_HOME_FOCUS) % rule == 0;
            }
        }
        else if ("HOME_PERSONALIZE".equals(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesPersonal()) ) return true;
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAdAfterPersonal());
            if ( rule > 0 ) {
                return (floor + START_IDX_HOME_PERSONAL) % rule == 0;
            }
        }
        else if ("VIDEO_CHANNEL".equals(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesVideoChannel()) ) return true;
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAdAfterVideoChannel());
            if ( rule > 0 ) {
                return (floor + START_IDX_VIDEO_CHANNEL) % rule == 0;
            }
        }
        else if ("NEWS".equals(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesNews()) ) return true;
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAdAfterNews());
            if (rule > 0) {
                return ((floor + START_IDX_NEWS) % rule) == 0;
            }
        }
        else if ("HOME_THEMATIC".equals(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesThematic()) ) return true;
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAdAfterThematic());
            if ( rule > 0 ) {
                return (floor + 2) % rule == 0;
            }
        }
        else if ("THREAD_LIST".equals(pageClassName)) {
            // fid rules take precedence; gid rules apply only when there are none
            TRules gidRules = mAdConfigGrabber.getTRulesGid(adParam);
            TRules fidRules = mAdConfigGrabber.getTRulesFid(adParam);

            if (fidRules != null) {
                if ( isShowAdByFloor(adParam, fidRules) ) return true;
            } else  if (gidRules!=null) {
                if ( isShowAdByFloor(adParam, gidRules) ) return true;
            }

            // Thread lists count floors from 0 with no offset, so interval 4 gives floors 0, 4 and
            // 8.
            int rule = NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAd_after_threads() );
            if (rule > 0) {
                return (floor % rule) == 0;
            }
        }
        // Integer.MAX_VALUE is the position used for the extended-reading slot on post lists; that
        // slot always shows.
        if ( "POST_LIST".equals(pageClassName) && floor == Integer.MAX_VALUE) {
            result = true; //extended reading ad
        }
        else if ( "POST_LIST".equals(pageClassName) ) {
            // fid rules take precedence; gid rules apply only when there are none
            TRules gidRules = mAdConfigGrabber.getTRulesGid(adParam);
            TRules fidRules = mAdConfigGrabber.getTRulesFid(adParam);

            if (fidRules != null) {
                if ( isShowAdByFloor(adParam, fidRules) ) return true;
            }
            else  if (gidRules!=null) {
                if ( isShowAdByFloor(adParam, gidRules) ) return true;
            }

            // getAdPos reads the posts interval. Example: interval 4 shows ads at floors 0, 4 and
            // 8; a non-positive interval shows none here.
            int rule = getAdPos();

            if (rule > 0) {
                result = (floor == 0 || (floor % rule) == 0);
            }
            else {
                result = false;
            }
        }
        else if ("RANK_TOPIC".equals(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesRanking()) ) return true;
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAdAfterRanking());
            if (rule > 0 ) {
                result = (floor == 0) || (floor % rule == 0);
            }
            else {
                result = false;
            }
        }
        else if (checkPagePlaceUsingMy(pageClassName)) {
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesMy()) ) return true;
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_after_my());
            if (rule > 0) {
                result = (floor == 0) || (floor % rule == 0);
            }
            else {
                result = false;
            }
        }
        else if ("IMAGE_VIEWER".equals(pageClassName)) {
            result = true; //Image Browser pager ads
        }
        else if ("EXTENDED_READING".equals(pageClassName)) {
            //extended reading ad
            result = true;
        }
        else if ("INFO_BAR".equals(pageClassName)) {
            result = true;
        }
        else {
            // Default
            if ( isShowAdByFloor(adParam, mAdConfigGrabber.getTRulesDefault()) ) return true;
            // Page classes not named above reuse the MY-page interval setting.
            int rule = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_after_my());
            if ( rule > 0 ) {
                result = (floor % rule) == 0;
            }
            else {
                result = false;
            }
        }

        return result;
    }

    public static String getAdSourcePostList(String adSource) {
        return CommonHelpers.concat(adSource, "_postlist");
    }

    /**
     * Builds the regular candidate list for the param from the current config through a fresh
     * grabber; the slot checks only choose the log line.
     */
    public ArrayList<TAd> extractAdList(TAdParam adParam) {
        mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
        ArrayList<TAd> targetAdList = mAdConfigGrabber.grabTAds(adParam);
        if ( adParam.getAdSlot() == TAdParam.SLOT_REGULAR ) {
            TUtil.log(TAG, "   Regular Ad !!!");
        }
        else if ( adParam.getAdSlot() == TAdParam.SLOT_CHILD ) {
            TUtil.log(TAG, "   Child Ad ###");
        }
        else {
            TUtil.log(TAG, "   UNKnow <<>>");
        }
        TUtil.log(TAG, "target ad list >>> " + targetAdList);

        return targetAdList;
    }

    /**
     * Resolves a target ad's fallback entries into weighted candidates. Each entry with both a
     * source and a percentage is looked up first among the slot's own ads, chosen by the param's
     * slot, and then among the default ads; every match gets the entry's percentage. Null or empty
     * fallbacks or a null param return null.
     */
    public List<TAd> extractAdList_fromFbTo(List<TAdFallback> fallbacks, TAdParam adParam) {
        if ( fallbacks == null || fallbacks.size() == 0 || adParam == null ) return null;

        mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
        ArrayList<TAd> targetAdList = null;
        if (adParam.getAdSlot() == TAdParam.SLOT_SPLASH || adParam.getAdSlot() == TAdParam.SLOT_EXIT_SPLASH) {
            targetAdList = mAdConfigGrabber.grabSplashAds(adParam);
        }
        else if ( adParam.getAdSlot() == TAdParam.SLOT_AFTER_VIDEO ) {
            targetAdList = mAdConfigGrabber.grabAfterVideoAds(adParam);
        }
        else if ( adParam.getAdSlot() == TAdParam.SLOT_SEARCH ) {
            targetAdList = mAdConfigGrabber.grabSearchAds(adParam);
        }
        else if ( adParam.getAdSlot() == TAdParam.SLOT_VIDEO ) {
            targetAdList = mAdConfigGrabber.grabVideoAds(adParam);
        }
        else if ( adParam.getAdSlot() == TAdParam.SLOT_REWARDED_VIDEO ) {
            targetAdList = mAdConfigGrabber.grabRewardedVideoAds(adParam);
        }
        else {
            targetAdList = mAdConfigGrabber.grabTAds(adParam);
        }

        List<TAd> targetFallbackAdList = new ArrayList<>();
        for (TAdFallback fallback : fallbacks) {
            if ( fallback == null || TUtil.isEmpty(fallback.getSrc()) || TUtil.isEmpty(fallback.getP()) ) {
                continue ;
            }
            List<TAd> fallbackAd = null;
            String source = fallback.getSrc();
            // A "###" source holds two names: POST_LIST uses the second and every other page the
            // first. Example: "x###y" resolves to "y" on POST_LIST.
            if (fallback.getSrc().contains("###")) {
                String[] sources = fallback.getSrc().split("###");
                if ("POST_LIST".equals(adParam.getPageClassName())) {
                    source = sources[1];
                }
                else {
                    source = sources[0];
                }
            }

            fallbackAd = mAdConfigGrabber.findTAdByAdSource(source, targetAdList);
            if ( fallbackAd == null ) {
                fallbackAd = mAdConfigGrabber.findTAdByAdSource(source, mAdConfigGrabber.getTAdByIdDefault());
            }

            if ( fallbackAd != null ) {
                for (TAd tAd : fallbackAd) {
                    // Overwrites the weight on the matched TAd object itself, so the entry's p,
                    // not the ad's own percentage, drives the fallback draw.
                    tAd.setPercentage(fallback.getP());
                    targetFallbackAdList.add(tAd);
                }
            }
        }

        // Runs after the weights are copied, so those copied weights cannot undo the Google block.
        if ( isGoogleAdsNetworkStop(adParam) ) {
            stopGoogleAdsNetwork(targetFallbackAdList, adParam.getPageClassName() + "-FbTo");
        }

        return targetFallbackAdList;
    }

    public void openBrowserAdOnSuc() {
        if ( mBrowserAdListener != null ) {
            mBrowserAdListener.onSuc();
        }
    }

    public void closeBrowserAdOnFail() {
        if ( mBrowserAdListener != null ) {
            mBrowserAdListener.onFail();
        }
    }

    /**
     * True when the URL is valid and its host contains any whitelist entry as a substring; for
     * example, host m.example.com matches the entry example.com. Parsing failures are logged and
     * leave the result false, and a missing config or settings also gives false.
     */
    public static boolean isURLInAdWhiteList(String url) {
        if ( url == null || !URLUtil.isValidUrl(url) ) {
            return false;
        }

        boolean isInWL = false;
        if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getSetting() != null ) {
            try {
                ArrayList<String> whiteList = _TAdConfig.getAdConfig().getSetting().getBrowserWhiteList();
                if ( whiteList != null ) {
                    String host = new URL(url).getHost();
                    if ( host != null ) {
                        for (String wl : whiteList) {
                            if ( wl != null && host.contains(wl) ) {
                                isInWL = true;
                                break;
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                TUtil.printException(e);
            }
            catch (Error e) {
                TUtil.printError(e);
            }

            TUtil.log(TAG, "isURLInWhiteList(" + url + ") isURLInWhiteList: " + isInWL);
        }
        return isInWL;
    }

    /**
     * Zeroes the weight of every Google-served source: those whose trimmed source contains admob,
     * dfp or adx, or equals adsense_search. isValidAdObj later drops them from the draw. Nothing
     * happens while the feature flag is off.
     */
    public void stopGoogleAdsNetwork(List<TAd> targetFallbackAdList, String pageName) {
        CommonHelpers.logJoined("\t>>> stopGoogleAdsNetwork [", pageName, "] <<<", TAG);
        if ( Feature.ENABLE_GOOGLE_AD_BLOCK && targetFallbackAdList != null ) {
            for (TAd ad : targetFallbackAdList) {
                String source = ad.getSource().trim();
                if (source.contains("admob") || source.contains("dfp") || source.contains("adx") //for admob/dfp/adsense
                        || "adsense_search".equals(source)) {
                    ad.setPercentage("0");
                    TUtil.logError(TAG, "\t>>> stopGoogleAdsNetwork source[" + source + "] detected!!! "
                            + "---> set percentage: " + ad.getPercentage());
                }
            }
        }
    }

    public static void initAdFreeNow() {
    }

    public static void disableAdFreeNow() {
    }

    public static void enableAdFreeNow() {
    }

    /**
     * Returns the template prefix only when ads are enabled and a config with a non-null prefix is
     * loaded, otherwise null. The suffix getter below follows the same rule.
     */
    public String getAdBrokerTemplatePrefix() {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
                if ( _TAdConfig.getAdConfig().getSetting().getAdbroker_template_prefix() != null ) {
                    return _TAdConfig.getAdConfig().getSetting().getAdbroker_template_prefix();
                }
            }
        }
        return null;
    }

    public String getAdBrokerTemplateSuffix() {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
                if ( _TAdConfig.getAdConfig().getSetting().getAdbroker_template_suffix() != null ) {
                    return _TAdConfig.getAdConfig().getSetting().getAdbroker_template_suffix();
                }
            }
        }
        return null;
    }

    /**
     * Image-viewer ad interval from settings. It is 0 when the image-viewer list is missing or
     * empty or every ad in it has zero weight, so callers can read 0 as no ads.
     */
    public int getAdInterval_ImageViewer() {
        int interval = 0;
        if ( _TAdConfig != null && _TAdConfig.getAdConfig().getSetting().getAdAfterImageViewer() != null ) {
            if ( _TAdConfig.getAdConfig().getImageViewer() != null &&
                    _TAdConfig.getAdConfig().getImageViewer().getTads() != null &&
                    _TAdConfig.getAdConfig().getImageViewer().getTads().size() != 0) {
                if ( isAllPercentageZero(_TAdConfig.getAdConfig().getImageViewer().getTads()) ) {
                    interval = 0;
                }
                else {
                    interval = NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAdAfterImageViewer());
                }
            }
        }
        return interval;
    }

    /**
     * True only when extended-reading ads exist and at least one has a weight above zero.
     */
    public boolean isShowExtendedReadingAd() {
        if ( _TAdConfig != null && _TAdConfig.getAdConfig().getExtendedReading() != null
                && _TAdConfig.getAdConfig().getExtendedReading().getTads() != null
                && _TAdConfig.getAdConfig().getExtendedReading().getTads().size() != 0 ) {
            return !isAllPercentageZero(_TAdConfig.getAdConfig().getExtendedReading().getTads());
        }
        return false;
    }

    /**
     * Post-list screen time from settings; 0 when ads are off or the value is missing or
     * unparsable.
     */
    public int getAdPostListScreenTime() {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null
                    && _TAdConfig.getAdConfig().getSetting().getAd_postlist_screentime() != null ) {
                return NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_postlist_screentime(), 0);
            }
        }
        return 0;
    }

    /**
     * Unparsable percentages count as zero, and an empty list returns true.
     */
    private boolean isAllPercentageZero(ArrayList<TAd> adList) {
        for (TAd tmp : adList) {
            if ( NumberUtil.parseFloat(tmp.getPercentage(), 0) > 0 ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Places a regular ad at this param's position; a position that fails isShowAdByPosition hides
     * the container. Otherwise a view cached for the same position is reused after detaching it
     * from its old parent. On a miss a new cell is inflated, filled by genAd and cached. The
     * container, already cleared of earlier views, then gets the cell and is made visible.
     */
    public void showAd(TAdParam adParam, LruCache<Integer, LinearLayout> adViewLruCache) {
        if ( IS_AD_ENABLED && adParam != null && adParam.getAdContainer() != null) {
            ViewGroup adContainer = adParam.getAdContainer();
            adContainer.removeAllViews();
            NWAdManager adman = NWAdManager.getInstance(ctx);
            if ( !adman.isShowAdByPosition(adParam) ) {
                adContainer.setVisibility(View.GONE);
                return ;
            }
            TUtil.log(TAG, "NWAdManager.getInstance(ctx).isShowAdByPosition() #" + adParam.getPosition() + " ==> TRUE");
            LinearLayout adView = adViewLruCache != null ? adViewLruCache.get(adParam.getPosition()) : null;
            // Cached views that hold an engage view are never reused; the helper detaches them,
            // and a fresh cell is built instead.
            if (checkIfAdhocFixAdInnityPerformanceIssue(adView)) adView = null;

            if ( adView != null ) {
                AppUtil.detachParent(adView);
            }
            else {
                adView = (LinearLayout)LayoutInflater.from(ctx).inflate(R.layout.cell_ad, null);

                // The param now points at the new cell, so genAd and renderAd look for their
                // sub-containers inside it rather than in the page's container.
                adParam.setAdContainer(adView);
                NWAdManager.getInstance(ctx).genAd(adParam);

                // The cache key is the list position, so the same position reuses the same cell on
                // later binds.
                if ( adViewLruCache != null ) adViewLruCache.put(adParam.getPosition(), adView);
                TUtil.log(TAG, adParam.getPageClassName() + " showAd: add a new Ad banner at #" + adParam.getPosition());
            }
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
            TUtil.blockClickThru(adContainer);
        }
    }

    /**
     * @return true if it is an intentional workaround to forbid Innity Ad Engage view from being
     *         cached in the in-memory LRU cache.
     */
    private boolean checkIfAdhocFixAdInnityPerformanceIssue(LinearLayout adView) {
        if (adView == null) return false;

        List<NWInnityEngageAdView> viewList = TUtil.findViewsByClass(adView, NWInnityEngageAdView.class);
        if ( AppUtil.isValidList(viewList) ) {
            TUtil.logError(TAG, "showAd() NWInnityEngageAdView found in the cache!");
            AppUtil.detachParent(adView);
            return true;
        }
        return false;
    }

    /**
     * Search slot path: marks the param as a search ad, tags and colours its container, then draws
     * from the search ads. The winning pair goes to renderSearchAd, which adds the view straight
     * to that container.
     */
    public void showSearchAd(TAdParam adParam, NWAdListener callbackListener) {
        if ( IS_AD_ENABLED && adParam != null && adParam.getAdContainer() != null) {
            ViewGroup adContainer = adParam.getAdContainer();
            adContainer.removeAllViews();
            adParam.setAdSlot(TAdParam.SLOT_SEARCH);
            adParam.getAdContainer().setId(R.id.nwAdContainer);
            adParam.getAdContainer().setBackgroundColor(ContextCompat.getColor(adContainer.getContext(), R.color.primaryBackground));
            mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
            List<TAd> targetAdList = mAdConfigGrabber.grabSearchAds(adParam);
            TAd[] resultList = extractAdObjs(targetAdList, adParam);
            if (resultList != null) {
                renderSearchAd(resultList[0], resultList[1], adParam, callbackListener);
            }

            TUtil.log(TAG, adParam.getPageClassName() + " showSearchAd: add a new Ad banner");
        }
    }

    public void showSplashAd(TAdParam adParam) {
        showSplashAd(adParam, false);
    }

    public void setVisitedGid(String gid) {
        this.visitedGid = gid;
    }

    public String getVisitedGid() {
        return visitedGid;
    }

    /**
     * Draws a splash from the splash list after attaching the per-gid dfp and webad keys. It
     * renders the splash for immediate display and keeps it in mSplashAd so destroyCurrentSplashAd
     * can release it.
     */
    public void showSplashAd(TAdParam adParam, boolean showSplashAd) {
        if ( IS_AD_ENABLED ) {
            if ( adParam != null ) {
                mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
                List<TAd> targetAdList = mAdConfigGrabber.grabSplashAds(adParam);

                adParam.setHmDfpInfo(getDfpInfoByGid(adParam.getGid()));

                TAd[] resultList = extractAdObjs(targetAdList, adParam);
                if (resultList != null) {
                    mSplashAd = renderSplashAd(resultList[0], resultList[1], adParam, true, null);
                }
            }
        }
    }

    /**
     * Stores the pause time in whole seconds for showAppResumeAd to compare against.
     */
    public void setAppPauseTimestamp(Activity activity) {
        this.appPauseTimestamp = ((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * Example: paused at 1000 s with the default 3600 s cool-down. A resume before 4600 s returns
     * early; a resume at 4600 s or later shows a home splash that skips the splash cool-down
     * check.
     */
    public void showAppResumeAd() {
        if (this.appPauseTimestamp == 0) return; // It means that this function has never been called after the app comes to the foreground.
        final long current = System.currentTimeMillis() / 1000;
        if (current < this.appPauseTimestamp + getAppResumeCooldown()) return;

        // Show app resume ad if more than the cool-down time has passed.
        TAdParam adParam = new TAdParam();
        adParam.setPageClassName("SPLASH");
        adParam.setGid("home");
        adParam.setAdSlot(TAdParam.SLOT_SPLASH);
        adParam.setShouldSkipSplashAdCoolDownCheck(true);
        adParam.setContentUrl("https://www.forum.example");
        showSplashAd(adParam);
    }

    /**
     * Draws a rewarded video pair from the rewarded list and asks the factory for an ad object;
     * returns null when the param is null or nothing wins the draw.
     */
    @Nullable
    public NWRewardedVideoAd generateRewardedVideoAd(TAdParam adParam) {
        if (adParam == null) {
            return null;
        }
        mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
        List<TAd> adList = mAdConfigGrabber.grabRewardedVideoAds(adParam);
        TAd[] resultAdList = extractAdObjs(adList, adParam);
        if (resultAdList != null) {
            return RewardedVideoAdFactory.getVideoAd(ctx, resultAdList[0], resultAdList[1], adParam);
        } else {
            return null;
        }
    }

    /**
     * Returns the drawn [target, fallback] pair for video ads without building anything. Returns
     * null when ads are off, the param is null or no ad wins.
     */
    public TAd[] extractVideoAd(TAdParam adParam) {
        if ( adParam != null && IS_AD_ENABLED ) {
            mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
            List<TAd> adList = mAdConfigGrabber.grabVideoAds(adParam);
            return extractAdObjs(adList, adParam);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the last grabber built and creates one only if none exists yet; it is not rebuilt
     * after a config reload.
     */
    public AdConfig_Grabber getAdConfigGrabber() {
        if ( mAdConfigGrabber == null ) {
            mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
        }
        return mAdConfigGrabber;
    }

    /**
     * Builds a preload holder and starts loading an app-open ad into it through the factory. The
     * holder is returned as soon as the factory call returns; null means no ad was drawn or ads
     * are off.
     */
    public NWPreloadAppOpenAd prepareAppOpenAd(Activity currentActivity, TAdParam adParam, NWAdListener preloadListener) {
        NWPreloadAppOpenAd nwPreloadAppOpenAd = null;

        if ( adParam != null && IS_AD_ENABLED ) {
            mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
            List<TAd> adList = mAdConfigGrabber.grabAppOpenAds(adParam);
            TAd[] resultList = extractAdObjs(adList, adParam);

            if (resultList != null) {
                nwPreloadAppOpenAd = new NWPreloadAppOpenAd();
                if (currentActivity != null) nwPreloadAppOpenAd.currentActivity = currentActivity;
                genAppOpenAd(ctx, resultList[0], resultList[1], adParam, nwPreloadAppOpenAd, preloadListener);
            }
        }

        return nwPreloadAppOpenAd;
    }

    public NWVideoAd prepareAfterVideoAd(TAdParam adParam) {
        NWVideoAd videoAd = null;
        // Also skips the draw when the param disables all ads.
        if ( adParam != null && IS_AD_ENABLED && !adParam.isAllAdsDisabled() ) {
            mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
            List<TAd> adList = mAdConfigGrabber.grabAfterVideoAds(adParam);
            TAd[] resultList = extractAdObjs(adList, adParam);

            if (resultList != null) {
                videoAd = new NWVideoAd();
                genVideoAd(ctx, resultList[0], resultList[1], adParam, videoAd);
            }
        }
        return videoAd;
    }

    /**
     * Switches the param's slot to exit splash before delegating, which also makes fallback
     * resolution draw from the splash list.
     */
    public NWSplashAd prepareExitSplashAd(TAdParam adParam) {
        if ( adParam != null && IS_AD_ENABLED ) {
            adParam.setAdSlot(TAdParam.SLOT_EXIT_SPLASH);
            return prepareSplashAd(adParam);
        }
        return null;
    }

    /**
     * Prepares a splash without showing it: same gid keys and draw as showSplashAd, but rendered
     * with show off into a preload holder. The returned object is not kept in mSplashAd.
     */
    public NWSplashAd prepareSplashAd(TAdParam adParam) {
        NWSplashAd mNWSplashAd = null;

        if ( adParam != null && IS_AD_ENABLED ) {
            mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
            List<TAd> adList = mAdConfigGrabber.grabSplashAds(adParam);

            adParam.setHmDfpInfo(getDfpInfoByGid(adParam.getGid()));

            TAd[] resultList = extractAdObjs(adList, adParam);

            if (resultList != null) {
                NWPreloadSplashAd nwPreloadSplashAd = new NWPreloadSplashAd();
                mNWSplashAd = renderSplashAd(resultList[0], resultList[1], adParam, false, nwPreloadSplashAd);
            }
        }

        return mNWSplashAd;
    }

    /**
     * Draws from the browser ad list and renders the winner through a cloned param with the
     * regular slot and ad sizes. The ad goes into the regular sub-container when the cell has one,
     * otherwise into the cell itself.
     */
    public void genBrowserAd(TAdParam adParam, BrowserAdListener listener) {
        if ( !adParam.isValidAdParam() ) return ;

        ViewGroup adContainer = adParam.getAdContainer();
        mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);

        //Find Regular Ad
        TAdParam adParam_regular = adParam.clone();
        ArrayList<String> adSizes = makeAdSizes();
        adParam_regular.setAdSizes(adSizes);
        if ( adContainer.findViewById(R.id.regularAd_container) != null ) {
            adParam_regular.setAdContainer((ViewGroup) adContainer.findViewById(R.id.regularAd_container));
        }
        adParam_regular.setAdSlot(TAdParam.SLOT_REGULAR);
        TAd tAd[] = extractAdObjs(mAdConfigGrabber.grabBrowserAds(adParam), adParam_regular);
        if ( tAd != null ) {
            renderAd(tAd[0], tAd[1], adParam_regular);
        }
    }

    /**
     * 作用类似renderAd的，生成对应的对象类。
     * Almost same as NWAdManager#renderAd
     */
    public void genVideoAd(Context ctx, TAd targetAd, TAd fallbackAd, TAdParam adParam, NWVideoAd videoAd) {
        VideoAdFactory.getAd(ctx, targetAd, fallbackAd, adParam, videoAd);
    }

    /**
     * Builds the next rewarded ad from an already chosen pair, skipping the draw; it needs a
     * target, a param and the shared context.
     */
    public NWRewardedVideoAd generateNextRewardedVideoAd(TAd targetAd, TAd fallbackAd, TAdParam adParam) {
        if (targetAd != null && adParam != null && IS_AD_ENABLED && ctx != null) {
            return RewardedVideoAdFactory.getVideoAd(ctx, targetAd, fallbackAd, adParam);
        }
        return null;
    }

    public void genAppOpenAd(Context ctx, TAd targetAd, TAd fallbackAd, TAdParam adParam,
                             NWPreloadAppOpenAd preloadAppOpenAd,
                             NWAdListener callbackListener) {
        AppOpenAdFactory.getAd(ctx, targetAd, fallbackAd, adParam, preloadAppOpenAd, callbackListener);
    }

    /**
     * Builds a splash through the factory and calls show only when showAd is true. Returns null
     * when the target or param is missing, ads are off or no context is set.
     */
    public NWSplashAd renderSplashAd(TAd targetAd, TAd fallbackAd, TAdParam adParam, boolean showAd,
                              @Nullable NWPreloadSplashAd preloadSplashAd) {
        if (targetAd == null || adParam == null || !IS_AD_ENABLED || ctx == null) {
            return null;
        }
        if (preloadSplashAd != null) {
            LogStringHelpers.logNumber("renderSplashAd() @", preloadSplashAd.hashCode(), NWPreloadSplashAd.class.getSimpleName());
        }

        NWSplashAd splashAd = SplashAdFactory.getAd(ctx, targetAd, fallbackAd, adParam, showAd, preloadSplashAd);

        if (splashAd != null) {
            if (showAd) splashAd.show();
        }
        return splashAd;
    }

    /**
     * Browser variant of showAd without the position check or caching. The listener is stored
     * statically for the later success or failure calls; a new cell is inflated and filled, then
     * attached to the cleared container.
     */
    public void showBrowserAd(TAdParam adParam, BrowserAdListener listener) {
        if ( adParam != null && IS_AD_ENABLED ) {
            if ( adParam.getAdContainer() != null ) {
                mBrowserAdListener = listener;

                ViewGroup adContainer = adParam.getAdContainer();
                adContainer.removeAllViews();

                LinearLayout adView = (LinearLayout)LayoutInflater.from(ctx).inflate(R.layout.cell_ad, null);

                adParam.setAdContainer(adView);
                NWAdManager.getInstance(ctx).genBrowserAd(adParam, listener);
                TUtil.log(TAG, adParam.getPageClassName() + " showBrowserAd: add a new Ad banner");
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
                TUtil.blockClickThru(adContainer);
            }
        }
    }

    /**
     * SEARCH and MY pages share the MY-page floor rules and interval.
     */
    public static boolean checkPagePlaceUsingMy(String pageClassName) {
        if ("SEARCH".equals(pageClassName)) return true;
        else return "MY".equals(pageClassName);
    }

    public static boolean isBrowserAd(TAdParam adParam) {
        if ( adParam != null && adParam.getPageClassName() != null ) {
            return "BROWSER".equals(adParam.getPageClassName());
        }
        return false;
    }

    /**
     * Both getters read the config without a null check, so they need a loaded config.
     */
    public static int getAdPos() {
        return NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_after_posts());
    }

    public static int getAdPosMy() {
        return NumberUtil.parseInt(_TAdConfig.getAdConfig().getSetting().getAd_after_my());
    }

    /**
     * Home interval, or -1 when there is no config or the value is 0. An unparsable value also
     * gives -1, because the caught exception leaves the initial value in place.
     */
    public static int getAdHomeListCount(Context context) {
        int adHomeCount = -1; // -1 means the caller should ignore it
        if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            try {
                adHomeCount = Integer.parseInt(TUtil.NullEmpty2zero(_TAdConfig.getAdConfig().getSetting().getAd_after_home()));
            } catch (Exception e) {
                TUtil.printException(e);
            } catch (Error e) {
                TUtil.printError(e);
            }

            if ( adHomeCount == 0 ) {
                adHomeCount = -1; // -1 means the caller should ignore it
            }
        }
        return adHomeCount;
    }

    /**
     * 根據判定提和分配機率來決定要使用哪種廣告
     */
    public TAd[] extractAdObjs(List<TAd> allAdList, TAdParam adParam) {
        // Returns [target, fallback]. The target is drawn from the whole list after the Google
        // block. A fallback is drawn only when the target's fb is "1", from its resolved fallback
        // entries, and may be null. In view mode 1, thread lists replace both with their gallery
        // variants. Null means an empty list or no target drawn.
        if ( allAdList == null || allAdList.size() == 0 ) return null;

        if ( isGoogleAdsNetworkStop(adParam) ) {
            stopGoogleAdsNetwork(allAdList, adParam.getPageClassName());
        }

        //優先判定提
        TAd targetAd = bidAd(allAdList);
        if ( targetAd == null ) return null;

        if ( "THREAD_LIST".equals(adParam.getPageClassName()) ) {
            if ( adParam.getViewMode() == 1 ) {
                targetAd = postProcessAdObjForThreadList(targetAd);
            }
        }

        TUtil.log(TAG, "targetAd >>> " + targetAd);

        //决定targetAd的fallback以后，再决定战胜的fallbackAd
        List<TAd> fallbackAdList = null;
        if ( "1".equals(targetAd.getFb()) ) {
            fallbackAdList = extractAdList_fromFbTo(targetAd.getFallbackTo(), adParam);
        }
        TUtil.log(TAG, "fallbackAdList >>> " + fallbackAdList);

        TAd fallbackAd = bidAd(fallbackAdList);
        if ( "THREAD_LIST".equals(adParam.getPageClassName()) ) {
            if ( adParam.getViewMode() == 1 ) {
                fallbackAd = postProcessAdObjForThreadList(fallbackAd);
            }
        }
        TUtil.log(TAG, "fallbackAd >>> " + fallbackAd);

        return new TAd[] {targetAd, fallbackAd};
    }

    /**
     * Always includes the banner size, plus the medium rectangle when the setting is "1".
     */
    private ArrayList<String> makeAdSizes() {
        ArrayList<String> adSizes = new ArrayList();
        adSizes.add("admob_banner");
        if ( "1".equals(_TAdConfig.getAdConfig().getSetting().getUse_admob_iab_mrect()) ) {
            adSizes.add("admob_medium_rectangle");
        }
        return adSizes;
    }

    /**
     * 搬移子廣告的部分到母廣告中
     */
    private TAd postProcessAdObjForThreadList(TAd targetTAd) {
        // Copies the non-empty fields of the ad parsed from the "threadlist_gallery" extra onto
        // the same TAd object, so later reads of it see the gallery values. Malformed JSON is
        // printed and the ad is returned unchanged; ads without that extra are returned as they
        // are.
        if ( targetTAd == null ) return null;

        if ( targetTAd.getExtras() != null && targetTAd.getExtras().size() != 0 ) {
            String galleryStr = getExtraStrByKey(targetTAd, "threadlist_gallery");
            if ( TUtil.isEmpty(galleryStr) ) return targetTAd;

            Gson gson = new Gson();
            try {
                TAd tAdGallery = gson.fromJson(galleryStr, TAd.class);
                if ( !TUtil.isEmpty(tAdGallery.getSource()) ) {
                    targetTAd.setSource(tAdGallery.getSource());
                }
                if ( !TUtil.isEmpty(tAdGallery.getKey()) ) {
                    targetTAd.setKey(tAdGallery.getKey());
                }
                if ( !TUtil.isEmpty(tAdGallery.getPercentage()) ) {
                    targetTAd.setPercentage(tAdGallery.getPercentage());
                }
                if ( !TUtil.isEmpty(tAdGallery.getFb()) ) {
                    targetTAd.setFb(tAdGallery.getFb());
                }
                if ( tAdGallery.getFallbackTo() != null ) {
                    targetTAd.setFallbackTo(tAdGallery.getFallbackTo());
                }
                if ( tAdGallery.getExtras() != null ) {
                    targetTAd.setExtras(tAdGallery.getExtras());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return targetTAd;
    }

    /**
     * Collects segment ids for the group first, then adds forum ids not already present, keeping
     * order. Example: gid [a, b] and fid [b, c] give [a, b, c]; duplicates inside the gid list are
     * kept.
     */
    public ArrayList<String> getDfpSegmentIds(String gid, String fid) {
        mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
        ArrayList<String> result = new ArrayList<>();

        if ( !TUtil.isEmpty(gid) ) {
            ArrayList<String> dfpSegmentIdArrayListByGid = mAdConfigGrabber.grabDfpSegmentIdsByGid(gid);
            if ( dfpSegmentIdArrayListByGid != null && dfpSegmentIdArrayListByGid.size() > 0 ) {
                result.addAll(dfpSegmentIdArrayListByGid);
            }
        }

        if ( !TUtil.isEmpty(fid) ) {
            ArrayList<String> dfpSegmentIdArrayListByFid = mAdConfigGrabber.grabDfpSegmentIdsByFid(fid);
            if ( dfpSegmentIdArrayListByFid != null && dfpSegmentIdArrayListByFid.size() > 0 ) {
                for (String segId : dfpSegmentIdArrayListByFid) {
                    if ( !result.contains(segId) ) {
                        result.add(segId);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Valid means a non-empty source and a percentage that parses above zero, so ads zeroed by
     * either stop rule are excluded.
     */
    private boolean isValidAdObj(TAd adObj) {
        if ( adObj == null ) return false;
        return TUtil.isNotEmpty(adObj.getSource()) && TUtil.isNotEmpty(adObj.getPercentage())
                && NumberUtil.parseFloat(adObj.getPercentage()) > 0;
    }

    /**
     * Changes the TAd objects in place, which also affects any other list that holds them.
     */
    private void stopAdIfAdNetworkStopped(List<TAd> adList) {
        //若是广告网络已被关闭，把 percentage 改为 0
        for (int i = 0; i < adList.size(); i++) {
            TAd adObj = adList.get(i);
            if ( isAdNetworkStop(adObj.getSource()) ) {
                adObj.setPercentage("0");
            }
        }
    }

    public static boolean redirectUrlToGooglePlay(Context context, String url) {
        if ( context == null ) return false;

        if (context instanceof Activity) {
            if (TUtil.Null2Str(url).toLowerCase().contains(GOOGLEPLAYPREFIX)) {
                url = MARKETPREFIX + url.substring(url.toLowerCase().indexOf(GOOGLEPLAYPREFIX) + GOOGLEPLAYPREFIX.length());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
            }
        }
        return false;
    }

    public static void reportAdClick(String source, TAdParam adParam) {
    }

    /**
     * Builds and loads the ad on the calling thread, then adds its view directly to the param's
     * container. Returns null when the ad has no view or the inputs fail the checks.
     */
    public NWAd renderSearchAd(TAd targetAd, TAd fallbackAd, TAdParam adParam, NWAdListener callbackListener) {
        if ( targetAd == null || adParam == null || !IS_AD_ENABLED ) return null;

        NWAd tmpAd = NWAdFactory.getAd(ctx, targetAd, fallbackAd, adParam, callbackListener);
        if ( tmpAd != null ) {
            tmpAd.load();
            if ( tmpAd.getAdView() == null ) {
                return null;
            }

            ViewGroup adContainer = adParam.getAdContainer();
            if ( adContainer != null ) {
                adContainer.addView(tmpAd.getAdView());
            }
        }
        return tmpAd;
    }

    private int appPauseTimestamp = 0;
    private String visitedGid = "";

    public void renderAd(TAd targetAd, TAd fallbackAd, TAdParam adParam) {
        renderAd(targetAd, fallbackAd, adParam, null);
    }

    /**
     * 显示需要的广告。实例化对应的广告，并且显示广告view。非UI线程中，会自动切换到UI线程运行。
     */
    public void renderAd(final TAd targetAd, final TAd fallbackAd, final TAdParam adParam, final NWAdListener callbackListener) {
        // The param must be non-null, since it is checked before use. Inside the posted task, the
        // view goes into the child with id nwAdContainer within the param's container, after that
        // child's earlier views are removed and the view is detached from any old parent. Nothing
        // is attached when the ad has no view or that child is missing.
        if ( targetAd == null || !adParam.isValidAdParam() ) return ;

        TUtil.log("NWAd", "renderAd adParam.isValidAdParam() == false " + !adParam.isValidAdParam());

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TUtil.log("NWAd", "renderAd adContainer==null %s , ad=null %s " + !adParam.isValidAdParam());
                NWAd ad = NWAdFactory.getAd(getAdContext(), targetAd, fallbackAd, adParam, callbackListener);
                if ( ad != null ) {
                    ad.load();

                    View adView = ad.getAdView();
                    if ( adView == null ) {
                        return ;
                    }

                    ViewGroup container = (ViewGroup) adParam.getAdContainer().findViewById(R.id.nwAdContainer);
                    if ( container == null ) {
                        return ;
                    }

                    container.removeAllViews();
                    TUtil.detachFromParent(adView);
                    container.addView(adView);
                }
            }
        });
    }

    /**
     * Only on tablets: every WebView inside the ad view starts at 200% scale with far zoom
     * density.
     */
    public static void handleAdViewForScreenResolution(View adView) {
        if (!DeviceUtil.isTablet(adView.getContext())) return;
        for (WebView webView : TUtil.findAllWebViews(adView)) {
            webView.setInitialScale(200);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }

    /**
     * Fills a cell with up to two ads, each with its own cloned param and its own draw. The
     * regular ad goes into the regular sub-container when present, otherwise into the cell. The
     * child ad is drawn only when the cell has a child sub-container.
     */
    private void showAd(TAdParam adParam) {
        View adView = adParam.getAdContainer();

        TAdParam adParam_regular = adParam.clone();
        ArrayList<String> adSizes = makeAdSizes();
        adParam_regular.setAdSizes(adSizes);
        if ( adView.findViewById(R.id.regularAd_container) != null ) {
            adParam_regular.setAdContainer((ViewGroup) adView.findViewById(R.id.regularAd_container));
        }
        adParam_regular.setAdSlot(TAdParam.SLOT_REGULAR);
        TAd tAd[] = extractAdObjs(extractAdList(adParam_regular), adParam_regular);
        if ( tAd != null ) {
            renderAd(tAd[0], tAd[1], adParam_regular);
        }

        View childAdContainer = adView.findViewById(R.id.childAd_container);
        if ( childAdContainer != null ) {
            TAdParam adParam_child = adParam.clone();
            adParam_child.setAdSizes(makeAdSizes());
            adParam_child.setAdContainer((ViewGroup) childAdContainer);
            adParam_child.setAdSlot(TAdParam.SLOT_CHILD);
            TAd tAd_child[] = extractAdObjs(extractAdList(adParam_child), adParam_child);
            if ( tAd_child != null ) {
                renderAd(tAd_child[0], tAd_child[1], adParam_child);
            }
        }
    }

    /**
     * Releases every ad view found under the container: banners of each type looked for here are
     * destroyed and WebViews are recycled. Call it before discarding a container.
     */
    public static void recycleAdView(final View adContainer) {
        List<AdView> mAdList = TUtil.findViewsByClass(adContainer, AdView.class);
        for (Iterator<AdView> iterator = mAdList.iterator(); iterator.hasNext(); ) {
            AdView adView = iterator.next();
            adView.destroy();
        }

        List<LorveraBanner> lorveraBannerList = TUtil.findViewsByClass(adContainer, LorveraBanner.class);
        for (LorveraBanner banner : lorveraBannerList) {
            if ( banner == null ) continue ;
            Log.w(TAG, "       recycleAdView() XXXXXXX === " + "Lorvera Banner");
            banner.destroy();
        }

        List<VponBanner> vponBannerList = TUtil.findViewsByClass(adContainer, VponBanner.class);
        for (VponBanner banner : vponBannerList) {
            Log.w(TAG, "       recycleAdView() XXXXXXX === " + "Vpon Banner");
            if( banner==null) {
                continue;
            }
            banner.destroy();
        }

        List<NWBaseVponNativeAdView> vponNativeList = TUtil.findViewsByClass(adContainer, NWBaseVponNativeAdView.class);
        for (NWBaseVponNativeAdView banner : vponNativeList) {
            Log.w(TAG, "       recycleAdView() XXXXXXX === " + "Vpon Native Banner");
            if( banner==null) {
                continue;
            }
            banner.destroy();
        }

        List<NWInnityEngageAdView> innityEngageAdViewList = TUtil.findViewsByClass(adContainer, NWInnityEngageAdView.class);
        for (NWInnityEngageAdView banner : innityEngageAdViewList) {
            Log.w(TAG, "       recycleAdView() XXXXXXX === " + "Innity Banner");
            if( banner==null) {
                continue;
            }
            banner.destroy();
        }

        List<AdManagerAdView> mPublisherAdViewList = TUtil.findViewsByClass(adContainer, AdManagerAdView.class);
        for (Iterator<AdManagerAdView> iterator = mPublisherAdViewList.iterator(); iterator.hasNext(); ) {
            AdManagerAdView adView = iterator.next();
            Log.w(TAG, "       recycleAdView() XXXXXXX === " + "DFP Banner");
            if ( adView == null ) continue ;
            adView.destroy();
        }

        for (WebView webView : TUtil.findAllWebViews(adContainer)) {
            Log.w(TAG, "       recycleAdView() XXXXXXX === " + "WebView Ad");
            TUtil.recycleWebView(webView);
        }
    }

    /**
     * Only web splash ads get an explicit destroy; the reference is cleared in every case.
     */
    public void destroyCurrentSplashAd() {
        if (mSplashAd == null) return;
        if (mSplashAd instanceof SplashAd_WebAd) {
            ((SplashAd_WebAd) mSplashAd).destroy();
        }
        mSplashAd = null;
    }

    /**
     * Null when ads are off or no native ad URL is configured.
     */
    public String getNativeAdUrl() {
        if ( IS_AD_ENABLED ) {
            if ( _TAdConfig != null && _TAdConfig.getAdConfig() != null
                    && _TAdConfig.getAdConfig().getSetting().getNative_ad_url() != null ) {
                return _TAdConfig.getAdConfig().getSetting().getNative_ad_url();
            }
        }
        return null;
    }

    private NWSplashAd mSplashAd = null;

    /**
     * Does nothing for an invalid param; otherwise the private showAd fills the cell the param
     * points at.
     */
    public void genAd(TAdParam thatAdParam) {
        if ( !thatAdParam.isValidAdParam() ) return ;

        showAd(thatAdParam);
    }

    /**
     * Returns the rewarded video config through a fresh grabber, which also replaces
     * mAdConfigGrabber.
     */
    public TAdById getRewardedVideoAdConfig() {
        mAdConfigGrabber = new AdConfig_Grabber(_TAdConfig);
        return mAdConfigGrabber.getRewardedVideoConfig();
    }

    /**
     * Splash keys for a gid: starts with the dfp and webad keys of the first-level splash ads. If
     * a splash gid entry matches, its non-empty keys override them. With no match and a gid other
     * than "home", the dfp key is cleared but the webad default stays; e.g. an absent "g1" yields
     * dfp "" and the default webad. Null gid or config gives null.
     */
    @Nullable
    private HashMap<String, String> getDfpInfoByGid(String currentGid) {
        /*
         遍历glist,如果找到，拿到自带的dfp、webad，没有则拿splash_ads_by_gid中的默认dfp、webad
         * */
        if (currentGid != null) {
            if (_TAdConfig != null) {
                String keyDfp = "";
                String keyWebAd = "";
                //splash_ads_by_gid中的默认dfp、webad
                for (TAd tads : _TAdConfig.getAdConfig().getSplash().getTads()) {
                    if (tads.getSource().equals("dfp")) {
                        keyDfp = tads.getKey();
                    } else if (tads.getSource().equals("webad")) {
                        keyWebAd = tads.getKey();
                    }
                }
                // 遍历glist
                boolean exist = false;
                for (int i = 0; i < _TAdConfig.getAdConfig().getSplash().getSplashGids().size(); i++) {
                    if (_TAdConfig.getAdConfig().getSplash().getSplashGids().get(i).getId().equals(currentGid)) {
                        for (TAd tads : _TAdConfig.getAdConfig().getSplash().getSplashGids().get(i).getTads()) {
                            if (tads.getSource().equals("dfp") && tads.getKey().length() > 0) {
                                keyDfp = tads.getKey();
                            } else if (tads.getSource().equals("webad") && tads.getKey().length() > 0) {
                                keyWebAd = tads.getKey();
                            }
                        }
                        exist = true;
                        break;
                    }
                }

                if (!exist && !currentGid.equals("home")) {
                    keyDfp = "";
                }
                HashMap<String, String> h = new HashMap<>();
                h.put("dfp", keyDfp.trim());
                h.put("webad", keyWebAd.trim());
                return h;
            }
        }
        return null;
    }

    /**
     * Returns the string of the first extra whose key equals the given key after trimming both;
     * null when nothing matches or there are no extras.
     */
    public static String getExtraStrByKey(TAd tAd, String key) {
        if ( tAd == null || tAd.getExtras() == null || tAd.getExtras().size() == 0 ) return null;

        for (TAdExtra tAdExtra : tAd.getExtras()) {
            if ( key.trim().equals(tAdExtra.getExtraKey().trim()) ) {
                return tAdExtra.getExtraStr();
            }
        }
        return null;
    }

    /**
     * Builds view-post URLs for up to two threads before and two after the current position, in
     * the order pos-2, pos-1, pos+1, pos+2. It skips out-of-range slots, null threads and invalid
     * tids; e.g. position 0 in a list of five yields URLs for positions 1 and 2. Bad input returns
     * null, and a position past the end returns an empty list.
     */
    public static ArrayList<String> getNeighboringContentUrlsForThreadList(Context context,
            List<? extends TThread> tThreads, int currentPosition) {
        if (!NWAdManager.IS_AD_ENABLED) return null;
        if (context == null) return null;
        if (!AppUtil.isValidList(tThreads)) return null;
        if (currentPosition < 0) return null;

        final int TARGET_SIZE = 2;
        ArrayList<String> urlList = new ArrayList<>();

        // Calculate target positions from pos-2 until pos+2
        ArrayList<String> tidList = new ArrayList<>();
        if (currentPosition >= 0 && currentPosition < tThreads.size()) {
            for (int position = TARGET_SIZE; position > 0; position--) {
                // Check for edge cases
                if (currentPosition - position < 0) continue ;
                if ((currentPosition - position) >= tThreads.size()) continue ;
                if (tThreads.get(currentPosition - position) == null) continue ;
                String preTid = tThreads.get(currentPosition - position).getTid();
                if (AppUtil.isValidStr(preTid)) tidList.add(preTid);
            }
            for (int position = 1; position <= TARGET_SIZE; position++) {
                // Check for edge cases
                if ((currentPosition + position) < 0) continue ;
                if (currentPosition + position >= tThreads.size()) continue ;
                if (tThreads.get(currentPosition + position) == null) continue ;
                String postTid = tThreads.get(currentPosition + position).getTid();
                if (AppUtil.isValidStr(postTid)) tidList.add(postTid);
            }

            if (!tidList.isEmpty()) {
                for (int position = 0; position < tidList.size(); position++) {
                    final String tid = tidList.get(position);
                    String url = String.format(SUPPORT_URL_VIEWPOST_FOR_THREAD_LIST, tid);
                    urlList.add(url);
                }
            }
        }

        TUtil.log(TAG, ">>>>> getNeighboringContentUrlsForThreadList output for Ad#" + currentPosition + ":\n" + Arrays.toString(urlList.toArray()));
        return urlList;
    }

    /**
     * Same neighbour window for a post list. Posts are looked up by absolute position across the
     * paged map, and each URL carries the thread id plus the neighbour's post id.
     */
    public static ArrayList<String> getNeighboringContentUrlsForPostList(String tid, ArrayMap<Integer, ArrayList<TPost>> tPosts,
            int currentPosition, int totalCount) {
        if (!AppUtil.isValidStr(tid)) return null;
        if (tPosts == null) return null;
        if (currentPosition < 0) return null;
        if (totalCount < 0) return null;

        final int TARGET_SIZE = 2;
        ArrayList<String> urlList = new ArrayList<>();

        // Calculate target positions from pos-2 until pos+2
        ArrayList<String> pidList = new ArrayList<>();
        if (currentPosition >= 0 && currentPosition < totalCount) {
            for (int position = TARGET_SIZE; position > 0; position--) {
                TPost post = PostListUtil.getPostByPosition(currentPosition - position, totalCount, tPosts);
                if (post == null) continue ;
                String prePid = post.getPid();
                if (AppUtil.isValidStr(prePid)) pidList.add(prePid);
            }
            for (int position = 1; position <= TARGET_SIZE; position++) {
                TPost post = PostListUtil.getPostByPosition(currentPosition + position, totalCount, tPosts);
                if (post == null) continue ;
                String postTid = post.getPid();
                if (AppUtil.isValidStr(postTid)) pidList.add(postTid);
            }

            if (!pidList.isEmpty()) {
                for (int position = 0; position < pidList.size(); position++) {
                    final String pid = pidList.get(position);
                    String url = String.format(SUPPORT_URL_VIEWPOST_FOR_POST_LIST, tid, pid);
                    urlList.add(url);
                }
            }
        }

        TUtil.log(TAG, ">>>>> getNeighboringContentUrlsForPostList output for Ad#" + currentPosition + ":\n" + Arrays.toString(urlList.toArray()));
        return urlList;
    }

    /**
     * Both switches need a non-null context and defer to the feature manager by feature name.
     */
    public static boolean isFeatureOnGoogleAdRequestWithContentUrl(Context context) {
        if ( context == null ) return false;

        return FeatureManager.shouldFeatureOn(context, "adrequest_content_url");
    }

    public static boolean isFeatureOnGoogleAdRequestWithNeighboringUrl(Context context) {
        if ( context == null ) return false;

        return FeatureManager.shouldFeatureOn(context, "adrequest_neighboring_urls");
    }

    /**
     * Receives the outcome of sync: success with the applied config, or failure with the error.
     */
    public interface Callbacks {
        void onAdConfigFinished(boolean success, TAdConfigWrapper response, VolleyError error);
    }
}
