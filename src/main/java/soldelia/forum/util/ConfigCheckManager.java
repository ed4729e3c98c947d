/*
 * Holds the app-wide configuration returned by the server's config check and offers typed lookups
 * over it. A single lazily created instance owns the current TConfigCheckWrapper, and static
 * getters read it through getWrapper(), returning defaults or null when it is absent. sync()
 * starts a network request. On success the path runs onSyncResponse() → onSyncResult(), which
 * validates the response, stores it through save() and reports to Callbacks; failures go through
 * CustomErrorListener. getInstance() must be called before a result arrives, because setWrapper()
 * discards the value when no instance exists.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.app.OpeningFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.TCheckConfig;
import soldelia.forum.dto.TConfig;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TTrackingUrl;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;

import unnamed.TextHelpers;

public class ConfigCheckManager {

    public static final String CONFIG_PARA_ADCONFIG = "adconfig";
    public static final String CONFIG_PARA_FORUM = "forum";
    public static final String CONFIG_PARA_FORUM_UESR_RIGHT = "forum_user_right";
    public static final String CONFIG_PARA_HOMEPAGE_TABS = "homepage_tabs";
    public static final String CONFIG_PARA_SETTING = "setting";
    public static final String CONFIG_PARA_SMILIES_GROUPS = "smilies_groups";
    private static final String TAG = ConfigCheckManager.class.getSimpleName();
    /**
     * Created only by getInstance(). While it is null, getWrapper() returns null and setWrapper()
     * discards its argument.
     */
    private static ConfigCheckManager instance;

    /**
     * Starts as null; getInited() treats any non-null value, true or false, as initialised.
     */
    public MutableLiveData<Boolean> configChecked = new MutableLiveData<>(null);

    /**
     * Replaced as a whole on each successful sync or save(), and null before the first of these.
     */
    private TConfigCheckWrapper configCheckWrapper;

    public static void onSyncResponse(Context context, Callbacks listener, TConfigCheckWrapper response) {
        onSyncResult(context, listener, response);
    }

    public static String getConfigCheckTag() {
        return TAG;
    }

    public static long getAdminExpiryTimeMillis() {
        final long DEFAULT_CACHE_EXPIRY_TIME_MILLIS = 1000 * 60 * 60;

        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return DEFAULT_CACHE_EXPIRY_TIME_MILLIS;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return DEFAULT_CACHE_EXPIRY_TIME_MILLIS;
        }

        // Converts minutes to milliseconds, so "15" gives 15 * 60 * 1000 = 900,000; a result of
        // zero or less falls back to one hour (3,600,000).
        final long EXPIRY_TIME_MILLIS = NumberUtil.parseInt(checkConfig.getAdminExpiryMin()) * 60 * 1000L;
        return EXPIRY_TIME_MILLIS > 0 ? EXPIRY_TIME_MILLIS : DEFAULT_CACHE_EXPIRY_TIME_MILLIS;
    }

    public static String getCandyDashboardUrl() {
        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return null;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return null;
        }

        return checkConfig.getCandyDashboardUrl();
    }

    public static TConfig getConfigByName(String name) {
        if (!AppUtil.isValidStr(name)) {
            return null;
        }

        TConfig value = null;

        TConfigCheckWrapper wrapper = getWrapper();

        if (wrapper == null) {
            return null;
        } else if ((wrapper.getCheckConfig() == null) || (wrapper.getCheckConfig().getConfigList() == null)) {
            return null;
        }

        // The cast needs the list to really be an ArrayList at runtime; otherwise a
        // ClassCastException is thrown.
        ArrayList<TConfig> configList = (ArrayList<TConfig>) wrapper.getCheckConfig().getConfigList();

        if (configList == null) {
            return null;
        }

        // A linear scan where the first config whose name exactly equals the argument wins; later
        // duplicates are ignored and null entries are skipped.
        for (TConfig config : configList) {
            if (config != null) {
                if (name.equals(config.getName())) {
                    value = config;
                    break;
                }
            }
        }

        return value;
    }

    public static int getFocusPauseMilli() {
        final int DEFAULT_FOCUS_PAUSE_MILLISECONDS = 5000;
        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return DEFAULT_FOCUS_PAUSE_MILLISECONDS;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return DEFAULT_FOCUS_PAUSE_MILLISECONDS;
        }

        // 5000 is passed as the parse fallback; unlike the admin expiry, zero or negative results
        // are returned as they are.
        return NumberUtil.parseInt(checkConfig.getFocusPauseMilliseconds(), DEFAULT_FOCUS_PAUSE_MILLISECONDS);
    }

    @NonNull
    public static ConfigCheckManager getInstance() {
        if (instance == null) {
            instance = new ConfigCheckManager();
        }
        return instance;
    }

    public static String getPromoCodeUrl() {
        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return null;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return null;
        }

        return checkConfig.getPromoCodeUrl();
    }

    public static String getSuicideHelpUrl() {
        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return null;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return null;
        }

        return checkConfig.getSuicideHelpUrl();
    }

    public static TTrackingUrl getTrackingUrl() {
        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return null;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return null;
        }

        return checkConfig.getTrackingUrl();
    }

    public static String getTutorialPageUrl(Context context) {
        // The context is not used; the call delegates to the no-argument overload.
        return getTutorialPageUrl();
    }

    public static String getTutorialPageUrl() {
        TConfigCheckWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return null;
        }

        TCheckConfig checkConfig = wrapper.getCheckConfig();
        if (checkConfig == null) {
            return null;
        }

        return checkConfig.getTutorialUrl();
    }

    @Nullable
    public static TConfigCheckWrapper getWrapper() {
        if (instance == null) {
            return null;
        } else {
            return instance.configCheckWrapper;
        }
    }

    public static boolean isConfigUpdated(String pConfigName, TConfig pConfig) {
        if (pConfig == null) {
            // A missing config counts as needing an update.
            return true;
        }

        // The local timestamp is stored in seconds and turned into a string for the comparison
        // below.
        String tLocalTimestamp
                = String.valueOf((DataStoreManager.getConfigTimestamp(pConfigName)));
        // The values are compared as strings, so the order is lexicographic; for digit strings of
        // equal length this matches numeric order, so remote "1200" against local "1100" gives
        // true.
        boolean needUpdate = ((pConfig.getLastmod().compareTo(tLocalTimestamp)) > 0);

        if (needUpdate) {
            // As a side effect, the current time in seconds becomes the new local timestamp, so
            // later calls compare against the time of this check.
            DataStoreManager.setConfigTimestamp(pConfigName, System.currentTimeMillis() / 1000L);
        }

        TUtil.log(TAG, TextHelpers.newBuilderConcat5("isConfigUpdated(): name: ", pConfig.getName(),
                ", last mod: remote[", pConfig.getLastmod(), "]<->local[").append(tLocalTimestamp).append("]")
                .append(", updated: ").append(needUpdate).toString());

        return needUpdate;
    }

    private static void onSyncResult(Context context, Callbacks listener, TConfigCheckWrapper response) {
        // A response is valid only with a check config and a non-null config list. Anything less
        // is reported as a failure with a generic no-data error, and nothing is stored.
        if ((response == null) || (response.getCheckConfig() == null) || (response.getCheckConfig().getConfigList() == null)) {
            TUtil.logError(TAG, "sync(): Invalid response");
            if (listener != null) {
                listener.onConfigCheckFinished(false, response, new VolleyError(context
                        .getString(R.string.xd_general_noData)));
            }
        } else {
            save(context, response);
            if (listener != null) {
                listener.onConfigCheckFinished(true, response, null);
            }
        }
    }

    public static void save(Context context, TConfigCheckWrapper wrapper) {
        // Without a context nothing is stored; the context has no other use here.
        if (context == null) {
            return;
        } else {
            setWrapper(wrapper);
        }
    }

    public static void save(Context context, TCheckConfig checkConfig) {
        // Wraps a bare check config in a new wrapper, which replaces whatever wrapper was held
        // before.
        TConfigCheckWrapper wrapper = new TConfigCheckWrapper();
        wrapper.setCheckConfig(checkConfig);
        save(context, wrapper);
    }

    public static void setWrapper(@Nullable TConfigCheckWrapper wrapper) {
        if (instance == null) {
            return;
        } else {
            instance.configCheckWrapper = wrapper;
        }
    }

    @Nullable
    public static Request<?> sync(Context pContext, Callbacks pCallback) {
        TUtil.log(TAG, "sync() w/ Callbacks");

        if (pContext == null) {
            return null;
        }

        // Returns the Volley request built by TPhoneService under this class's tag; the guard
        // above returns null instead when there is no context.
        return TPhoneService.newInstance(getConfigCheckTag()).configCheckConfig(
                response -> onSyncResponse(pContext, pCallback, response),
                new CustomErrorListener(pContext, pCallback), pContext);
    }

    public boolean getInited() {
        if (configChecked.getValue() == null) {
            return false;
        } else {
            return true;
        }
    }

    public void init(FragmentManager pFragmentManager) {
        final String CONFIG_CHECK_FRAGMENT_TAG = "AppConfigCheck";

        // The fixed tag makes repeated init() calls add only one fragment, because a later call
        // finds the existing one and does nothing.
        Fragment tFragment = pFragmentManager.findFragmentByTag(CONFIG_CHECK_FRAGMENT_TAG);
        if (tFragment == null) {
            OpeningFragment tOpeningFragment = OpeningFragment.newInstance();

            // commitAllowingStateLoss() lets the add go through even after the host's state has
            // been saved, but the change can be lost if that state is later restored.
            pFragmentManager.beginTransaction().add(tOpeningFragment, CONFIG_CHECK_FRAGMENT_TAG).commitAllowingStateLoss();

            TUtil.log(TAG, "checkAppConfig(): checking is now started!");
        }
    }

    public void remove(FragmentManager pFragmentManager) {
        final String CONFIG_CHECK_FRAGMENT_TAG = "AppConfigCheck";

        Fragment tFragment = pFragmentManager.findFragmentByTag(CONFIG_CHECK_FRAGMENT_TAG);
        if (tFragment != null) {
            pFragmentManager.beginTransaction().remove(tFragment).commitAllowingStateLoss();
            TUtil.log(TAG, String.format("onOpeningFinished(): opening fragment is removed, configChecked: %s", configChecked));
        }
    }

    /**
     * On failure the response may be null and error carries the cause; on success error is null.
     */
    public interface Callbacks {
        void onConfigCheckFinished(boolean isSuccess, TConfigCheckWrapper response, VolleyError error);
    }

    public static class CustomErrorListener extends ToastErrorListener {
        Callbacks callbacks;

        public CustomErrorListener(Context context, Callbacks listener) {
            super(context);
            this.callbacks = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The parent listener's handling runs first, then the extra logging and the callback.
            super.onErrorResponse(error);

            // Service-status errors carry a result object, which is logged as JSON.
            if (error instanceof NWServiceStatusError) {
                TUtil.logError(getConfigCheckTag(), VolleyErrorHelper.getMessage(error, getContext()));
                Object errorResultObj = ((NWServiceStatusError) error).getObject();
                if (errorResultObj != null) {
                    TUtil.logError(getConfigCheckTag(), "onErrorResponse: " + GsonHelper.getGson().toJson(errorResultObj));
                }
            }

            if (callbacks != null) {
                // Failures from this listener always reach the callback with a null response.
                callbacks.onConfigCheckFinished(false, null, error);
            }
        }
    }
}
